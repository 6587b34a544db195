/*
 * Shows picture items as image cells in a RecyclerView, loading each item's image URL with Glide
 * and reporting a tap on a cell to a callback as its adapter position. setData supplies the
 * context, the list and the callback together. It must run before the first view holder is
 * created, because inflation and image loading both use the stored context.
 */
package vip.mae.ui.act.me.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AllDynamicPic;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {
    private Context context;
    private List<AllDynamicPic.DataBean.MessBean> list = new ArrayList<>();
    private OnPaintingClickListener listener;

    public void setData(Context context, List<AllDynamicPic.DataBean.MessBean> list, OnPaintingClickListener listener) {
        this.context = context;
        // The list is kept by reference, so items the caller adds to it appear after the caller
        // notifies the adapter.
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_album, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Casts a generic holder to this adapter's ViewHolder to reach its image; a holder from
     * another adapter fails with a ClassCastException.
     */
    static ImageView getImageView(RecyclerView.ViewHolder viewHolder) {
        return ((ViewHolder) viewHolder).iv_pic;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }

        /**
         * The click listener is set again on every bind, so a recycled view reports the position
         * it was last bound to, not the one it was created for.
         */
        public void bind(final int position) {
            //使用Glide加载网络图片
            GlideApp.with(context)
                    .load(list.get(position).getImg_url())
                    .into(iv_pic);
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPaintingClick(position);
                }
            });
        }
    }

    /**
     * Callback from a tapped cell back to its host, receiving the position within the list passed
     * to setData.
     */
    interface OnPaintingClickListener{
        public void onPaintingClick(int position);
    }
}
