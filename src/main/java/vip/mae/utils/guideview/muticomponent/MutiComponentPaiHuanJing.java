package vip.mae.utils.guideview.muticomponent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import vip.mae.R;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;

/**
 * 周边环境
 */
public class MutiComponentPaiHuanJing implements Component {

    public MutiComponentPaiHuanJing(Activity activity, Guide guide) {
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.cell_guild_paihuanjing, null, false);
    }

    @Override
    public int getAnchor() {
        return 1;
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
        return 0;
    }
}
