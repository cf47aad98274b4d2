/*
 * Runs MainActivity against Booth. After Booth.signIn, the event project loads into AppConfig and
 * a tap anywhere opens the frame list. Without signing in, the load fails, and the status text and
 * a toast show the same message.
 */
package com.pb.snap

import android.view.ViewGroup
import android.widget.TextView
import com.pb.snap.activity.FrameListActivity
import com.pb.snap.activity.MainActivity
import com.pb.snap.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Test
    fun loadsEventProjectAndTouchOpensFrameList() {
        Booth.signIn()
        // Cleared first, so the two frames checked below can only come from the load.
        AppConfig.frames = emptyList()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val status = activity.findViewById<TextView>(R.id.textStatus)!!

        // The status turns to touch_to_start only after the load, so the AppConfig checks wait for
        // it.
        idleUntil { status.text == activity.getString(R.string.touch_to_start) }

        assertEquals("ep-1", AppConfig.eventProjectId)
        assertEquals("#1E293B", AppConfig.colorFrameList)
        assertEquals("", AppConfig.imageUrlFrameList)
        assertEquals("BLACK", AppConfig.colorFrame)
        assertEquals(listOf("frame-one-hole", "frame-two-holes"), AppConfig.frames.map { it.fileManagerId })
        // The tap goes to the content view's first child, the root of the screen's layout.
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        assertEquals(FrameListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun refusedLoadShowsMessage() {
        Booth.backend
        // No token stored: the backend refuses the event project list.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val status = activity.findViewById<TextView>(R.id.textStatus)!!

        idleUntil { status.text == "โหลดข้อมูลไม่สำเร็จ" }
        assertEquals("โหลดข้อมูลไม่สำเร็จ", ShadowToast.getTextOfLatestToast())
    }
}
