/*
 * Lays items out in one horizontal row and restyles every attached child after each layout pass
 * and each horizontal scroll. The styling depends on how far the child's center is from the middle
 * of the list. Children near the middle stay large, upright, opaque and raised, while farther ones
 * shrink, turn and fade.
 */
package com.pb.snap.view

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CoverFlowLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    private val shrinkAmount = 0.25f
    private val rotationAmount = 45f
    private val alphaMin = 0.6f

    override fun scrollHorizontallyBy(
        dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?
    ): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        applyTransformations()
        return scrolled
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        applyTransformations()
    }

    private fun applyTransformations() {
        val centerX = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenterX = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val distanceFromCenter = kotlin.math.abs(centerX - childCenterX)
            val maxDistance = width / 2f
            // Distance is divided by half the width and capped at 1, so a child centered at the
            // edge or beyond gets scale 0.75, a 45-degree turn, alpha 0.6 and elevation 0.
            val fraction = minOf(distanceFromCenter / maxDistance, 1f)

            val scale = 1f - shrinkAmount * fraction
            child.scaleX = scale
            child.scaleY = scale

            // Children left of center turn one way and those right of it the other, and a child
            // exactly at center gets fraction 0 and no turn.
            val rotateDir = if (childCenterX < centerX) 1f else -1f
            child.rotationY = rotateDir * rotationAmount * fraction

            child.alpha = 1f - (1f - alphaMin) * fraction

            child.elevation = (1f - fraction) * 10f
        }
    }

    override fun canScrollHorizontally(): Boolean = true
}
