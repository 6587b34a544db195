/*
 * Supplies a Component whose view is inflated from cell_guild_change_city, with constant anchor,
 * fit-position and y-offset values. The x offset is one tenth of the screen width in dp, so it
 * grows on wider displays and is recomputed on every call.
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
 * 选择城市按钮
 */

public class MutiComponentLogo implements Component {

    private Activity activity;
    private Guide guide;

    /**
     * Stores the FragmentActivity as an Activity; getXOffset uses it to read the default display's
     * metrics.
     */
    public MutiComponentLogo(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // A null root with attachToRoot false returns the root view detached.
        View component = layoutInflater.inflate(R.layout.cell_guild_change_city, null, false);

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
        // Int pixels divided by float density gives dp: 1080 / 3.0 = 360. Then 360 / 10 = 36 after
        // the cast truncates toward zero.
        float width = dm.widthPixels/dm.density;
        return (int) (width/10);
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
