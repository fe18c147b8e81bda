/*
 * Lists the chart display modes; each constant carries the string resource id that labels it.
 */
package com.telvobex.uvctransmission.baseproject.renderextension;

import com.telvobex.uvctransmission.R;

public class CineEyeProRenderHelperConfig {
    public enum ChartType {
        Brightness(R.string.RGB亮度), Separated(R.string.RGB分离), Overlay(R.string.RGB叠加);
        public final int stringRes;

        ChartType(final int id) {
            stringRes = id;
        }
    }
}
