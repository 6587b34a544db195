/* Stand-in for the CainCamera modules (com.cyranor), not rebuilt here: no GL filters; the image view draws and captures its bitmap as it is. */
package com.cyranor.camera.engine.camera;

public class CameraParam {
    private static final CameraParam INSTANCE = new CameraParam();
    public final FilterParam filterParam = new FilterParam();

    public static CameraParam getInstance() {
        return INSTANCE;
    }

    public static class FilterParam {
        /** Filter strength, 0 to 1. */
        public float test = 1f;
    }
}
