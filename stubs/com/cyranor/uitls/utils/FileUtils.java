/* Stand-in for the CainCamera modules (com.cyranor), not rebuilt here: no GL filters; the image view draws and captures its bitmap as it is. */
package com.cyranor.uitls.utils;

import java.io.File;

public class FileUtils {
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
