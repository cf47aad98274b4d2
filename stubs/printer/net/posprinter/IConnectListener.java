/*
 * Stand-in for the label printer SDK's connection listener (the vendor SDK can't be had here).
 * Codes as the app handles them: 0 connected, -1 connect failed, 3 send failed, 4 disconnected,
 * 5 USB attached, 6 USB detached. Called on the main thread.
 */
package net.posprinter;

public interface IConnectListener {
    void onStatus(int code, String connInfo, String msg);
}
