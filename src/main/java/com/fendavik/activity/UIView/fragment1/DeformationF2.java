/*
 * Page for the screen-height scale, with a radio group of preset ratios from 1 to 2 and a label
 * showing a custom ratio. Picking a preset sends key 17 with its index and removes the label's
 * highlight. Tapping the label sends key 36 with 1. Incoming render params reach
 * bindRenderInfoToItemView through notifyFragmentData, but only while the view exists. That method
 * checks the preset for heightScaleIndex, or, when customScreenHeightOpen is set, unchecks every
 * preset and highlights the custom value.
 */
package com.fendavik.activity.UIView.fragment1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.common.fragment2.BaseFragment1;
import com.cyronex.andybain.common.fragment2.PageViewConvertUtil;

/**
 * 【畸变】界面代码的实现
 */

public class DeformationF2 extends BaseFragment1 {

    private static final String Tag = "DistortPagePageView";

    /**
     * Single shared instance; after the first call, newInstance returns it and ignores later
     * section numbers.
     */
    public static DeformationF2 instance;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 【畸变】设置值的改变处理
     */
    private RadioGroup dfaSet;

    /**
     * 【畸变】设置值得初始化
     * 【1】【1.25】【1.33】【1.5】【1.78】【1.8】【2】
     */

    private RadioButton dfa1, dfa1_25, dfa1_33, dfa1_5, dfa1_78, dfa1_8, dfa2;

    /**
     * 自定义标记
     */
    private TextView dfaBiIt;

    /**
     * 对外方法
     *
     * @param sectionNumber -- 用以区分Fragment的标记
     */
    public static DeformationF2 newInstance(int sectionNumber) {
        if (instance == null) {
            synchronized (DeformationF2.class) {
                instance = new DeformationF2();
                Bundle args = new Bundle();
                args.putInt("section_number1", sectionNumber);
                instance.setArguments(args);
            }
        }
        return instance;
    }


    @Override
    public void updateSize(View choice, ViewGroup root) {
        MyViewPager pager = (MyViewPager) root;
        pager.setViewForType(getType(), choice);
    }

    /**
     * 初始化子View
     */
    @Override
    public void initChildView(View view) {

        dfaSet = findViewId(R.id.f_dfaSet);

        dfa1 = findViewId(R.id.f_dfa_1);
        dfa1_25 = findViewId(R.id.f_dfa_1_25);
        dfa1_33 = findViewId(R.id.f_dfa_1_33);
        dfa1_5 = findViewId(R.id.f_dfa_1_5);
        dfa1_78 = findViewId(R.id.f_dfa_1_78);
        dfa1_8 = findViewId(R.id.f_dfa_1_8);
        dfa2 = findViewId(R.id.f_dfa_2);
        dfaBiIt = findViewId(R.id.f_dfa_bi_it);


        // Listeners are attached after the lookups because they use dfaSet and dfaBiIt.
        setListener();

    }

    /**
     * 初始化相关监听
     */
    private void setListener() {

        /**
         * 【畸变】设置值的改变处理
         */
        dfaSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skips changes for which checkRadioGroupSystemCalls returns true.
                if (checkRadioGroupSystemCalls(group, checkedId)) return;
                if (onItemEventCallback != null) {
                    // The cast result is unboxed below, so a null from findIndexById throws. The
                    // index sent is one less than the mapped one: a button at index 3 reports 2.
                    Integer position = (Integer) PageViewConvertUtil.findIndexById(17, checkedId);
                    onItemEventCallback.onItemEventCallback(getType(), 17, position - 1);
                    setRadioGroupDefaultSelected(group, checkedId);
                    // Drops the custom label's highlight now that a preset is chosen.
                    dfaBiIt.setBackgroundResource(0);

                }
            }
        });


        dfaBiIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemEventCallback != null) {
                    // Only reports the tap; nothing on screen changes here, and the label is
                    // updated when new params come through bindRenderInfoToItemView.
                    onItemEventCallback.onItemEventCallback(getType(), 36, (float) 1);
                }
            }
        });


    }

    @Override
    public void notifyFragmentData(int key, int state,  CineEyeProRenderParams appRenderParams) {
        // key and state are ignored, and params that arrive before the view exists are dropped
        // rather than stored.
        if (getView() != null){
            bindRenderInfoToItemView(appRenderParams);
        }
    }

    @Override
    protected void bindRenderInfoToItemView(CineEyeProRenderParams params) {
        if (params == null) return;

        // The preset is checked first, and the custom branch below may undo it.
        setRadioGroupDefaultSelected(dfaSet, PageViewConvertUtil.findViewIdByIndex(17, params.heightScaleIndex));

        if (params.customScreenHeightOpen) {
            /**
             * 自定义
             */
            String biData = getCustomRatioData(params.customScreenHeight);
            // clearCheck unchecks the group and the helper then strips each button's background,
            // so no preset looks chosen.
            this.dfaSet.clearCheck();
            setRadioGroupClearSeleted(dfaSet);

            this.dfaBiIt.setText(biData);
            // The fillet4 background marks the custom value as the active one.
            this.dfaBiIt.setBackgroundResource(R.drawable.fillet4);
        } else {
            /**
             * 自定义
             */
            if (params.customScreenHeight != 0) {
                String biData = getCustomRatioData(params.customScreenHeight);
                this.dfaBiIt.setText(biData);
            } else {
                this.dfaBiIt.setText("");
            }
            this.dfaBiIt.setBackgroundResource(0);
        }

    }

    /**
     * 输入的比例--->换算成要求的 X.XX形式--->显示在页面上
     */
    private String getCustomRatioData(float ratio) {
        // Two decimals: 1.6 shows as 1.60 and 1.333 as 1.33.
        return String.format("%.2f", ratio);
    }

    /**
     * Null and empty groups are left alone; every child is cast to RadioButton, so any other child
     * type throws ClassCastException.
     */
    private void setRadioGroupClearSeleted(RadioGroup selected) {
        /**
         * 该RadioGroup不存在
         */
        if (selected == null) {
            return;
        } else {
            /**
             * 该Radiogroup存在 Item
             */
            if(selected.getChildCount()>0){
                for (int i = 0; i < selected.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) selected.getChildAt(i);
                    rb.setBackgroundResource(0);
                }
            }else {
                /**
                 * 没有Item
                 */
                return;
            }
        }
    }
}
