/*
 * Settings page with a line color group and a line width group. Both send user changes through
 * onItemEventCallback, and both are redrawn from render params. The color group sends code 28 and
 * the width group sends code 29, each with the index that PageViewConvertUtil maps from the
 * checked id. bindRenderInfoToItemView maps nineGridColorIndex and nineGridLineWidthIndex back
 * through the same two tables to pick the buttons. initChildView must run before binding, since it
 * looks up the groups and attaches the listeners.
 */
package com.fendavik.activity.UIView.fragment1;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.activity.UIView.view.funRenderParam_view.MyViewPager;
import com.cyronex.andybain.common.fragment2.BaseFragment1;
import com.cyronex.andybain.common.fragment2.PageViewConvertUtil;

public class JiugongeF2 extends BaseFragment1 {
    public static JiugongeF2 instance;
    /**
     * Only the first call creates the fragment and stores sectionNumber; later calls return the
     * same object and ignore their argument.
     */
    public static JiugongeF2 newInstance(int sectionNumber) {
        if(instance==null) {
            synchronized (JiugongeF2.class) {
                instance = new JiugongeF2();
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

    private RadioGroup colorSet;
    private RadioButton colorB;
    private RadioButton colorR;
    private RadioButton colorG;
    private RadioButton colorW;
    private RadioGroup widthSet;
    private RadioButton windth2;
    private RadioButton windth4;
    private RadioButton windth6;
    private RadioButton windth8;
    @Override
    public void initChildView(View view) {
        colorSet=(RadioGroup)findViewId(R.id.f_jiu_colorggSet);
        colorR=(RadioButton)findViewId(R.id.f_jiu_color_R);
        colorG=(RadioButton)findViewId(R.id.f_jiu_color_G);
        colorB=(RadioButton)findViewId(R.id.f_jiu_color_B);
        colorW=(RadioButton)findViewId(R.id.f_jiu_color_W);
        widthSet=(RadioGroup)findViewId(R.id.f_jiu_widthSet);
        windth2=(RadioButton)findViewId(R.id.f_jiu_width_2);
        windth4=(RadioButton)findViewId(R.id.f_jiu_width_4);
        windth6=(RadioButton)findViewId(R.id.f_jiu_width_6);
        windth8=(RadioButton)findViewId(R.id.f_jiu_width_8);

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
                    // The color group uses the color variant of the selection helper, both here
                    // and in binding.
                    onItemEventCallback.onItemEventCallback(getType(),28, PageViewConvertUtil.findIndexById(28,checkedId));
                    setRadioGroupDefaultColorDrawResIdSelected(group,checkedId);
                }
            }
        });
        widthSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkRadioGroupSystemCalls(group, checkedId)){
                    return;
                }
                if(onItemEventCallback!=null){
                    // The width group uses the plain selection helper, with code 29 for both the
                    // index lookup and the event.
                    onItemEventCallback.onItemEventCallback(getType(),29, PageViewConvertUtil.findIndexById(29,checkedId));
                    setRadioGroupDefaultSelected(group,checkedId);
                }
            }
        });
    }

    @Override
    public void bindRenderInfoToItemView(CineEyeProRenderParams renderParams) {
        if(renderParams==null)return;
        // The codes match the listeners, 28 for color and 29 for width, so a stored index selects
        // the button that would send it.
        setRadioGroupDefaultColorDrawResIdSelected(colorSet,PageViewConvertUtil.findViewIdByIndex(28,renderParams.nineGridColorIndex));
        setRadioGroupDefaultSelected(widthSet,PageViewConvertUtil.findViewIdByIndex(29,renderParams.nineGridLineWidthIndex));
    }
}
