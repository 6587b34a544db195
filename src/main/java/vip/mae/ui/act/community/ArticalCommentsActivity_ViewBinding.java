/*
 * Connects an ArticalCommentsActivity to its layout. The constructor looks up each annotated view
 * by id under a root view and stores it in the matching activity field; unbind clears those fields
 * again. The one-argument form uses the activity window's decor view as that root, so the layout
 * must already be set.
 */
package vip.mae.ui.act.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import vip.mae.R;

public class ArticalCommentsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; null after unbind, which marks the binding as cleared.
     */
    private ArticalCommentsActivity target;

    public ArticalCommentsActivity_ViewBinding(ArticalCommentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ArticalCommentsActivity_ViewBinding(ArticalCommentsActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type. viewBottom is looked up without a type check and stored as a plain
        // View.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
        target.commentsCount = Utils.findRequiredViewAsType(source, R.id.comments_count, "field 'commentsCount'", TextView.class);
        target.praiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'praiseCount'", TextView.class);
        target.rlvComments = Utils.findRequiredViewAsType(source, R.id.rlv_comments, "field 'rlvComments'", RecyclerView.class);
        target.indexRefreshLayout = Utils.findRequiredViewAsType(source, R.id.index_refreshLayout, "field 'indexRefreshLayout'", SmartRefreshLayout.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tvCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_comments_num, "field 'tvCommentsNum'", TextView.class);
        target.llComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
        target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
        target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
        target.llPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
        target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    }

    @Override
    public void unbind() {
        ArticalCommentsActivity target = this.target;
        // unbind may run only once; a second call throws because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the activity's views be released while the binding
        // object lives on.
        target.tvTitle = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvRead = null;
        target.commentsCount = null;
        target.praiseCount = null;
        target.rlvComments = null;
        target.indexRefreshLayout = null;
        target.llShare = null;
        target.tvCommentsNum = null;
        target.llComments = null;
        target.ivPraise = null;
        target.tvPraise = null;
        target.llPraise = null;
        target.viewBottom = null;
    }
}
