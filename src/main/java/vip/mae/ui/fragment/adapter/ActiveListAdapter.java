/*
 * Shows a list of activities as RecyclerView cards. setItems supplies the records, and
 * onBindViewHolder fills each card with a cover, an avatar, the message, name and title, a status
 * label and a participant count. Tapping a card opens ActiveDetailActivity with that record's id.
 * Each record's id doubles as its stable item id, and the cover's Glide request is cleared
 * whenever a card is recycled.
 */
package vip.mae.ui.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.commons.circle.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ActivityList;
import vip.mae.ui.act.dyn.ActiveDetailActivity;

public class ActiveListAdapter extends RecyclerView.Adapter<ActiveListAdapter.ViewHolder> {

    private static final String TAG = "PicStaggeredAdapter=====";
    /**
     * Starts as an empty list, so getItemCount returns 0 until setItems is called.
     */
    private List<ActivityList.DataBean> datas = new ArrayList<>();
    private Activity context;

    public ActiveListAdapter(Activity context) {
        this.context = context;
        // Stable ids depend on getItemId, so every record in the list needs a distinct getId, or
        // view reuse and item animations can attach to the wrong row.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return datas.get(position).getId();
    }

    /**
     * Swaps in the caller's list reference without any notify call, so the caller must notify the
     * adapter for rows already on screen to redraw.
     */
    public void setItems(List<ActivityList.DataBean> datas) {
        this.datas = datas;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = context.getLayoutInflater().inflate(R.layout.item_active_list, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Clearing the cover's request stops a slow load for an earlier record from landing in
        // this holder after it is reused; the null checks skip the clear when either the view or
        // the context is missing.
        super.onViewRecycled(holder);
        if (holder.iv_first != null && context != null) {
            GlideApp.with(context).clear(holder.iv_first);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ActivityList.DataBean data = datas.get(position);
        GlideApp.with(context).load(data.getCover()).into(holder.iv_first);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ActiveDetailActivity.class);
            // The id is sent as a string, e.g. id 42 becomes "42", so the receiver gets a String
            // extra, not a number.
            intent.putExtra("id", (data.getId() + ""));
            context.startActivity(intent);
        });
        holder.tv_msg.setText(data.getMessage());
        holder.tv_name.setText(data.getName());
        holder.tv_title.setText(data.getTitle());
        GlideApp.with(context).load(data.getImg()).into(holder.civ_img);
        // 0 open, 1 finished, 2 not started yet
        if (data.getStatus() == 0) {
            holder.tv_status.setText("已开启");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.burro_primary_ext));
        } else if (data.getStatus() == 1) {
            holder.tv_status.setText("已结束");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.blackHint));
        } else if (data.getStatus() == 2) {
            holder.tv_status.setText("待开始");
            holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.baseOrange));
        }
        if (data.getHot() != 1) {
            data.getHot().intValue();
        }
        // The count is concatenated before the fixed suffix, e.g. 15 renders as "15人已参与".
        holder.tv_visitor.setText( data.getDynamiccount()+ "人已参与");
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_first;
        private TextView tv_msg;
        private TextView tv_title;
        private TextView tv_visitor;
        private TextView tv_name;
        private TextView tv_status;
        private CircleImageView civ_img;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_first = itemView.findViewById(R.id.iv_first);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            civ_img = itemView.findViewById(R.id.civ_img);
            tv_visitor = itemView.findViewById(R.id.tv_visitor);
        }
    }
}
