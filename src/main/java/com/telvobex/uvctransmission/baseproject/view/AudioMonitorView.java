/*
 * Combines a dB scale and a two-channel level meter into one compound view inflated from a layout,
 * and forwards the left and right channel levels to the meter.
 */
package com.telvobex.uvctransmission.baseproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.R;

public class AudioMonitorView extends LinearLayout {

    StereoLevelMeterView mStereoLevelMeterView;

    BarGraphScaleView mBarGraphScaleView;

    public AudioMonitorView(Context context) {
        this(context, null);
    }

    public AudioMonitorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioMonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaching to this makes the layout's views children of this LinearLayout, so the lookups
        // below search that inflated content.
        LayoutInflater.from(context).inflate(R.layout.view_audio_monitor, this, true);
        mBarGraphScaleView = (BarGraphScaleView) findViewById(R.id.barGraphScaleView);
        mStereoLevelMeterView = (StereoLevelMeterView) findViewById(R.id.stereoLevelMeterView);

    }

    /**
     *
     * @param level -60 - 0 dB
     */
    public void setLeftLevel(float level) {
        // The meter stores only negative values and draws them on its next frame; a level of 0 or
        // above is not stored.
        mStereoLevelMeterView.setLeftData(level);
    }

    /**
     *
     * @param level -60 - 0 dB
     */
    public void setRightLevel(float level) {
        mStereoLevelMeterView.setRightData(level);
    }
}
