/*
 * Connects LoginActivity's fields to the views in its layout and sends taps on eight views to its
 * onViewClicked; unbind undoes all of this. The constructor looks up each view by id under the
 * given root and stores it on the activity, so the layout must contain every id or construction
 * fails. Views with tap handlers are also kept here so unbind can remove their listeners. etPhone,
 * sendCode, llThird and cb_select are stored without a listener.
 */
package vip.mae.ui.act.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.mae.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null marks the bindings as already cleared.
   */
  private LoginActivity target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View viewWx;
  private View viewQq;
  private View viewSina;
  private View viewCardSend;
  private View viewPrivacy;
  private View viewUser;
  private View viewClose;
  private View viewClear;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run, as it does
   * in LoginActivity.onCreate.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.sendCode = Utils.findRequiredViewAsType(source, R.id.send_code, "field 'sendCode'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
    target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    viewWx = view;
    // The debouncing listener ignores further clicks until the first has been dispatched, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onViewClicked'");
    target.ivQq = Utils.castView(view, R.id.iv_qq, "field 'ivQq'", ImageView.class);
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sina, "field 'ivSina' and method 'onViewClicked'");
    target.ivSina = Utils.castView(view, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    viewSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llThird = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    // card_send is both stored and wired, so the activity can change its background and also
    // receive its taps.
    view = Utils.findRequiredView(source, R.id.card_send, "field 'cardSend' and method 'onViewClicked'");
    target.cardSend = Utils.castView(view, R.id.card_send, "field 'cardSend'", RelativeLayout.class);
    viewCardSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "field 'tv_privacy' and method 'onViewClicked'");
    target.tv_privacy = Utils.castView(view, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user, "field 'tv_user' and method 'onViewClicked'");
    target.tv_user = Utils.castView(view, R.id.tv_user, "field 'tv_user'", TextView.class);
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewClicked'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onViewClicked'");
    target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // cb_select is only stored here; the activity sets its checked listener itself in initView.
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the views be released with the activity; any code that reads
    // them afterwards gets null.
    target.etPhone = null;
    target.sendCode = null;
    target.ivWx = null;
    target.ivQq = null;
    target.ivSina = null;
    target.llThird = null;
    target.cardSend = null;
    target.tv_privacy = null;
    target.tv_user = null;
    target.iv_close = null;
    target.iv_clear = null;
    target.cb_select = null;

    // Removing the listeners means a view that is still held can no longer call back into the
    // released activity.
    viewWx.setOnClickListener(null);
    viewWx = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
    viewSina.setOnClickListener(null);
    viewSina = null;
    viewCardSend.setOnClickListener(null);
    viewCardSend = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
