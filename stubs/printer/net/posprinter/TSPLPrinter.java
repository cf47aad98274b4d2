/*
 * Stand-in for the label printer SDK's TSPL command builder (the vendor SDK can't be had here).
 * Each call builds its TSPL command and sends it on the connection at once:
 *   GAP m mm,n mm / CLS / BITMAP x,y,widthBytes,height,mode,<1-bit rows> / PRINT copies
 * In BITMAP data a 0 bit prints a dot and a 1 bit leaves paper white, rows top to bottom, most
 * significant bit first.
 */
package net.posprinter;

import android.graphics.Bitmap;
import android.graphics.Color;

import net.posprinter.model.AlgorithmType;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class TSPLPrinter {
    private final IDeviceConnection connection;

    public TSPLPrinter(IDeviceConnection connection) {
        this.connection = connection;
    }

    public TSPLPrinter gapMm(double m, double n) {
        return send(("GAP " + m + " mm," + n + " mm\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    public TSPLPrinter cls() {
        return send("CLS\r\n".getBytes(StandardCharsets.US_ASCII));
    }

    /** The bitmap scaled to width dots (its aspect kept) and turned to 1 bit by algorithm. */
    public TSPLPrinter bitmap(int x, int y, int mode, int width, Bitmap bitmap, AlgorithmType algorithm) {
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rows = toMonochrome(pixels, width, height);
        int widthBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream(rows.length + 64);
        byte[] head = ("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode + ",")
                .getBytes(StandardCharsets.US_ASCII);
        out.write(head, 0, head.length);
        out.write(rows, 0, rows.length);
        out.write('\r');
        out.write('\n');
        return send(out.toByteArray());
    }

    public TSPLPrinter print(int copies) {
        return send(("PRINT " + copies + "\r\n").getBytes(StandardCharsets.US_ASCII));
    }

    /** Floyd-Steinberg dithering of the grey levels (transparent counts as white paper). */
    static byte[] toMonochrome(int[] pixels, int width, int height) {
        float[] grey = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float a = Color.alpha(c) / 255f;
            float lum = 0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c);
            grey[i] = lum * a + 255f * (1f - a);
        }
        int widthBytes = (width + 7) / 8;
        byte[] rows = new byte[widthBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                float old = grey[i];
                boolean white = old >= 128f;
                float err = old - (white ? 255f : 0f);
                if (white) {
                    rows[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
                if (x + 1 < width) grey[i + 1] += err * 7 / 16;
                if (y + 1 < height) {
                    if (x > 0) grey[i + width - 1] += err * 3 / 16;
                    grey[i + width] += err * 5 / 16;
                    if (x + 1 < width) grey[i + width + 1] += err * 1 / 16;
                }
            }
            // Padding bits past the last dot of a row stay white.
            for (int x = width; x < widthBytes * 8; x++) {
                rows[y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return rows;
    }

    private TSPLPrinter send(byte[] command) {
        if (connection == null) {
            throw new IllegalStateException("No printer connected");
        }
        connection.sendData(command);
        return this;
    }
}
