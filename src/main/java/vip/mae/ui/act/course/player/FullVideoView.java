/*
 * Wraps the player's video view so that it takes whatever size the parent layout gives it, not a
 * size matched to the video. onMeasure falls back to 1920 by 1080 only when the parent sets no
 * limit.
 */
package vip.mae.ui.act.course.player;

import android.content.Context;
import android.util.AttributeSet;

import com.pili.pldroid.player.widget.PLVideoView;

public class FullVideoView extends PLVideoView{
    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    int defaultWidth = 1920;
    int defaultHeight = 1080;

    /**
     * getDefaultSize returns the spec's size for EXACTLY and AT_MOST and the default only for
     * UNSPECIFIED, so a 1080 by 600 parent gives 1080 by 600 whatever the video's shape.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(defaultWidth, widthMeasureSpec);
        int h = getDefaultSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(w,h);
    }

}
