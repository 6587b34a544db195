/*
 * Lists ScenicSpotRankingBean entries as ranked cards from the cell_ranking layout. setData stores
 * the list and the Context and refreshes the whole list. Each ViewHolder then loads the picture
 * over a waiting placeholder and shows the name, a rank label taken from the row position and a
 * formatted distance. Tapping a card opens FilterPicActivity for that spot's id and name.
 */
package vip.mae.ui.act.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.db.ScenicSpotRankingBean;
import vip.mae.ui.act.filter.FilterPicActivity;
import vip.mae.ui.act.index.util.DistanceUtil;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {

    private Context context;
    private List<ScenicSpotRankingBean> rankingBeans = new ArrayList<>();

    public void setData(Context context,List<ScenicSpotRankingBean> rankingBeans){
        // Stores the caller's list by reference, unlike the search adapters, which copy their
        // list. Edits the caller makes later appear only after a new notify.
        this.rankingBeans = rankingBeans;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public RankingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_ranking,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RankingAdapter.ViewHolder holder, int i) {
        holder.bind(i);
    }

    @Override
    public int getItemCount() {
        return rankingBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_img;
        private TextView tv_name;
        private TextView tv_rank;
        private TextView tv_distance;
        public ViewHolder(View view) {
            super(view);

            iv_img = view.findViewById(R.id.iv_img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_rank = view.findViewById(R.id.tv_rank);
            tv_distance = view.findViewById(R.id.tv_distance);

        }

        public void bind(int i) {
            RequestOptions options = new RequestOptions();
            // img_wait stays in the view until the network image arrives.
            options.placeholder(R.drawable.img_wait);
            Glide.with(context).setDefaultRequestOptions(options).load(rankingBeans.get(i).getPicUrl()).into(iv_img);
            tv_name.setText(rankingBeans.get(i).getName());
            // The rank comes from the row position, not from the bean, so the list must already be
            // in rank order. Index 0 shows "TOP1" and index 4 shows "TOP5".
            tv_rank.setText("TOP"+(i+1));

            String result = DistanceUtil.formatDistance(rankingBeans.get(i).getDistance());
            tv_distance.setText(result);

            // Position i is captured at bind time; the click reads the entry at that index from
            // the current list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,FilterPicActivity.class);
                    intent.putExtra("id",rankingBeans.get(i).getId());
                    intent.putExtra("name",rankingBeans.get(i).getName());
                    context.startActivity(intent);
                }
            });
        }
    }
}
