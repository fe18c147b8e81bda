/*
 * Holds one project device as parsed from JSON by Gson, with its authorization, its full list of
 * Channel records and the owning Project nested inside it, so a single response carries the
 * device, its channels and its project together.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * The deletedAt field is the only nullable one; the project appears both as a nested Project and
 * as projectId, and each timestamp stays a raw string.
 */
data class ProjectDevice(
    @SerializedName("_type")
    val type: String,
    @SerializedName("asset_type")
    val assetType: String,
    val authorization: ProjectDeviceAuthorization,
    val channels: List<Channel>,
    @SerializedName("creator_id")
    val creatorId: String,
    @SerializedName("deleted_at")
    val deletedAt: String?,
    @SerializedName("device_id")
    val deviceId: String,
    val id: String,
    @SerializedName("inserted_at")
    val insertedAt: String,
    @SerializedName("last_known_firmware_version")
    val lastKnownFirmwareVersion: String,
    @SerializedName("last_seen_at")
    val lastSeenAt: String,
    val name: String,
    val project: Project,
    @SerializedName("project_id")
    val projectId: String,
    val status: String,
    val timezone: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
