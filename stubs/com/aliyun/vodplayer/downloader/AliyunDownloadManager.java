/* Stand-in for the Aliyun VOD player downloader (com.aliyun.vodplayer.downloader), not served by any registry: no download service here; nothing is listed, a start is answered with onError. */
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AliyunDownloadManager {
    private static AliyunDownloadManager instance;
    private final List<AliyunDownloadInfoListener> listeners = new ArrayList<>();

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) instance = new AliyunDownloadManager();
        return instance;
    }

    public void setDownloadInfoListener(AliyunDownloadInfoListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener l) {
        listeners.remove(l);
    }

    public List<AliyunDownloadMediaInfo> getDownloadingMedias() {
        return new ArrayList<>();
    }

    public List<AliyunDownloadMediaInfo> getUnfinishedDownload() {
        return new ArrayList<>();
    }

    /**
     * Unlike the SDK, nothing is fetched; each listener registered when the posted task runs gets
     * onError with code -1, and only once the main looper runs.
     */
    public void startDownloadMedia(AliyunDownloadMediaInfo info) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AliyunDownloadInfoListener l : new ArrayList<>(listeners))
                l.onError(info, -1, "downloading is not available here", "");
        });
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
    }

    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
    }
}
