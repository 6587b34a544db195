/*
 * Supplies the guide overlay's hint view for the map entry, together with fixed placement values
 * for it. The activity passed in is not kept.
 */
package vip.mae.ui.act.index.activity.teach;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import vip.mae.R;
import vip.mae.utils.guideview.Component;

/**
 * 地图入口的引导
 */
public class TeachMutiComponent implements Component {

    public TeachMutiComponent(Activity activity) {
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // Inflated without a parent; the guide attaches it.
        return layoutInflater.inflate(R.layout.cell_guild_teach, null, false);
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 10;
    }
}
