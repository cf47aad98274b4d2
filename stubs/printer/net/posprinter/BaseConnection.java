/*
 * Part of the label printer SDK stand-in (the vendor SDK can't be had here): what the USB and
 * network connections share. Opening and writing run on one background thread, in order; the
 * listener hears the results on the main thread.
 */
package net.posprinter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class BaseConnection implements IDeviceConnection {
    static final int CONNECT_SUCCESS = 0;
    static final int CONNECT_FAIL = -1;
    static final int SEND_FAIL = 3;

    protected final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IConnectListener listener;
    private String info;
    private volatile boolean open;

    BaseConnection(Context context) {
        this.context = context;
    }

    protected abstract void open(String info) throws IOException;

    protected abstract void write(byte[] data) throws IOException;

    protected abstract void release();

    @Override
    public void connect(String info, IConnectListener listener) {
        this.info = info;
        this.listener = listener;
        worker.execute(() -> {
            try {
                open(info);
                open = true;
                report(CONNECT_SUCCESS, "connected");
            } catch (IOException | RuntimeException e) {
                release();
                report(CONNECT_FAIL, String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void sendData(byte[] data) {
        worker.execute(() -> {
            try {
                if (!open) {
                    throw new IOException("not connected");
                }
                write(data);
            } catch (IOException | RuntimeException e) {
                report(SEND_FAIL, String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void close() {
        worker.execute(() -> {
            open = false;
            release();
        });
        worker.shutdown();
    }

    private void report(int code, String msg) {
        IConnectListener l = listener;
        if (l != null) {
            main.post(() -> l.onStatus(code, info, msg));
        }
    }
}
