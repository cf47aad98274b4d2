/*
 * Pairs a result code with transaction details, which may be null.
 */
package com.pb.snap.response

data class PaymentTransactionResponse(
    val code: String,
    val data: PaymentTransactionData?
)
