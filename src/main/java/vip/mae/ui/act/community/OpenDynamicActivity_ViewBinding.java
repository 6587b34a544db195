/*
 * Binds the views of a post detail layout into fields of OpenDynamicActivity, looking each one up
 * under a root view and casting it to the field's type. It attaches no listeners, so the activity
 * itself must set any click handling for these views. unbind clears every field and may be called
 * only once.
 */
package vip.mae.ui.act.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import vip.mae.R;

/**
 * Keeps only the target activity; with no listeners to undo, that reference is the binding's only
 * state.
 */
public class OpenDynamicActivity_ViewBinding implements Unbinder {
    private OpenDynamicActivity target;

    /**
     * Searches the whole decor view, so the activity's content must be set before this runs.
     */
    public OpenDynamicActivity_ViewBinding(OpenDynamicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing or the view has a different class. Lookups run top
     * to bottom, so a failure leaves the later fields unassigned.
     */
    public OpenDynamicActivity_ViewBinding(OpenDynamicActivity target, View source) {
        this.target = target;

        target.civImg = Utils.findRequiredViewAsType(source, R.id.civ_img, "field 'civImg'", CircleImageView.class);
        // The field topMore uses the id iv_top_more, while ivMore below is a separate view with
        // the id iv_more.
        target.topMore = Utils.findRequiredViewAsType(source, R.id.iv_top_more, "field 'topMore'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.ivFocus = Utils.findRequiredViewAsType(source, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.tvContext = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tvContext'", TextView.class);
        // Bound as NineGridImageView, so the layout must use that class for iv_nine_grid or the
        // cast fails at bind time.
        target.ivNineGrid = Utils.findRequiredViewAsType(source, R.id.iv_nine_grid, "field 'ivNineGrid'", NineGridImageView.class);
        target.commentsCount = Utils.findRequiredViewAsType(source, R.id.comments_count, "field 'commentsCount'", TextView.class);
        target.praiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'praiseCount'", TextView.class);
        target.rlvCom = Utils.findRequiredViewAsType(source, R.id.rlv_com, "field 'rlvCom'", RecyclerView.class);
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tvCommentsNum = Utils.findRequiredViewAsType(source, R.id.tv_comments_num, "field 'tvCommentsNum'", TextView.class);
        target.llComments = Utils.findRequiredViewAsType(source, R.id.ll_comments, "field 'llComments'", LinearLayout.class);
        target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
        target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
        target.llPraise = Utils.findRequiredViewAsType(source, R.id.ll_praise, "field 'llPraise'", LinearLayout.class);
        // viewBottom is taken as a plain View, with no cast.
        target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
        target.indexRefreshLayout = Utils.findRequiredViewAsType(source, R.id.index_refreshLayout, "field 'indexRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling this.target first means a repeated call hits the
        // guard and throws.
        OpenDynamicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared so the activity no longer holds these
        // views; a newly bound field needs a matching line here.
        target.civImg = null;
        target.topMore = null;
        target.tvName = null;
        target.tvTime = null;
        target.ivFocus = null;
        target.ivMore = null;
        target.tvContext = null;
        target.ivNineGrid = null;
        target.commentsCount = null;
        target.praiseCount = null;
        target.rlvCom = null;
        target.llShare = null;
        target.tvCommentsNum = null;
        target.llComments = null;
        target.ivPraise = null;
        target.tvPraise = null;
        target.llPraise = null;
        target.viewBottom = null;
        target.indexRefreshLayout = null;
    }
}
