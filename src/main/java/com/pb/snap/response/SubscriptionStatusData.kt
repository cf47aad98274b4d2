/*
 * Carries the single status string returned inside a subscription status reply.
 */
package com.pb.snap.response

data class SubscriptionStatusData(
    val status: String
)
