/*
 * Closes the save progress dialog if the shared reference holds one.
 */
package com.pb.snap.activity

import android.app.ProgressDialog
import kotlin.jvm.internal.Ref

internal suspend fun dismissSaveProgress(progressDialog: Ref.ObjectRef<ProgressDialog?>) {
    progressDialog.element?.dismiss()
}
