/* Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry: player views that keep their source and state and decode nothing. */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    private final TextView title;
    private final ImageView back;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(title = new TextView(context));
        // Only a bare title and a back button with no image are added here; GSYVideoPlayer's
        // standard player inflates full playback controls.
        addView(back = new ImageView(context));
    }

    @Override
    public void setUp(String url, String title, long seekOnStart) {
        super.setUp(url, title, seekOnStart);
        this.title.setText(title);
    }

    public TextView getTitleTextView() {
        return title;
    }

    public ImageView getBackButton() {
        return back;
    }
}
