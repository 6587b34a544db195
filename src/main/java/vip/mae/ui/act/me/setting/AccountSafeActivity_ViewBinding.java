/*
 * ButterKnife view binding for AccountSafeActivity. The constructor looks up the six TextViews by
 * id under the given root, or under the window's decor view when no root is given, and stores them
 * in the activity's fields. unbind clears those fields.
 */
package vip.mae.ui.act.me.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.mae.R;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSafeActivity_ViewBinding(AccountSafeActivity target, View source) {
    this.target = target;

    // Each lookup is a required one, so a layout that lacks an id or holds another view type fails
    // here rather than leaving a null field.
    target.tvChangePhone = Utils.findRequiredViewAsType(source, R.id.tv_change_phone, "field 'tvChangePhone'", TextView.class);
    target.bindWx = Utils.findRequiredViewAsType(source, R.id.bind_wx, "field 'bindWx'", TextView.class);
    target.bindSina = Utils.findRequiredViewAsType(source, R.id.bind_sina, "field 'bindSina'", TextView.class);
    target.bindQq = Utils.findRequiredViewAsType(source, R.id.bind_qq, "field 'bindQq'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_change_zx = Utils.findRequiredViewAsType(source, R.id.tv_change_zx, "field 'tv_change_zx'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountSafeActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangePhone = null;
    target.bindWx = null;
    target.bindSina = null;
    target.bindQq = null;
    target.tv_phone = null;
    target.tv_change_zx = null;
  }
}
