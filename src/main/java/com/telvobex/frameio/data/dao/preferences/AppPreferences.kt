/*
 * Wraps one private SharedPreferences file to read and write string values by key.
 */
package com.telvobex.frameio.data.dao.preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * One private SharedPreferences file, named by name.
 */
class AppPreferences(context: Context, name: String) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String): String? {
        // Null when the key is absent.
        return preferences.getString(key, null)
    }

    fun putString(key: String, value: String) {
        // apply() writes to disk asynchronously; the in-memory value changes at once.
        preferences.edit().putString(key, value).apply()
    }
}
