/*
 * Drives the markers page: a center-mark switch, radio groups for mark colour, line width, safe
 * area and aspect ratio, a transparency seek bar, and two labels for custom safe and ratio values.
 * User changes are converted with PageViewConvertUtil, using one key per control (27, 21, 22, 24,
 * 26), and sent as event codes through onItemEventCallback; the custom labels send 23 and 25 with
 * no payload. bindRenderInfoToItemView maps render params back to views through the same keys, so
 * both directions share one index scale. When a custom safe or ratio value is active, its label is
 * highlighted and the matching group's buttons are cleared.
 */
package com.fendavik.activity.UIView.fragment1;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.telvobex.renderclass.GLSize;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.common.fragment2.BaseFragment1;
import com.cyronex.andybain.common.fragment2.PageViewConvertUtil;

public class MarkF2 extends BaseFragment1{
    private static final String TAG="MarkersPagePageView";
    public static MarkF2 instance ;
    private Switch centerSwitch;
    private RadioGroup markColorSet , markWidthSet,markSafeSet,markBiSet;
    private RadioButton markColorR,markColorG,markColorB,markColorW,markColorH,markWidth2,markWidth4,markWidth6,markWidth8;
    private RadioButton
            markSafeOff,
            markSafe96,
            markSafe93,
            markSafe90,
            markSafe88,
            markSafe85,
            markSafe80,
            markBiOff,//比例
            markBi235,
            markBi185,
            markBi16,
            markBi15,
            markBi14,
            markBi13,
            markBi4,
            markBi1;

    private SeekBar markTransBar;
    private TextView markTransSize,markSafeIt,markBiIt;
    /**
     * Only the first call creates the fragment and stores its section number; later calls return
     * the stored instance and ignore the argument.
     */
    public static MarkF2 newInstance(int sectionNumber){
        if(instance == null) {
            synchronized (MarkF2.class) {
                instance = new MarkF2();
                Bundle args = new Bundle();
                args.putInt("section_number1", sectionNumber);
                instance.setArguments(args);
            }
        }
        return instance;
    }

    @Override
    public void updateSize(View self, ViewGroup vp) {
        // The cast requires vp to be a MyViewPager; the page's root view is registered under this
        // fragment's type.
        MyViewPager viewPager=(MyViewPager) vp;
        viewPager.setViewForType(getType(),self);
    }

    @Override
    public void initChildView(View view) {
        centerSwitch = (Switch)findViewId(R.id.f_mark_centerSwitch);

        markColorSet = (RadioGroup)findViewId(R.id.f_mark_colorSet);
        markColorR = (RadioButton)findViewId(R.id.f_mark_color_R);
        markColorG = (RadioButton)findViewId(R.id.f_mark_color_G);
        markColorB = (RadioButton)findViewId(R.id.f_mark_color_B);
        markColorW = (RadioButton)findViewId(R.id.f_mark_color_W);
        markColorH = (RadioButton)findViewId(R.id.f_mark_color_H);

        markWidthSet = (RadioGroup)findViewId(R.id.f_mark_widthSet);
        markWidth2 =(RadioButton) findViewId(R.id.f_mark_width_2);
        markWidth4 =(RadioButton) findViewId(R.id.f_mark_width_4);
        markWidth6 =(RadioButton) findViewId(R.id.f_mark_width_6);
        markWidth8 =(RadioButton) findViewId(R.id.f_mark_width_8);

        //锁框透明度
        markTransBar = (SeekBar)findViewId(R.id.f_mark_transBar);
        markTransSize = (TextView)findViewId(R.id.f_mark_tranSize);
        markTransSize.setTextColor(Color.WHITE);
        /*安全边界*/
        markSafeSet = (RadioGroup)findViewId(R.id.f_mark_anquanSet);
        markSafeOff = (RadioButton)findViewId(R.id.f_mark_anquan_off);
        markSafe96 = (RadioButton)findViewId(R.id.f_mark_anquan_96);
        markSafe93 = (RadioButton)findViewId(R.id.f_mark_anquan_93);
        markSafe90 = (RadioButton)findViewId(R.id.f_mark_anquan_90);
        markSafe88 = (RadioButton)findViewId(R.id.f_mark_anquan_88);
        markSafe85 = (RadioButton)findViewId(R.id.f_mark_anquan_85);
        markSafe80 = (RadioButton)findViewId(R.id.f_mark_anquan_80);
        markSafeIt = (TextView)findViewId(R.id.f_mark_anquan_it);
        /**比例*/
        markBiSet = (RadioGroup)findViewId(R.id.f_mark_biSet);
        markBiOff = (RadioButton)findViewId(R.id.f_mark_bi_off);
        markBi235= (RadioButton)findViewId(R.id.f_mark_bi_235);
        markBi185= (RadioButton)findViewId(R.id.f_mark_bi_185);
        markBi16=  (RadioButton)findViewId(R.id.f_mark_bi_16);
        markBi15=  (RadioButton)findViewId(R.id.f_mark_bi_15);
        markBi14=  (RadioButton)findViewId(R.id.f_mark_bi_14);
        markBi13=  (RadioButton)findViewId(R.id.f_mark_bi_13);
        markBi4=  (RadioButton)findViewId(R.id.f_mark_bi_4);
        markBi1=  (RadioButton)findViewId(R.id.f_mark_bi_1);
        markBiIt=  (TextView)findViewId(R.id.f_mark_bi_it);
        // Listeners are attached only after every field above is assigned, because setListener
        // reads each of them.
        setListener();
    }
    private void setListener() {
        /*************设置标记的Switch**********************/
        centerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes flagged by checkSwitchSystemCalls are dropped; otherwise the raw
                // boolean, not 1 or 0, is sent with code 20.
                if (checkSwitchSystemCalls(buttonView))return;
                if (onItemEventCallback != null) onItemEventCallback.onItemEventCallback(getType(), 20,isChecked);
            }
        });
        /*************标记的颜色**********************/
        markColorSet.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkRadioGroupSystemCalls(group, checkedId)) return;
                if (onItemEventCallback != null) {
                    // Key 27 turns the checked view id into the colour value sent below; binding
                    // uses the same key in reverse for markColorIndex.
                    Object index= PageViewConvertUtil.findIndexById(27,checkedId);
                    onItemEventCallback.onItemEventCallback(getType(),27,index);
                    //上一个按钮取消
                    setRadioGroupDefaultColorDrawResIdSelected(group,checkedId); 
                }

            }
        });
        //标记的线条大小
        markWidthSet.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkRadioGroupSystemCalls(group,checkedId)) return;
                if (onItemEventCallback != null) {
                    // Width uses key 21 in both directions, so the index sent here is the same
                    // scale binding reads from lineWidthIndex.
                    Object index=PageViewConvertUtil.findIndexById(21,checkedId);
                    onItemEventCallback.onItemEventCallback(getType(),21,index);
                    //上一个按钮取消
                    setRadioGroupDefaultSelected(group,checkedId); 
                }

            }
        });
        /*************锁框的透明度**********************/
        markTransBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                     if (onItemEventCallback != null) {
                         if (fromUser){
                             // The raw bar position is converted with key 26 to a Float, which the
                             // cast requires; the label then shows the value converted back, not
                             // the raw progress.
                             float newProgress=(Float)PageViewConvertUtil.findIndexByProgress(26,progress);
                             onItemEventCallback.onItemEventCallback(getType(),26,newProgress);
                             int shower=(Integer)PageViewConvertUtil.findProgressByIndex(26,newProgress);
                             markTransSize.setText(shower+"%");
                         }
                 
                    }
            }
        });
        markTransBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent, such as the pager, from taking over the drag, so sliding the
                // thumb does not switch pages; returning false still lets the SeekBar handle the
                // touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        /*************安全边界 **********************/
        markSafeSet.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkRadioGroupSystemCalls(group, checkedId)) return;
                if (onItemEventCallback != null) {
                    // Key 22 converts the chosen safe-area button into the index sent with event
                    // 22 and read back from safeMarkIndex in binding.
                    Object index=PageViewConvertUtil.findIndexById(22,checkedId);
                    onItemEventCallback.onItemEventCallback(getType(),22,index);
                    //上一个按钮取消
                    setRadioGroupDefaultSelected(group,checkedId);
                    // Choosing a preset removes the highlight that binding puts on the custom
                    // label, so only one safe-area choice looks active.
                    markSafeIt.setBackgroundResource(0); 
                }
            }
        });
        /*************安全比例 **********************/
        markBiSet.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkRadioGroupSystemCalls(group, checkedId)) return;
                if (onItemEventCallback != null) {
                    Object index=PageViewConvertUtil.findIndexById(24,checkedId);
                    onItemEventCallback.onItemEventCallback(getType(),24,index);
                    setRadioGroupDefaultSelected(group,checkedId);
                    // Same as the safe-area group: picking a preset ratio clears the custom ratio
                    // label's highlight.
                    markBiIt.setBackgroundResource(0); 
                }
            }
        });
        // Tapping the custom safe label only sends code 23 with a null payload; the value shown
        // comes back later through binding.
        markSafeIt.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemEventCallback != null) {
                    onItemEventCallback.onItemEventCallback(getType(),23,null);
                }
            }
        }));
        markBiIt.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemEventCallback != null) {
                    onItemEventCallback.onItemEventCallback(getType(),25,null);
                }
            }
        }));
    }
    /*****************绑定参数信息************************/
    @Override
    public void bindRenderInfoToItemView(CineEyeProRenderParams renderParams) {
        // Only a null params object is guarded; the views are used directly, so initChildView must
        // already have run.
        if (renderParams == null) return; //防止为空的情况
        centerSwitch.setChecked(renderParams.centerMarkIsOpen);
        //线条宽度的对应
        int checkedId = PageViewConvertUtil.findViewIdByIndex(21,renderParams.lineWidthIndex);
        setRadioGroupDefaultSelected(markWidthSet,checkedId);
                //安全边界
        checkedId = PageViewConvertUtil.findViewIdByIndex(22,renderParams.safeMarkIndex);
        setRadioGroupDefaultSelected(markSafeSet,checkedId);
                //比例的
        checkedId = PageViewConvertUtil.findViewIdByIndex(24,renderParams.ratioMarkIndex);
        setRadioGroupDefaultSelected(markBiSet,checkedId);
       // The colour group uses the colour-drawable variant of the selection helper, as its change
       // listener does.
       int colocCheckedId = PageViewConvertUtil.findViewIdByIndex(27,renderParams.markColorIndex); 
      setRadioGroupDefaultColorDrawResIdSelected(markColorSet,colocCheckedId);

        // With a custom safe value active, the label shows it highlighted and every preset button
        // in the group is unchecked and loses its background.
        if (renderParams.customSafeOpen) {
            // The stored value is a fraction and is scaled to a percent for display, e.g. 0.9
            // becomes 90 and shows as "90%".
            String cef= getCustomSafeData(renderParams.customSafeValue*100); 
            markSafeIt.setText(cef);
            markSafeSet.clearCheck();
            setRadioGroupClearSeleted(markSafeSet);
            markSafeIt.setBackgroundResource(R.drawable.fillet4);
            //同步设置RadioGroup id -1
            if (cef.equals("")||cef.equals("0%")){
                checkedId = PageViewConvertUtil.findViewIdByIndex(22,-1);
                setRadioGroupDefaultSelected(markSafeSet, checkedId);
            }
        }else {
            
            // With custom off, the label still shows the stored value, e.g. "90%", but without the
            // highlight; a zero value shows an empty label.
            markSafeIt.setText(getCustomSafeData(renderParams.customSafeValue*100));
            markSafeIt.setBackgroundResource(0);

        } 
        // The custom ratio follows the same pattern as the custom safe value: clear the presets,
        // show the value and highlight the label.
        if (renderParams.customRatioOpen) {
            String cef=getCustomRatioData(renderParams.customRatioValue);
            markBiSet.clearCheck();
            setRadioGroupClearSeleted(markBiSet);
            markBiIt.setText(cef);
            markBiIt.setBackgroundResource(R.drawable.fillet4);

            // Empty text, from a null ratio or from both sides being 0, falls back to the button
            // that key 24 maps from index -1.
            if (cef.equals("")||cef.equals("0:0")){
                checkedId = PageViewConvertUtil.findViewIdByIndex(24,-1);
                setRadioGroupDefaultSelected(markBiSet,checkedId);
            }
        }else {
            GLSize customRatio = renderParams.customRatioValue;
            if(customRatio!=null){
                String ceb= getCustomRatioData(renderParams.customRatioValue);
                markBiIt.setText(ceb);
            }else {
                markBiIt.setText("");
            }
            markBiIt.setBackgroundResource(0);

        }
        //需要转换
        int progress =(Integer)PageViewConvertUtil.findProgressByIndex(26,renderParams.shadowBlackAlpha);
        // shadowBlackAlpha goes through key 26, the same conversion the seek listener uses, so the
        // bar and its percent label match what was sent.
        markTransBar.setProgress(progress);
        markTransSize.setText(progress+"%");
    }

    /**
     * Removes only the background of every child; checked state is handled separately by
     * clearCheck in binding.
     */
    private void setRadioGroupClearSeleted( RadioGroup group) {
        if (group==null) return;
        //直接检查所有的 遍历取消选择 
        if (group.getChildCount()>0) {
            for (int i = 0; i < group.getChildCount(); i++) {
                // Every child is cast to RadioButton, so any other child view in the group would
                // throw here.
                RadioButton rb = (RadioButton) group.getChildAt(i);
                rb.setBackgroundResource(0);
            }
        }
    }


    @Override
    public void notifyFragmentData(int BiG_FRAGMENT_TYPE, int subtype, CineEyeProRenderParams renderParams) {
        // Binds at once on the calling thread, but only while the fragment has a view; otherwise
        // this update is dropped.
        if (getView()!= null) bindRenderInfoToItemView(renderParams);
    }
    /*********************特殊数据显示**********************/
    private String getCustomSafeData(float data){
        // Expects a percent, not a fraction: 85.4 gives "85%", and exactly 0 gives an empty
        // string.
        if (data!=0) return String.format("%.0f%%", data);
        return "";
    }
    private String getCustomRatioData(GLSize data){
        if (data!=null) {
            // A ratio of 0 by 0 counts as unset and shows nothing.
            if (data.width==0&&data.height==0) return "";
            // Both sides use two decimals, e.g. width 2.35 and height 1 give "2.35:1.00".
            return String.format("%.2f:%.2f", data.width, data.height);
        }else {
            return "";
        }
    }
}
