/*
 * Shows a list of NearbyScenicSpotsBean entries as cards built from the cell_spots layout. setData
 * supplies both the list and the Context, then refreshes every row. Each ViewHolder fills its
 * views from the entry at its position: the picture through Glide, the name, the order text, the
 * picture count and a formatted distance. Tapping a card opens FilterPicActivity with that entry's
 * id and name.
 */
package vip.mae.ui.act.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.db.NearbyScenicSpotsBean;
import vip.mae.ui.act.filter.FilterPicActivity;
import vip.mae.ui.act.index.util.DistanceUtil;

public class NearbyAdapter extends RecyclerView.Adapter<NearbyAdapter.ViewHolder> {
    /**
     * Set only by setData. The list starts empty, so the item count stays at zero until then and
     * no holder is inflated with a null context.
     */
    private Context context;
    private List<NearbyScenicSpotsBean> spotsBeans = new ArrayList<>();

    public void setData(Context context,List<NearbyScenicSpotsBean> spotsBeans){
        // Keeps the caller's list object itself rather than a copy. Later changes the caller makes
        // to it reach the adapter, but they only show after another notify call.
        this.spotsBeans = spotsBeans;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public NearbyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_spots,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(NearbyAdapter.ViewHolder holder, int i) {
        holder.bind(i);
    }

    @Override
    public int getItemCount() {
        return spotsBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView iv_img;
        private TextView tv_name;
        private TextView tv_count;
        private TextView tv_rank;
        private TextView tv_distance;
        public ViewHolder(View view){
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_count = view.findViewById(R.id.tv_count);
            tv_rank = view.findViewById(R.id.tv_rank);
            tv_distance = view.findViewById(R.id.tv_distance);
        }

        public void bind(int i) {
            Glide.with(context).load(spotsBeans.get(i).getPicUrl()).into(iv_img);
            tv_name.setText(spotsBeans.get(i).getName());
            tv_rank.setText(spotsBeans.get(i).getOrder());
            // Shows the picture count followed by a fixed label; for example, a count of 12 shows
            // "12" and then the label text.
            tv_count.setText(spotsBeans.get(i).getSumPic()+"张示例图");

            String result = DistanceUtil.formatDistance(spotsBeans.get(i).getDistance());
            tv_distance.setText(result);

            // The listener keeps the position it was bound at and reads the list when clicked. The
            // notifyDataSetChanged in setData rebinds every row, so the index stays matched to the
            // entry on screen.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context,FilterPicActivity.class);
                intent.putExtra("id",spotsBeans.get(i).getId());
                intent.putExtra("name",spotsBeans.get(i).getName());
                context.startActivity(intent);
            });
        }
    }
}
