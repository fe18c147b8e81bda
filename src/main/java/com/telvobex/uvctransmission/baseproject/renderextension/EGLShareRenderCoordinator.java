/*
 * Draws a texture owned by the main GUI renderer onto another Surface, using an EGL worker thread
 * built from a given EGL context. config creates the worker and a GLES2 or GLES3 share-texture
 * renderer. start runs the worker, and once its context exists, each call of the GUI renderer's
 * listener posts a draw task to the worker. stop detaches from the GUI renderer and ends the
 * worker.
 */
package com.telvobex.uvctransmission.baseproject.renderextension;

import android.opengl.EGLContext;
import android.util.Log;
import android.view.Surface;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.uvctransmission.baseproject.renderextension.GLES2.ShareTextureRenderGLES2;
import com.telvobex.uvctransmission.baseproject.renderextension.GLES3.ShareTextureRenderGLES3;
import com.telvobex.uvctransmission.baseproject.renderextension.egl.EGLWorkerThread;

public class EGLShareRenderCoordinator {

    private static final String TAG = "EGLShareRenderCoordinator";
    private EGLWorkerThread mEglContextThread;
    private IShareTextureRender mRender;
    private GuiAbstractRender mGuiRender;

    public void config(int glesVersion, EGLContext eglContext, int shareTexture, IShareTextureRender.TextureSampleMode sampleMode, Surface surface,
                       int width, int height,
                       GuiAbstractRender guiRender,
                       IRotatable.RotationAngle angle) {
        Log.d(TAG, "config: shareTextureId=" + shareTexture);
        mGuiRender = guiRender;
        // config must run before start, because start uses the worker and renderer created here.
        mEglContextThread = new EGLWorkerThread(eglContext, surface, glesVersion);
        if (glesVersion == 3) {
            mRender = new ShareTextureRenderGLES3(shareTexture, sampleMode, width, height);
            ((ShareTextureRenderGLES3) mRender).setRotation(angle);
        } else {
            mRender = new ShareTextureRenderGLES2(shareTexture, sampleMode, width, height);
            ((ShareTextureRenderGLES2) mRender).setRotation(angle);
        }
    }

    /**
     * The state listener is installed before the thread starts, so the context-created callback is
     * in place when the thread begins.
     */
    public void start() {
        mEglContextThread.setStatusListener(new EGLWorkerThread.StateListener() {
            @Override
            public void onContextCreate() {
                // The renderer is initialised on the worker's context before draws are hooked up,
                // so no draw task can be posted before init.
                mRender.init();
                syncRender();
            }

            @Override
            public void onContextDestroy() {
                mRender.destroy();
            }
        });
        mEglContextThread.start();
    }

    public void stop() {
        // Detaching first stops new draw tasks from being posted while the thread shuts down.
        mGuiRender.setRenderListener(null);
        mEglContextThread.stopThread();
    }

    private void syncRender() {
        mGuiRender.setRenderListener(() -> {
            mEglContextThread.postTask(() -> {
                mRender.draw();
            });
        });
    }
}
