/*
 * Drives a USB thermal printer through a bound POSPrinter service. It finds the device by vendor
 * and product ID, asks for USB permission through a broadcast, binds the service and waits for its
 * binder, then opens the USB port. Printing scales a bitmap to 576 pixels wide over white, applies
 * a gamma table and Floyd-Steinberg error diffusion, and sends raster strips plus a paper cut in
 * one SDK write job. The binder, bound and isConnected are volatile because SDK callbacks and the
 * service connection change them from other threads. connect must succeed before printBitmap does
 * anything.
 */
package com.pb.snap.utils

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.posprinter.posprinterface.IMyBinder
import net.posprinter.posprinterface.ProcessData
import net.posprinter.posprinterface.TaskCallback
import net.posprinter.service.PosprinterService
import net.posprinter.utils.BitmapProcess
import net.posprinter.utils.BitmapToByteData
import net.posprinter.utils.DataForSendToPrinterPos80
import net.posprinter.utils.PosPrinterDev
import kotlin.coroutines.resume

/**
 * TERMAL PRINTER 8803 için POSPrinter SDK tabanlı yardımcı.
 *
 * Veri akışı:
 *  1) Görseli genişliğe göre ölçekle (beyaz arka plan)
 *  2) Gamma 0.5 → Floyd-Steinberg dither → monokrom bitmap
 *  3) BitmapProcess.cutBitmap ile şerit şerit böl
 *  4) Her şeridi DataForSendToPrinterPos80.printRasterBmp ile rastr datasına çevir
 *  5) WriteSendData(...) ile cihaza bas
 */
object Printer8803Helper {

    private const val TAG = "Printer8803Helper"

    // Termal kağıt için gamma düzeltmesi
    private const val GAMMA  = 0.5f

    // 8803 baskı genişliği (piksel)
    const val PRINT_WIDTH = 576

    /**
     * The same action string is used for the PendingIntent and for the receiver filter, so the
     * permission result comes back to the receiver registered in requestUsbPermission.
     */
    private const val ACTION_USB_PERMISSION = "com.pb.snap.USB_PERMISSION_8803"
    /**
     * VENDOR_ID and PRODUCT_ID must both match; findUsbDevice takes the first attached device that
     * does.
     */
    const val VENDOR_ID  = 8137
    const val PRODUCT_ID = 8214

    /**
     * Only the service connection sets this, and awaitBinder polls it, so null means the service
     * has not connected yet or has dropped.
     */
    @Volatile private var binder: IMyBinder? = null
    /**
     * Keeps bindService from binding twice; it is reset on service loss so the next awaitBinder
     * binds again.
     */
    @Volatile private var bound: Boolean = false
    /**
     * connect, a failed print, disconnect and service loss write this; isReady also clears it when
     * the device is unplugged.
     */
    @Volatile var isConnected: Boolean = false
        private set

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A binder of any other type leaves this null, so awaitBinder times out and its
            // callers return false.
            binder = service as? IMyBinder
            Log.d(TAG, "service connected")
        }

        // Clearing all three fields makes later calls bind and connect again instead of reusing a
        // dead binder.
        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
            bound = false
            isConnected = false
            Log.d(TAG, "service disconnected")
        }
    }

    fun findUsbDevice(context: Context): UsbDevice? {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager
            ?: return null
        return usbManager.deviceList.values.firstOrNull { dev ->
            dev.vendorId == VENDOR_ID && dev.productId == PRODUCT_ID
        }
    }

    fun isUsbDeviceAttached(context: Context): Boolean = findUsbDevice(context) != null

    /**
     * A missing USB service or missing device gives false instead of an exception.
     */
    fun hasUsbPermission(context: Context): Boolean {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return false
        val device = findUsbDevice(context) ?: return false
        return usbManager.hasPermission(device)
    }

    /**
     * USB izni talep et. Cihaz zaten erişimliyse onResult(true) hemen döner.
     * Aksi halde Android izin dialog'u açılır, sonucu callback ile iletir.
     */
    fun requestUsbPermission(context: Context, onResult: (Boolean) -> Unit) {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager
        val device = findUsbDevice(context)
        // In these early returns the callback runs synchronously before this method returns, so
        // callers must not assume it runs later.
        if (usbManager == null || device == null) {
            onResult(false); return
        }
        if (usbManager.hasPermission(device)) {
            onResult(true); return
        }
        // The receiver unregisters itself on the first matching broadcast, so each answered
        // request gives one onResult call.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                if (intent.action == ACTION_USB_PERMISSION) {
                    val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    // Unregistering is wrapped so an already removed receiver does not stop the
                    // result from being delivered.
                    try { ctx.unregisterReceiver(this) } catch (_: Exception) {}
                    onResult(granted)
                }
            }
        }
        // From Android 12 a PendingIntent must declare its mutability, and it must be mutable here
        // because the system adds the device and the grant extras to it.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_MUTABLE else 0
        // setPackage makes the broadcast explicit to this app.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, Intent(ACTION_USB_PERMISSION).setPackage(context.packageName), flags)
        val filter = IntentFilter(ACTION_USB_PERMISSION)
        // The export flag exists from Android 13, and RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app or the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else
            context.registerReceiver(receiver, filter)
        // The answer arrives later through the receiver above, not through a return value.
        usbManager.requestPermission(device, pendingIntent)
    }

    fun isReady(context: Context): Boolean {
        // isConnected cannot notice an unplugged cable, so a missing device clears a stale true;
        // this check never sets it to true.
        if (isConnected && !isUsbDeviceAttached(context)) {
            isConnected = false
        }
        return isConnected
    }

    fun bindService(context: Context) {
        if (bound) return
        // Binding on the application context keeps the binding from depending on an Activity that
        // may be destroyed.
        val app = context.applicationContext
        val intent = Intent(app, PosprinterService::class.java)
        // A false result leaves bound false, so a later call tries to bind again.
        bound = app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /** binder gelene kadar bekle (max [timeoutMs]). */
    private suspend fun awaitBinder(context: Context, timeoutMs: Long = 3000): IMyBinder? {
        bindService(context)
        val start = System.currentTimeMillis()
        // The loop polls every 50 ms, so the 3000 ms default allows about 60 checks before giving
        // up with null; delay suspends instead of blocking and ends the loop on cancellation.
        while (binder == null && System.currentTimeMillis() - start < timeoutMs) {
            delay(50)
        }
        return binder
    }

    /**
     * 8803 için USB bağlantısı kur. Cihazın yolu bulunamazsa ilk USB yolu
     * denenir; hiç yol yoksa false döner.
     */
    suspend fun connect(context: Context): Boolean {
        val device = findUsbDevice(context) ?: return false
        val b = awaitBinder(context) ?: return false
        // A null path list from the SDK becomes empty, so target is null and connect returns
        // false.
        val paths = PosPrinterDev.GetUsbPathNames(context.applicationContext) ?: emptyList()
        Log.d(TAG, "usb paths=$paths device=${device.deviceName}")
        // Example: with paths [/dev/bus/usb/001/003, /dev/bus/usb/001/004] and device name
        // /dev/bus/usb/001/004 the second path is chosen; if no name matches, the first path is
        // used.
        val target = paths.firstOrNull { it == device.deviceName } ?: paths.firstOrNull() ?: return false

        // The SDK callback resumes the coroutine, and the isActive checks keep a late or repeated
        // callback from resuming it a second time.
        return suspendCancellableCoroutine { cont ->
            b.ConnectUsbPort(context.applicationContext, target, object : TaskCallback {
                override fun OnSucceed() {
                    isConnected = true
                    if (cont.isActive) cont.resume(true)
                }
                override fun OnFailed() {
                    isConnected = false
                    if (cont.isActive) cont.resume(false)
                }
            })
        }
    }

    /** Genişliğe göre ölçeklendir. Şeffaf alanlar beyaz arka plana karıştırılır. */
    private fun scaleToPrintWidth(source: Bitmap): Bitmap {
        // Height keeps the aspect ratio: a 1200x900 source gives 900*576/1200 = 432 rows, and a
        // very wide source whose height rounds to 0 gets 1 row.
        val targetHeight = (source.height * PRINT_WIDTH.toFloat() / source.width).toInt().coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(source, PRINT_WIDTH, targetHeight, true)
        // Alpha'yı beyaza karıştır — drawColor(WHITE) + src over
        val flat = Bitmap.createBitmap(PRINT_WIDTH, targetHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(flat)
        canvas.drawColor(Color.WHITE)
        // A null paint draws with source-over, so translucent pixels blend into the white fill and
        // fully transparent ones become white, which then dithers to no ink.
        canvas.drawBitmap(scaled, 0f, 0f, null)
        // createScaledBitmap can hand back the source itself when the size already matches, and
        // this check keeps the caller's bitmap from being recycled.
        if (scaled != source) scaled.recycle()
        return flat
    }

    /**
     * Termal kağıt için Floyd-Steinberg dither.
     * 1) Gri tonlamaya gamma 0.5 uygulanır.
     * 2) 128 eşiğiyle siyah/beyaza indirilir, hata komşu piksellere dağıtılır.
     */
    private fun ditherForThermal(src: Bitmap): Bitmap {
        // Gamma LUT: 256 elemanlı tablo
        val lut = IntArray(256) { i ->
            val norm = i / 255.0
            // Exponent 0.5 is a square root that lifts midtones: gray 64 becomes sqrt(64/255)*255
            // = 127.7, stored as 127, so fewer pixels fall below the black threshold.
            val adjusted = Math.pow(norm, GAMMA.toDouble())
            (adjusted * 255.0).toInt().coerceIn(0, 255)
        }

        val w = src.width
        val h = src.height
        val pixels = IntArray(w * h)
        src.getPixels(pixels, 0, w, 0, 0, w, h)

        // Float values carry the diffused error, which can push them below 0 or above 255 without
        // wrapping.
        val buf = FloatArray(w * h)
        for (i in pixels.indices) {
            val p = pixels[i]
            // Alpha is ignored in this gray value, which is why scaleToPrintWidth flattens the
            // image over white first.
            val gray = (0.299 * Color.red(p) + 0.587 * Color.green(p) + 0.114 * Color.blue(p)).toInt()
            buf[i] = lut[gray.coerceIn(0, 255)].toFloat()
        }

        // Pixels are visited left to right and top to bottom, so error only flows to pixels not
        // yet thresholded.
        for (y in 0 until h) {
            for (x in 0 until w) {
                val idx = y * w + x
                val old = buf[idx]
                // Example: a value of 100 becomes 0 with error 100, so the right neighbour gains
                // 43.75 and the three pixels below gain 18.75, 31.25 and 6.25.
                val new = if (old < 128f) 0f else 255f
                buf[idx] = new
                val err = old - new
                // At the image edges the share that would fall outside is dropped, so error never
                // wraps into the next row.
                if (x + 1 < w) buf[idx + 1] += err * 7f / 16f
                if (y + 1 < h) {
                    if (x > 0) buf[idx + w - 1] += err * 3f / 16f
                    buf[idx + w] += err * 5f / 16f
                    if (x + 1 < w) buf[idx + w + 1] += err * 1f / 16f
                }
            }
        }

        for (i in pixels.indices) {
            // Each value is already 0 or 255 after the loop above, so this maps them to opaque
            // black or opaque white.
            pixels[i] = if (buf[i] < 128f) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /**
     * Bitmap'i cihaza bas. [copies] adet kopya tek WriteSendData işinde
     * gönderilir; her kopyadan sonra kağıt kesilir.
     */
    suspend fun printBitmap(context: Context, source: Bitmap, copies: Int = 1): Boolean {
        // When isConnected is false the method returns before any image work starts.
        val b = awaitBinder(context) ?: return false
        if (!isConnected) return false

        // Görüntü hazırlığı arka planda
        val prepared = withContext(Dispatchers.Default) {
            val scaled = scaleToPrintWidth(source)
            val dithered = ditherForThermal(scaled)
            // ditherForThermal always returns a new bitmap, so the scaled copy is recycled here,
            // while the caller's source is left alone.
            if (dithered != scaled) scaled.recycle()
            dithered
        }

        return suspendCancellableCoroutine { cont ->
            b.WriteSendData(object : TaskCallback {
                override fun OnSucceed() { if (cont.isActive) cont.resume(true) }
                override fun OnFailed()  { isConnected = false; if (cont.isActive) cont.resume(false) }
            }, object : ProcessData {
                // The SDK calls this to collect the whole job, so all copies go out in one write.
                override fun processDataBeforeSend(): List<ByteArray> {
                    val list = mutableListOf<ByteArray>()
                    // Yazıcıyı başlat (ESC @)
                    list.add(DataForSendToPrinterPos80.initializePrinter())
                    // Zero or negative copies still print one copy.
                    val n = copies.coerceAtLeast(1)
                    repeat(n) {
                        // The same prepared bitmap is cut into strips again for each copy.
                        BitmapProcess.cutBitmap(STRIP_HEIGHT, prepared).forEach { strip ->
                            list.add(
                                DataForSendToPrinterPos80.printRasterBmp(
                                    0, strip,
                                    BitmapToByteData.BmpType.Threshold,
                                    BitmapToByteData.AlignType.Center,
                                    PRINT_WIDTH
                                )
                            )
                        }
                        // Each copy ends with its own cut, after that copy's strips.
                        list.add(DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(CUT_MODE, CUT_FEED))
                    }
                    return list
                }
            })
        }
    }

    // Kesim modu ve kesim öncesi besleme
    private const val CUT_MODE = 66
    private const val CUT_FEED = 3
    /**
     * Row height of each strip passed to cutBitmap.
     */
    private const val STRIP_HEIGHT = 150

    fun disconnect() {
        // Without a binder there is no port to close, so nothing happens.
        val b = binder ?: return
        b.DisconnectCurrentPort(object : TaskCallback {
            // Only a successful disconnect clears isConnected, and binder and bound stay set so a
            // later connect can reuse the service.
            override fun OnSucceed() { isConnected = false }
            override fun OnFailed()  { }
        })
    }
}
