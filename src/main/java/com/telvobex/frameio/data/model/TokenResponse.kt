/*
 * Every field is nullable, so a reply with only error still parses, and expires_in stays a string.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @SerializedName("error") val error: String?,
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("expires_in") val expiresIn: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("token_type") val tokenType: String?
)
