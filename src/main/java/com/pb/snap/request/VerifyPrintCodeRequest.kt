/*
 * Request body pairing an event project id with a print code.
 */
package com.pb.snap.request

import com.google.gson.annotations.SerializedName

data class VerifyPrintCodeRequest(
    @SerializedName("event_project_id")
    val eventProjectId: String,
    val code: String
)
