/*
 * Maps a page type number to the singleton pager fragment for that page and passes the same number
 * to the fragment as its section number. Any number not listed yields null, so callers must handle
 * a null fragment.
 */
package com.fendavik.activity.UIView.fragment1;

import com.cyronex.andybain.common.fragment2.BaseFragment1;

public class M1FragmentFactory {
    //查询 子fragment
    public static BaseFragment1 findFragment(int BIG_FRAGMENT_TYPE_M1){
        // Each newInstance keeps its first instance, so repeated lookups for one type return the
        // same fragment object.
        switch (BIG_FRAGMENT_TYPE_M1){ 
            case 13:
                return DispalayF2.newInstance(13);
            case 2:
                return MonochromeF2.newInstance(2);
            case 3://直方图
                return HistogramF2.newInstance(3);
            case 4:
                return WamefromF2.newInstance(4);
            case 10://音频
                return AudioF2.newInstance(10);
            case 11://标记
                return MarkF2.newInstance(11);
            case 5://场测助手
                return FocusassistF2.newInstance(5);
            case 7:
                return ZebraF2.newInstance(7);
            case 6://查色
               return LutF2.newInstance(6);
            case 9:
               return DeformationF2.newInstance(9);
            case 16:
               return SuperimposedImageF2.newInstance(16);
            case 12:
               return JiugongeF2.newInstance(12);
            default:return null;
        }
    }
}
