package com.pb.snap.activity

private suspend fun FrameActivity_backup.uploadPhotoToApiBlock() {
}
