/*
 * Supplies a Component whose view is inflated from cell_guild_calendar. Its anchor, fit-position
 * and offset values are all constants, so its placement does not change with screen size or
 * density.
 */
package vip.mae.utils.guideview.muticomponent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import vip.mae.R;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;

public class MutiComponentCalendar implements Component {

    private Activity activity;
    private Guide guide;

    public MutiComponentCalendar(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // A null root with attachToRoot false returns the layout's root view unattached, so the
        // caller can add it to a parent of its own.
        View component = layoutInflater.inflate(R.layout.cell_guild_calendar, null, false);
        return component;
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
        return -10;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
