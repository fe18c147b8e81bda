/*
 * Creates an offscreen framebuffer whose colour target is a renderbuffer rather than a texture,
 * and copies its pixels back into a Java int array. initWithFrameBuffer must run on a thread with
 * a current GL context, and it leaves the new framebuffer bound. readOffscreenPixels reads from
 * whichever framebuffer is bound when it is called, using the drawRect kept by the parent class.
 * The pixel array is allocated once, on first use, and reused for every read. dealloc deletes both
 * GL objects before passing on to the parent.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.IntBuffer;

/**
 * Offscreen Frame Buffer And OffScreen Frame Buffer Object
 */


public class ROffScreenFrameBuffer extends RFrameBuffer {

    public static final String Tag = "ROffScreenFrameBuffer";
    public int rboId;

    /**
     * Holds width*height ints, one packed RGBA pixel of four bytes per int; it is not resized if
     * width or height change later.
     */
    private int[] offscreenPixels;
    public int[] getOffscreenPixels() {
        if (offscreenPixels == null) {
            offscreenPixels =new int[width * height];
        }
        return offscreenPixels;
    }

    @Override
    public ROffScreenFrameBuffer initWithFrameBuffer(int width, int height) {
        // Must run first so the parent records width and height, which getOffscreenPixels later
        // uses to size the array.
        super.initWithFrameBuffer(width, height);
        int[] frameBuffers= {0};
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);

        int[] renderBuffers= {0};
        GLES20.glGenRenderbuffers(1, renderBuffers, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBuffers[0]);
        // 32856 = GL_RGBA8
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, 32856, width, height);

        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, renderBuffers[0]);
        // No depth attachment is created, and depth testing is switched off as global GL state,
        // not per framebuffer.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        //检测FBO是否配置成功
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete status is only logged; the method still stores the ids and returns this.
        if (status !=  GLES20.GL_FRAMEBUFFER_COMPLETE)
        {
            Log.d(Tag, "failed to make complete framebuffer object,status:" + status);
        }
        //解绑渲染器
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER,0);

        // The ids are stored only after setup, and the framebuffer stays bound for the caller.
        fboId = frameBuffers[0];
        rboId = renderBuffers[0];
        return this;
    }

    public void readOffscreenPixels() {
        int[] points = getOffscreenPixels();

        IntBuffer pixelsBuffer = IntBuffer.wrap(points);
        // The drawRect values are truncated to int, so a width of 320.7 reads 320 columns;
        // readW*readH must not exceed the width*height ints in the array.
        int readX =  (int) drawRect.origin.x;
        int readY =  (int) drawRect.origin.y;
        int readW =  (int) drawRect.size.width;
        int readH =  (int) drawRect.size.height;
        Log.d(Tag, "readOffscreenPixels w = " + readW  + " readOffscreenPixels h=" + readH);
        /*RGBA,每个颜色通道占8位*/
        GLES20.glReadPixels(readX, readY, readW, readH,  GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelsBuffer);
    }

    @Override
    public void dealloc() {
        // An id of 0 means the object was never created, so only positive ids are deleted.
        if (fboId > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{fboId}, 0);
        }
        if (rboId > 0){
            GLES20.glDeleteRenderbuffers(1,new int []{rboId},0);
        }
        super.dealloc();
    }
}
