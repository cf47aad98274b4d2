/*
 * Downloads the overlay image from one fixed URL and decodes it into a bitmap.
 */
package com.pb.snap.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.net.URL

internal suspend fun loadOverlayImageBitmap(): Bitmap? {
    val imageUrl = "https://api.overlay-host.example/api/v1/files-view/d9a0be44-787f-49e4-bb26-9c78b65ac4d1"


    val url = URL(imageUrl)
    val connection = url.openConnection()
    connection.connect()
    // Returns null when the bytes cannot be decoded, while network failures throw; the blocking
    // connection must run off the main thread.
    return connection.getInputStream().use { BitmapFactory.decodeStream(it) }
}
