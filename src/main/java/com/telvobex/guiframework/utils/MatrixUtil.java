/*
 * Exposes matrix and geometry routines implemented in the native library MatUtil, which the static
 * initializer loads when the class is first initialized. If the library cannot be loaded, that
 * first use throws UnsatisfiedLinkError.
 */
package com.telvobex.guiframework.utils;

public class MatrixUtil {
    static {
        System.loadLibrary("MatUtil");
    }
    public static native float[] getNormalizedMatrix(int totalWidth, int totalHeight);
    public static native float[] mapNormalizedMatrix(int toWidth, int toHeight, int fromWidth, int fromHeight);
    public static native float[] mapNormalizedMatrix(int totalWidth, int totalHeight, int subWidth, int subHeight, int offsetX, int offsetY);
    public static native float[] getTranslateMatrix(float totalWidth, float totalHeight);
    public static native float[] getRotationMatrix(float totalWidth, float totalHeight, float totalDegree);
    public static native float[] getScaleMatrix(float scaleH, float scaleV, float centerX, float centerY);
    public static native boolean isOnSameLine(float posX0, float posY0, float posX1, float posY1);
}
