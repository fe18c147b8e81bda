/*
 * Audio settings page with a position radio group, a channel radio group, and a volume seek bar
 * with a label and a speaker icon. User changes go out through onItemEventCallback as a key and a
 * value: 18 for position, 35 for channel and 19 for volume. bindRenderInfoToItemView pushes stored
 * render parameters back into the widgets, using PageViewConvertUtil to turn indices into view
 * IDs. The volume is a gain that the bar holds times 100, and the label shows it with one decimal.
 * initChildView must run before any bind call, since both paths use the views it looks up.
 */
package com.fendavik.activity.UIView.fragment1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.common.fragment2.BaseFragment1;
import com.cyronex.andybain.common.fragment2.PageViewConvertUtil;

/**
 * 【音频】界面
 */

public class AudioF2 extends BaseFragment1 {

    private static final String TAG = "AudioF2";

    /**
     * Single shared instance set by newInstance. Once it is set, later newInstance calls return it
     * and drop their sectionNumber.
     */
    public static AudioF2 instance;

    /**
     * Main-thread handler that bindVolumeToView uses to delay its widget updates by 50 ms.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 【音频】设置值的改变处理
     */
    private RadioGroup localSet, channelTypeSet;

    /**
     * 【音频】音量调节
     */
    private ImageView hornIcon;
    private TextView soundSize;
    private SeekBar soundBar;

    /**
     * 【音频】通道设置
     */
    private RadioButton stereoChannel;
    private RadioButton leftChannel;
    private RadioButton rightChannel;

    /**
     * 【音频】位置
     * 【左】
     * 【右】
     */
    private RadioButton soundleft, soundright;

    /**
     * 保存当前的音频音量值
     */
    private float currentVolume;

    /**
     * 音量的最大值--默认值为1
     */
    private float maxVolume;

    /**
     * Builds the fragment only on the first call, storing sectionNumber in its arguments under
     * "section_number1".
     */
    public static AudioF2 newInstance(int sectionNumber) {
        if (instance == null) {
            synchronized (AudioF2.class) {
                instance = new AudioF2();
                Bundle args = new Bundle();
                args.putInt("section_number1", sectionNumber);
                instance.setArguments(args);
            }
        }
        return instance;
    }

    @Override
    protected void bindRenderInfoToItemView(CineEyeProRenderParams renderInfo) {
        if (renderInfo == null) return;

        // Maps the stored position index to a button ID under key 18 and checks it; the position
        // listener maps back with the same key.
        setRadioGroupDefaultSelected(localSet, PageViewConvertUtil.findViewIdByIndex(18, renderInfo.audioPosIndex));

        setRadioGroupDefaultSelected(channelTypeSet, PageViewConvertUtil.findViewIdByIndex(35, renderInfo.audioChannelTypeIndex));

        // A max of 1 means a gain of 1.0 fills the bar, whose max becomes 100.
        bindVolumeToView(renderInfo.audioVolumeGain, 1);
    }

    @Override
    public void updateSize(View choice, ViewGroup root) {
        // root must be a MyViewPager or the cast throws; this page's view is registered under
        // getType().
        MyViewPager pager = (MyViewPager) root;
        pager.setViewForType(getType(), choice);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initChildView(View view) {

        localSet = findViewId(R.id.f_sound_localSet);
        hornIcon = findViewId(R.id.f_hornIcon);
        soundleft = findViewId(R.id.f_sound_local_left);
        soundright = findViewId(R.id.f_sound_local_right);
        soundBar = findViewId(R.id.f_soundBar);
        soundSize = findViewId(R.id.f_soundSize);
        channelTypeSet = findViewId(R.id.f_channel_typeSet);
        stereoChannel = findViewId(R.id.f_channel_type_stereo);
        leftChannel = findViewId(R.id.f_channel_type_left);
        rightChannel = findViewId(R.id.f_channel_type_rihgt);

        localSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stops here when checkRadioGroupSystemCalls returns true, so such changes are not
                // forwarded.
                if (checkRadioGroupSystemCalls(group, checkedId)) return;
                if (onItemEventCallback != null) {
                    //得到选中状态
                    onItemEventCallback.onItemEventCallback(getType(), 18, PageViewConvertUtil.findIndexById(18, checkedId));
                    // Re-applies the selection through the base helper after reporting it; with no
                    // callback set, neither step runs.
                    setRadioGroupDefaultSelected(group, checkedId);
                }
            }
        });

        soundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Defers the work to the seek bar's queue with progress and fromUser captured, so
                // setProgress calls made by bindVolumeToView are never reported back.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onItemEventCallback != null && fromUser) {
                            // Reports progress over 100 as the gain: progress 75 sends 0.75 for
                            // key 19, and the label shows 0.8 after one-decimal rounding. The icon
                            // is not changed here.
                            onItemEventCallback.onItemEventCallback(getType(), 19, (((float) progress / 100)));
                            soundSize.setText(String.format("%.1f", ((float) progress / 100)));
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

        //声道选择
        channelTypeSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same guard and mapping as the position group, using key 35 for the channel
                // index.
                if (checkRadioGroupSystemCalls(group, checkedId)) return;
                if (onItemEventCallback != null) {
                    //得到选中状态
                    onItemEventCallback.onItemEventCallback(getType(), 35, PageViewConvertUtil.findIndexById(35, checkedId));
                    setRadioGroupDefaultSelected(group, checkedId);
                }
            }
        });

    }

    @Override
    public void bindVolumeToView(final float progress, final int max) {
        super.bindVolumeToView(progress, max);
        // The delayed runnable reads this field when it runs, so if several calls land within 50
        // ms, every one of their runnables shows the latest value.
        currentVolume = progress;
        // maxVolume falls back to 1 when max is zero or negative; the bar below uses max as given.
        maxVolume = max > 0 ? max : 1;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The bar works in hundredths: gain 0.5 with max 1 gives a bar max of 100,
                    // progress 50 and label 0.5. The int cast truncates, so 0.257 becomes 25.
                    soundBar.setMax(max * 100);
                    soundBar.setProgress((int) (currentVolume * 100));
                    soundSize.setText(String.format("%.1f", currentVolume));

                    // Only an exact zero shows the muted icon; 0.004, which the bar shows as 0,
                    // still gets the sound icon.
                    if (currentVolume == 0) {
                        hornIcon.setImageResource(R.mipmap.soundoff);
                    } else {
                        hornIcon.setImageResource(R.mipmap.soundon);
                    }
                }
            }, 50);
        }
    }

}
