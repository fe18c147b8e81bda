/*
 * Settings page for a color choice and a threshold slider. Both send user changes through
 * onItemEventCallback, and bindRenderInfoToItemView redraws them from render params. The color
 * group sends code 10 with the index that PageViewConvertUtil maps from the checked id. The slider
 * sends code 11 with its progress turned into an index, and its label shows that index turned back
 * into progress. Binding maps focusColorIndex and focusThresholdValue back through the same
 * code-10 and code-11 tables, so a value that was sent and a value that is bound land on the same
 * control state. initChildView must run first, since it sets every field the listeners and binding
 * use.
 */
package com.fendavik.activity.UIView.fragment1;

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

public class FocusassistF2 extends BaseFragment1 {

    private static final String Tag = "FocusPagePageView";
    public static FocusassistF2 instance;
    /**
     * Only the first call creates the fragment and stores sectionNumber; later calls return the
     * same object and ignore their argument.
     */
    public static FocusassistF2 newInstance(int sectionNumber) {
        if(instance==null) {
            synchronized (FocusassistF2.class) {
                instance = new FocusassistF2();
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
    private SeekBar svyBar;
    private TextView svyBarSize;
    @Override
    public void initChildView(View view) {
        colorSet=(RadioGroup) findViewId(R.id.f_fat_fColorSet);
        colorR=(RadioButton) findViewId(R.id.f_fat_fColor_R);
        colorG=(RadioButton) findViewId(R.id.f_fat_fColor_G);
        colorB=(RadioButton) findViewId(R.id.f_fat_fColor_B);
        colorW=(RadioButton) findViewId(R.id.f_fat_fColor_W);
        svyBar=(SeekBar) findViewId(R.id.f_fat_Svy_seekBar);
        svyBarSize=(TextView) findViewId(R.id.f_fat_Svy_size);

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
                    // The color variant of the selection helper is used here and in binding,
                    // unlike the plain variant used for non-color groups.
                    onItemEventCallback.onItemEventCallback(getType(),10, PageViewConvertUtil.findIndexById(10,checkedId));
                    setRadioGroupDefaultColorDrawResIdSelected(group,checkedId);
                }
            }
        });
        svyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes send code 11; the setProgress call in
                // bindRenderInfoToItemView sets the label itself.
                if(onItemEventCallback!=null && fromUser){
                    // The label shows the progress that the sent index maps back to, not the raw
                    // progress. This way it matches what bindRenderInfoToItemView would show for
                    // the same stored value.
                    float iProgressValue = (float)PageViewConvertUtil.findIndexByProgress(11,progress);
                    onItemEventCallback.onItemEventCallback(getType(),11,iProgressValue);
                    int oProgressValue = (int) PageViewConvertUtil.findProgressByIndex(11, iProgressValue);
                    svyBarSize.setText(oProgressValue+"%");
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
        setRadioGroupDefaultColorDrawResIdSelected(colorSet,PageViewConvertUtil.findViewIdByIndex(10 , renderParams.focusColorIndex));
        // The stored threshold becomes progress through the code-11 table, and the label repeats
        // that number with a percent sign.
        int finalSValueItem = (int) PageViewConvertUtil.findProgressByIndex(11, renderParams.focusThresholdValue);
        svyBar.setProgress(finalSValueItem);
        svyBarSize.setText(finalSValueItem+"%");
    }
}
