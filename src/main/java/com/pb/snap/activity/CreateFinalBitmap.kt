/*
 * Captures the overlay view's on-screen contents as a new bitmap of the same size.
 */
package com.pb.snap.activity

import android.graphics.Bitmap
import android.graphics.Canvas

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FrameActivity_backup.createFinalBitmap(): Bitmap {
    val width = bind.overlayImageView.width
    // ARGB_8888 keeps transparency; createBitmap throws if the view has not been laid out and has
    // zero width or height.
    val finalBitmap = Bitmap.createBitmap(width, bind.overlayImageView.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(finalBitmap)
    // The overlay view is drawn on the main thread
    withContext(Dispatchers.Main) {
        bind.overlayImageView.draw(canvas)
    }
    return finalBitmap
}
