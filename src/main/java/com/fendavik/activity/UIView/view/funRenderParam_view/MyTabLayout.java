/*
 * Extends TabLayout without changing its behaviour, forwarding the three standard constructors so
 * it can be built in code or inflated from XML, with or without a default style.
 */
package com.fendavik.activity.UIView.view.funRenderParam_view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

// 自定义 TabLayout
public class MyTabLayout extends TabLayout {
    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
