/*
 * Supplies a Component whose view is inflated from cell_guild_list_red. Its anchor, fit-position
 * and offsets are constants, an x offset of 0 and a y offset of 10, so placement stays the same at
 * any screen size.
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

public class MutiComponentList implements Component {

    private Activity activity;
    private Guide guide;

    /**
     * Accepts a FragmentActivity but stores it as a plain Activity, the type needed for its window
     * manager.
     */
    public MutiComponentList(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // With a null root and attachToRoot false, the detached root view of the layout is
        // returned for the caller to position.
        View component = layoutInflater.inflate(R.layout.cell_guild_list_red, null, false);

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
        int width = dm.widthPixels;
        float density = dm.density;
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
