/*
 * Supplies a Component whose view is inflated from cell_guild_near, with constant anchor,
 * fit-position and y-offset values. The x offset is one sixteenth of the screen width in dp. The
 * constructor takes any Activity.
 */
package vip.mae.utils.guideview.muticomponent;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import vip.mae.R;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;

public class MutiComponentStrategy implements Component {

    private Activity activity;
    private Guide guide;

    public MutiComponentStrategy(Activity activity, Guide guide) {
        this.activity = activity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // With a null root and attachToRoot false, the root of the layout is returned detached.
        View component = layoutInflater.inflate(R.layout.cell_guild_near, null, false);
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
        // For 1080 px at density 3.0 the width is 360 dp, and 360 / 16 = 22.5, which the cast
        // truncates to 22.
        float width = dm.widthPixels/dm.density;
        return (int) (width/16);
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
