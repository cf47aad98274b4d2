/*
 * Describes one screen saver file, with JSON keys mapped by Gson annotations.
 */
package com.pb.snap.response

import com.google.gson.annotations.SerializedName

/**
 * fileName is read from the JSON key original_name.
 */
data class ScreenSaverResponse(
    val name: String,
    @SerializedName("original_name")
    val fileName: String,
    @SerializedName("file_manager_id")
    val fileManagerId: String,
    @SerializedName("mime_type")
    val mimeType: String,
    @SerializedName("updated_at")
    val updatedAt: String
)
