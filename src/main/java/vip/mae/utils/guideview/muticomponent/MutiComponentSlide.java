package vip.mae.utils.guideview.muticomponent;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import vip.mae.R;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;

/**
 * Guide piece from cell_guild_slide, below the target with its start edge aligned.
 */
public class MutiComponentSlide implements Component {

    public MutiComponentSlide(FragmentActivity fragmentActivity, Guide guide) {
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.cell_guild_slide, null, false);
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
        return 10;
    }
}
