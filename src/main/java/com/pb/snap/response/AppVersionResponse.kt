/*
 * App version details, with JSON keys matching field names and forceUpdate defaulting to false.
 */
package com.pb.snap.response

data class AppVersionResponse(
    val id: String,
    val description: String,
    val versionName: String,
    val fileManagerId: String,
    val forceUpdate: Boolean = false
)
