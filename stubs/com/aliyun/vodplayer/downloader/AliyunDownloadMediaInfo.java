/* Stand-in for the Aliyun VOD player downloader (com.aliyun.vodplayer.downloader), not served by any registry: no download service here; nothing is listed, a start is answered with onError. */
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {
    private String title;
    private int progress;
    private String sizeStr;

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public String getSizeStr() {
        return sizeStr;
    }
}
