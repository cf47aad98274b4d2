/*
 * Marks each region of a bitmap with a numbered white circle, placing it as if the bitmap were
 * scaled to fit the view and centered. setRegions stores the regions and bitmap size and requests
 * a redraw. Numbers start at 1 in list order, and the clone flag appends a word to each label.
 */
package com.pb.snap.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class FrameRegionOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var regions: List<RectF> = emptyList()
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var isClone = false

    private val circlePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val circleBorderPaint = Paint().apply {
        color = Color.parseColor("#333333")
        style = Paint.Style.STROKE
        strokeWidth = 3f
        isAntiAlias = true
    }

    private val textPaint = Paint().apply {
        color = Color.BLACK
        textSize = 30f
        textAlign = Paint.Align.CENTER
        isFakeBoldText = true
        isAntiAlias = true
    }

    fun setRegions(regions: List<RectF>, bitmapWidth: Int, bitmapHeight: Int, isClone: Boolean = false) {
        this.regions = regions
        this.bitmapWidth = bitmapWidth
        this.bitmapHeight = bitmapHeight
        this.isClone = isClone
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Zero bitmap dimensions would divide by zero when computing the scale, so nothing is
        // drawn then.
        if (regions.isEmpty() || bitmapWidth == 0 || bitmapHeight == 0) return

        val scaleX = width.toFloat() / bitmapWidth
        val scaleY = height.toFloat() / bitmapHeight
        // Example of the fit-and-center mapping: a 2000 by 1000 bitmap in a 1000 by 1000 view
        // gives scale 0.5, offsetX 0 and offsetY 250.
        val scale = minOf(scaleX, scaleY)

        val offsetX = (width - bitmapWidth * scale) / 2f
        val offsetY = (height - bitmapHeight * scale) / 2f

        regions.forEachIndexed { index, region ->
            val cx = offsetX + (region.left + region.width() / 2f) * scale
            val cy = offsetY + (region.top + region.height() / 2f) * scale
            // The radius is a quarter of the region's shorter side after scaling.
            val radius = minOf(region.width(), region.height()) * scale * 0.25f

            val label = if (isClone) "${index + 1} copy" else "${index + 1}"

            canvas.drawCircle(cx, cy, radius, circlePaint)
            canvas.drawCircle(cx, cy, radius, circleBorderPaint)
            // The paint's alignment centers the text horizontally, and lowering the baseline by a
            // third of the text size roughly centers it vertically.
            canvas.drawText(label, cx, cy + textPaint.textSize / 3f, textPaint)
        }
    }
}
