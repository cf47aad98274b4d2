/*
 * Shows a full-screen dialog that asks the backend for a subscription scan session, draws the
 * returned link as a QR bitmap, and polls the session until it reports "scanned". onCreate builds
 * the view, loads an optional frame background and calls createScanSession. A successful response
 * stores sessionId, then showQrFromUrl and startPollingStatus run on the shared main-thread scope,
 * and any failure along the way ends in showError. dismiss closes the back-home confirmation and
 * cancels the scope, which stops polling and any pending QR or delayed-dismiss work.
 */
package com.pb.snap.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.pb.snap.R
import com.pb.snap.databinding.DialogSubscriptionQrBinding
import com.pb.snap.request.CreateSubscriptionScanRequest
import com.pb.snap.response.SubscriptionScanResponse
import com.pb.snap.service.ApiClient
import com.pb.snap.utils.AppConfig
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

/**
 * All callbacks are optional. Supplying onBackMenu swaps the back-home button for the back-menu
 * button, and onScanned runs only after the dialog has dismissed itself.
 */
class SubscriptionQrDialog(
    context: Context,
    private val onBackHome: (() -> Unit)? = null,
    private val onBackMenu: (() -> Unit)? = null,
    private val onScanned: (() -> Unit)? = null,
    private val onUserInteraction: (() -> Unit)? = null
) : Dialog(context) {

    private val TAG: String = "SubscriptionQrDialog"

    private lateinit var bind: DialogSubscriptionQrBinding
    /**
     * SupervisorJob keeps one failed child from cancelling the others. The whole scope is
     * cancelled only in dismiss, after which launches on it no longer run.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Set only from a successful create response; startPollingStatus does nothing while it is
     * null.
     */
    private var sessionId: String? = null
    private var backHomeConfirm: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        bind = DialogSubscriptionQrBinding.inflate(layoutInflater)
        setContentView(bind.root)

        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        hideSystemBars()
        loadFrameBackground()

        // Exactly one of the two back buttons is visible, chosen by whether onBackMenu was
        // supplied.
        bind.btnBackHome.visibility = if (onBackMenu != null) View.GONE else View.VISIBLE

        bind.btnBackHome.setOnClickListener {
            // The dialog is dismissed and onBackHome is called only after the user confirms. The
            // confirmation is kept in a field so dismiss can close it.
            backHomeConfirm = BackHomeConfirm.show(context) {
                dismiss()
                onBackHome?.invoke()
            }
        }
        bind.btnBackMenu.visibility = if (onBackMenu != null) View.VISIBLE else View.GONE
        bind.btnBackMenu.setOnClickListener { dismiss(); onBackMenu?.invoke() }

        createScanSession()
    }


    /**
     * Reports touches that reach the dialog itself, meaning those no child view consumed, to
     * onUserInteraction before the default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        onUserInteraction?.invoke()
        return super.onTouchEvent(event)
    }

    /**
     * Resets the view to the loading state, then sends an asynchronous create request with the
     * configured subscription URL. A blank URL shows an error without calling the API.
     */
    private fun createScanSession() {
        bind.loadingQr.visibility = View.VISIBLE
        bind.imgQrCode.visibility = View.GONE
        bind.tvError.visibility = View.GONE

        val url = AppConfig.getSubscriptionUrl()
        if (url.isBlank()) {
            showError(context.getString(R.string.qr_link_not_found)); return
        }

        ApiClient.getApiService()
            .createSubscriptionScanSession(CreateSubscriptionScanRequest(url))
            .enqueue(object : Callback<SubscriptionScanResponse> {
                override fun onResponse(call: Call<SubscriptionScanResponse>, response: Response<SubscriptionScanResponse>) {
                    val data = response.body()?.data
                    Log.d(TAG, "onResponse code=${response.code()} qrUrl=${data?.qrUrl}")
                    // An HTTP success with a missing body or missing data is treated as a failure,
                    // the same as an error status.
                    if (response.isSuccessful && data != null) {
                        sessionId = data.sessionId
                        showQrFromUrl(data.qrUrl)
                        startPollingStatus()
                    } else {
                        showError(context.getString(R.string.qr_create_failed))
                        Log.e(TAG, "API error: ${response.errorBody()?.string()}")
                    }
                }
                override fun onFailure(call: Call<SubscriptionScanResponse>, t: Throwable) {
                    showError(context.getString(R.string.error_with_message, t.message))
                    Log.e(TAG, "Network error: ${t.message}")
                }
            })
    }

    /**
     * Encodes on the IO dispatcher and swaps the spinner for the image back on the main thread. An
     * encoding exception is logged and becomes null, which shows the create-failed error.
     */
    private fun showQrFromUrl(qrUrl: String) {
        scope.launch {
            val bmp = withContext(Dispatchers.IO) {
                try { generateQrCode(qrUrl, 512) } catch (e: Exception) { Log.e(TAG, "QR generate error", e); null }
            }
            if (bmp != null) {
                bind.loadingQr.visibility = View.GONE
                bind.imgQrCode.visibility = View.VISIBLE
                bind.imgQrCode.setImageBitmap(bmp)
                bind.tvQrLabel.text = context.getString(R.string.scan_qr_open_link)
                bind.tvQrLabel.visibility = View.VISIBLE
            } else {
                showError(context.getString(R.string.qr_create_failed))
            }
        }
    }

    private fun startPollingStatus() {
        val sid = sessionId ?: return
        scope.launch {
            // Checks every 2000 ms while the coroutine is active and the dialog is showing. A
            // thrown request becomes a null response, so a network error is simply retried on the
            // next tick.
            while (isActive && isShowing) {
                delay(2000)
                val response = withContext(Dispatchers.IO) {
                    try { ApiClient.getApiService().getSubscriptionScanStatus(sid).execute() } catch (e: Exception) { null }
                }
                val status = response?.body()?.data?.status
                Log.d(TAG, "polling status=$status")
                // Any other status, including null, keeps polling. "scanned" dismisses first, then
                // calls onScanned and leaves the loop.
                if (status == "scanned") {
                    dismiss()
                    onScanned?.invoke()
                    break
                }
            }
        }
    }

    /**
     * Does nothing if the dialog is not showing. Otherwise it disables both back buttons, shows
     * the success text and dismisses after 1500 ms.
     */
    fun showPaid() {
        if (!isShowing) return
        bind.btnBackHome.isEnabled = false
        bind.btnBackMenu.isEnabled = false
        bind.tvSuccess.visibility = View.VISIBLE
        scope.launch {
            delay(1500)
            dismiss()
        }
    }

    private fun loadFrameBackground() {
        val fileId = AppConfig.getSubscriptionFileManagerId()
        if (fileId.isBlank()) {
            bind.imgFrameBg.visibility = View.GONE
            return
        }

        // The timestamp query parameter makes the URL different on every call, so Glide fetches
        // the image again instead of reusing a cached copy.
        val url = "https://api.booth-service.example/api/v1/files-view/$fileId?v=${System.currentTimeMillis()}"
        bind.imgFrameBg.visibility = View.VISIBLE
        Glide.with(context).load(url).into(bind.imgFrameBg)
    }

    /**
     * Copies ZXing's sizePx by sizePx bit matrix into a bitmap one pixel per cell, with a
     * one-module margin. For 512 it writes 262144 pixels.
     */
    private fun generateQrCode(content: String, sizePx: Int): Bitmap {
        val hints = mapOf(EncodeHintType.MARGIN to 1)
        val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        val bmp = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.RGB_565)
        for (x in 0 until sizePx) for (y in 0 until sizePx) {
            // Set cells become opaque black and clear cells opaque white; RGB_565 stores no alpha.
            bmp.setPixel(x, y, if (bitMatrix.get(x, y)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
        }
        return bmp
    }

    /**
     * Hides the loading indicator, the QR image and the label so only the message remains visible.
     */
    private fun showError(msg: String) {
        bind.loadingQr.visibility = View.GONE
        bind.imgQrCode.visibility = View.GONE
        bind.tvQrLabel.visibility = View.GONE
        bind.tvError.text = msg
        bind.tvError.visibility = View.VISIBLE
    }

    // Immersive full-screen mode, applied while the window is temporarily not focusable
    private fun hideSystemBars() {
        window?.apply {
            setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            // Clearing the flag right after the visibility change lets the dialog take key focus
            // again.
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    /**
     * Closes the confirmation first so it cannot outlive this dialog, then cancels the scope after
     * the base dismiss.
     */
    override fun dismiss() {
        backHomeConfirm?.takeIf { it.isShowing }?.dismiss()
        backHomeConfirm = null
        super.dismiss()
        scope.cancel()
    }
}
