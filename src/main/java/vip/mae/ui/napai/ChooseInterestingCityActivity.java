/*
 * Shows a five-column grid of cities fetched from the server, lets the user toggle any number of
 * them, and submits the chosen ids before closing. The fetched list in data is the single source
 * of truth. The adapter flips each entry's selected flag in place, and both the confirm button's
 * background and the submitted id string are rebuilt from those flags. The confirm handler is
 * attached only after the city list arrives, so tapping the button earlier does nothing. A failed
 * or rejected fetch closes the screen.
 */
package vip.mae.ui.napai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.AllCity;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;

public class ChooseInterestingCityActivity extends BaseActivity {
    private static final String TAG = "ChooseInsCityAct=====";
    private RecyclerView rlv_city;
    /**
     * City entries shared by the fetch callback, the adapter and the confirm handler; each entry
     * carries its own selection state.
     */
    private List<AllCity.DataBean> data = new ArrayList<>();
    /**
     * Scratch string rewritten by both the adapter (selected names, checked only for emptiness)
     * and the confirm handler (comma-joined ids), so it must be rebuilt right before submitCity
     * reads it.
     */
    private String mCity = "";
    private TextView tv_choose;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_interesting_city);
        initView();
        initData();
    }

    public void initData() {
        OkGo.<String>post("https://api.example/api1.2/photo/getDestinationRecommendAllCity").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AllCity res = new Gson().fromJson(response.body(), AllCity.class);
                // A zero code means success; any other code closes the screen and shows the server
                // message.
                if (res.getCode() == 0) {
                    data.clear();
                    data.addAll(res.getData());
                    // Each time the list loads, a new adapter is created and wrapped in a 100 ms
                    // fade-in animation.
                    ChooseAdapter chooseAdapter = new ChooseAdapter();
                    AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(chooseAdapter);
                    alphaAdapter.setDuration(100);
                    rlv_city.setAdapter(alphaAdapter);
                    tv_choose.setOnClickListener(v -> {
                        //点击了选择
                        mCity = "";
                        // Builds the id list in list order with a trailing comma: selected ids 3
                        // and 7 give "3,7,". With no selection the string stays empty and
                        // submission is blocked.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).isSelected()) {
                                mCity += data.get(i).getId() + ",";
                            }
                        }
                        if (mCity.equals("")) {
                            showShort("请至少选择一个想去游玩的城市");
                        } else {
                            submitCity();
                        }

                    });
                } else {
                    finish();
                    showShort(res.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                finish();
            }
        });
    }

    /**
     * 提交自己喜欢的城市
     */
    private void submitCity() {
        // Sends the comma-joined ids from mCity as cityId. On a zero code the screen closes and
        // BaseEvent 122 is posted on the default EventBus; any other code keeps the screen open
        // and shows the server message.
        OkGo.<String>post("https://api.example/api1.2/napai/addUserFollowCity").params("cityId", mCity).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResultData res = new Gson().fromJson(response.body(), ResultData.class);
                if (res.getCode() == 0) {
                    //提交城市成功
                    finish();
                    EventBus.getDefault().post(BaseEvent.event(122));
                } else {
                    showShort(res.getMsg());
                }
            }
        });
    }

    public void initView() {
        tv_choose=findViewById(R.id.tv_choose);
        rlv_city = findViewById(R.id.rlv_city);
        // Five cities per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rlv_city.setLayoutManager(gridLayoutManager);
    }

    //防止关闭该页面
    @Override
    public void onBackPressed() {

    }


    private class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_choose_city, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Every bind checks whether any city is selected and recolours the confirm button. A
            // tap calls notifyDataSetChanged, so visible rows rebind and the button follows the
            // latest selection.
            mCity = "";
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected()) {
                    mCity = data.get(i).getName() + mCity;
                }
            }
            tv_choose.setBackground(mCity.equals("") ? ContextCompat.getDrawable(getBaseContext(), R.drawable.full_869d_22) : ContextCompat.getDrawable(getBaseContext(), R.drawable.full_ext_22));

            // A selected city shows the check icon, the highlighted background and white text; an
            // unselected one hides the icon and uses the white card with gray text.
            holder.iv_select.setVisibility(data.get(position).isSelected() ? View.VISIBLE : View.GONE);
            holder.tv_city.setBackground(data.get(position).isSelected() ? ContextCompat.getDrawable(getBaseContext(), R.drawable.ext_5_shadow) : ContextCompat.getDrawable(getBaseContext(), R.drawable.white_5_shadow));
            holder.tv_city.setTextColor(data.get(position).isSelected() ? ContextCompat.getColor(getBaseContext(), R.color.white) : ContextCompat.getColor(getBaseContext(), R.color.tv_gray));
            holder.tv_city.setText(data.get(position).getName());
            // Toggles the entry's flag in place and rebinds all rows so the button state and every
            // cell stay in sync.
            holder.tv_city.setOnClickListener(v -> {
                if (data.get(position).isSelected()) {
                    data.get(position).setSelected(false);
                } else {
                    data.get(position).setSelected(true);
                }
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_city;
            private ImageView iv_select;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_city = itemView.findViewById(R.id.tv_city);
                iv_select = itemView.findViewById(R.id.iv_select);
            }
        }
    }

}
