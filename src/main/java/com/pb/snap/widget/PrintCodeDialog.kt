/*
 * Shows a full-screen dialog that asks for a code and sends it, with the configured event project
 * id, to the print-code check endpoint. Confirm trims the input, rejects blank text with a toast,
 * then calls verifyCode, which locks the dialog until the asynchronous callback arrives. A
 * successful status closes the dialog and runs onConfirmed; any other status or a network failure
 * keeps it open with a toast so the user can retry.
 */
package com.pb.snap.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.pb.snap.databinding.DialogPrintCodeBinding
import com.pb.snap.request.VerifyPrintCodeRequest
import com.pb.snap.service.ApiClient
import com.pb.snap.utils.AppConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onCancel runs only from the cancel button, not when the back key or an outside tap cancels the
 * dialog.
 */
class PrintCodeDialog(
    context: Context,
    private val onConfirmed: () -> Unit,
    private val onCancel: (() -> Unit)? = null
) : Dialog(context) {

    /**
     * Set in onCreate; verifyCode and its callbacks use it, so they need onCreate to have run
     * first.
     */
    private lateinit var bind: DialogPrintCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        bind = DialogPrintCodeBinding.inflate(layoutInflater)
        setContentView(bind.root)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // ปุ่มยกเลิก
        bind.btnCancel.setOnClickListener {
            dismiss()
            onCancel?.invoke()
        }

        // ปุ่มยืนยัน
        bind.btnConfirm.setOnClickListener {
            // Trimming makes whitespace-only input empty, so "  " shows the toast and no request
            // is sent.
            val code = bind.etCode.text.toString().trim()
            if (code.isEmpty()) {
                Toast.makeText(context, "กรุณากรอกรหัส", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // เรียก API ยืนยัน
            verifyCode(code)
        }
    }

    private fun verifyCode(code: String) {
        // Both buttons stay disabled and the back key does nothing while the request is in
        // flight, so the code cannot be sent twice and the dialog cannot be cancelled mid-check.
        // Both callbacks re-enable them.
        bind.btnConfirm.isEnabled = false
        bind.btnCancel.isEnabled = false
        // Blocks back-key and outside-tap cancellation; both callbacks set it back to true.
        setCancelable(false)

        val request = VerifyPrintCodeRequest(
            AppConfig.eventProjectId,
            code
        )

        ApiClient.apiService.verifyPrintCode(request).enqueue(object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                bind.btnConfirm.isEnabled = true
                bind.btnCancel.isEnabled = true
                setCancelable(true)

                // The body is Void, so only the status decides: 200–299 counts as a valid code.
                if (response.isSuccessful) {
                    dismiss()
                    onConfirmed()
                } else {
                    Toast.makeText(context, "รหัสไม่ถูกต้องหรือหมดอายุ",
                        Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                bind.btnConfirm.isEnabled = true
                bind.btnCancel.isEnabled = true
                setCancelable(true)
                Toast.makeText(context, "เกิดข้อผิดพลาด: ${t.message}",
                    Toast.LENGTH_SHORT).show()
            }
        })
    }
}
