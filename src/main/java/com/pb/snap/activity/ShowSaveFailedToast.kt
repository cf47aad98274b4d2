/*
 * Shows a short toast saying the save failed; the caller must be on the main thread.
 */
package com.pb.snap.activity

import android.widget.Toast

internal suspend fun FrameActivity_backup.showSaveFailedToast() {
    Toast.makeText(this, "เกิดข้อผิดพลาดในการบันทึก", Toast.LENGTH_SHORT).show()
}
