package com.pb.snap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pb.snap.activity.LoginActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The README's start command, not a test (surefire leaves it out unless named): starts the booth
 * backend stand-in, then the app's launcher in Robolectric against it; prints what the first screen
 * shows and saves it as target/launch-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h960dp-mdpi")
class LaunchApp {

    @Test
    fun launch() {
        println("Booth backend stand-in: http://127.0.0.1:${Booth.backend.port()}/")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val root = activity.window.decorView
        println("First screen: ${activity.javaClass.simpleName} (${activity.title})")
        printTexts(root)
        val png = File("target/launch-screen.png")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            val shown = if (view.text.isNotEmpty()) view.text else "[hint] ${view.hint}"
            println("  ${view.javaClass.simpleName}: $shown")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
