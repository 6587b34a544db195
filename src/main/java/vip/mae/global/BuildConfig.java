package vip.mae.global;

import android.os.Environment;

public class BuildConfig {
    /** Where the players cache what they stream. */
    public static String DEFAULT_CACHE_DIR = Environment.getExternalStorageDirectory() + "/MaE/cache";
}
