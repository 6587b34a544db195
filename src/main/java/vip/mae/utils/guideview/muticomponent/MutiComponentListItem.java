/*
 * Supplies a Component whose view is inflated from cell_guild_list_item_red. Anchor and
 * fit-position are constants, and the offsets are fixed at 30 horizontally and 10 vertically, so
 * placement does not scale with screen width.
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

public class MutiComponentListItem implements Component {

    private Activity activity;
    private Guide guide;

    /**
     * The FragmentActivity is held as an Activity, which is enough for the window-manager lookup
     * in getXOffset.
     */
    public MutiComponentListItem(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // Inflated without a parent and not attached, so the caller gets the layout's root view to
        // add wherever it is shown.
        View component = layoutInflater.inflate(R.layout.cell_guild_list_item_red, null, false);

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
        return 30;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
