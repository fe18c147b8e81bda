/*
 * Maps five fully opaque ARGB colour values to the string resources that name them, and looks up
 * the entry for a given colour value.
 */
package com.telvobex.uvctransmission.baseproject.define;

import com.telvobex.uvctransmission.R;

public enum ColorEnum {
    RED(0xFFFF0000, R.string.红),
    GREEN(0xFF00FF00, R.string.绿),
    BLUE(0xFF0000FF, R.string.蓝),
    WHITE(0xFFFFFFFF, R.string.白),
    BLACK(0xFF000000, R.string.黑);

    public final int color;
    public final int stringRes;

    ColorEnum(int color, int stringRes) {
        this.color = color;
        this.stringRes = stringRes;
    }

    /**
     * Scans the entries in declaration order and returns null for any value not listed, including
     * a listed colour with a different alpha, e.g. 0x80FF0000.
     */
    public static ColorEnum getColorEnumByColor(int color) {
        for (ColorEnum colorEnum : ColorEnum.values()) {
            if (colorEnum.color == color) {
                return colorEnum;
            }
        }
        return null;
    }
}
