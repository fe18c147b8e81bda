/*
 * Backs a settings page for an overlay image, with a name label, an on/off switch and an opacity
 * slider. It reports user actions through onItemEventCallback, tagged with getType() and an event
 * key: 32 when the name is tapped, 34 for the switch and 33 for opacity. Values travel the other
 * way through bindRenderInfoToItemView, which fills the widgets from a CineEyeProRenderParams.
 * notifyFragmentData defers that call by 50 ms on the main thread. initChildView has to run before
 * either path, because it looks up the widgets and attaches the listeners.
 */
package com.fendavik.activity.UIView.fragment1;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.cineeyeversion1.UriToPath;
import com.cyronex.andybain.common.fragment2.BaseFragment1;
import com.cyronex.andybain.common.fragment2.PageViewConvertUtil;

public class SuperimposedImageF2 extends BaseFragment1 {
    private static final String Tag = "OverlayPagePageView";

    /**
     * Static and shared by newInstance, so once it is set every later call hands back this same
     * fragment.
     */
    public static SuperimposedImageF2 instance;

    private TextView supImgName;
    private Switch supImgSwitch;
    private SeekBar supImgAlphaSeekbar;
    private TextView supImgAlphaSize;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds the fragment and its section_number1 argument only while no instance exists; later
     * calls return the existing fragment and their sectionNumber is ignored.
     */
    public static SuperimposedImageF2 newInstance(int sectionNumber) {
        if (instance == null) {
            synchronized (SuperimposedImageF2.class) {
                instance = new SuperimposedImageF2();
                Bundle args = new Bundle();
                args.putInt("section_number1", sectionNumber);
                instance.setArguments(args);
            }
        }
        return instance;
    }

    @Override
    public void updateSize(View view, ViewGroup container) {
        // The container must be a MyViewPager or this cast throws; the page's view is then
        // registered under this fragment's type.
        MyViewPager myViewPager = (MyViewPager) container;
        myViewPager.setViewForType(getType(), view);
    }

    @Override
    public void initChildView(View rootView) {
        supImgName = (TextView) findViewId(R.id.f_sup_img_name);
        supImgSwitch = (Switch) findViewId(R.id.f_sup_img_switch);
        supImgAlphaSeekbar = (SeekBar) findViewId(R.id.f_sup_img_alpha_seekBar);
        supImgAlphaSize = (TextView) findViewId(R.id.f_sup_img_alpha_size);

        setListener();
    }

    private void setListener() {
        /**
         * callback pageView item value
         */
        supImgName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemEventCallback != null) {
                    onItemEventCallback.onItemEventCallback(getType(), 32, null);
                }
            }
        });
        supImgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Changes that checkSwitchSystemCalls reports are dropped here; any other change
                // goes out as 1 for checked and 0 for unchecked.
                if (checkSwitchSystemCalls(compoundButton)) return;
                if (onItemEventCallback != null) {
                    onItemEventCallback.onItemEventCallback(getType(), 34, b ? 1 : 0);
                }
            }
        });
        supImgAlphaSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are reported; setProgress from bindRenderInfoToItemView
                // arrives with fromUser false, so refilling the page does not send a value back.
                if (onItemEventCallback != null&&fromUser) {
                    float value = (Float) PageViewConvertUtil.findIndexByProgress(33, progress);
                    onItemEventCallback.onItemEventCallback(getType(), 33, value);
                    // The label comes from the converted value turned back into a progress, not
                    // from the raw progress, so it shows what bindRenderInfoToItemView would show
                    // for that same value.
                    int newProgress = (Integer) PageViewConvertUtil.findProgressByIndex(33, value);
                    supImgAlphaSize.setText(newProgress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        supImgAlphaSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the parent view from intercepting the gesture, so a sideways drag stays
                // with the slider; returning false still lets the SeekBar process the touch
                // itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void bindRenderInfoToItemView(CineEyeProRenderParams params) {
        if (params == null) return;
        // 图片地址
        if (params.overlayAbslutePath != null) {
            supImgName.setText(getFileName(params.overlayAbslutePath));
        }
        supImgSwitch.setChecked(params.enableScreenshootPic);//开关
        // 透明
        int semBarProgress = (Integer) PageViewConvertUtil.findProgressByIndex(33, params.screenshootPictureAlphaValue);
        supImgAlphaSeekbar.setProgress(semBarProgress);
        supImgAlphaSize.setText(semBarProgress + "%");

    }

    private String getFileName(String absolutePath) {
        if (absolutePath == null) return null;
        // Paths under this app's own raw resources are named straight from the string; any other
        // path is parsed as a Uri and its name is resolved through the context.
        String appPackageName = getContext().getPackageName();
        String s = "android.resource://" + appPackageName + "/raw/";
        if (absolutePath.contains(s)) {
            return UriToPath.getFileName(absolutePath);
        } else {
            return UriToPath.getFileRealNameFromUri(getContext(),Uri.parse(absolutePath));
        }
    }

    @Override
    public void notifyFragmentData(int section, int changeValue, CineEyeProRenderParams params) {
        if (handler != null) {
            // Rebinds 50 ms later on the main looper, and skips the bind if the fragment has lost
            // its context by the time the delay ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null) return;
                    bindRenderInfoToItemView(params);
                }
            }, 50);
        }
    }
}
