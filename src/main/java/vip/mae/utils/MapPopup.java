/*
 * create inflates popup_map, keeps the three app rows and the cancel row, and returns the sheet.
 * Each set…ClickListener binds one row and returns the same sheet, so the calls chain before the
 * caller shows it. The app rows stay public so callers can hide them. No row here dismisses the
 * sheet by itself.
 */
package vip.mae.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import vip.mae.R;

/** Bottom sheet offering the three map apps and cancel; callers hide the rows of apps not installed. */
public class MapPopup extends PopupWindow {
    public final TextView tv_bd;
    public final LinearLayout ll_gd, ll_tx;
    private final TextView tv_cancel;

    private MapPopup(Activity activity) {
        // Inflated without a parent, so the size is set here instead: full width, as tall as its
        // content. The last argument makes the sheet focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_map, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View v = getContentView();
        tv_bd = v.findViewById(R.id.tv_bd);
        ll_gd = v.findViewById(R.id.ll_gd);
        ll_tx = v.findViewById(R.id.ll_tx);
        tv_cancel = v.findViewById(R.id.tv_cancel);
        // With a background set, a touch outside the sheet closes it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public static MapPopup create(Activity activity) {
        return new MapPopup(activity);
    }

    public MapPopup setOnBDClickListener(View.OnClickListener l) {
        tv_bd.setOnClickListener(l);
        return this;
    }

    public MapPopup setOnGDClickListener(View.OnClickListener l) {
        ll_gd.setOnClickListener(l);
        return this;
    }

    public MapPopup setOnTXClickListener(View.OnClickListener l) {
        ll_tx.setOnClickListener(l);
        return this;
    }

    public MapPopup setOnCancelClickListener(View.OnClickListener l) {
        tv_cancel.setOnClickListener(l);
        return this;
    }
}
