/*
 * Keeps one last-session image, one session video and four metadata values, so a later history
 * screen can print again without redoing the session. The files live in app-private storage and
 * the metadata lives in SharedPreferences. beginSession increments a generation counter and
 * deletes the old video. saveVideo copies only when its token still equals that counter, so a late
 * copy from an earlier session is dropped. save copies the image and then writes the metadata, and
 * load returns the metadata only while the image file exists. Each save overwrites the previous
 * files and values.
 */
package com.pb.snap.utils

import android.content.Context
import java.io.File
import java.util.concurrent.atomic.AtomicLong

/**
 * เก็บ "รูปสุดท้าย + ข้อมูลที่ต้องใช้สำหรับพิมพ์จาก HISTORY" ไว้ใน
 * Application-private storage (`context.filesDir`)
 *
 * Layout:
 *   filesDir/last_session_final.jpg         รูปที่จะพิมพ์
 *   filesDir/last_session_video.mp4         video ของ session
 *   SharedPreferences("LastPrintSession"):
 *     - fileManagerId, snapImageId
 *     - printCount, paymentCount
 *
 * Replace behavior: ทุกครั้งที่ save
 *               → overwrite ไฟล์ + SharedPreferences ครบทั้งสอง
 */
object LastPrintSession {

    private const val PREFS = "LastPrintSession"
    private const val IMAGE_NAME = "last_session_final.jpg"
    private const val VIDEO_NAME = "last_session_video.mp4"

    fun imageFile(context: Context): File = File(context.filesDir, IMAGE_NAME)
    fun videoFile(context: Context): File = File(context.filesDir, VIDEO_NAME)

    fun loadVideo(context: Context): File? {
        val f = videoFile(context)
        // A zero-length file counts as absent, so callers never get an empty video back.
        return if (f.exists() && f.length() > 0) f else null
    }

    // ──────────────────────────────────────────────────────────
    // epoch ของ session ปัจจุบัน
    // ──────────────────────────────────────────────────────────
    // ใช้ monotonic counter เพื่อ:
    //   1. beginSession() เพิ่ม counter + delete video เก่า → session ใหม่
    //      เริ่มต้นสะอาด
    //   2. saveVideo() รับ `token` และ check กับ counter ปัจจุบัน — ถ้า
    //      token ไม่ตรง (session ถูก reset ไปแล้ว) → drop
    private val generation = AtomicLong(0)

    /**
     * เรียกที่จุดเริ่ม session ใหม่.
     *
     * ลบ video เก่าออกจาก storage + คืน token ใหม่. Caller ต้อง capture
     * token นี้ + ส่งคืนเข้า saveVideo() เพื่อให้ stale video copy ไม่
     * overwrite session ใหม่.
     */
    @Synchronized
    fun beginSession(context: Context): Long {
        // Tokens start at 1 and only grow. If beginSession returns 3 and is then called again,
        // returning 4, a saveVideo that still holds 3 returns without copying.
        val token = generation.incrementAndGet()
        // A failed delete is swallowed, and a missing file is not an error here. The new token is
        // returned either way.
        runCatching { videoFile(context).delete() }
        return token
    }

    /**
     * Persist video จาก [source] → [LastPrintSession.videoFile] ถ้า [token]
     * ยังตรงกับ session ปัจจุบัน. synchronized → "check token + copy file"
     * ทำต่อเนื่องกันใน lock เดียว.
     */
    @Synchronized
    fun saveVideo(context: Context, token: Long, source: File) {
        // The token is compared inside the same lock as the copy, so a match can't go stale
        // between the check and the copy within saveVideo.
        if (generation.get() != token) return   // session ถูก reset แล้ว — drop
        if (!source.exists()) return
        // Copy errors are swallowed, so the caller gets no signal that the video was not saved.
        runCatching { source.copyTo(videoFile(context), overwrite = true) }
    }

    /** True ถ้ามีไฟล์รูปของ session ล่าสุดที่ persist ไว้. */
    fun exists(context: Context): Boolean = imageFile(context).exists()

    /**
     * Copy [sourceImage] → [imageFile] (overwrite) + persist metadata.
     * No-op ถ้า copy ล้มเหลว — ไม่ throw.
     */
    fun save(
        context: Context,
        sourceImage: File,
        fileManagerId: String?,
        snapImageId: String?,
        printCount: Int,
        paymentCount: Int
    ) {
        val dst = imageFile(context)
        // ป้องกัน IOException เมื่อ copy ไฟล์ทับตัวเอง
        if (sourceImage.absolutePath != dst.absolutePath) {
            if (!sourceImage.exists()) return
            // If the copy throws, the partly written image is deleted and save returns before the
            // metadata is written, so load finds no image and returns nothing stale.
            runCatching { sourceImage.copyTo(dst, overwrite = true) }.getOrElse { dst.delete(); return }
        }
        // เช็คว่าไฟล์ปลายทางมีอยู่จริงหรือไม่
        if (!dst.exists()) return
        // apply() updates the in-memory preferences at once and writes to disk asynchronously. The
        // four keys are written as one edit.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("fileManagerId", fileManagerId)
            .putString("snapImageId", snapImageId)
            .putInt("printCount", printCount)
            .putInt("paymentCount", paymentCount)
            .apply()
    }

    /**
     * This is a snapshot returned by load. imagePath is the absolute path of the fixed image file,
     * not the original source path.
     */
    data class Data(
        val imagePath: String,
        val fileManagerId: String?,
        val snapImageId: String?,
        val printCount: Int,
        val paymentCount: Int
    )

    fun load(context: Context): Data? {
        val img = imageFile(context)
        /**
         * The image file gates the result: metadata without an image is never returned. Missing
         * keys default to null for the IDs and 0 for the counts.
         */
        if (!img.exists()) return null
        val p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return Data(
            imagePath = img.absolutePath,
            fileManagerId = p.getString("fileManagerId", null),
            snapImageId = p.getString("snapImageId", null),
            printCount = p.getInt("printCount", 0),
            paymentCount = p.getInt("paymentCount", 0)
        )
    }
}
