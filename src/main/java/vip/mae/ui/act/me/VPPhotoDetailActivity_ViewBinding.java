/*
 * Looks up each view of VPPhotoDetailActivity by id in a source view and assigns it, cast to the
 * field's type, to the matching field; unbind sets those fields to null again. The one-argument
 * constructor uses the activity window's decor view as the source, so it must run after
 * setContentView. A view that is missing or of the wrong type fails at bind time, with an error
 * naming the field.
 */
package vip.mae.ui.act.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.mae.R;

public class VPPhotoDetailActivity_ViewBinding implements Unbinder {
  private VPPhotoDetailActivity target;

  public VPPhotoDetailActivity_ViewBinding(VPPhotoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VPPhotoDetailActivity_ViewBinding(VPPhotoDetailActivity target, View source) {
    this.target = target;

    target.vpPhotoView = Utils.findRequiredViewAsType(source, R.id.vp_photo_view, "field 'vpPhotoView'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'tvExp'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.llExp = Utils.findRequiredViewAsType(source, R.id.ll_exp, "field 'llExp'", LinearLayout.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvComNum = Utils.findRequiredViewAsType(source, R.id.tv_com_num, "field 'tvComNum'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.llPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
    target.tvPicMsg = Utils.findRequiredViewAsType(source, R.id.tv_pic_msg, "field 'tvPicMsg'", TextView.class);
    target.llBottomPic = Utils.findRequiredViewAsType(source, R.id.ll_bottom_pic, "field 'llBottomPic'", LinearLayout.class);
    target.allMsg = Utils.findRequiredViewAsType(source, R.id.all_msg, "field 'allMsg'", TextView.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rl_msg, "field 'rlMsg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    VPPhotoDetailActivity target = this.target;
    // The target is set to null on the first unbind, so a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPhotoView = null;
    target.ivBack = null;
    target.tvCurrent = null;
    target.topRl = null;
    target.tvExp = null;
    target.ivArrow = null;
    target.llExp = null;
    target.ivShare = null;
    target.tvComNum = null;
    target.llComment = null;
    target.ivPraise = null;
    target.tvPraise = null;
    target.llPraise = null;
    target.tvPicMsg = null;
    target.llBottomPic = null;
    target.allMsg = null;
    target.llButton = null;
    target.rlMsg = null;
  }
}
