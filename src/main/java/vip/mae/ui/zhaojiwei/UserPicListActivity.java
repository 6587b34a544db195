/*
 * Fetches one work's information by the "id" extra and shows its images in a two-column grid of
 * fixed-height tiles. The response fills images, which the adapter reads for both count and
 * binding. A tap opens PicLocationActivity with three extras: the tapped image's id as id, the
 * first image's id as pid, and the tapped position as index.
 */
package vip.mae.ui.zhaojiwei;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.zhaojiwei.entity.PictureInfo;

/** The images of the work in the "id" extra; tapping one opens its location, as the detail screen does for a single image. */
public class UserPicListActivity extends BaseToolBarActivity {
    private final List<PictureInfo.DataBean.ImagesBean> images = new ArrayList<>();
    private RecyclerView rlv_pic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pic_list);
        setToolbarText("选择照片");
        rlv_pic = findViewById(R.id.rlv_pic);
        rlv_pic.setLayoutManager(new GridLayoutManager(this, 2));
        rlv_pic.setAdapter(new PicAdapter());
        OkGo.<String>post("https://www.app-server.example/api/firstPage/getPictureInfo")
                .params("id", getIntent().getStringExtra("id"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PictureInfo info = new Gson().fromJson(response.body(), PictureInfo.class);
                        // On code 0 the list is cleared before adding, so a repeated load never
                        // doubles the tiles.
                        if (info.getCode() == 0) {
                            images.clear();
                            images.addAll(info.getData().getImages());
                            rlv_pic.getAdapter().notifyDataSetChanged();
                        } else {
                            showShort(info.getMsg());
                        }
                    }
                });
    }

    private class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Tiles are built in code without a layout: full column width, 160 dp high converted
            // by screen density (480 px at density 3), and cropped to fill.
            ImageView iv = new ImageView(parent.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (160 * parent.getResources().getDisplayMetrics().density)));
            return new RecyclerView.ViewHolder(iv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Glide.with(UserPicListActivity.this).load(images.get(position).getPicUrl()).into((ImageView) holder.itemView);
            // position is captured at bind time, and images.get(0) is the first image of the list
            // as it stands when tapped.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(UserPicListActivity.this, PicLocationActivity.class);
                intent.putExtra("id", images.get(position).getId());
                intent.putExtra("pid", images.get(0).getId());
                intent.putExtra("index", position);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
