package com.pb.snap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pb.snap.activity.FrameActivity
import com.pb.snap.activity.FrameListActivity
import com.pb.snap.activity.MainActivity
import com.pb.snap.response.FrameResponse
import com.pb.snap.utils.AppConfig
import com.pb.snap.view.FrameRegionOverlayView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
class FrameListTest {

    private fun frame(id: Int, fileManagerId: String, cloneAt: String?) = FrameResponse(
        id, fileManagerId, "ep-1", "c-1", "Frame $id", "2026-12-01", cloneAt, "2027-12-01",
        null, null, "2026-12-01", null, "2026-12-01"
    )

    @Before
    fun setUp() {
        Booth.backend
        AppConfig.usageTimeScreen = 30000L
        AppConfig.imageUrlFrameList = ""
        AppConfig.colorFrameList = "#1E293B"
    }

    @Test
    fun coverFlowShowsFramesWithHoleMarkersAndChoosingOneOpensIt() {
        AppConfig.frames = listOf(frame(1, "frame-one-hole", null), frame(2, "frame-two-holes", "2026-12-02"))
        val activity = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.coverFlowRecycler)!!

        assertEquals("1 / 2", activity.findViewById<TextView>(R.id.pageIndicatorText)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnRight)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.swipeHintContainer)!!.visibility)
        assertEquals(Color.parseColor("#1E293B"),
            (activity.findViewById<View>(R.id.imageViewBackground)!!.background as ColorDrawable).color)

        // The centred item is frame 1 (300x450, one hole at x 50..249, y 60..259): once its
        // thumbnail is scanned, a white marker sits at the hole's centre.
        val item = recycler.findViewHolderForAdapterPosition(20000 / 2)!!.itemView
        val overlay = item.findViewById<FrameRegionOverlayView>(R.id.frameRegionOverlay)!!
        val scale = minOf(overlay.width / 300f, overlay.height / 450f)
        val markerX = ((overlay.width - 300 * scale) / 2 + 149.5f * scale + 0.15f * 199 * scale).toInt()
        val markerY = ((overlay.height - 450 * scale) / 2 + 159.5f * scale).toInt()
        idleUntil { drawn(overlay).getPixel(markerX, markerY) == Color.WHITE }

        item.performClick()
        assertEquals("frame-one-hole", AppConfig.frameFileManagerId)
        assertFalse(AppConfig.isClone)
        assertEquals(FrameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun noFramesShowsEmptyStateAndBackOrIdleCountdownGoHome() {
        AppConfig.frames = emptyList()
        AppConfig.usageTimeScreen = 3000L
        val activity = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textViewEmpty)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.coverFlowRecycler)!!.visibility)

        activity.findViewById<View>(R.id.btnBack)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        val idle = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("1", idle.findViewById<TextView>(R.id.countdownText)!!.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(idle).nextStartedActivity.component?.className)
    }

    private fun drawn(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
