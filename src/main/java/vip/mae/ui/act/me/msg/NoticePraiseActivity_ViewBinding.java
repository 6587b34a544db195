/*
 * Binds the two views of NoticePraiseActivity by id and clears them again. The one-argument
 * constructor searches the activity's decor view, while the two-argument form takes any root view.
 * unbind nulls both view fields and its own target. A second call to unbind throws
 * IllegalStateException.
 */
package vip.mae.ui.act.me.msg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.mae.R;

public class NoticePraiseActivity_ViewBinding implements Unbinder {
  private NoticePraiseActivity target;

  @UiThread
  public NoticePraiseActivity_ViewBinding(NoticePraiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticePraiseActivity_ViewBinding(NoticePraiseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has another type, so a
    // layout without these ids fails at bind time.
    target.rlvNotice = Utils.findRequiredViewAsType(source, R.id.rlv_notice, "field 'rlvNotice'", RecyclerView.class);
    target.srlNotice = Utils.findRequiredViewAsType(source, R.id.srl_notice, "field 'srlNotice'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticePraiseActivity target = this.target;
    // The target is cleared after the first unbind, which makes a repeated call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvNotice = null;
    target.srlNotice = null;
  }
}
