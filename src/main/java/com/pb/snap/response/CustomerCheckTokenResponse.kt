/*
 * Token check reply made of a string code and string data, with keys matching field names.
 */
package com.pb.snap.response

data class CustomerCheckTokenResponse(
    val code: String,
    val data: String
)
