/*
 * Binds a list of point pictures into two row layouts, picked for each item by its shape.
 * Landscape pictures (width greater than height) use cell_gallery; all others, square ones
 * included, use cell_shu_gallery. The layout resource id doubles as the view type, so
 * onCreateViewHolder inflates it directly and picks the matching holder class. Both holders show
 * the title, image, want-to-shoot count and distance, and tapping the image opens
 * UserPicDetailActivity with the picture id. The flag decides whether the route button is shown;
 * when it is, a tap posts a BaseEvent with code 132 on the default EventBus.
 */
package vip.mae.ui.zhaojiwei;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CenterPointPics;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
       Activity activity;
       List<CenterPointPics.DataBean> centerPointPics;
       /**
        * Only the value 0 shows the route button; any other value hides it.
        */
       int flag;

    public GalleryAdapter(Activity activity, List<CenterPointPics.DataBean> centerPointPics, int flag) {
        this.activity = activity;
        this.centerPointPics = centerPointPics;
        this.flag=flag;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 1920x1080 returns cell_gallery, while 1080x1080 and 1080x1920 both return
        // cell_shu_gallery.
        if(centerPointPics.get(position).getWidth()>centerPointPics.get(position).getHeight()){
            return R.layout.cell_gallery;
        }else{
            return R.layout.cell_shu_gallery;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(viewType, parent, false);
        // Any view type other than cell_gallery gets a ShuViewHolder, which fits getItemViewType
        // returning only these two ids.
        if(viewType== R.layout.cell_gallery){
            return new HengViewHolder(itemView);
        }else{
            return new ShuViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The two branches differ only in the holder cast and in the analytics call, which is made
        // only for the landscape image tap.
        if (holder instanceof HengViewHolder){
            ((HengViewHolder) holder).tv_title.setText(centerPointPics.get(position).getPicName());
            GlideApp.with(activity).load(centerPointPics.get(position).getPicUrl()).into(((HengViewHolder) holder).gallery_img);
            ((HengViewHolder) holder).gallery_pai.setText(centerPointPics.get(position).getLikecount() + "人想拍");
            ((HengViewHolder) holder).gallery_distance.setText("距你" + centerPointPics.get(position).getDistance());
//    布局图片跳转
            ((HengViewHolder) holder).gallery_img.setOnClickListener(v -> {
                // Logs a Umeng event whose id is the pinyin form of the given label.
                MobclickAgent.onEvent(activity, UserService.ToPinyin("找机位feed流-照片"));
                Intent intent = new Intent(activity, UserPicDetailActivity.class);
                // The id goes as a string extra under "id".
                intent.putExtra("id", centerPointPics.get(position).getId() + "");
                activity.startActivity(intent);
            });
//    布局图片下标
            holder.itemView.setTag(position);
            // Visibility is set in both cases, so a recycled row never keeps the route button
            // state of its previous item.
            if (flag == 0) {
                ((HengViewHolder) holder).gallery_route.setVisibility(View.VISIBLE);
                ((HengViewHolder) holder).gallery_route.setOnClickListener(v -> {
                    // Route taps carry no item data; only the event code is posted.
                    EventBus.getDefault().post(BaseEvent.event( 132));
                });
            } else {
                ((HengViewHolder) holder).gallery_route.setVisibility(View.GONE);
            }
        }else if(holder instanceof ShuViewHolder){
            ((ShuViewHolder) holder).tv_title.setText(centerPointPics.get(position).getPicName());
            GlideApp.with(activity).load(centerPointPics.get(position).getPicUrl()).into(((ShuViewHolder) holder).gallery_img);
            ((ShuViewHolder) holder).gallery_pai.setText(centerPointPics.get(position).getLikecount() + "人想拍");
            ((ShuViewHolder) holder).gallery_distance.setText("距你" + centerPointPics.get(position).getDistance());
//    布局图片跳转
            ((ShuViewHolder) holder).gallery_img.setOnClickListener(v -> {
                Intent intent = new Intent(activity, UserPicDetailActivity.class);
                intent.putExtra("id", centerPointPics.get(position).getId() + "");
                activity.startActivity(intent);
            });
//    布局图片下标
            holder.itemView.setTag(position);
            if (flag == 0) {
                ((ShuViewHolder) holder).gallery_route.setVisibility(View.VISIBLE);
                ((ShuViewHolder) holder).gallery_route.setOnClickListener(v -> {
                    EventBus.getDefault().post(BaseEvent.event( 132));
                });
            } else {
                ((ShuViewHolder) holder).gallery_route.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return centerPointPics.size();
    }

    /**
     * Holder for the portrait or square layout; it looks up the same five ids as HengViewHolder,
     * so both layouts must define all of them.
     */
    class ShuViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private RoundedImageView gallery_img;
        private TextView gallery_distance;
        private TextView gallery_pai;
        private TextView  gallery_route;

        public ShuViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            gallery_img = itemView.findViewById(R.id.gallery_img);
            gallery_distance = itemView.findViewById(R.id.gallery_distance);
            gallery_pai = itemView.findViewById(R.id.gallery_pai);
            gallery_route = itemView.findViewById(R.id.gallery_route);
        }
    }
    /**
     * Holder for the landscape layout, with the same fields and ids as ShuViewHolder.
     */
    class HengViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private RoundedImageView gallery_img;
        private TextView gallery_distance;
        private TextView gallery_pai;
        private TextView  gallery_route;

        public HengViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            gallery_img = itemView.findViewById(R.id.gallery_img);
            gallery_distance = itemView.findViewById(R.id.gallery_distance);
            gallery_pai = itemView.findViewById(R.id.gallery_pai);
            gallery_route = itemView.findViewById(R.id.gallery_route);
        }
    }

}
