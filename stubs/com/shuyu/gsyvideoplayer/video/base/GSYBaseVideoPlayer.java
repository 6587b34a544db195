/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry: player views that keep their source and state and decode nothing. */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/** startPlayLogic() with a source set reports onPrepared on the main thread; nothing is decoded, so the position only moves by seeking and no completion comes. */
public class GSYBaseVideoPlayer extends FrameLayout {
    private String url;
    private boolean playing;
    private long position;
    private long seekOnStart;
    private VideoAllCallBack callBack;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, String title, long seekOnStart) {
        this.url = url;
        this.seekOnStart = seekOnStart;
        playing = false;
        position = 0;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLooping(boolean looping) {
    }

    public void startPlayLogic() {
        if (url == null) return;
        GSYVideoManager.current = this;
        playing = true;
        position = seekOnStart;
        String u = url;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playing && callBack != null) callBack.onPrepared(u);
        });
    }

    public void onVideoPause() {
        playing = false;
    }

    public void onVideoResume() {
        if (url != null && GSYVideoManager.current == this) playing = true;
    }

    public void release() {
        playing = false;
        position = 0;
        if (GSYVideoManager.current == this) GSYVideoManager.current = null;
    }

    public void seekTo(long ms) {
        position = ms;
    }

    public int getCurrentPositionWhenPlaying() {
        return (int) position;
    }

    public int getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
