/*
 * Base class for chart commands that draw bars from a statistics array into an int pixel buffer.
 * drawChart spreads maxCnt counts across the panel width and fills one vertical run per count,
 * with its height scaled against curPeak. The Mix variant adds a color onto the existing pixels,
 * treating pixels equal to the cached background color as opaque black.
 */
package com.fendavik.telvobex.renderclass;

import com.fendavik.telvobex.util.FormatUtils;

public class ChartTex2DCommand extends SingleTex2DCommand {
    public static String Tag = "ChartTex2DCommand";
    /**
     * All components stay -1 and backGroundColor stays 0 until setBackColor runs.
     */
    private GLColor backColor = GLColor.Make(-1, -1, -1, -1);
    private int backGroundColor;

    public void setBackColor(GLColor backColor) {
        this.backColor = backColor;
        backGroundColor = FormatUtils.ColorRgba((byte) (this.backColor.r * 255), (byte) (this.backColor.g * 255), (byte) (this.backColor.b * 255), (byte) (this.backColor.a * 255));
    }

    public int getBackColor() {
        return backGroundColor;
    }

    public void drawChart(int[] opicPixel, int maxCnt, int[] pixels, int width, int height, int actualPanelWidth, int actualOffset, int curPeak, int drawColor) {
        final int divisor = maxCnt - 1;
        for (int xx = 0; xx < maxCnt; ++xx) {
            // Bin xx lands at column xx*panelWidth/(maxCnt-1) plus the offset; with 256 bins and
            // width 510, bin 255 maps to column 510. With maxCnt 1 the float division gives NaN,
            // which the int cast turns into 0.
            int x0 = (int) (xx * actualPanelWidth / (float) divisor);
            x0 += actualOffset;
            int y1 = 0;
            // The run height is count/curPeak times height; a count equal to the peak reaches
            // height and the fill clips it to height-1.
            int y0 = (int) ((float) opicPixel[xx] / curPeak * height);
            fillRowDataForPixels(pixels, width, height, x0, y1, y0, drawColor);
        }
    }

    public boolean fillRowDataForPixels(
            int pixels[],
            int width,
            int height,
            int rowX, int y0, int y1,
            int color
    ) {
        // Nothing is drawn for a column outside the buffer or a start row that is negative or past
        // the last row. A y1 past the top is clamped, and a y1 below y0 draws nothing.
        if (rowX < 0 || rowX >= width || y0 < 0 || y1 < 0 || y0 >= height) {
            return false;
        }

        y1 = y1 >= height ? height - 1 : y1;

        for (int y = y0; y <= y1; ++y) {
            pixels[y * width + rowX] = color;
        }
        return true;
    }


    public boolean fillRowDataForPixelsMix(
            int pixels[],
            int width,
            int height,
            int rowX, int y0, int y1,
            int color
    ) {
        if (rowX < 0 || rowX >= width || y0 < 0 || y1 < 0 || y0 >= height) { //如果要画的点没有在画布内，就退出
            return false;
        }

        y1 = y1 >= height ? height - 1 : y1;

        for (int h = y0; h <= y1; ++h) {
            int indexDes = h * width + rowX;
            pixels[indexDes] = mixOneColor(color, pixels[indexDes]);
        }
        return true;
    }

    private int mixOneColor(int oriRGBA, int desRGBA) {

        int oriR = FormatUtils.RedValue(oriRGBA);
        int oriG = FormatUtils.GreenValue(oriRGBA);
        int oriB = FormatUtils.BlueValue(oriRGBA);
        float oriAlpha = FormatUtils.AlphaValue(oriRGBA);
        float oriA = oriAlpha / 255f;

        if (desRGBA == backGroundColor) {
            //当像素本身的颜色是背景色的时候
            desRGBA = FormatUtils.ColorRgba(0, 0, 0, 255);
        }

        int desR = FormatUtils.RedValue(desRGBA);
        int desG = FormatUtils.GreenValue(desRGBA);
        int desB = FormatUtils.BlueValue(desRGBA);
        float desAlpha = FormatUtils.AlphaValue(desRGBA);
        float desA = desAlpha / 255f;

        int ceilValue = 255;

        // Each channel is the sum of both colors weighted by their alphas, capped at 255; red 200
        // at alpha 255 over black gives 200.
        int totalR = (int) (Math.min(ceilValue, desR * desA + oriR * oriA));
        int totalG = (int) (Math.min(ceilValue, desG * desA + oriG * oriA));
        int totalB = (int) (Math.min(ceilValue, desB * desA + oriB * oriA));
        int totalA = (int) (Math.min(ceilValue, oriAlpha * oriA + desAlpha * desA));

        return FormatUtils.ColorRgba(totalR, totalG, totalB, totalA);
    }
}
