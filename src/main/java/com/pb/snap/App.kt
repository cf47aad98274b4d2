/*
 * Application subclass that initializes the printer SDK at startup, exposes itself through a
 * static accessor and holds one current printer connection. Each connect method closes any
 * existing connection, creates a device of its kind and connects it with one shared listener,
 * which toasts the result and passes success or failure to the registered callback.
 */
package com.pb.snap

import android.app.Application
import com.pb.snap.utils.UIUtils
import com.pb.snap.utils.VideoCache
import net.posprinter.IConnectListener
import net.posprinter.IDeviceConnection
import net.posprinter.POSConnect

class App : Application() {

    /**
     * Only one callback is kept; a later setConnectCallback replaces the earlier one.
     */
    private var connectCallback: ((Boolean) -> Unit)? = null

    var curConnect: IDeviceConnection? = null

    // Connection status codes reported by the printer SDK
    private val connectListener = IConnectListener { code, connInfo, msg ->
        when (code) {
            0 -> {
                UIUtils.toast(R.string.con_success)
                connectCallback?.let { it(true) }
            }
            -1 -> {
                UIUtils.toast(R.string.con_failed)
                // Clearing curConnect on failure or disconnect means the next connect has no dead
                // device to close.
                curConnect = null
                connectCallback?.let { it(false) }
            }
            4 -> {
                UIUtils.toast(R.string.con_has_disconnect)
                curConnect = null
                connectCallback?.let { it(false) }
            }
            // Codes 6, 5 and 3 only toast and leave curConnect and the callback unchanged, and
            // unlisted codes do nothing.
            6 -> {
                UIUtils.toast(R.string.usb_detached)
            }
            5 -> {
                UIUtils.toast(R.string.usb_attached)
            }
            3 -> {
                UIUtils.toast(R.string.send_failed)
            }
        }
    }

    fun setConnectCallback(callback: (Boolean) -> Unit) {
        this.connectCallback = callback
    }

    companion object {
        private lateinit var app: App

        /**
         * Throws if called before onCreate assigns app.
         */
        fun get(): App {
            return app
        }
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        POSConnect.init(this)
    }

    override fun onTerminate() {
        super.onTerminate()
        VideoCache.release()
    }

    // Device type 1: USB
    fun connectUSB(pathName: String) {
        // Closing the previous device first keeps at most one connection open, and every connect
        // method repeats this step.
        if (curConnect != null) {
            curConnect!!.close()
        }
        curConnect = POSConnect.createDevice(POSConnect.DEVICE_TYPE_USB)
        curConnect!!.connect(pathName, connectListener)
    }

    // Device type 3: network
    fun connectNet(ipAddress: String) {
        if (curConnect != null) {
            curConnect!!.close()
        }
        curConnect = POSConnect.createDevice(POSConnect.DEVICE_TYPE_ETHERNET)
        curConnect!!.connect(ipAddress, connectListener)
    }

    // Device type 2: Bluetooth
    fun connectBt(macAddress: String) {
        if (curConnect != null) {
            curConnect!!.close()
        }
        curConnect = POSConnect.createDevice(2)
        curConnect!!.connect(macAddress, connectListener)
    }

    // Device type 4: serial port, connected as "port,baudrate"
    fun connectSerial(port: String, boudrate: String) {
        if (curConnect != null) {
            curConnect!!.close()
        }
        curConnect = POSConnect.createDevice(4)
        // For example, port "/dev/ttyS1" with boudrate "9600" connects with "/dev/ttyS1,9600".
        curConnect!!.connect("$port,$boudrate", connectListener)
    }

}
