package vip.mae.ui.act.me.fragment;

import com.alexvasilkov.gestures.views.interfaces.GestureView;

/**
 * Simple interface to provide GestureView settings
 */
public interface SettingsController {
  /**
   * Called on each image view every time PagerAdapter binds a page.
   */
  void apply(GestureView view);
}
