/* Stand-in for androidx.renderscript, not served by any registry: a pixel buffer copied from and
   to a Bitmap. */
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    final int width, height;
    final int[] pixels;

    private Allocation(Bitmap b) {
        width = b.getWidth();
        height = b.getHeight();
        pixels = new int[width * height];
        b.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        return new Allocation(b);
    }

    public void copyTo(Bitmap b) {
        b.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Nothing native to release here. */
    public void destroy() {
    }
}
