/*
 * Shows photo results as cards from the cell_near_pic layout. Each image is sized to half the
 * screen width with a height that keeps the photo's aspect ratio, and each card also shows a name,
 * a distance in a bundled font and a like count with a red or grey heart. setData copies the
 * results and records the viewer's location and a type code chosen from the source URL, and every
 * click handler reuses these values. Tapping the image fetches photo details and opens the photo
 * pager at the tapped entry. The map area opens BaiduBikeWalkingActivity with start and end
 * points, and the video label opens PicTeachActivity.
 */
package vip.mae.ui.act.index.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.mae.R;
import vip.mae.entity.GetPics;
import vip.mae.entity.QueryLan;
import vip.mae.global.UserService;
import vip.mae.ui.act.index.activity.ViewPagerPhotoDetailActivity;
import vip.mae.ui.act.index.activity.baidu.BaiduBikeWalkingActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.index.util.DistanceUtil;

public class SearchPicAdapter extends RecyclerView.Adapter<SearchPicAdapter.ViewHolder> {

    /**
     * An Activity is needed rather than a plain Context because bind reads the display size
     * through its WindowManager.
     */
    private Activity context;
    private List<QueryLan.DataBean.MessageBean> nearBean = new ArrayList<>();

    /**
     * Holds 0 or 1. setData derives it from the source URL, and it is sent as the "type" parameter
     * when fetching photo details.
     */
    private int type;
    /**
     * The viewer's position and place name, used as the request coordinates and as the route
     * start.
     */
    private double locationLat, locationLon;
    private String locationStr;

    public void setData(Activity context, List<QueryLan.DataBean.MessageBean> messageBeans, String url, double locationLat, double locationLon, String locationStr) {
        this.context = context;
        // Clears and refills the adapter's own list, so the caller can change its list afterwards
        // without affecting what is shown.
        nearBean.clear();
        nearBean.addAll(messageBeans);

        this.locationStr = locationStr;
        this.locationLat = locationLat;
        this.locationLon = locationLon;
        // Only the second listed URL yields 1; the first listed URL and any other string yield 0.
        switch(url){
                case "https://app.example/api/firstPage/queryLanByDistance":
                    type = 0;
                    break;

                case "https://app.example/api/firstPage/queryLanByPopularity":
                    type = 1;
                    break;

                default:
                    type = 0;
                    break;
            }
        notifyDataSetChanged();
    }

    @Override
    public SearchPicAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SearchPicAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_near_pic, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SearchPicAdapter.ViewHolder holder, int i) {
        holder.bind(i);
    }

    @Override
    public int getItemCount() {
        return nearBean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_like;
        private LinearLayout ll_img;
        private TextView tv_like;
        private ImageView iv_like;
        private TextView tv_video;

        //首图
        private ImageView iv_first;
        private TextView tv_name;

        private LinearLayout ll_map;
        private TextView tv_distance;

        public ViewHolder(View view) {
            super(view);
            ll_like = view.findViewById(R.id.ll_like);
            ll_img = view.findViewById(R.id.ll_img);
            tv_like = view.findViewById(R.id.tv_like);
            iv_like = view.findViewById(R.id.iv_like);
            tv_video = view.findViewById(R.id.tv_video);
            iv_first = view.findViewById(R.id.iv_first);
            tv_name = view.findViewById(R.id.tv_name);
            ll_map = view.findViewById(R.id.ll_map);
            tv_distance = view.findViewById(R.id.tv_distance);
        }

        public void bind(int i) {
            // Computes the card height in pixels from half the screen width and the photo's own
            // dimensions, multiplying before dividing to keep integer precision. On a
            // 1080-pixel-wide screen the width is 540, so an 800×1200 photo gets a height of
            // 540*1200/800 = 810.
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            //半屏宽度（像素）
            int width = dm.widthPixels / 2;

            //调整图片宽高比
            int height = width * nearBean.get(i).getHeight() / nearBean.get(i).getWidth();
            // Sets the full-width, computed-height params on ll_img at every bind, so a recycled
            // cell takes the new photo's ratio instead of keeping the previous one.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            ll_img.setLayoutParams(params);

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.first_img);
            // Caches both the original and the transformed image on disk, so scrolling back does
            // not fetch them again.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).setDefaultRequestOptions(options)
                    .load(nearBean.get(i).getPicUrl()).into(iv_first);
            tv_name.setText(nearBean.get(i).getPicName());

            String result = DistanceUtil.formatDistance(nearBean.get(i).getDistance());
            tv_distance.setText(result);

            Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/DINCond-Medium.ttf");
            tv_distance.setTypeface(face);

            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a loading indicator for the length of the detail request; onFinish
                    // closes it.
                    final KProgressHUD hud = new KProgressHUD(context);
                    if (!hud.isShowing()) {
                        hud.show();
                    }
                    // Sends the tapped photo's id, the type from setData and the viewer's
                    // coordinates.
                    PostRequest postRequest = OkGo.post("https://app.example/api/firstPage/getPics");
                    postRequest.params("picId", nearBean.get(i).getId(), new boolean[0]);
                    postRequest.params("type", type, new boolean[0]);
                    postRequest.params("lon", locationLon, new boolean[0]);
                    postRequest.params("lat", locationLat, new boolean[0]);
                    postRequest.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body();

                            Gson gson = new Gson();
                            GetPics pics = gson.fromJson(json, GetPics.class);
                            // A code of 0 is the success case. Any other code leaves the screen
                            // unchanged apart from closing the indicator.
                            if (pics.getCode() == 0) {
                                // Finds where the tapped photo sits in the returned list, so the
                                // pager opens on it. For example, if its id is third in the data,
                                // index 2 is passed.
                                for (int j = 0; j < pics.getData().size(); j++) {
                                    if (nearBean.get(i).getId() == pics.getData().get(j).getId()) {
                                        Intent intent = new Intent(context, ViewPagerPhotoDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Passes the whole GetPics result as a Serializable, so
                                        // the pager receives every returned photo, not just the
                                        // tapped one.
                                        bundle.putSerializable("pics", pics);
                                        bundle.putInt("index", j);
                                        bundle.putInt("landId", 0);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // onFinish runs once the request ends, so the indicator closes after
                            // both success and failure.
                            super.onFinish();
                            if (hud.isShowing()) {
                                hud.dismiss();
                            }
                        }
                    });
                }
            });

            ll_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route starts at the location given to setData and ends at this photo's
                    // longitude, latitude and name.
                    Intent intent = new Intent(context, BaiduBikeWalkingActivity.class);
                    intent.putExtra("slon", locationLon);
                    intent.putExtra("slat", locationLat);
                    intent.putExtra("sname", locationStr);
                    intent.putExtra("elon", nearBean.get(i).getLon());
                    intent.putExtra("elat", nearBean.get(i).getLat());
                    intent.putExtra("ename", nearBean.get(i).getPicName());
                    Map map = new HashMap<>();
                    map.put("gd_lng", nearBean.get(i).getLon());
                    map.put("gd_lat", nearBean.get(i).getLat());
                    map.put("destination", nearBean.get(i).getPicName());
                    context.startActivity(intent);
                }
            });

            tv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs an analytics event whose ID is UserService.ToPinyin applied to a fixed
                    // label, then opens the teaching screen.
                    MobclickAgent.onEvent(context, UserService.ToPinyin("带我去"));
                    Intent intent = new Intent(context, PicTeachActivity.class);
                    intent.putExtra("id", nearBean.get(i).getId());
                    intent.putExtra("landId", 0);
                    context.startActivity(intent);
                }
            });

            int likeCount = nearBean.get(i).getClickCount();
            tv_like.setText(likeCount + "");

            // isIsLike chooses the heart icon. The icon is set at every bind, so a recycled cell
            // never keeps the previous entry's state.
            if (nearBean.get(i).isIsLike()) {
                iv_like.setImageResource(R.drawable.icon_like_red);
            } else {
                iv_like.setImageResource(R.drawable.icon_like_grey);
            }
        }

    }
}
