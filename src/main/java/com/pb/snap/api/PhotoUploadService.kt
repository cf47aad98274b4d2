/*
 * Declares multipart POST endpoints for photo uploads and final-image saving; RetrofitClient
 * generates the implementation.
 */
package com.pb.snap.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface PhotoUploadService {
    
    /**
     * Sends one photo with its region index; Retrofit omits the user_id part when userId is null.
     */
    @Multipart
    @POST("api/upload")
    fun uploadPhoto(
        @Part photo: MultipartBody.Part,
        @Part("region_index") regionIndex: RequestBody,
        @Part("user_id") userId: RequestBody? = null
    ): Call<UploadResponse>
    
    /**
     * Each list element becomes a separate part.
     */
    @Multipart
    @POST("api/upload/multiple")
    fun uploadMultiplePhotos(
        @Part photos: List<MultipartBody.Part>,
        @Part("metadata") metadata: RequestBody
    ): Call<UploadResponse>
    
    @Multipart
    @POST("api/save-final")
    fun saveFinalImage(
        @Part finalImage: MultipartBody.Part,
        @Part("session_id") sessionId: RequestBody
    ): Call<SaveImageResponse>
}
