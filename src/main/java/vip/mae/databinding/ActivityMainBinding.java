/*
 * Exposes the views of the activity_main layout, plus two bindable variables, as one typed binding
 * object: a SelectBottom holding the chosen tab and a MainActivity.BottomClickListener. Callers
 * get an instance from one of the static inflate or bind factories, all of which route through
 * ViewDataBinding with R.layout.activity_main. The concrete subclass fills the view fields through
 * the constructor and implements the two setters. The getters only return what the last setter
 * call stored, so they stay null until a setter runs.
 */
package vip.mae.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.ielse.imagewatcher.ImageWatcher;

import vip.mae.R;
import vip.mae.entity.SelectBottom;
import vip.mae.ui.MainActivity;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btn1;

  @NonNull
  public final ImageView btn2;

  @NonNull
  public final ImageView btn3;

  @NonNull
  public final ImageView btn4;

  @NonNull
  public final ImageView btn5;

  @NonNull
  public final RelativeLayout dim;

  @NonNull
  public final FrameLayout dims;

  @NonNull
  public final RelativeLayout drawerLayout;

  @NonNull
  public final FrameLayout flChange;

  @NonNull
  public final LinearLayout mainBottom;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final RelativeLayout rl4;

  @NonNull
  public final RelativeLayout rl5;

  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final RelativeLayout rlMyGuild;

  @NonNull
  public final RelativeLayout rlNearGuild;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvUnread;

  @NonNull
  public final ImageWatcher vImageWatcher;

  /**
   * Tab selection read by the subclass when it rebinds; null is allowed and is treated there as
   * tab 0.
   */
  @Bindable
  protected SelectBottom mIndex;

  /**
   * Receives the tab number of each click; the subclass reads it afresh on every click, so
   * replacing it needs no rebind.
   */
  @Bindable
  protected MainActivity.BottomClickListener mSelect;

  /**
   * Each view argument is stored as given in a final field, so the subclass must pass non-null
   * views to keep the NonNull annotations true; _localFieldCount is the number of observable
   * fields the binding tracks.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btn1, ImageView btn2, ImageView btn3, ImageView btn4, ImageView btn5,
      RelativeLayout dim, FrameLayout dims, RelativeLayout drawerLayout, FrameLayout flChange,
      LinearLayout mainBottom, RelativeLayout rl1, RelativeLayout rl2, RelativeLayout rl3,
      RelativeLayout rl4, RelativeLayout rl5, RelativeLayout rlMain, RelativeLayout rlMyGuild,
      RelativeLayout rlNearGuild, TextView tv1, TextView tv2, TextView tv4, TextView tv5,
      TextView tvUnread, ImageWatcher vImageWatcher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.dim = dim;
    this.dims = dims;
    this.drawerLayout = drawerLayout;
    this.flChange = flChange;
    this.mainBottom = mainBottom;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rl4 = rl4;
    this.rl5 = rl5;
    this.rlMain = rlMain;
    this.rlMyGuild = rlMyGuild;
    this.rlNearGuild = rlNearGuild;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tvUnread = tvUnread;
    this.vImageWatcher = vImageWatcher;
  }

  /**
   * Abstract so the subclass can mark the tab icons dirty and schedule a rebind after storing the
   * value.
   */
  public abstract void setIndex(@Nullable SelectBottom Index);

  @Nullable
  public SelectBottom getIndex() {
    return mIndex;
  }

  public abstract void setSelect(@Nullable MainActivity.BottomClickListener Select);

  @Nullable
  public MainActivity.BottomClickListener getSelect() {
    return mSelect;
  }

  /**
   * Uses the app-wide default binding component; attachToRoot decides whether the inflated tree is
   * added to root, as with LayoutInflater.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must place the returned root view
    // itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view tree; the cast assumes the view was built from
    // R.layout.activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
