package com.aliyun.vodplayerview.view.download;

import android.content.Context;

/**
 * One provider for the whole process, created on first use.
 */
public class DownloadDataProvider {
    private static DownloadDataProvider singleton;

    private DownloadDataProvider() {
    }

    public static synchronized DownloadDataProvider getSingleton(Context context) {
        if (singleton == null) singleton = new DownloadDataProvider();
        return singleton;
    }
}
