/*
 * Binds NoticeLike1.DataBean rows into cell_notice_praise: three text fields set straight from the
 * bean and two images loaded with Glide. The data and the Context arrive together through setData,
 * which redraws the whole list.
 */
package vip.mae.ui.act.me.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.ui.zhaojiwei.entity.NoticeLike1;

/**
 * Rows of like notices: who liked (avatar and name), the notice text, its time and the liked picture.
 */
public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.ViewHolder> {
    /**
     * Null until setData; inflating and the Glide loads need it, which holds because the starting
     * list is empty and so no row is made before setData.
     */
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 before setData.
     */
    private List<NoticeLike1.DataBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setData(Context context, List<NoticeLike1.DataBean> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_notice_praise, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeLike1.DataBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_msg.setText(bean.getMessage());
        holder.tv_time.setText(bean.getTime());
        Glide.with(context).load(bean.getImg()).into(holder.iv_head);
        Glide.with(context).load(bean.getCover_url()).into(holder.iv_cover);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_head, iv_cover;
        private final TextView tv_name, tv_msg, tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
