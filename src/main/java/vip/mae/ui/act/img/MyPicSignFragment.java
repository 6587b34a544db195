/*
 * Lists the JPEG photos whose paths contain "zapai_" from a folder under external storage, newest
 * first, in a two-column staggered grid. A tapped photo opens in a full-screen ViewPager through a
 * gesture transition animator. initView reads the folder once, and the same File list feeds both
 * the grid's PhotoAdapter and the PagerAdapter, so their positions line up. A long press enters
 * edit mode, which shows checkboxes and a bottom bar; deleting there removes entries from both
 * adapters. backPress is called by the hosting activity so that the full-screen view closes before
 * the activity finishes.
 */
package vip.mae.ui.act.img;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.index.activity.teach.PagerAdapter;

public class MyPicSignFragment extends BaseFragment {
    private View view;
    private RecyclerView rlv_has;
    private ImageView iv_close, iv_delete;
    /**
     * Shared with PhotoAdapter: while true every bound cell shows its checkbox, while false each
     * binding clears all selections.
     */
    private boolean isEditState = false;
    private RelativeLayout rlv_bottom;
    private View background;
    /**
     * Created only when the folder holds at least one matching photo; otherwise it stays null,
     * which backPress checks.
     */
    private ViewsTransitionAnimator<Integer> animator;
    private PagerAdapter pagerAdapter;
    /**
     * Used as the log tag, as the operation label sent to UserService and as the analytics page
     * name; its text matches the second tab title in PicSignActivity.
     */
    private static final String TAG = "我已打卡";

    public static MyPicSignFragment getInstance() {
        return new MyPicSignFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_pic_sign_fragment, container, false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG); //手动统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    private void initView() {
        ViewPager pager = view.findViewById(R.id.recycler_pager);
        rlv_has = view.findViewById(R.id.rlv_has);
        rlv_bottom = view.findViewById(R.id.rlv_bottom);
        iv_close = view.findViewById(R.id.iv_close);
        iv_delete = view.findViewById(R.id.iv_delete);
        LinearLayout ll_empty = view.findViewById(R.id.ll_empty);
        TextView tv_finish = view.findViewById(R.id.tv_finish);
        rlv_has.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_has.setLayoutManager(layoutManager);
        tv_finish.setOnClickListener((v) -> {
            Objects.requireNonNull(getActivity()).finish();
        });
        // The folder is read only here, so photos added later appear only after the view is
        // recreated. A null result (folder missing or unreadable) and an empty list both show the
        // empty hint and leave animator null.
        List<File> info = getFilesAllName(Environment.getExternalStorageDirectory() + BaseEvent.CAMERA_PATH);
        if (info == null) {
            ll_empty.setVisibility(View.VISIBLE);
        } else if (info.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
            PhotoAdapter adapter = new PhotoAdapter(info);
            rlv_has.setAdapter(adapter);
            // The pager gets the same list object as the grid, so grid position n and page n show
            // the same file.
            pagerAdapter = new PagerAdapter();
            pagerAdapter.setDatas(pager, info);
            pager.setAdapter(pagerAdapter);
            pager.setPageMargin(getResources()
                    .getDimensionPixelSize(R.dimen.view_pager_margin));
            SimpleTracker recyclerTracker = new SimpleTracker() {
                @Nullable
                @Override
                public View getViewAt(int position) {
                    // Returns null when the cell at that position is not laid out, and the
                    // transition receives that null.
                    RecyclerView.ViewHolder holder = rlv_has.findViewHolderForLayoutPosition(position);
                    return holder == null ? null : adapter.getImageView(holder);
                }

            };

            SimpleTracker pagerTracker = new SimpleTracker() {
                @Nullable
                @Override
                public View getViewAt(int position) {
                    RecyclePagerAdapter.ViewHolder holder = pagerAdapter.getViewHolder(position);
                    return holder == null ? null : PagerAdapter.getImageView(holder);
                }
            };
//启动动画
            animator = GestureTransitions.from(rlv_has, recyclerTracker).into(pager, pagerTracker);
            background = view.findViewById(R.id.recycler_full_background);
            animator.addPositionUpdateListener((position, isLeaving) ->
                    applyImageAnimationState(position));

        }
    }

    private void applyImageAnimationState(float position) {
        // position runs from 0 (grid shown) to 1 (full screen). The backdrop is hidden at exactly
        // 0 and otherwise fades with alpha equal to position, e.g. 0.5 gives half opacity.
        background.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        background.setAlpha(position);
    }

    // 获取目录下所有文件(按时间排序)
    public List<File> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a readable directory. Callers then get null,
        // which differs from an empty list for a folder with no matching files.
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<File> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            // Both tests use contains on the whole absolute path, so a name such as "a.jpg.bak"
            // also matches.
            if (files[i].getAbsolutePath().contains("zapai_") && files[i].getAbsolutePath().contains(".jpg")) {
                s.add(files[i]);
                Log.d(TAG, "getFilesAllName: " + files[i].getAbsolutePath());
            }

        }
        if (s.size() > 0) {
            // The comparator returns 1 when o1 is older, so newer files come first; e.g. times 100
            // and 200 sort as 200, 100. Equal times keep listing order because Collections.sort is
            // stable.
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

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
        /**
         * Each File is wrapped in MyFileInfo to carry a per-photo selection flag; indices match
         * the list passed to the constructor.
         */
        private List<MyFileInfo> filesAllName = new ArrayList<>();

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_pic;
            private CheckBox cb_pic_detail;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_pic = itemView.findViewById(R.id.riv_pic);
                cb_pic_detail = itemView.findViewById(R.id.cb_pic_detail);

            }
        }

        public PhotoAdapter(List<File> lists) {
            filesAllName.clear();
            for (int i = 0; i < lists.size(); i++) {
                filesAllName.add(new MyFileInfo(lists.get(i)));
            }
            // The constructor wires the fragment's close and delete buttons, so they act on this
            // adapter's list.
            iv_close.setOnClickListener((v -> {
                editExitState();
            }));
            iv_delete.setOnClickListener((v -> {
                String deletedLog = "";
                // Walks backwards so that removing index i does not shift indices still to visit.
                // The same index is dropped from both lists, keeping grid and pager aligned; e.g.
                // with photos 0 and 2 of three selected, 2 goes first, then 0, leaving the old
                // photo 1 at index 0.
                for (int i = filesAllName.size() - 1; i > -1; i--) {
                    if (filesAllName.get(i).isSelect()) {
                        // The delete() result is only logged; the entry leaves both lists whether
                        // or not the file was removed.
                        deletedLog = deletedLog + i + filesAllName.get(i).getFile().delete() + filesAllName.get(i).getFile() + "    ";
                        filesAllName.remove(i);
                        lists.remove(i);
                    }
                }
                // This refreshes the pager; the grid is refreshed by the notifyDataSetChanged in
                // editExitState.
                pagerAdapter.setDatas(view.findViewById(R.id.recycler_pager), lists);
                pagerAdapter.notifyDataSetChanged();
                Log.d(TAG, "onClick: " + deletedLog);
                editExitState();
            }));
        }

        @NonNull
        @Override
        public PhotoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoAdapter.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_has_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoAdapter.ViewHolder holder, int position) {
            RequestOptions mRequestOptions = new RequestOptions();
            mRequestOptions.placeholder(R.drawable.first_img);
            // The default options put a placeholder in the cell while each file loads.
            Glide.with(Objects.requireNonNull(getActivity())).setDefaultRequestOptions(mRequestOptions).load(filesAllName.get(position).getFile()).into(holder.riv_pic);
            holder.riv_pic.setOnClickListener((v) -> {
                animator.enter(position, true);
            });
            holder.riv_pic.setOnLongClickListener((v) -> {
                editState();
                return true;
            });
            // Outside edit mode every binding clears all selections, so checks made before leaving
            // edit mode are discarded.
            if (isEditState) {
                holder.cb_pic_detail.setVisibility(View.VISIBLE);
            } else {
                holder.cb_pic_detail.setVisibility(View.GONE);
                for (int i = 0; i < filesAllName.size(); i++) {
                    filesAllName.get(i).setSelect(false);
                }
            }
            Log.d(TAG, "onBindViewHolder: " + filesAllName.size());
            // The listener is detached before setChecked, so restoring a recycled checkbox does
            // not write into the item it showed before. The bounds check skips positions captured
            // before a deletion shrank the list.
            holder.cb_pic_detail.setOnCheckedChangeListener(null);
            holder.cb_pic_detail.setChecked(filesAllName.get(position).isSelect());
            holder.cb_pic_detail.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (position < filesAllName.size()) {
                    filesAllName.get(position).setSelect(isChecked);
                }
            });

        }

        private void editState() {
            // Entering and leaving edit mode both rebind every cell, so all checkboxes show or
            // hide together.
            isEditState = true;
            rlv_bottom.setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }

        public void editExitState() {
            isEditState = false;
            rlv_bottom.setVisibility(View.GONE);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return filesAllName.size();
        }

        ImageView getImageView(RecyclerView.ViewHolder holder) {
            // The cast requires a holder created by this adapter, which is what recyclerTracker
            // passes in.
            return ((ViewHolder) holder).riv_pic;
        }
    }

    public void backPress() {
        // While the animator reports it is not leaving, a back press runs the exit animation
        // instead of closing. The activity finishes when isLeaving is true or when no photos were
        // found and animator is null.
        if (animator != null) {
            if (!animator.isLeaving()) {
                animator.exit(true);
            } else {
                Objects.requireNonNull(getActivity()).finish();
            }
        } else {
            Objects.requireNonNull(getActivity()).finish();
        }
    }

}
