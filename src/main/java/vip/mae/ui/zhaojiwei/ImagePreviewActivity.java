/*
 * Takes the picture list from the "pic" extra and shows it in a two-column grid. Tapping a cell
 * opens ViewPagerPhotoActivity with the whole list and that cell's position. Each cell is loaded
 * through GlideLocalUtils, with the picture string and a path under BaseEvent.Download_PATH built
 * from it.
 */
package vip.mae.ui.zhaojiwei;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.utils.GlideLocalUtils;

/**
 * 以两列网格显示传入的图片列表，点击图片进入大图浏览
 */
public class ImagePreviewActivity extends BaseActivity {
    ArrayList<String> pics = new ArrayList<>();//图片列表
    /**
     * Defaults to 0 when the "index" extra is absent.
     */
    int index;//点击的图片的index
    ImageAdapter imageAdapter;
    GridLayoutManager gridLayoutManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview2);

        RecyclerView rlv_pics = findViewById(R.id.rlv_pics);

        // Fixed size tells RecyclerView that item changes never change its own size, so those
        // changes skip a full relayout.
        rlv_pics.setHasFixedSize(true);

        //防止item闪烁
        ((DefaultItemAnimator) rlv_pics.getItemAnimator()).setSupportsChangeAnimations(false);
        rlv_pics.setLayoutManager(gridLayoutManager = new GridLayoutManager(this, 2));


        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        // Read before the adapter is attached, so getItemCount sees this list on the first layout.
        pics = intent.getStringArrayListExtra("pic");

        rlv_pics.setAdapter(imageAdapter = new ImageAdapter());


    }

    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ImagePreviewActivity.this).inflate(R.layout.cell_pics, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The local path is the download folder joined with the picture string; for example,
            // "a.jpg" gives Download_PATH + "a.jpg".
            GlideLocalUtils.LoadImg(getBaseContext(), pics.get(position), holder.iv, BaseEvent.Download_PATH + pics.get(position));

            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(getBaseContext(), ViewPagerPhotoActivity.class);
                // Passes the same list and the tapped position, so the pager opens on the cell
                // that was tapped.
                intent.putStringArrayListExtra("photos", pics);
                intent.putExtra("index", position);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // The grid has one cell per entry in pics.
            return pics.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv = itemView.findViewById(R.id.iv);

            }
        }
    }


}
