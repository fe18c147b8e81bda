/*
 * Translates between a settings page's stored values and the Android view ids of its option
 * controls, keyed by an integer setting index. findIndexById and the two findViewIdByIndex
 * overloads convert between a selected control's id and its option position or on/off value.
 * findIndexByProgress and findProgressByIndex convert between an integer slider progress and a
 * float setting value. Every method is static and keeps no state, so calls may come in any order.
 * For most indexes a value produced in one direction maps back to the same control or progress in
 * the other, so a change to one mapping generally needs the matching change in its counterpart.
 */
package com.cyronex.andybain.common.fragment2;

import android.util.Log;

import com.telvobex.uvctransmission.R;

public class PageViewConvertUtil {
    private static final String Tag = "PageViewConvertUtil";


    /**
     * Returns a boxed Integer: the position of viewId inside the option group chosen by index, or
     * 1/0 for on/off pairs. Groups 1 to 10 have no default, so an unmatched id is also tried
     * against every later group down to 13. Because of this, index 1 with R.id.f_wave_bigSzie
     * returns 0 from the index 7 group.
     */
    public static Object findIndexById(int index, int viewId) {
        switch (index) {
            // 1 ~ 13 未匹配时依次落入下一分支继续查找
            case 1:
                switch (viewId) {
                    case  R.id.mo_R:
                        return 0;
                    case  R.id.mo_G:
                        return 1;
                    case  R.id.mo_B:
                        return 2;
                }
            case 2:
                switch (viewId) {
                    case R.id.f_hgm_ligjt:
                        return 0;
                    case R.id.f_hgm_RGB_fen:
                        return 1;
                    case R.id.f_hgm_RGB_he:
                        return 2;
                }
            case 3:
                switch (viewId) {
                    case R.id.f_ghm_bigSzie:
                        return 0;
                    case R.id.f_hgm_midSize:
                        return 1;
                    case R.id.f_hgm_SmaSize:
                        return 2;
                }
            case 4:
                switch (viewId) {
                    case R.id.f_hgm_leftAbove:
                        return 0;
                    case R.id.f_ghm_rightAbove:
                        return 1;
                    case R.id.f_ghm_leftXia:
                        return 2;
                    case R.id.f_ghm_rightXia:
                        return 3;
                    case R.id.f_ghm_center:
                        return 4;
                }
            case 6:
                switch (viewId) {
                    case R.id.f_wave_ligjt:
                        return 0;
                    case R.id.f_wave_RGB_fen:
                        return 1;
                    case R.id.f_wave_RGB_he:
                        return 2;
                }
            case 7:
                switch (viewId) {
                    case R.id.f_wave_bigSzie:
                        return 0;
                    case R.id.f_wave_midSize:
                        return 1;
                    case R.id.f_wave_SmaSize:
                        return 2;
                }
            case 8:
                switch (viewId) {
                    case R.id.f_wave_left_above:
                        return 0;
                    case R.id.f_wave_right_above:
                        return 1;
                    case R.id.f_wave_left_xia:
                        return 2;
                    case R.id.f_wave_right_xia:
                        return 3;
                    case R.id.f_wave_center:
                        return 4;
                }
            case 10:
                switch (viewId) {
                    case R.id.f_fat_fColor_R:
                        return 0;
                    case R.id.f_fat_fColor_G:
                        return 1;
                    case R.id.f_fat_fColor_B:
                        return 2;
                    case R.id.f_fat_fColor_W:
                        return 3;
                }
            // Ends the cascade from groups 1 to 10. Any id still unmatched here returns 0, the
            // same value as the first option of those groups.
            case 13: {//3D LUT 开关
                switch (viewId) {
                    case R.id.f_lut_cude_switch_on:
                        return 1;
                    case R.id.f_lut_cude_switch_off:
                        return 0;
                }
                return 0;
            }
            // Same shape as group 13: on gives 1, and off or an unmatched id gives 0.
            case 15:{
                switch (viewId) {
                    case R.id.f_lut_idl_switch_on:
                        return 1;
                    case R.id.f_lut_idl_switch_off:
                        return 0;
                }
                return 0;
            }
            case 17://DFA可选倍率
                switch (viewId) {
                    // Positions 0 to 6 follow the order of the listed ratios. An unmatched id
                    // gives 0, the same as the first ratio.
                    case R.id.f_dfa_1:
                        return 0;

                    case R.id.f_dfa_1_25:
                        return 1;

                    case R.id.f_dfa_1_33:
                        return 2;

                    case R.id.f_dfa_1_5:
                        return 3;

                    case R.id.f_dfa_1_78:
                        return 4;

                    case R.id.f_dfa_1_8:
                        return 5;
                    case R.id.f_dfa_2: {
                        return 6;
                    }
                }
                return 0;
            case 18:
                switch (viewId) {
                    case R.id.f_sound_local_left:
                        return 0;
                    case R.id.f_sound_local_right:
                        return 1;
                }
                return 0;
            case 34://超分图片设置
                switch (viewId) {
                    case R.id.f_sup_img_switch_on:
                        return 1;
                    case R.id.f_sup_img_switch_off:
                        return 0;
                }
                return 0;
            // Left gives 1 and right gives 2. Any other id, including the stereo control, falls to
            // 0, and findViewIdByIndex maps option 0 back to the stereo control.
            case 35:
                switch (viewId) {
                    case R.id.f_channel_type_left:
                        return 1;
                    case R.id.f_channel_type_rihgt:
                        return 2;
                }
                return 0;
            case 20://中心标记开关
                switch (viewId) {
                    case R.id.f_mark_centerSwitch_on:
                        return 1;
                    case R.id.f_mark_centerSwitch_off:
                        return 0;
                }
                return 0;
            case 21://center line标记
                switch (viewId) {
                    case R.id.f_mark_width_2:
                        return 0;

                    case R.id.f_mark_width_4:
                        return 1;

                    case R.id.f_mark_width_6:
                        return 2;

                    case R.id.f_mark_width_8:
                        return 3;
                }
                return 0;
            case 22: {//安全框
                switch (viewId) {
                    case R.id.f_mark_anquan_96:
                        return 0;
                    case R.id.f_mark_anquan_93:
                        return 1;
                    case R.id.f_mark_anquan_90:
                        return 2;
                    case R.id.f_mark_anquan_88:
                        return 3;
                    case R.id.f_mark_anquan_85:
                        return 4;
                    case R.id.f_mark_anquan_80:
                        return 5;
                }
                // Unlike most groups, an unmatched id yields -1 here. findViewIdByIndex turns any
                // option outside 0 to 5, including -1, into R.id.f_mark_anquan_off, so the off
                // control is represented by -1.
                return -1;
            }
            // Only the anquan_it control is matched here. Any other id goes through the Bi group,
            // so index 23 can also return a Bi position from 0 to 7, or -1.
            case 23:{
                switch (viewId){
                    case R.id.f_mark_anquan_it:
                        return 0;
                }
                // 未匹配时落入 Bi 标记查找
            }
            case 24: {//Bi标记
                switch (viewId) {
                    case R.id.f_mark_bi_235:
                        return 0;
                    case R.id.f_mark_bi_185:
                        return 1;
                    case R.id.f_mark_bi_16:
                        return 2;
                    case R.id.f_mark_bi_15:
                        return 3;
                    case R.id.f_mark_bi_14:
                        return 4;
                    case R.id.f_mark_bi_13:
                        return 5;
                    case R.id.f_mark_bi_4:
                        return 6;
                    case R.id.f_mark_bi_1:
                        return 7;
                }
                return -1;
            }
            case 25:{
                switch (viewId){
                    case R.id.f_mark_bi_it:
                        return 0;
                }
                // break leaves the outer switch and reaches the throw below, so index 25 with any
                // id other than bi_it throws instead of returning a default.
                break;
            }
            // Five colours map to positions 0 to 4. An unmatched id gives 0, the position of the R
            // control.
            case 27: {// 截角标记颜色

                switch (viewId) {

                    case R.id.f_mark_color_R:
                        return 0;
                    case R.id.f_mark_color_G:
                        return 1;
                    case R.id.f_mark_color_B:
                        return 2;
                    case R.id.f_mark_color_W:
                        return 3;
                    case R.id.f_mark_color_H:
                        return 4;

                }
                return 0;
            }
            // Like group 27 but with four colours and no H control. An unmatched id gives 0.
            case 28:{
                switch (viewId){
                    case R.id.f_jiu_color_R:
                        return 0;
                    case R.id.f_jiu_color_G:
                        return 1;
                    case R.id.f_jiu_color_B:
                        return 2;
                    case R.id.f_jiu_color_W:
                        return 3;
                }
                return 0;
            }
            // Widths 2, 4, 6 and 8 map to positions 0 to 3. An unmatched id gives the position of
            // width 2.
            case 29:{//截角标记宽度
                switch (viewId){
                    case R.id.f_jiu_width_2:
                        return 0;
                    case R.id.f_jiu_width_4:
                        return 1;
                    case R.id.f_jiu_width_6:
                        return 2;
                    case  R.id.f_jiu_width_8:
                        return 3;
                }
                return 0;
            }
            // Limited range gives 0 and full range gives 1, matching the isChecked overload of
            // findViewIdByIndex, where checked selects full range.
            case 30: {//色彩范围配置
                switch (viewId) {

                    case R.id.f_dpy_limited_range:
                        return 0;
                    case R.id.f_dpy_full_range:
                        return 1;

                }
                return 0;
            }

        }
        // Reached by any index without a case (for example 5, 11 or 19) and by the break in group
        // 25. The message reports viewId, not index.
        throw new IllegalStateException("Unexpected value: " + viewId);
    }

    /**
     * Returns a boxed Float. For the grouped indexes the progress is scaled linearly by one
     * hundredth, so progress 75 gives 0.75f. The float division keeps the fraction, where integer
     * division would give 0.
     */
    public static Object findIndexByProgress(int index, int progress) {

        switch (index) {
            case 5:
                //暗部强度
            case 9:
                // 伽马值选择 :
            case 19:
            case 16:
            case 26:
            case 33:
                return progress / 100.f;
            case 31:
                // Scales by 255, so progress 255 gives 1.0f and progress 51 gives about 0.2f.
                return progress / 255.f;
            case 11:
                // An inverted scale centred on 1.0. Progress 0 gives 1.5, 50 gives 1.0 and 100
                // gives 0.5. The float quotient is added to the double 0.5 and cast back to float.
                return (float) (0.5 + ((100 - progress) / 100.f));
        }
        // Any other index, including those whose values are option positions, yields 0.0f.
        return 0.f;
    }


    /**
     * Returns a boxed 0 for every index and either isChecked value, since the switch has only a
     * default branch.
     */
    public static Object findIndexByIsChecked(int index, boolean isChecked) {
        switch (index) {

            default:
                return 0;
        }

    }

    /**
     * Maps an option position back to the id of the control to select. In most groups the default
     * branch returns the first control, so an out-of-range option selects that control. The
     * exceptions are groups 3, 7, 8, 22, 24, 34 and 35, noted below. An index without a case
     * returns 0 instead of an id.
     */
    public static int findViewIdByIndex(int index, int option) {

        switch (index) {

            case 1:
                switch (option) {
                    case 1:
                        return R.id.mo_G;
                    case 2:
                        return R.id.mo_B;
                    default:
                        return R.id.mo_R;

                }
            case 2:
                switch (option) {
                    case 1:
                        return R.id.f_hgm_RGB_fen;
                    case 2:
                        return R.id.f_hgm_RGB_he;
                    default:
                        return R.id.f_hgm_ligjt;
                }

            // Option 0 is explicit here, and option 2, larger values and negatives all select the
            // small size. Group 7 uses the same layout.
            case 3:
                switch (option) {
                    case 0:
                        return R.id.f_ghm_bigSzie;
                    case 1:
                        return R.id.f_hgm_midSize;
                    default:
                        return R.id.f_hgm_SmaSize;
                }
            case 4:
                switch (option) {
                    case 1:
                        return R.id.f_ghm_rightAbove;
                    case 2:
                        return R.id.f_ghm_leftXia;
                    case 3:
                        return R.id.f_ghm_rightXia;
                    case 4:
                        return R.id.f_ghm_center;
                    default:
                        return R.id.f_hgm_leftAbove;

                }
            case 6:
                switch (option) {
                    case 1:
                        return R.id.f_wave_RGB_fen;
                    case 2:
                        return R.id.f_wave_RGB_he;
                    default:
                        return R.id.f_wave_ligjt;

                }
            case 7: {
                switch (option) {
                    case 0:
                        return R.id.f_wave_bigSzie;
                    case 1:
                        return R.id.f_wave_midSize;
                    default:
                        return R.id.f_wave_SmaSize;
                }

            }
            // Option 1 has no case. It is served by the default, which returns right_above, so any
            // out-of-range option also selects right_above rather than the first control.
            case 8: {
                switch (option) {
                    case 0:
                        return R.id.f_wave_left_above;
                    case 2:
                        return R.id.f_wave_left_xia;
                    case 3:
                        return R.id.f_wave_right_xia;
                    case 4:
                        return R.id.f_wave_center;
                    default:
                        return R.id.f_wave_right_above;

                }
            }
            case 10: {
                switch (option) {
                    case 1:
                        return R.id.f_fat_fColor_G;
                    case 2:
                        return R.id.f_fat_fColor_B;
                    case 3:
                        return R.id.f_fat_fColor_W;
                    default:
                        return R.id.f_fat_fColor_R;

                }
            }
            case 17: {//DFA可选倍率
                switch (option) {
                    case 1:
                        return R.id.f_dfa_1_25;
                    case 2:
                        return R.id.f_dfa_1_33;
                    case 3:
                        return R.id.f_dfa_1_5;
                    case 4:
                        return R.id.f_dfa_1_78;
                    case 5:
                        return R.id.f_dfa_1_8;
                    case 6:
                        return R.id.f_dfa_2;
                    default:
                        return R.id.f_dfa_1;
                }
            }
            case 18: {
                switch (option) {
                    case 1:
                        return R.id.f_sound_local_right;
                    default:
                        return R.id.f_sound_local_left;
                }
            }
            case 22: {//安全框
                switch (option) {
                    case 0:
                        return R.id.f_mark_anquan_96;
                    case 1:
                        return R.id.f_mark_anquan_93;
                    case 2:
                        return R.id.f_mark_anquan_90;
                    case 3:
                        return R.id.f_mark_anquan_88;
                    case 4:
                        return R.id.f_mark_anquan_85;
                    case 5:
                        return R.id.f_mark_anquan_80;
                }



                // Any option other than 0 to 5, including the -1 produced by findIndexById,
                // selects the off control.
                return R.id.f_mark_anquan_off;

            }
            // Any option other than 0 goes through the Bi mapping below. Option 1 selects bi_185,
            // and an option above 7 selects bi_off.
            case 23:{
                if (option == 0) {
                    return R.id.f_mark_anquan_it;
                }
                // 其余值落入 Bi 标记
            }
            case 24: {//Bi标记
                switch (option) {
                    case 0:
                        return R.id.f_mark_bi_235;
                    case 1:
                        return R.id.f_mark_bi_185;
                    case 2:
                        return R.id.f_mark_bi_16;
                    case 3:
                        return R.id.f_mark_bi_15;
                    case 4:
                        return R.id.f_mark_bi_14;
                    case 5:
                        return R.id.f_mark_bi_13;
                    case 6:
                        return R.id.f_mark_bi_4;
                    case 7:
                        return R.id.f_mark_bi_1;
                }

                // Options outside 0 to 7, including the -1 from findIndexById, select the Bi off
                // control.
                return R.id.f_mark_bi_off;
            }
            // The option is ignored; index 25 always selects the bi_it control.
            case 25:
                return R.id.f_mark_bi_it;
            case 27: {
                switch (option) {
                    case 1:
                        return R.id.f_mark_color_G;
                    case 2:
                        return R.id.f_mark_color_B;
                    case 3:
                        return R.id.f_mark_color_W;

                    case 4:
                        return R.id.f_mark_color_H;
                    default:
                        return R.id.f_mark_color_R;
                }
            }
            case 28: {// 截角标记颜色
                switch (option) {
                    case 1:
                        return R.id.f_jiu_color_G;
                    case 2:
                        return R.id.f_jiu_color_B;
                    case 3:
                        return R.id.f_jiu_color_W;
                    default:
                        return R.id.f_jiu_color_R;

                }
            }
            case 29: {//截角标记宽度
                switch (option) {
                    case 1:
                        return R.id.f_jiu_width_4;
                    case 2:
                        return R.id.f_jiu_width_6;
                    case 3:
                        return R.id.f_jiu_width_8;
                    default:
                        return R.id.f_jiu_width_2;

                }
            }
            // Option 0 selects the on control and 1 the off control. Other options go through the
            // width mapping: 2 gives width_6, 3 gives width_8, and everything else gives width_2.
            case 20://中心标记
                switch (option) {
                    case 0:
                        return R.id.f_mark_centerSwitch_on;
                    case 1:
                        return R.id.f_mark_centerSwitch_off;

                }
                // 其余值落入 center line 标记
            case 21: {// center line标记
                switch (option) {
                    case 1:
                        return R.id.f_mark_width_4;
                    case 2:
                        return R.id.f_mark_width_6;
                    case 3:
                        return R.id.f_mark_width_8;
                    default:
                        return R.id.f_mark_width_2;

                }
            }
            case 35:{
                switch (option) {
                    case 0:
                        return R.id.f_channel_type_stereo;
                    case 1:
                        return R.id.f_channel_type_left;
                    case 2:
                        return R.id.f_channel_type_rihgt;

                }
                // Options other than 0 to 2 return 0 rather than a control id.
                return 0;
            }
            // Option 0 selects on and option 1 off. Any other option returns 0.
            case 34: {// 超分开关
                switch (option) {

                    case 0:
                        return R.id.f_sup_img_switch_on;
                    case 1:
                        return R.id.f_sup_img_switch_off;

                }
                return 0;
            }


        }
        // Reached by indexes without a case here, such as 13, 15 and 30. Those are handled by the
        // boolean overload.
        return 0;
    }

    /**
     * For each on/off setting, returns the on control's id when isChecked is true and the off
     * control's id when it is false. For index 30, checked selects full range and unchecked
     * selects limited range.
     */
    public static int findViewIdByIndex(int index, boolean isChecked) {
        switch (index) {
            case 13: {//3D LUT 开关
                if (isChecked) {
                    return R.id.f_lut_cude_switch_on;
                }
                return R.id.f_lut_cude_switch_off;
            }
            case 15: {
                if (isChecked) {
                    return R.id.f_lut_idl_switch_on;
                }
                return R.id.f_lut_idl_switch_off;
            }
            case 30: {//色彩范围配置
                if (isChecked) {
                    return R.id.f_dpy_full_range;
                }
                return R.id.f_dpy_limited_range;
            }
            case 20: {//中心标记
                if (isChecked) {
                    return R.id.f_mark_centerSwitch_on;
                }
                return R.id.f_mark_centerSwitch_off;
            }
            case 34: {//超分设置开关设置
                if (isChecked) {
                    return R.id.f_sup_img_switch_on;
                }
                return R.id.f_sup_img_switch_off;

            }
            default:
                // Any other index logs a debug line under the tag "devuser" and returns 0 instead
                // of an id.
                Log.d("devuser", "findViewIdByIndex: default");
                return 0;
        }
    }

    /**
     * The reverse of findIndexByProgress: turns a float setting back into a boxed Integer
     * progress. Most cases truncate through an int cast, so 0.755 gives 75. A product that lands
     * just under a whole number drops to the step below.
     */
    public static Object findProgressByIndex(int index, float value) {
        switch (index) {

            case 33:{
                    return (int)(value*100f);

            }
            case 26: {
                return (int) (value * 100f);
            }
            case 31: {
                // Scales by 255 and truncates, so 1.0 gives 255 and 0.5 gives 127, because 127.5
                // is cut down.
                return (int) (value * 255f);
            }
            // Unlike the truncating cases, 0.299 gives 30 here, where a plain cast would give 29.
            case 19:
                // Scaled back to progress in hundredths, rounded to the nearest step.
                return Math.round(value * 100f);
            case 5://暗部强度
            case 9:  // 伽马值选择 :
            case 16: {

                return (int) (value * 100f);

            }
            // Math.round on a double yields a long, hence the cast to int. Nothing clamps the
            // value, so 2.0 gives -50 and 0.0 gives 150.
            case 11: {
                // Inverse of index 11 in findIndexByProgress: 0.5 gives 100, 1.0 gives 50, and 1.5
                // gives 0. The value is computed in double and rounded to the nearest step.
                return (int) Math.round(100 - ((value - 0.5) * 100));


            }

            // Indexes whose values are option positions or switch states, such as 1 or 13, yield
            // progress 0.
            default:
                return 0;

        }
    }
}
