/* Stand-in for androidx.renderscript, not served by any registry: no GPU context; the scripts
   run on the CPU. */
package androidx.renderscript;

import android.content.Context;

public class RenderScript {

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing native to release here. */
    public void destroy() {
    }
}
