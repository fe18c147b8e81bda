/*
 * Persists the name of the current product in private shared preferences, either by a debounced
 * asynchronous write or by a direct synchronous one. saveCurrentProduct pushes names into a
 * subject. The pipeline built in the constructor keeps only the last name of each burst and drops
 * a name equal to the previously saved one, then writes through the application context.
 */
package com.telvobex.uvctransmission.logic.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.common.LogUtil;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class CurrentProductDao {
    private static final String SP_NAME = "product_info";
    private static final String CURRENT_PRODUCT = "current_product";

    private final PublishSubject<String> productNameSubject = PublishSubject.create();
    private static final long DEBOUNCE_TIMEOUT = 500; // 防抖时间间隔（毫秒）

    /**
     * Example: names A at 0 ms and B at 200 ms give one write of B about 700 ms later. A later B
     * is then skipped, even if saveCurrentProductDirectly stored another name in between, because
     * direct writes bypass the subject.
     */
    private CurrentProductDao() {
        // 初始化防抖机制：在指定时间内只处理最后一次保存请求
        productNameSubject.debounce(DEBOUNCE_TIMEOUT, TimeUnit.MILLISECONDS)
                .distinctUntilChanged() // 避免重复保存相同的产品名称
                .subscribe(this::performSaveProduct);
    }

    public static CurrentProductDao getInstance() {
        return CurrentProductDao.SingletonHolder.instance;
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveCurrentProduct(String productName) {
        // 通过RxJava的Subject进行防抖处理
        productNameSubject.onNext(productName);
    }

    private void performSaveProduct(String productName) {
        LogUtil.d("CurrentProductDao","performSaveProduct:"+productName);
        getSharedPreferences(MyApplication.getAppContext()).edit().putString(CURRENT_PRODUCT, productName).apply();
    }

    /**
     * 存入当前连接的产品(同步方法，用于特殊需求)
     */
    public boolean saveCurrentProductDirectly(Context context, String product) {
        return getSharedPreferences(context).edit().putString(CURRENT_PRODUCT, product).commit();
    }

    /**
     * 获取当前连接的产品
     */
    public String getCurrentProduct(Context context) {
        return getSharedPreferences(context).getString(CURRENT_PRODUCT, null);
    }

    private static class SingletonHolder {
        private static final CurrentProductDao instance = new CurrentProductDao();
    }
}
