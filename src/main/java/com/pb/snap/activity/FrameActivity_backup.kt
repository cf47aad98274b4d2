/*
 * Runs a timed photo-frame screen: an overlay image is loaded, its see-through areas are found by
 * scanning pixel alpha, and each area becomes a tappable slot that the user fills by taking a
 * photo. Tapping a slot records its index and restarts the 30-second countdown. Once camera
 * permission is granted, it starts CameraActivity with a FileProvider URI, and the returned image
 * is stored in capturedPhotos under that index and passed to the OverlayImageView. capturedPhotos,
 * selectedRegionIndex and currentPhotoUri are the shared state, and they survive recreation
 * through the Bundle and cache files. The options menu clears the slots, uploads every photo with
 * region metadata, or sends a final composed image; when the countdown runs out the screen returns
 * to MainActivity.
 */
package com.pb.snap.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.gson.Gson
import com.pb.snap.R
import com.pb.snap.api.RegionData
import com.pb.snap.api.RetrofitClient
import com.pb.snap.api.UploadMetadata
import com.pb.snap.databinding.ActivityFrameBinding
import com.pb.snap.view.OverlayImageView
import com.pb.snap.view.TransparentRegion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

/**
 * Keeps all slot state in the activity itself, so recreation depends on onSaveInstanceState and
 * restoreState to carry photos and the selected slot across.
 */
class FrameActivity_backup : AppCompatActivity() {

    lateinit var bind: ActivityFrameBinding
    var TAG = "FrameActivity"
    /**
     * Set by takePhoto before the camera starts and checked by the result callback; it is also
     * saved in the Bundle, so a result delivered after recreation still passes that check.
     */
    var currentPhotoUri: Uri? = null
    /**
     * Null until a slot is tapped; it names the key under which the next captured photo is stored.
     */
    private var selectedRegionIndex: Int? = null
    /**
     * Coroutines run on the main thread unless they switch context; SupervisorJob keeps one
     * failing child from cancelling the others, and onDestroy cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // countdown
    private var countdownJob: Job? = null
    /**
     * Milliseconds; startCountdown divides by 1000, so 30000 gives 30 one-second ticks.
     */
    private val countdownTime = 30000L  // 30 วินาที

    // เก็บ bitmap และ transparent regions
    private var overlayBitmap: Bitmap? = null
    /**
     * The position of a region in this list is the index sent for it in the upload metadata.
     */
    private var transparentRegions: List<TransparentRegion> = mutableListOf()
    /**
     * Keyed by region index; the same map instance is handed to the overlay view, so each change
     * is followed by setCapturedPhotos and invalidate.
     */
    private var capturedPhotos = mutableMapOf<Int, Bitmap>() // เก็บรูปที่ถ่ายแล้ว

    // launcher ขอสิทธิ์กล้อง
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // Permission was just granted, so the tap that asked for it goes straight on to the
            // camera without a second tap.
            takePhoto()
        } else {
            Toast.makeText(this, "ต้องการสิทธิ์กล้องเพื่อถ่ายรูป", Toast.LENGTH_SHORT).show()
        }
    }

    // launcher สำหรับถ่ายรูป
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && currentPhotoUri != null) {
            // A cancelled camera or a missing URI leaves the slot unchanged.
            loadCapturedPhoto()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityFrameBinding.inflate(layoutInflater)
        setContentView(bind.root)

        // Restoring before loadOverlayImage matters: setupOverlayView later hands capturedPhotos
        // to the view, so restored photos appear as soon as the overlay is drawn.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
        }
        // setup UI
        initListener()
        // Every creation, including one after rotation, starts a fresh 30-second countdown below,
        // because the countdown's progress is not saved.
        hideSystemUI()

        // เริ่ม countdown
        startCountdown()

        // โหลด overlay image และ detect transparent regions
        loadOverlayImage()
    }

    // บันทึก state ก่อน rotate
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only indexes and file paths go into the Bundle; the pixel data is written to cache files
        // named saved_photo_<index>.jpg and read back by restoreState.
        outState.putIntArray("capturedPhotoIndexes", capturedPhotos.keys.toIntArray())

        // เซฟ bitmap ทั้งหมด
        capturedPhotos.forEach { (index, bitmap) ->
            try {
                // Each index has one fixed file name, so saving again overwrites the earlier file
                // instead of adding a new one.
                val file = File(cacheDir, "saved_photo_$index.jpg")
                file.outputStream().use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
                }
                outState.putString("photo_path_$index", file.absolutePath)
            } catch (e: Exception) {
                // A failed write skips only that index; its path key is never written, so
                // restoreState drops that photo.
                Log.e(TAG, "Error saving photo state: ${e.message}", e)
            }
        }
        // -1 stands for no selected slot, because a Bundle int cannot hold null; restoreState
        // keeps the value only when it is zero or above.
        outState.putInt("selectedRegionIndex", selectedRegionIndex ?: -1)
        outState.putParcelable("currentPhotoUri", currentPhotoUri)
    }

    // Restore state หลัง rotate
    private fun restoreState(savedInstanceState: Bundle) {
        try {
            // A missing array gives an empty loop. An index whose path is absent, whose file is
            // gone, or whose decode returns null is skipped silently.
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
            // An exception here keeps whatever was restored before it, and onCreate carries on
            // either way.
            Log.e(TAG, "Error restoring state: ${e.message}", e)
        }
    }

    // โหลด overlay image และ detect transparent regions
    private fun loadOverlayImage() {
        scope.launch {
            try {
                // Only the decode runs on IO; findTransparentRegions and setupOverlayView below
                // run on the main thread because the scope uses Dispatchers.Main.
                overlayBitmap = withContext(Dispatchers.IO) {
                    loadOverlayBitmap()
                }

                // หา transparent regions
                transparentRegions = findTransparentRegions(overlayBitmap!!)

                // Setup OverlayImageView
                setupOverlayView()

            } catch (e: Exception) {
                // If overlayBitmap is null, the !! above throws into this catch, so no regions are
                // found and the view is never set up.
                e.printStackTrace()
                Log.e(TAG, "Error loading overlay image: ${e.message}")
                Toast.makeText(this@FrameActivity_backup, "ไม่สามารถโหลดรูปได้", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupOverlayView() {
        // Does nothing while overlayBitmap is null, which is the case whenever loading failed.
        overlayBitmap?.let { bitmap ->
            bind.overlayImageView.apply {
                setOverlayBitmap(bitmap)
                setTransparentRegions(transparentRegions)
                setCapturedPhotos(capturedPhotos)
                setScaleType(OverlayImageView.ScaleType.CENTER_CROP)

                // ตั้งค่า click listener
                setOnRegionClickListener { regionIndex ->
                    selectedRegionIndex = regionIndex
                    // The index is stored before the camera starts because loadCapturedPhoto reads
                    // it when the result comes back; resetting the timer gives the user a full 30
                    // seconds after each tap.
                    resetCountdown()
                    checkCameraPermissionAndTakePhoto()
                }

                invalidate()
            }
        }
    }

    private fun checkCameraPermissionAndTakePhoto() {
        when {
            // If permission is already granted, this goes straight to takePhoto; otherwise the
            // permission launcher asks, and its callback calls takePhoto only on grant.
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                takePhoto()
            }
            else -> {
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    private fun takePhoto() {
        try {
            // createTempFile inserts a unique part between the prefix and .jpg, so repeated shots
            // never share a file; onDestroy finds these files by their photo_ prefix.
            val photoFile = File.createTempFile(
                "photo_${System.currentTimeMillis()}",
                ".jpg",
                cacheDir
            )

            // getUriForFile requires this authority to match a FileProvider declared for the
            // package and requires cacheDir to be one of its exposed paths.
            currentPhotoUri = FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                photoFile
            )

            // เปิดหน้ากล้อง
            val intent = Intent(this, CameraActivity::class.java)  // เปลี่ยน CameraActivity ถ้าหน้ากล้องของเองมี behavior อื่น
            // CameraActivity receives the target URI under the output_uri extra; the result
            // callback then loads the image from currentPhotoUri.
            intent.putExtra("output_uri", currentPhotoUri)
            takePictureLauncher.launch(intent)

        } catch (ex: IOException) {
            ex.printStackTrace()
            Log.e(TAG, "Error creating photo file: ${ex.message}", ex)
            Toast.makeText(this, "ไม่สามารถสร้างไฟล์รูปได้", Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadCapturedPhoto() {
        scope.launch {
            try {
                val bitmap = withContext(Dispatchers.IO) {
                    loadCapturedPhotoBitmap()
                }

                // A null bitmap or no selected slot ends the coroutine with no message and no
                // change.
                if (bitmap != null) {
                    val regionIndex = selectedRegionIndex
                    if (regionIndex != null) {
                        // Taking a photo for the same slot again replaces the earlier entry under
                        // that key.
                        capturedPhotos[regionIndex] = bitmap
                        bind.overlayImageView.apply {
                            setCapturedPhotos(capturedPhotos)
                            invalidate()
                        }

                        Toast.makeText(
                            this@FrameActivity_backup,
                            "เพิ่มรูปเรียบร้อยแล้ว",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    this@FrameActivity_backup,
                    "ไม่สามารถโหลดรูปได้",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // ส่งรูปไป API
    private suspend fun uploadPhotoToAPI(bitmap: Bitmap, regionIndex: Int) {
        // The whole upload runs on IO, including the blocking execute call. The bitmap is written
        // to an upload_ temp file at JPEG quality 85 and sent as the photo part, with the region
        // index as a text/plain part.
        withContext(Dispatchers.IO) {
            var tempFile: File? = null
            try {
                // บันทึก bitmap เป็น temp file
                tempFile = File.createTempFile(
                    "upload_${System.currentTimeMillis()}",
                    ".jpg",
                    cacheDir
                )

                tempFile.outputStream().use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
                }

                // สร้าง multipart request
                val requestFile = RequestBody.create(
                    "image/jpeg".toMediaTypeOrNull(),
                    tempFile
                )

                val photoPart = MultipartBody.Part.createFormData(
                    "photo",
                    tempFile.name,
                    requestFile
                )

                val regionIndexBody = RequestBody.create(
                    "text/plain".toMediaTypeOrNull(),
                    regionIndex.toString()
                )

                // เรียก API
                val response = RetrofitClient.photoUploadService
                    .uploadPhoto(photoPart, regionIndexBody)
                    .execute()

                // Success needs all three: a 2xx status, a parsed body, and its success flag.
                // Anything else is only logged, and exceptions are logged too, so the caller never
                // sees a failure.
                val apiResponse = response.body()
                if (response.isSuccessful && apiResponse != null && apiResponse.success) {
                    Log.d(TAG, "Upload success for region $regionIndex: ${apiResponse.imageUrl}")

                    // Switches back to the main thread before running uploadPhotoToApiBlock.
                    withContext(Dispatchers.Main) {
                        uploadPhotoToApiBlock()
                    }

                } else {
                    Log.e(TAG, "Upload failed for region $regionIndex: ${response.message()}")
                }

            } catch (e: Exception) {
                Log.e(TAG, "Upload error for region $regionIndex: ${e.message}", e)
            } finally {
                // ลบ temp file
                tempFile?.let { file ->
                    try {
                        // The finally block deletes the temp file whether the request succeeded,
                        // failed or threw.
                        file.delete()
                    } catch (e: Exception) {
                        Log.e(TAG, "Error deleting temp file: ${e.message}")
                    }
                }
            }
        }
    }

    // อัพโหลดรูปทั้งหมดพร้อมกัน
    private fun uploadAllPhotos() {
        // An empty map stops here with a message, before any coroutine or network work starts.
        if (capturedPhotos.isEmpty()) {
            Toast.makeText(this, "ไม่มีรูปที่จะอัพโหลด", Toast.LENGTH_SHORT).show()
            return
        }

        scope.launch {
            try {
                // สร้าง list ของ multipart body parts
                val photoParts = mutableListOf<MultipartBody.Part>()

                // Each photo is written to a file on IO, one after another, then wrapped as a part
                // named photos[<index>], so the slot index travels in the field name; photos[2]
                // carries the photo for region 2.
                capturedPhotos.forEach { (regionIndex, bitmap) ->
                    val tempFile = withContext(Dispatchers.IO) {
                        saveBitmapToFile(regionIndex, bitmap)
                    }

                    val requestFile = RequestBody.create(
                        "image/jpeg".toMediaTypeOrNull(),
                        tempFile
                    )

                    val photoPart = MultipartBody.Part.createFormData(
                        "photos[$regionIndex]",
                        tempFile.name,
                        requestFile
                    )

                    photoParts.add(photoPart)
                }

                val sessionId = "session_${System.currentTimeMillis()}"
                // The metadata lists every detected region, not only the filled ones: with three
                // regions and photos at 0 and 2, hasPhoto reads true, false, true.
                val metadata = UploadMetadata(
                    sessionId = sessionId,
                    regions = transparentRegions.mapIndexed { index, region ->
                        RegionData(
                            index = index,
                            hasPhoto = capturedPhotos.containsKey(index)
                        )
                    }
                )
                // Serialised with Gson and sent as an application/json part beside the photo
                // parts.
                val metadataJson = Gson().toJson(metadata)
                val metadataBody = RequestBody.create(
                    "application/json".toMediaTypeOrNull(),
                    metadataJson
                )

                // ส่งทั้งหมดไป server (เรียกบน IO dispatcher)
                withContext(Dispatchers.IO) {
                    // This calls the two-argument uploadAllPhotos overload with the built parts,
                    // not this method again.
                    uploadAllPhotos(photoParts, metadataBody)
                }

            } catch (e: Exception) {
                // Any failure while building the parts or sending them ends here and shows the
                // upload failure message on the main thread.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    showUploadFailure()
                }
            }
        }
    }


    private fun saveFinalImage() {
        scope.launch {
            try {
                // สร้างรูปสุดท้าย (IO)
                val finalBitmap = withContext(Dispatchers.IO) {
                    // The composed bitmap and then its file are each produced on IO before the
                    // multipart parts are built.
                    createFinalBitmap()
                }

                // สร้าง temp file (IO)
                val finalFile = withContext(Dispatchers.IO) {
                    createFinalImageFile(finalBitmap)
                }

                val requestFile = RequestBody.create(
                    "image/jpeg".toMediaTypeOrNull(),
                    finalFile
                )

                val imagePart = MultipartBody.Part.createFormData(
                    "final_image",
                    finalFile.name,
                    requestFile
                )

                // A fresh session_<millis> id, separate from the one uploadAllPhotos builds, is
                // sent as text/plain.
                val sessionId = RequestBody.create(
                    "text/plain".toMediaTypeOrNull(),
                    "session_${System.currentTimeMillis()}"
                )

                // ส่งไป API (IO)
                withContext(Dispatchers.IO) {
                    // The bitmap is recycled and the file deleted only after this call returns.
                    saveFinalImageToServer(imagePart, sessionId)
                }

                // cleanup
                finalBitmap.recycle()
                finalFile.delete()

            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    showSaveFailedToast()
                }
            }
        }
    }



    // หา transparent regions จาก alpha ของ overlay
    private fun findTransparentRegions(bitmap: Bitmap): List<TransparentRegion> {
        // Finds slots in three stages: sample every fifth pixel in each direction, flood-fill from
        // each transparent sample not yet claimed, then merge neighbouring fills. A pixel counts
        // as transparent when its alpha is below 128. For a 1000×800 overlay that is 200×160 =
        // 32,000 samples.
        val width = bitmap.width
        val height = bitmap.height
        // Shared with floodFillRegion, so a pixel claimed by one fill never becomes a seed or a
        // member of another; it is indexed as [x][y].
        val visited = Array(width) { BooleanArray(height) }
        val regions = mutableListOf<TransparentRegion>()

        // Scan transparent mapping
        for (x in 0 until width step 5) {
            for (y in 0 until height step 5) {
 	      if (x < width && y < height) {
                                val pixel = bitmap.getPixel(x, y)
                                val alpha = android.graphics.Color.alpha(pixel)
                        
                                // Only unvisited transparent samples start a fill, so samples
                                // inside an area that is already filled are skipped.
                                if (alpha < 128 && !visited[x][y]) {
                                    val region = floodFillRegion(bitmap, x, y, visited)
                                    // A raw fill must be more than 30 pixels across in both
                                    // directions; thin lines and specks are dropped here, before
                                    // merging.
                                    if (region.bounds.width() > 30 && region.bounds.height() > 30) {
                                        regions.add(region)
                                    }
                                }
                        }      
            }
        }

        Log.d(TAG, "Raw transparent regions found: ${regions.size}")

        // merge และกรอง groups ที่เล็กออก
        val finalRegions = mergeNearbyRegions(regions, bitmap)
        Log.d(TAG, "Merged transparent regions: ${finalRegions.size}")

        // log แต่ละบล็อค
        finalRegions.forEachIndexed { index, region ->
            Log.d(TAG, "Region $index: ${region.bounds}, center: (${region.centerX}, ${region.centerY})")
        }

        return finalRegions
    }

    // รวม regions ที่อยู่ใกล้กัน และกรอง bounding ขนาดเล็กออก
    private fun mergeNearbyRegions(
        regions: List<TransparentRegion>,
        bitmap: Bitmap
    ): List<TransparentRegion> {
        if (regions.isEmpty()) return mutableListOf()

        val merged = mutableListOf<TransparentRegion>()
        val used = BooleanArray(regions.size)
        // With maxDistance 1, two boxes join only if they overlap or lie at most one pixel apart
        // in total; see isNearby.
        val maxDistance = 1f // ระยะที่ถือว่าอยู่ใกล้กัน
        // Merged groups smaller than 80 in either direction are discarded, so a lone raw fill must
        // reach 80×80 to survive.
        val minMergedRegionWidth = 80f // ความกว้างขั้นต่ำของ merged region ที่จะยอมรับ (ปรับได้)
        val minMergedRegionHeight = 80f // ความสูงขั้นต่ำ

        // Greedy grouping: each region not yet used seeds a group that absorbs every unused region
        // near the growing box.
        for (i in regions.indices) {
            if (used[i]) continue

            val merge = RectF(regions[i].bounds)
            val group = mutableListOf(i)
            used[i] = true

            // The scan repeats until a full pass adds nothing, because each union enlarges the box
            // and may bring regions skipped earlier in the pass within reach.
            var changed = true
            while (changed) {
                changed = false
                for (j in regions.indices) {
                    if (used[j]) continue
                    if (isNearby(merge, regions[j].bounds, maxDistance)) {
                        merge.union(regions[j].bounds)
                        group.add(j)
                        used[j] = true
                        changed = true
                    }
                }
            }

            // เงื่อนไข filter: ถ้ากล่อง merged เล็กมาก ไม่เอา
            if (merge.width() >= minMergedRegionWidth && merge.height() >= minMergedRegionHeight) {
                // The centre is the plain mean of the member centres, not weighted by size:
                // members at (100,100) and (200,100) give (150,100) even if one is far larger.
                val centerX = group.map { regions[it].centerX }.sum() / group.size
                val centerY = group.map { regions[it].centerY }.sum() / group.size
                // The returned region uses the union box as its bounds.
                merged.add(TransparentRegion(merge, centerX, centerY))
            }
        }

        return merged
    }

    private fun isNearby(rect1: RectF, rect2: RectF, maxDistance: Float): Boolean {
        // RectF.intersects needs a positive overlap, so boxes that only share an edge fall through
        // to the gap test and get a gap of 0.
        if (RectF.intersects(rect1, rect2)) return true

        // dx and dy are the horizontal and vertical gaps between the boxes; each is zero when the
        // boxes overlap on that axis.
        val dx = when {
            rect1.right < rect2.left -> rect2.left - rect1.right
            rect2.right < rect1.left -> rect1.left - rect2.right
            else -> 0f
        }

        val dy = when {
            rect1.bottom < rect2.top -> rect2.top - rect1.bottom
            rect2.bottom < rect1.top -> rect1.top - rect2.bottom
            else -> 0f
        }

        // The gaps are added, not combined as a diagonal. A right edge at 50 against a left edge
        // at 51 with vertical overlap gives 1 and counts as near, while a 1-pixel gap on both axes
        // gives 2 and does not.
        val distance = dx + dy
        return distance <= maxDistance
    }

    private fun floodFillRegion(
        bitmap: Bitmap,
        startX: Int,
        startY: Int,
        visited: Array<BooleanArray>
    ): TransparentRegion {
        // Breadth-first fill over the 8 neighbours of each pixel, tracking the bounding box and
        // the coordinate sums of the pixels it accepts.
        var minX = startX
        var maxX = startX
        var minY = startY
        var maxY = startY
        var centerX = 0f
        var centerY = 0f
        var count = 0

        val width = bitmap.width
        val height = bitmap.height
        val queue: ArrayDeque<Pair<Int, Int>> = ArrayDeque()
        queue.add(Pair(startX, startY))

        // Caps each fill at 5000 accepted pixels. A larger area stops part-way, and its unvisited
        // rest is picked up by later seeds as further fills, which mergeNearbyRegions may join
        // again when their boxes overlap or nearly touch.
        val maxPixels = 5000
        while (queue.isNotEmpty() && count < maxPixels) {
            val (x, y) = queue.removeFirst()
            // Neighbours are queued without checks, so out-of-range and already-visited entries
            // are dropped here when dequeued; a pixel can be queued several times but is counted
            // once.
            if (x < 0 || x >= width || y < 0 || y >= height) continue
            if (visited[x][y]) continue

            val pixel = bitmap.getPixel(x, y)
            val alpha = android.graphics.Color.alpha(pixel)

            // pixel ที่ alpha < 128 ถือว่าโปร่งใส
            if (alpha < 128) {
                visited[x][y] = true
                minX = minOf(minX, x)
                maxX = maxOf(maxX, x)
                minY = minOf(minY, y)
                maxY = maxOf(maxY, y)
                centerX += x
                centerY += y
                count++

                queue.add(Pair(x + 1, y))
                queue.add(Pair(x - 1, y))
                queue.add(Pair(x, y + 1))
                queue.add(Pair(x, y - 1))
                queue.add(Pair(x + 1, y + 1))
                queue.add(Pair(x + 1, y - 1))
                queue.add(Pair(x - 1, y + 1))
                queue.add(Pair(x - 1, y - 1))
            }
        }

        // Bounds use inclusive pixel coordinates, so a fill covering x = 10 to 49 has a width of
        // 39, not 40. The fallback to the start point applies only when no pixel was accepted;
        // callers seed only unvisited transparent pixels, so count is at least 1 for them.
        return TransparentRegion(
            bounds = RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat()),
            centerX = if (count > 0) centerX / count else startX.toFloat(),
            centerY = if (count > 0) centerY / count else startY.toFloat()
        )
    }

    // เริ่ม countdown
    private fun startCountdown() {
        // Cancelling any earlier job first keeps only one countdown writing to countdownText.
        countdownJob?.cancel()
        countdownJob = scope.launch {
            val totalSeconds = (countdownTime / 1000).toInt()

            // Ticks from 30 down to 1, one second each, so without a reset the time-out comes
            // after about 30 seconds.
            for (sec in totalSeconds downTo 1) {
                val timeText = formatTimeSeconds(sec)

                bind.countdownText.text = timeText

                bind.countdownText.visibility = View.VISIBLE

                // เปลี่ยนสีเมื่อใกล้หมดเวลา
                when {
                    // Above 20 the text is white, from 11 to 20 orange, and at 10 or below red,
                    // with alpha set to 1.0 on even and 0.5 on odd seconds; so 15 shows orange and
                    // 9 shows dimmed red.
                    sec <= 10 -> {
                        bind.countdownText.setTextColor(getColor(android.R.color.holo_red_dark))
                        if (sec % 2 == 0) {
                            bind.countdownText.alpha = 1.0f
                        } else {
                            bind.countdownText.alpha = 0.5f
                        }
                    }
                    sec <= 20 -> {
                        bind.countdownText.setTextColor(getColor(android.R.color.holo_orange_dark))
                        bind.countdownText.alpha = 1.0f
                    }
                    else -> {
                        bind.countdownText.setTextColor(getColor(android.R.color.white))
                        bind.countdownText.alpha = 1.0f
                    }
                }

                // delay is cancellable, so resetCountdown or onDestroy stops the loop here before
                // it reaches the time-out.
                delay(1000L)

            }

            // Reached only when the loop finishes without being cancelled; the screen then opens
            // MainActivity and finishes itself.
            bind.countdownText.visibility = View.GONE

            // หมดเวลา → กลับไปหน้าหลัก
            navigateToTimeoutScreen()
        }
    }
    /**
     * Plain decimal seconds; for example, 7 becomes "7".
     */
    private fun formatTimeSeconds(seconds: Int): String {
        return seconds.toString()
    }

    /**
     * Restores the white, fully opaque look before restarting, so the text does not keep a red or
     * dimmed look until the new job's first tick.
     */
    private fun resetCountdown() {
        countdownJob?.cancel()
        bind.countdownText.setTextColor(getColor(android.R.color.white))
        bind.countdownText.alpha = 1.0f
        startCountdown()
    }

    private fun navigateToTimeoutScreen() {
        // finish removes this screen, so Back from MainActivity does not return to the expired
        // frame.
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun hideSystemUI() {
        // Draws behind the system bars and hides them; a swipe shows them briefly, and then they
        // hide again.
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
        // Reads the stored token only to log whether one is present; the value itself is never
        // logged.
        val pref = getSharedPreferences("AppPrefs", MODE_PRIVATE)
        val token = pref.getString("token", "")
        Log.d(TAG, "token: ${if (token.isNullOrEmpty()) "empty" else "present"}")
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        countdownJob?.cancel()
        // Stops the overlay load and uploads still running, before their bitmaps are recycled.
        scope.cancel()
        overlayBitmap?.recycle()
        overlayBitmap = null
        // Recycle captured bitmaps
        capturedPhotos.values.forEach {
            try {
                it.recycle()
            } catch (e: Exception) {
                Log.e(TAG, "Error recycling bitmap: ${e.message}")
            }
        }
        // Cleared after recycling, so no recycled bitmap stays reachable through the map shared
        // with the view.
        capturedPhotos.clear()

        // ลบ temp files
        try {
            // listFiles can return null, in which case nothing is deleted.
            cacheDir.listFiles()?.forEach {
                // These prefixes cover the files made by takePhoto ("photo_"), uploadPhotoToAPI
                // ("upload_") and onSaveInstanceState ("saved_photo_"). Cache files with any other
                // prefix are left in place, and so are the photo and saved files while a
                // rotation's new instance still has to read them.
                if ((it.name.startsWith("photo_") && !isChangingConfigurations) ||
                    it.name.startsWith("upload_") ||
                    (it.name.startsWith("saved_photo_") && !isChangingConfigurations)) {
                    it.delete()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error cleaning cache: ${e.message}")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates frame_menu, whose items are handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.frame_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_reset -> {
                // Clears the slots in memory; the map instance is kept, so the view still shares
                // it, and any saved_photo_ cache files stay until onDestroy.
                capturedPhotos.clear()
                bind.overlayImageView.apply {
                    setCapturedPhotos(capturedPhotos)
                    invalidate()
                }
                Toast.makeText(this, "ล้างรูปทั้งหมดแล้ว", Toast.LENGTH_SHORT).show()
                true
            }
            R.id.action_upload_all -> {
                // Upload and final save both launch coroutines and return at once, so the menu
                // result does not wait for either of them.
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
