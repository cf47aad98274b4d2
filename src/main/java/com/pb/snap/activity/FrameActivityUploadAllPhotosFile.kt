/*
 * Saves one photo bitmap as a JPEG at quality 90 into the app cache for uploading.
 */
package com.pb.snap.activity

import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@Throws(IOException::class)
internal fun FrameActivity.createPhotoFile(index: Int, bitmap: Bitmap): File {
    // createTempFile adds a unique suffix, so a repeated index still gives a separate file.
    val tempFile = File.createTempFile("photo_$index", ".jpg", cacheDir)
    FileOutputStream(tempFile).use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
    }
    return tempFile
}
