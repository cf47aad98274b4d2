package com.pb.snap.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.pb.snap.R
import kotlin.math.sqrt

class OverlayImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var overlayBitmap: Bitmap? = null

    fun setOverlayBitmap(bitmap: Bitmap) {
        overlayBitmap = bitmap
        invalidate()
    }

    private var transparentRegions: List<TransparentRegion> = mutableListOf()

    fun setTransparentRegions(regions: List<TransparentRegion>) {
        transparentRegions = regions
        invalidate()
    }

    // Captured photos keyed by region index
    private var capturedPhotos: Map<Int, Bitmap> = mutableMapOf()

    /**
     * The map is kept as passed. Keys are region indices, and recycled bitmaps are skipped at draw
     * time.
     */
    fun setCapturedPhotos(photos: Map<Int, Bitmap>) {
        capturedPhotos = photos
        invalidate()
    }

    private var onRegionClickListener: ((Int) -> Unit)? = null

    /**
     * The listener receives the region's position in transparentRegions.
     */
    fun setOnRegionClickListener(listener: (Int) -> Unit) {
        onRegionClickListener = listener
    }

    private val highlightPaint = Paint().apply {
        color = Color.YELLOW
        alpha = 80
        style = Paint.Style.FILL
    }

    // Camera icon background
    private val cameraBgPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val cameraIconBgPaint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // Paint for photos
    private val photoPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    private val cameraIconDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_camera)

    enum class ScaleType {
        FIT_CENTER,      // Show entire overlay (may have black bars)
        CENTER_CROP      // Fill screen completely (may crop edges)
    }

    private var scaleType: ScaleType = ScaleType.CENTER_CROP

    fun setScaleType(type: ScaleType) {
        scaleType = type
        invalidate()
    }

    // Set to false to hide camera buttons
    private var showCameraIcons: Boolean = true

    fun setCameraIconsVisible(visible: Boolean) {
        showCameraIcons = visible
        invalidate()
    }

    /**
     * Draw order matters. The overlay goes first, then highlights, then the masked photos over it,
     * and icons last so they stay on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until an overlay bitmap is set.
        val overlay = overlayBitmap ?: return

        // Calculate scale and offset for full screen coverage
        val scaleResult = calculateScaleForFullScreen(overlay)
        val scale = scaleResult.scale
        val scaledOffsetX = scaleResult.offsetX
        val scaledOffsetY = scaleResult.offsetY

        canvas.save()
        canvas.translate(scaledOffsetX, scaledOffsetY)
        canvas.scale(scale, scale)

        // Draw overlay
        canvas.drawBitmap(overlay, 0f, 0f, null)

        canvas.restore()

        // Draw highlights for transparent regions
        drawTransparentRegionHighlights(canvas, scale, scaledOffsetX, scaledOffsetY)

        // Draw captured photos
        drawCapturedPhotos(canvas, scale, scaledOffsetX, scaledOffsetY)

        // Draw camera icons (if enabled)
        if (showCameraIcons) {
            drawCameraIcons(canvas, scale, scaledOffsetX, scaledOffsetY)
        }
    }

    data class ScaleResult(val scale: Float, val offsetX: Float, val offsetY: Float)

    /**
     * Example: a 1000x2000 overlay in a 1080x1920 view gives scaleX 1.08 and scaleY 0.96.
     * CENTER_CROP uses 1.08, giving 1080x2160 with offsetY -120. FIT_CENTER uses 0.96, giving
     * 960x1920 with offsetX 60.
     */
    private fun calculateScaleForFullScreen(overlay: Bitmap): ScaleResult {
        val overlayWidth = overlay.width.toFloat()
        val overlayHeight = overlay.height.toFloat()
        val screenWidth = width.toFloat()
        val screenHeight = height.toFloat()

        val scaleX = screenWidth / overlayWidth
        val scaleY = screenHeight / overlayHeight

        val scale = when (scaleType) {
            ScaleType.FIT_CENTER -> minOf(scaleX, scaleY)
            ScaleType.CENTER_CROP -> maxOf(scaleX, scaleY)
        }

        // Calculate offset to center the scaled overlay
        val scaledOverlayWidth = overlayWidth * scale
        val scaledOverlayHeight = overlayHeight * scale

        val offsetX = (screenWidth - scaledOverlayWidth) / 2f
        val offsetY = (screenHeight - scaledOverlayHeight) / 2f

        return ScaleResult(scale, offsetX, offsetY)
    }

    private fun drawTransparentRegionHighlights(
        canvas: Canvas,
        scale: Float,
        offsetX: Float,
        offsetY: Float
    ) {
        transparentRegions.forEachIndexed { index, region ->
            // Only draw highlight if no photo captured yet
            if (!capturedPhotos.containsKey(index)) {
                val scaledRect = RectF(
                    offsetX + region.bounds.left * scale,
                    offsetY + region.bounds.top * scale,
                    offsetX + region.bounds.right * scale,
                    offsetY + region.bounds.bottom * scale
                )

                // With icons hidden, empty regions are filled white instead of highlighted.
                if (!showCameraIcons) {
                    // Fill with white when icons hidden
                    val fillPaint = Paint().apply {
                        color = Color.WHITE
                        style = Paint.Style.FILL
                    }
                    canvas.drawRect(scaledRect, fillPaint)
                } else {
                    // Draw yellow highlight
                    canvas.drawRect(scaledRect, highlightPaint)
                }
            }
        }
    }

    private fun drawCapturedPhotos(
        canvas: Canvas,
        scale: Float,
        offsetX: Float,
        offsetY: Float
    ) {
        // The overlay is needed to mask the photos
        val overlay = overlayBitmap ?: return

        // Photos whose index has no matching region are ignored. The masked bitmap is rebuilt on
        // every draw and recycled right after drawing.
        capturedPhotos.forEach { (index, photo) ->
            // Safety check: ensure photo is not recycled
            if (photo.isRecycled) {
                Log.w("OverlayImageView", "Photo at index $index is recycled, skipping")
                return@forEach
            }

            if (index < transparentRegions.size) {
                val region = transparentRegions[index]

                // Calculate destination rect on canvas
                val destLeft = offsetX + region.bounds.left * scale
                val destTop = offsetY + region.bounds.top * scale
                val destRight = offsetX + region.bounds.right * scale
                val destBottom = offsetY + region.bounds.bottom * scale
                val destWidth = (destRight - destLeft).toInt()
                val destHeight = (destBottom - destTop).toInt()

                // A zero-size view, or a region that collapses under scaling, would give an empty
                // destination bitmap.
                if (destWidth <= 0 || destHeight <= 0) return@forEach

                // Create the masked photo
                val maskedPhoto = createMaskedPhoto(photo, overlay, region.bounds, destWidth, destHeight)

                if (maskedPhoto != null) {
                    canvas.drawBitmap(maskedPhoto, destLeft, destTop, photoPaint)
                    maskedPhoto.recycle()
                }
            }
        }
    }

    /**
     * Returns a new bitmap of destWidth by destHeight that the caller owns and must recycle. Every
     * intermediate is recycled in finally. Returns null on any exception.
     */
    private fun createMaskedPhoto(
        photo: Bitmap,
        overlay: Bitmap,
        region: RectF,
        destWidth: Int,
        destHeight: Int
    ): Bitmap? {
        var overlayRegion: Bitmap? = null
        var scaledPhoto: Bitmap? = null
        var maskedResult: Bitmap? = null

        try {
            // Safety: clamp region to overlay bounds
            val srcX = region.left.toInt().coerceIn(0, overlay.width - 1)
            val srcY = region.top.toInt().coerceIn(0, overlay.height - 1)
            val srcW = region.width().toInt().coerceAtLeast(1).coerceAtMost(overlay.width - srcX)
            val srcH = region.height().toInt().coerceAtLeast(1).coerceAtMost(overlay.height - srcY)

            if (srcW <= 0 || srcH <= 0) return null

            // Extract the overlay region as a bitmap
            overlayRegion = Bitmap.createBitmap(overlay, srcX, srcY, srcW, srcH)

            // Scale photo to fill the region (center crop)
            val tempScaled = scaleBitmapCenterCrop(photo, srcW, srcH)

            // Copy if the source photo came back unchanged, so recycling never touches it
            val safeScaledPhoto = if (tempScaled === photo) {
                // createScaledBitmap may return its source when the size already matches, and the
                // finally block recycles scaledPhoto, so a copy keeps the caller's photo from
                // being recycled.
                tempScaled.copy(tempScaled.config ?: Bitmap.Config.ARGB_8888, false)!!
            } else {
                tempScaled
            }
            scaledPhoto = safeScaledPhoto

            // Create result bitmap - NO alpha, just cut out areas where overlay is OPAQUE
            maskedResult = Bitmap.createBitmap(srcW, srcH, Bitmap.Config.ARGB_8888)

            // All three arrays hold srcW * srcH pixels with stride srcW. The scaled photo must be
            // at least srcW by srcH for getPixels to succeed; otherwise the catch returns null.
            val overlayPixels = IntArray(srcW * srcH)
            val photoPixels = IntArray(srcW * srcH)
            val resultPixels = IntArray(srcW * srcH)

            overlayRegion.getPixels(overlayPixels, 0, srcW, 0, 0, srcW, srcH)
            safeScaledPhoto.getPixels(photoPixels, 0, srcW, 0, 0, srcW, srcH)

            // Cut out frame: keep only areas where overlay is transparent
            for (i in overlayPixels.indices) {
                val overlayAlpha = Color.alpha(overlayPixels[i])
                // Overlay pixels under half opacity show the photo and the rest are cleared, so
                // the frame drawn earlier in onDraw stays visible through the photo.
                if (overlayAlpha < 128) {
                    // Transparent in overlay -> show photo (NO alpha modification)
                    resultPixels[i] = photoPixels[i]
                } else {
                    // Opaque in overlay -> transparent (will show frame from below)
                    resultPixels[i] = Color.TRANSPARENT
                }
            }

            maskedResult.setPixels(resultPixels, 0, srcW, 0, 0, srcW, srcH)

            // Scale to destination size if needed - use bilinear filtering
            val result = if (destWidth == srcW && destHeight == srcH) {
                val r = maskedResult
                maskedResult = null // Prevent recycling in finally
                r
            } else {
                val scaled = Bitmap.createScaledBitmap(maskedResult, destWidth, destHeight, true)
                // Recycle the unscaled result only when a distinct bitmap came back.
                if (scaled !== maskedResult) {
                    maskedResult.recycle()
                    maskedResult = null
                }
                scaled
            }

            return result

        } catch (e: Exception) {
            Log.e("OverlayImageView", "Error creating masked photo: ${e.message}", e)
            return null
        } finally {
            // Clean up temp bitmaps
            try {
                overlayRegion?.recycle()
                scaledPhoto?.recycle()
                maskedResult?.recycle()
            } catch (e: Exception) {
                Log.e("OverlayImageView", "Error recycling temp bitmaps: ${e.message}")
            }
        }
    }

    private fun scaleBitmapCenterCrop(source: Bitmap, targetW: Int, targetH: Int): Bitmap {
        val sourceW = source.width.toFloat()
        val sourceH = source.height.toFloat()

        // Example: a 400x300 source with a 200x200 target gives scale max(0.5, 0.667) = 0.667, so
        // 266x200 scaled, offsetX 33, and a 200x200 crop. Float rounding can land a side just
        // under its target, so each side is held at least at the target.
        val scale = maxOf(targetW / sourceW, targetH / sourceH)
        val scaledW = (sourceW * scale).toInt().coerceAtLeast(targetW)
        val scaledH = (sourceH * scale).toInt().coerceAtLeast(targetH)

        // Create scaled bitmap
        val scaled = Bitmap.createScaledBitmap(source, scaledW, scaledH, true)

        // Calculate crop offset to center
        val offsetX = ((scaledW - targetW) / 2).coerceAtLeast(0)
        val offsetY = ((scaledH - targetH) / 2).coerceAtLeast(0)

        // Create cropped result
        val safeW = targetW.coerceAtMost(scaledW - offsetX)
        val safeH = targetH.coerceAtMost(scaledH - offsetY)
        val cropped = Bitmap.createBitmap(scaled, offsetX, offsetY, safeW, safeH)
        // createBitmap and createScaledBitmap can return their source when nothing changes; the
        // intermediate is recycled only when it is neither the crop nor the caller's photo.
        if (cropped !== scaled && scaled !== source) scaled.recycle()

        return cropped
    }

    private fun drawCameraIcons(
        canvas: Canvas,
        scale: Float,
        offsetX: Float,
        offsetY: Float
    ) {
        transparentRegions.forEachIndexed { index, region ->
            // Draw camera icon at top-right of each region
            val iconSize = 65f
            val margin = 20f
            // The icon centre sits iconSize + margin inside the region's top-right corner, all in
            // view pixels, independent of scale.
            val iconCenterX = offsetX + region.bounds.right * scale - iconSize - margin
            val iconCenterY = offsetY + region.bounds.top * scale + iconSize + margin

            // Draw shadow/outline for visibility
            val shadowPaint = Paint().apply {
                color = Color.BLACK
                alpha = 50
                isAntiAlias = true
                maskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL)
            }
            // The shadow circle is shifted 3px down to fall below the button.
            canvas.drawCircle(iconCenterX, iconCenterY + 3f, iconSize, shadowPaint)

            // Draw white background circle with border
            canvas.drawCircle(iconCenterX, iconCenterY, iconSize, cameraBgPaint)

            // Draw inner black circle
            canvas.drawCircle(iconCenterX, iconCenterY, iconSize - 4f, cameraIconBgPaint)

            // Draw camera icon using vector drawable
            drawSimpleCameraIcon(canvas, iconCenterX, iconCenterY, iconSize - 15f)

            // Draw text label below
            val hasPhoto = capturedPhotos.containsKey(index)
            // The label text changes once a photo exists for this region.
            val labelText = if (hasPhoto) "กดเพื่อถ่ายใหม่" else "กดเพื่อถ่ายรูป"
            val textPaint = Paint().apply {
                color = Color.WHITE
                textSize = 24f
                textAlign = Paint.Align.CENTER
                isAntiAlias = true
                isFakeBoldText = true
                // เพิ่มเงา
                setShadowLayer(4f, 0f, 2f, Color.BLACK)
            }
            canvas.drawText(labelText, iconCenterX, iconCenterY + iconSize + 28f, textPaint)

            // Draw redo indicator if photo exists
            if (hasPhoto) {
                // Draw checkmark/redo badge
                val badgePaint = Paint().apply {
                    color = Color.WHITE
                    textSize = 20f
                    textAlign = Paint.Align.CENTER
                    isAntiAlias = true
                    isFakeBoldText = true
                }
                val badgeBgPaint = Paint().apply {
                    color = Color.GREEN
                    isAntiAlias = true
                }
                // Draw green badge at corner
                canvas.drawCircle(iconCenterX + iconSize - 10f, iconCenterY - iconSize + 10f, 14f, badgeBgPaint)
                canvas.drawText("✓", iconCenterX + iconSize - 10f, iconCenterY - iconSize + 17f, badgePaint)
            }
        }
    }

    private fun drawSimpleCameraIcon(canvas: Canvas, cx: Float, cy: Float, size: Float) {
        // The drawable square is 1.4 times size. From drawCameraIcons, size 50 gives a 70px square
        // centred on the icon.
        val drawableSize = (size * 1.4f).toInt()
        val left = (cx - drawableSize / 2).toInt()
        val top = (cy - drawableSize / 2).toInt()
        val right = (cx + drawableSize / 2).toInt()
        val bottom = (cy + drawableSize / 2).toInt()

        cameraIconDrawable?.let {
            it.setBounds(left, top, right, bottom)
            // The tint is set on every draw because the one drawable instance is reused for all
            // regions.
            it.setTint(Color.WHITE)
            it.draw(canvas)
        }
    }

    /**
     * Hit geometry must match drawCameraIcons. A touch lands on the circle of radius iconSize
     * centred iconSize + margin in from each region's top-right corner. Only ACTION_DOWN is
     * tested, and the first region in list order wins.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val overlay = overlayBitmap ?: return super.onTouchEvent(event)
            val scaleResult = calculateScaleForFullScreen(overlay)
            val scale = scaleResult.scale
            val scaledOffsetX = scaleResult.offsetX
            val scaledOffsetY = scaleResult.offsetY

            // Check if touch is on camera icon
            transparentRegions.forEachIndexed { index, region ->
                val iconSize = 65f // matching drawCameraIcons
                val margin = 20f
                val iconCenterX = scaledOffsetX + region.bounds.right * scale - iconSize - margin
                val iconCenterY = scaledOffsetY + region.bounds.top * scale + iconSize + margin

                val dx = event.x - iconCenterX
                val dy = event.y - iconCenterY
                val distance = sqrt(dx * dx + dy * dy)

                if (distance <= iconSize) {
                    onRegionClickListener?.invoke(index)
                    // Consuming the down event claims the gesture for this view.
                    return true
                }
            }
        }

        return super.onTouchEvent(event)
    }
}
