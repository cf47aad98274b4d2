package com.pb.snap.request

import com.google.gson.annotations.SerializedName

/**
 * 构造订阅扫码请求体
 */
data class CreateSubscriptionScanRequest(
    @SerializedName("subscription_url") val subscriptionUrl: String
)
