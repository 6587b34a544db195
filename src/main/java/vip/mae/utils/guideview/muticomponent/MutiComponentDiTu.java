/*
 * Supplies a Component whose view is inflated from cell_guild_ditu, with constant anchor,
 * fit-position and y-offset values. Its x offset is the negative of one eighth of the screen width
 * in dp, so it shifts further on wider screens.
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

public class MutiComponentDiTu implements Component {

    private Activity activity;
    private Guide guide;

    /**
     * The FragmentActivity is stored as an Activity; only its window manager is used, when
     * getXOffset reads display metrics.
     */
    public MutiComponentDiTu(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // Inflated with no parent and not attached, so the caller receives the bare root view.
        View component = layoutInflater.inflate(R.layout.cell_guild_ditu, null, false);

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
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Dividing the int pixel width by the float density yields dp as a float: 720 px at
        // density 2.0 is 360 dp, then 360 / 8 = 45 truncated, and the method returns -45.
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
