/*
 * Parses the v2/auth/device/code reply: device_code is the value queryRefreshToken posts,
 * expires_in and interval arrive as longs, and only the verification URIs may be null.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

data class UserCodeResponse (
    @SerializedName("device_code")
    val deviceCode: String,

    @SerializedName("expires_in")
    val expiresIn: Long,

    @SerializedName("interval")
    val interval: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("user_code")
    val userCode: String,

    @SerializedName("verification_uri")
    val verificationUri: String?,

    @SerializedName("verification_uri_complete")
    val verificationUriComplete: String?
)
