/*
 * Holds four texture coordinate pairs for a quad, eight floats in all, plus shared presets that
 * differ in vertical and horizontal orientation.
 */
package com.fendavik.telvobex.renderclass;

public class Tex2DCoords{
    public static int              coordComponent = 2;
    public static int              coordNum = 4;
    public float []              data;

    /**
     * An array that is null or not exactly 8 floats long is dropped silently, which leaves data
     * null.
     */
    Tex2DCoords(float [] data) {
        if (data != null && data.length == coordComponent*coordNum) {
            this.data = data;
        }
    }
    
    /**
     * The presets are shared static instances with a public array, so writing into their data
     * changes them for every user.
     */
    public static Tex2DCoords UpDown_TexCoords = new Tex2DCoords(
            new float [] {
                    0.000f,  0.9926f,
                    1.0f,  0.9926f,
                    0.000f,  0.000f,
                    1.0f,  0.000f
            });
    
    public static Tex2DCoords  Default_TexCoords = new Tex2DCoords(
            new float [] {
                    0.000f,  0.0073f,
                    1.0f,  0.0073f,
                    0.000f,  1.0f,
                    1.0f,  1.0f
            });

    public static Tex2DCoords  LutCdl_TexCoords = new Tex2DCoords(
            new float [] {
                    0.000f,  0.0f,
                    1.0f,  0.0f,
                    0.000f,  1.0f,
                    1.0f,  1.0f
            });

    /**
     * Reverses both axes compared with LutCdl_TexCoords.
     */
    public static Tex2DCoords  UpDownLR_TexCoords = new Tex2DCoords(
            new float [] {
                    1.0f,  1.0f,
                    0.0f,  1.0f,
                    1.0f,  0.0f,
                    0.0f,  0.0f
            });
}
