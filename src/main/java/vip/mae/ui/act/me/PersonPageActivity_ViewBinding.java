/*
 * Binds PersonPageActivity's view fields to views found by id under a source view, and sends
 * clicks on six of them (avatar, dynamics text, album row, follow row, back and settings icons) to
 * the activity's one onViewClicked handler. The constructor looks up every view, stores it on the
 * target and keeps its own references to the clickable ones. unbind later nulls the target's
 * fields and removes those listeners. A binding can be unbound only once; after that it holds no
 * reference to the activity.
 */
package vip.mae.ui.act.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alexvasilkov.gestures.views.GestureImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import vip.mae.R;

public class PersonPageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private PersonPageActivity target;

  /**
   * Clickable views are kept here as well so unbind can remove their listeners; nulling the
   * target's fields alone would leave those listeners attached.
   */
  private View civImgView;

  private View tvDynView;

  private View llAlbumView;

  private View llFollowView;

  private View ivBackView;

  private View ivSetView;

  public PersonPageActivity_ViewBinding(PersonPageActivity target) {
    // Searches from the window's decor view, so any id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public PersonPageActivity_ViewBinding(final PersonPageActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception carrying this description if the id is missing from the layout, so a
    // renamed id fails at bind time instead of later as a null field.
    view = Utils.findRequiredView(source, R.id.civ_img, "field 'civImg' and method 'onViewClicked'");
    target.civImg = Utils.castView(view, R.id.civ_img, "field 'civImg'", CircleImageView.class);
    civImgView = view;
    // The anonymous listener captures the target activity, which is why unbind must clear it; the
    // debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same handler and pass the clicked view, which is what
        // the handler receives to tell them apart.
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvFollowing = Utils.findRequiredViewAsType(source, R.id.tv_following, "field 'tvFollowing'", TextView.class);
    target.tvFollowed = Utils.findRequiredViewAsType(source, R.id.tv_followed, "field 'tvFollowed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dyn, "field 'tvDyn' and method 'onViewClicked'");
    target.tvDyn = Utils.castView(view, R.id.tv_dyn, "field 'tvDyn'", TextView.class);
    tvDynView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_album, "field 'llAlbum' and method 'onViewClicked'");
    target.llAlbum = Utils.castView(view, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
    llAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_follow, "field 'llFollow' and method 'onViewClicked'");
    target.llFollow = Utils.castView(view, R.id.ll_follow, "field 'llFollow'", LinearLayout.class);
    llFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_person, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet' and method 'onViewClicked'");
    target.ivSet = Utils.castView(view, R.id.iv_set, "field 'ivSet'", ImageView.class);
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up as a plain View with no cast, so any view type at this id is accepted.
    target.fullBackground = Utils.findRequiredView(source, R.id.single_image_back, "field 'fullBackground'");
    target.fullImage = Utils.findRequiredViewAsType(source, R.id.single_image_full, "field 'fullImage'", GestureImageView.class);
  }

  @Override
  public void unbind() {
    PersonPageActivity target = this.target;
    // A second unbind call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call is caught by the check above.
    this.target = null;

    target.civImg = null;
    target.tvName = null;
    target.iv_vip = null;
    target.ivSex = null;
    target.tvRemark = null;
    target.tvFollowing = null;
    target.tvFollowed = null;
    target.tvDyn = null;
    target.tvAlbum = null;
    target.llAlbum = null;
    target.llFollow = null;
    target.viewPager = null;
    target.ivBack = null;
    target.ivSet = null;
    target.fullBackground = null;
    target.fullImage = null;

    // Removing each listener breaks the reference from the view back to the activity through the
    // captured target.
    civImgView.setOnClickListener(null);
    civImgView = null;
    tvDynView.setOnClickListener(null);
    tvDynView = null;
    llAlbumView.setOnClickListener(null);
    llAlbumView = null;
    llFollowView.setOnClickListener(null);
    llFollowView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
  }
}
