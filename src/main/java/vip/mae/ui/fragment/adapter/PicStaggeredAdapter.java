/*
 * Shows home-page posts in a staggered grid, each card carrying a cover, a like icon and count,
 * the author's avatar and name, and an optional place row. Tapping a card logs an analytics event,
 * then opens ArticleWebViewActivity or DynDetailActivity, the latter with a shared-element
 * transition on the cover. Tapping the place row opens LandDetailActivity. setPraiseStatusChange
 * lets outside code flip one post's like state and count, then refresh only that card. Cover loads
 * are cleared on recycle.
 */
package vip.mae.ui.fragment.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.commons.circle.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.HomePageLabelData;
import vip.mae.global.UserService;
import vip.mae.ui.act.dyn.ArticleWebViewActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.zhaojiwei.LandDetailActivity;

public class PicStaggeredAdapter
        extends RecyclerView.Adapter<PicStaggeredAdapter.ViewHolder> {

    private static final String TAG = "PicStaggeredAdapter=====";
    /**
     * Starts empty, so the grid shows no rows until setItems is called.
     */
    private List<HomePageLabelData.DataBean> datas = new ArrayList<>();
    private Activity context;

    public PicStaggeredAdapter(Activity context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Post ids serve as stable item ids, and setPraiseStatusChange finds rows by the same id,
        // so ids must be unique in the list.
        return datas.get(position).getId();
    }

    public void setItems(List<HomePageLabelData.DataBean> datas) {
        // Replaces the reference only, so the caller is responsible for notifying the adapter
        // afterwards.
        this.datas = datas;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = context.getLayoutInflater().inflate(R.layout.item_pic_staggered, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing stops a pending cover load from showing in a card that now belongs to another
        // post.
        if (holder.iv_first != null && context != null) {
            GlideApp.with(context).clear(holder.iv_first);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomePageLabelData.DataBean data = datas.get(position);
        // Prefers the cover string, and only an empty cover falls back to img_url.
        if (data.getCover().getCover().isEmpty()) {
            GlideApp.with(context).load(data.getCover().getImg_url()).into(holder.iv_first);
        } else {
            GlideApp.with(context).load(data.getCover().getCover()).into(holder.iv_first);
        }
        holder.itemView.setOnClickListener(v -> {
            MobclickAgent.onEvent(context, UserService.ToPinyin("首页推荐外点击"));
            Intent intent = new Intent(context, DynDetailActivity.class);
            intent.putExtra("id", data.getId());
            intent.putExtra("type", "动态");
            // The transition name must match the name on the target screen's view for the cover to
            // animate between the two screens.
            ActivityOptions compat =
                    ActivityOptions.makeSceneTransitionAnimation(context, holder.iv_first, "shared_element_tui_dyn");
            // a land id holding a link opens the article web view instead
            if (data.getLandId().contains("http")) {
                // The web view receives only the id and starts without the shared-element
                // transition.
                Intent intent2 = new Intent(context, ArticleWebViewActivity.class);
                intent2.putExtra("id", data.getId());
                context.startActivity(intent2);
            } else {
                context.startActivity(intent, compat.toBundle());
            }
        });

        // Only "0" counts as not liked; any other value shows the red icon, and tv_like's colour
        // below follows the same rule.
        holder.iv_like.setImageResource(data.getIsLike().equals("0") ? R.drawable.icon_zan_line : R.drawable.icon_zan_red);

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Worked example: on a 1080-pixel-wide screen with a 1000 by 1500 cover, 1500 * (540 - 60)
        // / 1000 = 720 pixels. A cover width of 0 throws ArithmeticException.
        int height = data.getCover().getHeight() * (width / 2 - 60) / data.getCover().getWidth();
        holder.ll_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // Setting the listener on every bind replaces the previous one, so a reused row opens the
        // place of the post it now shows.
        holder.ll_land.setOnClickListener(v -> {
            Intent intent = new Intent(context, LandDetailActivity.class);
            intent.putExtra("pointId", data.getLandId());
            context.startActivity(intent);
        });
        String name = data.getLandName();
        // An empty place name hides the whole row, while the text is still set on the hidden view.
        holder.ll_land.setVisibility(name.equals("") ? View.GONE : View.VISIBLE);
        holder.tv_land.setText(name);
        holder.tv_msg.setText(data.getMessage());
        holder.tv_name.setText(data.getName());
        holder.tv_like.setTextColor(data.getIsLike().equals("0") ? context.getResources().getColor(R.color.ff9d9d9d) : context.getResources().getColor(R.color.burro_primary_ext));
        // Prefixing "" turns the number into text; passing the bare int would make setText treat
        // it as a resource id.
        holder.tv_like.setText("" + data.getLike_num());
        GlideApp.with(context).load(data.getImg()).into(holder.civ_img);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_first;
        private ImageView iv_like;
        private TextView tv_land;
        private TextView tv_msg;
        private TextView tv_name;
        private TextView tv_like;
        private CircleImageView civ_img;
        private LinearLayout ll_land;
        private LinearLayout ll_img;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_first = itemView.findViewById(R.id.iv_first);
            iv_like = itemView.findViewById(R.id.iv_like);
            ll_land = itemView.findViewById(R.id.ll_land);
            ll_img = itemView.findViewById(R.id.ll_img);
            tv_land = itemView.findViewById(R.id.tv_land);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_like = itemView.findViewById(R.id.tv_like);
            civ_img = itemView.findViewById(R.id.civ_img);
        }
    }

    /**
     * Searches by post id rather than position, so a caller only needs the id. Only the first
     * matching row is changed, and an unknown id changes nothing.
     */
    public void setPraiseStatusChange(int dynId) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getId() == dynId) {
                datas.get(i).setIsLike(datas.get(i).getIsLike().equals("0") ? "1" : "0");
                // The count follows the new state: "1" becoming "0" subtracts one, for example 5
                // to 4, and "0" becoming "1" adds one.
                datas.get(i).setLike_num(datas.get(i).getLike_num() + (datas.get(i).getIsLike().equals("0") ? -1 : 1));
                // Redraws just this row instead of the whole grid.
                notifyItemChanged(i);
                break;
            }
        }
    }
}
