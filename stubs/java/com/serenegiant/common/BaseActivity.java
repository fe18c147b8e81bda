package com.serenegiant.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the UVCCamera library's com.serenegiant.common.BaseActivity: an AppCompatActivity
 * with a worker thread that runs queued events (queueEvent, removeEvent) and delayed runs on the
 * UI thread. The worker lives from onCreate to onDestroy; an event queued outside that time is
 * dropped.
 */
public class BaseActivity extends AppCompatActivity {
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        synchronized (this) {
            mWorkerThread = new HandlerThread(getClass().getSimpleName() + "-worker");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            mUIHandler.removeCallbacksAndMessages(null);
            if (mWorkerThread != null) {
                mWorkerThread.quitSafely();
                mWorkerThread = null;
                mWorkerHandler = null;
            }
        }
    }

    /**
     * Runs task on the UI thread after duration milliseconds (at once when already on the UI
     * thread and duration is 0).
     */
    public final void runOnUiThread(Runnable task, long duration) {
        if (task == null) {
            return;
        }
        if (duration > 0 || Looper.myLooper() != Looper.getMainLooper()) {
            mUIHandler.postDelayed(task, duration);
        } else {
            task.run();
        }
    }

    /** Runs task on the worker thread after delayMillis milliseconds. */
    public final synchronized void queueEvent(Runnable task, long delayMillis) {
        if (task == null || mWorkerHandler == null) {
            return;
        }
        mWorkerHandler.postDelayed(task, delayMillis);
    }

    /** Drops task from the worker queue if it has not run yet; null drops every queued task. */
    protected final synchronized void removeEvent(Runnable task) {
        if (mWorkerHandler == null) {
            return;
        }
        if (task == null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
        } else {
            mWorkerHandler.removeCallbacks(task);
        }
    }
}
