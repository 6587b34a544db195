package vip.mae.ui.act.course.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The overlay the players show while a brightness, volume or seek gesture runs: the gesture's icon over
 * its percentage, hidden again a second after the last change.
 */
public class PLVideoViewGesture extends LinearLayout {

    private static final long HIDE_DELAY = 1000;

    private final ImageView icon;
    private final ProgressBar bar;
    private final Runnable hide = () -> setVisibility(GONE);

    public PLVideoViewGesture(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        addView(icon);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setProgress(int progress) {
        bar.setProgress(progress);
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, HIDE_DELAY);
    }
}
