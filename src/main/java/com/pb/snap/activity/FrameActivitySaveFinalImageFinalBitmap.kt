/*
 * Draws the overlay image view onto a new ARGB_8888 bitmap matching its current size.
 */
package com.pb.snap.activity

import android.graphics.Bitmap
import android.graphics.Canvas

internal fun FrameActivity.createFinalBitmap(): Bitmap {
    // The view must already be laid out, because a zero width or height makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(bind.overlayImageView.width, bind.overlayImageView.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    bind.overlayImageView.draw(canvas)
    return bitmap
}
