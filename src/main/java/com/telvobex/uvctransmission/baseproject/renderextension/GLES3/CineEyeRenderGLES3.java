/*
 * Hooks a video decoder up to the ES 3 renderer each time the render surface changes. The view is
 * first told its environment is gone, and the base class rebuilds. A 1920x1080 surface on an
 * external OES texture is then requested and passed to the decoder, and only afterwards is the
 * view told the environment exists again. Frame latching and decoder size changes run as events
 * queued to the GL thread.
 */
package com.telvobex.uvctransmission.baseproject.renderextension.GLES3;

import android.opengl.GLES11Ext;
import android.view.Surface;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.uvctransmission.baseproject.media.video.VideoDecoderHolder;
import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeRenderView;
import com.telvobex.uvctransmission.common.LogUtil;

import java.util.Locale;

public class CineEyeRenderGLES3 extends GuiRenderES3Extensions {
    protected final String TAG = this.getClass().getSimpleName();
    private VideoDecoderHolder mVideoDecoderHolder;
    private Surface decodeSurface = null;

    public CineEyeRenderGLES3(CineEyeRenderView renderView, VideoDecoderHolder videoDecoderHolder){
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
                // The latch is queued because updateTexImage must run where the texture's context
                // is current; a released texture is skipped and exceptions are logged, not
                // rethrown.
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

        // Each decoder-reported size, e.g. 1280x720, is passed on the GL thread to
        // resizeTextureWithoutGL for the same named texture.
        mVideoDecoderHolder.setCallback((width1, height1) -> {
            queueEvent(
                    () -> resizeTextureWithoutGL("CineViewWindow_Origin_Input", width1, height1)
            );
        });
        mVideoDecoderHolder.tryStart(decodeSurface);
        ((CineEyeRenderView) mViewRef.get()).notifyEnvCreated();
    }
}
