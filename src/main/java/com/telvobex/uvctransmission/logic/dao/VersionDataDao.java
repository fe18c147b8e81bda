/*
 * Keeps a VersionData object, serialized to JSON, and a long timestamp in one private shared
 * preferences file. Each write comes in an asynchronous form using apply and a Directly form using
 * commit, which blocks until the write finishes and reports success. Readers return null for a
 * missing version and 0 for a missing or removed timestamp, so a stored 0 cannot be told apart
 * from unset.
 */
package com.telvobex.uvctransmission.logic.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvobex.uvctransmission.logic.model.VersionData;
import com.google.gson.Gson;

public class VersionDataDao {
    private static final String SP_NAME = "firmware_upgrade_tip";
    private static final String LOCAL_VERSION = "local_version";
    private static final String LOCAL_TIME = "local_time";


    private VersionDataDao() {
    }

    public static VersionDataDao getInstance() {
        return VersionDataDao.SingletonHolder.instance;
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存版本信息；
     */
    public void saveVersion(Context context, VersionData data) {
        // Overwrites any earlier version. Gson serializes a null data as the JSON text null, which
        // getVersion later parses back to null.
        Gson gson = new Gson();
        String json = gson.toJson(data);
        getSharedPreferences(context).edit().putString(LOCAL_VERSION, json).apply();
    }


    /**
     * 保存版本信息；（同步，写入成功后返回true，写入失败后返回false）
     */
    public boolean saveVersionDirectly(Context context, VersionData data) {      //DoNotRecommened：不建议使用，应该使用异步的保存方法；
        Gson gson = new Gson();
        String json = gson.toJson(data);
        return getSharedPreferences(context).edit().putString(LOCAL_VERSION, json).commit();
    }

    /**
     * 获取一个VersionData
     */
    public VersionData getVersion(Context context) {
        String json = getSharedPreferences(context).getString(LOCAL_VERSION, null);
        if (json == null) {
            return null;
        }
        // Each call parses the stored text into a new object, so the result is a separate instance
        // from anything passed to saveVersion.
        return new Gson().fromJson(json, VersionData.class);
    }

    /**
     * 保存延后更新的本地时间戳；
     */
    public void saveDelayTime(Context context, long time) {
        getSharedPreferences(context).edit().putLong(LOCAL_TIME, time).apply();
    }

    /**
     * 保存延后更新的本地时间戳；（同步，写入成功后返回true，写入失败后返回false）
     */
    public boolean saveDelayTimeDirectly(Context context, long time) {        //DoNotRecommened：不建议使用，应该使用异步的保存方法；
        return getSharedPreferences(context).edit().putLong(LOCAL_TIME, time).commit();
    }

    /**
     * 获得延后更新时的本地时间戳
     */
    public long getDelayTime(Context context) {
        // Example: after removeDelayTime this returns 0L, just as it does before any save.
        return getSharedPreferences(context).getLong(LOCAL_TIME, 0L);
    }

    /**
     * 清空延后更新时的本地时间戳时，可使用该方法；（异步）
     */
    public void removeDelayTime(Context context) {
        getSharedPreferences(context).edit().remove(LOCAL_TIME).apply();
    }

    /**
     * 清空延后更新时的本地时间戳时，可使用该方法；（同步，操作成功后返回true，操作失败后返回false）
     */
    public boolean removeDelayTimeDirectly(Context context) {          //DoNotRecommened：不建议使用，应该使用异步的保存方法；
        return getSharedPreferences(context).edit().remove(LOCAL_TIME).commit();
    }

    private static class SingletonHolder {
        private static final VersionDataDao instance = new VersionDataDao();
    }
}
