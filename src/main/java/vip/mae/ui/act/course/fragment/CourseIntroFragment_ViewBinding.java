/*
 * Connects the fragment's annotated view fields to views in the inflated layout, and clears them
 * again. The constructor looks up each id inside the source view and assigns the cast result to
 * the matching field. unbind nulls the same thirteen fields and drops the fragment reference, so
 * it can succeed only once.
 */
package vip.mae.ui.act.course.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.mae.R;

public class CourseIntroFragment_ViewBinding implements Unbinder {
  private CourseIntroFragment target;

  public CourseIntroFragment_ViewBinding(CourseIntroFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field description goes into that error message.
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'courseTitle'", TextView.class);
    target.originalTv = Utils.findRequiredViewAsType(source, R.id.original_tv, "field 'originalTv'", TextView.class);
    target.clickNum = Utils.findRequiredViewAsType(source, R.id.click_num, "field 'clickNum'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.forpeople = Utils.findRequiredViewAsType(source, R.id.forpeople, "field 'forpeople'", TextView.class);
    target.detailedRemark = Utils.findRequiredViewAsType(source, R.id.detailed_remark, "field 'detailedRemark'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.llFreePrice = Utils.findRequiredViewAsType(source, R.id.ll_free_price, "field 'llFreePrice'", LinearLayout.class);
    target.tvFreeType = Utils.findRequiredViewAsType(source, R.id.tv_free_type, "field 'tvFreeType'", TextView.class);
    target.tv_e_price = Utils.findRequiredViewAsType(source, R.id.tv_e_price, "field 'tv_e_price'", TextView.class);
    target.ivTe = Utils.findRequiredViewAsType(source, R.id.iv_te, "field 'ivTe'", ImageView.class);
    target.ll_white = Utils.findRequiredViewAsType(source, R.id.ll_white, "field 'll_white'", LinearLayout.class);
    target.rlv_qa = Utils.findRequiredViewAsType(source, R.id.rlv_qa, "field 'rlv_qa'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseIntroFragment target = this.target;
    // A second call finds target already null and throws. This makes the binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above fires even if a later line here were
    // to throw.
    this.target = null;

    // After these assignments the fragment sees null views. Its response callback uses that null
    // to skip updates once the view is destroyed.
    target.courseTitle = null;
    target.originalTv = null;
    target.clickNum = null;
    target.price = null;
    target.forpeople = null;
    target.detailedRemark = null;
    target.llPrice = null;
    target.llFreePrice = null;
    target.tvFreeType = null;
    target.tv_e_price = null;
    target.ivTe = null;
    target.ll_white = null;
    target.rlv_qa = null;
  }
}
