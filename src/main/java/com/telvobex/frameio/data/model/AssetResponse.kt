package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each entry of uploadUrls takes one part of the file, in order.
 */
data class AssetResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("upload_urls")
    val uploadUrls: List<String>
)
