/*
 * Shows a list of frame images as an endlessly scrolling, overlapping carousel and outlines the
 * see-through areas of each image. The adapter reports far more positions than there are items and
 * folds each position back onto the list with a modulo, so a caller scrolls to the middle position
 * first to leave room in both directions. Binding a holder starts a Glide bitmap load. When the
 * bitmap arrives, a coroutine on the shared scope scans it off the main thread, then passes the
 * found rectangles to the overlay on the main thread. The scan samples pixels, flood-fills each
 * transparent patch to its bounding box, then merges boxes that touch.
 */
package com.pb.snap.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pb.snap.databinding.ItemCoverFlowBinding
import com.pb.snap.model.FrameItem
import kotlin.collections.ArrayDeque
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoverFlowAdapter(
    private val items: List<FrameItem>,
    private val onItemClick: (FrameItem) -> Unit
) : RecyclerView.Adapter<CoverFlowAdapter.ViewHolder>() {

    // --- Infinite Scroll Logic ---
    private val multiplier = if (items.size > 1) 10000 else 1

    /**
     * With 3 items the count is 3 × 10000 = 30000; a single item gets a multiplier of 1, so it is
     * not repeated.
     */
    override fun getItemCount(): Int = items.size * multiplier

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCoverFlowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // Each item takes 55% of the screen width
        val screenWidth = parent.resources.displayMetrics.widthPixels
        // For a 1080 px wide screen each item is 594 px wide.
        val itemWidth = (screenWidth * 0.55f).toInt()

        binding.root.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            marginStart = -200 // Negative margins make neighbouring items overlap
            marginEnd = -200
        }

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions are virtual, so every bind goes through getRealPosition to pick the list
        // entry.
        holder.bind(items[getRealPosition(position)])
    }

    // --- Public Helpers ---

    fun getRealPosition(position: Int): Int {
        if (items.isEmpty()) return 0
        // For 3 items, position 15004 maps to 15004 % 3 = 1.
        return position % items.size
    }

    fun getMiddlePosition(): Int {
        if (items.isEmpty()) return 0
        // For 3 items this is 5000 × 3 = 15000, a multiple of the list size, so the carousel opens
        // on the first item with 15000 positions on either side; with one item it is 0.
        return (multiplier / 2) * items.size
    }

    inner class ViewHolder(val binding: ItemCoverFlowBinding) : RecyclerView.ViewHolder(binding.root) {
        // The previous item's image load and region scan, stopped when the holder is bound again.
        private var imageTarget: CustomTarget<Bitmap>? = null
        private var regionJob: Job? = null

        fun bind(frameItem: FrameItem) {
            // Holders are recycled, so the previous item's scan and load are stopped and the
            // overlay emptied before loading the new item; otherwise a late result could draw the
            // old item's regions here.
            regionJob?.cancel()
            imageTarget?.let { Glide.with(binding.imageViewFrame.context).clear(it) }
            binding.frameRegionOverlay.setRegions(emptyList(), 0,0)

            imageTarget = Glide.with(binding.imageViewFrame.context)
                .asBitmap()
                .load(frameItem.imageUrl)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_report_image)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                        // Show the image
                        binding.imageViewFrame.setImageBitmap(bitmap)

                        // Find the transparent regions in the background
                        regionJob = scope.launch {
                            // The pixel scan runs on the IO dispatcher, and the scope's Main
                            // dispatcher brings the result back so the overlay is updated on the
                            // main thread.
                            val regions = withContext(Dispatchers.IO) {
                                findTransparentRegions(bitmap)
                            }
                            // Update the overlay
                            binding.frameRegionOverlay.setRegions(
                                regions,
                                bitmap.width,
                                bitmap.height,
                                frameItem.isClone // Send the clone status
                            )
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // The bitmap goes back to Glide, so the view lets go of it too.
                        binding.imageViewFrame.setImageDrawable(placeholder)
                        binding.frameRegionOverlay.setRegions(emptyList(), 0, 0)
                    }
                })

            // The listener is replaced on every bind, so it reports the item this holder currently
            // shows.
            binding.root.setOnClickListener { onItemClick(frameItem) }
        }
    }

    /**
     * Shared by every holder; the SupervisorJob keeps one failed scan from cancelling the scans of
     * other holders.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // --- Transparent Region Detection ---

    private fun findTransparentRegions(bitmap: Bitmap): List<RectF> {
        val width = bitmap.width
        val height = bitmap.height
        // Indexed as visited[x][y], one column per x; only transparent pixels are ever marked.
        val visited = Array(width) { BooleanArray(height) }
        val rawRegions = mutableListOf<RectF>()

        val alphaThreshold = 128
        val minSize = 30f

        // Sample every 5th pixel in each direction
        for (x in 0 until width step 5) {
            for (y in 0 until height step 5) {
                if (x >= width || y >= height) continue

                // A sample already covered by an earlier fill is skipped, so each transparent
                // patch is filled once even though many samples fall inside it.
                if (Color.alpha(bitmap.getPixel(x, y)) < alphaThreshold && !visited[x][y]) {
                    val region = floodFillBounds(bitmap, x, y, visited)
                    // Bounds are inclusive pixel coordinates, so width is maxX − minX: a patch
                    // spanning 31 columns has width 30 and is dropped, while one spanning 32 is
                    // kept.
                    if (region.width() > minSize && region.height() > minSize) {
                        rawRegions.add(region)
                    }
                }
            }
        }

        // Merging checks for both intersection AND proximity (within 1px)
        return mergeNearbyRegions(rawRegions)
    }

    private fun floodFillBounds(bitmap: Bitmap, startX: Int, startY: Int, visited: Array<BooleanArray>): RectF {
        val width = bitmap.width
        val height = bitmap.height
        var minX = startX; var maxX = startX
        var minY = startY; var maxY = startY
        val alphaThreshold = 128
        // Breadth-first fill over 8-connected neighbours, so diagonally touching transparent
        // pixels belong to the same patch.
        val queue = ArrayDeque<Pair<Int, Int>>().apply { add(Pair(startX, startY)) }
        var count = 0
        val maxPixels = 5000 // Caps how many pixels a single fill may visit

        // Once 5000 pixels are counted, the remaining queue is abandoned and the box covers only
        // the part reached; transparent pixels left unvisited can start another fill from a later
        // sample.
        while (queue.isNotEmpty() && count < maxPixels) {
            val (x, y) = queue.removeFirst()
            // Opaque pixels are never marked visited, so they can be queued and rejected many
            // times; out-of-range neighbours are dropped here rather than before queuing.
            if (x < 0 || x >= width || y < 0 || y >= height || visited[x][y]) continue
            if (Color.alpha(bitmap.getPixel(x, y)) >= alphaThreshold) continue

            visited[x][y] = true
            minX = min(minX, x); maxX = max(maxX, x)
            minY = min(minY, y); maxY = max(maxY, y)
            count++

            queue.add(Pair(x + 1, y)); queue.add(Pair(x - 1, y))
            queue.add(Pair(x, y + 1)); queue.add(Pair(x, y - 1))
            queue.add(Pair(x + 1, y + 1)); queue.add(Pair(x + 1, y - 1))
            queue.add(Pair(x - 1, y + 1)); queue.add(Pair(x - 1, y - 1))
        }
        // Right and bottom are the last pixel's coordinates, so a patch of one pixel gives a box
        // of zero width and height.
        return RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat())
    }

    private fun mergeNearbyRegions(regions: List<RectF>): List<RectF> {
        if (regions.isEmpty()) return emptyList()
        val finalRegions = mutableListOf<RectF>()
        val isUsed = BooleanArray(regions.size)

        for (i in regions.indices) {
            if (isUsed[i]) continue
            // Copied so that union grows a new rectangle and leaves the input list unchanged.
            val current = RectF(regions[i])
            isUsed[i] = true

            var mergedSomething: Boolean
            // Each union can enlarge current enough to reach a rectangle passed over earlier in
            // the same pass, so passes repeat until one merges nothing.
            do {
                mergedSomething = false
                for (j in regions.indices) {
                    if (!isUsed[j]) {
                        // Check for overlap OR if they are within 1 pixel of each other
                        val isClose = isNearby(current, regions[j])
                        if (RectF.intersects(current, regions[j]) || isClose) {
                            current.union(regions[j])
                            isUsed[j] = true
                            mergedSomething = true
                        }
                    }
                }
            } while (mergedSomething)

            // Only keep merged regions of at least 80x80
            if (current.width() >= 80 && current.height() >= 80) {
                finalRegions.add(current)
            }
        }
        return finalRegions
    }

    private fun isNearby(r1: RectF, r2: RectF): Boolean {
        // If they are within 1 pixel of each other
        val horizontalDist = if (r1.right < r2.left) r2.left - r1.right else if (r2.right < r1.left) r1.left - r2.right else 0f
        val verticalDist = if (r1.bottom < r2.top) r2.top - r1.bottom else if (r2.bottom < r1.top) r1.top - r2.bottom else 0f
        // Gaps on both axes are added, so boxes 1 px apart horizontally and overlapping vertically
        // count as near (1 + 0), while boxes 1 px apart diagonally do not (1 + 1 = 2).
        return (horizontalDist + verticalDist) <= 1.0f
    }
}
