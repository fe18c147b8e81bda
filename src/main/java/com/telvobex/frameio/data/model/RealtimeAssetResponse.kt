package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * A realtime asset carries no upload URLs; they are requested part by part with its id.
 */
data class RealtimeAssetResponse(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
)
