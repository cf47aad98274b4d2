/*
 * Stand-in for the label printer SDK's device connection (the vendor SDK can't be had here).
 * connect opens the device named by info and reports the result to the listener; sendData queues
 * bytes for the printer, in order.
 */
package net.posprinter;

public interface IDeviceConnection {
    void connect(String info, IConnectListener listener);

    void sendData(byte[] data);

    void close();
}
