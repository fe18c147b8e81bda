/*
 * Wraps a battery layout, inflated from a view binding, in a FrameLayout and offers one setter
 * that moves its progress bar; every constructor chains to the three-argument one, which does the
 * inflation.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.databinding.ViewBatteryBinding;

/**
 * The device's battery as a bar inside a battery outline.
 */
public class BatteryView extends FrameLayout {
    private final ViewBatteryBinding mBinding;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the parent attaches the inflated views to this FrameLayout as its
        // content.
        mBinding = ViewBatteryBinding.inflate(LayoutInflater.from(context), this);
    }

    /**
     * @param level 0 to 100
     */
    public void setBatteryLevel(int level) {
        // ProgressBar clamps a level outside the bar's min and max.
        mBinding.pbBatteryLevel.setProgress(level);
    }
}
