/* Stands in for the camera library module's generated R: its names point at this app's resource ids. */
package com.cyranor.cameralibrary;

public final class R {
    public static final class layout {
        public static final int activity_image_preview = vip.mae.R.layout.activity_image_preview;
    }

    public static final class id {
        public static final int iv_preview = vip.mae.R.id.iv_preview;
        public static final int tv_path = vip.mae.R.id.tv_path;
        public static final int lsq_backButton = vip.mae.R.id.lsq_backButton;
        public static final int lsq_saveButton = vip.mae.R.id.lsq_saveButton;
        public static final int lsq_nextButton = vip.mae.R.id.lsq_nextButton;
        public static final int ll_yin = vip.mae.R.id.ll_yin;
        public static final int ll_album = vip.mae.R.id.ll_album;
    }
}
