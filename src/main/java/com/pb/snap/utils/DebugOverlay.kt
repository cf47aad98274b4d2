package com.pb.snap.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * On-screen debug log overlay. Appears at the top of the activity's window — a
 * translucent black strip with green text lines that auto-scrolls.
 *
 * Off by default. Toggle with [enabled].
 */
object DebugOverlay {
    /**
     * Tag for every message written to Logcat, whether or not the overlay is enabled.
     */
    private const val TAG = "DebugOverlay"
    /**
     * Cap on buffered lines; once a 201st line is added, the oldest line is dropped, so the
     * overlay and the clipboard copy hold at most the latest 200 entries.
     */
    private const val MAX_LINES = 200

    /** Master switch. */
    var enabled: Boolean = false

    private val timeFmt = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
    /**
     * Buffer of timestamped lines that survives detach, so a later attach renders the history
     * again.
     */
    private val lines = ArrayDeque<String>()
    private var textView: TextView? = null
    private var scrollView: ScrollView? = null
    private var container: View? = null
    private var hostActivity: Activity? = null

    /**
     * Builds the overlay once per activity and adds it to the decor view, so it is drawn above the
     * activity's content. It does nothing when disabled, when this activity already holds a live
     * overlay, or when the window has no decor ViewGroup.
     */
    fun attach(activity: Activity) {
        if (!enabled) return
        if (hostActivity === activity && container != null) return
        val decor = activity.window?.decorView as? ViewGroup ?: return

        // Outer column holding the action bar and the scrolling log text.
        val root = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.argb(180, 0, 0, 0))
        }

        // Action bar with Copy / Clear / Hide buttons.
        val actionBar = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(Color.argb(220, 20, 20, 20))
            addView(makeButton(activity, "Copy") { copyToClipboard(activity) })
            addView(makeButton(activity, "Clear") { clear() })
            addView(makeButton(activity, "Hide") {
                // Only hides the view; the next render, from log or clear, sets it back to
                // VISIBLE.
                root.visibility = View.GONE
            })
        }

        val tv = TextView(activity).apply {
            setTextColor(Color.GREEN)
            textSize = 10f
            setPadding(16, 8, 16, 16)
            setTextIsSelectable(true)
        }
        val sv = ScrollView(activity).apply {
            addView(tv, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ))
            // A zero height with weight 1 lets the log fill whatever height the action bar leaves.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f,
            )
        }
        root.addView(actionBar)
        root.addView(sv)
        // The strip takes 45% of the screen height, e.g. 2400 px tall gives int(1080.0) = 1080 px,
        // pinned to the top.
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (activity.resources.displayMetrics.heightPixels * 0.45f).toInt(),
        ).apply { gravity = Gravity.TOP }
        decor.addView(root, lp)

        textView = tv
        scrollView = sv
        container = root
        hostActivity = activity
        render()
    }

    private fun makeButton(activity: Activity, label: String, onClick: () -> Unit) =
        Button(activity).apply {
            text = label
            textSize = 12f
            isAllCaps = false
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(255, 55, 55, 55))
            setPadding(8, 8, 8, 8)
            setOnClickListener { onClick() }
            layoutParams = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f,
            ).apply { setMargins(6, 6, 6, 6) }
        }

    /**
     * Logcat gets the message first, even when the overlay is off. Buffer and view changes run on
     * the UI thread, re-attaching when another activity logs or after detach.
     */
    fun log(activity: Activity, message: String) {
        Log.d(TAG, message)
        if (!enabled) return
        activity.runOnUiThread {
            if (hostActivity !== activity || container == null) attach(activity)
            lines.addLast("${timeFmt.format(Date())}  $message")
            while (lines.size > MAX_LINES) lines.removeFirst()
            render()
        }
    }

    fun clear() {
        lines.clear()
        // The redraw is posted to the view's queue; with no attached view the buffer is still
        // emptied but nothing is drawn.
        textView?.post { render() }
    }

    fun copyToClipboard(context: Context) {
        // The joined text includes each line's timestamp prefix.
        val text = lines.joinToString("\n")
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: run {
                android.widget.Toast.makeText(context, "คัดลอกไม่ได้ (no clipboard)", android.widget.Toast.LENGTH_SHORT).show()
                return
            }
        cm.setPrimaryClip(ClipData.newPlainText("debug_log", text))
        android.widget.Toast.makeText(context, "คัดลอก log แล้ว (${lines.size} บรรทัด)", android.widget.Toast.LENGTH_SHORT).show()
    }

    fun detach(activity: Activity) {
        // Calls from an activity that is not the current host are ignored, so a finishing activity
        // cannot remove an overlay another one now holds.
        if (hostActivity !== activity) return
        container?.let { (it.parent as? ViewGroup)?.removeView(it) }
        container = null
        textView = null
        scrollView = null
        hostActivity = null
    }

    private fun render() {
        val tv = textView ?: return
        // The whole buffer is rejoined on every call rather than appended.
        tv.text = lines.joinToString("\n")
        container?.visibility = View.VISIBLE
        // Posted so the scroll runs after the new text is laid out; scrolling at once would stop
        // short of the last line.
        scrollView?.post { scrollView?.fullScroll(View.FOCUS_DOWN) }
    }
}
