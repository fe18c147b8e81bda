/*
 * Request body naming a file and its type, with is_realtime_upload sent as true unless overridden.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

data class RealTimeAsstRequest(
    @SerializedName("name")
    val name: String,
    @SerializedName("filetype")
    val filetype: String,
    @SerializedName("is_realtime_upload")
    val isRealTimeUpload: Boolean = true,
)
