/*
 * Backs the waveform settings page: three radio groups for type, size and position, plus a
 * transparency slider with a percentage label. Each user choice is converted by
 * PageViewConvertUtil and sent through onItemEventCallback with getType() and a key per control: 6
 * for type, 7 for size, 8 for position and 9 for transparency. bindRenderInfoToItemView uses the
 * same keys to map stored params back onto the widgets. initChildView looks up every widget and
 * attaches the listeners, so it must run before binding or user input.
 */
package com.fendavik.activity.UIView.fragment1;

import android.graphics.Color;
import android.os.Bundle;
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

/**
 * 波形
 */
public class WamefromF2 extends BaseFragment1 {

    /**
     * Static and shared by newInstance, so once it is set every later call hands back this same
     * fragment.
     */
    public static WamefromF2 instance;

    private RadioGroup typeSet;                            //波形类型
    private RadioButton lightBtn;                                       //亮度
    private RadioButton rgbFenBtn;
    private RadioButton rgbHeBtn;

    private RadioGroup sizeSet;
    private RadioButton bigBtn;
    private RadioButton midBtn;
    private RadioButton smallBtn;

    private RadioGroup localSet;                           //波形位置
    private RadioButton leftAboveBtn;                                   //左上
    private RadioButton leftXiaBtn;                                     //左下
    private RadioButton rightAboveBtn;                                  //右上
    private RadioButton rightXiaBtn;                                    //右下
    private RadioButton centerBtn;                                      //居中


    private SeekBar transBar;
    private TextView transSzie;

    /**
     * Builds the fragment and its section_number1 argument only while no instance exists; later
     * calls return the existing fragment and their sectionNumber is ignored.
     */
    public static WamefromF2 newInstance(int sectionNumber) {
        if (instance == null) {
            synchronized (WamefromF2.class) {
                instance = new WamefromF2();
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
        typeSet = (RadioGroup) findViewId(R.id.f_wave_wfTypeSet);                   // 波形类型
        lightBtn = (RadioButton) findViewId(R.id.f_wave_ligjt);                     // 亮度
        rgbFenBtn = (RadioButton) findViewId(R.id.f_wave_RGB_fen);
        rgbHeBtn = (RadioButton) findViewId(R.id.f_wave_RGB_he);

        sizeSet = (RadioGroup) findViewId(R.id.f_wave_wfSizeSet);                   // 波形大小
        bigBtn = (RadioButton) findViewId(R.id.f_wave_bigSzie);                     // 大
        midBtn = (RadioButton) findViewId(R.id.f_wave_midSize);                     // 中
        smallBtn = (RadioButton) findViewId(R.id.f_wave_SmaSize);                   // 小

        localSet = (RadioGroup) findViewId(R.id.f_wave_localSet);                   // 波形位置
        leftAboveBtn = (RadioButton) findViewId(R.id.f_wave_left_above);            // 左上
        leftXiaBtn = (RadioButton) findViewId(R.id.f_wave_left_xia);                // 左下
        rightAboveBtn = (RadioButton) findViewId(R.id.f_wave_right_above);          // 右上
        rightXiaBtn = (RadioButton) findViewId(R.id.f_wave_right_xia);              // 右下
        centerBtn = (RadioButton) findViewId(R.id.f_wave_center);                   // 居中

        transBar = (SeekBar) findViewId(R.id.f_wave_transBar);
        transSzie = (TextView) findViewId(R.id.f_wave_transBarSzie);
        // The label color is set here in code, so a color given in the layout for this view has no
        // effect.
        transSzie.setTextColor(Color.WHITE);

        setListener();
    }

    private void setListener() {
        typeSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Changes that checkRadioGroupSystemCalls reports are dropped before anything is
                // sent.
                if (checkRadioGroupSystemCalls(radioGroup, id)) return;

                if (onItemEventCallback != null) {
                    // The checked view id is mapped to an index under key 6;
                    // setRadioGroupDefaultSelected then runs with that id, but only when a
                    // callback is present.
                    onItemEventCallback.onItemEventCallback(getType(),6, PageViewConvertUtil.findIndexById(6, id));
                    setRadioGroupDefaultSelected(radioGroup,id);
                }
            }
        });
        sizeSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (checkRadioGroupSystemCalls(radioGroup, id)) return;
                if (onItemEventCallback != null) {
                    // Same pattern as the type group, but under key 7, so the index comes from the
                    // size group's own id mapping.
                    onItemEventCallback.onItemEventCallback(getType(), 7, PageViewConvertUtil.findIndexById(7, id));
                    setRadioGroupDefaultSelected(radioGroup,id);
                }
            }
        });
        localSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (checkRadioGroupSystemCalls(radioGroup, id)) return;
                if (onItemEventCallback != null) {
                    // Same pattern again under key 8; an id from another group would be looked up
                    // in the wrong mapping, so each listener keeps its own key.
                    onItemEventCallback.onItemEventCallback(getType(), 8, PageViewConvertUtil.findIndexById(8, id));
                    setRadioGroupDefaultSelected(radioGroup,id);
                }
            }
        });
        transBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, final boolean fromUser) {
                // The work is posted to run on the UI thread after this callback returns; progress
                // and fromUser are final so the Runnable can capture them.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onItemEventCallback != null&&fromUser) {
                            // Only drags by the user are reported, because setProgress from
                            // bindRenderInfoToItemView arrives with fromUser false. The label is
                            // built from the value turned back into a progress, so it matches what
                            // a later bind would show.
                            float value = (Float) PageViewConvertUtil.findIndexByProgress(9, progress);
                            onItemEventCallback.onItemEventCallback(getType(), 9, value);
                            int newProgress = (Integer) PageViewConvertUtil.findProgressByIndex(9, value);
                            transSzie.setText(newProgress + "%");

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

        int viewIdByIndex;
        // Each stored index is turned into a view id under its group's key and checked in that
        // group; the keys match those in the listeners, so an index read in equals the index
        // reported out.
        viewIdByIndex = PageViewConvertUtil.findViewIdByIndex(6, params.waveformTypeIndex);
        setRadioGroupDefaultSelected(typeSet, viewIdByIndex);
        viewIdByIndex = PageViewConvertUtil.findViewIdByIndex(7, params.waveformSizeIndex);
        setRadioGroupDefaultSelected(sizeSet, viewIdByIndex);
        viewIdByIndex = PageViewConvertUtil.findViewIdByIndex(8, params.waveformPosIndex);
        setRadioGroupDefaultSelected(localSet, viewIdByIndex);

        // The stored transparency becomes a progress under key 9, and the label shows that
        // progress as a percentage.
        int semBarProgress = (Integer) PageViewConvertUtil.findProgressByIndex(9, params.waveformTransValue);
        transBar.setProgress(semBarProgress);
        transSzie.setText(semBarProgress + "%");

    }
}
