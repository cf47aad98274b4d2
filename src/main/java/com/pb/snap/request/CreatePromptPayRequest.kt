/*
 * PromptPay request body, where Gson writes the annotated fields under snake_case keys.
 */
package com.pb.snap.request

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class CreatePromptPayRequest(
    val amount: Long,
    @SerializedName("pb_snap_image_id")
    val pbSnapImageId: String?,
    @SerializedName("tx_id")
    val txId: String = UUID.randomUUID().toString()
)
