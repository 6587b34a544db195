/*
 * Shows a three-column grid of city strategy covers loaded by one POST request, and repeats that
 * request on pull-to-refresh. Each successful load puts a new adapter on the list, so the grid is
 * replaced rather than appended to. initView must run before initData, because the callback uses
 * the list and the refresh layout that initView looks up. Tapping a cover opens
 * CityStrategyActivity with that city's id passed as a string extra. A non-zero response code
 * shows the server message and closes the screen.
 */
package vip.mae.ui.act.strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.CityStrategyList;
import vip.mae.global.ex.BaseToolBarActivity;

public class AllCityStrategyActivity extends BaseToolBarActivity {

    private RecyclerView rlvAllCity;
    private SmartRefreshLayout ptrStrategy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_city_strategy);
        // The order matters: initData's callback uses rlvAllCity and ptrStrategy, which stay null
        // until initView has found them.
        initView();
        initData();
    }

    private void initView() {
        setToolbarText(getTitle().toString());
        ptrStrategy = findViewById(R.id.ptr_strategy);
        ptrStrategy.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        // A refresh reruns the same request. On success the old adapter is dropped and a fresh one
        // is built from the new list.
        ptrStrategy.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        rlvAllCity = findViewById(R.id.rlv_all_city);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rlvAllCity.setLayoutManager(gridLayoutManager);
    }

    private void initData() {
        OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/astrategy/getCityStrategyList").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The whole body is parsed into CityStrategyList, and a code of 0 counts as
                // success.
                CityStrategyList cityStrategyList = new Gson().fromJson(response.body(), CityStrategyList.class);
                if (cityStrategyList.getCode() == 0) {
                    rlvAllCity.setAdapter(new CityStrategyAdapter(cityStrategyList.getData()));
                } else {
                    // With any other code the message is shown and the activity finishes. The
                    // finishRefresh call below still runs on the finishing screen.
                    showShort(cityStrategyList.getMsg());
                    finish();
                }
                // This is reached on both branches, so the refresh header stops spinning whatever
                // code came back.
                ptrStrategy.finishRefresh();
            }

            @Override
            public void onError(Response<String> response) {
                // The library's default error handling runs first, then the header is released,
                // since onSuccess will not be called to do it.
                super.onError(response);
                ptrStrategy.finishRefresh();
            }
        });
    }

    class CityStrategyAdapter extends RecyclerView.Adapter<CityStrategyAdapter.ViewHolder> {
        private List<CityStrategyList.DataBean> data;

        public CityStrategyAdapter(List<CityStrategyList.DataBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_city_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // the last cell has no city bound to it
            if (position != data.size()) {
                Glide.with(getBaseContext()).load(data.get(position).getCover_url()).into(holder.riv_pic);
                holder.riv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the cell is bound, and the numeric id is
                        // turned into a string with + "".
                        startActivity(CityStrategyActivity.class, "id", data.get(position).getId() + "");
                    }
                });
            } else {
                // Holders are recycled, so the trailing cell may come with an earlier city's image
                // and click listener. Both are cleared so it neither shows that city nor opens it.
                Glide.with(getBaseContext()).clear(holder.riv_pic);
                holder.riv_pic.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            // For example, 5 cities give 6 cells, which fill two full rows of three.
            return data.size() + 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_pic;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_pic = itemView.findViewById(R.id.riv_pic);
            }
        }
    }
}
