package com.fendavik.activity.main;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for GLSurfaceView's GL thread, which needs the platform's EGL: the renderer is kept
 * and run on the test thread by {@link #drawFrame}, with the queued events run before each frame.
 * The GLES20 / EGL14 calls it makes do nothing there (glReadPixels leaves the frame blank).
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewOnTestThread extends ShadowSurfaceView {
    private GLSurfaceView.Renderer renderer;
    private final List<Runnable> events = new ArrayList<>();
    private boolean surfaceCreated;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        synchronized (events) {
            events.add(r);
        }
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void surfaceCreated(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Implementation
    protected void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Implementation
    protected void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        finishDrawing.run();
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    /** Creates the surface at the first call, runs the queued events and draws one frame. */
    public void drawFrame(int width, int height) {
        if (!surfaceCreated) {
            surfaceCreated = true;
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
        }
        while (true) {
            Runnable next;
            synchronized (events) {
                if (events.isEmpty()) {
                    break;
                }
                next = events.remove(0);
            }
            next.run();
        }
        renderer.onDrawFrame(null);
    }
}
