package com.pb.snap

import android.content.Context
import android.view.View
import com.pb.snap.activity.LoginActivity
import com.pb.snap.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherShowsSignInScreen() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        assertTrue(App.get() === activity.application)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.etUsername)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnLogin)!!.visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun signedInDeviceGoesStraightHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).edit()
            .putBoolean("isLoggedIn", true).commit()

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
