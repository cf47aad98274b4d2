/*
 * Drives the finish screen in Robolectric, once with a printer and once without. The first test
 * opens a loopback server socket and connects the app to it with connectNet. It then starts the
 * screen and reads everything sent until the print command, checking the header, the byte count
 * and where white and printed pixels fall. The second test leaves App.get().curConnect null and
 * checks that the idle countdown and the back button both start MainActivity. Both tests share the
 * AppConfig and App singletons, so the first test clears the connection at its end.
 */
package com.pb.snap

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pb.snap.activity.FinishActivity
import com.pb.snap.activity.MainActivity
import com.pb.snap.utils.AppConfig
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CompletableFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FinishTest {

    @Before
    fun setUp() {
        // Reading Booth.backend forces that object's initialisation before any screen is built;
        // the value itself is not used.
        Booth.backend
        // 30 s keeps the idle countdown from leaving the screen while the print job is awaited.
        AppConfig.usageTimeScreen = 30000L
    }

    /**
     * setup() takes FinishActivity through create, start and resume; the frame to print reaches
     * the screen only through the file_manager_id extra.
     */
    private fun finishScreen(fileManagerId: String) = Robolectric.buildActivity(
        FinishActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FinishActivity::class.java).putExtra("file_manager_id", fileManagerId)
    ).setup().get()

    @Test
    fun printsFinalPictureRotatedAndScaledOnConnectedPrinter() {
        // Port 0 asks the system for any free port and the loopback address keeps it local; a
        // backlog of 1 covers the app's single connection.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { printer ->
            val received = CompletableFuture.supplyAsync {
                printer.accept().use { socket ->
                    val bytes = ByteArrayOutputStream()
                    val buffer = ByteArray(65536)
                    // ISO-8859-1 turns each byte into one char, so the binary bitmap cannot break
                    // the check for the closing command; the whole buffer is decoded again after
                    // every read.
                    while (!bytes.toString(Charsets.ISO_8859_1).endsWith("PRINT 1\r\n")) {
                        val n = socket.getInputStream().read(buffer)
                        // End of stream stops the loop with what has arrived, and the size check
                        // below then fails instead of the test hanging.
                        if (n < 0) break
                        bytes.write(buffer, 0, n)
                    }
                    bytes.toByteArray()
                }
            }
            App.get().connectNet("127.0.0.1:${printer.localPort}")
            // The success toast shows the connection is in place before the screen starts, so the
            // job goes to this socket.
            idleUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == App.get().getString(R.string.con_success) }

            // frame-one-hole: 300x450 with one transparent hole at x 50..249, y 60..259.
            finishScreen("frame-one-hole")
            idleUntil(20000) { received.isDone }
            val data = received.get()

            val head = "GAP 2.0 mm,0.0 mm\r\nCLS\r\nBITMAP 0,0,100,1200,0,"
            val tail = "\r\nPRINT 1\r\n"
            assertEquals(head, String(data, 0, head.length, Charsets.ISO_8859_1))
            // 100 bytes per row times 1200 rows is 120000 bitmap bytes, which is 800 dots per row
            // at 8 dots per byte.
            assertEquals(head.length + 100 * 1200 + tail.length, data.size)
            assertTrue(String(data, Charsets.ISO_8859_1).endsWith(tail))
            // Turned 90° clockwise and scaled to 800x1200, the hole covers x 338..691, y 200..996:
            // white (1 bits) there, mostly printed dots outside.
            fun white(x: Int, y: Int) = data[head.length + y * 100 + x / 8].toInt() shr (7 - x % 8) and 1 == 1
            // white reads bit 7 - x % 8 of byte y * 100 + x / 8, most significant bit first; for x
            // = 400, y = 250 that is the top bit of byte 25050. Sampling every 10 px stays inside
            // the hole with a margin.
            assertTrue((400..650 step 10).all { x -> (250..950 step 10).all { y -> white(x, y) } })
            val corner = (0 until 200).flatMap { x -> (0 until 150).map { y -> white(x, y) } }
            // The 200 x 150 top-left corner lies outside the hole; fewer than half of its 30000
            // bits being white means it is mostly printed.
            assertTrue(corner.count { it } < corner.size / 2)
        }
        // Closing and clearing the connection lets later tests start with no printer attached.
        App.get().curConnect?.close()
        App.get().curConnect = null
    }

    @Test
    fun withoutPrinterNothingCrashesAndBackOrIdleCountdownGoHome() {
        App.get().curConnect = null
        AppConfig.usageTimeScreen = 3000L
        val activity = finishScreen("frame-one-hole")
        val countdown = activity.findViewById<TextView>(R.id.countdownText)!!
        // The countdown is read only once loading is hidden; with usageTimeScreen at 3000 it then
        // shows 3.
        idleUntil { activity.findViewById<View>(R.id.loadingProgress)!!.visibility == View.GONE }
        assertEquals("3", countdown.text.toString())
        assertFalse(activity.isFinishing)

        // Four seconds of main-looper time outlast the 3 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // A fresh screen is needed because the first one has already gone to MainActivity.
        val other = finishScreen("frame-one-hole")
        other.findViewById<View>(R.id.btnBack)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(other).nextStartedActivity.component?.className)
    }
}
