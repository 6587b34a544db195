/*
 * Shows one card per item, with a cover picture, a rounded avatar, a name and a picture count. The
 * cover is sized to half the screen width and scaled to its aspect ratio. The constructor picks a
 * local directory under the download path, which is passed along with every avatar load. setItems
 * supplies the list and redraws. Tapping a card opens a detail screen for that item, with the
 * avatar as the shared element.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.ui.zhaojiwei.UserPicDetailActivity;
import vip.mae.ui.zhaojiwei.entity.PicByPoint;
import vip.mae.utils.GlideLocalUtils;

public class PicStaggeredAdapter extends RecyclerView.Adapter<PicStaggeredAdapter.ViewHolder> {

    private Activity context;
    private static final String TAG = "PicScreenAdapter=====";
    private List<PicByPoint.DataBean.ImagesBean> datas = new ArrayList<>();
    /**
     * Stays the empty string when the download path cannot be listed or has no subdirectory.
     */
    private String localPath = "";//头像号路径
    private String pointId;

    public PicStaggeredAdapter(Activity context, String pointId) {
        this.context = context;
        this.pointId = pointId;
        // listFiles returns null when the path is missing or is not a directory, hence the null
        // check. When several subdirectories exist, the last one in listing order wins, and
        // File.listFiles does not define that order.
        File[] files = new File(BaseEvent.Download_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    localPath = BaseEvent.Download_PATH + file.getName();
                }
            }
        }
    }

    @NonNull
    @Override
    public PicStaggeredAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pic_user, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull PicStaggeredAdapter.ViewHolder viewHolder, int i) {
        // Fetched once and captured by the click listener, so a tap always uses the item bound
        // here.
        PicByPoint.DataBean.ImagesBean imagesBean = datas.get(i);

        ViewGroup.LayoutParams layoutParams = viewHolder.iv_first
                .getLayoutParams();
        // integer division: half of the screen width minus the margins
        float w = (ScreenUtils.getScreenWidth() - 48) / 2;
        layoutParams.width = (int) w;
        // For example, a 720-wide screen gives w = 336, so an 800×600 cover gets multiplier 0.42
        // and height 252.
        float multiplier = (w + 0.0f) / imagesBean.getWidth();
        layoutParams.height = (int) (imagesBean.getHeight() * multiplier);
        viewHolder.iv_first.setLayoutParams(layoutParams);
        GlideApp.with(context).load(imagesBean.getFirstphoto()).into(viewHolder.iv_first);
        // The avatar goes into the rounded view through GlideLocalUtils, together with the
        // directory chosen in the constructor.
        GlideLocalUtils.LoadImg(context, imagesBean.getHeadimg(), viewHolder.riv_img, localPath);
        // The count appears twice: with the 张 suffix in tv_count_pic and bare in tv_count, so 12
        // shows as 12张 and 12.
        viewHolder.tv_count_pic.setText(imagesBean.getPiccount() + "张");
        viewHolder.tv_name.setText(imagesBean.getName());
        viewHolder.tv_count.setText("" + imagesBean.getPiccount());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserPicDetailActivity.class);
                // Both ids are sent as strings by concatenation with the empty string, so a
                // numeric id 42 arrives as "42".
                intent.putExtra("id", "" + imagesBean.getId());
                intent.putExtra("landId", "" + imagesBean.getLandId());
                // Unlike PicListAdapter and SinglePicAdapter, this adapter uses the avatar as the
                // shared element, not the main picture.
                ActivityOptions activityOptions =
                        ActivityOptions.makeSceneTransitionAnimation(context, viewHolder.riv_img, "shared_element_tui_dyn");
                context.startActivity(intent, activityOptions.toBundle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Stores the list by reference and redraws every card; a null list would throw in
     * getItemCount.
     */
    public void setItems(List<PicByPoint.DataBean.ImagesBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_first;
        private TextView tv_name, tv_count, tv_count_pic;
        private RoundedImageView riv_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_first = (ImageView) itemView.findViewById(R.id.iv_first);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            riv_img = (RoundedImageView) itemView.findViewById(R.id.riv_img);
            tv_count_pic = itemView.findViewById(R.id.tv_count_pic);
        }
    }
}
