/*
 * Declares the backend HTTP endpoints as a Retrofit interface. Each method returns an unexecuted
 * Call that the caller must execute or enqueue. Relative paths such as api/v1/login-device resolve
 * against the base URL of the Retrofit instance that builds this interface. @Body objects are
 * serialized by whatever converter that instance registers.
 */
package com.pb.snap.service

import com.pb.snap.request.CreatePromptPayRequest
import com.pb.snap.request.LoginRequest
import com.pb.snap.request.VerifyPrintCodeRequest
import com.pb.snap.response.ApkResponse
import com.pb.snap.response.AppVersionResponse
import com.pb.snap.response.CustomerCheckTokenResponse
import com.pb.snap.response.CustomerDetailResponse
import com.pb.snap.response.EventProjectDetailResponse
import com.pb.snap.response.EventProjectResponse
import com.pb.snap.response.LoginResponse
import com.pb.snap.response.PaymentStatusResponse
import com.pb.snap.response.PaymentTransactionResponse
import com.pb.snap.response.ScreenSaverResponse
import com.pb.snap.response.UploadImageResponse
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ApiService {
    @POST("api/v1/login-device")
    fun login(@Body request: LoginRequest): Call<LoginResponse>

    /**
     * Both upload methods take one ready-made MultipartBody.Part, so the caller sets the form
     * field name, file name and media type. The two differ only in their target path.
     */
    @Multipart
    @POST("api/v1/pb-snap-image")
    fun uploadSnapImage(
        @Part file: MultipartBody.Part
    ): Call<UploadImageResponse>

    @Multipart
    @POST("api/v1/pb-snap-image-temp")
    fun uploadSnapImageTemp(
        @Part file: MultipartBody.Part
    ): Call<UploadImageResponse>

    /**
     * Retrofit URL-encodes the id and puts it in place of {id}. An empty id produces a path that
     * ends in a bare slash.
     */
    @GET("api/v1/event-project/{id}")
    fun getEventProjectDetail(
        @Path("id") eventProjectId: String
    ): Call<EventProjectDetailResponse>

    @GET("api/v1/screen-saver-active")
    fun screenSavers(
    ): Call<List<ScreenSaverResponse>>

    @GET("api/v1/app-version")
    fun getAppVersion(
    ): Call<AppVersionResponse>

    @GET("api/v1/event-project")
    fun eventProjects(
    ): Call<List<EventProjectResponse>>

    @GET("api/v1/apk-files")
    fun getApkFiles(
    ): Call<List<ApkResponse>>

    @GET("api/v1/customer-detail")
    fun customerDetail(): Call<CustomerDetailResponse>

    @GET("api/v1/customer-check-token")
    fun customerCheckToken(): Call<CustomerCheckTokenResponse>

    /**
     * Call<Void> reads no body, so the caller judges success only by the HTTP status, for example
     * isSuccessful on the Response.
     */
    @POST("api/v1/event-project/verify-print-code")
    fun verifyPrintCode(@Body request: VerifyPrintCodeRequest): Call<Void>

    @POST("api/v1/payment/promptpay")
    fun createPromptPay(
        @Body request: CreatePromptPayRequest
    ): Call<PaymentTransactionResponse>

    /**
     * The transaction id is substituted into the path. This endpoint can be called repeatedly to
     * poll the status of a PromptPay transaction created above.
     */
    @GET("api/v1/payment/promptpay/{transaction_id}/status")
    fun getPaymentStatus(
        @Path("transaction_id") transactionId: String
    ): Call<PaymentStatusResponse>
}
