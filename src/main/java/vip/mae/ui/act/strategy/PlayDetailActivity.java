/*
 * Shows one play route: a header with poster, view count and title, and a list of photo spots.
 * initView binds the views, posts a click report for the "id" extra, and asks LocationFaceUtil for
 * a location. Only inside that location callback is the route requested, with the id plus
 * longitude and latitude. With code 0 the response's top part fills the header and its land list
 * feeds LandAdapter; otherwise the server message goes to showShort. Tapping a spot opens
 * FilterPicActivity with that spot's id and name.
 */
package vip.mae.ui.act.strategy;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.OpenOneWanfa;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.filter.FilterPicActivity;
import vip.mae.ui.act.index.util.DistanceUtil;

public class PlayDetailActivity extends BaseActivity {

    private ImageView ivTop, baseToolbar;
    private TextView tvVpCount;
    private TextView tvShareCount;
    private TextView tvTitle;
    private RecyclerView rlvLand;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_detail2);
        initView();
    }

    private void initView() {
        ivTop = (ImageView) findViewById(R.id.iv_top);
        tvVpCount = (TextView) findViewById(R.id.tv_vp_count);
        tvShareCount = (TextView) findViewById(R.id.tv_share_count);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlvLand = (RecyclerView) findViewById(R.id.rlv_land);
        baseToolbar = (ImageView) findViewById(R.id.base_toolbar);

        // The toolbar image acts as the back button and simply closes this screen.
        baseToolbar.setOnClickListener(v -> {
            finish();
        });

        //上报点击
        OkGo.<String>post("https://app.example/api/astrategy/onClickCourse")
                .params("id", getIntent().getStringExtra("id"))
                .execute(new StringCallback() {
                    // The response is ignored, so the report neither waits for nor blocks the
                    // detail request below.
                    @Override
                    public void onSuccess(Response<String> response) {

                    }
                });

        // Header and list fill only after this callback delivers a location; if it never fires,
        // the screen keeps its empty layout.
        new LocationFaceUtil(getBaseContext(), (location, client) -> {
            OkGo.<String>post("https://app.example/api/astrategy/openOneWanfa")
                    .params("id", getIntent().getStringExtra("id"))
                    .params("lon", location.getLongitude())
                    .params("lat", location.getLatitude())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            OpenOneWanfa openOneWanfa = new Gson().fromJson(response.body(), OpenOneWanfa.class);
                            // Code 0 is success; top and land are read from data only in this
                            // branch.
                            if (openOneWanfa.getCode() == 0) {
                                setTopData(openOneWanfa.getData().getTop());
                                setListData(openOneWanfa.getData().getLand());
                            } else {
                                showShort(openOneWanfa.getMsg());
                            }
                        }
                    });
        });


    }

    private void setListData(List<OpenOneWanfa.DataBean.LandBean> land) {
        // Each call installs a new layout manager and adapter rather than updating an existing
        // one.
        rlvLand.setLayoutManager(new LinearLayoutManager(this));
        rlvLand.setAdapter(new LandAdapter(land));
    }

    private void setTopData(OpenOneWanfa.DataBean.TopBean top) {
        Glide.with(getBaseContext()).load(top.getPoster_url()).into(ivTop);
        // The count gets a text suffix, so a click_count of 35 shows as "35浏览".
        tvVpCount.setText(top.getClick_count() + "浏览");
        tvTitle.setText(top.getName());
    }

    private class LandAdapter extends RecyclerView.Adapter<LandAdapter.ViewHolder> {
        /**
         * Held by reference and read on every bind; it must not be null, since getItemCount calls
         * size() on it.
         */
        List<OpenOneWanfa.DataBean.LandBean> land;

        public LandAdapter(List<OpenOneWanfa.DataBean.LandBean> land) {
            this.land = land;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with false gives the cell its layout params without attaching it,
            // leaving attachment to RecyclerView.
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_land_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return land.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_cover;
            private TextView tv_name;

            private TextView tv_num, tv_distance, tv_already;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_cover = (RoundedImageView) itemView.findViewById(R.id.riv_cover);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
                tv_already = (TextView) itemView.findViewById(R.id.tv_already);

            }

            public void bind(int position) {
                // first_img serves as both the placeholder while loading and the image shown if
                // loading fails.
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.first_img);
                options.placeholder(R.drawable.first_img);
                Glide.with(getBaseContext())
                        .setDefaultRequestOptions(options)
                        .load(land.get(position).getPicUrl())
                        .into(riv_cover);
                tv_name.setText(land.get(position).getName());
                // Counts get text suffixes, so a sumPic of 12 shows as "12张必拍美照".
                tv_num.setText(land.get(position).getSumPic() + "张必拍美照");
                tv_already.setText(land.get(position).getClickCount() + "人拍过");
                tv_distance.setText(DistanceUtil.formatDistance(land.get(position).getDistance()));
                // The DIN font is loaded from assets again on every bind.
                tv_distance.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/DINPro-Medium.ttf"));
                // The lambda captures the position from this bind; rebinding the holder replaces
                // the listener, so taps open the spot now shown.
                itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(PlayDetailActivity.this, FilterPicActivity.class);
                    intent.putExtra("id",land.get(position).getId());
                    intent.putExtra("name", land.get(position).getName());
                    startActivity(intent);
                });
            }
        }
    }

}
