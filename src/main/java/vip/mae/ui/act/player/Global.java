/*
 * Holds one public static list of Aliyun download media entries, reachable from any class.
 */
package vip.mae.ui.act.player;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

import java.util.List;

public class Global {
    public static List<AliyunDownloadMediaInfo> mDownloadMediaLists;

}
