/*
 * Stores one boolean per product type in private shared preferences and saves it asynchronously.
 * The setter and the reader both go through getKeyByPtype, so only wit07, wit08, wit04 and uit04
 * have storage. For any other type, saves are ignored and reads give false.
 */
package com.telvobex.uvctransmission.logic.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

public class RecordNotifyDao {
    private static final String SP_NAME = "is_record_notify";
    private static final String KEY_SHOW_AGAIN_WIT07 = "key_show_again_wit07";
    private static final String KEY_SHOW_AGAIN_WIT08 = "key_show_again_wit08";
    private static final String KEY_SHOW_AGAIN_WIT04 = "key_show_again_wit04";
    private static final String KEY_SHOW_AGAIN_UIT04 = "key_show_again_uit04";

    private RecordNotifyDao() {
    }

    public static RecordNotifyDao getInstance() {
        return RecordNotifyDao.SingletonHolder.instance;
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveShowAgainValue(Context context, PtypeEnum type, boolean isShowAgain) {
        String key = getKeyByPtype(type);
        if (key == null) {
            return;
        }
        getSharedPreferences(context).edit().putBoolean(key, isShowAgain).apply();
    }

    /**
     * Returns the stored flag, or false when it was never saved. A null type throws from the
     * switch in getKeyByPtype.
     */
    public boolean isNotNeedShowAgain(Context context, PtypeEnum type) {
        String key = getKeyByPtype(type);
        if (key == null) {
            return false;
        }

        return getSharedPreferences(context).getBoolean(key, false);
    }

    /**
     * Returns null for unmapped types, and callers treat that as having no storage. To support
     * another type, add a case and a key here.
     */
    private String getKeyByPtype(PtypeEnum type) {
        switch (type) {
            case wit07:
                return KEY_SHOW_AGAIN_WIT07;
            case wit08:
                return KEY_SHOW_AGAIN_WIT08;
            case wit04:
                return KEY_SHOW_AGAIN_WIT04;
            case uit04:
                return KEY_SHOW_AGAIN_UIT04;
        }
        return null;
    }

    private static class SingletonHolder {
        private static final RecordNotifyDao instance = new RecordNotifyDao();
    }
}
