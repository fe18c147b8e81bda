/*
 * Stores the refresh token under a single fixed key in the given AppPreferences.
 */
package com.telvobex.frameio.data.dao.preferences

class PreferencesManager(private val appPreferences: AppPreferences) {

    /**
     * Returns null when no token was ever saved.
     */
    fun getRefreshToken(): String? {
        return appPreferences.getString(KEY_REFRESH_TOKEN)
    }

    fun saveRefreshToken(token: String) {
        // Overwrites any earlier token.
        appPreferences.putString(KEY_REFRESH_TOKEN, token)
    }

    companion object {
        private const val KEY_REFRESH_TOKEN = "refresh_token"
    }
}
