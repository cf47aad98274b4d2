/*
 * Shows a full-screen dialog that asks the backend for a PromptPay transaction for a fixed amount
 * in satang, downloads the returned SVG QR image as a bitmap, then polls the transaction status
 * until it reads "paid". onCreate starts the request. A good response stores the transaction id,
 * then starts image loading and status polling as coroutines on a shared main-thread scope.
 * dismiss cancels that scope. A failure at any step swaps the spinner for an error message.
 */
package com.pb.snap.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.caverock.androidsvg.SVG
import com.pb.snap.databinding.DialogPaymentQrBinding
import com.pb.snap.request.CreatePromptPayRequest
import com.pb.snap.response.PaymentTransactionResponse
import com.pb.snap.service.ApiClient
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentQrDialog(
    context: Context,
    private val amountSatang: Long,
    private val pbSnapImageId: String? = null,
    private val isFirstPayment: Boolean = true,
    private val onPaymentSuccess: (() -> Unit)? = null,
    private val onBackHome: (() -> Unit)? = null
) : Dialog(context) {

    private lateinit var bind: DialogPaymentQrBinding
    private var transactionId: String? = null

    /**
     * Work launched here runs on the main thread, so it can touch views directly. SupervisorJob
     * keeps a failed image load from cancelling polling. Once dismiss cancels this scope, later
     * launch calls do nothing.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private val TAG = "PaymentQrDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        bind = DialogPaymentQrBinding.inflate(layoutInflater)
        setContentView(bind.root)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Converts satang to baht, so 12345 shows as "฿ 123.45".
        bind.tvAmount.text = "฿ %.2f".format(amountSatang / 100.0)

        // On a first payment the dialog cannot be closed or cancelled. The only ways out are Back
        // Home or a successful payment.
        bind.btnClose.visibility = if (isFirstPayment) View.GONE else View.VISIBLE
        setCancelable(!isFirstPayment)
        bind.btnClose.setOnClickListener { dismiss() }

        bind.btnBackHome.setOnClickListener {
            dismiss()
            onBackHome?.invoke()
        }

        fetchPromptPayQr()
    }

    private fun fetchPromptPayQr() {
        bind.loadingQr.visibility = View.VISIBLE
        bind.imgQrCode.visibility = View.GONE
        bind.tvError.visibility = View.GONE

        ApiClient.apiService.createPromptPay(
            CreatePromptPayRequest(
                amountSatang,
                pbSnapImageId
            )
        ).enqueue(object : Callback<PaymentTransactionResponse> {

            override fun onResponse(
                call: Call<PaymentTransactionResponse>,
                response: Response<PaymentTransactionResponse>
            ) {
                // body() is null for non-2xx responses, so qrUrl is null there too.
                val qrUrl = response.body()?.data?.qrCode

                Log.d(TAG, "onResponse code=${response.code()} qrUrl=$qrUrl")

                if (response.isSuccessful && qrUrl != null) {
                    // transactionId may still be null here. In that case startPollingStatus
                    // returns at once and no polling happens.
                    transactionId = response.body()?.data?.transactionId
                    showQrFromUrl(qrUrl)
                    startPollingStatus()
                } else {
                    showError("ไม่สามารถสร้าง QR Code ได้")
                    Log.e(TAG, "API error: ${response.errorBody()?.string()}")
                }
            }

            override fun onFailure(call: Call<PaymentTransactionResponse>, t: Throwable) {
                showError("เกิดข้อผิดพลาด: ${t.message}")
                Log.e(TAG, "Network error: ${t.message}")
            }
        })
    }

    private fun startPollingStatus() {
        // Copies the id into a local val so the coroutine uses one fixed value.
        val txId = transactionId ?: return
        scope.launch {
            // The loop waits 3 s before each check. The isShowing test ends it after the dialog
            // closes.
            while (isActive && isShowing) {
                delay(3000)

                // execute() blocks, so it runs on IO. Any exception becomes null, which makes that
                // round count as not paid, so the next round retries.
                val response = withContext(Dispatchers.IO) {
                    try {
                        ApiClient.apiService.getPaymentStatus(txId).execute()
                    } catch (e: Exception) {
                        null
                    }
                }

                val status = response?.body()?.data?.status
                Log.d(TAG, "polling status=$status")

                // Only the exact string "paid" stops polling. Any other status, or no status,
                // keeps the loop going while the dialog is shown.
                if (status == "paid") {
                    bind.tvSuccess.visibility = View.VISIBLE
                    // Keeps the success text visible for 1.5 s. After that the callback runs and
                    // dismiss cancels this coroutine.
                    delay(1500)
                    onPaymentSuccess?.invoke()
                    dismiss()
                    break
                }
            }
        }
    }

    private fun showQrFromUrl(url: String) {
        scope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                loadSvgBitmap(url)
            }

            // Skips view updates if the dialog closed during the download.
            if (!isShowing) return@launch

            if (bitmap != null) {
                bind.loadingQr.visibility = View.GONE
                bind.imgQrCode.visibility = View.VISIBLE
                bind.imgQrCode.setImageBitmap(bitmap)
            } else {
                showError("ไม่สามารถโหลด QR Code ได้")
            }
        }
    }

    /**
     * Draws at size×size pixels. The default 800 gives an 800×800 ARGB_8888 bitmap of 2,560,000
     * bytes.
     */
    private fun loadSvgBitmap(url: String, size: Int = 800): Bitmap? {
        return try {
            Log.d(TAG, "loadSvgBitmap start url=$url")

            val connection = URL(url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = true
            connection.connect()

            // Reads the whole response into memory and decodes it as UTF-8 before parsing.
            val svgString = connection.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8)

            val svg = SVG.getFromString(svgString)

            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // A new ARGB bitmap starts fully transparent. Filling it with white makes transparent
            // areas of the SVG render on white.
            canvas.drawColor(android.graphics.Color.WHITE)

            // Sets the SVG document's width and height to the bitmap size before rendering.
            svg.documentWidth = size.toFloat()
            svg.documentHeight = size.toFloat()

            svg.renderToCanvas(canvas)

            Log.d(TAG, "loadSvgBitmap render done")

            bitmap
        } catch (e: Exception) {
            Log.e(TAG, "SVG load error", e)
            null
        }
    }

    /**
     * Leaves imgQrCode as it is. Only the spinner is hidden and the message shown.
     */
    private fun showError(msg: String) {
        bind.loadingQr.visibility = View.GONE
        bind.tvError.text = msg
        bind.tvError.visibility = View.VISIBLE
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling after super.dismiss stops pending polling and image loads.
        scope.cancel()
    }
}
