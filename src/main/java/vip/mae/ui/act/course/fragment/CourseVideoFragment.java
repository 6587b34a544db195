/*
 * Shows the list of sections of one course and tracks which section is selected for playback.
 * getInstance sets the course id and section id. onSaveInstanceState and onCreate carry them
 * across recreation in a nested "saved" bundle. onCreateView builds the list and posts both ids to
 * the server; the decrypted reply fills the catalog and marks the returned section as playing. The
 * catalog and currentIndex are shared by the network callback, the adapter's click handler and
 * onEvent, and every change to the selection is announced on EventBus.
 */
package vip.mae.ui.act.course.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AllSectionByCouAli;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;
import java.util.Base64;
import vip.mae.ui.act.course.player.CommonUtil;

@SuppressLint("NonConstantResourceId")
public class CourseVideoFragment extends BaseFragment {

    private View view;
    private static final String TAG = "课程节列表";
    private RecyclerView rlv_video;
    private VideoListAdapter videoListAdapter;
    /**
     * Course id, sent as cou_id; it is set by getInstance or read back from the "saved" bundle.
     */
    public String id;
    /**
     * Sent as secId when loading, and overwritten with the tapped entry's id on each row click, so
     * a later state save records the newest selection.
     */
    private int sid;                //小节id
    /**
     * Starts empty so getItemCount returns 0 until a reply arrives; a successful load replaces it
     * with the server's list object.
     */
    private List<AllSectionByCouAli.DataBean.CatalogBean> catalog = new ArrayList<>();
    private AllSectionByCouAli cou;
    /**
     * Index of the entry marked as playing. It stays 0 when no catalog id equals the returned
     * section id, so the first entry is marked in that case.
     */
    private int currentIndex = 0;

    /**
     * The values go into plain fields rather than fragment arguments, so they survive recreation
     * only through onSaveInstanceState and the restore in onCreate.
     */
    public static CourseVideoFragment getInstance(String id, int sid) {
        CourseVideoFragment sf = new CourseVideoFragment();
        sf.id = id;
        sf.sid = sid;
        return sf;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("sid", sid);
        // Both values are nested under the "saved" key, which is the key that onCreate and
        // onCreateView read back.
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: " + id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with the default bus is what lets the posted BaseEvent codes reach this
        // fragment's onEvent.
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                id = bundle.getString("id");
                sid = bundle.getInt("sid");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        view = inflater.inflate(R.layout.fragment_course_video, null);
        // Only id is re-read here; sid has already been restored in onCreate.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                id = bundle.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }
        // initView must run before getAllSection, because the success callback uses
        // videoListAdapter and rlv_video.
        initView();
        getAllSection();
        return view;
    }

    private void initView() {
        rlv_video = view.findViewById(R.id.rlv_video);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rlv_video.setLayoutManager(linearLayoutManager);
        videoListAdapter = new VideoListAdapter();
        rlv_video.setAdapter(videoListAdapter);
    }

    private void getAllSection() {
        OkGo.<String>post("https://www.course.example/MaYiAPP1.2/appCourseUrl/allSectionByCou_id")
                .params("cou_id", id)
                .params("secId", sid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // the response is URL-safe Base64 of an encrypted JSON body
                            byte[] encrypted = Base64.getUrlDecoder().decode(response.body());
                            // The key string's UTF-8 bytes go to CommonUtil.decrypt, and the
                            // plaintext is read as UTF-8 JSON. A failure in decoding, decrypting
                            // or parsing falls into the catch below, and the list stays as it was.
                            String json = new String(CommonUtil.decrypt(encrypted, "REPLACE_WITH_KEY".getBytes("UTF-8")), "UTF-8");
                            cou = new Gson().fromJson(json, AllSectionByCouAli.class);
                            Log.d(TAG, "onSuccess: " + json);
                            // Only code 0 updates the list; any other code leaves the current list
                            // shown.
                            if (cou.getCode() == 0) {
                                // Linear scan with no break, so the last matching entry wins.
                                // Example: catalog ids 5, 8, 12 and section id 8 give currentIndex
                                // 1.
                                for (int i = 0; i < cou.getData().getCatalog().size(); i++) {
                                    if (cou.getData().getSection().getId() == cou.getData().getCatalog().get(i).getId()) {
                                        currentIndex = i;
                                    }
                                }
                                catalog = cou.getData().getCatalog();
                                // With an empty catalog, get(0) throws here; the catch absorbs it,
                                // so no event is posted and the list is not redrawn.
                                catalog.get(currentIndex).setPlay(true);
                                // Code 140 carries the starting index so that listeners know which
                                // entry plays first.
                                EventBus.getDefault().post(new BaseEvent(140, currentIndex));
                                videoListAdapter.notifyDataSetChanged();
                                // Brings the selected row into view once the list has been
                                // redrawn.
                                rlv_video.scrollToPosition(currentIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The adapter reads the outer catalog field on every call, so reassigning catalog and then
     * calling notifyDataSetChanged is enough to refresh it.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cell_course_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GlideApp.with(requireActivity()).load(catalog.get(position).getVideoCover()).into(holder.iv_video_cover);
            holder.tv_video_title.setText(catalog.get(position).getName());
            // Tapping the current row does nothing. Otherwise every play flag is cleared, the
            // tapped row is flagged, sid and currentIndex are updated, all rows are rebound and
            // code 141 is posted with the new index.
            holder.ll_download_item_root_view.setOnClickListener(view -> {
                if (currentIndex != position) {
                    currentIndex = position;
                    sid = catalog.get(position).getId();
                    for (int i = 0; i < catalog.size(); i++) {
                        catalog.get(i).setPlay(false);
                    }
                    catalog.get(position).setPlay(true);
                    notifyDataSetChanged();
                    EventBus.getDefault().post(new BaseEvent(141, currentIndex));
                }
            });
        }

        @Override
        public int getItemCount() {
            return catalog.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_download_item_root_view;
            private RoundedImageView iv_video_cover;
            private TextView tv_video_title;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ll_download_item_root_view = itemView.findViewById(R.id.ll_download_item_root_view);
                iv_video_cover = itemView.findViewById(R.id.iv_video_cover);
                tv_video_title = itemView.findViewById(R.id.tv_video_title);
            }
        }

    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Only code 139 is handled; it scrolls back to the current row.
        switch (event.getCode()) {
            case 139:
                rlv_video.scrollToPosition(currentIndex);
                break;
        }
    }


}
