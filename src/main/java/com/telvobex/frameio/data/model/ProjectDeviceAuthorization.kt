/*
 * Carries one authorization record decoded by Gson, with SerializedName mapping snake_case JSON
 * keys such as image_128 onto camelCase properties.
 */
package com.telvobex.frameio.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson skips Kotlin null checks, so email, name and other non-null fields can still hold null if
 * the JSON omits them.
 */
data class ProjectDeviceAuthorization(
    @SerializedName("_type") val type: String,
    @SerializedName("account_id") val accountId: String?,
    @SerializedName("deleted_at") val deletedAt: String?,
    val email: String,
    val id: String,
    @SerializedName("image_128") val image128: String?,
    @SerializedName("image_256") val image256: String?,
    @SerializedName("image_32") val image32: String?,
    @SerializedName("image_64") val image64: String?,
    @SerializedName("inserted_at") val insertedAt: String,
    val name: String,
    @SerializedName("profile_image") val profileImage: String,
    @SerializedName("profile_image_original") val profileImageOriginal: String?,
    @SerializedName("updated_at") val updatedAt: String
)
