/*
 * Hooks a video decoder up to the GL renderer whenever the render surface changes. The view is
 * told its environment is gone, the base class rebuilds, and a 1920x1080 surface backed by an
 * external OES texture is requested and handed to the decoder. Only then is the view told the
 * environment exists again. Texture latching and decoder size changes are queued onto the GL
 * thread.
 */
package com.telvobex.uvctransmission.baseproject.renderextension.GLES2;

import android.opengl.GLES11Ext;
import android.view.Surface;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.uvctransmission.baseproject.media.video.VideoDecoderHolder;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.common.LogUtil;

import java.util.Locale;

public class CineEyeRenderGLES2 extends GuiRenderCompatible {
    protected final String TAG = this.getClass().getSimpleName();
    private final VideoDecoderHolder mVideoDecoderHolder;
    private Surface decodeSurface = null;

    public CineEyeRenderGLES2(CineEyeRenderView renderView, VideoDecoderHolder videoDecoderHolder){
        super(renderView);
        this.mVideoDecoderHolder = videoDecoderHolder;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        LogUtil.d(TAG,
                String.format(Locale.CHINA, "onSurfaceChanged %dx%d", width, height));

        ((CineEyeRenderView) mViewRef.get()).notifyEnvDestroyed();
        super.onSurfaceChanged(width, height);
        decodeSurface = requestSurface("CineViewWindow_Origin_Input", 1920, 1080, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, surfaceTexture -> {
            if(!surfaceTexture.isReleased()) {
                // updateTexImage needs the texture's GL context current, so it runs as a queued
                // GL-thread event; an already released texture is skipped and a failure is only
                // logged.
                queueEvent(
                        () -> {
                            try {
                                LogUtil.v(TAG, "updateTexImage");
                                surfaceTexture.updateTexImage();
                            } catch (Exception ex) {
                                LogUtil.e(TAG, ex.getMessage(), ex);
                            }
                        }
                );
            }
        });

        // A size reported by the decoder, e.g. 1280x720, is passed for the same named texture to
        // resizeTextureWithoutGL on the GL thread.
        mVideoDecoderHolder.setCallback((width1, height1) -> queueEvent(() -> resizeTextureWithoutGL("CineViewWindow_Origin_Input", width1, height1)));
        mVideoDecoderHolder.tryStart(decodeSurface);
        ((CineEyeRenderView) mViewRef.get()).notifyEnvCreated();
    }
}
