/*
 * Pairs a reply code with scan session data, which may be null.
 */
package com.pb.snap.response

data class SubscriptionScanResponse(
    val code: String,
    val data: SubscriptionScanData?
)
