/*
 * Robolectric test of CameraActivity. It starts the activity with a 200x100 hole and checks the
 * overlay's frame, then checks that the activity cancels with the can't-open-camera toast when no
 * camera can be opened in this environment.
 */
package com.pb.snap

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import com.pb.snap.activity.CameraActivity
import com.pb.snap.view.CameraFrameOverlayView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CameraTest {

    @Test
    fun framesTheHoleAspectAndCancelsWhenNoCameraOpens() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, CameraActivity::class.java)
            .putExtra("output_uri", Uri.fromFile(File(app.cacheDir, "photo_test.jpg")))
            .putExtra("region_width", 200f)
            .putExtra("region_height", 100f)
        val activity = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()

        val overlay = activity.findViewById<CameraFrameOverlayView>(R.id.frameOverlayView)!!
        // frameRect is private to the overlay, so it is read through reflection.
        val frame = CameraFrameOverlayView::class.java.getDeclaredField("frameRect")
            .apply { isAccessible = true }.get(overlay) as RectF
        // A 200x100 hole gives aspect 2.
        assertEquals(2f, frame.width() / frame.height(), 0.01f)
        // This is the width-limited branch: the frame takes 90% of the overlay's width, which
        // holds while the overlay is no wider than 2:1.
        assertEquals(overlay.width * 0.9f, frame.width(), 1f)

        idleUntil(30000) { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals("ไม่สามารถเปิดกล้องได้", ShadowToast.getTextOfLatestToast())
    }
}
