/*
 * Checks the sign-in screen. signInWith types a code, taps login and waits for the progress bar to
 * hide, which happens whether the code is accepted or refused. An accepted code stores a token and
 * a username in the AppPrefs shared preferences and starts MainActivity. An empty field gets an
 * inline error, and each refused code gets its own toast while the screen stays open and no token
 * is stored.
 */
package com.pb.snap

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.pb.snap.activity.LoginActivity
import com.pb.snap.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun startBackend() {
        // Reading Booth.backend forces that object's initialisation before any sign-in request.
        Booth.backend
    }

    private fun signInWith(code: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etUsername)!!.setText(code)
        activity.findViewById<Button>(R.id.btnLogin)!!.performClick()
        // The progress bar hides once the request ends either way, so both success and refusal can
        // be checked after this wait.
        idleUntil { activity.findViewById<View>(R.id.progressBar)!!.visibility == View.GONE }
        return activity
    }

    @Test
    fun validCodeSavesTokenAndOpensHome() {
        val activity = signInWith("PB-0001")

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        assertNotNull(prefs.getString("token", null))
        assertEquals("booth-0001", prefs.getString("username", null))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun eachRefusalShowsItsMessageAndStaysOnSignIn() {
        val empty = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        empty.findViewById<Button>(R.id.btnLogin)!!.performClick()
        // The error is read right after the click without idling, so the empty check happens
        // before any request.
        assertEquals("กรุณากรอกชื่อผู้ใช้", empty.findViewById<EditText>(R.id.etUsername)!!.error.toString())

        val answers = mapOf(
            "WRONG-CODE" to "รหัสไม่ถูกต้อง",
            "PB-EXPIRED" to "รหัสเข้าระบบหมดเวลาการใช้งาน",
            "PB-NEW" to "รหัสเข้าระบบยังไม่เปิดใช้งาน"
        )
        for ((code, message) in answers) {
            val activity = signInWith(code)
            // The code serves as the assertion message, naming the case that failed.
            assertEquals(code, message, ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(activity).nextStartedActivity)
            assertFalse(activity.isFinishing)
        }
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        // Checked once after all three refusals: none of them stored a token.
        assertNull(prefs.getString("token", null))
    }
}
