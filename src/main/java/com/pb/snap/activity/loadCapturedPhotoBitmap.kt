/*
 * Decodes the photo at currentPhotoUri into a Bitmap, on the IO dispatcher for FrameActivity and
 * on the caller's dispatcher for FrameActivity_backup; a null stream or undecodable data gives
 * null.
 */
package com.pb.snap.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FrameActivity.loadCapturedPhotoBitmap(): Bitmap? = withContext(Dispatchers.IO) {
    currentPhotoUri!!.let { uri ->
        contentResolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
        }
    }
}

internal suspend fun FrameActivity_backup.loadCapturedPhotoBitmap(): Bitmap? =
    contentResolver.openInputStream(currentPhotoUri!!)?.use {
        BitmapFactory.decodeStream(it)
    }
