/*
 * Plain ViewPager subclass with only the two standard constructors, so it can be built in code or
 * declared in a layout XML.
 */
package com.telvobex.uvctransmission.baseproject.view.cardviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CardViewPage extends ViewPager {
    public CardViewPage(@NonNull Context context) {
        super(context);
    }

    public CardViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
