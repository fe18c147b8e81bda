/*
 * Request body pairing a Long asset_filesize with a list of Part entries sent under parts.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

data class RealtimeUploadEndUrlRequest(
    @SerializedName("asset_filesize")
    val assetFileSize: Long,
    @SerializedName("parts")
    val parts: List<Part>,
)
