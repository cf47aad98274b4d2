/*
 * Declares an internal suspending extension on FrameActivity_backup with an empty body.
 */
package com.pb.snap.activity

internal suspend fun FrameActivity_backup.uploadPhotoToApiBlock() {
}
