package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * Creates an asset for a local file. filesize is in bytes; offset is the number of seconds since
 * the file was created.
 */
data class AssetRequest(
    @SerializedName("name")
    val name: String,
    @SerializedName("filetype")
    val filetype: String,
    @SerializedName("filesize")
    val filesize: Long,
    @SerializedName("offset")
    val offset: Int
)
