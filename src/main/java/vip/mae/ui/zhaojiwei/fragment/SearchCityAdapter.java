/*
 * Lists search results in two forms, chosen by each item's type. "景点" items show a picture, an
 * introduction and a picture count; every other item hides those and shows a point count. setData
 * supplies the activity, the list and the tag type together, and the activity is needed to inflate
 * rows and start screens. Taps are routed by type, point count and tagType: some open another
 * screen, others post the item on the default EventBus.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.app.Activity;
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

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.ui.zhaojiwei.AllUserPicActivity;
import vip.mae.ui.zhaojiwei.ReleasePointImageActivity;
import vip.mae.ui.zhaojiwei.entity.SearchCity;

public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Read when a row is tapped, not when it is bound, so setType changes the route of the next
     * tap without a redraw.
     */
    private int tagType;
    private List<SearchCity.DataBean> searchCityData = new ArrayList<>();

    public SearchCityAdapter() {
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_city_near, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchCityAdapter.ViewHolder viewHolder, int i) {
        viewHolder.tv_name.setText(searchCityData.get(i).getName());
        viewHolder.tv_distance.setText(searchCityData.get(i).getDistance());
        viewHolder.tv_introduce.setText(searchCityData.get(i).getIntroduce());


        // getType must be non-null, since equals is called on it; only an exact "景点" match takes
        // this branch.
        if (searchCityData.get(i).getType().equals("景点")) {
            viewHolder.iv_pic.setVisibility(View.VISIBLE);
            viewHolder.tv_introduce.setVisibility(View.VISIBLE);
            viewHolder.tv_count.setText(searchCityData.get(i).getCount() + "张");
            //点击监听
            viewHolder.itemView.setOnClickListener(view -> {


                // tagType 1 posts event 126 with the item. Any other value, including the default
                // 0, opens the full picture list for the item's id with type "全部".
                if (tagType == 1) {

                    SearchCity.DataBean dataBean = searchCityData.get(i);
                    EventBus.getDefault().post(BaseEvent.event(126, dataBean));
                } else {

                    Intent intent = new Intent(activity, AllUserPicActivity.class);
                    intent.putExtra("pointId", "" + searchCityData.get(i).getId());

                    intent.putExtra("type", "全部");
                    activity.startActivity(intent);
                }
            });


        } else {
            // Rows are recycled, so both branches set visibility explicitly; otherwise a row that
            // last showed a "景点" item would keep its picture and introduction.
            viewHolder.iv_pic.setVisibility(View.GONE);
            viewHolder.tv_introduce.setVisibility(View.GONE);

            if (searchCityData.get(i).getPointcount() == 0) {
                viewHolder.tv_count.setText("该城市暂无人上传拍照位置");
            } else {
                viewHolder.tv_count.setText("有 " + searchCityData.get(i).getPointcount() + " 个景点");
            }

            viewHolder.itemView.setOnClickListener(view -> {

                        // With zero points, the release screen opens with a fixed flag. Otherwise
                        // tagType 1 posts event 125 and any other value posts event 128, both
                        // carrying the item.
                        if (searchCityData.get(i).getPointcount() == 0) {

                            Intent intent = new Intent(activity, ReleasePointImageActivity.class);
                            intent.putExtra("flag", "地图搜城市");
                            activity.startActivity(intent);
                        } else {
                            if (tagType == 1) {
                                SearchCity.DataBean dataBean = searchCityData.get(i);
                                EventBus.getDefault().post(BaseEvent.event(125, dataBean));
                            } else {
                                SearchCity.DataBean dataBean = searchCityData.get(i);
                                EventBus.getDefault().post(BaseEvent.event(128, dataBean));
                            }
                        }
                    }
            );

        }

        // The picture is loaded for every row, including rows whose picture view is hidden.
        GlideApp.with(activity)
                .load(searchCityData.get(i).getPicUrl())
                .into(viewHolder.iv_pic);
    }

    @Override
    public int getItemCount() {
        return searchCityData.size();
    }


    /**
     * All three values are replaced together and every row is redrawn; the list is kept by
     * reference.
     */
    public void setData(Activity activity, List<SearchCity.DataBean> searchCityData, int tagType) {
        this.activity = activity;
        this.searchCityData = searchCityData;
        this.tagType = tagType;
        notifyDataSetChanged();


    }

    /**
     * Changes routing only and redraws nothing, since no bound view depends on tagType.
     */
    public void setType(int tag) {
        this.tagType = tag;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView iv_pic;
        private TextView tv_name, tv_introduce, tv_count, tv_distance;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_pic = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }
    }
}
