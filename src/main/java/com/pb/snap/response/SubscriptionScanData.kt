/*
 * Maps the session_id and qr_url JSON keys to Kotlin property names, alongside a plain status
 * string.
 */
package com.pb.snap.response

import com.google.gson.annotations.SerializedName

data class SubscriptionScanData(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("qr_url") val qrUrl: String,
    val status: String
)
