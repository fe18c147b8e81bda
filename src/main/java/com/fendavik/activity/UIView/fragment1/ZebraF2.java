/*
 * Backs the zebra page: a single slider with a percentage label beside it. A drag is converted
 * under key 16 and sent through onItemEventCallback with getType(). bindRenderInfoToItemView fills
 * the slider and label from zebraExposureValue using the same key. initChildView must run first to
 * find both widgets and attach the listener.
 */
package com.fendavik.activity.UIView.fragment1;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.common.fragment2.BaseFragment1;
import com.cyronex.andybain.common.fragment2.PageViewConvertUtil;

/**
 * 斑马纹
 */
public class ZebraF2 extends BaseFragment1 {

    /**
     * Static and shared by newInstance, so once it is set every later call hands back this same
     * fragment.
     */
    public static ZebraF2 instance;

    private SeekBar zebarBar;
    private TextView zebarBarSize;

    /**
     * Builds the fragment and its section_number1 argument only while no instance exists; later
     * calls ignore their sectionNumber.
     */
    public static ZebraF2 newInstance(int sectionNumber) {
        if (instance == null) {
            synchronized (ZebraF2.class) {
                instance = new ZebraF2();
                Bundle args = new Bundle();
                args.putInt("section_number1", sectionNumber);
                instance.setArguments(args);
            }
        }
        return instance;
    }

    @Override
    public void updateSize(View view, ViewGroup container) {
        // The container must be a MyViewPager or this cast throws.
        MyViewPager myViewPager = (MyViewPager) container;
        myViewPager.setViewForType(getType(), view);
    }

    @Override
    public void initChildView(View rootView) {
        zebarBar = (SeekBar) findViewId(R.id.f_zebra_Bar);
        zebarBarSize = (TextView) findViewId(R.id.f_zebra_Size);

        setListener();
    }

    private void setListener() {
        zebarBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, final boolean fromUser) {
                // The work is posted to run on the UI thread after this callback returns, and only
                // drags by the user send a value, so setProgress during binding reports nothing
                // back.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onItemEventCallback != null &&
                                fromUser
                                ) {
                            float value = (Float) PageViewConvertUtil.findIndexByProgress(16, progress);
                            onItemEventCallback.onItemEventCallback(getType(), 16, value);
                            // The label comes from the converted value turned back into a
                            // progress, so it matches what bindRenderInfoToItemView shows for the
                            // same value.
                            int newProgress = (Integer) PageViewConvertUtil.findProgressByIndex(16, value);
                            zebarBarSize.setText(newProgress + "%");
                        }
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void bindRenderInfoToItemView(CineEyeProRenderParams params) {
        if (params == null) return;

        // The stored value becomes a progress under key 16, the same key the listener converts
        // with, so the slider and label agree with what was last reported.
        int semBarProgress = (Integer) PageViewConvertUtil.findProgressByIndex(16, params.zebraExposureValue);
        zebarBar.setProgress(semBarProgress);
        zebarBarSize.setText(semBarProgress + "%");

    }

}
