/*
 * Binds the views of an article screen's layout into fields of OpenArticalActivity and routes
 * clicks on fifteen of them to the activity's single onViewClicked(View) handler. The constructor
 * looks up each view under a root view and casts it to the field's type. For each clickable view
 * it also keeps a private reference so that unbind can detach the listener later. unbind clears
 * the activity's fields and those listeners and may run only once per binding; a second call
 * throws. Bind after the content view is set, and unbind before the activity is discarded.
 */
package vip.mae.ui.act.community;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import vip.mae.R;

public class OpenArticalActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null here means the bindings have
     * already been released.
     */
    private OpenArticalActivity target;

    /**
     * One reference for each view that gets a click listener, kept only so unbind can remove that
     * listener; each is the same object as the matching target field.
     */
    private View ivCoverView;
    private View civImgView;
    private View shareWxView;
    private View shareWbView;
    private View shareQzView;
    private View shareCircleView;
    private View ivWbView;
    private View ivWxView;
    private View ivQzView;
    private View ivCircleView;
    private View moreCommentsView;
    private View llShareView;
    private View llCommentsView;
    private View llPraiseView;
    private View rlAuthorView;

    /**
     * Uses the window's decor view as the search root, so it can find any view in the activity's
     * content. The layout must already be inflated, or the required-view lookups throw.
     */
    public OpenArticalActivity_ViewBinding(OpenArticalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up every view under source in a fixed order. If an id is absent or its view is not of
     * the expected class, the lookup throws and the later fields stay unset. The message strings
     * name the field and handler and appear only in those exceptions.
     */
    public OpenArticalActivity_ViewBinding(final OpenArticalActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view: the untyped view is looked up, cast for
        // the field, stored, and then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onViewClicked'");
        target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        ivCoverView = view;
        // Debounced, so a burst of taps on the cover delivers one onViewClicked call. The handler
        // gets the tapped view and must tell the sources apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain fields such as the title are only looked up and cast; they get no listener and
        // need no listener cleanup in unbind.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The avatar image is clickable and goes to the same handler as the cover.
        view = Utils.findRequiredView(source, R.id.civ_img, "field 'civImg' and method 'onViewClicked'");
        target.civImg = Utils.castView(view, R.id.civ_img, "field 'civImg'", CircleImageView.class);
        civImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
        // Four share icons (share_wx, share_wb, share_qz, share_circle) each forward to
        // onViewClicked. A second set of icons with iv_ ids follows the rich content list and does
        // the same.
        view = Utils.findRequiredView(source, R.id.share_wx, "field 'shareWx' and method 'onViewClicked'");
        target.shareWx = Utils.castView(view, R.id.share_wx, "field 'shareWx'", ImageView.class);
        shareWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wb, "field 'shareWb' and method 'onViewClicked'");
        target.shareWb = Utils.castView(view, R.id.share_wb, "field 'shareWb'", ImageView.class);
        shareWbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qz, "field 'shareQz' and method 'onViewClicked'");
        target.shareQz = Utils.castView(view, R.id.share_qz, "field 'shareQz'", ImageView.class);
        shareQzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_circle, "field 'shareCircle' and method 'onViewClicked'");
        target.shareCircle = Utils.castView(view, R.id.share_circle, "field 'shareCircle'", ImageView.class);
        shareCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // RecyclerView for the article body; this binding sets neither its adapter nor its layout
        // manager.
        target.rlvRich = Utils.findRequiredViewAsType(source, R.id.rlv_rich, "field 'rlvRich'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_wb, "field 'ivWb' and method 'onViewClicked'");
        target.ivWb = Utils.castView(view, R.id.iv_wb, "field 'ivWb'", ImageView.class);
        ivWbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
        target.ivWx = Utils.castView(view, R.id.iv_wx, "field 'ivWx'", ImageView.class);
        ivWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qz, "field 'ivQz' and method 'onViewClicked'");
        target.ivQz = Utils.castView(view, R.id.iv_qz, "field 'ivQz'", ImageView.class);
        ivQzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_circle, "field 'ivCircle' and method 'onViewClicked'");
        target.ivCircle = Utils.castView(view, R.id.iv_circle, "field 'ivCircle'", ImageView.class);
        ivCircleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The counters and the comments list are bindings only; of this group, only the
        // more-comments text below reacts to clicks.
        target.commentsCount = Utils.findRequiredViewAsType(source, R.id.comments_count, "field 'commentsCount'", TextView.class);
        target.praiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'praiseCount'", TextView.class);
        target.rlvComments = Utils.findRequiredViewAsType(source, R.id.rlv_comments, "field 'rlvComments'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.more_comments, "field 'moreComments' and method 'onViewClicked'");
        target.moreComments = Utils.castView(view, R.id.more_comments, "field 'moreComments'", TextView.class);
        moreCommentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlvTj = Utils.findRequiredViewAsType(source, R.id.rlv_tj, "field 'rlvTj'", RecyclerView.class);
        // Bound as SmartRefreshLayout, so a layout that uses another class for index_refreshLayout
        // fails the cast at bind time.
        target.indexRefreshLayout = Utils.findRequiredViewAsType(source, R.id.index_refreshLayout, "field 'indexRefreshLayout'", SmartRefreshLayout.class);
        // In the bottom bar, the share, comments and praise containers each take clicks, while the
        // praise icon and count inside them are plain fields.
        view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
        target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        llShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_comments_num, "field 'tvCommentsNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_comments, "field 'llComments' and method 'onViewClicked'");
        target.llComments = Utils.castView(view, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
        llCommentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
        target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_praise, "field 'llPraise' and method 'onViewClicked'");
        target.llPraise = Utils.castView(view, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
        llPraiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a plain View because view_bottom needs no cast.
        target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
        // The author row is clickable as a whole, separately from the avatar bound earlier; both
        // reach the same handler.
        view = Utils.findRequiredView(source, R.id.rl_author, "field 'rlAuthor' and method 'onViewClicked'");
        target.rlAuthor = Utils.castView(view, R.id.rl_author, "field 'rlAuthor'", RelativeLayout.class);
        rlAuthorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
        // The WebView is the last lookup, so it stays unset if any earlier view is missing.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    /**
     * Releases the activity's view references first and then the listeners. Reading this.target
     * into a local lets the guard and the clearing work on one value.
     */
    @Override
    public void unbind() {
        OpenArticalActivity target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, including viewBottom and webView, so
        // the activity holds no views afterwards. A field added to the constructor needs a
        // matching line here.
        target.ivCover = null;
        target.tvTitle = null;
        target.civImg = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvRead = null;
        target.shareWx = null;
        target.shareWb = null;
        target.shareQz = null;
        target.shareCircle = null;
        target.rlvRich = null;
        target.ivWb = null;
        target.ivWx = null;
        target.ivQz = null;
        target.ivCircle = null;
        target.commentsCount = null;
        target.praiseCount = null;
        target.rlvComments = null;
        target.moreComments = null;
        target.rlvTj = null;
        target.indexRefreshLayout = null;
        target.llShare = null;
        target.tvCommentsNum = null;
        target.llComments = null;
        target.ivPraise = null;
        target.tvPraise = null;
        target.llPraise = null;
        target.viewBottom = null;
        target.rlAuthor = null;
        target.tvFocus = null;
        target.webView = null;

        // Detaching each listener drops the anonymous class that captured the activity, so the
        // views no longer point back to it. The fifteen views cleared here match the fifteen
        // listeners set in the constructor.
        ivCoverView.setOnClickListener(null);
        ivCoverView = null;
        civImgView.setOnClickListener(null);
        civImgView = null;
        shareWxView.setOnClickListener(null);
        shareWxView = null;
        shareWbView.setOnClickListener(null);
        shareWbView = null;
        shareQzView.setOnClickListener(null);
        shareQzView = null;
        shareCircleView.setOnClickListener(null);
        shareCircleView = null;
        ivWbView.setOnClickListener(null);
        ivWbView = null;
        ivWxView.setOnClickListener(null);
        ivWxView = null;
        ivQzView.setOnClickListener(null);
        ivQzView = null;
        ivCircleView.setOnClickListener(null);
        ivCircleView = null;
        moreCommentsView.setOnClickListener(null);
        moreCommentsView = null;
        llShareView.setOnClickListener(null);
        llShareView = null;
        llCommentsView.setOnClickListener(null);
        llCommentsView = null;
        llPraiseView.setOnClickListener(null);
        llPraiseView = null;
        // The author row is the last listener cleared; after this the binding holds no references
        // at all.
        rlAuthorView.setOnClickListener(null);
        rlAuthorView = null;
    }
}
