package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for eightbitlab's RenderScriptBlur (com.eightbitlab:blurview, not served here). The
 * original blurs with RenderScript; this one does a box blur (a horizontal then a vertical pass)
 * in plain Java, on the bitmap itself.
 */
public class RenderScriptBlur {

    public RenderScriptBlur(Context context, boolean canModifyBitmap) {
    }

    /** Blurs a mutable bitmap with a box of the given radius, in pixels, and returns it. */
    public Bitmap blur(Bitmap bitmap, float radius) {
        // Any radius is taken here, rounded and raised to at least 1, while RenderScript's blur
        // intrinsic accepts only radii above 0 and up to 25.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), r = Math.max(1, Math.round(radius));
        int[] pixels = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pass(pixels, tmp, h, w, w, 1, r);
        pass(tmp, pixels, w, h, 1, w, r);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each pixel with its neighbours within r along lines of len pixels. */
    private static void pass(int[] src, int[] dst, int lines, int len, int lineStep, int step, int r) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = src[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 255;
                    g += (c >> 8) & 255;
                    b += c & 255;
                }
                dst[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
