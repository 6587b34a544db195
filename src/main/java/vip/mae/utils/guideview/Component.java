package vip.mae.utils.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown beside a guide's target. Anchor: 1 left of it, 2 right, 3 above, 4 below, 5 over it.
 * Fit (along the target's side): 16 start edges aligned, 32 end edges aligned, 48 centred. Offsets are in dp.
 */
public interface Component {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
