/*
 * Builds styled SpannableStringBuilder text. setboldText, setHideText and setNormalText each wrap
 * a new string with one span over [start, end). setTitle, setContent and setColor add spans to a
 * builder that is passed in and return that same builder, so several calls can style parts of one
 * builder made by getStringBuilder.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class TextStyleUtil {
    public static SpannableStringBuilder setboldText(String text,int start,int end){
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        StyleSpan span=new StyleSpan(Typeface.BOLD);
        // Requires 0 <= start <= end <= text length; otherwise setSpan throws
        // IndexOutOfBoundsException.
        style.setSpan(span,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
    public static SpannableStringBuilder setHideText(String text,int start,int end){
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        // A transparent foreground hides the characters, but they still take up their space in the
        // layout.
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.TRANSPARENT);
        // INCLUSIVE_EXCLUSIVE means text inserted later at start is hidden too, while text
        // inserted at end is not.
        style.setSpan(foregroundColorSpan,start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }
    public static SpannableStringBuilder setNormalText(String text,int start,int end){
        SpannableStringBuilder style=new SpannableStringBuilder(text);
        StyleSpan span=new StyleSpan(Typeface.NORMAL);
        style.setSpan(span,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
    public static SpannableStringBuilder getStringBuilder(String text){

        return new SpannableStringBuilder(text);
    }
    public static SpannableStringBuilder setTitle(SpannableStringBuilder style,int start, int end){
        // AbsoluteSizeSpan(60) without the dip flag is measured in pixels, so the title size does
        // not scale with screen density.
        AbsoluteSizeSpan span =new AbsoluteSizeSpan(60);
        style.setSpan(span,start,end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The same range gets both a size span and a color span; the two use different inclusive
        // flags, so text inserted at start grows but keeps its old color.
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#525252"));
        style.setSpan(foregroundColorSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  style;
    }
    public static SpannableStringBuilder setContent(SpannableStringBuilder style,int start, int end){
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#808A87"));
        style.setSpan(foregroundColorSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       return  style;
    }
    /**
     * colorString must be a form that Color.parseColor accepts, such as "#RRGGBB"; otherwise it
     * throws IllegalArgumentException.
     */
    public static SpannableStringBuilder setColor(SpannableStringBuilder style,int start, int end,String colorString){
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor(colorString));
        style.setSpan(foregroundColorSpan,start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return  style;
    }
}
