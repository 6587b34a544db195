/*
 * Connects FeedBackActivity's annotated fields to views in its layout and sends clicks on the copy
 * and submit views to its onViewClicked; unbind reverses all of it. The one-argument constructor
 * searches the activity's decor view. Every lookup is required, so a missing id or a wrong view
 * type fails while the binding is being built. unbind may run only once per binding.
 */
package vip.mae.ui.act.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.mae.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; setting it to null there is what marks the bindings as
   * cleared.
   */
  private FeedBackActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View tvCopyView;
  private View feedSubmitView;
  public FeedBackActivity_ViewBinding(FeedBackActivity target){
    this(target,target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
      this.target = target;
      target.etFeedBack = Utils.findRequiredViewAsType(source, R.id.et_feed_back, "field 'etFeedBack'", EditText.class);
      target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
      // The view is first found as a plain View so it can carry a listener, then cast for the
      // typed field. The description string is used in the error if the lookup fails.
      View tvCopyView = Utils.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onViewClicked'");
      target.tvCopy = Utils.castView(tvCopyView, R.id.tv_copy, "field 'tvCopy'",TextView.class);
      this.tvCopyView = tvCopyView;
      // ButterKnife's debouncing listener filters rapid repeat clicks, then passes the view to
      // onViewClicked, which switches on its id.
      tvCopyView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      View feedSubmitView = Utils.findRequiredView(source, R.id.feed_submit, "field 'feedSubmit' and method 'onViewClicked'");
      target.feedSubmit = Utils.castView(feedSubmitView, R.id.feed_submit, "field 'feedSubmit'", TextView.class);
      this.feedSubmitView = feedSubmitView;
      feedSubmitView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
  }

  @Override
  public void unbind() {
      FeedBackActivity target = this.target;
      // A second call finds target already null and throws instead of clearing again.
      if (target == null)
          throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.etFeedBack = null;
      target.etPhone = null;
      target.tvNumber = null;
      target.tvCopy = null;
      target.feedSubmit = null;

      // Removing the listeners means the views no longer hold callbacks that point back to the
      // activity.
      this.tvCopyView.setOnClickListener(null);
      this.tvCopyView = null;
      this.feedSubmitView.setOnClickListener(null);
      this.feedSubmitView = null;

  }
}
