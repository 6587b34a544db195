/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry: player views that keep their source and state and decode nothing. */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Tracks the player that started last. */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    public static GSYBaseVideoPlayer current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setVideoType(Context context, int type) {
    }

    /** No full-screen window is ever opened here. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public static void onPause() {
        if (current != null) current.onVideoPause();
    }

    public static void releaseAllVideos() {
        if (current != null) current.release();
    }
}
