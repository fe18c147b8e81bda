/*
 * Gson-mapped record of one numbered part and its size.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * A Part built directly in code gets isFinal false unless it is passed.
 */
data class Part(
    @SerializedName("number")
    val number: Int,
    @SerializedName("size")
    val size: Int,
    @SerializedName("is_final")
    val isFinal: Boolean = false
)
