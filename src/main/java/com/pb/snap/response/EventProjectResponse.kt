/*
 * Holds one event project read from JSON by Gson, with @SerializedName mapping snake_case keys
 * onto Kotlin properties. id and name carry no annotation, so their JSON keys must match the
 * property names exactly.
 */
package com.pb.snap.response

import com.google.gson.annotations.SerializedName

/**
 * The frame list, frame and finish parts each pair an optional file manager id with an optional
 * color string. When the object is built from Kotlin, photosPerPayment defaults to 0 and mimeType,
 * fileName and status default to null.
 */
data class EventProjectResponse(
    val id: String,
    val name: String,
    @SerializedName("file_manager_id") val fileManagerId: String,
    @SerializedName("frame_list_file_manager_id") val frameListFileManagerId: String?,
    @SerializedName("frame_list_color") val frameListColor: String?,
    @SerializedName("frame_file_manager_id") val frameFileManagerId: String?,
    @SerializedName("frame_color") val frameColor: String?,
    @SerializedName("finish_file_manager_id") val finishFileManagerId: String?,
    @SerializedName("finish_color") val finishColor: String?,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("mime_type") val mimeType: String? = null,
    @SerializedName("file_name") val fileName: String? = null,
    @SerializedName("payment_enabled") val paymentEnabled: Boolean,
    @SerializedName("print_code_enabled") val printCodeEnabled: Boolean,
    @SerializedName("photos_per_payment") val photosPerPayment: Int = 0,
    @SerializedName("status") val status: String? = null
) {

}
