/*
 * Stores the refresh token in preferences built from both client credentials and revokes it
 * remotely. revokeRefreshToken sends the stored token and then clears it in doFinally, which runs
 * on success, error or disposal.
 */
package com.telvobex.frameio.data

import android.content.Context

import com.telvobex.frameio.data.dao.preferences.AppPreferences
import com.telvobex.frameio.data.dao.preferences.PreferencesManager
import com.telvobex.frameio.data.remote.RetrofitInstance

import io.reactivex.rxjava3.core.Single

import retrofit2.Response

class FrameIoAuthRepository(context: Context, clientSecret: String, private val clientId: String) {

    /**
     * The second argument joins clientSecret and clientId, so the stored value depends on both
     * credentials.
     */
    private val preferencesManager = PreferencesManager(
            AppPreferences(context,  "${clientSecret}${clientId}")
    )

    fun getRefreshToken(): String {
        // Returns an empty string when no token is stored.
        return preferencesManager.getRefreshToken() ?: ""
    }

    fun saveAuthHistory(token: String) {
        preferencesManager.saveRefreshToken(token)
    }

    fun revokeRefreshToken(): Single<Response<Void>> {
        return RetrofitInstance
                .frameIoApplications
                .revokeRefreshToken(clientId, getRefreshToken())
                .doFinally { saveAuthHistory("") }
    }

}
