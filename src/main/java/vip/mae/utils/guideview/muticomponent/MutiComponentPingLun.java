/*
 * Supplies a Component whose view is inflated from cell_guild_pinglun, with constant anchor,
 * fit-position and y-offset values. Its x offset is the negative of one sixth of the screen width
 * in dp, so the shift grows with the display width.
 */
package vip.mae.utils.guideview.muticomponent;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import vip.mae.R;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;

/**
 * 评论
 */

public class MutiComponentPingLun implements Component {

    private Activity activity;
    private Guide guide;

    /**
     * Holds the FragmentActivity as an Activity so getXOffset can query its window manager.
     */
    public MutiComponentPingLun(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // A null root with attachToRoot false yields the detached root view, which the caller then
        // attaches.
        View component = layoutInflater.inflate(R.layout.cell_guild_pinglun, null, false);
        return component;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For 720 px at density 2.0 the width is 360 dp, and 360 / 6 = 60, so the method returns
        // -60. The cast truncates before the sign flips, so 61.5 becomes -61.
        float width = dm.widthPixels/dm.density;
        return -(int) (width/6);
    }

    @Override
    public int getYOffset() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        float density = dm.density;
        return 0;
    }
}
