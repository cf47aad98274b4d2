/*
 * Pairs a region's index with whether that region holds a photo.
 */
package com.pb.snap.api

data class RegionData(
    val index: Int,
    val hasPhoto: Boolean
)
