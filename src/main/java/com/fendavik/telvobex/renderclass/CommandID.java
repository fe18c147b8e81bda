/*
 * Numeric IDs for render commands; CommandArray keeps couples sorted by these values. Only the six
 * chart IDs are final constants, which lets ChartCommandFactory use them as switch case labels;
 * the rest are mutable statics.
 */
package com.fendavik.telvobex.renderclass;

public class CommandID {
    public static int NoneID = 0;
    public static int YuvTexToFrameBufferID = 1;//用于把YUV数据输入成Tex并绘制到FrameBuffer，这里要设置视口
    public static int CdlTexToFrameBufferID = 2;
    public static int LutTexToFrameBufferID = 3;
    public static int TexToScreenID = 6;//纹理绘制到屏幕
    public static int PicToScreenID = 7;//图片绘制到屏幕
    public static int FocusToScreenID = 8;//对焦框
    public static int ShadowCommandID = 9;//阴影
    public static int RectangleRatioID = 10;
    public static int RectangleSafeID = 11;
    public static int CrossLineID = 12;//屏幕中心十字点
    public static int TexToOffScreenID = 13;//绘制到中间FrameBuffer
    /**
     * Values do not follow declaration order: axis lines use 22 and 24, axis words use 23 and 25,
     * and backgrounds use 14 and 18.
     */
    public static int WaveAxisLineToScreenID = 22;         //波形监图表坐标轴
    public static int HistogramAxisLineToScreenID = 24;         //直方图监图表坐标轴
    public static int WaveAxisWordToScreenID = 23;         //波形监坐标文字
    public static int HistogramAxisWordToScreenID = 25;         //直方图监坐标文字
    public static int WaveAxisBackGroundToScreenID = 14;         //波形监坐标背景
    public static int HistogramAxisBackGroundToScreenID = 18;         //直方图监坐标背景
public static final int WaveBrightTexToScreenID = 15;         //黑白波形监
public static final int WaveRgbSeparateTexToScreenID = 16;         //RGB分离
public static final int WaveRgbOverlayTexToScreenID = 17;         //RGB叠加
    public static final int HistogramBrightTexToScreenID = 19;
    public static final int HistogramRgbSeparateTexToScreenID = 20;
    public static final int HistogramRgbOverlayTexToScreenID = 21;
    public static int NineGridCommandID = 26;

}
