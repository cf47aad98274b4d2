/*
 * Gson-parsed result of the upload calls; imageUrl and imageId may be null.
 */
package com.pb.snap.api

data class UploadResponse(
    val success: Boolean,
    val message: String,
    val imageUrl: String? = null,
    val imageId: String? = null
)
