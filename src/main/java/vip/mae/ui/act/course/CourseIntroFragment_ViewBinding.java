/*
 * Connects CourseIntroFragment's view fields to the inflated layout and later releases them. The
 * constructor looks up each id in the given view and stores the result, cast to the declared
 * widget type, in the matching fragment field. unbind then sets every one of those fields back to
 * null.
 */
package vip.mae.ui.act.course;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.mae.R;

public class CourseIntroFragment_ViewBinding implements Unbinder {
  private CourseIntroFragment target;
  @UiThread
  public CourseIntroFragment_ViewBinding(CourseIntroFragment target, View view) {
    this.target = target;
    // Each lookup is required: a missing id or a view of another type makes the lookup fail, and
    // the quoted field name identifies which binding broke.
    target.courseTitle = Utils.findRequiredViewAsType(view, R.id.course_title, "field 'courseTitle'", TextView.class);
    target.originalTv = Utils.findRequiredViewAsType(view, R.id.original_tv, "field 'originalTv'", TextView.class);
    target.clickNum = Utils.findRequiredViewAsType(view, R.id.click_num, "field 'clickNum'", TextView.class);
    target.price = Utils.findRequiredViewAsType(view, R.id.price, "field 'price'", TextView.class);
    target.forpeople = Utils.findRequiredViewAsType(view, R.id.forpeople, "field 'forpeople'", TextView.class);
     target.detailedRemark = Utils.findRequiredViewAsType(view, R.id.detailed_remark, "field 'detailedRemark'", TextView.class);
    target.llPrice = Utils.findRequiredViewAsType(view, R.id.ll_price, "field 'llPrice'", LinearLayout.class);
    target.llFreePrice = Utils.findRequiredViewAsType(view, R.id.ll_free_price, "field 'llFreePrice'", LinearLayout.class);
    target.tvFreeType = Utils.findRequiredViewAsType(view, R.id.tv_free_type, "field 'tvFreeType'", TextView.class);
    target.ivTe = Utils.findRequiredViewAsType(view, R.id.iv_te, "field 'ivTe'", ImageView.class);
    target.ll_white = Utils.findRequiredViewAsType(view, R.id.ll_white, "field 'll_white'", LinearLayout.class);
  }
  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields means a second unbind on this instance throws "Bindings
    // already cleared." instead of running again.
    CourseIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.courseTitle = null;
    target.originalTv = null;
    target.clickNum = null;
    target.price = null;
    target.forpeople = null;
     target.detailedRemark = null;
    target.llPrice = null;
    target.llFreePrice = null;
    target.tvFreeType = null;
    target.ivTe = null;
    target.ll_white = null;
  }
}
