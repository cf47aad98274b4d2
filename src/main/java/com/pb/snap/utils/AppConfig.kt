/*
 * Holds process-wide mutable settings in one singleton with no synchronization. Values written by
 * one component, such as the event-project ids, frames and payment flags, are what every later
 * reader sees.
 */
package com.pb.snap.utils

import com.pb.snap.model.ScreensaverItem
import com.pb.snap.response.FrameResponse

object AppConfig {
    var isInit = false
    var isClone = false
    var isMainImageVideo = false
    
    /**
     * The list instance never changes, so callers change its contents in place.
     */
    val screensaverItems: MutableList<ScreensaverItem> = mutableListOf()
    var imageUrlEventProject = ""

    var usageTimeScreen = 30000L
    var countdownTakePhoto = 3000L
    
    var eventProjectId = ""
    var frameFileManagerId = ""
    var frames: List<FrameResponse> = emptyList()
    var imageUrlFrameList = ""
    var colorFrameList = ""
    var imageUrlFrame = ""
    var colorFrame = ""
    var imageUrlFinish = ""
    var colorFinish = ""
    var modelPrinter = "9960"
    var photosPerPayment: Int = 0
    var printPhotosPerPayment: Int = 0
    var paymentEnabled: Boolean = false
    var printCodeEnabled: Boolean = false
}
