/*
 * Wraps a caller's Renderer so that every GL-thread frame also runs drawToEncoderSurface. The
 * encoder surface fields are shared between the GL thread and callers of stopDrawToEncoderSurface.
 * Both methods are synchronized on the view, so stopping waits for any frame that is drawing to
 * the encoder. EGL work happens only on the GL thread, which is why a stop only sets a flag. The
 * encoder's EGL window surface is made lazily from the config of the current context, so the same
 * context can be made current on it.
 */
package com.fendavik.telvobex.render;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView whose renderer may also draw each frame into an encoder's input surface: after
 * onDrawFrame the view makes that surface current, calls onDrawFrameToEncoderSurface, swaps it and
 * returns to the view's own surface; onFinishSwap then tells the renderer whether that post
 * succeeded (true when no encoder surface is bound).
 */
public class GLSurfaceViewCustom extends GLSurfaceView {
    private static final String TAG = "GLSurfaceViewCustom";

    public interface Renderer extends GLSurfaceView.Renderer {
        void onDrawFrameToEncoderSurface(GL10 gl);

        void onFinishSwap(GL10 gl, boolean postSuccess);
    }

    private Surface encoderSurface;
    /**
     * EGL_NO_SURFACE means no EGL surface has been made for the current encoder surface yet.
     */
    private EGLSurface encoderEglSurface = EGL14.EGL_NO_SURFACE;
    /**
     * Set by the caller's thread and acted on at the next frame on the GL thread.
     */
    private boolean releaseEncoderSurface;

    public GLSurfaceViewCustom(Context context) {
        super(context);
    }

    public GLSurfaceViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(final Renderer renderer) {
        super.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
                renderer.onSurfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                renderer.onSurfaceChanged(gl, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.onDrawFrame(gl);
                // This runs inside GLSurfaceView's frame, before it swaps the view's own surface.
                // So the encoder draw happens between the renderer's draw and the on-screen swap.
                renderer.onFinishSwap(gl, drawToEncoderSurface(renderer, gl));
            }
        });
    }

    /**
     * Unbinds the encoder surface; its EGL surface is destroyed on the GL thread.
     */
    public synchronized void stopDrawToEncoderSurface() {
        // Destroying here would need the EGL display on this thread; only the GL thread has it
        // current.
        encoderSurface = null;
        releaseEncoderSurface = true;
    }

    private synchronized boolean drawToEncoderSurface(Renderer renderer, GL10 gl) {
        // The current draw and read surfaces are saved so that they can be restored after drawing
        // to the encoder.
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext context = EGL14.eglGetCurrentContext();
        EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        // This check comes before the null check below, so a stopped encoder still has its EGL
        // surface destroyed on the next frame.
        if (releaseEncoderSurface && encoderEglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, encoderEglSurface);
            encoderEglSurface = EGL14.EGL_NO_SURFACE;
        }
        // Cleared every frame, even when there was nothing to destroy.
        releaseEncoderSurface = false;
        if (encoderSurface == null) {
            return true;
        }
        if (encoderEglSurface == EGL14.EGL_NO_SURFACE) {
            int[] value = new int[1];
            // Creating the surface with the config id of the current context keeps it compatible
            // with that context for eglMakeCurrent.
            EGL14.eglQueryContext(display, context, EGL14.EGL_CONFIG_ID, value, 0);
            int[] attribs = {EGL14.EGL_CONFIG_ID, value[0], EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] num = new int[1];
            EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, num, 0);
            encoderEglSurface = EGL14.eglCreateWindowSurface(display, configs[0], encoderSurface,
                    new int[]{EGL14.EGL_NONE}, 0);
            if (encoderEglSurface == null || encoderEglSurface == EGL14.EGL_NO_SURFACE) {
                Log.e(TAG, "eglCreateWindowSurface failed: " + EGL14.eglGetError());
                encoderEglSurface = EGL14.EGL_NO_SURFACE;
                // encoderEglSurface stays EGL_NO_SURFACE, so creation is tried again on the next
                // frame.
                return false;
            }
        }
        EGL14.eglMakeCurrent(display, encoderEglSurface, encoderEglSurface, context);
        renderer.onDrawFrameToEncoderSurface(gl);
        // The encoder gets a monotonic timestamp in nanoseconds for this frame.
        EGLExt.eglPresentationTimeANDROID(display, encoderEglSurface, System.nanoTime());
        // The swap's result is what onFinishSwap reports as postSuccess.
        boolean posted = EGL14.eglSwapBuffers(display, encoderEglSurface);
        // Restoring the view's surfaces lets GLSurfaceView's own swap after onDrawFrame reach the
        // screen.
        EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
        return posted;
    }
}
