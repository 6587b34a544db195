package vip.mae.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The divider the circle feeds put between their rows; orientation as LinearLayoutManager's
 * (0 horizontal, 1 vertical).
 */
public class MyDecoration extends DividerItemDecoration {
    public MyDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
