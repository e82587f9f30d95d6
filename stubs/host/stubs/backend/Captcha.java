/*
 * A stand-in for the app's backend written for this build.
 * Draws the image captcha CaptchaActivity shows: a real PNG (BitmapUtil.base64ToBitmap decodes the
 * base64 text with Android's Base64.DEFAULT and BitmapFactory), four digits from a 5x7 pixel font
 * scaled up, with noise. Encoded here with java.util.zip so no AWT or fonts are needed.
 */
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

final class Captcha {

    static final int WIDTH = 120;
    static final int HEIGHT = 44;
    private static final int SCALE = 4;

    /** Rows of each digit, 5 bits wide (bit 4 = leftmost column). */
    private static final int[][] FONT = {
            {0x0E, 0x11, 0x13, 0x15, 0x19, 0x11, 0x0E}, // 0
            {0x04, 0x0C, 0x04, 0x04, 0x04, 0x04, 0x0E}, // 1
            {0x0E, 0x11, 0x01, 0x02, 0x04, 0x08, 0x1F}, // 2
            {0x1F, 0x02, 0x04, 0x02, 0x01, 0x11, 0x0E}, // 3
            {0x02, 0x06, 0x0A, 0x12, 0x1F, 0x02, 0x02}, // 4
            {0x1F, 0x10, 0x1E, 0x01, 0x01, 0x11, 0x0E}, // 5
            {0x06, 0x08, 0x10, 0x1E, 0x11, 0x11, 0x0E}, // 6
            {0x1F, 0x01, 0x02, 0x04, 0x08, 0x08, 0x08}, // 7
            {0x0E, 0x11, 0x11, 0x0E, 0x11, 0x11, 0x0E}, // 8
            {0x0E, 0x11, 0x11, 0x0F, 0x01, 0x02, 0x0C}, // 9
    };

    private static final Random RANDOM = new SecureRandom();

    private Captcha() {
    }

    /** The PNG of {@code digits} as base64 without line breaks or a data: prefix. */
    static String pngBase64(String digits) {
        return Base64.getEncoder().encodeToString(png(digits));
    }

    static byte[] png(String digits) {
        int[] rgb = new int[WIDTH * HEIGHT];
        java.util.Arrays.fill(rgb, 0xF2F5FA);
        // noise dots
        for (int i = 0; i < 260; i++) {
            rgb[RANDOM.nextInt(rgb.length)] = 0x9AA8C0 + RANDOM.nextInt(0x30);
        }
        int[] colours = {0x1F3A93, 0xB03A2E, 0x1E8449, 0x7D3C98};
        int x0 = 8;
        for (int i = 0; i < digits.length(); i++) {
            int[] glyph = FONT[digits.charAt(i) - '0'];
            int ox = x0 + i * 27 + RANDOM.nextInt(4);
            int oy = 4 + RANDOM.nextInt(8);
            int colour = colours[i % colours.length];
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((glyph[row] & (0x10 >> col)) == 0) continue;
                    for (int dy = 0; dy < SCALE; dy++) {
                        for (int dx = 0; dx < SCALE; dx++) {
                            int x = ox + col * SCALE + dx + (row * SCALE + dy) / 10; // slight slant
                            int y = oy + row * SCALE + dy;
                            if (x < WIDTH && y < HEIGHT) rgb[y * WIDTH + x] = colour;
                        }
                    }
                }
            }
        }
        // two crossing lines
        for (int n = 0; n < 2; n++) {
            int ya = RANDOM.nextInt(HEIGHT), yb = RANDOM.nextInt(HEIGHT);
            for (int x = 0; x < WIDTH; x++) {
                int y = ya + (yb - ya) * x / WIDTH;
                rgb[y * WIDTH + x] = 0x5D6D7E;
            }
        }
        return encode(rgb, WIDTH, HEIGHT);
    }

    /** A minimal PNG writer: 8-bit RGB, no filtering. */
    private static byte[] encode(int[] rgb, int w, int h) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(Deflater.BEST_COMPRESSION))) {
                for (int y = 0; y < h; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < w; x++) {
                        int p = rgb[y * w + x];
                        z.write((p >> 16) & 0xFF);
                        z.write((p >> 8) & 0xFF);
                        z.write(p & 0xFF);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.writeByte(8);  // bit depth
            d.writeByte(2);  // colour type: RGB
            d.writeByte(0);  // compression
            d.writeByte(0);  // filter
            d.writeByte(0);  // interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
