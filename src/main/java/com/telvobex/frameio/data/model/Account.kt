package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * Maps only _type, id and name, like Project.
 */
data class Account(
    @SerializedName("_type")
    val type: String,
    val id: String,
    val name: String
)
