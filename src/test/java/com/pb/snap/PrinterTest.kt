/*
 * Tests how App connects to a label printer and reports its status. Two tests add a printer to
 * Robolectric's UsbManager shadow and tap the printer icon on FrameListActivity. With permission,
 * the app connects, toasts success and turns the icon from red to green; with no device or no
 * permission, it shows a message and leaves App.curConnect null. The third test pulls App's
 * private connectListener by reflection and feeds it each status code. It then checks the toast,
 * whether curConnect is kept, and what the connect callback receives.
 */
package com.pb.snap

import android.graphics.PorterDuffColorFilter
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import android.widget.ImageView
import com.pb.snap.activity.FrameListActivity
import com.pb.snap.utils.AppConfig
import java.time.Duration
import net.posprinter.IConnectListener
import net.posprinter.IDeviceConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PrinterTest {

    /**
     * A getter, so each use reads App.get() afresh.
     */
    private val app get() = App.get()

    @Before
    fun setUp() {
        AppConfig.frames = emptyList()
        // An empty frame list and a 60 s limit keep the idle countdown out of the way during each
        // test.
        AppConfig.usageTimeScreen = 60000L
    }

    /** A USB printer as UsbManager lists it: one interface with a bulk OUT endpoint. */
    private fun addUsbPrinter(name: String, permitted: Boolean) {
        val iface = UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2)
        // Endpoint address 0x01 has bit 7 clear, so it is endpoint 1 in the OUT direction, a bulk
        // endpoint with 512-byte packets.
        iface.setEndpoints(arrayOf(UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)))
        val config = UsbConfiguration(1, "config", 0, 50)
        config.setInterfaces(arrayOf(iface))
        val device = UsbDevice.Builder(name, 0x1fc9, 0x2016, 0, 0, 0, "Maker", "Label printer", "1.0",
            arrayOf(config), "", false, false, false, false, false).build(IUsbSerialReader.Default())
        // permitted decides what UsbManager reports as this app's permission for the device.
        shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, permitted)
    }

    /**
     * The icon's state is read from its PorterDuffColorFilter; a missing filter or any other
     * filter type fails the cast.
     */
    private fun iconColor(activity: FrameListActivity) =
        (activity.findViewById<ImageView>(R.id.printerStatusIcon)!!.colorFilter as PorterDuffColorFilter).color

    @Test
    fun printerIconConnectsFirstUsbPrinterAndTurnsGreen() {
        addUsbPrinter("/dev/bus/usb/001/002", permitted = true)
        val activity = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        // Before any tap, the icon is red.
        assertEquals(activity.getColor(android.R.color.holo_red_light), iconColor(activity))

        activity.findViewById<ImageView>(R.id.printerStatusIcon)!!.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "เชื่อมต่อเครื่องปริ้นสำเร็จ" }

        assertNotNull(app.curConnect)
        // The string resource is checked as well, so the toast text and con_success must agree.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.con_success)))
        // Green is checked only after 2 s of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(activity.getColor(android.R.color.holo_green_light), iconColor(activity))
    }

    @Test
    fun noUsbPrinterOrNoPermissionShowsItsMessage() {
        val activity = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        val icon = activity.findViewById<ImageView>(R.id.printerStatusIcon)!!
        // With no device, the message comes straight from the click, without idling.
        icon.performClick()
        assertEquals("ไม่พบเครื่องปริ้นเตอร์ USB", ShadowToast.getTextOfLatestToast())

        addUsbPrinter("/dev/bus/usb/001/003", permitted = false)
        icon.performClick()
        // A device without permission fails only later, so the failure toast is waited for.
        idleUntil { ShadowToast.getTextOfLatestToast() == "เชื่อมต่อเครื่องปริ้นล้มเหลว" }
        assertNull(app.curConnect)
    }

    @Test
    fun connectListenerKeepsOrDropsTheConnectionByCode() {
        // connectListener is private, so it is read by reflection; renaming the field breaks this
        // test with NoSuchFieldException.
        val listener = App::class.java.getDeclaredField("connectListener")
            .apply { isAccessible = true }.get(app) as IConnectListener
        // A do-nothing connection, so that only App's handling of each code is observed.
        val connection = object : IDeviceConnection {
            override fun connect(info: String, listener: IConnectListener) {}
            override fun sendData(data: ByteArray) {}
            override fun close() {}
        }
        // code to (message, connection kept, callback result)
        val cases = listOf(
            Triple(0, R.string.con_success, true to true),
            Triple(-1, R.string.con_failed, false to false),
            Triple(4, R.string.con_has_disconnect, false to false),
            Triple(3, R.string.send_failed, true to null),
            Triple(5, R.string.usb_attached, true to null),
            Triple(6, R.string.usb_detached, true to null)
        )
        // Codes 0 keeps the connection and passes true; -1 and 4 drop it and pass false; 3, 5 and
        // 6 keep it and never call the callback.
        for ((code, message, expected) in cases) {
            var callback: Boolean? = null
            // A new callback for each case resets the captured value, so null proves this code did
            // not call it.
            app.setConnectCallback { callback = it }
            // Set again each time because the dropping codes clear it.
            app.curConnect = connection
            listener.onStatus(code, "info", "msg")
            assertEquals("code $code", app.getString(message), ShadowToast.getTextOfLatestToast())
            assertEquals("code $code", if (expected.first) connection else null, app.curConnect)
            assertEquals("code $code", expected.second, callback)
        }
    }
}
