/*
 * Describes one channel of a project device as Gson decodes it, each property bound explicitly to
 * its snake_case JSON key.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null and timestamps stay raw strings, while externalIndex and
 * realTimeLoggingCapable come from a JSON number and boolean.
 */
data class ProjectDeviceChannel(
    @SerializedName("_type") val type: String,
    @SerializedName("actor_id") val actorId: String,
    @SerializedName("asset_type") val assetType: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("external_index") val externalIndex: Int,
    @SerializedName("id") val id: String,
    @SerializedName("inserted_at") val insertedAt: String,
    @SerializedName("name") val name: String,
    @SerializedName("project_device_id") val projectDeviceId: String,
    @SerializedName("project_id") val projectId: String,
    @SerializedName("real_time_logging_capable") val realTimeLoggingCapable: Boolean,
    @SerializedName("status") val status: String,
    @SerializedName("updated_at") val updatedAt: String
)
