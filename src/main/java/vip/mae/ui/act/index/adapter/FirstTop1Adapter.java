/*
 * Binds featured photo spots into RecyclerView rows with image, name and formatted distance, and
 * gives each row three taps. The video label opens PicTeachActivity; the image fetches the spot's
 * photo set from the getPics endpoint and opens ViewPagerPhotoDetailActivity at that photo; the
 * name opens BaiduBikeWalkingActivity with the current location as start and the spot as end. The
 * Activity, the list and the BDLocation all come from setData and are shared by every row, and a
 * null location turns the image and name taps into no-ops.
 */
package vip.mae.ui.act.index.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.mae.R;
import vip.mae.db.FirstTop1Bean;
import vip.mae.entity.GetPics;
import vip.mae.ui.act.index.activity.ViewPagerPhotoDetailActivity;
import vip.mae.ui.act.index.activity.baidu.BaiduBikeWalkingActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.index.util.DistanceUtil;

public class FirstTop1Adapter extends RecyclerView.Adapter<FirstTop1Adapter.ViewHolder>{
    private Activity context;
    private List<FirstTop1Bean> top1Beans = new ArrayList<>();
    private BDLocation location;

    /**
     * Stores the list and location as given; location may be null, and the click handlers read
     * whatever is stored at tap time, not at bind time.
     */
    public void setData(Activity context, List<FirstTop1Bean> top1Beans, BDLocation location){
        this.top1Beans = top1Beans;
        this.context = context;
        this.location = location;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_first_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return top1Beans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name , tv_video, tv_distance;
        private ImageView iv_first;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_first = itemView.findViewById(R.id.iv_first);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_video = itemView.findViewById(R.id.tv_video);
            tv_distance = itemView.findViewById(R.id.tv_distance);

        }

        public void bind(int position){

            Glide.with(context).load(top1Beans.get(position).getPicUrl()).into(iv_first);
            tv_name.setText(top1Beans.get(position).getPicName());

            String distance = DistanceUtil.formatDistance(top1Beans.get(position).getDistance());

            tv_distance.setText(distance);

            tv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicTeachActivity.class);
                    intent.putExtra("id", top1Beans.get(position).getId());
                    // The spot id plus a fixed landId of 0 is all PicTeachActivity gets from this
                    // row.
                    intent.putExtra("landId",0);
                    context.startActivity(intent);
                }});
            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new HUD is made on every tap; it is shown only when a request will be
                    // sent, and the same instance is dismissed in onFinish.
                    KProgressHUD hud = new KProgressHUD(context);
                    if (location != null && !hud.isShowing()) {
                        hud.show();
                    }
                    if(location !=null){
                        // The request needs the user's coordinates, so without a location nothing
                        // is sent and the tap does nothing. type is fixed at 0 and picId is this
                        // row's id.
                        OkGo.<String>post("https://app.example/api/firstPage/getPics")
                                .params("picId",top1Beans.get(position).getId())
                                .params("type",0)
                                .params("lon",location.getLongitude())
                                .params("lat",location.getLatitude())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        Gson gson = new Gson();
                                        // Gson maps the response body onto GetPics; only code 0
                                        // counts as success, and any other code leaves the user on
                                        // this screen with the HUD closed.
                                        GetPics getPics = gson.fromJson(response.body(), GetPics.class);
                                        if (getPics.getCode()==0){
                                            // The loop finds where this row's id sits in the
                                            // returned photos so the pager can open on that photo;
                                            // for example, a match at temp 2 puts index 2 in the
                                            // bundle. The loop does not stop at a match, so every
                                            // matching entry starts its own activity.
                                            for (int temp = 0; temp < getPics.getData().size(); temp++) {
                                                if (top1Beans.get(position).getId()==getPics.getData().get(temp).getId()) {
                                                    Intent intent = new Intent(context, ViewPagerPhotoDetailActivity.class);
                                                    Bundle b = new Bundle();
                                                    // The whole GetPics object goes in as Serializable,
                                                    // so the pager gets all photos, not just the tapped
                                                    // one.
                                                    b.putSerializable("pics", getPics);
                                                    b.putInt("index", temp);
                                                    b.putInt("landId", 0);
                                                    intent.putExtras(b);
                                                    context.startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // OkGo calls onFinish after both success and error, so the
                                        // HUD is closed either way.
                                        if (hud.isShowing()) {
                                            hud.dismiss();
                                        }
                                    }
                                });
                    }
                }
            });
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 尚未定位时没有起点
                    if (location == null) {
                        return;
                    }
                    Intent intent = new Intent(context, BaiduBikeWalkingActivity.class);
                    // Keys slon, slat, elon and elat match the ones BaiduBikeWalkingActivity
                    // reads; a missing key there falls back to its default coordinates.
                    intent.putExtra("slon", location.getLongitude());
                    intent.putExtra("slat", location.getLatitude());
                    intent.putExtra("sname",location.getAddrStr());
                    // The bean holds lon and lat as strings; Double.parseDouble throws
                    // NumberFormatException on text that is not a number and NullPointerException
                    // on null, ending this tap with an exception.
                    intent.putExtra("elon",Double.parseDouble(top1Beans.get(position).getLon()));
                    intent.putExtra("elat",Double.parseDouble(top1Beans.get(position).getLat()));
                    intent.putExtra("ename", top1Beans.get(position).getPicName());
                    Map<String, Object> map = new HashMap<>();
                    map.put("gd_lng", Double.parseDouble(top1Beans.get(position).getLon()));
                    map.put("gd_lat", Double.parseDouble(top1Beans.get(position).getLat()));
                    map.put("destination", top1Beans.get(position).getPicName());
                    context.startActivity(intent);
                }
            });
        }

    }

}
