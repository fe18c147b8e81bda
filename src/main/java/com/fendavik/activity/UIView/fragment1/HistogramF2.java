/*
 * Settings page for three histogram choices and a transparency slider. Each sends user changes
 * through onItemEventCallback: the type, size and position groups send codes 2, 3 and 4 with the
 * index mapped from the checked id, and the slider sends code 5. bindRenderInfoToItemView reads
 * histogramTypeIndex, histogramSizeIndex, histogramPosIndex and histogramTransValue and maps each
 * back through the same code's table. The slider listener does its work in a runnable posted to
 * the SeekBar rather than inside the callback. initChildView must run before binding, since it
 * looks up every view and attaches the listeners.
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

public class HistogramF2 extends BaseFragment1 {

    private static final String Tag = "HistogramPagePageView";

    public static HistogramF2 instance;
    /**
     * Only the first call creates the fragment and stores sectionNumber under "section_number1";
     * later calls return that same object and ignore their argument.
     */
    public static HistogramF2 newInstance(int sectionNumber) {
        if(instance==null){
            synchronized (HistogramF2.class){
                instance=new HistogramF2();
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

    private RadioGroup typeSet;
    private RadioButton lightBtn;
    private RadioButton rgbFenBtn;
    private RadioButton rgbHeBtn;
    private RadioGroup sizeSet;
    private RadioButton bigBtn;
    private RadioButton midBtn;
    private RadioButton smallBtn;
    private RadioGroup localSet;
    private RadioButton leftAboveBtn;
    private RadioButton leftXiaBtn;
    private RadioButton rightAboveBtn;
    private RadioButton rightXiaBtn;
    private RadioButton centerBtn;
    private SeekBar transBar;
    private TextView transSzie;

    @Override
    public void initChildView(View view) {
        typeSet=(RadioGroup)findViewId(R.id.f_hgm_wfTypeSet);
        lightBtn=(RadioButton) findViewId(R.id.f_hgm_ligjt);
        rgbFenBtn=(RadioButton) findViewId(R.id.f_hgm_RGB_fen);
        rgbHeBtn=(RadioButton) findViewId(R.id.f_hgm_RGB_he);
        sizeSet=(RadioGroup) findViewId(R.id.f_hgm_wfSizeSet);
        bigBtn=(RadioButton) findViewId(R.id.f_ghm_bigSzie);
        midBtn=(RadioButton) findViewId(R.id.f_hgm_midSize);
        smallBtn=(RadioButton) findViewId(R.id.f_hgm_SmaSize);
        localSet=(RadioGroup) findViewId(R.id.f_hgm_localSet);
        leftAboveBtn=(RadioButton) findViewId(R.id.f_hgm_leftAbove);
        leftXiaBtn=(RadioButton) findViewId(R.id.f_ghm_leftXia);
        rightAboveBtn=(RadioButton) findViewId(R.id.f_ghm_rightAbove);
        rightXiaBtn=(RadioButton) findViewId(R.id.f_ghm_rightXia);
        centerBtn=(RadioButton) findViewId(R.id.f_ghm_center);
        transBar=(SeekBar) findViewId(R.id.f_hgm_transBar);
        transSzie=(TextView) findViewId(R.id.f_hgm_transSize);
        // The label color is fixed in code to white rather than taken from the layout.
        transSzie.setTextColor(Color.WHITE);

        setListener();
    }
    private void setListener(){
        typeSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changes for which checkRadioGroupSystemCalls returns true are dropped before any
                // event is sent.
                if(checkRadioGroupSystemCalls(group, checkedId)){
                    return;
                }
                if(onItemEventCallback!=null){
                    // Code 2 both picks the table that turns the id into an index and tags the
                    // event, so the index matches the code-2 lookup in binding.
                    onItemEventCallback.onItemEventCallback(getType(),2, PageViewConvertUtil.findIndexById(2,checkedId));
                    setRadioGroupDefaultSelected(group,checkedId);
                }
            }
        });
        sizeSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkRadioGroupSystemCalls(group, checkedId)){
                    return;
                }
                if(onItemEventCallback!=null){
                    // Same pattern with code 3 for the size buttons.
                    onItemEventCallback.onItemEventCallback(getType(),3,PageViewConvertUtil.findIndexById(3,checkedId));
                    setRadioGroupDefaultSelected(group,checkedId);
                }
            }
        });
        localSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkRadioGroupSystemCalls(group, checkedId)){
                    return;
                }
                if(onItemEventCallback!=null){
                    // Same pattern with code 4 for the five position buttons.
                    onItemEventCallback.onItemEventCallback(getType(),4,PageViewConvertUtil.findIndexById(4,checkedId));
                    setRadioGroupDefaultSelected(group,checkedId);
                }
            }
        });
        transBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change posts its own runnable to the SeekBar, so a drag sends one
                // event per step, in order, each after onProgressChanged has returned.
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // A setProgress from binding arrives with fromUser false, so its runnable
                        // sends nothing and leaves the label that binding set.
                        if(onItemEventCallback!=null&&fromUser) {
                            // The progress becomes an index through the code-5 table and is sent.
                            // That index is then turned back into progress for the label, so the
                            // label matches what binding would show for the same stored value.
                            float iProgressValue = (float)PageViewConvertUtil.findIndexByProgress(5,progress);
                            onItemEventCallback.onItemEventCallback(getType(),5,iProgressValue);
                            int oProgressValue = (int) PageViewConvertUtil.findProgressByIndex(5, iProgressValue);

                            transSzie.setText(oProgressValue+"%");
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
    public void bindRenderInfoToItemView(CineEyeProRenderParams renderParams) {
        if(renderParams==null)return;
        // Each group's button is found from the stored index through the same table code its
        // listener sends with.
        setRadioGroupDefaultSelected(typeSet,PageViewConvertUtil.findViewIdByIndex(2,renderParams.histogramTypeIndex));
        setRadioGroupDefaultSelected(sizeSet,PageViewConvertUtil.findViewIdByIndex(3,renderParams.histogramSizeIndex));
        setRadioGroupDefaultSelected(localSet,PageViewConvertUtil.findViewIdByIndex(4,renderParams.histogramPosIndex));

        // The stored transparency becomes progress through the code-5 table, and the label repeats
        // that number with a percent sign.
        int finalTransValue = (int) PageViewConvertUtil.findProgressByIndex(5, renderParams.histogramTransValue);
        transBar.setProgress(finalTransValue);
        transSzie.setText(finalTransValue+"%");
    }
}
