/*
 * Tests the frame screen, where photos are shot into the transparent holes of a 300x450 frame, and
 * holds top-level helpers that the other test files share. frameScreen resets AppConfig, grants
 * the camera permission and runs FrameActivity. shoot taps a hole's camera icon, writes a
 * one-colour JPEG to the output_uri the camera request carries, and returns RESULT_OK. colorInHole
 * draws the overlay and samples a point inside a hole. The tests check that a photo shows only in
 * its own hole, survives recreation and is cleared by reset, and that odd photo sizes still fill
 * the hole. They also check that a denied permission is asked for first, and that a failed load
 * and the idle countdown both navigate away.
 */
package com.pb.snap

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.pb.snap.activity.CameraActivity
import com.pb.snap.activity.FrameActivity
import com.pb.snap.activity.FrameListActivity
import com.pb.snap.activity.MainActivity
import com.pb.snap.utils.AppConfig
import com.pb.snap.view.OverlayImageView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** frame-two-holes is 300x450 with transparent holes at x 40..259, y 40..199 and y 250..409. */
val TWO_HOLES = listOf(RectF(40f, 40f, 259f, 199f), RectF(40f, 250f, 259f, 409f))

/** frame-one-hole is 300x450 with one transparent hole at x 50..249, y 60..259. */
val ONE_HOLE = RectF(50f, 60f, 249f, 259f)

/** Runs the frame screen until its overlay is loaded and its holes are found. */
fun frameScreen(frameFileManagerId: String, usageTimeScreen: Long = 60000L): ActivityController<FrameActivity> {
    // Reading Booth.backend forces that object's initialisation; the value itself is not used.
    Booth.backend
    AppConfig.frameFileManagerId = frameFileManagerId
    AppConfig.usageTimeScreen = usageTimeScreen
    // A fixed colour and an empty image URL give every screen the same settings, whatever an
    // earlier test left in AppConfig.
    AppConfig.colorFrame = "BLACK"
    AppConfig.imageUrlFrame = ""
    // Granted up front so that a tap on a camera icon launches the camera;
    // cameraPermissionIsAskedBeforeTheCameraOpens revokes it afterwards.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    // FileProvider keeps the cache path of the first test's app in a static map; each test has its own.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    val controller = Robolectric.buildActivity(FrameActivity::class.java).setup()
    // Loading is hidden even when the overlay fails to load, which is why the failed-load test can
    // use this helper too.
    idleUntil { controller.get().findViewById<View>(R.id.loadingProgress)!!.visibility == View.GONE }
    return controller
}

/** Where the overlay view draws a point of the 300x450 frame (centre-crop). */
fun onScreen(overlay: View, x: Float, y: Float): Pair<Float, Float> {
    // The larger of the two ratios fills the overlay and crops the overflow, unlike the fit used
    // by hasMarker. For a 600x1200 overlay the scale is max(2, 2.667) = 2.667, so the frame is 800
    // wide and starts at x -100. The point (259, 40) then lands at about (590.7, 106.7).
    val scale = maxOf(overlay.width / 300f, overlay.height / 450f)
    return (overlay.width - 300 * scale) / 2 + x * scale to (overlay.height - 450 * scale) / 2 + y * scale
}

/** Taps the camera icon of a hole and answers as the camera would: a photo of one colour. */
fun shoot(activity: FrameActivity, hole: RectF, color: Int, width: Int = 160, height: Int = 120): Intent {
    val overlay = activity.findViewById<OverlayImageView>(R.id.overlayImageView)!!
    val (right, top) = onScreen(overlay, hole.right, hole.top)
    val now = SystemClock.uptimeMillis()
    // The down event lands 85 px left of and below the hole's top-right corner on screen, where
    // the camera icon is expected; no ACTION_UP is sent.
    overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right - 85f, top + 85f, 0))
    // The camera request is taken from the for-result queue. The same launch is also drained from
    // the plain started queue, so later nextStartedActivity checks see only what follows.
    val request = shadowOf(activity).nextStartedActivityForResult.intent
    shadowOf(activity).nextStartedActivity
    val photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    // The photo goes to the output_uri that the request names; the typed getParcelableExtra needs
    // API 33 or later.
    activity.contentResolver.openOutputStream(request.getParcelableExtra("output_uri", Uri::class.java)!!)!!.use {
        photo.compress(Bitmap.CompressFormat.JPEG, 95, it)
    }
    // The result Intent is empty, so the screen must take the photo from that URI.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent())
    return request
}

/** The colour the overlay view shows in a hole, left of its camera icon. */
fun colorInHole(activity: Activity, hole: RectF): Int {
    val overlay = activity.findViewById<View>(R.id.overlayImageView)!!
    val bitmap = Bitmap.createBitmap(overlay.width, overlay.height, Bitmap.Config.ARGB_8888)
    overlay.draw(Canvas(bitmap))
    // The sample sits a tenth of the hole's width in from its left edge, at its vertical centre:
    // for TWO_HOLES[1] that is (61.9, 329.5) in frame pixels, away from the icon at the right.
    val (x, y) = onScreen(overlay, hole.left + hole.width() / 10, hole.centerY())
    return bitmap.getPixel(x.toInt(), y.toInt())
}

/**
 * Loose bounds absorb the JPEG and scaling drift away from pure red.
 */
fun isRed(color: Int) = Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60

@RunWith(RobolectricTestRunner::class)
class FrameTest {

    @Test
    fun photoShotIntoAHoleIsMaskedThereAndSurvivesRotation() {
        val controller = frameScreen("frame-two-holes")

        val request = shoot(controller.get(), TWO_HOLES[1], Color.RED)
        assertEquals(CameraActivity::class.java.name, request.component?.className)
        // The region size is right minus left and bottom minus top: 259 - 40 = 219 and 409 - 250 =
        // 159.
        assertEquals(219f, request.getFloatExtra("region_width", 0f))
        assertEquals(159f, request.getFloatExtra("region_height", 0f))
        idleUntil { isRed(colorInHole(controller.get(), TWO_HOLES[1])) }
        // The upper hole has no red, so the photo is confined to the hole that was tapped.
        assertTrue(!isRed(colorInHole(controller.get(), TWO_HOLES[0])))

        // recreate destroys and rebuilds the activity; the photo must come back without a new
        // shot.
        controller.recreate()
        idleUntil { controller.get().findViewById<View>(R.id.loadingProgress)!!.visibility == View.GONE }
        assertTrue(isRed(colorInHole(controller.get(), TWO_HOLES[1])))

        shadowOf(controller.get()).clickMenuItem(R.id.action_reset)
        // Reset takes effect at once: the toast and the cleared hole are both checked without
        // idling.
        assertEquals("ล้างรูปทั้งหมดแล้ว", ShadowToast.getTextOfLatestToast())
        assertTrue(!isRed(colorInHole(controller.get(), TWO_HOLES[1])))
    }

    @Test
    fun photoStaysInItsHoleWhateverItsSizeAgainstTheHole() {
        // The hole is 199x199. A photo 199 wide needs no scaling, only a crop: it must outlive
        // the first draw. At 187x280 the scale rounds its width to 198 unless held at 199.
        for ((width, height) in listOf(199 to 300, 187 to 280)) {
            val activity = frameScreen("frame-one-hole").get()
            shoot(activity, ONE_HOLE, Color.RED, width, height)
            idleUntil { isRed(colorInHole(activity, ONE_HOLE)) }
            // The size in the message names the case that failed.
            assertTrue("$width x $height", isRed(colorInHole(activity, ONE_HOLE)))
        }
    }

    @Test
    fun cameraPermissionIsAskedBeforeTheCameraOpens() {
        val activity = frameScreen("frame-one-hole").get()
        // Denied after frameScreen has granted it, so the screen is already loaded when the
        // permission goes away.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        val overlay = activity.findViewById<OverlayImageView>(R.id.overlayImageView)!!
        val (right, top) = onScreen(overlay, ONE_HOLE.right, ONE_HOLE.top)
        val now = SystemClock.uptimeMillis()
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right - 85f, top + 85f, 0))

        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        // The first launch is the system permission request, and no second launch follows, so the
        // camera has not opened before an answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.action)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun failedOverlayLoadShowsMessageBackGoesToListAndIdleGoesHome() {
        val missing = frameScreen("no-such-frame").get()
        // A missing frame file shows the load failure message in the countdown text instead of a
        // number.
        assertEquals("ไม่สามารถโหลดรูปได้", missing.findViewById<TextView>(R.id.countdownText)!!.text.toString())
        missing.findViewById<View>(R.id.btnBack)!!.performClick()
        assertEquals(FrameListActivity::class.java.name, shadowOf(missing).nextStartedActivity.component?.className)

        // A 3 s limit with 4 s of idle time lets the countdown run out and start MainActivity.
        val idle = frameScreen("frame-one-hole", usageTimeScreen = 3000L).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MainActivity::class.java.name, shadowOf(idle).nextStartedActivity.component?.className)
    }
}
