/*
 * Minimal project reference parsed by Gson: its type tag, id and name.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

data class Project(
    @SerializedName("_type")
    val type: String,
    val id: String,
    val name: String
)
