/*
 * Shows the pictures in the camera folder whose paths contain "zapai_" and ".jpg", newest first,
 * in a two-column staggered grid, and opens a tapped picture in a full-screen pager through a
 * gesture transition. onCreate reads the file list once and gives the same list to both the grid
 * adapter and the pager adapter. Two trackers map a position to the image view in each container,
 * which lets the transition animate between them. If no picture is found, only the empty view is
 * shown and the animator stays null, which onBackPressed checks.
 */
package vip.mae.ui.act.index.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.index.activity.teach.PagerAdapter;

public class HasClockActivity extends BaseToolBarActivity {

    private static final String TAG = "=====HasClockAct";
    private RecyclerView rlv_has;
    /**
     * Stays null when no pictures were found, because it is only built in the non-empty branch of
     * onCreate.
     */
    private ViewsTransitionAnimator<Integer> animator; // 定义动画类，用于执行过场动画
    private PagerAdapter pagerAdapter;
    /**
     * Assigned only when pictures exist, and only read by the position listener that is registered
     * in that same branch.
     */
    private View background;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_clock);
        setToolbarText("我已打卡");
        ViewPager recycler_pager = findViewById(R.id.recycler_pager);
        rlv_has = findViewById(R.id.rlv_has);
        LinearLayout ll_empty = findViewById(R.id.ll_empty);
        TextView tv_finish = findViewById(R.id.tv_finish); // 打卡完成按钮

        rlv_has.setHasFixedSize(true);
        // 设置rlv_has样式
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_has.setLayoutManager(layoutManager);

        tv_finish.setOnClickListener((v) -> {
            finish();
        });

        // A null result means the folder could not be listed, while an empty list means it holds
        // no matching picture; both cases show the empty view.
        List<File> filesAllName = getFilesAllName(Environment.getExternalStorageDirectory() + BaseEvent.CAMERA_PATH);
        if (filesAllName == null) {
            ll_empty.setVisibility(View.VISIBLE);
        } else if (filesAllName.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);

            // The grid and the pager share one list, so grid position i and pager page i show the
            // same file, and both trackers rely on this.
            final PhotoAdapter adapter = new PhotoAdapter(filesAllName);
            rlv_has.setAdapter(adapter);

            pagerAdapter = new PagerAdapter();
            pagerAdapter.setDatas(recycler_pager, filesAllName);
            recycler_pager.setAdapter(pagerAdapter);
            recycler_pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));

            SimpleTracker recyclerTracker = new SimpleTracker() {
                @Override
                public View getViewAt(int position) {
                    // The holder is null when that grid cell is not laid out, for example when it
                    // is scrolled off screen, and then no view is returned.
                    RecyclerView.ViewHolder holder = rlv_has.findViewHolderForLayoutPosition(position);
                    return holder == null ? null : adapter.getImageView(holder);
                }
            };

            SimpleTracker pagerTracker = new SimpleTracker() {
                @Override
                public View getViewAt(int position) {
                    RecyclePagerAdapter.ViewHolder holder = pagerAdapter.getViewHolder(position);
                    return holder == null ? null : PagerAdapter.getImageView(holder);
                }
            };

            animator = GestureTransitions.from(rlv_has, recyclerTracker) // 用于创建动画过渡效果
                    .into(recycler_pager, pagerTracker); // 同样也是创建动画过渡效果
            // 在动画过渡过程中，可以通过 into(recycler_pager, pagerTracker) 方法指定一个目标视图
            // （即 recycler_pager）和对应的追踪器（pagerTracker）。
            // 在动画过渡过程中，会将源视图移动到目标视图的位置，同时根据追踪器对源视图和目标视图进行追踪和管理。
            // 追踪器通常用于帮助动画系统在执行动画过渡时获取到源视图和目标视图的状态变化，从而确保动画平滑、流畅地执行。

            background = findViewById(R.id.recycler_full_background);
            // Each transition update passes a position to applyImageAnimationState, which uses it
            // to set the full-screen background.
            animator.addPositionUpdateListener((position, isLeaving) -> {
                applyImageAnimationState(position);
            });
        }


    }

    private void applyImageAnimationState(float position) {
        // At exactly 0 the background is made invisible instead of only transparent; at 0.4, for
        // example, it is visible with alpha 0.4.
        background.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        background.setAlpha(position);
    }

    /**
     * Returns null when listFiles cannot list the path, for example when it does not exist or is
     * not a directory; otherwise it returns a list, possibly empty.
     */
    public List<File> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<File> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // The check runs on the whole absolute path, so a match in a folder name counts too,
            // and a name such as "zapai_1.jpg.bak" also passes.
            if (files[i].getAbsolutePath().contains("zapai_") && files[i].getAbsolutePath().contains(".jpg")) {
                s.add(files[i]);
                Log.d(TAG, "getFilesAllName: " + files[i].getAbsolutePath());
            }
        }

        if (s.size() > 0) {
            // Sorts by lastModified in descending order: a file at 200 is placed before one at 100
            // because the comparator returns -1. Collections.sort is stable, so files with equal
            // times keep their listing order.
            Collections.sort(s, (o1, o2) -> {
                if (o1.lastModified() < o2.lastModified()) {
                    return 1;
                } else if (o1.lastModified() == o2.lastModified()) {
                    return 0;
                } else {
                    return -1;
                }
            });
        }
        return s;
    }


    /**
     * Keeps the caller's list without copying it, so item positions follow that list's order.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

        private List<File> filesAllName;

        public PhotoAdapter(List<File> filesAllName) {
            this.filesAllName = filesAllName;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_has_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            RequestOptions requestOptions = new RequestOptions();
            // The placeholder is shown in the cell until Glide has loaded the file.
            requestOptions.placeholder(R.drawable.first_img);
            GlideApp.with(getBaseContext())
                    .setDefaultRequestOptions(requestOptions)
                    .load(filesAllName.get(position))
                    .into(holder.riv_pic);

            // Starts the animated transition into the pager page at the same index. The animator
            // is set by then, because the adapter only exists in the branch that creates it.
            holder.riv_pic.setOnClickListener(v -> animator.enter(position, true));

        }

        @Override
        public int getItemCount() {
            return filesAllName.size();
        }


        /**
         * The cast assumes the holder was created by this adapter.
         */
        ImageView getImageView(RecyclerView.ViewHolder holder) {
            return ((ViewHolder) holder).riv_pic;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_pic;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_pic = itemView.findViewById(R.id.riv_pic);
            }
        }

    }


    /**
     * While the animator exists and is not already leaving, back runs the animated exit instead of
     * closing the activity.
     */
    @Override
    public void onBackPressed() {
        // 如果没有动画过渡器，直接执行系统返回操作
        if (animator == null) {
            super.onBackPressed();
            // 如果未在退出过渡动画，执行退出过渡动画
        } else if (!animator.isLeaving()) {
            animator.exit(true);
            // 否则执行系统返回操作
        } else {
            super.onBackPressed();
        }
    }


}
