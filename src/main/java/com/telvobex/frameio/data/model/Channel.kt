/*
 * Holds one channel record parsed from JSON by Gson, tying it to a device, a project device and a
 * project through their string ids.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * The id, name and status fields need no annotation because their JSON keys already match, while
 * timestamps stay as raw strings.
 */
data class Channel(
    @SerializedName("_type")
    val type: String,
    @SerializedName("actor_id")
    val actorId: String,
    @SerializedName("asset_type")
    val assetType: String,
    @SerializedName("device_id")
    val deviceId: String,
    @SerializedName("external_index")
    val externalIndex: Int,
    val id: String,
    @SerializedName("inserted_at")
    val insertedAt: String,
    val name: String,
    @SerializedName("project_device_id")
    val projectDeviceId: String,
    @SerializedName("project_id")
    val projectId: String,
    @SerializedName("real_time_logging_capable")
    val realTimeLoggingCapable: Boolean,
    val status: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
