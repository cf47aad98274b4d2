package com.pb.snap.utils

object Constant {
    /**
     * The JVM system property pb.snap.baseUrl points the app at another backend, such as the
     * stand-in in stubs/backend on this machine.
     */
    val BASE_URL: String = System.getProperty("pb.snap.baseUrl") ?: "https://api-test.booth-service.example/"
    
    const val EVENT_CONNECT_STATUS = "EVENT_CONNECT_STATUS"

    val FILES_VIEW_URL = "${BASE_URL}api/v1/files-view/"
}
