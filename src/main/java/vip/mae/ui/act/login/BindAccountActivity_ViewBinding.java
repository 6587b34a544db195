/*
 * Binds the three views of BindAccountActivity by id, finding them in the decor view when no
 * source view is given, and assigns them to its fields. unbind clears those fields and drops the
 * reference to the activity.
 */
package vip.mae.ui.act.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.mae.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.sendCode = Utils.findRequiredViewAsType(source, R.id.send_code, "field 'sendCode'", TextView.class);
    target.cardSend = Utils.findRequiredViewAsType(source, R.id.card_send, "field 'cardSend'", CardView.class);
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.sendCode = null;
    target.cardSend = null;
  }
}
