/*
 * Wires SettingActivity's layout into its fields. The six rows and the logout text are each found,
 * cast, stored and given a click listener that forwards to onViewClicked. The cache-size label is
 * stored without a listener. Each clickable view is kept in a field of this object as well, so
 * unbind can detach its listener after nulling the activity's fields.
 */
package vip.mae.ui.act.me.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.mae.R;

/**
 * 设置
 */

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * One field per clickable view, holding it only until unbind removes its listener.
   */
  private View view2131297281;
  private View view2131297273;
  private View view2131297131;
  private View view2131297164;
  private View view2131298235;
  private View view2131297222;
  private View view2131297282;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Lookups start from the decor view, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view; the stored field keeps the reference once the local is
    // overwritten.
    View view;
    // A missing id throws; the message text names the field and handler that needed it.
    view = Utils.findRequiredView(source, R.id.ll_safe, "field 'llSafe' and method 'onViewClicked'");
    target.llSafe = Utils.castView(view, R.id.ll_safe, "field 'llSafe'", LinearLayout.class);
    view2131297281 = view;
    // The debouncing listener drops a tap that arrives while a previous one is still being
    // handled, so a quick double tap is not passed on twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_push, "field 'llPush' and method 'onViewClicked'");
    target.llPush = Utils.castView(view, R.id.ll_push, "field 'llPush'", LinearLayout.class);
    view2131297273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onViewClicked'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    view2131297131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info, "field 'll_info' and method 'onViewClicked'");
    target.ll_info = Utils.castView(view, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    view2131297222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sdk, "field 'll_sdk' and method 'onViewClicked'");
    target.ll_sdk = Utils.castView(view, R.id.ll_sdk, "field 'll_sdk'", LinearLayout.class);
    view2131297282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "field 'llClear' and method 'onViewClicked'");
    target.llClear = Utils.castView(view, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    view2131297164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout text gets the same forwarding; onViewClicked tells it apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    view2131298235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cache-size label is display-only, so it is looked up by type with no listener and has no
    // entry among the stored views.
    target.tvCatchSize = Utils.findRequiredViewAsType(source, R.id.tv_catch_size, "field 'tvCatchSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A repeated unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSafe = null;
    target.llPush = null;
    target.llAbout = null;
    target.ll_info = null;
    target.ll_sdk = null;
    target.llClear = null;
    target.tvLogout = null;
    target.tvCatchSize = null;

    // Every listener captured target, so detaching them ends the views' references to the
    // activity; the order of removal does not matter.
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
    view2131297273.setOnClickListener(null);
    view2131297273 = null;
    view2131297131.setOnClickListener(null);
    view2131297131 = null;
    view2131297222.setOnClickListener(null);
    view2131297222 = null;
    view2131297282.setOnClickListener(null);
    view2131297282 = null;
    view2131297164.setOnClickListener(null);
    view2131297164 = null;
    view2131298235.setOnClickListener(null);
    view2131298235 = null;
  }
}
