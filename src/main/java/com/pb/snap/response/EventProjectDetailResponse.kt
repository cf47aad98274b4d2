package com.pb.snap.response

import com.google.gson.annotations.SerializedName

/**
 * The event project's detail; the screens read only its frames.
 */
data class EventProjectDetailResponse(
    @SerializedName("frames") val frames: List<FrameResponse>
)
