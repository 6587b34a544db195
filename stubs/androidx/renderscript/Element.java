/* Stand-in for androidx.renderscript, not served by any registry: only 8-bit RGBA pixels. */
package androidx.renderscript;

public class Element {

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
