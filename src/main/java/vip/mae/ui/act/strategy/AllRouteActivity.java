/*
 * Shows routes in a three-column grid. The source is chosen by the launching intent: with an "id"
 * extra it reports a section click and loads that section's routes, and without one it loads
 * routes by the "name" extra sent as cityName to a different endpoint. Both branches feed the same
 * AllRouteAdapter. Tapping a cell opens RouteDetailActivity with the route's cs_id. Any non-zero
 * response code shows the server message and closes the screen.
 */
package vip.mae.ui.act.strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.AllLuxian;
import vip.mae.global.ex.BaseToolBarActivity;

public class AllRouteActivity extends BaseToolBarActivity {

    private RecyclerView rlvRoute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_route);
        // The toolbar shows the activity's own title as set by whoever launched or declared it.
        setToolbarText(getTitle().toString());
        initView();
    }

    private void initView() {
        rlvRoute = findViewById(R.id.rlv_route);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rlvRoute.setLayoutManager(gridLayoutManager);
        // Only the presence of "id" decides the branch. When it is present, any "name" extra is
        // ignored.
        if (getIntent().hasExtra("id")) {
            // reports the click; the response is ignored
            OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/astrategy/onClickSection")
                    .params("id", getIntent().getStringExtra("id"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }
                    });
            // Both calls in this branch are sent at once without waiting, so the click report and
            // the route list may complete in either order.
            OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/astrategy/getAllLuxian")
                    .params("id", getIntent().getStringExtra("id"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            AllLuxian allLuxian = new Gson().fromJson(response.body(), AllLuxian.class);
                            if (allLuxian.getCode() == 0) {
                                rlvRoute.setAdapter(new AllRouteAdapter(allLuxian.getData()));
                            } else {
                                showShort(allLuxian.getMsg());
                                finish();
                            }
                        }
                    });
        } else {
            // This branch uses the napai path rather than astrategy. If there is no "name" extra,
            // getStringExtra returns null and that is what is passed as cityName.
            OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/napai/getAllLuxian")
                    .params("cityName", getIntent().getStringExtra("name"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            AllLuxian allLuxian = new Gson().fromJson(response.body(), AllLuxian.class);
                            if (allLuxian.getCode() == 0) {
                                rlvRoute.setAdapter(new AllRouteAdapter(allLuxian.getData()));
                            } else {
                                showShort(allLuxian.getMsg());
                                finish();
                            }
                        }
                    });
        }
    }

    private class AllRouteAdapter extends RecyclerView.Adapter<AllRouteAdapter.ViewHolder> {
        private List<AllLuxian.DataBean> data;

        public AllRouteAdapter(List<AllLuxian.DataBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_all_route, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The second space-separated part of the remark, with every '#' removed, is shown as
            // the name, e.g. "a #b" gives "b". A remark with no space uses its only part.
            String[] names = data.get(position).getRemark().split(" ");
            holder.tv_name.setText((names.length > 1 ? names[1] : names[0]).replace("#", ""));
            Glide.with(getBaseContext()).load(data.get(position).getCover_url()).into(holder.riv_img);
            // The whole cell is clickable, not just the image.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route's cs_id is passed as a string under the key "cs_id", the same key
                    // CityStrategyActivity uses when it opens route details.
                    startActivity(RouteDetailActivity.class, "cs_id", data.get(position).getCs_id() + "");
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_img;
            private TextView tv_name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_name = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
