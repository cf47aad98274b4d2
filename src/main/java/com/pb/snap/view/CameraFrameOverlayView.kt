/*
 * Draws a camera framing guide: everything outside a rounded rectangle is dimmed, and the
 * rectangle gets a white outline, a three-by-three grid and short gold corner marks. Nothing is
 * drawn until setFrameRect supplies the rectangle and the size of the dimmed area. Each call
 * replaces both and requests a redraw. Coordinates are used exactly as passed, with no scaling.
 */
package com.pb.snap.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CameraFrameOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dimPaint = Paint().apply {
        color = Color.argb(160, 0, 0, 0)
        style = Paint.Style.FILL
    }

    private val borderPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
        isAntiAlias = true
    }

    private val cornerPaint = Paint().apply {
        color = Color.parseColor("#FFD700")
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    private val gridPaint = Paint().apply {
        color = Color.argb(60, 255, 255, 255)
        style = Paint.Style.STROKE
        strokeWidth = 1f
        isAntiAlias = true
    }

    /**
     * Stays null until setFrameRect is first called, and onDraw draws nothing while it is null.
     */
    private var frameRect: RectF? = null
    /**
     * Size of the dimmed backdrop, taken from the caller rather than from the view's measured
     * size.
     */
    private var viewW = 0f
    private var viewH = 0f

    fun setFrameRect(rect: RectF, w: Float, h: Float) {
        frameRect = rect
        viewW = w
        viewH = h
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val fr = frameRect ?: return

        // The outer rectangle winds clockwise and the frame counter-clockwise, so under the
        // default non-zero fill rule the frame cancels out and stays a clear hole.
        val dimPath = Path().apply {
            addRect(0f, 0f, viewW, viewH, Path.Direction.CW)
            addRoundRect(fr, 12f, 12f, Path.Direction.CCW)
        }
        canvas.drawPath(dimPath, dimPaint)

        canvas.drawRoundRect(fr, 12f, 12f, borderPaint)

        // Grid lines sit at one and two thirds of the frame, so a 300-wide frame gets vertical
        // lines at left+100 and left+200.
        val thirdW = fr.width() / 3f
        val thirdH = fr.height() / 3f
        canvas.drawLine(fr.left + thirdW, fr.top, fr.left + thirdW, fr.bottom, gridPaint)
        canvas.drawLine(fr.left + 2 * thirdW, fr.top, fr.left + 2 * thirdW, fr.bottom, gridPaint)
        canvas.drawLine(fr.left, fr.top + thirdH, fr.right, fr.top + thirdH, gridPaint)
        canvas.drawLine(fr.left, fr.top + 2 * thirdH, fr.right, fr.top + 2 * thirdH, gridPaint)

        // Each corner mark is 12% of the shorter side, so a 300 by 200 frame gets 24-unit marks.
        val cornerLen = minOf(fr.width(), fr.height()) * 0.12f
        // Marks begin 12 units in from each corner, matching the corner radius, so they start
        // where the rounded arc meets the straight edge.
        val cr = 12f
        canvas.drawLine(fr.left + cr, fr.top, fr.left + cr + cornerLen, fr.top, cornerPaint)
        canvas.drawLine(fr.left, fr.top + cr, fr.left, fr.top + cr + cornerLen, cornerPaint)
        canvas.drawLine(fr.right - cr - cornerLen, fr.top, fr.right - cr, fr.top, cornerPaint)
        canvas.drawLine(fr.right, fr.top + cr, fr.right, fr.top + cr + cornerLen, cornerPaint)
        canvas.drawLine(fr.left + cr, fr.bottom, fr.left + cr + cornerLen, fr.bottom, cornerPaint)
        canvas.drawLine(fr.left, fr.bottom - cr - cornerLen, fr.left, fr.bottom - cr, cornerPaint)
        canvas.drawLine(fr.right - cr - cornerLen, fr.bottom, fr.right - cr, fr.bottom, cornerPaint)
        canvas.drawLine(fr.right, fr.bottom - cr - cornerLen, fr.right, fr.bottom - cr, cornerPaint)
    }
}
