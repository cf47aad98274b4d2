/*
 * Pairs a screensaver media URL with whether it is a video.
 */
package com.pb.snap.model

data class ScreensaverItem(
    val url: String,
    val isVideo: Boolean
)
