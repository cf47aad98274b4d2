/*
 * Shows the configured frames as a horizontally snapping cover flow and hands the chosen frame to
 * FrameActivity through AppConfig. onCreate sets the background, wires the buttons, builds the
 * list and hides the system bars. It then starts two main-thread coroutines: a printer-status poll
 * every 2 seconds and an idle countdown that returns to MainActivity when it reaches zero. Every
 * user interaction goes through onUserInteraction, which hides the swipe hint and restarts the
 * countdown. The two jobs and the swipe animator are cancelled in onDestroy.
 */
package com.pb.snap.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pb.snap.App
import com.pb.snap.adapter.CoverFlowAdapter
import com.pb.snap.databinding.ActivityFrameListBinding
import com.pb.snap.model.FrameItem
import com.pb.snap.utils.AppConfig
import com.pb.snap.utils.Constant
import com.pb.snap.view.CoverFlowLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.posprinter.POSConnect

class FrameListActivity : AppCompatActivity() {
    private lateinit var bind: ActivityFrameListBinding
    private var TAG: String = "FrameListActivity"


    /**
     * Runs on Dispatchers.Main, so the countdown and printer loops can touch views directly.
     * SupervisorJob keeps a failure in one launched job from cancelling the other.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var countdownJob: Job? = null
    private var printerStatusJob: Job? = null
    private var swipeHintAnimator: ObjectAnimator? = null
    /**
     * Filled once by loadFrames. Its size drives the page indicator text, whether the arrows are
     * shown and whether the swipe hint appears.
     */
    private var frames: List<FrameItem> = emptyList()
    lateinit var coverFlowLayoutManager: CoverFlowLayoutManager
    lateinit var coverFlowAdapter: CoverFlowAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityFrameListBinding.inflate(layoutInflater)
        setContentView(bind.root)

        // An empty image URL falls back to colorFrameList. Either string may turn out to be a
        // color rather than a URL; loadBackgroundImage decides which.
        val imageUrl = AppConfig.imageUrlFrameList.ifEmpty { AppConfig.colorFrameList }
        loadBackgroundImage(imageUrl)

        initListener()
        loadFrames()
        hideSystemUI()
        updatePrinterStatus()
        startCountdown()
    }

    private fun loadBackgroundImage(imageUrl: String) {
        // Check if imageUrl is a color string (hex code or color name)
        val color = parseColorFromUrl(imageUrl)
        
        // A null from parseColorFromUrl means the string is treated as an image URL. A black
        // drawable covers both loading and failure.
        if (color != null) {
            // It's a color string, set as background color
            bind.imageViewBackground.setBackgroundColor(color)
        } else {
            // It's a URL, load with Glide
            Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(ColorDrawable(Color.BLACK))
                .error(ColorDrawable(Color.BLACK))
                .into(bind.imageViewBackground)
        }
    }
    
    /**
     * A string starting with "#" is passed to Color.parseColor, and an unparsable hex gives null.
     * Other strings are trimmed and matched case-insensitively against six names, e.g. " red "
     * gives Color.RED. Trimming happens only on the name path, so " #FF0000" with a leading space
     * returns null.
     */
    private fun parseColorFromUrl(url: String): Int? {
        // Check if it's a color code (hex format)
        if (url.startsWith("#")) {
            return try {
                Color.parseColor(url)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
        
        // Check if it's a named color
        return when (url.trim().uppercase()) {
            "RED" -> Color.RED
            "GREEN" -> Color.GREEN
            "BLUE" -> Color.BLUE
            "YELLOW" -> Color.YELLOW
            "BLACK" -> Color.BLACK
            "WHITE" -> Color.WHITE
            else -> null
        }
    }

    /**
     * Lays content out edge to edge and hides the status and navigation bars; a swipe shows them
     * only temporarily.
     */
    private fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun loadFrames() {
        // The "?v=updatedAt" suffix makes the image URL change whenever the frame's updatedAt
        // changes. isClone is true exactly when isCloneAt is non-null.
        frames = AppConfig.frames.map {
            FrameItem(it.id, it.fileManagerId, it.name, "${Constant.FILES_VIEW_URL}${it.fileManagerId}?v=${it.updatedAt}", false, it.isCloneAt != null)
        }
        
        // With no frames, setupCoverFlow is skipped, so the lateinit coverFlowAdapter and
        // coverFlowLayoutManager stay uninitialized; code that uses them must only run after a
        // non-empty load.
        if(frames.isEmpty()) {
            bind.textViewEmpty.visibility = View.VISIBLE
            bind.coverFlowRecycler.visibility = View.GONE
            bind.bottomIndicator.visibility = View.GONE
        } else {
            bind.textViewEmpty.visibility = View.GONE
            bind.coverFlowRecycler.visibility = View.VISIBLE
            bind.bottomIndicator.visibility = View.VISIBLE
            setupCoverFlow()
            // The swipe hint only appears when there are at least two frames to scroll between.
            if (frames.size > 1) {
                showSwipeHint()
            }
        }
    }

    private fun setupCoverFlow() {
        coverFlowAdapter = CoverFlowAdapter(frames) { frame ->
            onFrameSelected(frame)
        }
        coverFlowLayoutManager = CoverFlowLayoutManager(this)
        
        bind.coverFlowRecycler.apply {
            layoutManager = coverFlowLayoutManager
            adapter = coverFlowAdapter
            
            // ปิด clipping ให้ items ข้างเคียงเลยระยะ padding ได้
            clipChildren = false
            clipToPadding = false
            
            // คำนวณความกว้างของ item (55% ของจอ ลบ margin 200px สองข้าง)
            val screenWidth = resources.displayMetrics.widthPixels
            val itemWidth = (screenWidth * 0.55f).toInt()
            val marginHorizontal = 200
            // Worked example on a 1080px-wide screen: itemWidth = 594, totalItemWidth = 594 - 400
            // = 194, and padding = (1080 - 194) / 2 = 443 on each side.
            val totalItemWidth = itemWidth - marginHorizontal * 2
            
            // padding = (ความกว้างจอ - ความกว้าง item) / 2
            val padding = (screenWidth - totalItemWidth) / 2
            setPadding(padding, 0, padding, 0)
        }

        // ใช้ LinearSnapHelper เพื่อให้หยุดตรงกลาง
        val snapHelper = LinearSnapHelper()
        // The same snap helper both centers items after a fling and identifies the centered view
        // for the scroll listener and the arrow buttons.
        snapHelper.attachToRecyclerView(bind.coverFlowRecycler)
        
        // Start from middle position for infinite scrolling
        val startPosition = coverFlowAdapter.getMiddlePosition()
        // Starts at the adapter's middle position. The indicator below is set to "1 / n" directly
        // rather than derived from this position.
        bind.coverFlowRecycler.scrollToPosition(startPosition)
        
        // Update indicator
        updatePageIndicator(0)
        
        // Update indicator on scroll
        bind.coverFlowRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The indicator updates only once scrolling settles. The adapter position is
                // mapped to a real frame index, e.g. real index 2 of 5 frames shows "3 / 5".
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = snapHelper.findSnapView(coverFlowLayoutManager)
                    snapView?.let {
                        val position = coverFlowLayoutManager.getPosition(it)
                        val realPosition = coverFlowAdapter.getRealPosition(position)
                        updatePageIndicator(realPosition)
                    }
                }
            }
        })
        
        // Setup navigation arrow buttons
        bind.btnLeft.setOnClickListener {
            // If no view is currently snapped, the click does nothing; otherwise the list
            // smooth-scrolls one adapter position from the centered item.
            val snapView = snapHelper.findSnapView(coverFlowLayoutManager)
            snapView?.let {
                val currentPosition = coverFlowLayoutManager.getPosition(it)
                val targetPosition = currentPosition - 1
                bind.coverFlowRecycler.smoothScrollToPosition(targetPosition)
            }
        }
        
        bind.btnRight.setOnClickListener {
            val snapView = snapHelper.findSnapView(coverFlowLayoutManager)
            snapView?.let {
                val currentPosition = coverFlowLayoutManager.getPosition(it)
                val targetPosition = currentPosition + 1
                bind.coverFlowRecycler.smoothScrollToPosition(targetPosition)
            }
        }
        
        // ซ่อนลูกศรถ้ามีแค่รูปเดียว
        if (frames.size <= 1) {
            bind.btnLeft.visibility = View.GONE
            bind.btnRight.visibility = View.GONE
        }
    }
    
    /**
     * currentIndex is zero-based; the text shows it one-based over the total, e.g. 0 gives "1 /
     * 4".
     */
    fun updatePageIndicator(currentIndex: Int) {
        // Update text page indicator
        bind.pageIndicatorText.text = "${currentIndex + 1} / ${frames.size}"
    }

    private fun onFrameSelected(frame: FrameItem) {
        Log.d(TAG, "Selected frame: ${frame.name} (fileManagerId: ${frame.fileManagerId})")
        // Save selected frame to AppConfig
        AppConfig.frameFileManagerId = frame.fileManagerId
        AppConfig.isClone = frame.isClone
        // Navigate to FrameActivity
        val intent = Intent(this, FrameActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    private fun initListener() {
        val pref = getSharedPreferences("AppPrefs", Context.MODE_PRIVATE)
        // Logs only whether a token is stored, never its value.
        Log.d(TAG, "token present: ${!pref.getString("token", "").isNullOrEmpty()}")

        bind.btnBack.setOnClickListener{
            val intent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            finish()
        }

        bind.printerStatusIcon.setOnClickListener {
            connectPrinter()
        }
    }

    private fun connectPrinter() {
        // Only the first USB device found is used.
        val usbDevices = POSConnect.getUsbDevices(this)

        if (usbDevices.isNullOrEmpty()) {
            Toast.makeText(this, "ไม่พบเครื่องปริ้นเตอร์ USB", Toast.LENGTH_SHORT).show()
            return
        }

        // The callback is registered before connectUSB so the connection result can reach it. Its
        // toasts use this activity as context.
        App.get().setConnectCallback { success ->
            if (success) {
                Toast.makeText(this, "เชื่อมต่อเครื่องปริ้นสำเร็จ", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "เชื่อมต่อเครื่องปริ้นล้มเหลว", Toast.LENGTH_SHORT).show()
            }
        }

        App.get().connectUSB(usbDevices[0])
    }

    private fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = scope.launch {
            // Converts milliseconds to whole seconds, truncating, e.g. 45500 gives 45. A value
            // under 1000 gives 0, which skips the loop and leaves for MainActivity at once.
            var countdown = (AppConfig.usageTimeScreen / 1000).toInt()
            while (countdown > 0) {
                bind.countdownText.text = countdown.toString()
                bind.countdownText.visibility = View.VISIBLE
                
                // เปลี่ยนสีตามวินาที
                when {
                    countdown <= 10 -> {
                        bind.countdownText.setTextColor(getColor(android.R.color.holo_red_dark))
                        // Blink effect
                        bind.countdownText.alpha = if (countdown % 2 == 0) 1f else 0.5f
                    }
                    countdown <= 20 -> {
                        bind.countdownText.setTextColor(getColor(android.R.color.holo_orange_dark))
                        bind.countdownText.alpha = 1f
                    }
                    else -> {
                        bind.countdownText.setTextColor(getColor(android.R.color.white))
                        bind.countdownText.alpha = 1f
                    }
                }
                // One tick per second. Cancelling the job during this delay stops it before
                // navigateToTimeoutScreen runs.
                delay(1000)
                countdown--
            }
            bind.countdownText.visibility = View.GONE
            navigateToTimeoutScreen()
        }
    }

    private fun resetCountdown() {
        countdownJob?.cancel()
        // Restores white, fully opaque text so a red, half-transparent blink state does not linger
        // until the next tick repaints it.
        bind.countdownText.setTextColor(getColor(android.R.color.white))
        bind.countdownText.alpha = 1f
        startCountdown()
    }

    /**
     * Uses the same task-clearing flags as the back button, so the timeout always lands on a fresh
     * MainActivity.
     */
    private fun navigateToTimeoutScreen() {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    private fun showSwipeHint() {
        bind.swipeHintContainer.visibility = View.VISIBLE
        
        // Enable clipping for the parent container to clip child animations
        bind.swipeHintContainer.clipChildren = true
        bind.swipeHintContainer.clipToPadding = true
        
        // Animate hand moving left and right to hint scrolling
        val moveDistance = 80f * resources.displayMetrics.density // 80dp in pixels
        
        // The keyframes 0, -d, 0, +d, 0 span one 2500 ms cycle, where d is 80dp; at density 2.0, d
        // is 160px. The easing applies across the whole cycle, not to each segment.
        swipeHintAnimator = ObjectAnimator.ofFloat(
            bind.swipeHintHand, 
            "translationX", 
            0f, -moveDistance, 0f, moveDistance, 0f
        ).apply {
            duration = 2500 // 2.5 seconds for full cycle (left -> center -> right -> center)
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator() // Smooth easing
            start()
        }
    }

    /**
     * Calling this when no animator is running only hides the container again.
     */
    private fun hideSwipeHint() {
        swipeHintAnimator?.cancel()
        swipeHintAnimator = null
        bind.swipeHintContainer.visibility = View.GONE
    }

    private fun updatePrinterStatus() {
        printerStatusJob?.cancel()
        printerStatusJob = scope.launch {
            // Loops until printerStatusJob is cancelled. A change in App.get().curConnect shows on
            // the icon, green or red, within about 2 seconds.
            while (true) {
                val isConnected = App.get().curConnect != null
                bind.printerStatusIcon.setColorFilter(
                    if (isConnected) getColor(android.R.color.holo_green_light)
                    else getColor(android.R.color.holo_red_light)
                )
                delay(2000)
            }
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch or key event restarts the full countdown, so the timeout only fires after
        // usageTimeScreen of inactivity.
        hideSwipeHint()
        resetCountdown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it cannot navigate from a destroyed activity, and stops the
        // printer poll and the infinite hint animation.
        countdownJob?.cancel()
        printerStatusJob?.cancel()
        swipeHintAnimator?.cancel()
    }
}
