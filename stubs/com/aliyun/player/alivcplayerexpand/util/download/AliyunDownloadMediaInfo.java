/* Stand-in for the Aliyun player downloader's media info (com.aliyun.player.alivcplayerexpand), not served by any registry: only held in lists. */
package com.aliyun.player.alivcplayerexpand.util.download;

public class AliyunDownloadMediaInfo {
}
