/*
 * Binds the views of PicShareScreenActivity by id and clears them again. The one-argument
 * constructor searches from the activity's decor view, while the two-argument form searches under
 * source. findRequiredViewAsType fails, quoting the field name, if an id is missing or holds
 * another view type. unbind nulls every bound field and the target, and a second call throws
 * IllegalStateException.
 */
package vip.mae.ui.act.index.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

import vip.mae.R;

public class PicShareScreenActivity_ViewBinding implements Unbinder {
    private PicShareScreenActivity target;

    public PicShareScreenActivity_ViewBinding(PicShareScreenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PicShareScreenActivity_ViewBinding(PicShareScreenActivity target, View source) {
        this.target = target;

        // Each lookup carries its field name, so a layout that lacks the id or holds the wrong
        // view type fails here at bind time.
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.rlScreen = Utils.findRequiredViewAsType(source, R.id.rl_screen, "field 'rlScreen'", GestureFrameLayout.class);
        target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
        target.ivCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'ivCircle'", ImageView.class);
        target.ivQq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQq'", ImageView.class);
        target.ivZone = Utils.findRequiredViewAsType(source, R.id.iv_zone, "field 'ivZone'", ImageView.class);
        target.ivWb = Utils.findRequiredViewAsType(source, R.id.iv_wb, "field 'ivWb'", ImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.iv_code = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'iv_code'", ImageView.class);
        target.view_h = Utils.findRequiredViewAsType(source, R.id.view_h, "field 'view_h'", ImageView.class);
    }

    @Override
    public void unbind() {
        PicShareScreenActivity target = this.target;
        // target acts as the bound flag: non-null means the bindings are live, and null means they
        // were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPic = null;
        target.rlScreen = null;
        target.ivWx = null;
        target.ivCircle = null;
        target.ivQq = null;
        target.ivZone = null;
        target.ivWb = null;
        target.ivClose = null;
        target.iv_code = null;
        target.view_h = null;
    }
}
