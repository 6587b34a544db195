/*
 * Supplies a Component whose view is the RelativeLayout root of cell_guild_xjsy2. Unlike
 * MutiComponentXJSY, it returns fit-position 16 and zero for both offsets, all as constants that
 * ignore the screen size.
 */
package vip.mae.utils.guideview.muticomponent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import vip.mae.R;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;

public class MutiComponentXJSY2 implements Component {

    private Activity activity;
    private Guide guide;

    public MutiComponentXJSY2(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // If the layout's root element is not a RelativeLayout, this cast throws
        // ClassCastException. A null root means the view comes back with no parent.
        RelativeLayout component = (RelativeLayout) layoutInflater.inflate(R.layout.cell_guild_xjsy2, null);
        return component;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
