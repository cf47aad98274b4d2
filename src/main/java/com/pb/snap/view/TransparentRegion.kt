/*
 * Holds a rectangle's bounds together with a center point.
 */
package com.pb.snap.view

import android.graphics.RectF

data class TransparentRegion(
    val bounds: RectF,
    val centerX: Float,
    val centerY: Float
)
