/*
 * Writes a bitmap as JPEG at quality 90 into a new temp file in the cache directory, named with
 * the index, and returns that file.
 */
package com.pb.snap.activity

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

// ฟังก์ชันช่วยบันทึก Bitmap เป็น File
fun FrameActivity_backup.saveBitmapToFile(index: Int, bitmap: Bitmap): File {
    val tempFile = File.createTempFile("photo_${index}", ".jpg", cacheDir)
    FileOutputStream(tempFile).use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
    }
    return tempFile
}
