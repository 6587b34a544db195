/*
 * Connects sixteen view fields of ViewPagerPhotoDetailActivity to views in its layout, looked up
 * by resource id and checked against the expected widget type. The constructor assigns all of them
 * at once, and unbind sets the same fields back to null. Calling unbind a second time throws,
 * because it clears its target reference on the first call. The activity must declare each of
 * these fields under the exact names used here.
 */
package vip.mae.ui.act.index.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.mae.R;

public class ViewPagerPhotoDetailActivity_ViewBinding implements Unbinder {
  private ViewPagerPhotoDetailActivity target;

  public ViewPagerPhotoDetailActivity_ViewBinding(ViewPagerPhotoDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ViewPagerPhotoDetailActivity_ViewBinding(ViewPagerPhotoDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent from the layout or the view is not
    // of the given class. The quoted text names the field in that error message.
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.tvTeach = Utils.findRequiredViewAsType(source, R.id.tv_teach, "field 'tvTeach'", TextView.class);
    target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", ImageView.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.vpPhotoView = Utils.findRequiredViewAsType(source, R.id.vp_photo_view, "field 'vpPhotoView'", ViewPager.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.bdMap = Utils.findRequiredViewAsType(source, R.id.bd_map, "field 'bdMap'", LinearLayout.class);
    target.ll_guild = Utils.findRequiredViewAsType(source, R.id.ll_guild, "field 'll_guild'", LinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.rlPhotoBottom = Utils.findRequiredViewAsType(source, R.id.rl_photo_bottom, "field 'rlPhotoBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ViewPagerPhotoDetailActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second call reaches this check and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrent = null;
    target.tvTeach = null;
    target.tv_video = null;
    target.topRl = null;
    target.vpPhotoView = null;
    target.tvName = null;
    target.bdMap = null;
    target.ll_guild = null;
    target.tvDistance = null;
    target.ivLike = null;
    target.ivBack = null;
    target.iv_screen = null;
    target.tvLike = null;
    target.llLike = null;
    target.ll_share = null;
    target.rlPhotoBottom = null;
  }
}
