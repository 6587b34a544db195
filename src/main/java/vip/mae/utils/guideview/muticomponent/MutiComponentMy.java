/*
 * Supplies a Component whose view is inflated from cell_guild_my, with constant anchor,
 * fit-position and y-offset values and a negative x offset scaled from the screen width. Unlike
 * most classes here, the constructor takes any Activity rather than a FragmentActivity.
 */
package vip.mae.utils.guideview.muticomponent;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import vip.mae.R;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;

public class MutiComponentMy implements Component {

    private Activity activity;
    private Guide guide;

    public MutiComponentMy(Activity activity, Guide guide) {
        this.activity = activity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // With a null root and attachToRoot false, the root view comes back unattached.
        View component = layoutInflater.inflate(R.layout.cell_guild_my, null, false);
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
        // For 1080 px at density 3.0 the width is 360 dp, so 360 / 6 = 60 and the method returns
        // -60. A width of 400 dp gives 66.67, which truncates to 66 and returns -66.
        float width = dm.widthPixels/dm.density;
        return -(int) (width/6);
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
