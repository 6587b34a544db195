/*
 * ButterKnife view binding for ChangeCheckCodeActivity. The code field, send label, phone label
 * and send card are looked up by id under the given root, or under the window's decor view, and
 * stored on the activity. unbind sets them back to null.
 */
package vip.mae.ui.act.me.setting;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkb.vcedittext.VerificationCodeEditText;

import vip.mae.R;

public class ChangeCheckCodeActivity_ViewBinding implements Unbinder {
  private ChangeCheckCodeActivity target;

  public ChangeCheckCodeActivity_ViewBinding(ChangeCheckCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeCheckCodeActivity_ViewBinding(ChangeCheckCodeActivity target, View source) {
    this.target = target;

    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", VerificationCodeEditText.class);
    target.sendCode = Utils.findRequiredViewAsType(source, R.id.send_code, "field 'sendCode'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.cardSend = Utils.findRequiredViewAsType(source, R.id.card_send, "field 'cardSend'", CardView.class);
  }

  @Override
  public void unbind() {
    ChangeCheckCodeActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.sendCode = null;
    target.tv_phone = null;
    target.cardSend = null;
  }
}
