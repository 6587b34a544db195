/*
 * Binds the activity's views by id into its fields, and routes clicks on the close, publish, cover
 * and add-photo views to its onViewClicked. The constructor looks up each required view, casts it
 * into the target field, keeps the four clickable views, and attaches debouncing listeners. unbind
 * reverses all of this and can succeed only once.
 */
package vip.mae.ui.act.community.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.mae.R;

public class EditArticalActivity_ViewBinding implements Unbinder {
  private EditArticalActivity target;
  
  private View ivCloseView;
  private View tvPublishView;
  private View rlSelectView;
  private View addPhotoView;
  
  /**
   * Uses the window's decor view as the root for the lookups.
   */
  public EditArticalActivity_ViewBinding(EditArticalActivity target) {
    this(target, target.getWindow().getDecorView());
  }
  
  public EditArticalActivity_ViewBinding(
      final EditArticalActivity target, View source) {
    this.target = target;
    
    View view;
    // The description string names the field and method for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // A debouncing listener suppresses rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and type-checked in one step.
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_select, "field 'rlSelect' and method 'onViewClicked'");
    target.rlSelect = Utils.castView(view, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    rlSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.rlvRich = Utils.findRequiredViewAsType(source, R.id.rlv_rich, "field 'rlvRich'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_photo, "field 'addPhoto' and method 'onViewClicked'");
    target.addPhoto = Utils.castView(view, R.id.add_photo, "field 'addPhoto'", ImageView.class);
    addPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
  
  @Override
  public void unbind() {
    // target is cleared before anything else, so a second call throws instead of clearing twice.
    EditArticalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.ivClose = null;
    target.tvPublish = null;
    target.tvCover = null;
    target.ivCover = null;
    target.rlSelect = null;
    target.etTitle = null;
    target.rlvRich = null;
    target.addPhoto = null;
    
    // Listeners are detached before the stored view references are dropped.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    rlSelectView.setOnClickListener(null);
    rlSelectView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
  }
}
