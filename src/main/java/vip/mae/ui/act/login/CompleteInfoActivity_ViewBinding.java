/*
 * Connects CompleteInfoActivity's fields to views in its layout and sends clicks on four of them
 * to onViewClicked. The constructor looks up each required view by id under a root view, casts it
 * and assigns it to the matching field. For the clickable views it also keeps the view so the
 * listener can be removed later. unbind reverses this: it clears the fields, detaches the
 * listeners, and may run only once.
 */
package vip.mae.ui.act.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import vip.mae.R;

public class CompleteInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; its being null is what marks the bindings as
   * already released.
   */
  private CompleteInfoActivity target;

  private View tvOverView;

  private View civImgView;

  private View ivBoyView;

  private View ivGirlView;

  @UiThread
  public CompleteInfoActivity_ViewBinding(CompleteInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInfoActivity_ViewBinding(final CompleteInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing or the view has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_over, "field 'tvOver' and method 'onViewClicked'");
    target.tvOver = Utils.castView(view, R.id.tv_over, "field 'tvOver'", TextView.class);
    tvOverView = view;
    // A debouncing listener ignores further clicks until it re-enables, so a quick double tap on
    // finish reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_img, "field 'civImg' and method 'onViewClicked'");
    target.civImg = Utils.castView(view, R.id.civ_img, "field 'civImg'", CircleImageView.class);
    civImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no click handler, so only the field is set and no view reference is kept for
    // unbind.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvHasName = Utils.findRequiredViewAsType(source, R.id.tv_has_name, "field 'tvHasName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_boy, "field 'ivBoy' and method 'onViewClicked'");
    target.ivBoy = Utils.castView(view, R.id.iv_boy, "field 'ivBoy'", ImageView.class);
    ivBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_girl, "field 'ivGirl' and method 'onViewClicked'");
    target.ivGirl = Utils.castView(view, R.id.iv_girl, "field 'ivGirl'", ImageView.class);
    ivGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBoy = Utils.findRequiredViewAsType(source, R.id.tv_boy, "field 'tvBoy'", TextView.class);
    target.tvGirl = Utils.findRequiredViewAsType(source, R.id.tv_girl, "field 'tvGirl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteInfoActivity target = this.target;
    // A second unbind throws, because the first one nulls target right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOver = null;
    target.civImg = null;
    target.etName = null;
    target.tvHasName = null;
    target.ivBoy = null;
    target.ivGirl = null;
    target.tvBoy = null;
    target.tvGirl = null;

    // Removing the listeners drops their references to the activity, so the views no longer hold
    // it after unbind.
    tvOverView.setOnClickListener(null);
    tvOverView = null;
    civImgView.setOnClickListener(null);
    civImgView = null;
    ivBoyView.setOnClickListener(null);
    ivBoyView = null;
    ivGirlView.setOnClickListener(null);
    ivGirlView = null;
  }
}
