/*
 * Shows a label with an indicator view and draws itself as selected by bolding the text, selecting
 * it and showing the indicator. The first text comes from the first attribute of the
 * BottomIndicatorTextView styleable, and either setText overload can replace it later.
 */
package com.telvobex.uvctransmission.baseproject.fosui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvobex.uvctransmission.R;

public class BottomIndicatorTextView extends ConstraintLayout {
    private final TextView text;
    private final View indicator;

    private String textStr;
    private boolean selectedFlag = false;


    public BottomIndicatorTextView(@NonNull Context context) {
        this(context, null);
    }

    public BottomIndicatorTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomIndicatorTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * defStyleRes is accepted but not passed on. Attributes are read before inflating so that
     * textStr is ready when the label is filled.
     */
    public BottomIndicatorTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        obtainAttributes(attrs);
        View view = inflate(context, R.layout.item_text_with_indicator, this);
        text = view.findViewById(R.id.text);
        text.setText(textStr);
        indicator = view.findViewById(R.id.indicator);
        // Because selectedFlag already starts false, this call returns without touching any view.
        setSelected(false);
    }

    private void obtainAttributes(@Nullable AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BottomIndicatorTextView);
        // Index 0 is the first attribute declared in the styleable; getString gives null when XML
        // does not set it.
        this.textStr = ta.getString(0);
        ta.recycle();
    }


    public void setText(String str) {
        text.setText(str);
    }

    public void setText(int id) {
        text.setText(id);
    }

    /**
     * super.setSelected is never called, so only the child views change, not this layout's own
     * selected state.
     */
    @Override
    public void setSelected(boolean selected) {
        // selectedFlag guards both branches, so repeated calls with the same value skip the view
        // updates.
        if (selected) {
            if (selectedFlag) return;
            text.getPaint().setFakeBoldText(true);
            text.setSelected(true);
            indicator.setVisibility(VISIBLE);
            selectedFlag = true;
            return;
        }
        if (!selectedFlag) return;
        text.getPaint().setFakeBoldText(false);
        text.setSelected(false);
        indicator.setVisibility(INVISIBLE);
        selectedFlag = false;
    }

}
