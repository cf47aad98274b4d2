/*
 * Stand-in for the label printer SDK's entry point (the vendor SDK can't be had here). Device
 * types: 1 USB (through UsbManager), 3 network (TCP to "ip[:port]", port 9100 by default).
 */
package net.posprinter;

import android.content.Context;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public final class POSConnect {
    public static final int DEVICE_TYPE_USB = 1;
    public static final int DEVICE_TYPE_ETHERNET = 3;

    private static Context appContext;

    private POSConnect() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static IDeviceConnection createDevice(int type) {
        if (appContext == null) {
            throw new IllegalStateException("POSConnect.init was not called");
        }
        switch (type) {
            case DEVICE_TYPE_USB:
                return new UsbConnection(appContext);
            case DEVICE_TYPE_ETHERNET:
                return new NetConnection(appContext);
            default:
                throw new IllegalArgumentException("Device type " + type + " is not supported");
        }
    }

    /** The names of the USB devices that UsbManager holds, such as /dev/bus/usb/001/002. */
    public static List<String> getUsbDevices(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return manager == null ? new ArrayList<>() : new ArrayList<>(manager.getDeviceList().keySet());
    }
}
