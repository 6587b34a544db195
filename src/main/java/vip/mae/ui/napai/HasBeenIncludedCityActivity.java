/*
 * Lists every city the server reports, each row with a picture, name, photo count, landmark names
 * and a follow toggle. onCreate sets up the list and posts one request. On success it replaces the
 * shared data list and attaches a new adapter; on failure it shows the message and closes. Rows
 * read from and write to that same list, and a successful follow or unfollow changes the row's
 * isFollow flag and then redraws every row from it.
 */
package vip.mae.ui.napai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.AllCityBeen;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseToolBarActivity;

public class HasBeenIncludedCityActivity extends BaseToolBarActivity {
    private RecyclerView rlv_city;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_been_included_city);
        setToolbarText("已收录城市");
        rlv_city = findViewById(R.id.rlv_city);
        rlv_city.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        // No parameters are sent; the response holds the cities to show.
        OkGo.<String>post("https://api.example/app/napai/getAllCity")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AllCityBeen acb = new Gson().fromJson(response.body(), AllCityBeen.class);
                        if (acb.getCode() == 0) {
                            // Clearing first makes the list hold only this response's cities. The
                            // adapter is created only after the list is filled.
                            data.clear();
                            data.addAll(acb.getData());
                            rlv_city.setAdapter(new HasBeenIncludedCityAdapter());
                        }else {
                            showShort(acb.getMsg());
                            finish();
                        }
                    }
                });

    }

    /**
     * Shared model for the adapter: rows are bound from it by position, and the follow handlers
     * update its isFollow flags.
     */
    private List<AllCityBeen.DataBean> data = new ArrayList<>();

    /**
     * Created once per successful response. It has no list of its own and reads the activity's
     * data field.
     */
    private class HasBeenIncludedCityAdapter extends RecyclerView.Adapter<HasBeenIncludedCityAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_city_been, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_img;
            private TextView tv_name, tv_num, tv_land;
            private LinearLayout ll_focus, ll_has_focus;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_num = itemView.findViewById(R.id.tv_num);
                tv_land = itemView.findViewById(R.id.tv_land);
                ll_focus = itemView.findViewById(R.id.ll_focus);
                ll_has_focus = itemView.findViewById(R.id.ll_has_focus);
            }

            /**
             * Binds the row at position and captures that position in both click handlers, so each
             * request sends the city id of the row as it was bound.
             */
            public void bind(int position) {
                Glide.with(getBaseContext())
                        .load(data.get(position).getPicUrl())
                        .into(riv_img);
                tv_name.setText(data.get(position).getName());
                // For example, a picNum of 36 shows 36张.
                tv_num.setText(data.get(position).getPicNum() + "张");
                tv_land.setText(data.get(position).getLandNames());
                // isFollow 1 hides the follow button and 0 hides the followed panel; any other
                // value leaves both visible.
                ll_focus.setVisibility((data.get(position).getIsFollow() == 1) ? View.GONE : View.VISIBLE);
                ll_has_focus.setVisibility((data.get(position).getIsFollow() == 0) ? View.GONE : View.VISIBLE);

                ll_focus.setOnClickListener(v -> {
                    OkGo.<String>post("https://api.example/app/napai/addUserFollowCity")
                            .params("cityId", data.get(position).getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData rd = new Gson().fromJson(response.body(), ResultData.class);
                                    if (rd.getCode() == 0) {
                                        // The flag is changed in the model rather than on the
                                        // views. notifyDataSetChanged rebinds every row, which
                                        // recomputes both panels from the flag.
                                        data.get(position).setIsFollow(1);
                                        notifyDataSetChanged();
                                    } else {
                                        showShort(rd.getMsg());
                                    }
                                }
                            });
                });

                // Unfollow mirrors follow: a success sets isFollow to 0 and rebinds, and a failure
                // only shows the server message.
                ll_has_focus.setOnClickListener(v -> {
                    OkGo.<String>post("https://api.example/app/napai/deleteFollowCity")
                            .params("cityId", data.get(position).getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData rd = new Gson().fromJson(response.body(), ResultData.class);
                                    if (rd.getCode() == 0) {
                                        data.get(position).setIsFollow(0);
                                        notifyDataSetChanged();
                                    } else {
                                        showShort(rd.getMsg());
                                    }
                                }
                            });
                });
            }
        }
    }
}
