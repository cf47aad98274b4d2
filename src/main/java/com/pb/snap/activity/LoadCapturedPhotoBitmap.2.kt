package com.pb.snap.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Throws if currentPhotoUri is unset. Returns null if no stream opens or decoding fails; use
 * closes the stream.
 */
internal suspend fun FrameActivity_backup.loadCapturedPhotoBitmap(): Bitmap? =
    contentResolver.openInputStream(currentPhotoUri!!)?.use {
        BitmapFactory.decodeStream(it)
    }
