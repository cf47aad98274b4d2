/*
 * Describes one frame record parsed by Gson, with every JSON key named explicitly through
 * @SerializedName, even where the key already matches the property.
 */
package com.pb.snap.response

import com.google.gson.annotations.SerializedName

/**
 * Dates and audit stamps stay unparsed strings. isCloneAt, deletedAt, createdBy and updatedBy are
 * nullable, and the numeric id differs in type from the String eventProjectId it refers to.
 */
data class FrameResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("file_manager_id") val fileManagerId: String,
    @SerializedName("event_project_id") val eventProjectId: String,
    @SerializedName("customer_id") val customerId: String,
    @SerializedName("name")        val name: String,
    @SerializedName("effect_date") val effectDate: String,
    @SerializedName("is_clone_at") val isCloneAt: String?,
    @SerializedName("expire_date") val expireDate: String,
    @SerializedName("deleted_at")  val deletedAt: String?,
    @SerializedName("created_by")  val createdBy: String?,
    @SerializedName("created_at")  val createdAt: String,
    @SerializedName("updated_by")  val updatedBy: String?,
    @SerializedName("updated_at")  val updatedAt: String
)
