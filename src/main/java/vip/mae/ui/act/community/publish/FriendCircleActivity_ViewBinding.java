/*
 * Binds the activity's view fields by id and routes clicks on six views to onViewClicked, which
 * switches on the clicked view's id. The constructor runs the lookups in one pass, and unbind
 * undoes every step. Once unbind has run, a second call throws, because target is null.
 */
package vip.mae.ui.act.community.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vip.mae.R;

public class FriendCircleActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value means the bindings have already been cleared.
     */
    private FriendCircleActivity target;

    /**
     * These keep the clickable views so that unbind can remove their listeners later.
     */
    private View publishClick;
    private View closeClick;
    private View locationLayoutClick;
    private View locationClick;
    private View publicClick;
    private View onlyMeClick;

    public FriendCircleActivity_ViewBinding(FriendCircleActivity target) {
        // Searches the window's decor view, so the layout must already be set, as onCreate does
        // with setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public FriendCircleActivity_ViewBinding(FriendCircleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the description
        // string goes into that error message.
        view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
        target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
        publishClick = view;
        // ButterKnife's debouncing listener drops rapid repeated clicks, so one tap does not start
        // the publish flow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click binding are found and cast in a single call.
        target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
        target.rlvPhoto = Utils.findRequiredViewAsType(source, R.id.rlv_photo, "field 'rlvPhoto'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
        target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        locationClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cbPublic = Utils.findRequiredViewAsType(source, R.id.cb_public, "field 'cbPublic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_public, "field 'llPublic' and method 'onViewClicked'");
        target.llPublic = Utils.castView(view, R.id.ll_public, "field 'llPublic'", LinearLayout.class);
        publicClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cbMe = Utils.findRequiredViewAsType(source, R.id.cb_me, "field 'cbMe'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_only_me, "field 'llOnlyMe' and method 'onViewClicked'");
        target.llOnlyMe = Utils.castView(view, R.id.ll_only_me, "field 'llOnlyMe'", LinearLayout.class);
        onlyMeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ll_location and tv_location both reach the same case in onViewClicked, which opens the
        // place picker.
        view = Utils.findRequiredView(source, R.id.ll_location, "field 'll_location' and method 'onViewClicked'");
        target.ll_location = Utils.castView(view, R.id.ll_location, "field 'll_location'", LinearLayout.class);
        locationLayoutClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the activity's fields can still
        // be nulled after the field is gone.
        FriendCircleActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields releases the activity's references to the views.
        target.tvPublish = null;
        target.etText = null;
        target.rlvPhoto = null;
        target.tvLocation = null;
        target.cbPublic = null;
        target.ivClose = null;
        target.llPublic = null;
        target.cbMe = null;
        target.llOnlyMe = null;
        target.ll_location = null;

        // Removing each listener drops the view's reference to the anonymous listener, which holds
        // target.
        publishClick.setOnClickListener(null);
        publishClick = null;
        locationLayoutClick.setOnClickListener(null);
        locationLayoutClick = null;
        locationClick.setOnClickListener(null);
        locationClick = null;
        closeClick.setOnClickListener(null);
        closeClick = null;
        publicClick.setOnClickListener(null);
        publicClick = null;
        onlyMeClick.setOnClickListener(null);
        onlyMeClick = null;
    }
}
