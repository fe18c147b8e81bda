/*
 * Holds a frame buffer's size, id and draw rectangle. initWithFrameBuffer stores only width and
 * height, leaving fboId at 0 and drawRect null, and dealloc does nothing.
 */
package com.fendavik.telvobex.renderclass;

public class RFrameBuffer {
    public static final String Tag = "RFrameBuffer";

    public GLRect drawRect;
    public int width;
    public int height;
    public int fboId;

    public RFrameBuffer initWithFrameBuffer(int width, int height)
    {
        this.width = width;
        this.height = height;

        return this;
    }

    public void dealloc()
    {

    }

}
