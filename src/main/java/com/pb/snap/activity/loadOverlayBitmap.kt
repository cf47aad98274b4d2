package com.pb.snap.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.pb.snap.utils.AppConfig
import com.pb.snap.utils.Constant
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadOverlayBitmap(): Bitmap? = withContext(Dispatchers.IO) {
    // The timestamp query parameter keeps a cached copy of the frame from being served
    val urlString = "${Constant.FILES_VIEW_URL}${AppConfig.frameFileManagerId}?v=${System.currentTimeMillis()}"
    val url = URL(urlString)
    val connection = url.openConnection()
    connection.connect()
    // decodeStream returns null for data that is not an image, while connection or read failures
    // throw instead of returning null.
    connection.getInputStream().use { BitmapFactory.decodeStream(it) }
}
