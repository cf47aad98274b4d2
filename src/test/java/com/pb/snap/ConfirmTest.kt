/*
 * Robolectric tests of the frame screen's confirm button against the backend that Booth provides,
 * which records upload IDs by endpoint. They cover a full confirm with two photos, closing the
 * screen while the final upload is held back, and confirming with no photo or without signing in.
 * Counts are taken before each confirm and compared afterwards, so uploads left over from other
 * tests do not affect the assertions.
 */
package com.pb.snap

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import com.pb.snap.activity.FinishActivity
import com.pb.snap.utils.Constant
import java.net.InetAddress
import java.net.Socket
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConfirmTest {

    /**
     * Returns a copy of the IDs recorded for one endpoint, or an empty list when none were
     * recorded.
     */
    private fun uploaded(endpoint: String) = Booth.backend.uploads[endpoint]?.toList() ?: emptyList()

    @Test
    fun confirmUploadsEachPhotoAndTheFinalPictureThenOpensFinish() {
        Booth.signIn()
        val activity = frameScreen("frame-two-holes").get()
        shoot(activity, TWO_HOLES[0], Color.RED)
        idleUntil { isRed(colorInHole(activity, TWO_HOLES[0])) }
        shoot(activity, TWO_HOLES[1], Color.BLUE)
        idleUntil { Color.blue(colorInHole(activity, TWO_HOLES[1])) > 200 }
        // The counts are taken before confirming, so the checks below compare only the uploads
        // this confirm causes.
        val temps = uploaded("pb-snap-image-temp").size
        val finals = uploaded("pb-snap-image").size

        activity.findViewById<View>(R.id.btnConfirm)!!.performClick()
        idleUntil { activity.isFinishing }

        val finish = shadowOf(activity).nextStartedActivity
        assertEquals(FinishActivity::class.java.name, finish.component?.className)
        // There is one temporary upload for each photo and one for the final picture.
        assertEquals(temps + 2, uploaded("pb-snap-image-temp").size)
        assertEquals(finals + 1, uploaded("pb-snap-image").size)
        val finalId = uploaded("pb-snap-image").last()
        // FinishActivity receives the final picture's id as the file_manager_id extra.
        assertEquals(finalId, finish.getStringExtra("file_manager_id"))

        // The final picture is the frame screen as drawn, photos in their holes, camera icons hidden.
        val overlay = activity.findViewById<View>(R.id.overlayImageView)!!
        // The final picture is downloaded from the same files view URL that the app uses.
        val picture = URL(Constant.FILES_VIEW_URL + finalId).openStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(overlay.width, picture.width)
        assertEquals(overlay.height, picture.height)
        // A point 85 px in from the first hole's top-right corner must show the red photo, which
        // proves no camera icon was drawn there.
        val (iconX, iconY) = onScreen(overlay, TWO_HOLES[0].right, TWO_HOLES[0].top).let { (x, y) -> x - 85f to y + 85f }
        assertTrue(isRed(picture.getPixel(iconX.toInt(), iconY.toInt())))
        val (blueX, blueY) = onScreen(overlay, TWO_HOLES[1].centerX(), TWO_HOLES[1].centerY())
        assertTrue(Color.blue(picture.getPixel(blueX.toInt(), blueY.toInt())) > 200)
    }

    @Test
    fun screenClosedWhileTheFinalPictureUploadsOpensNothingLater() {
        Booth.signIn()
        val controller = frameScreen("frame-one-hole")
        val activity = controller.get()
        shoot(activity, ONE_HOLE, Color.RED)
        idleUntil { isRed(colorInHole(activity, ONE_HOLE)) }
        val finals = uploaded("pb-snap-image").size

        // The stand-in answers one request at a time: one whose body is still on its way holds
        // the uploads back until the screen is closed behind the save dialog.
        Socket(InetAddress.getLoopbackAddress(), Booth.backend.port()).use { hold ->
            hold.getOutputStream().write("POST /api/v1/login-device HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 2\r\n\r\n".toByteArray())
            // Confirm is pressed while the held request blocks the backend, so the uploads wait.
            activity.findViewById<View>(R.id.btnConfirm)!!.performClick()
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The screen is destroyed while the save dialog shows and the uploads are still
            // waiting.
            controller.pause().stop().destroy()
            // Completing the held body lets the backend answer it, and read waits for that answer
            // before the socket closes.
            hold.getOutputStream().write("{}".toByteArray())
            hold.getInputStream().read()
        }
        idleUntil { uploaded("pb-snap-image").size == finals + 1 }
        // Extra idle time lets any late callback run before the test checks that no activity was
        // started.
        idleFor(2000)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun noPhotoOrRefusedUploadsNeverLeaveTheScreen() {
        val activity = frameScreen("frame-one-hole").get()
        val temps = uploaded("pb-snap-image-temp").size
        // With no photo taken, confirm only shows the toast asking for at least one photo.
        activity.findViewById<View>(R.id.btnConfirm)!!.performClick()
        assertEquals("กรุณาถ่ายรูปอย่างน้อย 1 รูป", ShadowToast.getTextOfLatestToast())

        // Not signed in: the backend refuses both uploads; the failure is counted and logged.
        shoot(activity, ONE_HOLE, Color.RED)
        idleUntil { isRed(colorInHole(activity, ONE_HOLE)) }
        activity.findViewById<View>(R.id.btnConfirm)!!.performClick()
        idleUntil { ShadowLog.getLogsForTag("FrameActivity").any { it.msg == "อัพโหลดล้มเหลวทั้งหมด (1 รูป)" } }
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == false }

        // Refused uploads add no temporary IDs, and the screen neither opens another activity nor
        // finishes.
        assertEquals(temps, uploaded("pb-snap-image-temp").size)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
