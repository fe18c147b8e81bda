package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of a token refresh. accessToken goes into the Authorization header as "Bearer ...", and
 * refreshToken replaces the stored one.
 */
data class AuthResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String
)
