/*
 * Mutable pair of float width and height, created through Make.
 */
package com.fendavik.telvobex.renderclass;

public class GLSize {
    public float width;
    public float height;

    public static GLSize Make(float w, float h) {
        GLSize ret = new GLSize();
        ret.width = w;
        ret.height = h;
        return ret;
    }

}
