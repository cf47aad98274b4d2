/*
 * Payment transaction details parsed by Gson, mapping snake_case JSON keys onto camelCase
 * properties.
 */
package com.pb.snap.response

import com.google.gson.annotations.SerializedName

data class PaymentTransactionData(
    @SerializedName("transaction_id")
    val transactionId: String,

    @SerializedName("qr_code")
    val qrCode: String?,

    val amount: Long,
    val currency: String,
    val status: String
)
