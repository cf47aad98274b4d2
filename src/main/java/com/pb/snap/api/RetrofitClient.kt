/*
 * Builds one shared OkHttp client and Retrofit instance on first access, exposing the upload
 * service created from them.
 */
package com.pb.snap.api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    
    private const val BASE_URL = "https://api.imagehost.example/"
    
    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        // At BODY level, full multipart payloads, including each photo's bytes, pass through the
        // logger.
        level = HttpLoggingInterceptor.Level.BODY
    }
    
    /**
     * Connect, read and write may each take up to 30 seconds before the call fails.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
    
    private val retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    
    val photoUploadService: PhotoUploadService = retrofit.create(PhotoUploadService::class.java)
}
