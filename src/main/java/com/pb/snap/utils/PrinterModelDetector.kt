/*
 * Picks a printer model tag by matching the vendor and product IDs of attached USB devices against
 * fixed tables. Every device is logged to the debug overlay so unknown IDs can be read off and
 * added. Checks run in a fixed priority order: a vendor-only match first, then one inline VID/PID
 * pair, then the two model tables. The first match wins even when several devices are attached.
 * detect returns null when USB is unavailable, nothing is attached or nothing matches, and
 * detectOrDefault turns that null into a fallback.
 */
package com.pb.snap.utils

import android.app.Activity
import android.content.Context
import android.hardware.usb.UsbManager

/**
 * ตรวจจับรุ่น Photo Booth อัตโนมัติผ่าน USB
 *
 * ──────────────────────────────────────────────────────────────
 * วิธีรองรับ printer รุ่นใหม่:
 * ──────────────────────────────────────────────────────────────
 *  1. ต่อ printer ที่ต้องการเทส
 *  2. อ่าน VID:PID จาก log ของ debug overlay
 *  3. เพิ่ม entry ที่ MODEL_*_IDS ด้านล่าง
 */
object PrinterModelDetector {

    /**
     * Used only as detectOrDefault's default fallback, not returned by detect itself.
     */
    const val DEFAULT_MODEL = "9960"

    /** Vendor IDs ของ DNP — ใครที่ VID อยู่ในนี้คือ DNP ทั้งหมด */
    private val DNP_VENDOR_IDS = intArrayOf(
        0x1343,   // 4931
        0x1452    // 5202
    )

    /** รุ่น 9920 */
    private val MODEL_9920_IDS: List<Pair<Int, Int>> = listOf(
        0x2D84 to 0xB404      // 11652:46084
    )

    /** รุ่น 9960 */
    private val MODEL_9960_IDS: List<Pair<Int, Int>> = listOf(
        0x2D84 to 0x9E02      // 11652:40450
    )

    fun detect(activity: Activity): String? {
        // The safe cast yields null when the service is missing or of another type. That case is
        // logged and returns null.
        val usbManager = activity.getSystemService(Context.USB_SERVICE) as? UsbManager
            ?: run {
                DebugOverlay.log(activity, "detect: UsbManager ไม่พร้อมใช้งาน"); return null
            }
        val devices = usbManager.deviceList.values
        if (devices.isEmpty()) {
            DebugOverlay.log(activity, "detect: ไม่พบอุปกรณ์ USB ใดๆ")
            return null
        }

        // Log ทุก USB device ที่เห็น เพื่อให้อ่าน VID/PID ได้จาก overlay
        for (dev in devices) {
            DebugOverlay.log(
                activity,
                "USB device: name=${dev.deviceName} VID=${dev.vendorId}(0x" +
                    "${dev.vendorId.toString(16)}) PID=${dev.productId}" +
                    "(0x${dev.productId.toString(16)}) " +
                    "product=${runCatching { dev.productName }.getOrNull()} " +
                    "manufacturer=${runCatching { dev.manufacturerName }.getOrNull()}"
            )
        }

        // 1. DNP ตามด้วย vendor ID
        devices.firstOrNull { dev -> DNP_VENDOR_IDS.any { id -> dev.vendorId == id } }
            ?.let {
                DebugOverlay.log(activity, "detect: พบ DNP → QW410 (VID=${it.vendorId})")
                return "QW410"
            }

        // This pair is checked inline rather than through a table, and it comes before the table
        // lookups.
        devices.firstOrNull { it.vendorId == 0x1FC9 && it.productId == 0x2016 }
            ?.let {
                DebugOverlay.log(activity, "detect: พบ 8803 (VID=${it.vendorId} PID=${it.productId})")
                return "8803"
            }
        devices.firstOrNull { dev -> MODEL_9920_IDS.any { it.first == dev.vendorId && it.second == dev.productId } }
            ?.let {
                DebugOverlay.log(activity, "detect: พบ 9920 (VID=${it.vendorId} PID=${it.productId})")
                return "9920"
            }
        devices.firstOrNull { dev -> MODEL_9960_IDS.any { it.first == dev.vendorId && it.second == dev.productId } }
            ?.let {
                DebugOverlay.log(activity, "detect: พบ 9960 (VID=${it.vendorId} PID=${it.productId})")
                return "9960"
            }

        // มี USB device อยู่ แต่ไม่ตรงรุ่นที่รู้จัก → log เตือน user (อ่าน VID:PID จาก
        // บนสุดของ debug overlay แล้วเติมรุ่นเพิ่มใน MODEL_*_IDS)
        DebugOverlay.log(
            activity,
            "detect: มีอุปกรณ์ USB แต่ไม่ตรงรุ่นที่รู้จัก (ดู VID:PID ด้านบนแล้วเติมใน MODEL_9920_IDS/MODEL_9960_IDS)"
        )
        // Returns null even though devices are present; only detectOrDefault substitutes a model.
        return null
    }

    /** ถ้า detect fail → คืน [fallback] (ค่าเริ่มต้น DEFAULT_MODEL) */
    fun detectOrDefault(activity: Activity, fallback: String = DEFAULT_MODEL): String {
        // With no USB devices attached and no argument passed, this returns "9960".
        return detect(activity) ?: fallback
    }
}
