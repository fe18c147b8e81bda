package com.telvobex.uvctransmission.baseproject.fosui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * scrollTo and onOverScrolled are overridden. View.scrollBy routes through scrollTo, so programmatic scrollBy
 * calls are ignored too.
 */
public class NonScrollableScrollView extends ScrollView {
    public NonScrollableScrollView(Context context) {
        super(context);
    }

    public NonScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NonScrollableScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Scrolling is disabled by ignoring all scroll requests
    @Override
    public void scrollTo(int x, int y) {
    }

    // Touch and fling scrolling apply their position here, so it is ignored too
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    }
}
