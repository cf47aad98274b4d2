/*
 * Saves a bitmap as a JPEG into a new temporary file in the cache directory and returns that file.
 */
package com.pb.snap.activity

import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream

internal suspend fun FrameActivity_backup.createFinalImageFile(finalBitmap: Bitmap): File {
    // createTempFile adds random characters to the prefix, so two calls in the same millisecond
    // still get distinct files.
    return File.createTempFile("final_${System.currentTimeMillis()}", ".jpg", cacheDir).also { file ->
        FileOutputStream(file).use { out ->
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
        }
    }
}
