/*
 * APK description, where Gson maps updated_at to updatedAt and other keys match field names.
 */
package com.pb.snap.response

import com.google.gson.annotations.SerializedName

data class ApkResponse(
    val id: String,
    val name: String,
    val version: String,
    val description: String,
    val fileManagerId: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
