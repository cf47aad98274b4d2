/*
 * Session details and regions; timestamp defaults to creation time in epoch milliseconds.
 */
package com.pb.snap.api

data class UploadMetadata(
    val sessionId: String,
    val userId: String? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val regions: List<RegionData>
)
