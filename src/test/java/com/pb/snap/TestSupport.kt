package com.pb.snap

import android.content.Context
import android.os.Looper
import com.pb.snap.stub.BoothBackend
import com.pb.snap.utils.Constant
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The booth backend stand-in on 127.0.0.1, at the port of Constant.BASE_URL, started once. */
object Booth {
    val backend: BoothBackend by lazy { BoothBackend(URI(Constant.BASE_URL).port) }

    /** Signs the device in with the stand-in's active code, as LoginActivity stores it. */
    fun signIn() {
        backend
        val conn = URL(Constant.BASE_URL + "api/v1/login-device").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("""{"username":"PB-0001","password":"PB-0001"}""".toByteArray()) }
        val token = JSONObject(conn.inputStream.bufferedReader().readText()).getJSONObject("data").getString("access_token")
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).putString("token", token).commit()
    }
}

/**
 * Runs the main looper, its clock 10 ms on at each turn (for coroutine delays), until the condition
 * holds; work on other threads gets time in between.
 */
fun idleUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** Runs the main looper as idleUntil does for about the given time, for what must not happen. */
fun idleFor(ms: Long) {
    val end = System.currentTimeMillis() + ms
    idleUntil(ms + 1000) { System.currentTimeMillis() > end }
}
