/*
 * Compresses the bitmap to JPEG at quality 95 into a new, uniquely named file in the cache
 * directory on the IO dispatcher and returns that file.
 */
package com.pb.snap.activity

import android.graphics.Bitmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FrameActivity.saveBitmapToTempFile(finalBitmap: Bitmap): File = withContext(Dispatchers.IO) {
    val tempFile = File.createTempFile("final_${System.currentTimeMillis()}", ".jpg", cacheDir)
    tempFile.outputStream().use { outputStream ->
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
    }
    tempFile
}
