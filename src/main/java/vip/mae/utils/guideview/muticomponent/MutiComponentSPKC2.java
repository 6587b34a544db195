/*
 * Supplies a Component whose view is the RelativeLayout root of cell_guild_spkc2. It returns the
 * same constant anchor, fit-position and offsets as MutiComponentSPKC, so the two differ only in
 * the layout they inflate.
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

public class MutiComponentSPKC2 implements Component {

    private Activity activity;
    private Guide guide;

    public MutiComponentSPKC2(FragmentActivity fragmentActivity, Guide guide) {
        this.activity = fragmentActivity;
        this.guide = guide;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // The layout's root must be a RelativeLayout, or the cast throws ClassCastException. The
        // view is inflated with no parent, so it arrives detached.
        RelativeLayout component = (RelativeLayout) layoutInflater.inflate(R.layout.cell_guild_spkc2, null);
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
        return 67;
    }

    @Override
    public int getYOffset() {
        return 0;
    }
}
