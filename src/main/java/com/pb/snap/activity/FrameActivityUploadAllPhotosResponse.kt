/*
 * Sends one photo part to the temporary upload endpoint and returns the raw Retrofit response.
 */
package com.pb.snap.activity

import com.pb.snap.response.UploadImageResponse
import com.pb.snap.service.ApiClient

import java.io.IOException

import okhttp3.MultipartBody

import retrofit2.Response

@Throws(IOException::class)
internal fun FrameActivity.requestPhotoTempUpload(filePart: MultipartBody.Part): Response<UploadImageResponse> {
    // Runs synchronously, so the caller's thread waits and any network error surfaces as
    // IOException.
    return ApiClient.apiService.uploadSnapImageTemp(filePart).execute()
}
