/*
 * Shows frame items in a RecyclerView list, loading each image as a bitmap through Glide and
 * marking its large transparent areas on an overlay. Binding a holder first cancels the old
 * detection job and clears the old Glide target, then starts a new load. When the bitmap arrives,
 * detection runs on the IO dispatcher and the overlay is updated back on the main thread.
 * Detection samples a grid, flood-fills from transparent samples and drops small fills, then
 * merges boxes that touch or nearly touch and keeps only large groups.
 */
package com.pb.snap.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pb.snap.databinding.ItemFrameBinding
import com.pb.snap.model.FrameItem
import com.pb.snap.view.TransparentRegion
import kotlin.collections.ArrayDeque
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FrameAdapter(
    private val onItemClick: (FrameItem) -> Unit
) : ListAdapter<FrameItem, FrameAdapter.FrameViewHolder>(FrameDiffCallback()) {
    /**
     * Main dispatcher so detection results resume on the UI thread; SupervisorJob so one failed
     * job does not cancel the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewHolder {
        val binding = ItemFrameBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return FrameViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FrameViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class FrameViewHolder(private val binding: ItemFrameBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // The previous item's image load and region detection, stopped when the holder is bound
        // again.
        private var imageTarget: CustomTarget<Bitmap>? = null
        private var detectionJob: Job? = null

        fun bind(frameItem: FrameItem) {
            // Cancelling and clearing first keeps a late result for the previous item from drawing
            // onto this recycled holder.
            detectionJob?.cancel()
            imageTarget?.let { Glide.with(binding.imageViewFrame.context).clear(it) }
            binding.frameRegionOverlay.setRegions(emptyList(), 0, 0)

            imageTarget = Glide.with(binding.imageViewFrame.context)
                .asBitmap()
                .load(frameItem.imageUrl)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(android.R.drawable.ic_menu_gallery)
                .error(android.R.drawable.ic_menu_report_image)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        binding.imageViewFrame.setImageBitmap(resource)

                        // Assigned inside the Glide callback, so the job exists only once a bitmap
                        // has loaded; bind cancels it through this field.
                        detectionJob = scope.launch {
                            // Region detection scans the whole bitmap, so run it off the main thread
                            val transparentRegions = withContext(Dispatchers.IO) {
                                findTransparentRegions(resource)
                            }

                            binding.frameRegionOverlay.setRegions(
                                transparentRegions.map { it.bounds },
                                resource.width,
                                resource.height,
                                frameItem.isClone
                            )
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // The bitmap goes back to Glide, so the view lets go of it too.
                        binding.imageViewFrame.setImageDrawable(placeholder)
                        binding.frameRegionOverlay.setRegions(emptyList(), 0, 0)
                    }
                })
            // The selection marker stays laid out and is only hidden by alpha.
            binding.viewSelected.alpha = if (frameItem.isSelected) 1f else 0f
            binding.root.setOnClickListener {
                onItemClick(frameItem)
            }
        }
    }

    /**
     * Alpha below 128 counts as transparent. The visited grid is shared by every fill, so a sample
     * inside an already filled area does not seed a second fill. A 100x100 bitmap with step 5
     * checks 20x20 = 400 samples.
     */
    private fun findTransparentRegions(bitmap: Bitmap): List<TransparentRegion> {
        val width = bitmap.width
        val height = bitmap.height
        val visited = Array(width) { BooleanArray(height) }
        val rawRegions = mutableListOf<TransparentRegion>()

        val sampleStep = 5

        // Sample on a coarse grid; each unvisited transparent sample seeds a flood fill
        for (x in 0 until width step sampleStep) {
            for (y in 0 until height step sampleStep) {
                if (x < width && y < height && Color.alpha(bitmap.getPixel(x, y)) < 128 && !visited[x][y]) {
                    val region = floodFillRegion(bitmap, x, y, visited)
                    // Bounds span from min to max pixel index, so a fill must cover at least 32
                    // columns and 32 rows: minX 10 and maxX 41 give width 31, which passes.
                    if (region.bounds.width() > 30 && region.bounds.height() > 30) {
                        rawRegions.add(region)
                    }
                }
            }
        }

        return mergeNearbyRegions(rawRegions)
    }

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
        var pixelCount = 0

        // removeFirst takes the oldest entry, so the fill spreads outward from the seed in
        // breadth-first order.
        val stack = ArrayDeque<Pair<Int, Int>>()
        stack.add(Pair(startX, startY))

        // Caps the fill so a single huge region cannot stall detection
        val maxPixels = 5000

        // At the cap, pixels still queued stay unvisited, so a later grid sample can seed another
        // fill in the same transparent area.
        while (stack.isNotEmpty() && pixelCount < maxPixels) {
            val (x, y) = stack.removeFirst()

            // Bounds and alpha are checked when an entry is taken, not when it is queued. A pixel
            // can therefore be queued several times, and the visited check drops the repeats.
            if (x < 0 || x >= width || y < 0 || y >= height ||
                visited[x][y] || Color.alpha(bitmap.getPixel(x, y)) >= 128) {
                continue
            }

            visited[x][y] = true
            minX = min(minX, x)
            maxX = max(maxX, x)
            minY = min(minY, y)
            maxY = max(maxY, y)
            sumX += x
            sumY += y
            pixelCount++

            stack.add(Pair(x + 1, y))
            // Diagonal neighbours are included, so pixels touching only at a corner join the same
            // region.
            stack.add(Pair(x - 1, y))
            stack.add(Pair(x, y + 1))
            stack.add(Pair(x, y - 1))
            stack.add(Pair(x + 1, y + 1))
            stack.add(Pair(x + 1, y - 1))
            stack.add(Pair(x - 1, y + 1))
            stack.add(Pair(x - 1, y - 1))
        }

        // The center is the mean of the filled pixel coordinates. The seed fallback covers a fill
        // that marks no pixels.
        return TransparentRegion(
            bounds = RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat()),
            centerX = if (pixelCount > 0) sumX / pixelCount else startX.toFloat(),
            centerY = if (pixelCount > 0) sumY / pixelCount else startY.toFloat()
        )
    }

    /**
     * Groups regions greedily in list order. Each seed region absorbs every unused region near its
     * growing union box.
     */
    private fun mergeNearbyRegions(regions: List<TransparentRegion>): List<TransparentRegion> {
        if (regions.isEmpty()) return emptyList()

        val merged = mutableListOf<TransparentRegion>()
        val used = BooleanArray(regions.size)
        val mergeDistance = 1f

        for (i in regions.indices) {
            if (used[i]) continue

            val currentBounds = RectF(regions[i].bounds)
            val groupIndices = mutableListOf(i)
            used[i] = true

            var foundNearby: Boolean
            // The pass repeats because a grown union can reach regions that were skipped earlier
            // in the same pass.
            do {
                foundNearby = false
                for (j in regions.indices) {
                    if (!used[j] && isNearby(currentBounds, regions[j].bounds, mergeDistance)) {
                        currentBounds.union(regions[j].bounds)
                        groupIndices.add(j)
                        used[j] = true
                        foundNearby = true
                    }
                }
            } while (foundNearby)

            // Groups smaller than 80 in either side are dropped, but their members stay marked
            // used and never join a later group.
            if (currentBounds.width() >= 80 && currentBounds.height() >= 80) {
                var avgX = 0f
                var avgY = 0f
                // Each member counts once in the average, whatever its pixel count.
                groupIndices.forEach {
                    avgX += regions[it].centerX
                    avgY += regions[it].centerY
                }

                merged.add(
                    TransparentRegion(
                        bounds = currentBounds,
                        centerX = avgX / groupIndices.size,
                        centerY = avgY / groupIndices.size
                    )
                )
            }
        }

        return merged
    }

    private fun isNearby(rect1: RectF, rect2: RectF, maxDistance: Float): Boolean {
        // RectF.intersects needs strict overlap, so boxes that only share an edge fall through and
        // get a gap of 0.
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

        // Gaps add horizontally and vertically. Right 50 and left 51 with overlapping rows give 1
        // and merge. A gap of 1 on both axes gives 2 and does not merge.
        return (horizontalDistance + verticalDistance) <= maxDistance
    }

    /**
     * Items match by id. A matched item is rebound when the old and new values are not equal.
     */
    class FrameDiffCallback : DiffUtil.ItemCallback<FrameItem>() {
        override fun areItemsTheSame(oldItem: FrameItem, newItem: FrameItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: FrameItem, newItem: FrameItem): Boolean {
            return oldItem == newItem
        }
    }
}
