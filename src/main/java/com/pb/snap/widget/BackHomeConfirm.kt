/*
 * Builds the back-home confirmation dialog, in which the positive button runs onConfirm and the
 * negative button only closes the dialog. The created dialog is returned after showing so the
 * caller can keep a reference and close it later, as DialogMenu does when it dismisses itself.
 */
package com.pb.snap.widget

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.pb.snap.R

/**
 * Shows the back-home confirmation dialog. It is kept non-focusable while being shown so the
 * system bars stay hidden, then made focusable again.
 */
object BackHomeConfirm {
    fun show(context: Context, onConfirm: () -> Unit): AlertDialog {
        val dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.back_home))
            .setMessage(context.getString(R.string.confirm_back_home))
            .setPositiveButton(context.getString(R.string.confirm)) { _, _ -> onConfirm() }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .create()
        // The flag has to be set before show(), so that the window is already non-focusable when
        // it is first added.
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        dialog.show()
        // The decor view exists once show() has run. If the window is null, neither the bar flags
        // nor the focus change apply.
        dialog.window?.let { w ->
            w.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            // The flag is cleared only after the UI flags are in place, so the buttons can take
            // focus and key input again.
            w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        return dialog
    }
}
