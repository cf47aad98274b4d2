/*
 * Drives a USB photo printer through the DNPPhotoPrint SDK. It finds the attached device, asks for
 * USB permission, reads status and media, and sends a picture. All SDK calls go through one
 * process-wide DNPPhotoPrint instance and are serialized on sdkLock. The port that was found, and
 * the USB device name it was found for, are cached in the companion, so every helper instance
 * shares them. A print runs in this order: status check, settings, fitting the bitmap to the fixed
 * page size, converting it to a bottom-up BGR pixel body, then SendImageData.
 */
package com.pb.snap.utils

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import com.pb.snap.R
import java.io.ByteArrayOutputStream
import jp.co.seldevex.photocolorcnvlib.DNPPhotoColorCnv
import jp.co.seldevex.photoprintlib.DNPPhotoPrint
import kotlin.math.max
import kotlin.math.min

/**
 * DnpPrinterHelper — handles printing to DNP photo printers over USB via the DNPPhotoPrint SDK.
 */
class DnpPrinterHelper(private val context: Context) {

    /**
     * Optional callback that receives each step message of the print flow.
     */
    var onStep: ((String) -> Unit)? = null

    /**
     * Status seen by the last print call. It starts at and is reset to Int.MIN_VALUE, the code
     * statusName labels STATUS_ERROR. Only print writes it; warmUp and getStatus leave it alone.
     */
    private var lastStatus: Int = Int.MIN_VALUE

    fun getLastStatus(): Int = lastStatus

    /**
     * Every progress message goes both to the log and to onStep. Most callers hold sdkLock, so the
     * callback runs on the printing thread while the lock is held.
     */
    private fun step(msg: String) {
        Log.d(TAG, msg)
        onStep?.invoke(msg)
    }

    /**
     * Resolved on each access, but sharedPrint creates the SDK object only once per process, so
     * all helpers talk to the same instance.
     */
    private val dnpPrint: DNPPhotoPrint
        get() = sharedPrint(context)

    // ─────────────────────────────────────────────────────────────────────────
    // Port detection
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Returns the printer port (0) when a printer is found, or -1 otherwise.
     * The result is cached per attached USB device unless [force] is set.
     */
    fun findPrinterPort(force: Boolean = false): Int {
        // Locking here and again inside warmUp, getRemainingPrints and print is fine because JVM
        // monitors are reentrant.
        synchronized(sdkLock) {
            // The attached USB device is looked up before the cache check. If the printer is
            // unplugged, deviceName becomes null and the cache is bypassed.
            val device = findDnpUsbDevice(context)
            val deviceName = device?.deviceName

            // Reuse the cached port while the same USB device is still attached.
            if (!force && cachedPort >= 0 && deviceName != null && deviceName == cachedDeviceName) {
                step("findPrinterPort: reuse cached port=$cachedPort")
                return cachedPort
            }

            // Buffer the SDK fills with up to ten port entries of two ints each. Only entry 0 is
            // read, and only for the log line.
            val portInfo = Array(10) { IntArray(2) }
            val nPortNum = dnpPrint.GetPrinterPortNum(portInfo)
            // A count of zero or less clears the cache, so the next call queries the SDK again
            // even without force.
            if (nPortNum <= 0) {
                step("findPrinterPort: no printer (GetPrinterPortNum=$nPortNum)")
                cachedPort = -1
                cachedDeviceName = null
                return -1
            }

            step("findPrinterPort: found count=$nPortNum id=${portInfo[0][0]} solidId=${portInfo[0][1]}")
            // Port 0 is always returned on success, whatever the count. The device name is
            // remembered so that later calls can skip GetPrinterPortNum.
            cachedPort = 0
            cachedDeviceName = deviceName
            return 0
        }
    }

    /**
     * Returns true when a port is found and its status is anything but STATUS_ERROR. The media
     * string is only logged.
     */
    fun warmUp(): Boolean = synchronized(sdkLock) {
        val port = findPrinterPort()
        if (port < 0) return@synchronized false

        val status = dnpPrint.GetStatus(port)

        val mediaBuf = CharArray(256)
        // A positive return is treated as the number of chars written, clamped to the 256-char
        // buffer. Otherwise the raw code is logged as "n=<code>".
        val mediaCode = dnpPrint.GetMedia(port, mediaBuf)
        val mediaStr = if (mediaCode > 0) String(mediaBuf, 0, minOf(mediaCode, mediaBuf.size)).trim() else "n=$mediaCode"

        step("warmUp: status=${statusName(status)} media=$mediaStr")
        status != Int.MIN_VALUE
    }

    fun getRemainingPrints(): Int? = synchronized(sdkLock) {
        val port = findPrinterPort()
        if (port < 0) return@synchronized null
        val counter = dnpPrint.GetMediaCounter(port)
        step("getRemainingPrints: GetMediaCounter=$counter")
        // Negative SDK counters become null, so callers see "unknown" rather than a negative
        // count.
        if (counter >= 0) counter else null
    }

    /**
     * Not locked: it only clears the two volatile cache fields. The next findPrinterPort call then
     * re-queries the SDK.
     */
    fun invalidatePort() {
        cachedPort = -1
        cachedDeviceName = null
    }

    /**
     * Forcing bypasses and then refreshes the shared cache, so this reflects the printer's current
     * presence.
     */
    fun isPrinterConnected(): Boolean = findPrinterPort(force = true) >= 0

    fun getStatus(portNum: Int): Int = synchronized(sdkLock) {
        dnpPrint.GetStatus(portNum)
    }

    /**
     * 65537 is the code statusName maps to IDLE.
     */
    fun isIdle(portNum: Int): Boolean =
        getStatus(portNum) == 65537

    // ─────────────────────────────────────────────────────────────────────────
    // Print  (status → settings → BMP → SendImageData)
    // ─────────────────────────────────────────────────────────────────────────

    fun print(
        initialPort: Int,
        bitmap: Bitmap,
        copies: Int = 1,
        stripCut: Boolean = false
    ): Boolean = synchronized(sdkLock) {
        // stripCut selects mode 120, which cutModeName labels 2INCHCUT. Otherwise the default
        // CUTTER_MODE 0 (STANDARD) is used.
        val cutMode = if (stripCut) 120 else CUTTER_MODE
        // A negative port fails at once, without touching the SDK or lastStatus.
        val port = if (initialPort >= 0) initialPort else {
            Log.e(TAG, "print: invalid port")
            return@synchronized false
        }

        var currentPort = port
        var status = getStatus(currentPort)

        // On STATUS_ERROR, search for the printer again
        if (status == Int.MIN_VALUE) {
            step("print: STATUS_ERROR → re-search printer (like sample 'Search')")
            invalidatePort()
            currentPort = findPrinterPort(force = true)
            if (currentPort < 0) {
                lastStatus = Int.MIN_VALUE
                return@synchronized false
            }
            status = getStatus(currentPort)
        }

        step("print: port=$currentPort status=${statusName(status)} size=${bitmap.width}x${bitmap.height} copies=$copies")
        lastStatus = status

        if (status == Int.MIN_VALUE) {
            step("print: printer not responding (STATUS_ERROR)")
            return@synchronized false
        }

        step("print: applying settings (cutMode=${cutModeName(cutMode)})")
        // Settings are applied before the image is built, so a busy printer (no free buffer within
        // 30 s) fails before any bitmap work is done.
        if (!applyPrintSettings(currentPort, copies, cutMode)) {
            step("print: applyPrintSettings FAILED")
            return@synchronized false
        }

        // The result is always exactly PRINT_W_QW410 x PRINT_H_QW410 (1238x1830). Those same width
        // and height are passed to SendImageData below.
        val fitted = fitToPrintArea(bitmap, PRINT_W_QW410, PRINT_H_QW410)
        step("print: scaled to ${fitted.width}x${fitted.height}")

        val width = fitted.width
        val height = fitted.height

        step("print: building BMP body")
        val imageData = bitmapToBmpBody(fitted)
        if (imageData == null) {
            step("print: build BMP body FAILED")
            return@synchronized false
        }

        // Only the send is guarded. Exceptions thrown by settings or scaling propagate to the
        // caller.
        try {
            step("print: sending image (${imageData.size} bytes)")
            val ok = dnpPrint.SendImageData(currentPort, imageData, 0, 0, width, height)
            step(if (ok) "print: SendImageData OK" else "print: SendImageData returned FALSE")
            ok
        } catch (e: Throwable) {
            step("print: ERROR ${e.message}")
            false
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Helpers
    // ─────────────────────────────────────────────────────────────────────────

    fun statusName(code: Int): String = when (code) {
        65537  -> "IDLE"
        65538  -> "PRINTING"
        65568  -> "COOLING"
        65600  -> "MOTCOOLING"
        65540  -> "STANDSTILL"
        65544  -> "PAPER_END"
        65552  -> "RIBBON_END"
        Int.MIN_VALUE -> "STATUS_ERROR"
        131073 -> "COVER_OPEN"
        131074 -> "PAPER_JAM"
        131076 -> "RIBBON_ERR"
        131080 -> "PAPER_ERR"
        131088 -> "DATA_ERR"
        131104 -> "SCRAPBOX_ERR"
        65792  -> "BACKPRINT"
        65664  -> "STANDBY_MODE"
        else -> "code=$code"
    }

    /**
     * Steps run in a fixed order and stop at the first failure. Resolution and media size come
     * first, then the wait for buffer space, then quantity, cutter and overcoat. Each failure is
     * reported through step except a buffer timeout, which checkFreeBuffer reports itself.
     */
    private fun applyPrintSettings(port: Int, copies: Int, cutMode: Int): Boolean {
        if (!dnpPrint.SetResolution(port, RESOLUTION)) {
            step("SetResolution FAILED")
            return false
        }
        if (!dnpPrint.SetMediaSize(port, MEDIA_SIZE_QW410)) {
            step("SetMediaSize FAILED")
            return false
        }
        step("waiting for free buffer...")
        if (!checkFreeBuffer(port)) {
            return false
        }
        if (!dnpPrint.SetPQTY(port, copies)) {
            step("SetPQTY FAILED")
            return false
        }
        if (!dnpPrint.SetCutterMode(port, cutMode)) {
            step("SetCutterMode FAILED")
            return false
        }
        if (!dnpPrint.SetOvercoatFinish(port, OVER_COAT)) {
            step("SetOvercoatFinish FAILED")
            return false
        }
        return true
    }

    private fun cutModeName(mode: Int): String = when (mode) {
        0 -> "STANDARD"
        1 -> "NONSCRAP"
        120 -> "2INCHCUT"
        else -> "code=$mode"
    }

    /**
     * GetFreeBuffer is polled every BUFFER_SLEEP ms. A positive value means ready, a negative
     * value is an SDK error, and zero means wait. With 30000 ms and 500 ms that is about 60 polls
     * before giving up.
     */
    private fun checkFreeBuffer(port: Int): Boolean {
        val timeoutMs = BUFFER_TIMEOUT
        val start = System.currentTimeMillis()
        while (true) {
            val freeBuffer = dnpPrint.GetFreeBuffer(port)
            if (freeBuffer > 0) return true
            if (freeBuffer < 0) {
                Log.e(TAG, "GetFreeBuffer error: $freeBuffer")
                return false
            }
            if (System.currentTimeMillis() - start >= timeoutMs) {
                step("checkFreeBuffer TIMEOUT after ${timeoutMs}ms (free stayed 0)")
                return false
            }
            try {
                Thread.sleep(BUFFER_SLEEP)
            } catch (e: InterruptedException) {
                // The interrupt flag is restored so callers up the stack can still see the
                // interruption. The print then fails instead of continuing.
                Thread.currentThread().interrupt()
                return false
            }
        }
    }

    @Suppress("unused")
    private fun convertColor(imageData: ByteArray, width: Int, height: Int): Boolean {
        return try {
            val lutData = context.resources
                .openRawResource(R.raw.lut_3d_rx1_33grid_16bit_2)
                .use { stream -> stream.readBytes() }
            DNPPhotoColorCnv.ColorConvert(width, height, imageData, lutData, false)
        } catch (e: Throwable) {
            Log.e(TAG, "convertColor error: ${e.message}", e)
            false
        }
    }

    private fun fitToPrintArea(src: Bitmap, printW: Int, printH: Int): Bitmap {
        // The image is rotated 90° only when its orientation differs from the page's. For example,
        // a 1920x1080 source on the 1238x1830 portrait page becomes 1080x1920.
        val needRotate = (printW > printH) != (src.width > src.height)
        val rotated = if (needRotate) {
            val m = Matrix().apply { postRotate(90f) }
            Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
        } else src

        val out = Bitmap.createBitmap(printW, printH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawColor(Color.WHITE)

        // With SCALE_MODE_COVER false, the image is fitted inside the page and white margins stay.
        // Example: 1080x1920 gives min(1238/1080 = 1.146, 1830/1920 = 0.953) = 0.953, so it is
        // drawn at 1029.4x1830.
        val fit = if (SCALE_MODE_COVER) max(printW.toFloat() / rotated.width, printH.toFloat() / rotated.height)
                  else min(printW.toFloat() / rotated.width, printH.toFloat() / rotated.height)
        val w = rotated.width * fit
        val h = rotated.height * fit
        // The picture is centred, then shifted by the fixed offsets. Continuing the example: left
        // = (1238-1029.4)/2 + 16 ≈ 120.3 and top = 0 + 6 = 6.
        val left = (printW - w) / 2f + PRINT_OFFSET_X
        val top = (printH - h) / 2f + PRINT_OFFSET_Y
        canvas.drawBitmap(rotated, null, RectF(left, top, left + w, top + h), Paint(Paint.FILTER_BITMAP_FLAG))

        // Only the temporary rotated copy is recycled. The caller's src bitmap is never recycled
        // here.
        if (rotated !== src) rotated.recycle()
        return out
    }

    /** Builds a bottom-up BGR pixel body with 4-byte aligned rows (no BMP header). */
    private fun bitmapToBmpBody(bitmap: Bitmap): ByteArray? {
        return try {
            val argbBitmap = if (bitmap.config != Bitmap.Config.ARGB_8888) {
                bitmap.copy(Bitmap.Config.ARGB_8888, false)
            } else bitmap

            val w = argbBitmap.width; val h = argbBitmap.height
            // Each BGR row is padded to a multiple of 4 bytes. For w = 1238, that is 3714 bytes
            // rounded up to 3716, giving 3716 × 1830 = 6,800,280 bytes in all.
            val rowSize = ((w * 3) + 3) / 4 * 4
            val imageSize = rowSize * h

            val pixels = IntArray(w * h)
            argbBitmap.getPixels(pixels, 0, w, 0, 0, w, h)

            val out = ByteArrayOutputStream(imageSize)
            val row = ByteArray(rowSize)

            // Rows are written from the last to the first, giving the bottom-up order BMP pixel
            // data uses.
            for (y in h - 1 downTo 0) {
                var idx = 0
                val rowStart = y * w
                for (x in 0 until w) {
                    val p = pixels[rowStart + x]
                    // Packed ARGB ints hold blue in the low byte, then green, then red. Writing
                    // them in this order yields BGR, and alpha is dropped.
                    row[idx++] = (p and 0xFF).toByte()
                    row[idx++] = ((p shr 8) and 0xFF).toByte()
                    row[idx++] = ((p shr 16) and 0xFF).toByte()
                }
                // Pad bytes are written as zeros after the pixels of each row, so every row is
                // exactly rowSize bytes.
                while (idx < rowSize) row[idx++] = 0
                out.write(row, 0, rowSize)
            }
            out.toByteArray()
        } catch (e: Throwable) {
            Log.e(TAG, "bitmapToBmpBody error: ${e.message}", e)
            null
        }
    }

    companion object {
        private const val TAG = "DnpPrinterHelper"

        private const val ACTION_USB_PERMISSION = "com.pb.snap.USB_PERMISSION"

        private const val RESOLUTION = 300
        private const val MEDIA_SIZE_QW410 = 0x0037
        private const val PRINT_W_QW410 = 1238
        private const val PRINT_H_QW410 = 1830
        private const val PRINT_OFFSET_X = 16
        private const val PRINT_OFFSET_Y = 6
        private const val BMP_HEADER_SIZE = 54
        private const val CUTTER_MODE = 0
        private const val OVER_COAT = 0
        private const val BUFFER_TIMEOUT = 30000L
        private const val BUFFER_SLEEP = 500L
        private const val COLOR_CNV = false
        private const val SCALE_MODE_COVER = false

        private val DNP_VENDOR_IDS = intArrayOf(0x1343, 0x1452)

        /**
         * Cache shared by all helper instances. It is valid only while the USB device with
         * cachedDeviceName stays attached.
         */
        @Volatile private var cachedPort: Int = -1
        @Volatile private var cachedDeviceName: String? = null

        @Volatile private var sharedPrint: DNPPhotoPrint? = null
        val sdkLock = Any()

        private fun sharedPrint(context: Context): DNPPhotoPrint {
            // Double-checked creation under the companion monitor. applicationContext keeps the
            // long-lived SDK object from holding an Activity.
            return sharedPrint ?: synchronized(this) {
                sharedPrint ?: DNPPhotoPrint(context.applicationContext).also { sharedPrint = it }
            }
        }

        fun findDnpUsbDevice(context: Context): UsbDevice? {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return null
            // Returns the first attached device whose vendor id is in DNP_VENDOR_IDS. It returns
            // null when there is none or no USB service.
            return usbManager.deviceList.values.find { device ->
                device.vendorId in DNP_VENDOR_IDS
            }
        }

        fun isUsbDeviceAttached(context: Context): Boolean = findDnpUsbDevice(context) != null

        fun hasUsbPermission(context: Context): Boolean {
            val mgr = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return false
            val device = findDnpUsbDevice(context) ?: return false
            return mgr.hasPermission(device)
        }

        /**
         * Requests USB permission only if not already granted.
         */
        fun requestUsbPermission(
            context: Context,
            onResult: (Boolean) -> Unit
        ) {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager
            val device = findDnpUsbDevice(context)
            // Both quick paths call onResult synchronously, before this method returns.
            if (usbManager == null || device == null) {
                onResult(false)
                return
            }
            if (usbManager.hasPermission(device)) {
                onResult(true)
                return
            }

            val receiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context, intent: Intent) {
                    if (intent.action == ACTION_USB_PERMISSION) {
                        val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                        // The receiver unregisters itself before reporting, so onResult fires once
                        // per request. An exception from a second unregister is ignored.
                        try { ctx.unregisterReceiver(this) } catch (_: Exception) {}
                        onResult(granted)
                    }
                }
            }

            // From Android 12, PendingIntent needs an explicit mutability flag. Mutable is used
            // because the system adds EXTRA_PERMISSION_GRANTED to the intent it sends back.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
            // setPackage makes the broadcast explicit to this app. This lets the receiver below,
            // which is not exported on Android 13+, still get it.
            val pi = PendingIntent.getBroadcast(
                context, 0,
                Intent(ACTION_USB_PERMISSION).setPackage(context.packageName),
                flags
            )
            val filter = IntentFilter(ACTION_USB_PERMISSION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                @Suppress("DEPRECATION")
                context.registerReceiver(receiver, filter)
            }
            // The receiver is registered before the request is sent, so the system's answer cannot
            // arrive before there is a receiver for it.
            usbManager.requestPermission(device, pi)
        }
    }
}
