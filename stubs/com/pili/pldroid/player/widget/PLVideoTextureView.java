/* Stand-in for PLDroidPlayer (com.pili.pldroid.player), not served by any registry: a player view that keeps its source and state and decodes nothing. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

/** start() with a source set reports onPrepared once on the main thread; nothing is decoded, so the duration stays 0 and no completion comes. */
public class PLVideoTextureView extends FrameLayout {
    private String path;
    private boolean prepared;
    private boolean playing;
    private long position;
    private PLOnPreparedListener preparedListener;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        this.path = path;
        prepared = false;
        position = 0;
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setOnPreparedListener(PLOnPreparedListener l) {
        preparedListener = l;
    }

    /**
     * The info, completion, size and error listeners are dropped in this stub, unlike
     * PLDroidPlayer, which calls them during playback.
     */
    public void setOnInfoListener(PLOnInfoListener l) {
    }

    public void setOnCompletionListener(PLOnCompletionListener l) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener l) {
    }

    public void setOnErrorListener(PLOnErrorListener l) {
    }

    public void setBufferingIndicator(View view) {
    }

    public void setCoverView(View view) {
    }

    public void setLooping(boolean looping) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setDisplayOrientation(int degrees) {
    }

    public void start() {
        if (path == null) return;
        playing = true;
        if (prepared) return;
        prepared = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (preparedListener != null) preparedListener.onPrepared(0);
        });
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        prepared = false;
    }

    public void seekTo(long ms) {
        position = ms;
    }

    public long getDuration() {
        return 0;
    }

    /**
     * The position stays where seekTo left it, because nothing plays here; in PLDroidPlayer it
     * advances during playback.
     */
    public long getCurrentPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }
}
