/*
 * Shows a short upload-failure Toast; callers must run it on the main thread.
 */
package com.pb.snap.activity

import android.widget.Toast

fun FrameActivity_backup.showUploadFailure() {
    Toast.makeText(
        this,
        "เกิดข้อผิดพลาดในการอัพโหลด",
        Toast.LENGTH_SHORT
    ).show()
}
