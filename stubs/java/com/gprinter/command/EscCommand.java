// Stand-in for the Gprinter SDK (com.gprinter.command), written for this build.
// Replaces EscCommand: builds a receipt as real ESC/POS bytes (text in GBK, raster images,
// QR code commands) for a thermal receipt printer; sending the bytes is not part of this class.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1), RIGHT(2);

        private final int value;

        JUSTIFICATION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WIDTH_ZOOM {
        MUL_1(0x00), MUL_2(0x10), MUL_3(0x20), MUL_4(0x30),
        MUL_5(0x40), MUL_6(0x50), MUL_7(0x60), MUL_8(0x70);

        private final int value;

        WIDTH_ZOOM(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum HEIGHT_ZOOM {
        MUL_1(0x00), MUL_2(0x01), MUL_3(0x02), MUL_4(0x03),
        MUL_5(0x04), MUL_6(0x05), MUL_7(0x06), MUL_8(0x07);

        private final int value;

        HEIGHT_ZOOM(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final Charset GBK = Charset.forName("GBK");

    private final Vector<Byte> command = new Vector<>(4096);

    public EscCommand() {
    }

    /** All bytes added so far (the live buffer). */
    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** ESC @ */
    public void addInitializePrinter() {
        add(0x1B, 0x40);
    }

    /** ESC d n: print the buffer and feed n lines. */
    public void addPrintAndFeedLines(byte n) {
        add(0x1B, 0x64, n & 0xFF);
    }

    /** LF */
    public void addPrintAndLineFeed() {
        add(0x0A);
    }

    /** GS W nL nH: printing area width in dots. */
    public void addSetPrintingAreaWidth(short width) {
        add(0x1D, 0x57, width & 0xFF, (width >> 8) & 0xFF);
    }

    /** ESC 3 n: line spacing in dots. */
    public void addSetLineSpacing(byte n) {
        add(0x1B, 0x33, n & 0xFF);
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add(0x1B, 0x61, justification.getValue());
    }

    /** GS ! n */
    public void addSetCharcterSize(WIDTH_ZOOM width, HEIGHT_ZOOM height) {
        add(0x1D, 0x21, width.getValue() | height.getValue());
    }

    /** Text in GBK; null adds nothing. */
    public void addText(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        add(text.getBytes(GBK));
    }

    /**
     * GS v 0 m xL xH yL yH d...: the bitmap scaled to width dots (aspect kept, nearest neighbour),
     * each pixel set when its luminance is below 128 (transparent counts as white).
     */
    public void addRastBitImage(Bitmap bitmap, int width, int mode) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        int dstW = width > 0 ? width : srcW;
        int dstH = Math.max(1, Math.round((float) srcH * dstW / srcW));
        int[] src = new int[srcW * srcH];
        bitmap.getPixels(src, 0, srcW, 0, 0, srcW, srcH);

        int rowBytes = (dstW + 7) / 8;
        add(0x1D, 0x76, 0x30, mode & 0xFF,
                rowBytes & 0xFF, (rowBytes >> 8) & 0xFF,
                dstH & 0xFF, (dstH >> 8) & 0xFF);
        for (int y = 0; y < dstH; y++) {
            int sy = Math.min(srcH - 1, y * srcH / dstH);
            for (int bx = 0; bx < rowBytes; bx++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = bx * 8 + bit;
                    if (x < dstW) {
                        int sx = Math.min(srcW - 1, x * srcW / dstW);
                        if (isDark(src[sy * srcW + sx])) {
                            value |= 0x80 >> bit;
                        }
                    }
                }
                command.add((byte) value);
            }
        }
    }

    private static boolean isDark(int color) {
        int alpha = Color.alpha(color);
        if (alpha < 128) {
            return false;
        }
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luminance < 128;
    }

    /** GS ( k: QR model 2, then module size n. */
    public void addSelectSizeOfModuleForQRCode(byte n) {
        add(0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00);
        add(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, n & 0xFF);
    }

    /** GS ( k: store QR data (GBK). */
    public void addStoreQRCodeData(String content) {
        byte[] data = content == null ? new byte[0] : content.getBytes(GBK);
        int len = data.length + 3;
        add(0x1D, 0x28, 0x6B, len & 0xFF, (len >> 8) & 0xFF, 0x31, 0x50, 0x30);
        add(data);
    }

    /** GS ( k: print the stored QR code. */
    public void addPrintQRCode() {
        add(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30);
    }
}
