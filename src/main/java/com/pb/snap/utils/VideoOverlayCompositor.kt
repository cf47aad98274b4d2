/*
 * Composites one or more region videos beneath an overlay image and re-encodes the result as an
 * H.264 MP4. compositeInternal decodes each region's video with MediaExtractor and MediaCodec and
 * turns each decoded YUV image into an ARGB bitmap through yuvImageToBitmap. It draws every region
 * frame mirrored, cover-scaled and clipped into its bounds on a white canvas, then draws the
 * overlay on top. Each composited bitmap goes through encodeFrame and bitmapToYuv420 into the
 * encoder, and drainEncoder moves the encoded samples into the muxer. The first region's decoder
 * sets the timeline, and both colour conversions split their rows across a shared thread pool
 * through parallelRows.
 */
package com.pb.snap.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import com.pb.snap.view.TransparentRegion
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Holds no per-call state: everything for one composite lives in locals of compositeInternal, and
 * only the lazily created worker pool is shared across calls.
 */
object VideoOverlayCompositor {

    private const val TAG = "VideoOverlayCompositor"
    private const val OUTPUT_MIME = "video/avc"
    /**
     * Microseconds, so every dequeue of an input or output buffer waits at most 10 ms.
     */
    private const val TIMEOUT_US = 10_000L

    /**
     * Bits per second requested from the encoder.
     */
    private const val OUTPUT_BIT_RATE = 3_000_000
    /**
     * Used in the encoder format, for the progress estimate and to stamp end of stream one frame
     * (1_000_000 / 30 = 33,333 µs) after the last; output frames keep their source timestamps.
     */
    private const val OUTPUT_FRAME_RATE = 30
    private const val OUTPUT_I_FRAME_INTERVAL = 1
    /**
     * Applied to the overlay's longer side, because the overlay, not the videos, sets the output
     * size.
     */
    private const val MAX_OUTPUT_LONG_SIDE = 1080

    // Worker count for row chunking: CPU cores, capped at 4
    private val cpuCount =
        Runtime.getRuntime().availableProcessors().coerceIn(1, 4)

    /**
     * Generic compositor: composites N region videos with overlay.
     *
     * @param videosByRegion map of regionIndex → video file for each enabled region
     * @param outputFile     destination composite video
     * @param overlayBitmap  overlay image
     * @param transparentRegions list of all transparent regions
     * @param onProgress     callback with progress 0-99
     */
    fun composite(
        videosByRegion: Map<Int, File>,
        outputFile: File,
        overlayBitmap: Bitmap,
        transparentRegions: List<TransparentRegion>,
        onProgress: ((Int) -> Unit)? = null
    ): Boolean {
        // An empty map returns before any codec or file is opened, which compositeInternal needs
        // because it calls entries.first().
        if (videosByRegion.isEmpty()) return false
        return compositeInternal(videosByRegion, outputFile, overlayBitmap, transparentRegions, onProgress)
    }

    /**
     * Single-region convenience wrapper.
     */
    fun composite(
        inputFile: File,
        outputFile: File,
        overlayBitmap: Bitmap,
        transparentRegions: List<TransparentRegion>,
        regionIndex: Int
    ): Boolean {
        // The single-region path reports no progress.
        val videosByRegion = mapOf(regionIndex to inputFile)
        return composite(videosByRegion, outputFile, overlayBitmap, transparentRegions, null)
    }

    /**
     * Internal N-region composite.
     *
     * Uses the first enabled region's video as the timeline reference.
     */
    private fun compositeInternal(
        videosByRegion: Map<Int, File>,
        outputFile: File,
        overlayBitmap: Bitmap,
        transparentRegions: List<TransparentRegion>,
        onProgress: ((Int) -> Unit)?
    ): Boolean {
        // The first entry in the map's iteration order becomes the primary region that drives the
        // timeline.
        val entries = videosByRegion.entries.toList()
        val firstEntry = entries.first()
        val firstFile = firstEntry.value

        // Per-region decoder state
        data class RegionDecoder(
            val regionIndex: Int,
            val extractor: MediaExtractor,
            val decoder: MediaCodec,
            val frameBitmap: Bitmap,
            var inputDone: Boolean = false,
            var decodeDone: Boolean = false
        )

        // Every started decoder is added here so that the finally block releases it even when
        // setup fails part way.
        val decoders = mutableListOf<RegionDecoder>()
        var encoder: MediaCodec? = null
        var muxer: MediaMuxer? = null

        try {
            // Probe first file for dimensions and duration
            val firstExtractor = MediaExtractor().apply { setDataSource(firstFile.absolutePath) }
            // Picks the first track whose MIME starts with "video/"; audio tracks are ignored, so
            // the output has no sound.
            val firstVideoTrack = (0 until firstExtractor.trackCount).firstOrNull {
                firstExtractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
            } ?: run {
                firstExtractor.release()
                Log.e(TAG, "No video track")
                // Returning from inside the try still runs the finally block, which has nothing to
                // release yet because decoders is empty.
                return false
            }
            firstExtractor.selectTrack(firstVideoTrack)
            val firstVideoFormat = firstExtractor.getTrackFormat(firstVideoTrack)
            // The primary video's size only sizes its frame bitmap; the output size comes from the
            // overlay.
            val videoWidth = firstVideoFormat.getInteger(MediaFormat.KEY_WIDTH)
            val videoHeight = firstVideoFormat.getInteger(MediaFormat.KEY_HEIGHT)
            val firstMime = firstVideoFormat.getString(MediaFormat.KEY_MIME)!!

            // Scale down so the long side is at most MAX_OUTPUT_LONG_SIDE, but never
            // upscale. Output dimensions are kept even and at least 2.
            val ovW = overlayBitmap.width
            val ovH = overlayBitmap.height
            val fit = MAX_OUTPUT_LONG_SIDE.toFloat() / maxOf(ovW, ovH)
            val scale = minOf(1f, fit)
            // Example: a 1440x2560 overlay gives fit 1080/2560 = 0.421875, outW = 607 rounded down
            // to even 606, and outH = 1080. A 600x800 overlay gives fit 1.35, so scale stays 1 and
            // the size is unchanged.
            val outW = ((ovW * scale).toInt() and 1.inv()).coerceAtLeast(2)
            val outH = ((ovH * scale).toInt() and 1.inv()).coerceAtLeast(2)
            // X and Y get separate factors because rounding to even makes them differ slightly: in
            // the 1440x2560 example scaleX is 606/1440 ≈ 0.4208 and scaleY is 0.421875.
            val scaleX = outW.toFloat() / ovW
            val scaleY = outH.toFloat() / ovH
            // Reuse the input bitmap when no scaling happens. Only create a scaled
            // copy when actually scaling down.
            val scaledOverlay = if (outW == ovW && outH == ovH) {
                // An odd overlay dimension still forces a scaled copy even at scale 1, because
                // rounding to even changes the size.
                overlayBitmap
            } else {
                Bitmap.createScaledBitmap(overlayBitmap, outW, outH, true)
            }

            // A missing duration yields 0, which turns off progress reporting.
            val videoDuration =
                if (firstVideoFormat.containsKey(MediaFormat.KEY_DURATION))
                    firstVideoFormat.getLong(MediaFormat.KEY_DURATION) else 0L

            // The first region's decoder drives the timeline
            val firstDecoder = MediaCodec.createDecoderByType(firstMime)
            // Decoders are configured with no output surface, so decoded frames are read back as
            // Images through getOutputImage.
            firstDecoder.configure(firstVideoFormat, null, null, 0)
            firstDecoder.start()
            // Reused for every frame; it always holds the region's latest decoded picture.
            val firstBmp = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888)
            decoders.add(RegionDecoder(firstEntry.key, firstExtractor, firstDecoder, firstBmp))

            // Set up decoders for the remaining regions
            for ((regionIdx, file) in entries.drop(1)) {
                // A secondary region with no video track, or whose setup throws, is simply left
                // out of decoders, so it is never drawn and the composite goes on without it.
                try {
                    val ex = MediaExtractor().apply { setDataSource(file.absolutePath) }
                    val track = (0 until ex.trackCount).firstOrNull {
                        ex.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
                    } ?: run { ex.release(); continue }
                    ex.selectTrack(track)
                    val fmt = ex.getTrackFormat(track)
                    val w = fmt.getInteger(MediaFormat.KEY_WIDTH)
                    val h = fmt.getInteger(MediaFormat.KEY_HEIGHT)
                    val mime = fmt.getString(MediaFormat.KEY_MIME)!!
                    val dec = MediaCodec.createDecoderByType(mime)
                    dec.configure(fmt, null, null, 0)
                    dec.start()
                    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    decoders.add(RegionDecoder(regionIdx, ex, dec, bmp))
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to setup decoder for region $regionIdx: ${e.message}")
                }
            }

            // bitmapToYuv420 writes a tightly packed semi-planar layout into the raw input buffer,
            // so the encoder is asked for exactly that layout.
            val outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, outW, outH).apply {
                setInteger(MediaFormat.KEY_BIT_RATE, OUTPUT_BIT_RATE)
                setInteger(MediaFormat.KEY_FRAME_RATE, OUTPUT_FRAME_RATE)
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, OUTPUT_I_FRAME_INTERVAL)
                setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                )
            }
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME)
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            encoder.start()

            // The muxer is not started here; drainEncoder adds the track and starts it on the
            // encoder's first format change.
            muxer = MediaMuxer(outputFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Stays -1 until drainEncoder adds the track, and drainEncoder writes no samples while
            // it is negative.
            var muxerTrackIndex = -1

            // Composite processing reuses one buffer info and canvas
            val encBufferInfo = MediaCodec.BufferInfo()

            // Taken from the primary decoder for each composited frame, so the output keeps the
            // source's pace whatever its frame rate.
            var presentationTimeUs = 0L

            // Reused for every output frame at the final output size.
            val compositeBitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(compositeBitmap)
            // Bitmap filtering smooths the scaled region frames and the overlay.
            val overlayPaint = Paint(Paint.FILTER_BITMAP_FLAG)
            // Per-region draw matrix reused across frames to avoid allocations
            val regionMatrix = Matrix()

            // Drive the timeline from the first region decoder
            val primaryDecoder = decoders[0]
            val bufferInfo = MediaCodec.BufferInfo()

            // Feeds one sample from the region's extractor into its decoder
            fun feedInput(rd: RegionDecoder) {
                // Queues at most one sample per call. Once the extractor returns a negative size,
                // an empty end-of-stream buffer is queued and inputDone stops any further feeding.
                if (rd.inputDone) return
                val inputIndex = rd.decoder.dequeueInputBuffer(TIMEOUT_US)
                if (inputIndex >= 0) {
                    val inputBuffer = rd.decoder.getInputBuffer(inputIndex)!!
                    val sampleSize = rd.extractor.readSampleData(inputBuffer, 0)
                    if (sampleSize < 0) {
                        rd.decoder.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                        rd.inputDone = true
                    } else {
                        // The extractor's sample time is passed through as the decoder input
                        // timestamp.
                        rd.decoder.queueInputBuffer(inputIndex, 0, sampleSize, rd.extractor.sampleTime, 0)
                        rd.extractor.advance()
                    }
                }
            }

            // Approximate total output frames at OUTPUT_FRAME_RATE. Used for
            // progress reporting only.
            val totalOutputFrames = if (videoDuration > 0)
                (OUTPUT_FRAME_RATE * videoDuration / 1_000_000L).toInt() else 0
            // With a 10 s duration, totalOutputFrames is 30 × 10,000,000 / 1,000,000 = 300, so the
            // 150th encoded frame reports 50.
            var encodedFrameCount = 0

            // Main compositing loop — driven by primary decoder
            while (true) {
                // decoders[0] is always the first entry because it is added before the secondary
                // loop, and the loop ends only after that decoder reports end of stream.
                if (primaryDecoder.decodeDone) break

                if (!primaryDecoder.inputDone) feedInput(primaryDecoder)
                // Every pass feeds each decoder one sample, so the secondaries advance at roughly
                // the primary's pace.
                for (rd in decoders.drop(1)) { if (!rd.inputDone) feedInput(rd) }

                // bufferInfo is reused for the primary decoder on every pass.
                val outputIndex = primaryDecoder.decoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US)
                // Negative results such as try-again or format-changed just start the next pass,
                // which keeps feeding input.
                if (outputIndex < 0) continue
                // The flag is read before the buffer is released; an end-of-stream buffer that
                // still carries data is composited before the loop ends.
                val eos = (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                if (bufferInfo.size > 0) {
                    // The Image is converted and closed before its buffer is released back to the
                    // decoder.
                    val image = primaryDecoder.decoder.getOutputImage(outputIndex)
                    if (image != null) {
                        yuvImageToBitmap(image, primaryDecoder.frameBitmap)
                        image.close()
                    }
                }
                // Nothing is rendered because there is no surface.
                primaryDecoder.decoder.releaseOutputBuffer(outputIndex, false)
                // Only primary buffers that carry data produce an output frame, so the output
                // frame count follows the primary decoder's frame count.
                if (bufferInfo.size > 0) {
                    // Grab at most one frame from each secondary decoder
                    for (rd in decoders.drop(1)) {
                        if (rd.decodeDone) continue
                        // Each secondary gets one dequeue of up to 10 ms per primary frame. When
                        // none is ready, its frameBitmap keeps the previous picture, so the region
                        // repeats that frame; after it ends, its last frame stays frozen.
                        val sInfo = MediaCodec.BufferInfo()
                        val sOutputIndex = rd.decoder.dequeueOutputBuffer(sInfo, TIMEOUT_US)
                        if (sOutputIndex >= 0) {
                            if (sInfo.size > 0) {
                                val img = rd.decoder.getOutputImage(sOutputIndex)
                                if (img != null) { yuvImageToBitmap(img, rd.frameBitmap); img.close() }
                            }
                            rd.decoder.releaseOutputBuffer(sOutputIndex, false)
                            // Once set, this region is no longer dequeued and keeps showing its
                            // last frame.
                            if ((sInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                rd.decodeDone = true
                            }
                        }
                    }

                    // Composite all region frames onto the output canvas
                    //
                    // Layout works in *source* (overlay) coordinates. We scale the whole
                    // canvas by (outW/srcW, outH/srcH) so region bounds map to outW/outH
                    // space.
                    compositeBitmap.eraseColor(0xFFFFFFFF.toInt())
                    // White shows wherever no region draws and the overlay is transparent. The
                    // scale is saved so that it can be undone before the overlay, which is already
                    // at output size, is drawn.
                    canvas.save()
                    canvas.scale(scaleX, scaleY)

                    for (rd in decoders) {
                        // A region is looked up by its index into transparentRegions; an index
                        // past the end skips drawing, but that decoder still runs.
                        val region = transparentRegions.getOrNull(rd.regionIndex) ?: continue
                        val frame = rd.frameBitmap
                        // rect is already in source/overlay coords — draw directly.
                        val srcLeft = region.bounds.left
                        val srcTop = region.bounds.top
                        // Bounds of at least one unit keep the clip non-empty and scaleFit above
                        // zero.
                        val sW = region.bounds.width().coerceAtLeast(1f)
                        val sH = region.bounds.height().coerceAtLeast(1f)

                        val frameW = frame.width.toFloat()
                        val frameH = frame.height.toFloat()

                        // Fill region area: scale to cover, center
                        val scaleFit = maxOf(sW / frameW, sH / frameH)
                        // Cover example: a 300x400 region and a 1080x1920 frame give max(0.278,
                        // 0.208) = 0.278, so the frame is drawn 300x533 with dy = top − 66.7, and
                        // the clip crops the overflow.
                        val dx = srcLeft + (sW - frameW * scaleFit) / 2f
                        val dy = srcTop + (sH - frameH * scaleFit) / 2f

                        // post-concatenation applies these steps in order: mirror about the
                        // frame's centre so it stays within 0..frameW, then scale, then move to
                        // (dx, dy).
                        regionMatrix.reset()
                        // Mirror horizontally around center
                        regionMatrix.postScale(-1f, 1f, frameW / 2f, frameH / 2f)
                        regionMatrix.postScale(scaleFit, scaleFit)
                        regionMatrix.postTranslate(dx, dy)

                        // Clip the frame to the region bounds
                        canvas.save()
                        // The clip is in overlay coordinates because the canvas is still scaled by
                        // scaleX and scaleY.
                        canvas.clipRect(srcLeft, srcTop, srcLeft + sW, srcTop + sH)
                        canvas.drawBitmap(frame, regionMatrix, overlayPaint)
                        canvas.restore()
                    }

                    // Removing the scale lets the already-sized overlay be drawn 1:1; its opaque
                    // pixels cover the video.
                    canvas.restore()

                    // Draw overlay on top; video shows through its transparent regions.
                    canvas.drawBitmap(scaledOverlay, 0f, 0f, overlayPaint)

                    // When no encoder input buffer frees within TIMEOUT_US, encodeFrame returns
                    // false; draining the encoder frees one, and the frame is offered again.
                    presentationTimeUs = bufferInfo.presentationTimeUs
                    while (!encodeFrame(encoder, compositeBitmap, presentationTimeUs, outW, outH)) {
                        muxerTrackIndex =
                            drainEncoder(encoder, encBufferInfo, muxer, muxerTrackIndex, endOfStream = false)
                    }
                    presentationTimeUs += 1_000_000L / OUTPUT_FRAME_RATE
                    encodedFrameCount++
                    if (totalOutputFrames > 0) {
                        // Capped at 99 whatever the duration estimate says.
                        onProgress?.invoke(minOf(encodedFrameCount * 100 / totalOutputFrames, 99))
                    }
                    // This drain stops at the first try-again, so encoding is not blocked between
                    // frames.
                    muxerTrackIndex =
                        drainEncoder(encoder, encBufferInfo, muxer, muxerTrackIndex, endOfStream = false)
                }

                // The encoder's end-of-stream is signalled only after the primary decoder reaches
                // its end.
                if (eos) {
                    primaryDecoder.decodeDone = true
                    // End of stream is sent as an empty input buffer stamped with the next frame
                    // time. The encoder is drained until an input buffer frees for it, since the
                    // final drain below waits for the end of stream to come out.
                    var eosIndex = encoder.dequeueInputBuffer(TIMEOUT_US)
                    while (eosIndex < 0) {
                        muxerTrackIndex =
                            drainEncoder(encoder, encBufferInfo, muxer, muxerTrackIndex, endOfStream = false)
                        eosIndex = encoder.dequeueInputBuffer(TIMEOUT_US)
                    }
                    encoder.queueInputBuffer(
                        eosIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM
                    )
                    // This final drain polls until the encoder's own end-of-stream buffer appears;
                    // the returned track index is not needed afterwards.
                    drainEncoder(encoder, encBufferInfo, muxer, muxerTrackIndex, endOfStream = true)
                }
            }

            // These recycles run only on the success path.
            decoders.forEach { it.frameBitmap.recycle() }
            compositeBitmap.recycle()
            // Only recycle scaledOverlay if we actually allocated a scaled copy — when
            // no scaling happens it aliases the caller's overlayBitmap, and recycling
            // it here would clobber the caller's copy.
            if (scaledOverlay !== overlayBitmap) scaledOverlay.recycle()
            // stop() finalises the MP4; release happens in the finally block.
            muxer.stop()

            Log.d(TAG, "Composite done (${decoders.size} regions): ${outputFile.absolutePath}")
            return true

        } catch (e: Exception) {
            Log.e(TAG, "Composite error: ${e.message}", e)
            return false
        } finally {
            // Runs on every path, including early returns and exceptions. A failing stop is
            // swallowed so that the remaining codecs and extractors are still released.
            for (rd in decoders) {
                try { rd.decoder.stop(); rd.decoder.release() } catch (_: Exception) {}
                rd.extractor.release()
            }
            try {
                encoder?.stop()
                encoder?.release()
            } catch (_: Exception) {}
            try {
                muxer?.release()
            } catch (_: Exception) {}
        }
    }

    // Persistent thread pool for parallel row processing — reused across all frames.
    private val workerPool: ExecutorService by lazy {
        // Sized to cpuCount, which is between 1 and 4; its threads persist for all later calls.
        Executors.newFixedThreadPool(cpuCount)
    }

    /**
     * Split `rows` into chunks and run `block(startRow, endRow)` on the worker pool,
     * joining on completion. Small inputs or a single worker run inline.
     */
    private fun parallelRows(rows: Int, block: (Int, Int) -> Unit) {
        // A single worker, or fewer than 64 rows, runs on the caller's thread with no pool
        // overhead.
        if (cpuCount == 1 || rows < 64) { block(0, rows); return }
        // Chunk sizes rounded up to even so chroma rows stay aligned
        val chunk = ((rows + cpuCount - 1) / cpuCount + 1) and 1.inv()
        // Example: 1080 rows and 4 workers give (1083/4 = 270) + 1 = 271, rounded to even 270, so
        // the chunks are 0–270, 270–540, 540–810 and 810–1080. Even chunks make every chunk start
        // on an even row, which bitmapToYuv420 needs for its chroma rows.
        val futures = ArrayList<Future<*>>()
        var start = 0
        while (start < rows) {
            val s = start
            val e = minOf(rows, s + chunk)
            futures.add(workerPool.submit { block(s, e) })
            start = e
        }
        // get blocks until each chunk is done and rethrows a worker's exception wrapped in
        // ExecutionException, which compositeInternal's catch then handles.
        for (f in futures) f.get()
    }

    /**
     * Decoder Image (YUV_420_888) → Bitmap.
     *
     * Copies the planes into temp arrays, then converts rows in parallel
     * across `cpuCount` workers.
     */
    private fun yuvImageToBitmap(image: Image, dst: Bitmap) {
        // setPixels writes width × height pixels, so dst must be at least the image's size.
        val width = image.width
        val height = image.height
        val planes = image.planes
        val yPlane = planes[0].buffer
        val uPlane = planes[1].buffer
        val vPlane = planes[2].buffer

        val yRowStride = planes[0].rowStride
        val uvRowStride = planes[1].rowStride
        // U and V are both indexed with plane 1's strides; a pixel stride of 2 steps over the
        // interleaved neighbour.
        val uvPixelStride = planes[1].pixelStride

        // duplicate() leaves the plane buffers' positions untouched while their bytes are copied
        // into plain arrays for indexed reads.
        val yArr = ByteArray(yPlane.remaining()).also { yPlane.duplicate().get(it) }
        val uArr = ByteArray(uPlane.remaining()).also { uPlane.duplicate().get(it) }
        val vArr = ByteArray(vPlane.remaining()).also { vPlane.duplicate().get(it) }

        // Pixels are packed row by row with stride width, matching the setPixels call.
        val argb = IntArray(width * height)

        parallelRows(height) { rowStart, rowEnd ->
            for (y in rowStart until rowEnd) {
                val yRow = y * yRowStride
                // Each chroma row serves two luma rows, and each chroma sample serves two columns
                // through x shr 1.
                val uvRow = (y shr 1) * uvRowStride
                val outRow = y * width
                for (x in 0 until width) {
                    // Masking with 0xFF reads the signed byte as 0..255.
                    val yVal = yArr[yRow + x].toInt() and 0xFF
                    val uvI = uvRow + (x shr 1) * uvPixelStride
                    val u = (uArr[uvI].toInt() and 0xFF) - 128
                    val v = (vArr[uvI].toInt() and 0xFF) - 128
                    // BT.601 fixed-point (Q8): r=1.402 v, g=-0.344 u - 0.714 v, b=1.772 u
                    val r = (yVal + ((351 * v) shr 8)).coerceIn(0, 255)
                    // shr is an arithmetic shift, so negative sums stay negative before the clamp.
                    val g = (yVal - ((86 * u + 179 * v) shr 8)).coerceIn(0, 255)
                    val b = (yVal + ((444 * u) shr 8)).coerceIn(0, 255)
                    argb[outRow + x] =
                        (0xFF shl 24) or (r shl 16) or (g shl 8) or b
                }
            }
        }

        // Row stride equals width because argb has no padding.
        dst.setPixels(argb, 0, width, 0, 0, width, height)
    }

    /**
     * Converts the bitmap to YUV 4:2:0 semi-planar in the encoder's input buffer
     * and queues it with the given presentation time.
     */
    private fun encodeFrame(
        encoder: MediaCodec, bitmap: Bitmap, presentationTimeUs: Long, width: Int, height: Int
    ): Boolean {
        // When no input buffer is free within the timeout, this frame is not queued and false is
        // returned.
        val inputIndex = encoder.dequeueInputBuffer(TIMEOUT_US)
        if (inputIndex < 0) return false
        val buf = encoder.getInputBuffer(inputIndex) ?: return false
        buf.clear()
        bitmapToYuv420(bitmap, buf, width, height)
        // After the put, position() equals the bytes written, which is the full YUV frame.
        encoder.queueInputBuffer(inputIndex, 0, buf.position(), presentationTimeUs, 0)
        return true
    }

    /**
     * Converts to Y followed by interleaved U/V at half resolution in both directions.
     */
    private fun bitmapToYuv420(bitmap: Bitmap, buf: ByteBuffer, width: Int, height: Int) {
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val ySize = width * height
        val chromaW = width shr 1
        // Example at 606x1080: Y takes 654,480 bytes and chroma takes 303 × 540 × 2 = 327,240,
        // giving 981,720 bytes, 1.5 bytes per pixel.
        val totalSize = ySize + (chromaW * (height shr 1)) * 2

        val yuv = ByteArray(totalSize)

        // Parallel by row. Y for every row; on even rows also the half-resolution
        // interleaved U/V (NV12), sampled from the left pixel of each pair.
        // Conversion coefficients follow BT.601:
        //   Y =  0.257 * R + 0.504 * G + 0.098 * B + 16
        // Integer fixed-point with the same values shifted into Q8: 66/129/25/128.
        parallelRows(height) { rowStart, rowEnd ->
            for (row in rowStart until rowEnd) {
                val rowBase = row * width
                for (col in 0 until width) {
                    val p = pixels[rowBase + col]
                    val r = (p shr 16) and 0xFF
                    val g = (p shr 8) and 0xFF
                    val b = p and 0xFF
                    // White (255,255,255) gives 56,100 + 128 shifted by 8 = 219, plus 16 = 235;
                    // black gives 16. Only the upper bound needs clamping, because the sum never
                    // falls below 16.
                    val y = ((((66 * r) + (129 * g) + (25 * b) + 128) shr 8) + 16)
                        .let { if (it > 255) 255 else it }
                    yuv[rowBase + col] = y.toByte()
                }
                // Chroma comes only from even rows; row / 2 < height / 2 leaves out the last row
                // of an odd height, which has no chroma row.
                if ((row and 1) == 0 && row / 2 < height / 2) {
                    // Each chroma row is chromaW × 2 bytes, so row 4 writes chroma row 2, starting
                    // 2 × chromaW × 2 bytes past the Y plane.
                    var uvIdx = ySize + row / 2 * chromaW * 2
                    for (cc in 0 until chromaW) {
                        // Uses the left pixel of each horizontal pair on the even row, without
                        // averaging the neighbours.
                        val p = pixels[rowBase + cc * 2]
                        val r = (p shr 16) and 0xFF
                        val g = (p shr 8) and 0xFF
                        val b = p and 0xFF
                        // U = -0.148 R - 0.291 G + 0.439 B + 128  (Q8: -38/-74/112/128)
                        // V =  0.439 R - 0.368 G - 0.071 B + 128  (Q8: 112/-94/-18/128)
                        val u = ((((-38 * r) - (74 * g) + (112 * b) + 128) shr 8) + 128)
                            .coerceIn(0, 255)
                        // White gives U = (−38 − 74 + 112) × 255 = 0, so (0 + 128) shifted by 8 =
                        // 0, plus 128 = 128; V likewise gives 128, the neutral chroma value.
                        val v = ((((112 * r) - (94 * g) - (18 * b) + 128) shr 8) + 128)
                            .coerceIn(0, 255)
                        // U is written before V in each pair.
                        yuv[uvIdx++] = u.toByte()
                        yuv[uvIdx++] = v.toByte()
                    }
                }
            }
        }

        // A buffer with less room than totalSize makes put throw, which ends the composite through
        // compositeInternal's catch.
        buf.put(yuv)
    }

    // Moves encoded output into the muxer, adding the muxer track on format change.
    // Returns the muxer track index.
    private fun drainEncoder(
        encoder: MediaCodec, info: MediaCodec.BufferInfo, muxer: MediaMuxer,
        currentTrackIndex: Int, endOfStream: Boolean
    ): Int {
        // Carries the track index across calls; it changes only when the format-changed signal
        // arrives.
        var trackIndex = currentTrackIndex
        while (true) {
            // Other negative results such as try-again end a non-final drain, while a final drain
            // keeps polling until the end-of-stream buffer appears.
            val outputIndex = encoder.dequeueOutputBuffer(info, TIMEOUT_US)
            when {
                outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    // This arrives once, before any data buffer, so the track is added and the
                    // muxer started before the first writeSampleData.
                    trackIndex = muxer.addTrack(encoder.outputFormat)
                    muxer.start()
                }
                outputIndex >= 0 -> {
                    val buf = encoder.getOutputBuffer(outputIndex)
                    val isConfig = (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0
                    val isEos = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                    // Codec configuration buffers are not written as samples; the muxer takes that
                    // data from the format passed to addTrack.
                    if (buf != null && !isConfig && info.size > 0 && trackIndex >= 0) {
                        // Restricts the buffer to the valid range that info describes.
                        buf.position(info.offset)
                        buf.limit(info.offset + info.size)
                        muxer.writeSampleData(trackIndex, buf, info)
                    }
                    encoder.releaseOutputBuffer(outputIndex, false)
                    // The encoder's end-of-stream buffer ends the drain after it is released.
                    if (isEos) break
                }
                else -> if (!endOfStream) break
            }
        }
        // The caller keeps this value for its next drain call.
        return trackIndex
    }
}
