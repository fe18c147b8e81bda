/*
 * Creates a framebuffer whose colour attachment is an empty RGBA texture of the given size, so
 * that commands can render into it and later sample texId as input. The steps run in the same
 * order as the renderbuffer variant: generate and bind the framebuffer, create and attach the
 * target, check completeness, then store the ids. It must run with a current GL context, and it
 * leaves both the framebuffer and the texture bound. dealloc deletes the framebuffer and the
 * texture, each only when its id is positive.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Texture Frame Buffer And OffScreen Frame Buffer Object
 */

public class RTexFrameBuffer  extends RFrameBuffer {

    public static final String Tag = "RTexFrameBuffer";

    public int texId;

    @Override
    public RTexFrameBuffer initWithFrameBuffer(int width, int height) {
        super.initWithFrameBuffer(width, height);
        int[] frameBuffers= {0};
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);

        int[] texBuffers= {0};
        GLES20.glGenTextures(1, texBuffers, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texBuffers[0]);
        // Passing null data allocates storage for width by height texels without uploading
        // anything, so the contents are undefined until something is drawn into the texture.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,  GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        // 设置缩小过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // 设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // 设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        // 设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Attaches mip level 0, the only level allocated above.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texBuffers[0], 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // A failed completeness check is only logged; the ids are still stored and this is
        // returned.
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.d(Tag, "failed to make complete framebuffer object,status:" + status);
        }
        //解绑渲染器
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER,0);
        // Set after the check, so texId is the texture that later commands can sample as this
        // framebuffer's output.
        fboId = frameBuffers[0];
        texId = texBuffers[0];
        return this;
    }

    @Override
    public void dealloc() {
        // Zero ids mean never created, so nothing is deleted for them.
        if (fboId > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{fboId}, 0);
        }
        if (texId > 0) {
            GLES20.glDeleteTextures(1,new int[] {texId},0);
        }
        super.dealloc();
    }
}
