package com.pb.snap.response

import com.google.gson.annotations.SerializedName

/**
 * 验证打印码响应数据
 */
data class VerifyPrintCodeData(
    @SerializedName("usage_limit") val usageLimit: Int?,
    val remaining: Int?
)
