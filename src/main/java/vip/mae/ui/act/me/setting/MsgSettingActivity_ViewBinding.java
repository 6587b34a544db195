/*
 * Wires the message-settings screen's layout into MsgSettingActivity. Each of the five switches is
 * looked up and stored in its field. Each of the five rows is stored and given a click listener
 * that forwards to onViewClicked. The row views are also kept in this object's own fields so
 * unbind can detach their listeners later; unbind nulls every field in the activity and then
 * removes and drops each row listener.
 */
package vip.mae.ui.act.me.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.mae.R;

/**
 * 消息设置
 */

public class MsgSettingActivity_ViewBinding implements Unbinder {
  private MsgSettingActivity target;

  /**
   * Each of these holds one row view that received a click listener, kept only so unbind can
   * remove it.
   */
  private View view2131297168;
  private View view2131297196;
  private View view2131297270;
  private View view2131297245;
  private View view2131297301;

  @UiThread
  public MsgSettingActivity_ViewBinding(MsgSettingActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgSettingActivity_ViewBinding(final MsgSettingActivity target, View source) {
    this.target = target;

    // One local is reused for every row: each row is found, cast, saved and given its listener
    // before the next lookup overwrites it.
    View view;
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", Switch.class);
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onViewClicked'");
    target.llComment = Utils.castView(view, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    view2131297168 = view;
    // The debouncing listener ignores a tap that arrives while a previous one is still being
    // handled, then passes the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFans = Utils.findRequiredViewAsType(source, R.id.iv_fans, "field 'ivFans'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    view2131297196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_praise, "field 'llPraise' and method 'onViewClicked'");
    target.llPraise = Utils.castView(view, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
    view2131297270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'ivMsg'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'llMsg' and method 'onViewClicked'");
    target.llMsg = Utils.castView(view, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
    view2131297245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSystem = Utils.findRequiredViewAsType(source, R.id.iv_system, "field 'ivSystem'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_system, "field 'llSystem' and method 'onViewClicked'");
    target.llSystem = Utils.castView(view, R.id.ll_system, "field 'llSystem'", LinearLayout.class);
    view2131297301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSettingActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivComment = null;
    target.llComment = null;
    target.ivFans = null;
    target.llFans = null;
    target.ivPraise = null;
    target.llPraise = null;
    target.ivMsg = null;
    target.llMsg = null;
    target.ivSystem = null;
    target.llSystem = null;

    // Each anonymous listener captures target, so removing them cuts the views' references back to
    // the activity.
    view2131297168.setOnClickListener(null);
    view2131297168 = null;
    view2131297196.setOnClickListener(null);
    view2131297196 = null;
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
    view2131297245.setOnClickListener(null);
    view2131297245 = null;
    view2131297301.setOnClickListener(null);
    view2131297301 = null;
  }
}
