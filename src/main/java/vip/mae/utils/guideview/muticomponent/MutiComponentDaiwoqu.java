/*
 * Supplies a Component whose view is inflated from cell_guild_daiwoqu, with constant anchor,
 * fit-position and y-offset values. The x offset is negative and scales with the screen width,
 * which is read through the stored activity.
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

public class MutiComponentDaiwoqu implements Component {

    private Activity activity;
    private Guide guide;

    /**
     * Takes a FragmentActivity but keeps it as a plain Activity, which is all the window-manager
     * lookup in getXOffset needs.
     */
    public MutiComponentDaiwoqu(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // A null root with attachToRoot false hands back the detached root view for the caller to
        // place.
        View component = layoutInflater.inflate(R.layout.cell_guild_daiwoqu, null, false);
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
        // Width in dp is pixels over density. For 1080 px at density 3.0 that is 360 dp, and 360 /
        // 8 = 45, so the method returns -45; the truncation happens before the negation.
        float width = dm.widthPixels/dm.density;
        return -(int) (width/8);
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
