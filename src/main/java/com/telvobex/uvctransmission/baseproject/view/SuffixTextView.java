/*
 * Appends a suffix to the text set in the layout and colours the final character. The suffix is an
 * asterisk unless XML sets one, and the colour is red by default.
 */
package com.telvobex.uvctransmission.baseproject.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.telvobex.uvctransmission.R;

public class SuffixTextView extends AppCompatTextView {

    public SuffixTextView(Context context) {
        this(context, null);
    }

    public SuffixTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuffixTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        obtainAttributes(attrs);
    }

    private void obtainAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SuffixTextView);
        // Index 0 is read as the suffix and index 1 as its colour, by their positions in the
        // styleable's attribute list.
        String attrSuffix = typedArray.getString(0);
        int color = typedArray.getColor(1, Color.RED);

        if (attrSuffix == null) {
            attrSuffix = "*";
        }

        // This runs once in the constructor, using the text already applied by the superclass. A
        // later setText replaces it without a suffix.
        SpannableString spannableString = new SpannableString(getText()+attrSuffix);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Only the last character is coloured, so a suffix of several characters is coloured only
        // at its end.
        spannableString.setSpan(colorSpan,spannableString.length()-1,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        typedArray.recycle();
    }
}
