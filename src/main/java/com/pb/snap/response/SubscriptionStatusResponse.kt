/*
 * Pairs a reply code with status data, which may be null.
 */
package com.pb.snap.response

data class SubscriptionStatusResponse(
    val code: String,
    val data: SubscriptionStatusData?
)
