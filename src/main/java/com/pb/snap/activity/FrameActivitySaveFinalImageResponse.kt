/*
 * Uploads the final image part and hands back the raw Retrofit response for the caller to inspect.
 */
package com.pb.snap.activity

import com.pb.snap.response.UploadImageResponse
import com.pb.snap.service.ApiClient

import java.io.IOException

import okhttp3.MultipartBody

import retrofit2.Response

@Throws(IOException::class)
internal fun FrameActivity.requestFinalImageUpload(filePart: MultipartBody.Part): Response<UploadImageResponse> {
    // execute() blocks until the server replies, so this must run off the main thread and throws
    // IOException on network failure.
    return ApiClient.apiService.uploadSnapImage(filePart).execute()
}
