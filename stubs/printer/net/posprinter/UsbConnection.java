/*
 * Part of the label printer SDK stand-in (the vendor SDK can't be had here): a USB printer,
 * named as UsbManager lists it; bytes go to the first bulk OUT endpoint.
 */
package net.posprinter;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;

final class UsbConnection extends BaseConnection {
    private static final int TIMEOUT_MS = 5000;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint endpoint;

    UsbConnection(Context context) {
        super(context);
    }

    @Override
    protected void open(String info) throws IOException {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = manager.getDeviceList().get(info);
        if (device == null) {
            throw new IOException("no USB device " + info);
        }
        if (!manager.hasPermission(device)) {
            throw new IOException("no permission for " + info);
        }
        for (int i = 0; i < device.getInterfaceCount() && endpoint == null; i++) {
            UsbInterface candidate = device.getInterface(i);
            for (int e = 0; e < candidate.getEndpointCount(); e++) {
                UsbEndpoint ep = candidate.getEndpoint(e);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    usbInterface = candidate;
                    endpoint = ep;
                    break;
                }
            }
        }
        if (endpoint == null) {
            throw new IOException("no bulk OUT endpoint on " + info);
        }
        connection = manager.openDevice(device);
        if (connection == null || !connection.claimInterface(usbInterface, true)) {
            throw new IOException("cannot open " + info);
        }
    }

    @Override
    protected void write(byte[] data) throws IOException {
        int sent = 0;
        while (sent < data.length) {
            int n = connection.bulkTransfer(endpoint, data, sent, data.length - sent, TIMEOUT_MS);
            if (n <= 0) {
                throw new IOException("USB write failed");
            }
            sent += n;
        }
    }

    @Override
    protected void release() {
        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
            }
            connection.close();
        }
    }
}
