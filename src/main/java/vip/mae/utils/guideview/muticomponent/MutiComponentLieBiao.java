/*
 * Supplies a Component whose view is inflated from cell_guild_liebiao. Anchor, fit-position and y
 * offset are constants, while the x offset is minus one eighth of the display width in dp, read
 * from the stored activity each time it is asked for.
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

public class MutiComponentLieBiao implements Component {

    private Activity activity;
    private Guide guide;

    /**
     * Keeps the FragmentActivity as a plain Activity so getXOffset can reach its window manager
     * for display metrics.
     */
    public MutiComponentLieBiao(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // No parent root and attachToRoot false, so the returned view is the layout's root, not
        // yet attached.
        View component = layoutInflater.inflate(R.layout.cell_guild_liebiao, null, false);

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
        // Float width in dp, for example 1440 px / 4.0 = 360 dp. The cast truncates 360 / 8 = 45
        // before negation, which gives -45.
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
