/*
 * Cancels any running countdown, hides the loading spinner, then starts the countdown again.
 */
package com.pb.snap.activity

internal suspend fun FrameActivity.resetLoadingAndStartCountdown() {
    countdownJob?.cancel()
    bind.loadingProgress.visibility = android.view.View.GONE
    startCountdown()
}
