/*
 * Base for settings classes backed by shared preferences: each subclass names a preferences file
 * and fills its fields in loadConfig. Per instance, one single-threaded executor runs the first
 * load, every asynchronous save, the asynchronous reads and the observer callbacks in the order
 * they were submitted. Each save writes through the preferences editor and then passes the key and
 * value to every registered observer; observers are kept one per owner object.
 */
package com.telvobex.uvctransmission.baseproject.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvobex.uvctransmission.MyApplication;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public abstract class UserConfig {
    protected final SharedPreferences mSharedPreferences;
    /**
     * Tasks run one at a time in order, so a save queued after another is applied after it.
     */
    protected final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final Map<Object, ConfigObserver> mObserverMap = new HashMap<>();
    protected WeakReference<Context> mContextWeakReference;
    public static final String KEY_FIRMWARE_INFO_CACHE="FIRMWARE_BEAN_CACHE";
    public static final String KEY_DISPLAY_ROTATION="DISPLAY_ROTATION";
    //子类在构造函数中调用父类
    public UserConfig(String name) {
        mContextWeakReference = new WeakReference<>(MyApplication.getAppContext());
        // The application context is read once here, and private mode limits the file to this app.
        mSharedPreferences = mContextWeakReference.get().getSharedPreferences(name, Context.MODE_PRIVATE);
        // This load is queued before the subclass constructor has run its field initialisers, so a
        // subclass with initialised fields must guard loadConfig against this early call.
        mExecutorService.execute(this::loadConfig);
    }

    protected abstract void loadConfig();

    //子类函数暴露给外面保存配置项用
    //异步保存，效率更高；子类内部可不使用这个方法保存
    public void saveInt(String key, int value) {
        mExecutorService.execute(() -> {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(key, value);
            // apply updates the in-memory preferences before it returns and writes to disk in the
            // background, so the notify below and any later read see the new value.
            editor.apply();

            // Runs on the executor thread, with the value boxed.
            notifyObserver(key, value);
        });
    }

    //子类函数暴露给外面保存配置项用
    //异步保存，效率更高；子类内部可不使用这个方法保存
    public void saveString(String key, String value) {
        mExecutorService.execute(() -> {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();

            notifyObserver(key, value);
        });
    }

    //子类函数暴露给外面保存配置项用
    //异步保存，效率更高；子类内部可不使用这个方法保存
    public void saveBoolean(String key, boolean value) {
        mExecutorService.execute(() -> {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.apply();

            notifyObserver(key, value);
        });
    }

    //子类函数暴露给外面获取配置项用
    //热路径不要用这个方法，要不容易导致卡顿
    public Single<String> getString(String key) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
                    try {
                        emitter.onSuccess(mSharedPreferences.getString(key, ""));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }).subscribeOn(Schedulers.from(mExecutorService))
                .observeOn(Schedulers.from(mExecutorService));
    }

    //子类函数暴露给外面获取配置项用
    //热路径不要用这个方法，要不容易导致卡顿
    public Single<Integer> getInt(String key) {
        return Single.create((SingleOnSubscribe<Integer>) emitter -> {
                    try {
                        // A missing key yields -1, which a caller cannot tell apart from a stored
                        // -1.
                        emitter.onSuccess(mSharedPreferences.getInt(key, -1));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }).subscribeOn(Schedulers.from(mExecutorService))
                .observeOn(Schedulers.from(mExecutorService));
    }

    //子类函数暴露给外面获取配置项用
    //热路径不要用这个方法，要不容易导致卡顿
    public Single<Integer> getInt(String key, int defaultValue) {
        return Single.create((SingleOnSubscribe<Integer>) emitter -> {
                    try {
                        emitter.onSuccess(mSharedPreferences.getInt(key, defaultValue));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }).subscribeOn(Schedulers.from(mExecutorService))
                .observeOn(Schedulers.from(mExecutorService));
    }

    //子类函数暴露给外面获取配置项用
    //热路径不要用这个方法，要不容易导致卡顿
    public void getInt(String key, int defaultValue, Consumer<Integer> callback) {
        mExecutorService.execute(() -> {
            Integer value = mSharedPreferences.getInt(key, defaultValue);
            // The callback runs on the executor thread.
            callback.accept(value);
        });
    }

    //子类函数暴露给外面获取配置项用
    //热路径不要用这个方法，要不容易导致卡顿
    public int getIntByBlock(String key, int defaultValue) {
        // Reads on the caller's thread without queueing, so a save still waiting in the executor
        // is not yet visible.
        return mSharedPreferences.getInt(key, defaultValue);
    }

    //子类函数暴露给外面注册监听回调函数
    public void registerConfigObserver(Object owner, ConfigObserver observer) {
        if (observer == null) {
            return;
        }

        synchronized (mObserverMap) {
            // One observer per owner: registering again with the same owner replaces the earlier
            // observer.
            mObserverMap.put(owner, observer);
        }
    }

    //子类函数暴露给外面注销监听回调函数
    public void unregisterConfigObserver(Object owner) {
        synchronized (mObserverMap) {
            mObserverMap.remove(owner);
        }
    }

    //通知监听者
    private void notifyObserver(String key, Object value) {
        ArrayList<ConfigObserver> observers;
        synchronized (mObserverMap) {
            // The observers are copied under the lock so the callbacks run without it, and they
            // may register or unregister observers without disturbing this loop.
            observers = new ArrayList<>(mObserverMap.values());
        }
        for (ConfigObserver observer : observers) {
            // Every observer hears every key, so each must filter by key itself.
            observer.onChange(key, value);
        }
    }

    /**
     * 配置项监听回调函数，当任意配置项改变时，保存值后调用这个函数回调值
     */
    public interface ConfigObserver {
        void onChange(String key, Object value);
    }
}
