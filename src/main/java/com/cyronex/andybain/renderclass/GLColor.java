/*
 * Holds an RGBA color as four floats for GL calls and can convert it to an Android packed int.
 */
package com.cyronex.andybain.renderclass;

import android.graphics.Color;

public class GLColor {
    public float r,g,b,a;
    public static  GLColor Make(float r, float g, float b, float a)
    {
        return new GLColor(r,g,b,a);
    }

    public float[] rgba()
    {
        float arr[] = new float[4];
        arr[0] = r;
        arr[1] = g;
        arr[2] = b;
        arr[3] = a;
        return arr;
    }
    private  GLColor(float r, float g, float b, float a)
    {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    /**
     * Color.argb with float arguments takes alpha first and expects each component in the 0 to 1
     * range.
     */
    public int color()
    {
        return Color.argb(a,r,g,b);
    }

    public GLColor(float r, float g, float b)
    {

    }
}
