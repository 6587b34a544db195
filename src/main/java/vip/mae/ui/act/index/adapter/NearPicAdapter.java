/*
 * Shows nearby photos as cards whose image height follows each photo's aspect ratio, with name,
 * formatted distance, like count and like icon. setData stores an Activity and the list, then
 * redraws everything. The Activity is needed because bind reads the window's display metrics and
 * asset fonts, and starts a shared-element transition from it. Tapping the image opens a photo
 * detail screen, and tapping the video label opens a teaching screen. Each holder reads its row
 * from the list by position on each bind.
 */
package vip.mae.ui.act.index.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.NearList;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.index.util.DistanceUtil;
import vip.mae.ui.zhaojiwei.UserPicDetailActivity;

public class NearPicAdapter extends RecyclerView.Adapter<NearPicAdapter.ViewHolder> {


    /**
     * Typed as Activity rather than Context because makeSceneTransitionAnimation and
     * getWindowManager both need one.
     */
    private Activity context;
    private List<NearList.DataBean> nearBean = new ArrayList<>();

    private double locationLon;
    private double locationLat;
    private String locationStr;


    public void setData(Activity context, List<NearList.DataBean> items, String videoUrl,
                        double locationLat, double locationLon, String locationStr) {
        this.context = context;
        this.nearBean = items;

        this.locationLon = locationLon;
        this.locationLat = locationLat;
        this.locationStr = locationStr;
        notifyDataSetChanged();
    }

    @Override
    public NearPicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        NearPicAdapter.ViewHolder holder = new NearPicAdapter.ViewHolder
                (LayoutInflater.from(context).inflate(R.layout.cell_near_pic, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(NearPicAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onViewRecycled(NearPicAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears any Glide load still aimed at this view, so a recycled card does not show a late
        // image from its previous row.
        ImageView imageView = holder.iv_first;
        // The null check covers a holder recycled before setData ever stored a context.
        if (imageView != null && context != null) {
            GlideApp.with(context).clear(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return nearBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_img;

        private LinearLayout ll_map;
        private ImageView iv_first;
        private TextView tv_video;
        //点赞数量
        private TextView tv_like;
        //点赞LL
        private LinearLayout ll_like;
        private ImageView iv_like;
        private TextView tv_name;

        private TextView tv_distance;


        public ViewHolder(View itemView) {
            super(itemView);
            ll_like = itemView.findViewById(R.id.ll_like);
            tv_like = itemView.findViewById(R.id.tv_like);
            ll_img = itemView.findViewById(R.id.ll_img);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_video = itemView.findViewById(R.id.tv_video);


            iv_first = itemView.findViewById(R.id.iv_first);
            tv_name = itemView.findViewById(R.id.tv_name);
            ll_map = itemView.findViewById(R.id.ll_map);

            tv_distance = itemView.findViewById(R.id.tv_distance);

        }


        public void bind(final int position) {

            // Screen width is read on every bind and feeds the height calculation below.
            DisplayMetrics outMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;

            Log.d("=====", "bind:getHeight  " + nearBean.get(position).getHeight());
            Log.d("=====", "bind:getWidth  " + nearBean.get(position).getWidth());


            // Scales the photo height to a card width of half the screen minus 46 px. It
            // multiplies before dividing to keep integer precision. For example, a 1080 px screen
            // and an 800x600 photo give 600 * 494 / 800 = 370. A photo width of 0 wraps the
            // content instead.
            int picWidth = nearBean.get(position).getWidth();
            int heith = picWidth != 0
                    ? nearBean.get(position).getHeight() * (width / 2 - 46) / picWidth
                    : ViewGroup.LayoutParams.WRAP_CONTENT;

            // Sizing the container before the image loads reserves the final height, so cards do
            // not jump when images arrive.
            ll_img.setLayoutParams(new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heith));


            // The placeholder shows until the load finishes, and DiskCacheStrategy.ALL keeps both
            // the source and the resized image on disk.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.first_img);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);


            GlideApp.with(context).load(nearBean.get(position).getPicUrl()).apply(options).into(iv_first);
            tv_name.setText(nearBean.get(position).getPicName());

            //距离
            String format = DistanceUtil.formatDistance(nearBean.get(position).getDistance());

            tv_distance.setText(format);
            // The font file is loaded from assets on each bind, so every bound card creates its
            // own Typeface.
            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DINCond-Medium.ttf");
            tv_distance.setTypeface(typeFace);

            // The detail screen must use the same transition name for the image to animate across.
            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, UserPicDetailActivity.class);
                    // The detail screen gets the id as a String, while the teaching screen below
                    // gets the raw value, so the two receivers read different extra types.
                    intent.putExtra("id", "" + nearBean.get(position).getId());
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(context,
                            ViewHolder.this.iv_first,
                            "shared_element_tui_dyn");
                    context.startActivity(intent, options.toBundle());


                }
            });

            tv_video.setOnClickListener(v -> {

                Intent intent = new Intent(context, PicTeachActivity.class);
                intent.putExtra("id", nearBean.get(position).getId());
                context.startActivity(intent);
            });

            //赞
            int clickCount = nearBean.get(position).getClickCount();

            tv_like.setText(clickCount+"");

            // Both branches set an icon so a recycled view never keeps the previous row's state.
            if(nearBean.get(position).isLike()){

                iv_like.setImageResource(R.drawable.icon_like_red);
            }else {
                iv_like.setImageResource(R.drawable.icon_like_grey);
            }
        }

    }
}
