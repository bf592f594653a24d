/*
 * Part of the stand-in for the cross-dock back end (auth and API servers) used by runs and tests on
 * this machine: draws the label images it answers, as 1-bit BMP files.
 */
package crossdockbackend;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

final class LabelImage {
    private static final int HEADER = 62;
    private final int width;
    private final int height;
    private final int stride;
    private final byte[] bytes;

    private LabelImage(int width, int height) {
        this.width = width;
        this.height = height;
        stride = ((width + 31) / 32) * 4;
        bytes = new byte[HEADER + stride * height];
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(bytes.length).putInt(0).putInt(HEADER);
        b.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 1).putInt(0)
                .putInt(stride * height).putInt(8000).putInt(8000).putInt(2).putInt(2);
        b.putInt(0x000000).putInt(0xFFFFFF); // palette: 0 black, 1 white
        for (int i = HEADER; i < bytes.length; i++) bytes[i] = (byte) 0xFF;
    }

    /** Label dots at 203 dpi for a size in the app's MeasureUnits (MM, CM, IN, M, FT). */
    static int dots(int value, String unit) {
        double perUnit;
        switch (unit == null ? "MM" : unit.toUpperCase()) {
            case "CM": perUnit = 80; break;
            case "IN": perUnit = 203; break;
            case "M": perUnit = 8000; break;
            case "FT": perUnit = 2436; break;
            default: perUnit = 8;
        }
        return (int) Math.max(64, Math.min(2400, Math.round(value * perUnit)));
    }

    /** A white label with a border and two bar bands encoding the two texts. */
    static byte[] draw(int width, int height, String top, String bottom) {
        LabelImage img = new LabelImage(width, height);
        int border = Math.max(2, Math.min(width, height) / 60);
        img.fill(0, 0, width, border);
        img.fill(0, height - border, width, border);
        img.fill(0, 0, border, height);
        img.fill(width - border, 0, border, height);
        int margin = border * 4;
        int band = (height - 3 * margin) / 2;
        img.bars(top, margin, margin, width - 2 * margin, band);
        img.bars(bottom, margin, 2 * margin + band, width - 2 * margin, band);
        return img.bytes;
    }

    private void bars(String text, int x0, int y0, int w, int h) {
        if (w <= 0 || h <= 0) return;
        byte[] chars = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        int units = 8; // start and stop guards
        for (byte c : chars) for (int i = 7; i >= 0; i--) units += ((c >> i) & 1) == 1 ? 4 : 2;
        int m = Math.max(1, w / units);
        int x = x0;
        fill(x, y0, 2 * m, h);
        x += 4 * m;
        for (byte c : chars) {
            for (int i = 7; i >= 0 && x < x0 + w; i--) {
                int bar = ((c >> i) & 1) == 1 ? 3 * m : m;
                fill(x, y0, Math.min(bar, x0 + w - x), h);
                x += bar + m;
            }
        }
        if (x + 2 * m <= x0 + w) fill(x, y0, 2 * m, h);
    }

    private void fill(int x0, int y0, int w, int h) {
        for (int y = Math.max(0, y0); y < Math.min(height, y0 + h); y++) {
            int row = HEADER + (height - 1 - y) * stride;
            for (int x = Math.max(0, x0); x < Math.min(width, x0 + w); x++) {
                bytes[row + x / 8] &= (byte) ~(0x80 >> (x % 8));
            }
        }
    }
}
