/*
 * Adapts a list of picture items into cells, followed by one extra "more" cell at the end. The
 * view type is the layout resource id itself, so onCreateViewHolder inflates viewType directly and
 * picks the holder class from it. Tapping a picture opens UserPicDetailActivity with a
 * shared-element transition on its image. Tapping "more" opens AllUserPicActivity with the pointId
 * and type given to the constructor. setData swaps the list and redraws every cell.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.ui.zhaojiwei.AllUserPicActivity;
import vip.mae.ui.zhaojiwei.UserPicDetailActivity;
import vip.mae.ui.zhaojiwei.entity.PointInfo;

public class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PointInfo.DataBean.ImagesBean> images = new ArrayList<>();
    private String pointId ;
    private String type ;
    private Activity activity ;
    public PicAdapter(Activity activity,String pointId,String type) {
        this.activity =  activity ;
        this.pointId =  pointId ;
        this.type =  type ;
    }
    public void setData(List<PointInfo.DataBean.ImagesBean> images) {
        // Keeps the caller's list itself, not a copy, and refreshes the whole list at once.
        this.images = images;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        //最后一项为"更多"
        if(images.size() == position){
            return R.layout.item_pic_more;
        }else{
            return R.layout.item_pic_view;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating by viewType works because getItemViewType returns layout ids rather than small
        // constants.
        View view= LayoutInflater.from(activity).inflate(viewType, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width =  activity.getResources().getDisplayMetrics().widthPixels;
        // Every cell, including "more", gets a fixed width of 640 pixels and a wrap-content
        // height.
        layoutParams.width = 640 ;
        view.setLayoutParams(layoutParams);
        if(viewType == R.layout.item_pic_more){
            return new ViewMoreHolder(view);
        }else{
            return new ViewHolder(view);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same position test as getItemViewType, so the casts below match the holder type that
        // was created.
        if(images.size() == position){
            ((ViewMoreHolder) holder).tv_more.setOnClickListener(v -> {
                Intent intent = new Intent(activity, AllUserPicActivity.class);
                // Prepending "" sends pointId as a String extra, and a null pointId is sent as the
                // text "null".
                intent.putExtra("pointId",""+pointId);
                intent.putExtra("type",type);
                activity.startActivity(intent);
            });
        }else{
            GlideApp.with(activity)
                    .load(images.get(position).getPicUrl())
                    .into(((ViewHolder)holder).iv_img) ;
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity,UserPicDetailActivity.class);
                // The numeric id is sent as a String extra.
                intent.putExtra("id", images.get(position).getId()+"");
                //共享转场动画
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                        ((ViewHolder) holder).iv_img, "shared_element_tui_dyn");
                activity.startActivity(intent, options.toBundle());
            });
        }
    }
    @Override
    public int getItemCount() {
        // One more than the number of images, to make room for the trailing "more" cell.
        return images.size()+1 ;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        private RoundedImageView riv_img;
        private TextView tv_name ;
        public ViewHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
            riv_img = view.findViewById(R.id.riv_img);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
    class ViewUploadHolder extends RecyclerView.ViewHolder {
        private ImageView iv_img;
        public ViewUploadHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
        }
    }
    class ViewMoreHolder extends RecyclerView.ViewHolder {
        private TextView tv_more;
        public ViewMoreHolder(View view) {
            super(view);
            tv_more = view.findViewById(R.id.tv_more);
        }
    }
}
