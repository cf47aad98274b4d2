package com.pb.snap.response

// Response saat cek status
data class PaymentStatusResponse(
    val code: String,
    val data: PaymentStatusData?
)
