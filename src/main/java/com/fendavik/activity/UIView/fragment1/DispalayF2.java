/*
 * Settings page for a display range choice and a brightness slider. It sends user changes out
 * through onItemEventCallback and redraws its controls from render params or brightness values.
 * initChildView looks up the views and attaches the listeners, so it must run before either bind
 * method touches colorSet or lightSeekBar. The range group sends code 30 with 0 or 1, and the
 * slider sends code 31 with its raw progress. bindRenderInfoToItemView selects the range button
 * from fullRangeIsOpen, then replays the stored brightness through bindBrightnessToView, which
 * applies it on the main thread after a 50 ms delay.
 */
package com.fendavik.activity.UIView.fragment1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.common.fragment2.BaseFragment1;
import com.cyronex.andybain.common.fragment2.PageViewConvertUtil;

public class DispalayF2 extends BaseFragment1 {
    public static DispalayF2 instance;

    private String TAG="DispalayF2";
    /**
     * Only the first call creates the fragment and stores sectionNumber under "section_number1";
     * later calls return that same object and ignore their argument, so newInstance(3) then
     * newInstance(5) both give a fragment whose argument is 3.
     */
    public static DispalayF2 newInstance(int sectionNumber) {
        if(instance==null) {
            synchronized (DispalayF2.class) {
                instance = new DispalayF2();
                Bundle args = new Bundle();
                args.putInt("section_number1", sectionNumber);
                instance.setArguments(args);
            }
        }
        return instance;
    }
    /**
     * viewPage must be a MyViewPager, or the cast throws ClassCastException.
     */
    @Override
    public void updateSize(View myItem, ViewGroup viewPage) {
        ((MyViewPager) viewPage).setViewForType(getType(),myItem);
    }

    private RadioButton limiteRange;
    private TextView lightSize;
    private RadioGroup colorSet;
    private RadioButton fullRange;
    private SeekBar lightSeekBar;
    @Override
    public void initChildView(View view) {
        colorSet=(RadioGroup) findViewId(R.id.f_dpy_rangeSet);
        fullRange=(RadioButton) findViewId(R.id.f_dpy_full_range);
        limiteRange=(RadioButton) findViewId(R.id.f_dpy_limited_range);
        lightSeekBar=(SeekBar) findViewId(R.id.f_dpy_light_seekBar);
        lightSize=(TextView) findViewId(R.id.f_dpy_light_size);

        setListener();
    }
    private void setListener(){
        colorSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changes for which checkRadioGroupSystemCalls returns true are dropped before any
                // event is sent.
                if(checkRadioGroupSystemCalls(group, checkedId)){
                    return;
                }
                if(onItemEventCallback!=null){
                    // Each of the two known ids sends code 30 with its own value, 0 for full range
                    // and 1 for limited range, then marks that id selected; any other id sends
                    // nothing.
                    if(checkedId==R.id.f_dpy_full_range){
                        onItemEventCallback.onItemEventCallback(getType(),30,0);
                        setRadioGroupDefaultSelected(colorSet,checkedId);
                    }
                    if(checkedId==R.id.f_dpy_limited_range){
                        onItemEventCallback.onItemEventCallback(getType(),30,1);
                        setRadioGroupDefaultSelected(colorSet,checkedId);
                    }
                }
            }
        });

        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user send code 31, with progress passed unchanged, so the
                // setProgress in the delayed update never sends an event back.
                if(onItemEventCallback!=null&&fromUser){
                    onItemEventCallback.onItemEventCallback(getType(),31,progress);
                }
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
    public void bindRenderInfoToItemView(CineEyeProRenderParams renderParams) {
        if(renderParams==null)return;
        // The button id comes from fullRangeIsOpen through the code-30 table, the same code the
        // listener sends.
        setRadioGroupDefaultSelected(colorSet, PageViewConvertUtil.findViewIdByIndex(30,renderParams.fullRangeIsOpen));
        // The params carry no brightness here, so the last values stored by bindBrightnessToView
        // are applied again.
        bindBrightnessToView(brightness,maxBrightness);
    }
    /**
     * Values from the last bindBrightnessToView call; both are 0 until the first call, and after
     * any call maxBrightness is above 0.
     */
    private int brightness;
    private int maxBrightness;
    /**
     * Bound to the main looper, so the posted update touches the views on the UI thread whichever
     * thread calls bindBrightnessToView.
     */
    private Handler handler=new Handler(Looper.getMainLooper());
    @Override
    public void bindBrightnessToView(int brightness, int maxBrightness) {
        super.bindBrightnessToView(this.brightness,this.maxBrightness);
        this.brightness=brightness;
        // A max of 0 or less falls back to 255. This also keeps the percentage below from dividing
        // by zero.
        this.maxBrightness=maxBrightness>0?maxBrightness:255;
        if(handler!=null) {
            // The runnable reads the fields when it runs, not when it is posted, so two quick
            // calls both show the newer values. For example, brightness 128 with max 255 gives
            // 50.2, shown as "50%".
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lightSeekBar != null) {
                        lightSeekBar.setMax(DispalayF2.this.maxBrightness);
                        lightSeekBar.setProgress(DispalayF2.this.brightness);
                        float v = (DispalayF2.this.brightness / (DispalayF2.this.maxBrightness * 1f)) * 100;
                        if (Float.isNaN(v)) v = 0f;
                        lightSize.setText(String.format("%.0f%%", v));
                    }
                }
            }, 50);
        }
    }

    @Override
    public void notifyFragmentData(int type, int position, CineEyeProRenderParams engineParames) {
        // After the base handling, all controls are redrawn from the new params; null params leave
        // them unchanged.
        super.notifyFragmentData(type, position, engineParames);
        bindRenderInfoToItemView(engineParames);
    }
}
