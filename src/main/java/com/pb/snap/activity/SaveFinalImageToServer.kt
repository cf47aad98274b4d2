/*
 * Uploads the final image and session data through the photo upload service, then shows a toast on
 * success. execute() blocks, so callers must run it on a background dispatcher, and only the UI
 * work switches to Dispatchers.Main.
 */
package com.pb.snap.activity

import android.util.Log
import android.widget.Toast

import com.pb.snap.api.RetrofitClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.MultipartBody
import okhttp3.RequestBody

internal suspend fun FrameActivity_backup.saveFinalImageToServer(
    imagePart: MultipartBody.Part,
    sessionBody: RequestBody
) {
    RetrofitClient.photoUploadService.saveFinalImage(imagePart, sessionBody).execute().let { response ->
        withContext(Dispatchers.Main) {
            if (response.isSuccessful) {
                // An HTTP error, an empty body or a false success flag all end here without any
                // message or log.
                response.body()?.let { result ->
                    if (result.success) {
                        Log.d(TAG, "Save final image success: ${result.downloadUrl}")
                        Toast.makeText(this@saveFinalImageToServer, "บันทึกรูปสำเร็จ", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
