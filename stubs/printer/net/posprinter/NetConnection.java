/*
 * Part of the label printer SDK stand-in (the vendor SDK can't be had here): a network printer,
 * reached over TCP at "ip[:port]" (port 9100 by default).
 */
package net.posprinter;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

final class NetConnection extends BaseConnection {
    private static final int DEFAULT_PORT = 9100;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private Socket socket;
    private OutputStream out;

    NetConnection(Context context) {
        super(context);
    }

    @Override
    protected void open(String info) throws IOException {
        int colon = info.lastIndexOf(':');
        String host = colon < 0 ? info : info.substring(0, colon);
        int port = colon < 0 ? DEFAULT_PORT : Integer.parseInt(info.substring(colon + 1));
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        out = socket.getOutputStream();
    }

    @Override
    protected void write(byte[] data) throws IOException {
        out.write(data);
        out.flush();
    }

    @Override
    protected void release() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // Already closed by the peer.
        }
    }
}
