/*
 * Binds WantLearnActivity's RecyclerView and refresh-layout fields from a root view, by default
 * the window's decor view, and clears them in unbind. A missing id makes the Utils lookup throw.
 */
package vip.mae.ui.act.me.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.mae.R;

public class WantLearnActivity_ViewBinding implements Unbinder {
  private WantLearnActivity target;

  public WantLearnActivity_ViewBinding(WantLearnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WantLearnActivity_ViewBinding(WantLearnActivity target, View source) {
    this.target = target;

    target.rlvWant = Utils.findRequiredViewAsType(source, R.id.rlv_want, "field 'rlvWant'", RecyclerView.class);
    target.srlWant = Utils.findRequiredViewAsType(source, R.id.srl_want, "field 'srlWant'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WantLearnActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlvWant = null;
    target.srlWant = null;
  }
}
