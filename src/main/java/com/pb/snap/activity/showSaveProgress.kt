/*
 * Shows a non-cancelable saving dialog and stores it in the shared reference, so
 * dismissSaveProgress or handleSaveResponse can close it.
 */
package com.pb.snap.activity

import android.app.ProgressDialog
import kotlin.jvm.internal.Ref

internal suspend fun FrameActivity.showSaveProgress(progressDialog: Ref.ObjectRef<ProgressDialog?>) {
    progressDialog.element = ProgressDialog(this).apply {
        setMessage("กำลังบันทึกรูป...")
        setCancelable(false)
        show()
    }
}
