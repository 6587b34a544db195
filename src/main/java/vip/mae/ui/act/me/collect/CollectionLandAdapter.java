/*
 * Binds the list of followed places into rows that each show a name and a rounded picture, and
 * opens the place detail screen when a row is tapped.
 */
package vip.mae.ui.act.me.collect;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.FollowLand;
import vip.mae.ui.zhaojiwei.LandDetailActivity;

public class CollectionLandAdapter extends RecyclerView.Adapter<CollectionLandAdapter.ViewHolder> {

    private Context context;
    private List<FollowLand.DataBean> dataBeans=new ArrayList<>();
    /**
     * Keeps the caller's list reference rather than copying it and does not notify; the caller
     * must call notifyDataSetChanged, and the context must be set before the first
     * onCreateViewHolder, which inflates with it.
     */
    public void setData(Context context,List<FollowLand.DataBean> dataBeans){
        this.context=context;
        this.dataBeans=dataBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_collection_land, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_pic;
        private TextView tv_name;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_pic=itemView.findViewById(R.id.iv_pic);
            tv_name=itemView.findViewById(R.id.tv_name);
        }

        public void bind(int position) {
            tv_name.setText(dataBeans.get(position).getName());
            GlideApp.with(context).load(dataBeans.get(position).getPicUrl()).into(iv_pic);
            itemView.setOnClickListener(v -> {
                Intent intent=new Intent(context, LandDetailActivity.class);
                // The place id is passed as a String and a fixed type literal is added alongside
                // it.
                intent.putExtra("pointId",""+dataBeans.get(position).getId());
                intent.putExtra("type","全部");
                context.startActivity(intent);
            });
        }
    }
}
