/*
 * Keeps one lazily created media3 SimpleCache for screensaver videos under the app cache
 * directory. Once content passes 500 MB, the least recently used content is evicted. get must run
 * before isCached can return true. release closes the cache so that the next get builds a new one.
 */
package com.pb.snap.utils

import android.content.Context
import android.util.Log
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@UnstableApi
object VideoCache {

    private var cache: SimpleCache? = null

    // 500MB max cache
    private const val maxCacheSize = 500L * 1024 * 1024

    fun get(context: Context): SimpleCache {
        if (cache == null) {
            val cacheDir = File(
                context.cacheDir,
                "video_screensaver"
            )

            val evictor = LeastRecentlyUsedCacheEvictor(maxCacheSize)

            val dbProvider = StandaloneDatabaseProvider(context)

            cache = SimpleCache(
                cacheDir,
                evictor,
                dbProvider
            )
        }

        return cache!!
    }

    /**
     * เช็คว่า cache มี content ตรงตามขนาดไฟล์จริง (บน server) แล้วหรือยัง
     */
    fun isCached(url: String): Boolean {
        val simpleCache = cache ?: return false
        return try {
            val spans = simpleCache.getCachedSpans(url)
            if (spans.isEmpty()) return false

            // ดูขนาดไฟล์ทั้งหมดจาก metadata ถ้ามี
            val totalBytes = ContentMetadata.getContentLength(
                simpleCache.getContentMetadata(url)
            )

            // When the total length is unknown, getContentLength gives C.LENGTH_UNSET (-1), so any
            // cached span counts as cached.
            if (totalBytes <= 0L) return spans.isNotEmpty()

            // Span lengths are summed without checking their positions. For example, a total of
            // 10,000,000 bytes needs at least 9,900,000 cached bytes.
            val cachedBytes = spans.sumOf { it.length }
            Log.d("VideoCache", "isCached: cachedBytes=$cachedBytes totalBytes=$totalBytes")

            // ถือว่า cache ครบ ถ้า cached อย่างน้อย 99% ของ total
            cachedBytes >= totalBytes * 0.99
        } catch (e: Exception) {
            // Any error from the cache is reported as not cached.
            Log.e("VideoCache", "isCached error: ${e.message}")
            false
        }
    }

    /**
     * After release, isCached returns false until get is called again.
     */
    fun release() {
        cache?.release()
        cache = null
    }
}
