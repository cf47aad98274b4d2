/*
 * Hook for the end of uploading all photos; its body is empty.
 */
package com.pb.snap.activity

internal fun FrameActivity.finishUploadAllPhotos() {
}
