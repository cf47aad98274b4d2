/*
 * Downloads a finished photo by the id passed in the launching intent, rotates and scales it, and
 * sends it to a TSPL label printer, while a second download fetches an overlay image. onCreate
 * starts both downloads on one main-thread coroutine scope. The overlay load drives the on-screen
 * text: first a dotted loading animation, then, once the image arrives, a seconds countdown that
 * returns to MainActivity when it reaches zero. The animation and the countdown share
 * countdownJob, so starting either one cancels the other, and onDestroy cancels the whole scope.
 */
package com.pb.snap.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.pb.snap.App
import com.pb.snap.databinding.ActivityFinishBinding
import com.pb.snap.service.ApiClient
import com.pb.snap.utils.AppConfig
import com.pb.snap.utils.Constant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.posprinter.TSPLPrinter
import net.posprinter.model.AlgorithmType

class FinishActivity : AppCompatActivity() {

    lateinit var bind: ActivityFinishBinding
    /**
     * Holds whichever of the loading animation or the countdown is running; each starter cancels
     * the previous job first, so at most one of them updates countdownText at a time.
     */
    var countdownJob: Job? = null
    private var overlayBitmap: Bitmap? = null
    /**
     * The SupervisorJob lets the print job and the overlay load fail independently without
     * cancelling each other, and the Main dispatcher lets their bodies touch views directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var TAG = "FinishActivity"
    var fileManagerId: String? = null
    /**
     * Built when the activity object is created, from whatever connection App.get().curConnect
     * holds at that moment.
     */
    private val printer = TSPLPrinter(App.get().curConnect)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityFinishBinding.inflate(layoutInflater)
        setContentView(bind.root)
        
        // Initialize ApiClient
        ApiClient.init(applicationContext)
        
        initListener()
        hideSystemUI()  // ซ่อน system UI

        loadOverlayImage()
        // Runs alongside loadOverlayImage, because both only launch coroutines and return at once.
        printFinalImage()
    }

    private fun printFinalImage() {
        Log.d(TAG, "printFinalImage")
        if (intent != null) {
            fileManagerId = intent.getStringExtra("file_manager_id")
            Log.d(TAG, "fileManagerId" + fileManagerId)
        }
        val options = BitmapFactory.Options().apply {
            inScaled = false
        }
        scope.launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    // The current-time query parameter makes each request URL unique, so a cached
                    // copy of an earlier image is not reused.
                    val imageUrl = "${Constant.FILES_VIEW_URL}$fileManagerId?v=${System.currentTimeMillis()}"
                    Log.d(TAG, "BASE_URL: " + imageUrl)
                    val url = java.net.URL(imageUrl)
                    val connection = url.openConnection()
                    connection.connect()
                    connection.getInputStream().use { BitmapFactory.decodeStream(it) }
                }
                // A 90 degree rotation swaps width and height, e.g. a 1800x1200 image becomes
                // 1200x1800 and is then scaled to 800x1200.
                val rotatedBitmap = rotateBitmap(bitmap, 90f)
                val widthPx = 800
                val heightPx = 1200
                val scaledBitmap = Bitmap.createScaledBitmap(rotatedBitmap, widthPx, heightPx, true)

                // Sets a 2 mm label gap, clears the printer buffer, draws the 800-pixel-wide image
                // at the origin with dithering, and prints one copy; any exception from download,
                // decode or printing ends up in the catch and is only logged.
                printer.gapMm(2.0, 0.0).cls()
                    .bitmap(0, 0, 0, widthPx, scaledBitmap, AlgorithmType.Dithering)
                    .print(1)
            } catch (e: Exception) {
                Log.e(TAG, "Error loading overlay image: ${e.message}")
            }
        }
    }

    fun rotateBitmap(bitmap: Bitmap, degree: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun loadOverlayImage() {
        // Back returns to MainActivity without clearing the task, unlike the countdown timeout.
        bind.btnBack.setOnClickListener {
            val intent = Intent(
                this,
                MainActivity::class.java
            )
            startActivity(intent)
            finish()
        }
        // เริ่ม animation การโหลด
        bind.countdownText.apply {
            text = "กำลังโหลดข้อมูล"
            visibility = View.VISIBLE
            setTextColor(getColor(android.R.color.white))
            alpha = 1f
        }
        bind.loadingProgress.visibility = View.VISIBLE
        countdownJob?.cancel() // ยกเลิก countdown job ถ้ามี
        startLoadingAnimation()

        // Fetches the overlay from a fixed id under FILES_VIEW_URL; either outcome stops the
        // loading animation and hides the progress bar.
        scope.launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    val imageUrl = "${Constant.FILES_VIEW_URL}d9a0be44-787f-49e4-bb26-9c78b65ac4d1"
                    val url = java.net.URL(imageUrl)
                    val connection = url.openConnection()
                    connection.connect()
                    connection.getInputStream().use { BitmapFactory.decodeStream(it) }
                }
                
                overlayBitmap = bitmap
                
                withContext(Dispatchers.Main) {
                    countdownJob?.cancel() // หยุด animation
                    bind.loadingProgress.visibility = View.GONE
                    // Replaces the loading animation in countdownJob with the countdown, so the
                    // screen only times out after the overlay has loaded.
                    startCountdown()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "Error loading overlay image: ${e.message}")
                // On failure no countdown is started, so the screen stays until Back is pressed.
                withContext(Dispatchers.Main) {
                    countdownJob?.cancel() // หยุด animation
                    bind.loadingProgress.visibility = View.GONE
                    bind.countdownText.apply {
                        text = "ไม่สามารถโหลดรูปได้"
                        setTextColor(getColor(android.R.color.holo_red_dark))
                    }
                    Toast.makeText(this@FinishActivity, "ไม่สามารถโหลดรูปได้", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun startLoadingAnimation() {
        countdownJob?.cancel()
        
        // Cycles through the four texts every 500 ms, a full cycle every 2 seconds, with alpha 1
        // on the even steps and 0.7 on the odd ones. The loop never ends on its own and stops only
        // when the job is cancelled.
        countdownJob = scope.launch {
            var dots = 0
            val loadingTexts = arrayOf(
                "กำลังโหลดข้อมูล",
                "กำลังโหลดข้อมูล.",
                "กำลังโหลดข้อมูล..",
                "กำลังโหลดข้อมูล..."
            )
            
            while (true) {
                bind.countdownText.text = loadingTexts[dots]
                // สร้าง effect การเปลี่ยนความโปร่งใส
                if (dots % 2 == 0) {
                    bind.countdownText.alpha = 1f
                } else {
                    bind.countdownText.alpha = 0.7f
                }
                dots = (dots + 1) % loadingTexts.size
                delay(500) // ความเร็วของ animation
            }
        }

    }

    /**
     * Counts down from the configured screen time in one-second steps and then navigates to
     * MainActivity. It cancels any running animation first, so calling it again restarts the
     * count.
     */
    internal fun startCountdown() {
        countdownJob?.cancel() // ยกเลิก job เดิมถ้ามี

        countdownJob = scope.launch {
            // The config value is in milliseconds, e.g. 30000 gives 30, which shows 30 down to 1.
            // A value under 1000 gives 0, so the loop is skipped and the screen leaves at once.
            var countdownSeconds = (AppConfig.usageTimeScreen / 1000).toInt()
            while (countdownSeconds > 0) {

                bind.countdownText.text = formatTimeSeconds(countdownSeconds)
                bind.countdownText.visibility = View.VISIBLE
                
                // เปลี่ยน style เมื่อใกล้หมดเวลา
                when {
                    // From 20 down to 11 seconds the text is orange; from 10 down it is red and
                    // blinks, full opacity on even seconds and half on odd ones.
                    countdownSeconds <= 10 -> {
                        bind.countdownText.setTextColor(getColor(android.R.color.holo_red_dark))
                        bind.countdownText.alpha = if (countdownSeconds % 2 == 0) 1f else 0.5f
                    }
                    countdownSeconds <= 20 -> {
                        bind.countdownText.setTextColor(getColor(android.R.color.holo_orange_dark))
                        bind.countdownText.alpha = 1f
                    }
                    else -> {
                        bind.countdownText.setTextColor(getColor(android.R.color.white))
                        bind.countdownText.alpha = 1f
                    }
                }

                delay(1000)
                countdownSeconds--
            }
            bind.countdownText.visibility = View.GONE
            navigateToTimeoutScreen()
        }
    }

    private fun formatTimeSeconds(seconds: Int): String {
        return seconds.toString()
    }

    /**
     * Restores white, fully opaque text before restarting, because an interrupted countdown may
     * have left it red or half transparent.
     */
    private fun resetCountdown() {
        countdownJob?.cancel()
        bind.countdownText.apply {
            setTextColor(getColor(android.R.color.white))
            alpha = 1f
        }
        startCountdown()
    }

    private fun navigateToTimeoutScreen() {
        val intent = Intent(this, MainActivity::class.java)
        // Starts MainActivity in a fresh task and clears the existing back stack, so Back cannot
        // return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun hideSystemUI() {
        // Draws content under the system bars and hides them; a swipe shows them only briefly.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }


    override fun onResume() {
        super.onResume()
    }


    private fun initListener() {
        val pref = getSharedPreferences("AppPrefs", MODE_PRIVATE)
        // Only log whether a token is stored, never its value
        val hasToken = !pref.getString("token", "").isNullOrEmpty()
        Log.d(TAG, "token: ${if (hasToken) "***" else ""}")

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also stops the print job, because countdownJob and both downloads
        // all run in it.
        countdownJob?.cancel() // ยกเลิกการนับถอยหลัง
        // Stops the overlay load and the print job if they are still running.
        scope.cancel()
    }
}
