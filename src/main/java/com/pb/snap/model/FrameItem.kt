/*
 * Immutable frame record, where both flags default to false when omitted.
 */
package com.pb.snap.model

data class FrameItem(
    val id: Int,
    val fileManagerId: String,
    val name: String,
    val imageUrl: String,
    val isSelected: Boolean = false,
    val isClone: Boolean = false
)
