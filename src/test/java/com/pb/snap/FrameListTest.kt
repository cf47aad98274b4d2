/*
 * Checks the cover-flow frame list built from AppConfig.frames. The first test covers the page
 * indicator, the arrow and swipe hint, and the plain-colour background. It also checks the hole
 * markers drawn once a frame's thumbnail is scanned, and that tapping a card stores the chosen
 * frame in AppConfig and starts FrameActivity. With no frames, the empty text replaces the list,
 * and both the back button and the idle countdown start MainActivity. A third test rebinds one
 * view holder while a load is still pending and checks that only the last bound frame shows. The
 * private helpers render the overlay into a bitmap and sample one pixel to find a marker.
 */
package com.pb.snap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pb.snap.activity.FrameActivity
import com.pb.snap.activity.FrameListActivity
import com.pb.snap.activity.MainActivity
import com.pb.snap.adapter.CoverFlowAdapter
import com.pb.snap.model.FrameItem
import com.pb.snap.response.FrameResponse
import com.pb.snap.utils.AppConfig
import com.pb.snap.utils.Constant
import com.pb.snap.view.FrameRegionOverlayView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    /**
     * Only the id, file manager id and clone date vary; the rest of the response is fixed, so each
     * test builds a frame in one call.
     */
    private fun frame(id: Int, fileManagerId: String, cloneAt: String?) = FrameResponse(
        id, fileManagerId, "ep-1", "c-1", "Frame $id", "2026-12-01", cloneAt, "2027-12-01",
        null, null, "2026-12-01", null, "2026-12-01"
    )

    @Before
    fun setUp() {
        Booth.backend
        AppConfig.usageTimeScreen = 30000L
        // An empty image URL leaves the list background as the plain colour, which the first test
        // reads back from a ColorDrawable.
        AppConfig.imageUrlFrameList = ""
        AppConfig.colorFrameList = "#1E293B"
    }

    @Test
    fun coverFlowShowsFramesWithHoleMarkersAndChoosingOneOpensIt() {
        // Frame 2 carries a clone date and frame 1 does not; the tap below picks frame 1, so
        // isClone must stay false.
        AppConfig.frames = listOf(frame(1, "frame-one-hole", null), frame(2, "frame-two-holes", "2026-12-02"))
        val activity = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.coverFlowRecycler)!!

        // Two frames give the indicator 1 / 2 with the first one shown, and the right arrow and
        // swipe hint stay visible.
        assertEquals("1 / 2", activity.findViewById<TextView>(R.id.pageIndicatorText)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnRight)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.swipeHintContainer)!!.visibility)
        assertEquals(Color.parseColor("#1E293B"),
            (activity.findViewById<View>(R.id.imageViewBackground)!!.background as ColorDrawable).color)

        // The centred item is frame 1 (300x450, one hole at x 50..249, y 60..259): once its
        // thumbnail is scanned, a white marker sits at the hole's centre.
        val item = recycler.findViewHolderForAdapterPosition(20000 / 2)!!.itemView
        val overlay = item.findViewById<FrameRegionOverlayView>(R.id.frameRegionOverlay)!!
        // The marker appears only after the thumbnail has been scanned, so the test waits for it
        // instead of reading it at once.
        idleUntil { hasMarker(overlay, ONE_HOLE) }

        item.performClick()
        // The tap stores the chosen id before FrameActivity starts; frameScreen in FrameTest shows
        // that screen takes its frame from the same AppConfig field.
        assertEquals("frame-one-hole", AppConfig.frameFileManagerId)
        assertFalse(AppConfig.isClone)
        assertEquals(FrameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun noFramesShowsEmptyStateAndBackOrIdleCountdownGoHome() {
        AppConfig.frames = emptyList()
        // With usageTimeScreen at 3000, the countdown starts from 3.
        AppConfig.usageTimeScreen = 3000L
        val activity = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textViewEmpty)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.coverFlowRecycler)!!.visibility)

        activity.findViewById<View>(R.id.btnBack)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // A fresh screen starts its own countdown: after 2 of its 3 s it shows 1, and after 4 s in
        // all it has started MainActivity.
        val idle = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("1", idle.findViewById<TextView>(R.id.countdownText)!!.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(idle).nextStartedActivity.component?.className)
    }

    @Test
    fun cardReboundWhileItsFrameLoadsShowsOnlyTheNewFrame() {
        AppConfig.frames = listOf(frame(1, "frame-one-hole", null), frame(2, "frame-two-holes", null))
        val activity = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.coverFlowRecycler)!!
        // 20000 / 2 = 10000 is the centred position, the same card the first test inspects.
        val holder = recycler.findViewHolderForAdapterPosition(20000 / 2) as CoverFlowAdapter.ViewHolder
        // frame-two-holes is see-through at (150, 330), in its lower hole; frame-one-hole is not.
        fun showsTwoHoles() = (holder.binding.imageViewFrame.drawable as? BitmapDrawable)?.bitmap
            ?.let { Color.alpha(it.getPixel(150, 330)) == 0 } == true
        // Built by hand in the form of files view URL, file manager id and a ?v= suffix, so that
        // bind can be called directly without the adapter.
        val twoHoles = FrameItem(2, "frame-two-holes", "Frame 2", "${Constant.FILES_VIEW_URL}frame-two-holes?v=2026-12-01")
        // Waiting for the first bitmap ensures the first bind's load is done before the holder is
        // rebound.
        idleUntil { holder.binding.imageViewFrame.drawable is BitmapDrawable }
        holder.bind(twoHoles)
        // The pixel (150, 330) lies inside the lower hole's y 250..409 but below frame-one-hole's
        // hole, which ends at y 259. A transparent pixel there plus the lower hole's marker means
        // the holder shows frame 2.
        idleUntil { showsTwoHoles() && hasMarker(holder.binding.frameRegionOverlay, TWO_HOLES[1]) }

        // Bound to a frame not loaded yet, then at once to the loaded one: the late load stays away.
        holder.bind(FrameItem(1, "frame-one-hole", "Frame 1", "${Constant.FILES_VIEW_URL}frame-one-hole?v=late"))
        // Rebinding at once, before the ?v=late load can finish, is the case under test.
        holder.bind(twoHoles)
        // 1.5 s gives the late frame-one-hole load time to arrive. The three checks then catch any
        // trace of it: the see-through pixel, the lower-hole marker, and no marker where
        // frame-one-hole's would sit.
        idleFor(1500)
        assertTrue(showsTwoHoles())
        assertTrue(hasMarker(holder.binding.frameRegionOverlay, TWO_HOLES[1]))
        assertFalse(hasMarker(holder.binding.frameRegionOverlay, ONE_HOLE))
    }

    /** Whether the overlay draws a hole's white marker (looked at right of the centred label). */
    private fun hasMarker(overlay: View, hole: RectF): Boolean {
        // The smaller of the two ratios fits the whole 300x450 frame inside the overlay, unlike
        // the centre-crop in onScreen. For a 600x600 overlay the scale is 600 / 450 = 1.333, so
        // the frame is drawn 400 wide starting at x 100.
        val scale = minOf(overlay.width / 300f, overlay.height / 450f)
        // The sample point sits 15% of the hole's width right of its centre; for ONE_HOLE that is
        // 149.5 + 29.85 = 179.35 in frame pixels.
        val x = (overlay.width - 300 * scale) / 2 + (hole.centerX() + 0.15f * hole.width()) * scale
        val y = (overlay.height - 450 * scale) / 2 + hole.centerY() * scale
        // Only an exact Color.WHITE counts, so any blending at the sample point reads as no
        // marker.
        return drawn(overlay).getPixel(x.toInt(), y.toInt()) == Color.WHITE
    }

    private fun drawn(view: View): Bitmap {
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
