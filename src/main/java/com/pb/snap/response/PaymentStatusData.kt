/*
 * Holds the payment status string carried inside a status response.
 */
package com.pb.snap.response

data class PaymentStatusData(
    val status: String
)
