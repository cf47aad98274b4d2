/*
 * Closes the progress dialog before checking the upload result, so it also goes away on failure;
 * only an HTTP success whose body code is "success" opens FinishActivity with the returned file
 * manager ID and finishes this screen.
 */
package com.pb.snap.activity

import android.app.ProgressDialog
import android.content.Intent
import android.util.Log
import com.pb.snap.response.UploadImageResponse
import kotlin.jvm.internal.Ref
import retrofit2.Response

internal suspend fun FrameActivity.handleSaveResponse(
    progressDialog: Ref.ObjectRef<ProgressDialog?>,
    response: Response<UploadImageResponse>
) {
    progressDialog.element?.dismiss()
    
    if (response.isSuccessful && response.body()?.code == "success") {
        val fileManagerId = response.body()?.data?.fileManagerId
        Log.d(TAG, "Save final image success - ID: $fileManagerId")
        
        // Without an ID nothing happens, so this activity stays open.
        fileManagerId?.let { id ->
            startActivity(Intent(this, FinishActivity::class.java).apply {
                putExtra("file_manager_id", id)
            })
            finish()
        }
    }
}
