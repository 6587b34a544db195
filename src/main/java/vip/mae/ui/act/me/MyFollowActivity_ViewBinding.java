/*
 * Connects MyFollowActivity's @BindView fields to their views. It looks each view up by id under a
 * root view and casts it to the field's type, then clears those fields again in unbind.
 */
package vip.mae.ui.act.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.mae.R;

public class MyFollowActivity_ViewBinding implements Unbinder {
  private MyFollowActivity target;

  @UiThread
  public MyFollowActivity_ViewBinding(MyFollowActivity target) {
    // Without an explicit root, the window's decor view is used, so the lookup covers the whole
    // content set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFollowActivity_ViewBinding(MyFollowActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.rlvFollowing = Utils.findRequiredViewAsType(source, R.id.rlv_following, "field 'rlvFollowing'", RecyclerView.class);
    target.srlFollowing = Utils.findRequiredViewAsType(source, R.id.srl_following, "field 'srlFollowing'", SmartRefreshLayout.class);
    target.ivNull = Utils.findRequiredViewAsType(source, R.id.iv_null, "field 'ivNull'", ImageView.class);
    target.tvNullTitle = Utils.findRequiredViewAsType(source, R.id.tv_null_title, "field 'tvNullTitle'", TextView.class);
    target.tvNullMsg = Utils.findRequiredViewAsType(source, R.id.tv_null_msg, "field 'tvNullMsg'", TextView.class);
    target.tvNullBtn = Utils.findRequiredViewAsType(source, R.id.tv_null_btn, "field 'tvNullBtn'", TextView.class);
    target.llNull = Utils.findRequiredViewAsType(source, R.id.ll_null, "field 'llNull'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFollowActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.rlvFollowing = null;
    target.srlFollowing = null;
    target.ivNull = null;
    target.tvNullTitle = null;
    target.tvNullMsg = null;
    target.tvNullBtn = null;
    target.llNull = null;
  }
}
