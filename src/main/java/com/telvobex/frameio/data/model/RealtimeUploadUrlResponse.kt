/*
 * Holds the upload_urls string array that both realtime_upload/parts endpoints return.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

data class RealtimeUploadUrlResponse(
    @SerializedName("upload_urls")
    val uploadUrls: List<String>
)
