/*
 * Shows and hides a non-cancelable loading dialog on the Activity given as context. Each instance
 * keeps at most one dialog.
 */
package com.pb.snap.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.pb.snap.R

class LoadingDialog(private val context: Context) {

    private var dialog: Dialog? = null

    fun show() {
        // Any context that is not an Activity, or an Activity that is finishing or destroyed,
        // makes show do nothing.
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        // Repeated show calls while the dialog is visible do not stack more dialogs.
        if (dialog?.isShowing == true) return

        dialog = Dialog(context).apply {
            setContentView(R.layout.dialog_loading)
            setCancelable(false)
            window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
        }
        dialog?.show()
    }

    fun hide() {
        try {
            if (dialog != null) {
                val activity = context as? Activity
                if (dialog?.isShowing == true && activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    dialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Clearing the reference in finally means the next show builds a fresh dialog. This
            // holds even when dismiss was skipped or threw.
            dialog = null
        }
    }
}
