/*
 * Builds a new IData for a type number from one of two fixed tables. Each entry carries a Chinese
 * display name, a boolean flag, and a list of name strings with the base name first and its
 * variants after. createIData2 covers 1 to 17 and createIData1 covers 1 to 16. The second table
 * has no vector chart entry, so from focus assist onward the same feature has a number one lower;
 * zebra, for example, is 8 in createIData2 and 7 in createIData1. Any other number, including 0
 * and negatives, yields null.
 */
package com.cyronex.andybain.common.DataManager;

import com.cyronex.andybain.common.data.IData;

import java.util.Arrays;

public class IDataFactory {
    /**
     * Names in this table give the first entry a "_default" suffix and the rest numbered or ratio
     * suffixes.
     */
    public static IData createIData2(int type) {
        switch (type) {
            case 1: {
                // Each call builds a new fixed-size list with Arrays.asList, so adding to or
                // removing from it throws UnsupportedOperationException.
                return new IData(1, "灰度", false, Arrays.asList("gray_default", "gray_1"));
            }

             case 2:{
              return   new IData(2, "单色", true, Arrays.asList("single_color_default", "single_color_1"));
            }

           case 3 :{
              return  new IData(3, "直方图", true, Arrays.asList("histogram_default", "histogram_1"));
           }

            case 4 :{
                return new IData(4, "波形图", true, Arrays.asList("waveform_default", "waveform_1"));
            }

            case  5:{
                return new IData(5, "矢量图", true, Arrays.asList("vectorchart_default", "vectorchart_1"));
            }

            case 6:{
                return new IData(6, "辅助对焦", true, Arrays.asList("focus_default", "focus_1"));
            }

            case 7:{
                return  new IData(7, "调色", true, Arrays.asList("look_default", "look_1"));
            }

            case 8:{
                return  new IData(8, "斑马纹", true, Arrays.asList("zebra_default", "zebra_1"));
            }

            case 9:{
                // Together with types 1, 15 and 16, this is one of the four entries in this table
                // whose flag is false.
                return   new IData(9, "伪彩色", false, Arrays.asList("false_color_default", "false_color_1"));
            }

            case  10:{
                // Seven names: the default, then six factors from 1.25 up to 2.
                return new IData(10, "变形宽荧屏", true, Arrays.asList("deformed_default", "deformed_1_25", "deformed_1_33", "deformed_1_5", "deformed_1_78", "deformed_1_8", "deformed_2"));
            }

            case 11:{
                return new IData(11,"音频",true,Arrays.asList("audio_default","audio_1"));
            }

            case 12 :{
                // Nine names: the default, then eight frame ratios from 2.35:1 down to 1:1.
                return new IData(12,"标记",true,Arrays.asList(
                        "mark_ratio_default", "mark_ratio_2_35_1","mark_ratio_1_85_1",
                        "mark_ratio_16_9", "mark_ratio_15_9","mark_ratio_14_9",
                        "mark_ratio_13_9", "mark_ratio_4_3", "mark_ratio_1_1"));
            }

            case 13:{
                return new IData(13,"九宫格",true,Arrays.asList( "nine_grid_default", "nine_grid_1"));
            }

            case 14:{
                return new IData(14,"显示设置",true,Arrays.asList( "display_default", "display_1"));
            }

            case 15:{
                return new IData(15,"左右镜像",false,Arrays.asList("mirror_default", "mirror_1"));
            }

            case 16:{
                return new IData(16,"屏幕截图",false,Arrays.asList( "screen_shot_default", "screen_shot_1"));
            }

            case 17:{
                return new IData(17,"屏幕叠图",true,Arrays.asList("overlay_default", "overlay_1"));
            }

            // Callers must handle null for any number outside 1 to 17.
            default:
                return null;
        }
    }


    /**
     * Names in this table carry a "monitor_" prefix, and the same four features as in createIData2
     * have a false flag, here at 1, 8, 14 and 15.
     */
    public static IData createIData1(int type) {
        switch (type) {
            case 1: {
                return new IData(1, "灰度", false, Arrays.asList("monitor_grayscale", "monitor_grayscale1"));
            }

            case 2:{
                return   new IData(2, "单色", true, Arrays.asList("monitor_monochrome", "monitor_monochromeb"));
            }

            case 3 :{
                return  new IData(3, "直方图", true, Arrays.asList("monitor_histogram", "monitor_histogram1"));
            }

            case 4 :{
                return new IData(4, "波形图", true, Arrays.asList("monitor_waveform", "monitor_waveform1"));
            }

            // The one-lower numbering begins here: focus assist is 5 in this table but 6 in
            // createIData2.
            case 5:{
                return new IData(5, "辅助对焦", true, Arrays.asList("monitor_focusassist", "monitor_focusassist1"));
            }

            case 6:{
                return  new IData(6, "调色", true, Arrays.asList("monitor_lut", "monitor_lut1"));
            }

            case 7:{
                return  new IData(7, "斑马纹", true, Arrays.asList("monitor_zebra", "monitor_zebra1"));
            }

            case 8:{
                return   new IData(8, "伪彩色", false, Arrays.asList("monitor_falsecolor", "monitor_falsecolor1"));
            }

            case  9:{
                // Same seven-name layout as type 10 in createIData2.
                return new IData(9, "变形宽荧屏", true, Arrays.asList( "monitor_anamorphic", "monitor_anamorphic_x1_25",
                        "monitor_anamorphic_x1_33", "monitor_anamorphic_x1_5", "monitor_anamorphic_x1_78","monitor_anamorphic_x1_8","monitor_anamorphic_x2"));
            }

            case 10:{
                return new IData(10,"音频",true,Arrays.asList("monitor_audio","monitor_audio1"));
            }

            case 11 :{
                return new IData(11,"标记",true,Arrays.asList(
                        "monitor_mark", "monitor_mark2_35_1","monitor_mark1_85_1",
                        "monitor_mark16_9", "monitor_mark15_9","monitor_mark14_9",
                        "monitor_mark13_9", "monitor_mark4_3", "monitor_mark1_1"));
            }

            case 12:{
                return new IData(12,"九宫格",true,Arrays.asList( "monitor_jiugongge", "monitor_jiugongge1"));
            }

            case 13:{
                return new IData(13,"显示设置",true,Arrays.asList( "monitor_display", "monitor_display1"));
            }

            case 14:{
                return new IData(14,"左右镜像",false,Arrays.asList("monitor_lr_mirror", "monitor_lr_mirror1"));
            }

            case 15:{
                return new IData(15,"屏幕截图",false,Arrays.asList( "monitor_screenshot", "monitor_screenshot1"));
            }

            case 16:{
                return new IData(16,"屏幕叠图",true,Arrays.asList("monitor_imagetexture", "monitor_imagetexture1"));
            }


            // Callers must handle null for any number outside 1 to 16.
            default:
                return null;
        }
    }
}
