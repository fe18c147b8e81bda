/*
 * Helpers that move work onto the Android main thread through RxJava's main-thread scheduler,
 * running it inline when the caller is already there and no delay is asked for. A transformer also
 * puts an Observable's subscription on the IO scheduler and its emissions on the main thread.
 */
package com.telvobex.uvctransmission.common;

import android.os.Looper;
import android.widget.Toast;

import com.telvobex.uvctransmission.MyApplication;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxUtils {

    public static void runInMainThread(Runnable runnable, int delay) {
        // Runs synchronously only on the main thread with a delay of 0 or less; otherwise it is
        // posted, e.g. a delay of 500 waits 500 ms even when called from the main thread.
        if (isMainThread() && delay <= 0) {
            runnable.run();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(runnable, delay, TimeUnit.MILLISECONDS);
        }
    }

    public static void runInMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(runnable);
        }
    }

    public static void showToast(String text) {
        if (RxUtils.isMainThread()) {
            Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // Toasts need the main thread, so callers on other threads post the same call there.
            AndroidSchedulers.mainThread().scheduleDirect(() -> Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(int resId) {
        showToast(MyApplication.getAppContext().getString(resId));
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 线程转化，进行网络请求的切换成子线程
     *
     * @param <T> 泛型
     * @return ObservableTransformer
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Apply with compose so upstream work runs on IO threads and downstream observers
                // run on the main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
