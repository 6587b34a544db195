/*
 * Shows a vertical list of images loaded from the server and offers two ways to continue: choosing
 * a city or taking a new photo. The list is fetched once in onCreate, and the adapter is attached
 * only when the response carries code 0. Any other code shows the server message and closes the
 * screen. Both buttons close this screen and then open the next one.
 */
package vip.mae.ui.zhaojiwei;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Objects;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.index.activity.ChooseCityActivity;
import vip.mae.ui.zhaojiwei.entity.ReleasePointImage;

public class ReleasePointImageActivity extends BaseToolBarActivity {

    private RecyclerView rlv_img;
    private  View view_city , view_new;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_point_image);
        setToolbarText("发布机位介绍");
        rlv_img = findViewById(R.id.rlv_img);
        // 所在城市
        view_city = findViewById(R.id.view_city);
        // 拍新照片
        view_new = findViewById(R.id.view_new);
        rlv_img.setLayoutManager(new LinearLayoutManager(this));
        OkGo.<String>post("https://www.shotspot.example/app1.2/firstPage/getReleasePointImage")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                       ReleasePointImage releasePointImage = new Gson().fromJson(response.body(),ReleasePointImage.class);
                        if (releasePointImage.getCode() == 0){
                            // The adapter is set only here, so the list stays empty until the
                            // request succeeds.
                            rlv_img.setAdapter(new ImageAdapter(releasePointImage.getData()));
                        }else {
                            showShort(releasePointImage.getMsg());
                            finish();
                        }
                    }
                });
        // 所在城市
        view_city.setOnClickListener(view -> {
            // finish() only marks this screen to be closed, so the activity launch below still
            // runs.
            finish();
            // ChooseCityActivity opens unless the "flag" extra equals one of the two city-search
            // markers. With no flag at all, it always opens.
            if (getIntent().hasExtra("flag")){
                if (!Objects.equals(getIntent().getStringExtra("flag"), "地图搜城市")&&!Objects.equals(getIntent().getStringExtra("flag"),"搜索页搜城市")){
                    startActivity(ChooseCityActivity.class);
                }
            }else {
                // flag 无地图搜城市标识
                startActivity(ChooseCityActivity.class);
            }

        });
        // 拍新照片
        view_new.setOnClickListener(view -> {
            finish();
            // Two strings, "page" and the release-point label, are handed with
            // FindLocationActivity to the base class's startActivity.
            String[] info = { "page","发布机位"};
            startActivity(FindLocationActivity.class,info);
        });
    }

    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder>{

        /**
         * Image addresses as returned by the server, one row each. onBindViewHolder has Glide load
         * each address into its row.
         */
        List<String> data;
        public ImageAdapter(List<String> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(ReleasePointImageActivity.this).inflate(R.layout.cell_release_point_image, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GlideApp.with(ReleasePointImageActivity.this)
                    .load(data.get(position))
                    .into(holder.iv_img);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_img ;
            public ViewHolder(View view) {
                super(view);
                iv_img = view.findViewById(R.id.iv_img);
            }
        }
    }
}
