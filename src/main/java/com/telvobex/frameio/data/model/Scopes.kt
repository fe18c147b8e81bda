/*
 * Holds a set of granted permissions parsed from JSON with Gson, one Boolean per resource and
 * action pair plus a String id. Each SerializedName maps a snake_case key such as "asset_read" to
 * its camelCase property, while offline and id are matched by their own names. Nothing here is
 * computed; callers read the flags directly.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality and hashCode cover every flag and the id, so two Scopes differing only
 * in one permission are unequal. When Gson builds this class without a no-argument constructor, it
 * skips Kotlin's constructor, so a missing key leaves its Boolean false and can leave id null.
 */
data class Scopes(
    @SerializedName("team_read") val teamRead: Boolean,
    @SerializedName("presentation_update") val presentationUpdate: Boolean,
    val offline: Boolean,
    @SerializedName("webhook_update") val webhookUpdate: Boolean,
    @SerializedName("action_create") val actionCreate: Boolean,
    @SerializedName("webhook_read") val webhookRead: Boolean,
    @SerializedName("action_read") val actionRead: Boolean,
    @SerializedName("reviewlink_delete") val reviewlinkDelete: Boolean,
    @SerializedName("team_create") val teamCreate: Boolean,
    @SerializedName("webhook_create") val webhookCreate: Boolean,
    val id: String,
    @SerializedName("presentation_read") val presentationRead: Boolean,
    @SerializedName("asset_create") val assetCreate: Boolean,
    @SerializedName("asset_delete") val assetDelete: Boolean,
    @SerializedName("comment_delete") val commentDelete: Boolean,
    @SerializedName("project_update") val projectUpdate: Boolean,
    @SerializedName("device_connect") val deviceConnect: Boolean,
    @SerializedName("action_update") val actionUpdate: Boolean,
    @SerializedName("auditlog_read") val auditlogRead: Boolean,
    @SerializedName("reviewlink_read") val reviewlinkRead: Boolean,
    @SerializedName("comment_read") val commentRead: Boolean,
    @SerializedName("project_create") val projectCreate: Boolean,
    @SerializedName("asset_update") val assetUpdate: Boolean,
    @SerializedName("asset_read") val assetRead: Boolean,
    @SerializedName("team_update") val teamUpdate: Boolean,
    @SerializedName("reviewlink_update") val reviewlinkUpdate: Boolean,
    @SerializedName("project_delete") val projectDelete: Boolean,
    @SerializedName("account_read") val accountRead: Boolean,
    @SerializedName("presentation_delete") val presentationDelete: Boolean,
    @SerializedName("reviewlink_create") val reviewlinkCreate: Boolean,
    @SerializedName("action_delete") val actionDelete: Boolean,
    @SerializedName("comment_update") val commentUpdate: Boolean,
    @SerializedName("comment_create") val commentCreate: Boolean,
    @SerializedName("webhook_delete") val webhookDelete: Boolean,
    @SerializedName("presentation_create") val presentationCreate: Boolean,
    @SerializedName("project_read") val projectRead: Boolean
)
