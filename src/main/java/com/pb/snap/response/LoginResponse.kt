/*
 * Wraps a login reply as a code string plus a Data payload that may be null.
 */
package com.pb.snap.response

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    val code: String,
    val data: Data?
) {
    /**
     * Only username and accessToken are non-null; the name, role and printer model may be missing.
     */
    data class Data(
        val username: String,
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("customer_name") val customerName: String?,
        @SerializedName("user_role") val userRole: String?,
        @SerializedName("model_printer") val modelPrinter: String?
    )
}
