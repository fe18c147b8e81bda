/*
 * Holds an RGBA colour as four public floats; Make is the only way to construct one, and rgba
 * returns a fresh array on each call.
 */
package com.fendavik.telvobex.renderclass;

public class GLColor {
    public float r, g, b, a;

    public static GLColor Make(float red, float green, float blue, float alpha) {
        return new GLColor(red, green, blue, alpha);
    }

    public float[] rgba() {
        return new float[]{r, g, b, a};
    }

    private GLColor(float red, float green, float blue, float alpha) {
        r = red;
        g = green;
        b = blue;
        a = alpha;
    }
}
