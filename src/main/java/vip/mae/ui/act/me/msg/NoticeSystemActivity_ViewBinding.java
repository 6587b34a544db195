/*
 * Binds the two views of NoticeSystemActivity by id and clears them again. The one-argument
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

public class NoticeSystemActivity_ViewBinding implements Unbinder {
  private NoticeSystemActivity target;

  @UiThread
  public NoticeSystemActivity_ViewBinding(NoticeSystemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeSystemActivity_ViewBinding(NoticeSystemActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, so the layout must contain both
    // ids.
    target.rlvNotice = Utils.findRequiredViewAsType(source, R.id.rlv_notice, "field 'rlvNotice'", RecyclerView.class);
    target.srlNotice = Utils.findRequiredViewAsType(source, R.id.srl_notice, "field 'srlNotice'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeSystemActivity target = this.target;
    // The target is cleared on the first call, so a repeated unbind is detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvNotice = null;
    target.srlNotice = null;
  }
}
