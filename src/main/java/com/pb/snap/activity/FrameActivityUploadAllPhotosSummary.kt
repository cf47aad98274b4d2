/*
 * Logs a Thai summary of a batch upload and returns the Log.d result.
 */
package com.pb.snap.activity

import android.util.Log

internal fun FrameActivity.logUploadSummary(failCount: Int, successCount: Int): Int {
    // Two zero counts take this first branch; failCount 2 with successCount 3 reaches the mixed
    // message.
    return if (failCount == 0) {
        Log.d(TAG, "อัพโหลดรูปทั้งหมดสำเร็จ (" + successCount + " รูป)")
    } else if (successCount == 0) {
        Log.d(TAG, "อัพโหลดล้มเหลวทั้งหมด (" + failCount + " รูป)")
    } else {
        Log.d(
            TAG,
            "อัพโหลดสำเร็จ " + successCount + " รูป, ล้มเหลว " + failCount + " รูป"
        )
    }
}
