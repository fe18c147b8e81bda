/*
 * Runs OpenGL ES work on a dedicated thread that owns an EGL display, a context (optionally shared
 * with a caller-supplied context) and a window surface bound to the given Surface. run() sets up
 * EGL, notifies the listener, then loops: it waits on the lock and condition for the single task
 * slot, takes the task, runs it and swaps buffers. postTask fills that slot and blocks its caller
 * on a latch until the worker has run the task. stopThread posts a task that clears isRunning,
 * after which run() runs any task still handed over and tears EGL down.
 */
package com.telvobex.uvctransmission.baseproject.renderextension.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class EGLWorkerThread extends Thread {
    /**
     * Passed with value 1 in getConfig's attribute list, so only configs with this attribute set
     * are accepted.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    /**
     * onContextCreate fires once, right after setup on the worker thread, so a listener set after
     * that point misses it.
     */
    private StateListener mStatListener;

    /**
     * Both callbacks run on the worker thread: create only after the context is current, destroy
     * in releaseEGL, even when setup failed.
     */
    public interface StateListener
    {
        void onContextCreate();
        void onContextDestroy();
    }

    private final String TAG = "EGLWorkerThread";

    private final Surface mOutputSurface;
    private final EGLContext mShareEglContext;
    /**
     * Used both as EGL_CONTEXT_CLIENT_VERSION and, in getConfig, to add the ES3 renderable bit
     * when it is 3 or more.
     */
    private final int mVersion;

    public EGLWorkerThread(EGLContext shareContext, Surface outputSurface, int eglVersion) {
        mShareEglContext = shareContext;
        mOutputSurface = outputSurface;
        mVersion = eglVersion;
    }

    // 用于同步 task 的 lock 和 condition
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    /**
     * Single-slot hand-off guarded by lock: non-null means a task is waiting for the worker, and
     * postTask waits until it is taken before storing another.
     */
    private Runnable currentTask = null;

    // 运行状态标志
    private volatile boolean isRunning = true;
    /**
     * The EGL handles are created and destroyed only on the worker thread; NO_* values mark a step
     * that was not reached.
     */
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLSurface mOutputEglSurface = EGL14.EGL_NO_SURFACE;
    private EGLConfig mEglConfig = null;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;

    /**
     * Set true only when the context exists and has been made current.
     */
    private boolean isEglComplete = false;

    @Override
    public void run() {
        // EGL setup must happen here, not in the constructor, because eglMakeCurrent binds the
        // context to the calling thread.
        initEGL();

        // On failure, onContextCreate is never called and the loop is skipped, but a task posted
        // meanwhile is still run below, and releaseEGL still calls onContextDestroy.
        if (!isEglComplete) {
            isRunning = false;
        } else if (mStatListener != null)
            mStatListener.onContextCreate();

        // 主循环：等待任务并执行
        while (isRunning) {
            lock.lock();
            Runnable task = null;
            try {
                // The wait also ends when isRunning is cleared, so a stop is not stuck behind an
                // empty slot.
                while (currentTask == null && isRunning) {
                    condition.await(); // 等待任务信号
                }
                task = currentTask;
                currentTask = null;
                // Wakes a postTask caller waiting for the slot to become empty.
                condition.signal(); // 通知 postTask 线程可以继续发送下一个任务
            } catch (InterruptedException e) {
                // After an interrupt, task stays null and the outer loop simply waits again; a
                // stored task remains in the slot.
                Log.e(TAG, "Thread interrupted", e);
            } finally {
                lock.unlock();
            }

            if(null != task) {
                // 执行任务
                task.run();
                // Every task, including the stop task, is followed by a swap that presents what
                // the task drew.
                EGL14.eglSwapBuffers(mEglDisplay, mOutputEglSurface);

            }
        }

        // Run a task handed over together with the stop task, or before a failed setup, so its
        // caller is released.
        lock.lock();
        Runnable pending;
        try {
            pending = currentTask;
            currentTask = null;
            condition.signalAll();
        } finally {
            lock.unlock();
        }
        if (pending != null) {
            pending.run();
        }

        // 清理资源
        releaseEGL();
    }

    /**
     * 提交任务到 EGL 线程执行
     * @param runnable 要执行的任务
     */
    public void postTask(Runnable runnable) {
        // Cheap early exit; the flag is checked again under the lock after waiting.
        if (!isRunning) {
            return;
        }
        // One latch per call; it is counted down in a finally block, so the caller is released
        // even if the runnable throws.
        CountDownLatch latch = new CountDownLatch(1);
        lock.lock();
        try {
            // 如果已有未处理的任务，等待
            while (currentTask != null) {
                condition.await();
            }
            if (!isRunning) {
                return;
            }
            // 包装任务以同步执行
            currentTask = () -> {
                try {
                    runnable.run();
                } finally {
                    latch.countDown(); // 任务完成后唤醒等待线程
                }
            };
            condition.signalAll();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "postTask interrupted", e);
        } finally {
            lock.unlock();
        }
        // 等待任务完成
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.e(TAG, "Await interrupted", e);
        }
    }

    /**
     * 停止 EGL 线程
     */
    public void stopThread() {
        if (!isRunning) {
            return;
        }
        // Runs on the worker after any task already queued. postTask returns once the flag is
        // cleared, which can be before releaseEGL has run.
        postTask(() -> isRunning = false);
    }


    public void setStatusListener(StateListener stateListener)
    {
        mStatListener = stateListener;
    }


    /* egl相关处理 */
    private void initEGL() {
        createContext();
        if(mEglContext == EGL14.EGL_NO_CONTEXT)
        {
            return;
        }

        // The same window surface is used for both drawing and reading.
        if(!EGL14.eglMakeCurrent(mEglDisplay, mOutputEglSurface, mOutputEglSurface, mEglContext)) {
            Log.e(TAG, "eglMakeCurrent failed");
            checkEglError();
            return;
        }

        isEglComplete = true;
    }

    private void createContext() {
        // Each failure below returns early and leaves the later handles at their NO_* values,
        // which releaseEGL checks before destroying anything.
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            checkEglError();
            return;
        }

        int[] version = new int[2];
        // Major version goes to index 0 and minor to index 1; neither is read afterwards.
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            checkEglError();
            return;
        }

        mEglConfig = getConfig(mVersion);
        if (mEglConfig == null) {
            checkEglError();
            return;
        }

        int[] contextAttribs = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, mVersion,
                EGL14.EGL_NONE
        };

        // Passing a share context lets this context use objects such as textures from that
        // context.
        mEglContext = EGL14.eglCreateContext(mEglDisplay, mEglConfig, mShareEglContext, contextAttribs, 0);

        if (mEglContext == EGL14.EGL_NO_CONTEXT) {
            checkEglError();
            return;
        }

        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };

        // Create a window surface, and attach it to the Surface we received.
        mOutputEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, mOutputSurface, surfaceAttribs, 0);

        // On failure the context still exists and is destroyed later in releaseEGL.
        if (mOutputEglSurface == EGL14.EGL_NO_SURFACE) {
            checkEglError();
        }
    }

    private void releaseEGL() {
        // The listener is called before unbinding, so it runs while the context is still current
        // and can delete its GL objects.
        if (mStatListener != null)
            mStatListener.onContextDestroy();

        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds before destroying, so the surface and context are not current on this thread
            // when they are freed.
            EGL14.eglMakeCurrent(mEglDisplay,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            if (mOutputEglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mEglDisplay, mOutputEglSurface);
                mOutputEglSurface = EGL14.EGL_NO_SURFACE;
            }

            if (mEglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mEglDisplay, mEglContext);
                mEglContext = EGL14.EGL_NO_CONTEXT;
            }
            EGL14.eglTerminate(mEglDisplay);
            mEglDisplay = EGL14.EGL_NO_DISPLAY;
        }
        mEglConfig = null;
    }

    /**
     * Requests 8-bit RGBA, 16-bit depth and 8-bit stencil. For example, version 2 asks for ES2
     * only, while version 3 asks for ES2 or ES3.
     */
    private EGLConfig getConfig(int version) {
        int renderableType = EGL14.EGL_OPENGL_ES2_BIT;
        if (version >= 3) {
            renderableType |= EGLExt.EGL_OPENGL_ES3_BIT_KHR;
        }
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 16,
                EGL14.EGL_STENCIL_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for at most one match. If none matches, configs[0] stays null, the method returns
        // null, and createContext stops.
        if (!EGL14.eglChooseConfig(mEglDisplay, attribList, 0, configs, 0, configs.length,
                numConfigs, 0)) {
            return null;
        }
        return configs[0];
    }

    private void checkEglError() {
        // Logs the raw eglGetError value in decimal; the error is cleared after this read.
        int eglErr = EGL14.eglGetError();
        Log.d(TAG, "EGL error: " + eglErr);
    }
}
