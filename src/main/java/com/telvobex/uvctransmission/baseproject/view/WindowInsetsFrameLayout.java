/*
 * Provides a frame layout that passes the same window insets to every child. It asks for insets
 * again whenever a child is added.
 */
package com.telvobex.uvctransmission.baseproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 通过对每个子View调用dispatchApplyWindowInsets(insets)分发SystemWindowInsets到子View上，
 * 防止出现FitSystemWindows设置无效的问题
 */

public class WindowInsetsFrameLayout extends FrameLayout {

    public WindowInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // A child added after the last inset pass would otherwise get no insets until the
                // next pass.
                requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        for (int index = 0, count = getChildCount(); index < count; index++) {
            // Each child receives the original insets, so one child consuming them does not stop
            // its siblings from receiving them.
            getChildAt(index).dispatchApplyWindowInsets(insets);
        }
        // The insets are returned exactly as received, whatever the children did with them.
        return insets;
    }
}
