/*
 * Binds MyStudyActivity's four annotated view fields from a root view and routes jump_shop clicks
 * to onViewClicked; unbind undoes all of it. The one-argument constructor uses the window's decor
 * view as the root. A missing id makes the Utils lookup throw, with the field description given
 * here.
 */
package vip.mae.ui.act.me.study;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.mae.R;

public class MyStudyActivity_ViewBinding implements Unbinder {
  private MyStudyActivity target;

  /**
   * Holds the jump_shop view so unbind can detach its click listener.
   */
  private View view7f09034d;

  public MyStudyActivity_ViewBinding(MyStudyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyStudyActivity_ViewBinding(final MyStudyActivity target, View source) {
    this.target = target;

    View view;
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.jump_shop, "field 'jump_shop' and method 'onViewClicked'");
    target.jump_shop = Utils.castView(view, R.id.jump_shop, "field 'jump_shop'", TextView.class);
    view7f09034d = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlvLearning = Utils.findRequiredViewAsType(source, R.id.rlv_learning, "field 'rlvLearning'", RecyclerView.class);
    target.srlLearn = Utils.findRequiredViewAsType(source, R.id.srl_learn, "field 'srlLearn'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyStudyActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_empty = null;
    target.jump_shop = null;
    target.rlvLearning = null;
    target.srlLearn = null;

    view7f09034d.setOnClickListener(null);
    view7f09034d = null;
  }
}
