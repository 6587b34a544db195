/*
 * Binds RichEditActivity's four annotated view fields by looking each view up by id in a source
 * view, which is the window's decor view when only the activity is given. unbind clears the fields
 * and throws if it is called a second time.
 */
package vip.mae.ui.act.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vip.mae.R;

public class RichEditActivity_ViewBinding implements Unbinder {
  private RichEditActivity target;

  public RichEditActivity_ViewBinding(RichEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RichEditActivity_ViewBinding(RichEditActivity target, View source) {
    this.target = target;

    // The lookup fails with an exception if the view is missing or has the wrong type.
    target.etNewTitle = Utils.findRequiredViewAsType(source, R.id.et_new_title, "field 'etNewTitle'", TextView.class);
    target.rlvRich = Utils.findRequiredViewAsType(source, R.id.rlv_rich, "field 'rlvRich'", RecyclerView.class);
    target.addPhoto = Utils.findRequiredViewAsType(source, R.id.add_photo, "field 'addPhoto'", ImageView.class);
    target.saveEdit = Utils.findRequiredViewAsType(source, R.id.save_edit, "field 'saveEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    RichEditActivity target = this.target;
    // The target is cleared on the first unbind, which makes a repeated call detectable here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewTitle = null;
    target.rlvRich = null;
    target.addPhoto = null;
    target.saveEdit = null;
  }
}
