/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry: player views that keep their source and state and decode nothing. */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);
}
