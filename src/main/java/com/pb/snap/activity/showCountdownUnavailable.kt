/*
 * Stops the countdown, hides the spinner and shows a red error message in the countdown text
 * instead.
 */
package com.pb.snap.activity

internal suspend fun FrameActivity.showCountdownUnavailable() {
    countdownJob?.cancel()
    bind.loadingProgress.visibility = android.view.View.GONE
    bind.countdownText.apply {
        text = "ไม่สามารถโหลดรูปได้"
        setTextColor(getColor(android.R.color.holo_red_dark))
    }
}
