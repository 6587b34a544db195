/*
 * Shows a city's nearby routes. One request for id fetches the periphery list; on code 0 it fills
 * a vertical list, and on any other code the server message appears in a short toast. Each cell
 * shows a label cut from the remark, a read count and a cover image, and a tap opens the route
 * detail screen for its cs_id.
 */
package vip.mae.ui.act.strategy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.CityStrategyPeriphery;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.strategy.RouteDetailActivity;

public class CityStrategySurroundFragment extends BaseFragment {
    private static final String TAG = "周边城市攻略";
    private String id;
    private View view;
    private RecyclerView rlvSurround;

    /**
     * Keeps id both in the field and in the arguments bundle, so a fragment recreated by the
     * system can read it back in onCreateView.
     */
    public static CityStrategySurroundFragment getInstance(String id) {
        CityStrategySurroundFragment surroundFragment = new CityStrategySurroundFragment();
        surroundFragment.id = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        surroundFragment.setArguments(args);
        return surroundFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The id must be restored before initView, because initView sends the request with it.
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        view = inflater.inflate(R.layout.city_strategy_surround_fragment, container, false);
        initView();
        return view;
    }

    /**
     * Sets the vertical layout manager at once; the adapter is attached only when a code-0
     * response arrives, so the list stays empty until then.
     */
    private void initView() {
        rlvSurround = view.findViewById(R.id.rlv_surround);
        rlvSurround.setLayoutManager(new LinearLayoutManager(getActivity()));
        OkGo.<String>post("https://api.example/app/astrategy/openCityStrategyPeriphery")
                .params("id", id).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                final CityStrategyPeriphery periphery = new Gson().fromJson(response.body(), CityStrategyPeriphery.class);
                if (periphery.getCode() == 0) {
                    final List<CityStrategyPeriphery.DataBean.PeripheryBean> bean = periphery.getData().getPeriphery();
                    rlvSurround.setAdapter(new CityStrategyPeripheryAdapter(bean));
                } else {
                    showShort(periphery.getMsg());
                }
            }
        });
    }

    private class CityStrategyPeripheryAdapter extends RecyclerView.Adapter<CityStrategyPeripheryAdapter.ViewHolder> {

        List<CityStrategyPeriphery.DataBean.PeripheryBean> bean;

        public CityStrategyPeripheryAdapter(List<CityStrategyPeriphery.DataBean.PeripheryBean> bean) {
            this.bean = bean;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_surround_strategy, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Label rule: take the second space-separated token of remark with every '#' removed,
            // or the only token when there is no space. So "x #label" gives "label".
            String[] remark = bean.get(position).getRemark().split(" ");
            String text = (remark.length > 1 ? remark[1] : remark[0]).replace("#", "");
            holder.tv_title.setText(text);
            // The read count is the click count followed by the read suffix.
            holder.tv_pv_count.setText(bean.get(position).getClick_count() + "次阅读");
            Glide.with(getActivity()).load(bean.get(position).getCover_url()).into(holder.riv_cover);
            holder.itemView.setOnClickListener(view -> {
                startActivity(RouteDetailActivity.class, "cs_id", bean.get(position).getCs_id() + "");
            });
        }

        @Override
        public int getItemCount() {
            return bean.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_cover;
            private TextView tv_title;
            private TextView tv_pv_count;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_cover = itemView.findViewById(R.id.riv_cover);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_pv_count = itemView.findViewById(R.id.tv_pv_count);
            }
        }
    }
}
