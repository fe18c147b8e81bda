/*
 * Rectangle made of an origin GLPoint and a GLSize, both created by the private constructor that
 * Make calls; data flattens it to x, y, width, height.
 */
package com.fendavik.telvobex.renderclass;

public class GLRect {
    public GLPoint origin;
    public GLSize size;

    public static GLRect Zero = GLRect.Make(0, 0, 0, 0);

    public static GLRect Make(float x, float y, float w, float h) {
        return new GLRect(x, y, w, h);
    }

    private GLRect(){}
    public float[] data() {
        return new float[]{origin.x, origin.y, size.width, size.height};
    }

    private GLRect(float x, float y, float w, float h) {
        origin = GLPoint.Make(x, y);
        size = GLSize.Make(w, h);
    }
}
