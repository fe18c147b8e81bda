/*
 * Builds a fixed catalogue of sixteen monitor functions. Each index from 1 to 16 yields a new
 * IData holding that same number, a Chinese label, a boolean flag and a list of name strings. Any
 * other index yields null. Each call creates a fresh object and fresh list, so separate calls
 * never share an instance.
 */
package com.fendavik.activity.UIView.view.model;

import com.cyronex.andybain.common.data.IData;

import java.util.Arrays;

/*
 * 用户的功能数据
 * */
public class IDataFactory {
    public static IData createIData(int index) {
        // Indexes start at 1, so 0 or a negative value reaches the end and returns null; callers
        // must check the result.
        switch (index) {
            case 1:
                // The first argument repeats the case index, so an IData's number always matches
                // the index it came from. Only indexes 1, 8, 14 and 15 pass false as the third
                // argument.
                return new IData(1, "灰度", false
                        , Arrays.asList("monitor_grayscale", "monitor_grayscale1"));
            case 2:
                // Most entries carry exactly two names: one without a suffix, then one ending in
                // "1" or "b".
                return new IData(2, "单色", true
                        , Arrays.asList("monitor_monochrome", "monitor_monochromeb"));
            case 3:
                return new IData(3, "直方图", true
                        , Arrays.asList("monitor_histogram", "monitor_histogram1"));
            case 4:
                return new IData(4, "波形图", true
                        , Arrays.asList("monitor_waveform", "monitor_waveform1"));
            case 5:
                return new IData(5, "辅助对焦", true
                        , Arrays.asList("monitor_focusassist", "monitor_focusassist1"));
            case 6:
                return new IData(6, "调色", true
                        , Arrays.asList("monitor_lut", "monitor_lut1"));
            case 7:
                return new IData(7, "斑马纹", true
                        , Arrays.asList("monitor_zebra", "monitor_zebra1"));
            case 8:
                return new IData(8, "伪彩色", false
                        , Arrays.asList("monitor_falsecolor", "monitor_falsecolor1"));
            case 9:
                // This entry carries seven names: the unsuffixed one, then six variants suffixed
                // from x1_25 to x2.
                return new IData(9, "变形宽荧屏", true
                        , Arrays.asList("monitor_anamorphic", "monitor_anamorphic_x1_25", "monitor_anamorphic_x1_33",
                                "monitor_anamorphic_x1_5", "monitor_anamorphic_x1_78", "monitor_anamorphic_x1_8", "monitor_anamorphic_x2" ));
            case 10:
                return new IData(10, "音频", true
                        , Arrays.asList("monitor_audio", "monitor_audio1"));
            case 11:
                // This entry carries nine names: the unsuffixed one, then eight variants suffixed
                // from 2_35_1 to 1_1.
                return new IData(11, "标记", true
                        , Arrays.asList("monitor_mark"
                                , "monitor_mark2_35_1", "monitor_mark1_85_1", "monitor_mark16_9", "monitor_mark15_9", "monitor_mark14_9"
                                , "monitor_mark13_9", "monitor_mark4_3", "monitor_mark1_1"));
            case 12:
                return new IData(12, "九宫格", true
                        , Arrays.asList("monitor_jiugongge", "monitor_jiugongge1"));
            case 13:
                return new IData(13, "显示设置", true
                        , Arrays.asList("monitor_display", "monitor_display1"));
            case 14:
                return new IData(14, "左右镜像", false
                        , Arrays.asList("monitor_lr_mirror", "monitor_lr_mirror1"));
            case 15:
                return new IData(15, "屏幕截图", false
                        , Arrays.asList("monitor_screenshot", "monitor_screenshot1"));
            case 16:
                return new IData(16, "屏幕叠图", true
                        , Arrays.asList("monitor_imagetexture", "monitor_imagetexture1"));
        }
        // Reached for any index outside 1..16.
        return null;
    }
}
