/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry: player views that keep their source and state and decode nothing. */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Map;

public class GSYVideoOptionBuilder {
    private String url;
    private String title = "";
    private long seekOnStart;

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String title) {
        this.title = title;
        return this;
    }

    public GSYVideoOptionBuilder setSeekOnStart(long ms) {
        seekOnStart = ms;
        return this;
    }

    /**
     * This setter and every one below it are ignored in this stub, so only the url, title and
     * start seek reach the player; GSYVideoPlayer applies each of them in build.
     */
    public GSYVideoOptionBuilder setThumbImageView(View view) {
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) {
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) {
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean auto) {
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lock) {
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean need) {
        return this;
    }

    public GSYVideoOptionBuilder setSeekRatio(float ratio) {
        return this;
    }

    public GSYVideoOptionBuilder setMapHeadData(Map<String, String> headers) {
        return this;
    }

    public GSYVideoOptionBuilder setNeedOrientationUtils(boolean need) {
        return this;
    }

    public void build(GSYBaseVideoPlayer player) {
        player.setUp(url, title, seekOnStart);
    }
}
