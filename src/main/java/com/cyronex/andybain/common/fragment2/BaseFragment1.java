/*
 * Panel base that takes its type from the section_number1 argument and maps it to one of twelve
 * layouts. It keeps a CineEyeProRenderParams that onResume hands to the subclass through
 * bindRenderInfoToItemView. Its helpers paint the selected state of radio groups, using
 * backgrounds or per-position colour drawables. They also tell programmatic check changes apart
 * from touches by whether the button is pressed.
 */
package com.cyronex.andybain.common.fragment2;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvobex.uvctransmission.R;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;

public abstract class BaseFragment1 extends BaseFragment {

    protected static final String ARG_SECTION_NUMBER1 = "section_number1";

    private CineEyeProRenderParams cineEyeProRenderParams;
    /**
     * Both arrays are indexed by child position: child i of a colour group uses entry i. The
     * group's children must therefore follow the order of these five entries and number no more
     * than five.
     */
    private int[] selectedResIdArray = {R.drawable.red_selected,
            R.drawable.green_selected, R.drawable.blue_selected
            , R.drawable.whilte_selected, R.drawable.black_selected};
    private int[] unselectedResIdArray = {R.drawable.red_nomal,
            R.drawable.green_nomal, R.drawable.blue_nomal
            , R.drawable.whilte_nomal, R.drawable.black_nomal};


    public void notifyFragmentData(int type, int index, CineEyeProRenderParams params) {

    }

    @Override
    protected int findLayoutIdBySelectedType(int type) {
        // Types not listed here leave id at 0. This includes the 0 that Bundle.getInt returns when
        // the key is missing from a non-null Bundle.
        int id = 0;
        switch (type) {
            case 3:
                id = R.layout.fragment_histogram;
                break;
            case 4:
                id = R.layout.fragment_waveform;
                break;
            case 5:
                id = R.layout.fragment_focusassist;
                break;
            case 2:
                id = R.layout.fragment_monochrome;
                break;
            case 9:
                id = R.layout.fragment_deformation;
                break;
            case 12:
                id = R.layout.fragment_jiugongge;
                break;
            case 6:
                id = R.layout.fragment_lut;
                break;
            case 11:
                id = R.layout.fragment_mark;
                break;
            case 7:
                id = R.layout.fragmet_zebra;
                break;
            case 13:
                id = R.layout.fragment_display;
                break;
            case 16:
                id = R.layout.fragment_superimposedimage;
                break;
            case 10:
                id = R.layout.fragment_audio;
                break;

        }
        return id;
    }

    @Override
    public int getInitType() {
        // Returns -1 when no arguments were set, which makes onCreateView skip inflation.
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getInt(ARG_SECTION_NUMBER1);
        }
        return -1;
    }

    public void setCineEyeProRenderParams(CineEyeProRenderParams cineEyeProRenderParams) {
        this.cineEyeProRenderParams = cineEyeProRenderParams;
    }

    public CineEyeProRenderParams getCineEyeProRenderParams() {
        return cineEyeProRenderParams;
    }

    // 设置单选按钮组默认的选中状态-id或者boolean
    protected void setRadioGroupDefaultSelected(RadioGroup masterSwitch, Object showValueId) {
        if (masterSwitch == null) {
            return;
        }
        // Every child is cast to RadioButton, so the group must hold only radio buttons.
        if (masterSwitch.getChildCount() > 0) {
            for (int i = 0; i < masterSwitch.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) masterSwitch.getChildAt(i);
                if (radioButton != null) {
                    // An Integer highlights only the child whose id matches and clears the rest. A
                    // Boolean gives every child the same state, so true highlights them all. A
                    // value of any other type changes nothing.
                    if (showValueId instanceof Integer) {
                        if (radioButton.getId() == (Integer) showValueId) {
                            radioButton.setBackgroundResource(R.drawable.fillet4);
                        } else {
                            radioButton.setBackgroundResource(0);
                        }
                    } else if (showValueId instanceof Boolean) {
                        if ((Boolean) showValueId) {
                            radioButton.setBackgroundResource(R.drawable.fillet4);
                        } else {
                            radioButton.setBackgroundResource(0);
                        }
                    }


                }
            }
        }

    }

    // 设置颜色选择按钮组默认的选中状态
    protected void setRadioGroupDefaultColorDrawResIdSelected(RadioGroup defaultColor, int resId) {
        if (defaultColor == null) {
            return;
        }
        if (defaultColor.getChildCount() > 0) {
            for (int i = 0; i < defaultColor.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) defaultColor.getChildAt(i);
                if (radioButton != null) {
                    // The matching child gets the selected drawable for its position and every
                    // other child gets the unselected one; backgrounds are cleared in both cases.
                    if (radioButton.getId() == Integer.valueOf(resId)) {
                        radioButton.setBackgroundResource(0);
                        radioButton.setButtonDrawable(selectedResIdArray[i]);
                    } else {
                        radioButton.setButtonDrawable(unselectedResIdArray[i]);
                        radioButton.setBackgroundResource(0);
                    }

                }
            }
        }
    }

    public boolean checkRadioGroupSystemCalls(RadioGroup group, int checkedId) {
        if (group == null) {
            return false;
        }
        //系统调用的check
        View viewById = group.findViewById(checkedId);
        // RadioGroup reports -1 when its check is cleared, and that case counts as a system call
        // before the lookup is consulted.
        if (checkedId == -1) {
            // 系统调用的
            return true;
        }
        if (viewById == null) {
            return false;
        }
        // A user tap leaves the button pressed while the listener runs, so a button that is not
        // pressed means code made the change. An id not found in the group returns false.
        return !viewById.isPressed();
    }

    // 检查master switch的触摸调用是系统调用还是手动调用
    public boolean checkSwitchSystemCalls(CompoundButton switchComp) {
        if (switchComp == null) {
            return false;
        }
        return !switchComp.isPressed();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds whatever was set before resume; if setCineEyeProRenderParams was never called, the
        // subclass receives null.
        bindRenderInfoToItemView(cineEyeProRenderParams);

    }

    protected abstract void bindRenderInfoToItemView(CineEyeProRenderParams cineEyeProRenderParams);

}
