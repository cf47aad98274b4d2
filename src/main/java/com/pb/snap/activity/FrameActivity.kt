/*
 * Runs a photo-frame screen that loads a frame image, finds its see-through holes, lets the user
 * fill each hole with a camera shot, and then uploads the shots and a composed final image.
 * Startup runs in this order: onCreate sets the background, restores saved photos, decodes the
 * overlay on the IO dispatcher, detects regions, sets up the overlay view and then starts the idle
 * countdown. Tapping a region stores its index, asks for camera permission if needed, and starts
 * CameraActivity with a cache-file URI. On success that file is decoded into capturedPhotos under
 * the stored index. capturedPhotos is shared by the overlay view, the uploads, state saving and
 * cleanup, and countdownJob is shared by the loading animation and the countdown, so starting one
 * cancels the other.
 */
package com.pb.snap.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pb.snap.App
import com.pb.snap.R
import com.pb.snap.databinding.ActivityFrameBinding
import com.pb.snap.response.UploadImageResponse
import com.pb.snap.service.ApiClient
import com.pb.snap.utils.AppConfig
import com.pb.snap.view.OverlayImageView
import com.pb.snap.view.TransparentRegion
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.posprinter.POSConnect
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FrameActivity : AppCompatActivity() {
    val TAG = "FrameActivity"
    /**
     * Main dispatcher with a SupervisorJob, so one child that fails, such as a save, does not
     * cancel the countdown, the printer polling or an upload running beside it.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Keyed by the region index from the overlay view's click, which is a position in
     * transparentRegions. Each bitmap here is owned by this map and is recycled when it is
     * replaced, reset or destroyed.
     */
    private var capturedPhotos = mutableMapOf<Int, Bitmap>()

    /**
     * Holds the tapped region across the permission dialog, because the launcher callback receives
     * only the grant result.
     */
    private var pendingRegion: TransparentRegion? = null

    lateinit var bind: ActivityFrameBinding
    /**
     * Set on each region tap and read later, when the camera returns, to decide which map key gets
     * the new photo.
     */
    private var selectedRegionIndex: Int? = null
    private var overlayBitmap: Bitmap? = null
    /**
     * Replaced once the overlay is analysed; it stays empty if loading fails.
     */
    private var transparentRegions: List<TransparentRegion> = mutableListOf()

    /**
     * Kept as a field and saved in the bundle so it survives the trip to CameraActivity and a
     * rotation.
     */
    var currentPhotoUri: Uri? = null
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            takePhoto(pendingRegion)
        } else {
            Toast.makeText(this, "ต้องการสิทธิ์กล้องเพื่อถ่ายรูป", Toast.LENGTH_SHORT).show()
        }
        // Cleared on both outcomes so a later grant cannot reuse a stale region.
        pendingRegion = null
    }
    /**
     * A cancelled camera, or a lost URI, leaves the captured photos unchanged.
     */
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK && currentPhotoUri != null) {
            loadCapturedPhoto()
        }
    }

    /**
     * Decodes on the IO dispatcher, then updates the map and the view back on the main thread.
     * Errors are printed, and the previous photo for the region stays.
     */
    private fun loadCapturedPhoto() {
        scope.launch {
            try {
                val photoBitmap = withContext(Dispatchers.IO) {
                    loadCapturedPhotoBitmap()
                }
                if (photoBitmap != null && selectedRegionIndex != null) {
                    // Frees the earlier shot for the same region before it is overwritten, so
                    // retaking a region does not leave an unreferenced bitmap behind.
                    capturedPhotos[selectedRegionIndex!!]?.recycle()
                    capturedPhotos[selectedRegionIndex!!] = photoBitmap

                    bind.overlayImageView.setCapturedPhotos(capturedPhotos)
                    bind.overlayImageView.invalidate()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Cancelled and replaced by startLoadingAnimation, startCountdown and resetCountdown, so at
     * most one of the loading text or the countdown drives countdownText.
     */
    var countdownJob: Job? = null
    private var printerStatusJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bind = ActivityFrameBinding.inflate(layoutInflater)
        setContentView(bind.root)

        ApiClient.init(applicationContext)

        // An empty image URL falls back to the configured frame color string.
        var style = AppConfig.imageUrlFrame
        if (style == "") {
            style = AppConfig.colorFrame
        }
        loadBackgroundImage(style)

        // Restored before loadOverlayImage, so setupOverlayView already hands the restored photos
        // to the overlay view.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }
        hideSystemUI()
        updatePrinterStatus()
        loadOverlayImage()
    }



    /**
     * A string that parses as a color paints the view. Anything else goes to Glide as an image
     * source, with black shown while loading or on failure.
     */
    private fun loadBackgroundImage(url: String) {
        val colorInt = parseColorFromUrl(url)
        if (colorInt != null) {
            bind.imageViewBackground.setBackgroundColor(colorInt)
        } else {
            Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(ColorDrawable(Color.BLACK))
                .error(ColorDrawable(Color.BLACK))
                .into(bind.imageViewBackground)
        }
    }

    // Accepts either a "#RRGGBB"-style value or one of a few color names
    private fun parseColorFromUrl(url: String): Int? {
        // Only the "#" branch uses Color.parseColor, which accepts "#RRGGBB" or "#AARRGGBB". A
        // malformed value returns null, so it is then tried as an image URL.
        return if (url.startsWith("#")) {
            try {
                Color.parseColor(url)
            } catch (e: IllegalArgumentException) {
                null
            }
        } else {
            when (url.trim().uppercase()) {
                "WHITE" -> Color.WHITE
                "BLACK" -> Color.BLACK
                "RED" -> Color.RED
                "GREEN" -> Color.GREEN
                "BLUE" -> Color.BLUE
                "YELLOW" -> Color.YELLOW
                else -> null
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The index list is stored separately because each bitmap is written to a file and only
        // its path goes into the bundle.
        outState.putIntArray("capturedPhotoIndexes", capturedPhotos.keys.toIntArray())

        capturedPhotos.forEach { (index, bitmap) ->
            try {
                // One file per region index, so saving again overwrites the previous copy. It is
                // JPEG at quality 90, so restored photos are recompressed.
                val file = File(cacheDir, "saved_photo_$index.jpg")
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                }
                outState.putString("photo_path_$index", file.absolutePath)
            } catch (e: Exception) {
                Log.e(TAG, "Error saving photo state: ${e.message}", e)
            }
        }

        // -1 stands for "no region selected", because a Bundle cannot hold a null Int.
        outState.putInt("selectedRegionIndex", selectedRegionIndex ?: -1)
        outState.putParcelable("currentPhotoUri", currentPhotoUri)
    }

    /**
     * Skips any index whose file is gone or fails to decode, so a partial restore still keeps the
     * other photos. Any exception aborts the rest and is only logged.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        try {
            for (i in savedInstanceState.getIntArray("capturedPhotoIndexes") ?: IntArray(0)) {
                val path = savedInstanceState.getString("photo_path_$i")
                if (path != null && File(path).exists()) {
                    val bitmap = BitmapFactory.decodeFile(path)
                    if (bitmap != null) {
                        capturedPhotos[i] = bitmap
                    }
                }
            }

            val regionIndex = savedInstanceState.getInt("selectedRegionIndex", -1)
            if (regionIndex >= 0) {
                selectedRegionIndex = regionIndex
            }
            currentPhotoUri = savedInstanceState.getParcelable("currentPhotoUri")

            Log.d(TAG, "State restored: ${capturedPhotos.size} photos")
        } catch (e: Exception) {
            Log.e(TAG, "Error restoring state: ${e.message}", e)
        }
    }

    private fun loadOverlayImage() {
        bind.btnBack.setOnClickListener {
            val intent = Intent(this, FrameListActivity::class.java)
            // NEW_TASK with CLEAR_TASK empties the task, so FrameListActivity becomes its only
            // activity and Back cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }

        bind.printerStatusIcon.setOnClickListener {
            connectPrinter()
        }

        bind.btnConfirm.setOnClickListener {
            // Confirming needs at least one photo. With one or more, the upload and the final save
            // start as two independent coroutines that run at the same time.
            if (capturedPhotos.isEmpty()) {
                Toast.makeText(this, "กรุณาถ่ายรูปอย่างน้อย 1 รูป", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            uploadAllPhotos()
            saveFinalImage()
        }

        bind.countdownText.text = "กำลังโหลดข้อมูล"
        bind.countdownText.visibility = View.VISIBLE
        bind.countdownText.setTextColor(getColor(android.R.color.white))
        bind.countdownText.alpha = 1.0f
        bind.loadingProgress.visibility = View.VISIBLE

        // Stops any running countdown before the loading animation takes countdownJob over.
        countdownJob?.cancel()

        startLoadingAnimation()

        scope.launch {
            try {
                // Decoding runs off the main thread, while region detection below runs on the main
                // dispatcher because the launch uses the scope's Main context.
                overlayBitmap = withContext(Dispatchers.IO) {
                    loadOverlayBitmap()
                }

                // A null overlay bitmap throws here, which the catch turns into
                // showCountdownUnavailable instead of a crash.
                transparentRegions = findTransparentRegions(overlayBitmap!!)

                setupOverlayView()

                withContext(Dispatchers.Main) {
                    resetLoadingAndStartCountdown()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "Error loading overlay image: ${e.message}")

                withContext(Dispatchers.Main) {
                    showCountdownUnavailable()
                }
            }
        }
    }

    /**
     * Cycles four texts with a growing number of dots every 500 ms until the job is cancelled. For
     * example, index 2 shows two dots at alpha 1.0, and the next step wraps to index 3 at alpha
     * 0.7.
     */
    private fun startLoadingAnimation() {
        countdownJob?.cancel()
        countdownJob = scope.launch {
            val loadingTexts = arrayOf(
                "กำลังโหลดข้อมูล",
                "กำลังโหลดข้อมูล.",
                "กำลังโหลดข้อมูล..",
                "กำลังโหลดข้อมูล..."
            )

            var index = 0
            while (true) {
                bind.countdownText.text = loadingTexts[index]
                bind.countdownText.alpha = if (index % 2 == 0) 1.0f else 0.7f

                index = (index + 1) % loadingTexts.size
                delay(500)
            }
        }
    }

    /**
     * Does nothing when the overlay bitmap is null. Otherwise the view gets the bitmap, the
     * regions and the current photos before its first redraw.
     */
    private fun setupOverlayView() {
        overlayBitmap?.let { bitmap ->
            bind.overlayImageView.apply {
                setOverlayBitmap(bitmap)
                setTransparentRegions(transparentRegions)
                setCapturedPhotos(capturedPhotos)
                setScaleType(OverlayImageView.ScaleType.CENTER_CROP)

                // Each tap also restarts the idle countdown, so choosing a region gives the full
                // time again.
                setOnRegionClickListener { regionIndex ->
                    selectedRegionIndex = regionIndex
                    resetCountdown()
                    // An index outside the list gives null, and the photo is still taken, only
                    // without region size extras.
                    val region = transparentRegions.getOrNull(regionIndex)
                    checkCameraPermissionAndTakePhoto(region)
                }

                invalidate()
            }
        }
    }
    /**
     * Already granted means the camera opens at once. Otherwise the region is parked and the
     * permission callback later calls takePhoto with it.
     */
    private fun checkCameraPermissionAndTakePhoto(region: TransparentRegion? = null) {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            takePhoto(region)
        } else {
            pendingRegion = region
            cameraPermissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }
    private fun takePhoto(region: TransparentRegion? = null) {
        try {
            // createTempFile puts a unique part between the "photo_" prefix and ".jpg", so each
            // shot gets a new file. onDestroy removes these by their prefix.
            val photoFile = File.createTempFile(
                "photo_${System.currentTimeMillis()}",
                ".jpg",
                cacheDir
            )

            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws IllegalArgumentException, which the IOException catch does not handle.
            currentPhotoUri = FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                photoFile
            )

            val intent = Intent(this, CameraActivity::class.java).apply {
                putExtra("output_uri", currentPhotoUri)
                // The sizes come from RectF.width() and height(), so they travel as Float extras
                // in overlay-bitmap pixels.
                region?.let {
                    putExtra("region_width", it.bounds.width())
                    putExtra("region_height", it.bounds.height())
                }
            }
            takePictureLauncher.launch(intent)

        } catch (e: IOException) {
            e.printStackTrace()
            Log.e(TAG, "Error creating photo file: ${e.message}", e)
        }
    }

    /**
     * Uploads the photos one after another and counts successes and failures. A failing photo is
     * counted and skipped, so later photos are still tried.
     */
    private fun uploadAllPhotos() {
        if (capturedPhotos.isEmpty()) return

        scope.launch {
            var successCount = 0
            var failCount = 0
            try {
                Log.d(TAG, "Upload process: ${capturedPhotos.size} photos")
                // Iterates over a copy of the keys so the loop is not affected if the map changes
                // while it is suspended.
                capturedPhotos.keys.toList().forEach { index ->
                    // Read at its turn: a reset while an earlier photo uploads leaves nothing here.
                    val bitmap = capturedPhotos[index] ?: return@forEach
                    try {
                        val photoFile = withContext(Dispatchers.IO) {
                            createPhotoFile(index, bitmap)
                        }

                        val mediaType = "image/jpeg".toMediaTypeOrNull()
                        val requestFile = RequestBody.create(mediaType, photoFile)
                        val filePart = MultipartBody.Part.createFormData(
                            "file", photoFile.name, requestFile
                        )

                        val response = withContext(Dispatchers.IO) {
                            requestPhotoTempUpload(filePart)
                        }

                        // The temp file is deleted right after the request returns, whether it
                        // succeeded or not. If the request throws, it stays until onDestroy
                        // removes "upload_" files.
                        photoFile.delete()

                        // Success needs both an HTTP success status and a body code equal to
                        // "success". For example, a 200 response whose code is anything else
                        // counts as a failure.
                        val data = response.body()?.code
                        if (response.isSuccessful && data == "success") {
                            successCount++
                        } else {
                            failCount++
                            Log.e(TAG, "Upload failed for region $index: ${response.message()}")
                        }

                    } catch (e: Exception) {
                        failCount++
                        Log.e(TAG, "Upload error for region $index: ${e.message}", e)
                    }
                }
                // The summary is reported only when the loop finishes. An exception outside the
                // per-photo catch goes to finishUploadAllPhotos instead.
                withContext(Dispatchers.Main) {
                    logUploadSummary(failCount, successCount)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    finishUploadAllPhotos()
                }
            }
        }
    }


    private fun saveFinalImage() {
        scope.launch {
            // Declared outside the try so the catch can pass the open dialog to dismissSaveProgress.
            val progressDialog = Ref.ObjectRef<ProgressDialog?>()
            try {
                // Hides the camera icons and waits 100 ms so the view can redraw without them
                // before createFinalBitmap runs.
                bind.overlayImageView.setCameraIconsVisible(false)
                delay(100)

                // Composition runs on the main thread, after the icons were hidden and the 100 ms
                // delay.
                val finalBitmap = withContext(Dispatchers.Main) {
                    createFinalBitmap()
                }

                withContext(Dispatchers.Main) {
                    showSaveProgress(progressDialog)
                }

                val outputFile = withContext(Dispatchers.IO) {
                    saveBitmapToTempFile(finalBitmap)
                }

                val mediaType = "image/jpeg".toMediaTypeOrNull()
                val requestFile = RequestBody.create(mediaType, outputFile)
                val filePart = MultipartBody.Part.createFormData("file", outputFile.name, requestFile)

                val response = withContext(Dispatchers.IO) {
                    requestFinalImageUpload(filePart)
                }

                // The bitmap and file are released only after the response. An exception before
                // this point skips both, and the file is not under the "upload_" prefix that
                // onDestroy removes.
                finalBitmap.recycle()
                outputFile.delete()

                withContext(Dispatchers.Main) {
                    handleSaveResponse(progressDialog, response)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "Save final image error: ${e.message}", e)
                withContext(Dispatchers.Main) {
                    dismissSaveProgress(progressDialog)
                }
            }
        }
    }

    // Samples every 5th pixel and flood-fills each unvisited mostly-transparent spot
    private fun findTransparentRegions(bitmap: Bitmap): List<TransparentRegion> {
        val width = bitmap.width
        val height = bitmap.height
        // One flag per pixel, shared by all fills, so no pixel belongs to two raw regions and a
        // sample point inside a filled region is skipped.
        val visited = Array(width) { BooleanArray(height) }
        val allRegions = mutableListOf<TransparentRegion>()

        // A hole narrower than 5 pixels in both directions can fall between sample points. Such a
        // hole is dropped by the size filter anyway.
        for (x in 0 until width step 5) {
            for (y in 0 until height step 5) {
                // Alpha below 128 counts as transparent, so a half-transparent pixel at alpha 127
                // joins a region, while one at 128 does not.
                if (x < width && y < height && Color.alpha(bitmap.getPixel(x, y)) < 128 && !visited[x][y]) {
                    val region = floodFillRegion(bitmap, x, y, visited)
                    // Bounds hold the inclusive pixel extremes, so width() > 30 needs at least 32
                    // pixels across. For example, a 31-pixel-wide hole has width 30 and is
                    // dropped.
                    if (region.bounds.width() > 30 && region.bounds.height() > 30) {
                        allRegions.add(region)
                    }
                }
            }
        }

        Log.d(TAG, "Raw transparent regions found: ${allRegions.size}")

        // Needed because the 5000-pixel cap can split one large hole into several raw regions that
        // touch each other.
        val mergedRegions = mergeNearbyRegions(allRegions, bitmap)

        Log.d(TAG, "Merged transparent regions: ${mergedRegions.size}")

        mergedRegions.forEachIndexed { index, region ->
            Log.d(TAG, "Region $index: ${region.bounds}, center: (${region.centerX}, ${region.centerY})")
        }

        return mergedRegions
    }

    // Groups touching regions and keeps only groups at least 80x80
    private fun mergeNearbyRegions(regions: List<TransparentRegion>, bitmap: Bitmap): List<TransparentRegion> {
        // Greedy grouping: each unused region seeds a group, and the group keeps absorbing any
        // unused region near its growing bounds until a full pass adds nothing.
        if (regions.isEmpty()) return mutableListOf()

        val merged = mutableListOf<TransparentRegion>()
        val used = BooleanArray(regions.size)

        // A gap of at most 1 pixel in total joins two regions. For example, one ending at x 49 and
        // one starting at x 50 merge.
        val mergeDistance = 1f

        for (i in regions.indices) {
            if (used[i]) continue

            val mergedBounds = RectF(regions[i].bounds)
            val regionsToMerge = mutableListOf(regions[i])
            used[i] = true

            var foundNew = true
            // Repeats the pass because a region added later can bring the bounds close to one that
            // an earlier pass skipped.
            while (foundNew) {
                foundNew = false
                for (j in regions.indices) {
                    if (used[j]) continue

                    if (isNearby(mergedBounds, regions[j].bounds, mergeDistance)) {
                        mergedBounds.union(regions[j].bounds)
                        regionsToMerge.add(regions[j])
                        used[j] = true
                        foundNew = true
                    }
                }
            }

            // The 80x80 minimum applies to the merged bounds, so several small raw regions can
            // together form a kept slot. A lone 60x60 hole is discarded.
            if (mergedBounds.width() >= 80f && mergedBounds.height() >= 80f) {
                var sumX = 0f
                var sumY = 0f
                for (region in regionsToMerge) {
                    sumX += region.centerX
                    sumY += region.centerY
                }
                // An unweighted mean of the members' centers. For example, members centered at
                // (10,10) and (30,50) give (20,30), whatever their pixel counts.
                val centerX = sumX / regionsToMerge.size
                val centerY = sumY / regionsToMerge.size

                merged.add(
                    TransparentRegion(
                        bounds = mergedBounds,
                        centerX = centerX,
                        centerY = centerY
                    )
                )
            }
        }

        return merged
    }

    /**
     * RectF.intersects is strict, so rectangles that only share an edge fail it. Their gaps below
     * are then 0 in both directions, which still counts as nearby.
     */
    private fun isNearby(rect1: RectF, rect2: RectF, maxDistance: Float): Boolean {
        if (RectF.intersects(rect1, rect2)) return true

        val horizontalDistance = when {
            rect1.right < rect2.left -> rect2.left - rect1.right
            rect2.right < rect1.left -> rect1.left - rect2.right
            else -> 0f
        }

        val verticalDistance = when {
            rect1.bottom < rect2.top -> rect2.top - rect1.bottom
            rect2.bottom < rect1.top -> rect1.top - rect2.bottom
            else -> 0f
        }

        // The gaps are added, so diagonal neighbours 1 pixel apart on each axis have a sum of 2
        // and are not joined when maxDistance is 1.
        return (horizontalDistance + verticalDistance) <= maxDistance
    }

    // Breadth-first fill over 8 neighbours, capped at maxPixels pixels
    private fun floodFillRegion(
        bitmap: Bitmap,
        startX: Int,
        startY: Int,
        visited: Array<BooleanArray>
    ): TransparentRegion {
        val width = bitmap.width
        val height = bitmap.height
        var minX = startX
        var maxX = startX
        var minY = startY
        var maxY = startY
        var sumX = 0f
        var sumY = 0f
        var count = 0
        // Limits one fill to 5000 pixels. A 100x100 hole, with 10000 pixels, stops partway, and
        // its unvisited rest is picked up by later sample points as further raw regions.
        val maxPixels = 5000

        // Used as a FIFO queue through removeFirst, so the fill spreads outward level by level. A
        // pixel can be queued more than once, because it is marked only when taken out.
        val stack = ArrayDeque<Pair<Int, Int>>()
        stack.add(Pair(startX, startY))

        while (stack.isNotEmpty() && count < maxPixels) {
            val (x, y) = stack.removeFirst()

            if (x < 0 || x >= width || y < 0 || y >= height) continue
            if (visited[x][y]) continue
            // Opaque pixels are skipped without being marked, so a neighbouring region's fill can
            // still test them.
            if (Color.alpha(bitmap.getPixel(x, y)) >= 128) continue

            visited[x][y] = true
            minX = min(minX, x)
            maxX = max(maxX, x)
            minY = min(minY, y)
            maxY = max(maxY, y)
            sumX += x
            sumY += y
            count++

            stack.add(Pair(x + 1, y))
            stack.add(Pair(x - 1, y))
            stack.add(Pair(x, y + 1))
            stack.add(Pair(x, y - 1))
            stack.add(Pair(x + 1, y + 1))
            stack.add(Pair(x + 1, y - 1))
            stack.add(Pair(x - 1, y + 1))
            stack.add(Pair(x - 1, y - 1))
        }

        // A fill that marks no pixel returns a zero-size box at the start point, with the start
        // point as its center.
        return TransparentRegion(
            bounds = RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat()),
            centerX = if (count > 0) sumX / count else startX.toFloat(),
            centerY = if (count > 0) sumY / count else startY.toFloat()
        )
    }

    /**
     * Polls every 2 seconds on the main thread and colours the icon green when App holds a
     * connection, red otherwise. It runs until cancelled in onDestroy.
     */
    private fun updatePrinterStatus() {
        printerStatusJob?.cancel()
        printerStatusJob = scope.launch {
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

    private fun connectPrinter() {
        // Only the first USB device found is used. An empty or null list only shows a toast.
        val usbDevices = POSConnect.getUsbDevices(this)

        if (usbDevices.isNullOrEmpty()) {
            Toast.makeText(this, "ไม่พบเครื่องปริ้นเตอร์ USB", Toast.LENGTH_SHORT).show()
            return
        }

        // The callback is registered before connectUSB, so the result of this attempt reaches it.
        App.get().setConnectCallback { success ->
            if (success) {
                Toast.makeText(this, "เชื่อมต่อเครื่องปริ้นสำเร็จ", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "เชื่อมต่อเครื่องปริ้นล้มเหลว", Toast.LENGTH_SHORT).show()
            }
        }

        App.get().connectUSB(usbDevices[0])
    }

    internal fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = scope.launch {
            // The configured time is in milliseconds and whole seconds are counted. For example,
            // 30000 gives 30 ticks, and a value under 1000 gives 0, which skips the loop and
            // leaves at once.
            val totalSeconds = (AppConfig.usageTimeScreen / 1000).toInt()
            var remainingSeconds = totalSeconds

            while (remainingSeconds > 0) {
                bind.countdownText.text = formatTimeSeconds(remainingSeconds)
                bind.countdownText.visibility = View.VISIBLE

                // At 20 seconds or less the text turns orange, and at 10 or less it turns red and
                // blinks. Even seconds use alpha 1.0 and odd seconds 0.5.
                if (remainingSeconds <= 10) {
                    bind.countdownText.setTextColor(getColor(android.R.color.holo_red_dark))
                    bind.countdownText.alpha = if (remainingSeconds % 2 == 0) 1.0f else 0.5f
                } else if (remainingSeconds <= 20) {
                    bind.countdownText.setTextColor(getColor(android.R.color.holo_orange_dark))
                    bind.countdownText.alpha = 1.0f
                } else {
                    bind.countdownText.setTextColor(getColor(android.R.color.white))
                    bind.countdownText.alpha = 1.0f
                }

                delay(1_000)
                remainingSeconds--
            }

            // Reached only when the count runs out. Cancelling the job through a reset never gets
            // here.
            bind.countdownText.visibility = View.GONE
            navigateToTimeoutScreen()
        }
    }

    /**
     * Shows the bare number of seconds, for example "45".
     */
    private fun formatTimeSeconds(seconds: Int): String {
        return "$seconds"
    }

    /**
     * Restores the normal white, opaque text before restarting, because the blinking red phase may
     * have left it dimmed.
     */
    private fun resetCountdown() {
        countdownJob?.cancel()
        bind.countdownText.setTextColor(getColor(android.R.color.white))
        bind.countdownText.alpha = 1.0f
        startCountdown()
    }

    /**
     * Clears the whole task, so the timeout returns to MainActivity as the only activity.
     */
    private fun navigateToTimeoutScreen() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Draws edge to edge with the system bars hidden. A swipe brings them back only for a moment.
     */
    private fun hideSystemUI() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Every touch or key press restarts the full countdown. During loading this also replaces the
     * loading animation, since both use countdownJob.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        resetCountdown()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both jobs are children of scope, so cancelling scope alone would also stop them.
        countdownJob?.cancel()
        printerStatusJob?.cancel()
        // Stops uploads and saves still running, before their photos are recycled below.
        scope.cancel()

        // Recycled only after scope.cancel, so no coroutine launched here still reads these
        // bitmaps when they are freed.
        overlayBitmap?.recycle()
        overlayBitmap = null

        capturedPhotos.forEach { (_, bitmap) ->
            try {
                bitmap.recycle()
            } catch (e: Exception) {
                Log.e(TAG, "Error recycling bitmap: ${e.message}")
            }
        }
        capturedPhotos.clear()

        try {
            // The "photo_" and "saved_photo_" prefixes match the temp photos from takePhoto and
            // the files from onSaveInstanceState, which stay while a rotation's new instance
            // still has to read them.
            cacheDir.listFiles()?.forEach { file ->
                if ((file.name.startsWith("photo_") && !isChangingConfigurations) ||
                    file.name.startsWith("upload_") ||
                    (file.name.startsWith("saved_photo_") && !isChangingConfigurations)) {
                    // "upload_" files are removed even on a configuration change, unlike the other
                    // two prefixes.
                    file.delete()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error cleaning cache: ${e.message}")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.frame_menu, menu)
        return true
    }

    /**
     * Reset frees and forgets every photo and redraws the view without them. The other two items
     * start the same flows as the confirm button, but without the empty check, so an upload with
     * no photos returns at once.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_reset -> {
                capturedPhotos.forEach { (_, bitmap) ->
                    bitmap.recycle()
                }
                capturedPhotos.clear()

                bind.overlayImageView.setCapturedPhotos(capturedPhotos)
                bind.overlayImageView.invalidate()

                Toast.makeText(this, "ล้างรูปทั้งหมดแล้ว", Toast.LENGTH_SHORT).show()
                true
            }
            R.id.action_upload_all -> {
                uploadAllPhotos()
                true
            }
            R.id.action_save_final -> {
                saveFinalImage()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
