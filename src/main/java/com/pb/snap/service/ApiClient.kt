package com.pb.snap.service

import android.content.Context
import androidx.core.content.ContextCompat
import com.pb.snap.utils.Constant
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The booth backend's client. Every call carries the token that sign-in stored in the prefs
 * AppPrefs, read when the call is made; callbacks arrive on the main thread.
 */
object ApiClient {
    lateinit var apiService: ApiService
        private set

    fun init(context: Context) {
        val prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = prefs.getString("token", null)
                val request = if (token.isNullOrEmpty()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .build()
        apiService = Retrofit.Builder()
            .baseUrl(Constant.BASE_URL)
            .client(client)
            .callbackExecutor(ContextCompat.getMainExecutor(context))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
