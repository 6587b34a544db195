/*
 * Supplies a Component whose view is inflated from cell_guild_back_top, with fixed anchor,
 * fit-position and y-offset values and an x offset computed from the current screen width. The
 * activity is held only so getXOffset can read display metrics.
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

public class MutiComponentBack implements Component {

    private Activity activity;
    private Guide guide;

    public MutiComponentBack(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // With a null root and attachToRoot false, the layout's own root view comes back detached,
        // and the caller adds it to a parent.
        View component = layoutInflater.inflate(R.layout.cell_guild_back_top, null, false);

        return component;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics are read again on every call, so the result follows the display as it is at that
        // moment.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels divided by density gives the width in dp as a float, and the cast below truncates
        // it: 1080 px at density 3.0 is 360 dp, and 360 / 5 = 72.
        float width = dm.widthPixels/dm.density;
        return (int) (width/5);
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
