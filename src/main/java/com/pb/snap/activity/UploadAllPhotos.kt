/*
 * Sends every photo part plus one metadata body in a single multipart request and reports the
 * outcome with a Toast. The blocking execute() call runs on the IO dispatcher, and the code
 * switches to Main before touching UI. Any exception, from the network or from showing a Toast, is
 * caught and shown through showUploadFailure on Main.
 */
package com.pb.snap.activity

import android.util.Log
import android.widget.Toast
import com.pb.snap.api.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody

suspend fun FrameActivity_backup.uploadAllPhotos(
    photoParts: List<MultipartBody.Part>,
    metadataBody: RequestBody
) {
    try {
        withContext(Dispatchers.IO) {
            // Blocking upload call, result is shown on the main thread
            val response = RetrofitClient.photoUploadService
                .uploadMultiplePhotos(photoParts, metadataBody)
                .execute()

            withContext(Dispatchers.Main) {
                // Success needs both a 2xx status and a body whose success is true. A null body or
                // a false flag shows the failure Toast.
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.d(TAG, "Upload all success")
                    Toast.makeText(
                        this@uploadAllPhotos,
                        "อัพโหลดรูปทั้งหมดสำเร็จ",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        this@uploadAllPhotos,
                        "อัพโหลดล้มเหลว",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showUploadFailure()
        }
    }
}
