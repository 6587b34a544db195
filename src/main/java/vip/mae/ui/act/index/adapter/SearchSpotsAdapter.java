/*
 * Shows spot search results as cards from the cell_near_spot layout, one card per QueryLan message
 * entry. setData copies the entries and keeps the source URL. Each ViewHolder then cross-fades the
 * picture in over a placeholder and fills in the click count, picture count, order text, name and
 * a formatted distance. Tapping a card opens FilterPicActivity with the spot's id and name, the
 * same screen the nearby and ranking lists open.
 */
package vip.mae.ui.act.index.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.QueryLan;
import vip.mae.ui.act.filter.FilterPicActivity;
import vip.mae.ui.act.index.util.DistanceUtil;

public class SearchSpotsAdapter extends RecyclerView.Adapter<SearchSpotsAdapter.ViewHolder> {

    /**
     * Set by setData. The list starts empty, so no holder is inflated before it is assigned.
     */
    private Activity context;
    private List<QueryLan.DataBean.MessageBean> messageBeans = new ArrayList<>();
    /**
     * The URL the results were loaded from, compared against one endpoint during bind.
     */
    private String url;


    public void setData(Activity context, List<QueryLan.DataBean.MessageBean> messageBeans,String url) {
        this.context = context;
        // Copies into the adapter's own list, so the caller may reuse or change its list after the
        // call.
        this.messageBeans.clear();
        this.messageBeans.addAll(messageBeans);
        this.url = url;
        notifyDataSetChanged();
    }

    @Override
    public SearchSpotsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_near_spot, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SearchSpotsAdapter.ViewHolder holder, int i) {
        holder.bind(i);
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_first;
        private TextView tv_name;
        private TextView tv_order;
        private TextView tv_sum;
        private TextView tv_distance;
        private TextView tv_already;

        public ViewHolder(View view) {
            super(view);
            iv_first = view.findViewById(R.id.iv_first);
            tv_name = view.findViewById(R.id.tv_name);
            tv_order = view.findViewById(R.id.tv_order);
            tv_sum = view.findViewById(R.id.tv_sum);
            tv_distance = view.findViewById(R.id.tv_distance);
            tv_already = view.findViewById(R.id.tv_already);

        }

        public void bind(int i) {

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.first_img);
            // The placeholder shows until loading ends. The crossfade then blends the loaded
            // picture over it instead of swapping abruptly.
            Glide.with(context).setDefaultRequestOptions(options).load(messageBeans.get(i).getPicUrl()).
                    transition(DrawableTransitionOptions.withCrossFade()).into(iv_first);
            // Both counts get a fixed label after the number; for example, a click count of 25
            // becomes "25" followed by the label.
            tv_already.setText(messageBeans.get(i).getClickCount() + "人拍过");
            tv_sum.setText(messageBeans.get(i).getSumPic() + "张示例图");

            tv_order.setText(messageBeans.get(i).getOrder());
            tv_name.setText(messageBeans.get(i).getName());

            String result = DistanceUtil.formatDistance(messageBeans.get(i).getDistance());
            tv_distance.setText(result);

            if(url.equals("https://app.example/api/firstPage/getMoreNearbyScenicSpots")){
                tv_distance.getPaint().setFakeBoldText(false);
            }else{
                tv_distance.getPaint().setFakeBoldText(false);
            }

            // The lambda keeps the bound position and reads the entry from the list at click time.
            // setData's full refresh rebinds every row, which keeps the two in step.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context,FilterPicActivity.class);
                intent.putExtra("id",messageBeans.get(i).getId());
                intent.putExtra("name",messageBeans.get(i).getName());
                context.startActivity(intent);
            });
        }
    }
}
