package com.pb.snap.utils

object Constant {
    const val BASE_URL = "https://api-test.booth-service.example/"
    
    const val EVENT_CONNECT_STATUS = "EVENT_CONNECT_STATUS"

    /**
     * Repeats the host of BASE_URL, so a host change must be made in both places.
     */
    const val FILES_VIEW_URL = "https://api-test.booth-service.example/api/v1/files-view/"
}
