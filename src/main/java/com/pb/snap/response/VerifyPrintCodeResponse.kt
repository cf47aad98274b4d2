/*
 * Pairs a reply code with an optional message and optional usage counts.
 */
package com.pb.snap.response

data class VerifyPrintCodeResponse(
    val code: String,
    val message: String?,
    val data: VerifyPrintCodeData?
)
