/*
 * Lists every play method in a vertical list, fetched once when the screen is created, with no
 * refresh. Each row shows a name and a viewer count, and holds a nested three-column grid of that
 * method's places, capped at three. The row's "all" text opens PlayDetailActivity with the method
 * id. The outer adapter builds a new grid adapter for a row each time that row is bound. Unlike
 * the other strategy screens, a non-zero response code shows the message but leaves the screen
 * open with an empty list.
 */
package vip.mae.ui.act.strategy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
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
import vip.mae.entity.AllPlayMethod;
import vip.mae.global.ex.BaseToolBarActivity;

public class AllPlayMethodActivity extends BaseToolBarActivity {

    private RecyclerView rlvPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_play_method);
        initView();
    }

    private void initView() {
        setToolbarText("热门玩法");
        rlvPlay = findViewById(R.id.rlv_play);
        rlvPlay.setLayoutManager(new LinearLayoutManager(this));

        // Only onSuccess is overridden, so a failed request leaves the list without an adapter and
        // shows nothing beyond the library's default handling.
        OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/astrategy/getAllWanfa").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AllPlayMethod playMethod =new Gson().fromJson(response.body(),AllPlayMethod.class);
                if(playMethod.getCode()==0){
                    rlvPlay.setAdapter(new AllPlayMethodAdapter(playMethod.getData()));
                }else{
                    // The screen is not finished here, so the user sees the message over an empty
                    // list.
                    showShort(playMethod.getMsg());
                }
            }
        });
    }

    private class AllPlayMethodAdapter extends RecyclerView.Adapter<AllPlayMethodAdapter.ViewHolder> {

        private List<AllPlayMethod.DataBean> data;

        public AllPlayMethodAdapter(List<AllPlayMethod.DataBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_all_method, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.tv_title.setText(data.get(position).getName());
            // The count is joined directly to the text "人正在浏览", so a count of 12 shows as
            // "12人正在浏览".
            holder.tv_pv_count.setText(data.get(position).getCount()+"人正在浏览");
            // Row holders are recycled between methods, so the nested grid gets a new layout
            // manager and a new adapter on every bind. The new adapter replaces the places of
            // whichever row used this holder before.
            GridLayoutManager gridLayoutManager =new GridLayoutManager(AllPlayMethodActivity.this,3);
            holder.rlv_pic.setLayoutManager(gridLayoutManager);
            holder.tv_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time picks the method whose id is sent as a
                    // string extra.
                    startActivity(PlayDetailActivity.class,"id",data.get(position).getId()+"");
                }
            });
            holder.rlv_pic.setAdapter(new LandListAdapter(data.get(position).getLand()));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private TextView tv_pv_count;
            private RecyclerView rlv_pic;
            private TextView tv_all;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title =itemView.findViewById(R.id.tv_title);
                tv_pv_count = itemView.findViewById(R.id.tv_pv_count);
                rlv_pic = itemView.findViewById(R.id.rlv_pic);
                tv_all = itemView.findViewById(R.id.tv_all);
            }
        }
    }
    private class LandListAdapter extends RecyclerView.Adapter<LandListAdapter.ViewHolder> {

        private List<AllPlayMethod.DataBean.LandBean> land;

        public LandListAdapter(List<AllPlayMethod.DataBean.LandBean> land) {
            this.land = land;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_land_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each place cell shows a picture loaded by Glide into the rounded image, with the
            // place name below it.
            Glide.with(getBaseContext()).load(land.get(position).getPicUrl()).into(holder.riv_pic);
            holder.tv_land_name.setText(land.get(position).getName());
        }

        @Override
        public int getItemCount() {
            // show at most three places
            if (land.size() > 3) {
                return 3;
            } else {
                return land.size();
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_pic;
            private TextView tv_land_name;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_pic = itemView.findViewById(R.id.riv_pic);
                tv_land_name =itemView.findViewById(R.id.tv_land_name);
            }
        }
    }
}
