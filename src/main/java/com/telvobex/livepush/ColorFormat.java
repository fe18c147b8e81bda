/*
 * Integer codes for pixel layouts. NONE (-1) means no format. The codes are not contiguous: for
 * example, 7 is followed by 15, and BGR8 (17) is lower than RGB8 (20).
 */
package com.telvobex.livepush;

public class ColorFormat {

    public static final int NONE = -1;

    public static final int YUV420P = 0;
    public static final int YUYV422 = 1;
    public static final int RGB24 = 2;
    public static final int BGR24 = 3;
    public static final int YUV422P = 4;
    public static final int YUV444P = 5;
    public static final int YUV410P = 6;
    public static final int YUV411P = 7;
    public static final int UYVY422 = 15;
    public static final int RGB8 = 20;
    public static final int BGR8 = 17;

    /**
     * The packed layouts NV12 through BGRA use the consecutive codes 23 to 28.
     */
    public static final int NV12 = 23;
    public static final int NV21 = 24;
    public static final int ARGB = 25;
    public static final int RGBA = 26;
    public static final int ABGR = 27;
    public static final int BGRA = 28;
}
