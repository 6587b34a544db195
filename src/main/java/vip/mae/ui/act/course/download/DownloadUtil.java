/*
 * Adds up the bytes under a file or folder and formats the free space of external storage for
 * display.
 */
package vip.mae.ui.act.course.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * Sizes for the download managers' footers: what the downloads take and what the storage has left.
 */
public class DownloadUtil {

    /**
     * Recurses through subfolders. A null or missing file counts as 0, and a folder whose listing
     * fails (listFiles returns null) adds nothing.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    public static String getSDAvailableSize(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Free blocks times block size, both as long, so a large card cannot overflow the product;
        // Formatter turns the bytes into a short readable size.
        return Formatter.formatFileSize(context, stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }
}
