package com.pb.snap.activity

import android.util.Log

import kotlin.jvm.internal.Ref

internal fun FrameActivity.logUploadSummary(failCount: Ref.IntRef, successCount: Ref.IntRef): Int {
    // failCount is checked first, so zero successes and zero failures logs the all-succeeded
    // message with 0. The result is Log.d's return value.
    return if (failCount.element == 0) {
        Log.d(TAG, "อัพโหลดรูปทั้งหมดสำเร็จ (" + successCount.element + " รูป)")
    } else if (successCount.element == 0) {
        Log.d(TAG, "อัพโหลดล้มเหลวทั้งหมด (" + failCount.element + " รูป)")
    } else {
        Log.d(
            TAG,
            "อัพโหลดสำเร็จ " + successCount.element + " รูป, ล้มเหลว " + failCount.element + " รูป"
        )
    }
}
