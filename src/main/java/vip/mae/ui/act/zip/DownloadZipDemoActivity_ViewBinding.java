/*
 * Binds the activity's pauseAll view so a tap calls pauseAll on the target activity, and detaches
 * that click handler on unbind.
 */
package vip.mae.ui.act.zip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.mae.R;

public class DownloadZipDemoActivity_ViewBinding implements Unbinder {
  private DownloadZipDemoActivity target;

  private View pauseAllView;

  @UiThread
  public DownloadZipDemoActivity_ViewBinding(DownloadZipDemoActivity target) {
    // Uses the window's decor view as the search root, so the button may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadZipDemoActivity_ViewBinding(final DownloadZipDemoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pauseAll, "method 'pauseAll'");
    pauseAllView = view;
    // The debouncing listener drops a repeat tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pauseAll(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadZipDemoActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    pauseAllView.setOnClickListener(null);
    pauseAllView = null;
  }
}
