/*
 * Gson-parsed result of saveFinalImage; either URL may be null.
 */
package com.pb.snap.api

data class SaveImageResponse(
    val success: Boolean,
    val message: String,
    val finalImageUrl: String? = null,
    val downloadUrl: String? = null
)
