/*
 * Connects a HomeInfoFragment to the views of its inflated layout. The constructor looks up each
 * view by id in the given root, casts it to the declared type and stores it in the fragment's
 * field. For twenty of those views it also installs a click listener that forwards to the
 * fragment's single onViewClicked handler. Those twenty views are kept in fields of this object,
 * because unbind needs them to detach the listeners. The expected order is one constructor call,
 * then at most one unbind; a second unbind throws, and after unbind every view field the
 * constructor set on the fragment is null.
 */
package vip.mae.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import vip.mae.R;

/**
 * Implements Unbinder so the owner can release every reference taken here with one unbind call.
 */
public class HomeInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind; a null value here is what marks the
     * bindings as already cleared.
     */
    private HomeInfoFragment target;

    /**
     * There is one field per view that got a click listener, twenty in all. The plain view fields
     * set on the fragment need no entry here because they carry no listener to remove. Each of
     * these is set right after its view is bound and is cleared in unbind.
     */
    private View view7f09059c;
    private View view7f090591;
    private View view7f090154;
    private View view7f09079d;
    private View view7f09058c;
    private View view7f09058d;
    private View view7f09058f;
    private View view7f090128;
    private View view7f09038d;
    private View view7f0903cd;
    private View view7f0903da;
    private View view7f0903c7;
    private View view7f090413;
    private View view7f090407;
    private View view7f0903e9;
    private View view7f0903dd;
    private View view7f0903d4;
    private View view7f090385;
    private View view7f090386;
    private View view7f0903eb;

    /**
     * source is the root the lookups run against, so it must already contain every id used below.
     * A required view that is missing, or one whose class differs from the class given to the
     * cast, fails here with an exception whose message includes the quoted field description. That
     * is in place of leaving a null field that would fail later.
     */
    public HomeInfoFragment_ViewBinding(final HomeInfoFragment target, View source) {
        this.target = target;

        // This local is reused for each clickable view. Its value is copied into that view's own
        // field before the next lookup overwrites it, which is why each block assigns the field
        // right after the cast.
        View view;
        view = Utils.findRequiredView(source, R.id.rl_news, "field 'rlNews' and method 'onViewClicked'");
        // The description mentions both the field and onViewClicked because this one lookup serves
        // both: the view stored on the fragment and the view that receives the listener are the
        // same object.
        target.rlNews = Utils.castView(view, R.id.rl_news, "field 'rlNews'", RelativeLayout.class);
        view7f09059c = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled. Its gate is shared by all such listeners, so a quick double tap across two of
        // these views also yields only one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this constructor forwards the clicked view rather than a fixed
                // id, so onViewClicked has to tell the twenty sources apart by the view it
                // receives. Adding a click target means handling its id there too.
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler use the combined find-and-cast call and keep no field here,
        // since unbind only has to null the fragment's reference to them.
        target.ll_vip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'll_vip'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_home, "field 'rl_home' and method 'onViewClicked'");
        target.rl_home = Utils.castView(view, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
        view7f090591 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_me, "field 'civMe' and method 'onViewClicked'");
        target.civMe = Utils.castView(view, R.id.civ_me, "field 'civMe'", CircleImageView.class);
        view7f090154 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tv_get_vip = Utils.findRequiredViewAsType(source, R.id.tv_get_vip, "field 'tv_get_vip'", TextView.class);
        target.riv_vip = Utils.findRequiredViewAsType(source, R.id.riv_vip, "field 'riv_vip'", RoundedImageView.class);
        target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
        // The cast class must match the type declared for the fragment field. tvHome is a
        // TextView, so the layout's tv_home must be a TextView or a subclass of it.
        view = Utils.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'onViewClicked'");
        target.tvHome = Utils.castView(view, R.id.tv_home, "field 'tvHome'", TextView.class);
        view7f09079d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDt = Utils.findRequiredViewAsType(source, R.id.tv_dt, "field 'tvDt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_dyn, "field 'rlDyn' and method 'onViewClicked'");
        target.rlDyn = Utils.castView(view, R.id.rl_dyn, "field 'rlDyn'", RelativeLayout.class);
        view7f09058c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_fans, "field 'rlFans' and method 'onViewClicked'");
        target.rlFans = Utils.castView(view, R.id.rl_fans, "field 'rlFans'", RelativeLayout.class);
        view7f09058d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_focus, "field 'rlFocus' and method 'onViewClicked'");
        target.rlFocus = Utils.castView(view, R.id.rl_focus, "field 'rlFocus'", RelativeLayout.class);
        view7f09058f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.card_record, "field 'cardRecord' and method 'onViewClicked'");
        target.cardRecord = Utils.castView(view, R.id.card_record, "field 'cardRecord'", RelativeLayout.class);
        view7f090128 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_collect, "field 'llCollect' and method 'onViewClicked'");
        target.llCollect = Utils.castView(view, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
        view7f09038d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ka, "field 'llKa' and method 'onViewClicked'");
        target.llKa = Utils.castView(view, R.id.ll_ka, "field 'llKa'", LinearLayout.class);
        view7f0903cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_money, "field 'll_money' and method 'onViewClicked'");
        target.ll_money = Utils.castView(view, R.id.ll_money, "field 'll_money'", LinearLayout.class);
        view7f0903da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_inv, "field 'll_inv' and method 'onViewClicked'");
        target.ll_inv = Utils.castView(view, R.id.ll_inv, "field 'll_inv'", LinearLayout.class);
        view7f0903c7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_study, "field 'llStudy' and method 'onViewClicked'");
        target.llStudy = Utils.castView(view, R.id.ll_study, "field 'llStudy'", LinearLayout.class);
        view7f090413 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three views only display state, so they are bound without listeners.
        target.iv_vip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'iv_vip'", ImageView.class);
        target.iv_icown = Utils.findRequiredViewAsType(source, R.id.iv_icown, "field 'iv_icown'", ImageView.class);
        target.tv_vip_info = Utils.findRequiredViewAsType(source, R.id.tv_vip_info, "field 'tv_vip_info'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
        target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
        view7f090407 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_package, "field 'll_package' and method 'onViewClicked'");
        target.ll_package = Utils.castView(view, R.id.ll_package, "field 'll_package'", LinearLayout.class);
        view7f0903e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_msg, "field 'll_msg' and method 'onViewClicked'");
        target.ll_msg = Utils.castView(view, R.id.ll_msg, "field 'll_msg'", LinearLayout.class);
        view7f0903dd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_mae, "field 'll_mae' and method 'onViewClicked'");
        target.ll_mae = Utils.castView(view, R.id.ll_mae, "field 'll_mae'", LinearLayout.class);
        view7f0903d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_case3, "field 'll_case3' and method 'onViewClicked'");
        target.ll_case3 = Utils.castView(view, R.id.ll_case3, "field 'll_case3'", LinearLayout.class);
        view7f090385 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_case4, "field 'll_case4' and method 'onViewClicked'");
        target.ll_case4 = Utils.castView(view, R.id.ll_case4, "field 'll_case4'", LinearLayout.class);
        view7f090386 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_photo, "field 'll_photo' and method 'onViewClicked'");
        target.ll_photo = Utils.castView(view, R.id.ll_photo, "field 'll_photo'", LinearLayout.class);
        view7f0903eb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The fragment field is named communitySrl while the layout id is srl. The description
        // names the field, so a missing srl view is reported as communitySrl in the error.
        target.communitySrl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'communitySrl'", SmartRefreshLayout.class);
        // This is the last lookup. None of the bindings depend on each other, so the order only
        // decides which missing view is reported first.
        target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeInfoFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the per-field work, so the guard above trips on any later call even
        // though the local copy is still used below.
        this.target = null;

        // Nulls all thirty-four view fields the constructor set, including the twenty click
        // targets, so none of the fragment's fields point into the old view tree.
        target.rlNews = null;
        target.ll_vip = null;
        target.rl_home = null;
        target.civMe = null;
        target.tvName = null;
        target.tvDesc = null;
        target.tv_get_vip = null;
        target.riv_vip = null;
        target.tvUnread = null;
        target.tvHome = null;
        target.tvDt = null;
        target.rlDyn = null;
        target.tvFans = null;
        target.rlFans = null;
        target.tvFocus = null;
        target.rlFocus = null;
        target.cardRecord = null;
        target.llCollect = null;
        target.llKa = null;
        target.ll_money = null;
        target.ll_inv = null;
        target.llStudy = null;
        target.iv_vip = null;
        target.iv_icown = null;
        target.tv_vip_info = null;
        target.llSetting = null;
        target.ll_package = null;
        target.ll_msg = null;
        target.ll_mae = null;
        target.ll_case3 = null;
        target.ll_case4 = null;
        target.ll_photo = null;
        target.communitySrl = null;
        target.iv_screen = null;

        // Each anonymous listener captured target, so a clickable view kept alive elsewhere would
        // still reach the fragment. Removing the listener breaks that link, and nulling the field
        // afterwards leaves this object holding no view either. These calls use every field
        // without a null check, so they rely on the constructor having completed.
        view7f09059c.setOnClickListener(null);
        view7f09059c = null;
        view7f090591.setOnClickListener(null);
        view7f090591 = null;
        view7f090154.setOnClickListener(null);
        view7f090154 = null;
        view7f09079d.setOnClickListener(null);
        view7f09079d = null;
        view7f09058c.setOnClickListener(null);
        view7f09058c = null;
        view7f09058d.setOnClickListener(null);
        view7f09058d = null;
        view7f09058f.setOnClickListener(null);
        view7f09058f = null;
        view7f090128.setOnClickListener(null);
        view7f090128 = null;
        view7f09038d.setOnClickListener(null);
        view7f09038d = null;
        view7f0903cd.setOnClickListener(null);
        view7f0903cd = null;
        view7f0903da.setOnClickListener(null);
        view7f0903da = null;
        view7f0903c7.setOnClickListener(null);
        view7f0903c7 = null;
        view7f090413.setOnClickListener(null);
        view7f090413 = null;
        view7f090407.setOnClickListener(null);
        view7f090407 = null;
        view7f0903e9.setOnClickListener(null);
        view7f0903e9 = null;
        view7f0903dd.setOnClickListener(null);
        view7f0903dd = null;
        view7f0903d4.setOnClickListener(null);
        view7f0903d4 = null;
        view7f090385.setOnClickListener(null);
        view7f090385 = null;
        view7f090386.setOnClickListener(null);
        view7f090386 = null;
        view7f0903eb.setOnClickListener(null);
        view7f0903eb = null;
    }
}
