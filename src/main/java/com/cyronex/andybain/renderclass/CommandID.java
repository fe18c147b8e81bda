/*
 * Defines integer IDs that tag render commands, such as frame-buffer passes, screen and off-screen
 * draws, overlays, and waveform and histogram pieces.
 */
package com.cyronex.andybain.renderclass;

public class CommandID {


    /**
     * This field has no initializer, so it takes the int default of 0, which no other ID here
     * uses.
     */
    public static int NoneID;
    public static int YuvTexToFrameBufferID = 1;
    public static int CdlTexToFrameBufferID = 2;
    public static int LutTexToFrameBufferID = 3;

    public static int PicToScreenID = 7;
    public static int TexToScreenID = 6;
    public static int FocusToScreenID = 8;
    public static int ShadowCommandID = 9;
    public static int RectangleRatioID = 10;
    public static int RectangleSafeID = 11;
    public static int CrossLineID = 12;
    public static int TexToOffScreenID = 13;

    public static int WaveAxisBackGroundToScreenID = 14;
    /**
     * Only these six tex IDs are final, so only they can serve as switch case labels; any code can
     * reassign the others.
     */
    public static final int WaveBrightTexToScreenID = 15;
    public static final int WaveRgbSeparateTexToScreenID = 16;
    public static final int WaveRgbOverlayTexToScreenID = 17;

    public static int HistogramAxisBackGroundToScreenID = 18;
    public static final int HistogramBrightTexToScreenID = 19;
    public static final int HistogramRgbSeparateTexToScreenID = 20;
    public static final int HistogramRgbOverlayTexToScreenID = 21;

    public static int HistogramAxisLineToScreenID = 22;
    public static int HistogramAxisWordToScreenID = 23;

    public static int WaveAxisLineToScreenID = 24;
    public static int WaveAxisWordToScreenID = 25;

    public static int NineGridCommandID = 26;
}
