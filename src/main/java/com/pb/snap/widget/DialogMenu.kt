/*
 * Shows a full-screen, transparent menu dialog whose optional buttons appear according to
 * AppConfig flags. Each action button dismisses the menu and then calls its callback. The
 * back-home button goes through BackHomeConfirm and stays disabled during a countdown started in
 * onCreate. showPaid cancels that countdown, disables every button and shows a success view before
 * closing the menu after a short delay. Every touch is reported to onUserInteraction.
 */
package com.pb.snap.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.pb.snap.databinding.DialogMenuBinding
import com.pb.snap.utils.AppConfig

class DialogMenu(
    context: Context,
    private val onSubscription: (() -> Unit)? = null,
    private val onPayment: (() -> Unit)? = null,
    private val onPrintCode: (() -> Unit)? = null,
    private val onBackHome: (() -> Unit)? = null,
    private val onUserInteraction: (() -> Unit)? = null
) : Dialog(context) {

    private lateinit var bind: DialogMenuBinding
    /**
     * This is kept so that dismiss() can also close a confirmation that is still open.
     */
    private var backHomeConfirm: AlertDialog? = null
    /**
     * The pending tick is held so that onStop and showPaid can remove it from the button's queue.
     */
    private var countdownRunnable: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        bind = DialogMenuBinding.inflate(layoutInflater)
        setContentView(bind.root)

        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The transparent background and MATCH_PARENT size let the layout cover the whole screen.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        hideSystemBars()

        // A disabled feature uses GONE, so its button takes no space in the layout.
        bind.btnSubscription.visibility = if (AppConfig.subscriptionEnabled) android.view.View.VISIBLE else android.view.View.GONE
        bind.btnPayment.visibility = if (AppConfig.paymentEnabled) android.view.View.VISIBLE else android.view.View.GONE
        bind.btnPrintCode.visibility = if (AppConfig.printCodeEnabled) android.view.View.VISIBLE else android.view.View.GONE

        // The menu is dismissed before the callback runs, so any screen the callback opens is not
        // covered by this dialog.
        bind.btnSubscription.setOnClickListener { dismiss(); onSubscription?.invoke() }
        bind.btnPayment.setOnClickListener { dismiss(); onPayment?.invoke() }
        bind.btnPrintCode.setOnClickListener { dismiss(); onPrintCode?.invoke() }
        bind.btnBackHome.setOnClickListener {
            // Confirming runs this dialog's dismiss(), which also clears the stored confirmation,
            // and only then calls onBackHome.
            backHomeConfirm = BackHomeConfirm.show(context) {
                this.dismiss(); onBackHome?.invoke()
            }
        }

        startBackHomeCountdown()
    }

    /** Keeps the back-home button disabled for a few seconds, showing the remaining seconds on it. */
    private fun startBackHomeCountdown() {
        // The label is captured once, so each tick can append the count to it and the last tick
        // can restore it.
        val originalText = bind.btnBackHome.text
        bind.btnBackHome.isEnabled = false
        bind.btnBackHome.alpha = 0.5f
        var remaining = BACK_HOME_DELAY_SEC

        // With BACK_HOME_DELAY_SEC = 10, the first run shows "(10)" at once. Runs one second apart
        // then show 9 down to 1, and the run at about 10 s restores the label and enables the
        // button.
        val ticker = object : Runnable {
            override fun run() {
                if (remaining > 0) {
                    bind.btnBackHome.text = "$originalText ($remaining)"
                    remaining--
                    bind.btnBackHome.postDelayed(this, 1000)
                } else {
                    bind.btnBackHome.text = originalText
                    bind.btnBackHome.isEnabled = true
                    bind.btnBackHome.alpha = 1.0f
                }
            }
        }
        countdownRunnable = ticker
        bind.btnBackHome.post(ticker)
    }

    override fun dismiss() {
        // Closing the menu also closes any confirmation it opened, so that dialog is not left
        // behind.
        backHomeConfirm?.let { if (it.isShowing) it.dismiss() }
        backHomeConfirm = null
        super.dismiss()
    }

    fun showPaid() {
        // The guard also keeps bind from being read before onCreate has set it.
        if (!isShowing) return
        // The countdown is cancelled so that it cannot re-enable the back-home button after
        // payment.
        countdownRunnable?.let { bind.btnBackHome.removeCallbacks(it) }
        countdownRunnable = null

        listOf(bind.btnSubscription, bind.btnPayment, bind.btnPrintCode, bind.btnBackHome)
            .forEach { it.isEnabled = false }

        bind.tvSuccess.visibility = android.view.View.VISIBLE
        // The isShowing check skips the dismiss if the menu was already closed during the 1500 ms
        // delay.
        bind.root.postDelayed({ if (isShowing) dismiss() }, PAID_DISMISS_DELAY_MS)
    }

    override fun onStop() {
        super.onStop()
        // Removing the tick stops further label updates while the dialog is stopped.
        countdownRunnable?.let { bind.btnBackHome.removeCallbacks(it) }
        countdownRunnable = null
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The callback runs on every touch, buttons included, before the default handling whose
        // result is returned.
        onUserInteraction?.invoke()
        return super.dispatchTouchEvent(event)
    }

    @Suppress("DEPRECATION")
    private fun hideSystemBars() {
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    private companion object {
        const val BACK_HOME_DELAY_SEC = 10
        const val PAID_DISMISS_DELAY_MS = 1500L
    }
}
