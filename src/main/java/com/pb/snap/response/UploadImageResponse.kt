/*
 * Upload result pairing a code with nullable Data holding file identifiers.
 */
package com.pb.snap.response

import com.google.gson.annotations.SerializedName

data class UploadImageResponse(
    val code: String,
    val data: Data?
) {
    /**
     * Customer and creator ids are nullable; the JSON may omit them.
     */
    data class Data(
        val id: String,
        @SerializedName("file_manager_id")
        val fileManagerId: String,
        @SerializedName("customer_id")
        val customerId: String?,
        @SerializedName("created_by")
        val createdBy: String?
    )
}
