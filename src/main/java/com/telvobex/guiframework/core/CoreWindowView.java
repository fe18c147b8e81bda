/*
 * Runs a renderer on a dedicated EGL14 thread behind a SurfaceView. UI-thread callbacks (surface,
 * visibility, attach, queueEvent, render mode) only change flags guarded by mLock and call
 * notifyAll. The render thread waits on mLock, reads those flags, then outside the lock creates or
 * releases the EGL context and surface and calls the renderer. onPause, surfaceDestroyed and
 * onDetachedFromWindow block their caller until the render thread has acted on the change.
 * setRenderer creates the thread that all of this drives, so it comes first.
 */
package com.telvobex.guiframework.core;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

/**
 * Surface view that owns an EGL14 context and a render thread. The renderer's callbacks and every
 * queued event run on that thread with the context current. The view follows its own window's
 * visibility (onResume / onPause) and attachment, so the activity does not need to forward its
 * lifecycle. The context can be shared with other threads through getEGLContext().
 */
public class CoreWindowView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CoreWindowView";

    /** Render frame after frame, paced by eglSwapBuffers; any other mode renders only when an
     * event, a resize or a resume asks for it. */
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /**
     * Every change to the guarded flags is followed by notifyAll, so both the render thread and
     * any caller blocked in waitFor check their conditions again.
     */
    private final Object mLock = new Object();
    /**
     * The render thread takes index 0 and runs one event per pass, so events run in the order they
     * were queued.
     */
    private final ArrayList<Runnable> mEventQueue = new ArrayList<>();

    private IGUIRender mRenderer;
    /**
     * Read only when a RenderThread is constructed, so a later change applies only to a thread
     * started after it, such as one started on re-attach.
     */
    private EGLContextFactory mContextFactory = new DefaultContextFactory();
    private RenderThread mRenderThread;

    // Guarded by mLock
    private int mRenderMode = RENDERMODE_CONTINUOUSLY;
    private boolean mHasSurface = false;
    private boolean mSizeChanged = false;
    private boolean mRequestRender = true;
    /**
     * Starts false, so onResume does nothing until onPause has run once.
     */
    private boolean mPaused = false;
    private int mWidth = 0;
    private int mHeight = 0;

    private volatile boolean mPreserveEGLContextOnPause = false;
    /**
     * Volatile because the render thread writes it while any thread may call getEGLContext without
     * the lock.
     */
    private volatile EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;

    public CoreWindowView(Context context) {
        this(context, null);
    }

    public CoreWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Routes surfaceCreated, surfaceChanged and surfaceDestroyed to this view.
        getHolder().addCallback(this);
    }

    /**
     * Must be called before setRenderer.
     */
    public void setEGLContextFactory(EGLContextFactory factory) {
        mContextFactory = factory;
    }

    /**
     * Installs the renderer and starts the render thread; called once.
     */
    public void setRenderer(IGUIRender renderer) {
        mRenderer = renderer;
        startRenderThread();
    }

    public void setRenderMode(int renderMode) {
        synchronized (mLock) {
            mRenderMode = renderMode;
            // Raises a frame request so that switching mode draws at least once.
            mRequestRender = true;
            mLock.notifyAll();
        }
    }

    public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
        mPreserveEGLContextOnPause = preserveOnPause;
    }

    public boolean getPreserveEGLContextOnPause() {
        return mPreserveEGLContextOnPause;
    }

    /**
     * The render thread's context, or EGL_NO_CONTEXT while it has none.
     */
    public EGLContext getEGLContext() {
        return mEglContext;
    }

    /**
     * Runs r on the render thread with the context current; events wait there until the view has a
     * surface and is not paused.
     */
    public void queueEvent(Runnable r) {
        synchronized (mLock) {
            mEventQueue.add(r);
            mLock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (mLock) {
            // Returning early keeps repeated visibility changes from forcing extra frames.
            if (!mPaused) {
                return;
            }
            mPaused = false;
            // Ensures a view that is not continuous redraws once after resuming.
            mRequestRender = true;
            mLock.notifyAll();
        }
    }

    /**
     * Returns once the render thread has paused the renderer and given up its surface (and its
     * context, unless it is preserved).
     */
    public void onPause() {
        synchronized (mLock) {
            if (mPaused) {
                return;
            }
            mPaused = true;
            mLock.notifyAll();
            // Done when no thread exists or it has released its EGL surface; the wait ends at once
            // if called on the render thread itself.
            waitFor(() -> mRenderThread == null || !mRenderThread.mHasEglSurface);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Paused before the surface goes away with the window, resumed once it is back.
        if (visibility != VISIBLE) {
            onPause();
        }
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            onResume();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach, a new thread brings a new context, so the renderer receives
        // onSurfaceCreated again.
        if (mRenderer != null && mRenderThread == null) {
            startRenderThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Kept in a local so the wait checks this thread's mExited, even though mRenderThread is
        // cleared afterward.
        RenderThread thread = mRenderThread;
        if (thread != null) {
            synchronized (mLock) {
                // The loop checks mExit first on every wake-up; run()'s finally releases the
                // surface and context before it sets mExited.
                thread.mExit = true;
                mLock.notifyAll();
                waitFor(() -> thread.mExited);
                // Cleared so onAttachedToWindow can start a fresh thread.
                mRenderThread = null;
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (mLock) {
            // Only a flag is set here; the render thread creates the EGL surface on its next ready
            // pass.
            mHasSurface = true;
            mLock.notifyAll();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (mLock) {
            mWidth = width;
            mHeight = height;
            // The loop consumes this and calls onSurfaceChanged with the copied size before the
            // next event or frame.
            mSizeChanged = true;
            mRequestRender = true;
            mLock.notifyAll();
        }
    }

    /**
     * Returns once the render thread no longer draws into the surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (mLock) {
            mHasSurface = false;
            mLock.notifyAll();
            // Also waits while mCreatingSurface is set, because createSurface uses this Surface
            // outside the lock. If creation fails the thread ends, and its finally clears both
            // flags.
            waitFor(() -> mRenderThread == null
                    || (!mRenderThread.mHasEglSurface && !mRenderThread.mCreatingSurface));
        }
    }

    private void startRenderThread() {
        synchronized (mLock) {
            // Created under the lock so a caller reading mRenderThread in waitFor sees either no
            // thread or this one; the constructor captures the renderer and the factory.
            mRenderThread = new RenderThread();
            mRenderThread.start();
        }
    }

    /** Waits on mLock, which the caller holds, until the render thread makes done true. */
    private void waitFor(java.util.function.BooleanSupplier done) {
        // On the render thread, for example in an event that calls onPause, only this same thread
        // could make done true, so waiting would never end.
        if (mRenderThread == Thread.currentThread()) {
            return;
        }
        while (!done.getAsBoolean()) {
            try {
                // wait() releases mLock while blocked, which lets the render thread take it and
                // act.
                mLock.wait();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait abandoned, so the caller may return
                // before the render thread has acted.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private class RenderThread extends Thread {
        private final IGUIRender mRender = mRenderer;
        private final EGLContextFactory mFactory = mContextFactory;
        private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
        private EGLConfig mConfig;
        private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
        private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;
        // Written under mLock
        private boolean mExit = false;
        /**
         * waitFor conditions in onPause and surfaceDestroyed read this flag.
         */
        private boolean mHasEglSurface = false;
        /**
         * True from the pass that decides to create an EGL surface until createSurface or
         * releaseSurface clears it.
         */
        private boolean mCreatingSurface = false;
        private boolean mRendererPaused = false;
        private boolean mExited = false;

        RenderThread() {
            super("CoreWindowView-GL");
            // A daemon thread does not keep the process's VM alive.
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                loop();
            } finally {
                // Runs on every exit: mExit, an interrupt, or a failed context or surface
                // creation. It releases the surface and context under the lock and wakes
                // onDetachedFromWindow and any other waiter.
                synchronized (mLock) {
                    releaseSurface();
                    releaseContext();
                    mExited = true;
                    mLock.notifyAll();
                }
            }
        }

        private void loop() {
            while (true) {
                Runnable event = null;
                boolean sizeChanged = false;
                boolean draw = false;
                boolean resume = false;
                int width;
                int height;
                synchronized (mLock) {
                    while (true) {
                        if (mExit) {
                            return;
                        }
                        // The thread renders only with an Android surface present and the view not
                        // paused.
                        boolean ready = mHasSurface && !mPaused;
                        if (!ready) {
                            if (mHasEglSurface) {
                                // Pause or surface loss: the renderer lets go of what it holds
                                // while the context is still current.
                                if (mPaused && !mRendererPaused) {
                                    // Called only when paused, not on surface loss alone;
                                    // mRendererPaused makes it fire once per pause and brings
                                    // onMainThreadResume on the next ready pass.
                                    mRender.onMainThreadPasume();
                                    mRendererPaused = true;
                                }
                                releaseSurface();
                            }
                            // The context is dropped only on a pause without preserve. A lost
                            // surface alone keeps it, so GL objects survive and onSurfaceCreated
                            // is not called again.
                            if (mPaused && !mPreserveEGLContextOnPause && mContext != EGL14.EGL_NO_CONTEXT) {
                                releaseContext();
                            }
                            // Wakes onPause or surfaceDestroyed once the release is done.
                            mLock.notifyAll();
                        }
                        if (ready) {
                            // Marks a surface about to be created outside the lock, so
                            // surfaceDestroyed waits for it.
                            mCreatingSurface = !mHasEglSurface;
                            if (mRendererPaused) {
                                mRendererPaused = false;
                                resume = true;
                            }
                            // OR-ed in so a size change seen on an earlier inner iteration of this
                            // pass is not lost.
                            sizeChanged |= mSizeChanged;
                            mSizeChanged = false;
                            if (!mEventQueue.isEmpty()) {
                                event = mEventQueue.remove(0);
                                // A frame follows the events.
                                mRequestRender = true;
                                break;
                            }
                            // With a mode other than continuous and no request or resize, draw is
                            // false; an existing surface and no resume then send the thread back
                            // to wait.
                            draw = mRenderMode == RENDERMODE_CONTINUOUSLY || mRequestRender || sizeChanged;
                            mRequestRender = false;
                            // Also leaves the wait when no EGL surface exists yet, so one is
                            // created even when no frame was requested.
                            if (draw || resume || !mHasEglSurface) {
                                break;
                            }
                        }
                        try {
                            mLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread through run()'s finally.
                            return;
                        }
                    }
                    // Copied under the lock so onSurfaceChanged gets a consistent pair.
                    width = mWidth;
                    height = mHeight;
                }

                boolean created = false;
                // The context is created on the first ready pass or after a pause released it; a
                // failure ends the thread.
                if (mContext == EGL14.EGL_NO_CONTEXT) {
                    if (!createContext()) {
                        return;
                    }
                    created = true;
                }
                if (!mHasEglSurface) {
                    if (!createSurface()) {
                        return;
                    }
                    // A new surface means its size is reported again, and it draws at once unless
                    // an event is pending; the event then runs first and its frame request draws
                    // afterward.
                    sizeChanged = true;
                    draw = event == null;
                }
                // onSurfaceCreated comes only with a new context, not with a new surface on the
                // same one, and runs before onMainThreadResume and onSurfaceChanged.
                if (created) {
                    mRender.onSurfaceCreated(mConfig);
                }
                if (resume) {
                    mRender.onMainThreadResume();
                }
                if (sizeChanged) {
                    mRender.onSurfaceChanged(width, height);
                }
                if (event != null) {
                    event.run();
                    // Remaining events run before the frame is drawn.
                    continue;
                }
                if (!draw) {
                    continue;
                }
                mRender.onDrawFrame();
                // A failed swap is only logged; the loop goes on to the next pass.
                if (!EGL14.eglSwapBuffers(mDisplay, mSurface)) {
                    Log.w(TAG, "eglSwapBuffers failed: " + EGL14.eglGetError());
                }
            }
        }

        private boolean createContext() {
            if (mDisplay == EGL14.EGL_NO_DISPLAY) {
                mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                // The major and minor versions land in version[0] and version[1]. After
                // releaseContext has terminated the display, the display is initialized again
                // here.
                if (mDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
                    Log.e(TAG, "eglInitialize failed: " + EGL14.eglGetError());
                    return false;
                }
            }
            // Asking for 3 or more selects the ES3 renderable bit; lower versions use the ES2 bit.
            int renderableType = mFactory.getClientVersion() >= 3
                    ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
            // RGBA 8888 with a 16-bit depth buffer and an 8-bit stencil.
            int[] attribList = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_DEPTH_SIZE, 16,
                    EGL14.EGL_STENCIL_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, renderableType,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Asks for at most one matching config and takes the first.
            if (!EGL14.eglChooseConfig(mDisplay, attribList, 0, configs, 0, 1, numConfigs, 0)
                    || numConfigs[0] == 0) {
                Log.e(TAG, "eglChooseConfig failed: " + EGL14.eglGetError());
                return false;
            }
            mConfig = configs[0];
            mContext = mFactory.createContext(mDisplay, mConfig, EGL14.EGL_NO_CONTEXT);
            // A factory may return null or EGL_NO_CONTEXT; both are treated as failure.
            if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
                mContext = EGL14.EGL_NO_CONTEXT;
                Log.e(TAG, "eglCreateContext failed: " + EGL14.eglGetError());
                return false;
            }
            // Published so other threads can create contexts that share with it.
            mEglContext = mContext;
            return true;
        }

        private boolean createSurface() {
            mSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, getHolder().getSurface(),
                    new int[]{EGL14.EGL_NONE}, 0);
            if (mSurface == EGL14.EGL_NO_SURFACE
                    || !EGL14.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
                Log.e(TAG, "EGL window surface failed: " + EGL14.eglGetError());
                return false;
            }
            // Set under the lock so the waitFor conditions see the change.
            synchronized (mLock) {
                mHasEglSurface = true;
                mCreatingSurface = false;
            }
            return true;
        }

        private void releaseSurface() {
            if (mSurface != EGL14.EGL_NO_SURFACE) {
                // Unbinds before destroying, which leaves no context current until createSurface
                // binds again.
                EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(mDisplay, mSurface);
                mSurface = EGL14.EGL_NO_SURFACE;
            }
            // Cleared even when no surface existed, so no waiter stays blocked.
            mHasEglSurface = false;
            mCreatingSurface = false;
        }

        private void releaseContext() {
            if (mContext != EGL14.EGL_NO_CONTEXT) {
                // The same factory that made the context destroys it.
                mFactory.destroyContext(mDisplay, mContext);
                mContext = EGL14.EGL_NO_CONTEXT;
                mEglContext = EGL14.EGL_NO_CONTEXT;
            }
            // The display is terminated even when no context was held; the next createContext
            // initializes it again.
            if (mDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglTerminate(mDisplay);
                mDisplay = EGL14.EGL_NO_DISPLAY;
            }
        }
    }

    /**
     * Renderer driven by the view; every call runs on the render thread with the context current.
     */
    public interface IGUIRender {
        void onSurfaceCreated(EGLConfig config);

        void onSurfaceChanged(int width, int height);

        void onDrawFrame();

        void onMainThreadResume();

        void onMainThreadPasume();

        void onConfigurationChanged(Configuration configuration);
    }

    /**
     * Makes the contexts the view renders with.
     */
    public interface EGLContextFactory {
        /** The GLES major version the context is made for; it also selects the config. */
        int getClientVersion();

        /**
         * The view always passes EGL_NO_CONTEXT as shareContext.
         */
        EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shareContext);

        void destroyContext(EGLDisplay display, EGLContext context);
    }

    /**
     * The view's own factory: a GLES 3 context (3.1 where the device has it, for compute
     * shaders).
     */
    private static class DefaultContextFactory implements EGLContextFactory {
        @Override
        public int getClientVersion() {
            return 3;
        }

        @Override
        public EGLContext createContext(EGLDisplay display, EGLConfig config, EGLContext shareContext) {
            // The version comes from getClientVersion, so a subclass override changes both the
            // config's renderable type and the context version.
            int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, getClientVersion(), EGL14.EGL_NONE};
            return EGL14.eglCreateContext(display, config, shareContext, attribs, 0);
        }

        @Override
        public void destroyContext(EGLDisplay display, EGLContext context) {
            // A failure is only logged.
            if (!EGL14.eglDestroyContext(display, context)) {
                Log.e(TAG, "eglDestroyContext failed: " + EGL14.eglGetError());
            }
        }
    }

    /**
     * A GLES 2 context, for the compatible renderer.
     */
    public static class DefaultGLES2ContextFactory extends DefaultContextFactory {
        @Override
        public int getClientVersion() {
            // Overriding the version alone yields the ES2 renderable bit and a version-2 context.
            return 2;
        }
    }
}
