package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * Asks for one upload URL per Part, in the order given.
 */
data class RealtimeUploadUrlsRequest(
    @SerializedName("parts")
    val parts: List<Part>,
)
