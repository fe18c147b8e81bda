/*
 * Panel base for a second set of layouts. It reads its type from the section_number argument and
 * inflates the matching layout. Once the view is attached, it resizes the view per type and clips
 * a ScrollView root to a rounded outline. It can hold CineEyeProRenderParams,
 * CineViewRenderUIParams1 or both, and onResume binds each one that is set. It also listens for
 * language changes to swap the view's fonts, and its radio-group helpers mark the selected item
 * with a text colour and a background.
 */
package com.cyronex.andybain.common.fragment2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.activity.ui.CineViewRenderUIParams1;
import com.cyronex.andybain.cineeyeversion1.CineEye3Client.FontUtils;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

public abstract class BaseFragment2 extends BaseFragment implements LocaleLanguageUtils.OnLanguageChangedListener {

    protected static final String ARG_SECTION_NUMBER = "section_number";
    private static final String Tag = "BaseFragment1";

    private CineEyeProRenderParams cineEyeProRenderParams;
    private CineViewRenderUIParams1 uiParams1;

    /**
     * The CineViewRenderUIParams1 overload of notifyFragmentData; like the inherited one, it does
     * nothing unless a subclass overrides it.
     */
    public void notifyFragmentData(int type, int index, CineViewRenderUIParams1 params) {

    }

    @Override
    public void notifyFragmentData(int type, int index, CineEyeProRenderParams params) {

    }

    @Override
    protected int findLayoutIdBySelectedType(int type) {
        // Thirteen types map to layouts. Unlisted types leave id at 0, as does the 0 that
        // Bundle.getInt returns when the key is absent.
        int id = 0;
        switch (type) {
            case 3:
                id = R.layout.fragment_histogram3;
                break;
            case 4:
                id = R.layout.fragment_waveform3;
                break;
            case 5:
                id = R.layout.fragment_waveform4;
                break;
            case 6:
                id = R.layout.fragment_focusassist2;
                break;
            case 2:
                id = R.layout.fragment_monochrome2;
                break;
            case 10:
                id = R.layout.fragment_deformation2;
                break;
            case 13:
                id = R.layout.fragment_jiugongge2;
                break;
            case 7:
                id = R.layout.fragment_lut2;
                break;
            case 12:
                id = R.layout.fragment_mark2;
                break;
            case 8:
                id = R.layout.fragmet_zebra2;
                break;
            case 14:
                id = R.layout.fragment_display2;
                break;
            case 17:
                id = R.layout.fragment_superimposedimage2;
                break;
            case 11:
                id = R.layout.fragment_audio2;
                break;

        }
        return id;
    }

    @Override
    public int getInitType() {
        // Returns -1 when there are no arguments, which makes onCreateView skip inflation.
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getInt(ARG_SECTION_NUMBER);
        }
        return -1;
    }

    public void setCineEyeProRenderParams(CineEyeProRenderParams cineEyeProRenderParams) {
        this.cineEyeProRenderParams = cineEyeProRenderParams;
    }

    public void setCineViewRenderParams(CineViewRenderUIParams1 uiParams) {
        this.uiParams1 = uiParams;
    }

    public CineEyeProRenderParams getCineEyeProRenderParams() {
        return cineEyeProRenderParams;
    }

    public CineViewRenderUIParams1 getCineViewRenderParams1() {
        return uiParams1;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 需要动态设置scrollview的高度
        if (view != null) {
            // Posted to the view's message queue, so resizing and clipping run after the view is
            // attached rather than while it is being created.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // 根据type动态设置scrollview的高度
                    updateHeightByType(getType(), view);
                    // Only a ScrollView root gets rounded clipping; any other root is only
                    // resized.
                    if (view instanceof ScrollView) {
                        ScrollView scrollView = (ScrollView) view;
                        // 圆角裁剪
                        scrollView.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                // Outline-based clipping only exists from API 21, so older devices
                                // keep the plain rectangular bounds.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    // The rectangle starts 20 px above the view with a radius of
                                    // 10. The top corners therefore fall outside the view and stay
                                    // square, while the bottom corners are rounded by 10 px.
                                    outline.setRoundRect(0, -20,
                                            view.getWidth(), view.getHeight(), 10);
                                }
                            }
                        });
                        // 将“切除”动作应用到View上
                        ((ScrollView) view).setClipToOutline(true);
                    }
                }
            });
        }
    }

    /**
     * 根据类型更新view的高度
     */
    private void updateHeightByType(int type, View view) {
        // Heights per type are 200, 400 or 500 px; types 11 and 12, for example, get 500. Unlisted
        // types keep their current height, but the params are still reapplied.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        switch (type) {
            case 3:
                layoutParams.height = getTypeSize(400);

                break;
            case 4:
                layoutParams.height = getTypeSize(400);

                break;
            case 5:
                layoutParams.height = getTypeSize(200);

                break;
            case 6:
                layoutParams.height = getTypeSize(400);

                break;
            case 2:
                layoutParams.height = getTypeSize(200);

                break;
            case 10:
                layoutParams.height = getTypeSize(200);

                break;
            case 13:
                layoutParams.height = getTypeSize(400);

                break;
            case 7:
                layoutParams.height = getTypeSize(400);
                break;
            case 12:
                layoutParams.height = getTypeSize(500);

                break;
            case 8:
                layoutParams.height = getTypeSize(200);

                break;
            case 14:
                layoutParams.height = getTypeSize(400);

                break;
            case 17:
                layoutParams.height = getTypeSize(400);

                break;
            case 11:
                layoutParams.height = getTypeSize(500);

                break;

        }
        // setLayoutParams requests a new layout, so the changed height takes effect.
        view.setLayoutParams(layoutParams);
    }

    private int getTypeSize(int size) {
        // Without an activity the height falls back to 700, whatever size was asked for. Otherwise
        // COMPLEX_UNIT_PX returns size unchanged, so getTypeSize(400) gives 400 px.
        if (getActivity() == null) {
            return 700;
        } else {
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    size, getActivity().getResources().getDisplayMetrics());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration needs a context. Because the listener is this fragment, onChangeToChinese
        // and onChangeToNonChinese run when the language changes.
        if (getContext() == null) {
            return;
        }
        LocaleLanguageUtils.getInstance().setOnLanguageChangedListener(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each params object is bound only when it is set. A fragment holding both gets two bind
        // calls, with CineEyeProRenderParams first.
        if (cineEyeProRenderParams != null) {
            bindRenderInfoToItemView(cineEyeProRenderParams);
        }
        if (uiParams1 != null) {
            bindRenderInfoToItemView(uiParams1);
        }

    }

    /**
     * Returns true for a cleared check (-1) or when the checked button is not pressed, meaning
     * code rather than a touch changed it. Returns false for a null group or an id not in the
     * group.
     */
    public boolean checkRadioGroupSystemCalls(RadioGroup group, int checkedId) {
        if (group == null) {
            return false;
        }
        //系统调用的check
        View viewById = group.findViewById(checkedId);
        if (checkedId == -1) {
            // 系统调用的
            return true;
        }
        if (viewById == null) {
            return false;
        }
        return !viewById.isPressed();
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
                    // In the Integer case the buttons are also checked or unchecked, so only the
                    // matching one ends up checked. The Boolean case only restyles every child
                    // alike and leaves the checked state as it was.
                    if (showValueId instanceof Integer) {
                        if (radioButton.getId() == (Integer) showValueId) {
                            radioButton.setTextColor(Color.parseColor("#FFFFFF"));
                            radioButton.setBackgroundResource(R.drawable.radio_selected_bg);
                            radioButton.setChecked(true);
                        } else {
                            radioButton.setTextColor(Color.parseColor("#CCCCCC"));
                            radioButton.setBackgroundResource(0);
                            radioButton.setChecked(false);
                        }
                    } else if (showValueId instanceof Boolean) {
                        if ((Boolean) showValueId) {
                            radioButton.setTextColor(Color.parseColor("#FFFFFF"));
                            radioButton.setBackgroundResource(R.drawable.radio_selected_bg);
                        } else {
                            radioButton.setTextColor(Color.parseColor("#CCCCCC"));
                            radioButton.setBackgroundResource(0);
                        }
                    }
                }
            }
        }

    }

    // 设置颜色选择按钮组默认的选中状态cineview
    protected void setRadioGroupDefaultColorDrawResIdSelected(RadioGroup defaultColor, int resId) {
        if (defaultColor == null) {
            return;
        }
        if (defaultColor.getChildCount() > 0) {
            for (int i = 0; i < defaultColor.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) defaultColor.getChildAt(i);
                if (radioButton != null) {
                    // Only restyles the buttons: the child whose id equals resId gets the selected
                    // text colour and background, and all others get the unselected colour and no
                    // background. Checked state is left untouched.
                    if (radioButton.getId() == Integer.valueOf(resId)) {
                        radioButton.setTextColor(Color.parseColor("#FFFFFF"));
                        radioButton.setBackgroundResource(R.drawable.radio_selected_bg);
                    } else {
                        radioButton.setTextColor(Color.parseColor("#CCCCCC"));
                        radioButton.setBackgroundResource(0);
                    }

                }
            }
        }
    }


    @Override
    public void onChangeToChinese(Context context) {
        // Fonts are replaced across the whole view tree, so nothing happens while the fragment has
        // no view.
        if (getView() == null) {
            return;
        }
        // For Chinese, fonts switch to the sans_serif_medium family; onChangeToNonChinese instead
        // loads the NON_Chinese_Only font path from assets.
        FontUtils.getInstance().replaceFontFromFamily(getView(), FontUtils.FamilyName.sans_serif_medium.getName(), 0);

    }

    @Override
    public void onChangeToNonChinese(Context context) {
        if (getView() == null) {
            return;
        }
        FontUtils.getInstance().replaceFontFromAsset(getView(), FontUtils.FontPath.NON_Chinese_Only.getPath());

    }

    /**
     * Subclasses must bind CineEyeProRenderParams, while the CineViewRenderUIParams1 overload
     * below does nothing unless it is overridden.
     */
    protected abstract void bindRenderInfoToItemView(CineEyeProRenderParams cineEyeProRenderParams);

    public void bindRenderInfoToItemView(CineViewRenderUIParams1 uiParams1) {

    }
}
