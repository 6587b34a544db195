/* Stand-in for androidx.renderscript, not served by any registry: the blur runs on the CPU as
   three passes of a separable box blur (close to a Gaussian of the given radius). */
package androidx.renderscript;

public class ScriptIntrinsicBlur {

    private float radius = 5;
    private Allocation input;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) throw new IllegalArgumentException("radius out of range (0 < r <= 25)");
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Nothing native to release here. */
    public void destroy() {
    }

    public void forEach(Allocation out) {
        int w = input.width, h = input.height;
        int[] a = input.pixels.clone(), b = new int[a.length];
        int r = Math.max(1, Math.round(radius / 2));
        for (int pass = 0; pass < 3; pass++) {
            box(a, b, w, h, r);
            box(b, a, h, w, r);
        }
        System.arraycopy(a, 0, out.pixels, 0, Math.min(a.length, out.pixels.length));
    }

    /** Blurs each row of src (w by h) and writes it transposed into dst (h by w). */
    private static void box(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w, sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(w - 1, Math.max(0, i))];
                sa += p >>> 24; sr += (p >> 16) & 255; sg += (p >> 8) & 255; sb += p & 255;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | sb / div;
                int in = src[row + Math.min(w - 1, x + r + 1)], out = src[row + Math.max(0, x - r)];
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 255) - ((out >> 16) & 255);
                sg += ((in >> 8) & 255) - ((out >> 8) & 255);
                sb += (in & 255) - (out & 255);
            }
        }
    }
}
