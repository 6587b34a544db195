/*
 * Lists nearby scenic spots, each row showing a picture, name, order text, sample-picture count
 * and formatted distance, and opens FilterPicActivity for the tapped spot. setData supplies the
 * Activity used for inflating, image loading and navigation, the rows, and a url string that bind
 * compares against a fixed endpoint.
 */
package vip.mae.ui.act.index.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.NearSpots;
import vip.mae.ui.act.filter.FilterPicActivity;
import vip.mae.ui.act.index.util.DistanceUtil;

public class NearSpotsAdapter extends RecyclerView.Adapter<NearSpotsAdapter.ViewHolder>{
    private Activity context;
    private List<NearSpots.DataBean> nearBean = new ArrayList<>();
    private String url;

    public void setData(Activity context, List<NearSpots.DataBean> nearBean, String url){
        this.context = context;
        // The rows are copied into the adapter's own list: clear then addAll makes each call
        // replace the previous rows instead of appending, and later changes to the caller's list
        // do not reach the adapter. A null list makes addAll throw.
        this.nearBean.clear();
        this.nearBean.addAll(nearBean);
        this.url = url;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public NearSpotsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NearSpotsAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_near_spot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NearSpotsAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return nearBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name , tv_order ,tv_sum, tv_distance;
        private RoundedImageView iv_first;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_first = itemView.findViewById(R.id.iv_first);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_order = itemView.findViewById(R.id.tv_order);
            tv_sum = itemView.findViewById(R.id.tv_sum);
            tv_distance = itemView.findViewById(R.id.tv_distance);

        }

        public void bind(int position){
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.first_img);
            // The first_img placeholder is shown until the picture arrives, then the image
            // cross-fades in.
            Glide.with(context).setDefaultRequestOptions(options).load(nearBean.get(position).getPicUrl()).transition(new DrawableTransitionOptions().crossFade()).into(iv_first);
            // The count is followed by a fixed suffix, for example 12 becomes "12张示例图".
            tv_sum.setText(nearBean.get(position).getSumPic()+"张示例图");
            tv_order.setText(nearBean.get(position).getOrder());
            tv_name.setText(nearBean.get(position).getName());
            String distance = DistanceUtil.formatDistance(nearBean.get(position).getDistance());
            tv_distance.setText(distance);
            // url must be non-null here or equals throws. Both branches switch fake bold off, so
            // the distance text is not fake-bold whatever url holds, and setting it on every bind
            // also clears that flag on a recycled view.
            if (url.equals("https://app.example/api/firstPage/getMoreNearbyScenicSpots")) {
                TextPaint tp = tv_distance.getPaint();
                tp.setFakeBoldText(false);
            }else {
                TextPaint tp = tv_distance.getPaint();
                tp.setFakeBoldText(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FilterPicActivity.class);
                    // Only the id and name go to FilterPicActivity; position is the one captured
                    // at bind time.
                    intent.putExtra("id", nearBean.get(position).getId());
                    intent.putExtra("name", nearBean.get(position).getName());
                    context.startActivity(intent);
                }
            });
        }

    }

}
