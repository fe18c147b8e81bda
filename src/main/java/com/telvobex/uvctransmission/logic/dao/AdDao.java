/*
 * Keeps a list of integer ad ids in memory and mirrors it to private shared preferences as one
 * JSON string, so the ids survive restarts. saveAdId appends and rewrites the whole list, while
 * getAds replaces the in-memory list with the stored one when a stored value exists. Saves write
 * the in-memory list as it is, so stored ids are part of it only after getAds has loaded them.
 */
package com.telvobex.uvctransmission.logic.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdDao {
    private static final String SP_NAME = "ad_info";
    private static final String ALREADY_DISPLAYED_ADS_JSON = "already_displayed_ads_json";

    /**
     * Starts empty. getAds replaces it rather than merging into it, and the same list object is
     * handed to callers.
     */
    private List<Integer> ids = new ArrayList<>();

    private AdDao() {

    }

    public static AdDao getInstance() {
        return AdDao.SingletonHolder.instance;
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveAdId(Context context, int id) {
        Log.d("TEST", "saveAdId: " + id);
        ids.add(id);

        saveAds(context);
    }

    public void saveAds(Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(ids);
        getSharedPreferences(context).edit().putString(ALREADY_DISPLAYED_ADS_JSON, json).apply();
    }

    public List<Integer> getAds(Context context) {
        String json = getSharedPreferences(context).getString(ALREADY_DISPLAYED_ADS_JSON, null);
        if (json == null) {
            return ids;
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();
        ids = gson.fromJson(json, listType);

        return ids;
    }

    private static class SingletonHolder {
        private static final AdDao instance = new AdDao();
    }
}
