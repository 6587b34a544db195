/* Stand-in for Umeng Share (com.umeng.socialize), not served by any registry: no share or sign-in service here; listeners hear onError or onCancel ("not available here") and nothing is sent. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

/** share() answers onError; open() has no board to show, so a set callback hears onCancel. */
public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        return this;
    }

    public void share() {
        if (callback == null) return;
        UMShareListener l = callback;
        String name = platform == null ? "no platform" : platform.getName();
        new Handler(Looper.getMainLooper()).post(() ->
                l.onError(platform, new UnsupportedOperationException("sharing to " + name + " is not available here")));
    }

    public void open() {
        if (callback == null) return;
        UMShareListener l = callback;
        new Handler(Looper.getMainLooper()).post(() -> l.onCancel(platform));
    }

    public void open(ShareBoardConfig config) {
        open();
    }
}
