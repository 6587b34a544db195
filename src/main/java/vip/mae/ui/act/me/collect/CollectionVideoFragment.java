/*
 * Shows the user's collected videos and courses as a paged list with pull-to-refresh and
 * load-more. initView wires the refresh layout, the RecyclerView and its adapter, and initData
 * requests one page and merges it into dataBeans, which the adapter reads by position. Refresh
 * resets index to 1, and load-more raises index only while hasMore is true. initView must run
 * before initData, because the response callback touches srlPic, ll_null and videoAdapter.
 */
package vip.mae.ui.act.me.collect;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;
import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

/**
 * Each fragment holds its own paging state and list, so separate instances never share data.
 */
public class CollectionVideoFragment extends BaseFragment {
    private View view;
    private SmartRefreshLayout srlPic;
    private RecyclerView rlvPic;
    /**
     * Becomes false once a page comes back empty; after that load-more only shows the end message
     * until a refresh.
     */
    private boolean hasMore = true;
    /**
     * 1-based page number sent as the page parameter; it is stepped back after an empty page so it
     * names the last page that held data.
     */
    private int index = 1;
    private TextView tv_null_btn;
    private LinearLayout ll_null;
    private CollectionVideoAdapter videoAdapter;
    /**
     * Backing list for the adapter, read by position in bind and sized in getItemCount.
     */
    private List<CollectionVideo.DataBean> dataBeans = new ArrayList<>();

    public static CollectionVideoFragment getInstance() {
        CollectionVideoFragment collectionVideoFragment = new CollectionVideoFragment();
        return collectionVideoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container.
        view = inflater.inflate(R.layout.fragment_collection_pic, null);
        // Views must exist before initData, since its callback and listener setup dereference
        // them.
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Each call sends the current index, so callers set index before calling.
        OkGo.<String>post("https://api.example/app1.2/home/getCollectionVideo").params("page",index).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Both indicators are finished because either a refresh or a load-more may have
                // started this request.
                srlPic.finishRefresh();
                srlPic.finishLoadMore();
                // The whole body is parsed into CollectionVideo, and a code of 0 is treated as
                // success.
                CollectionVideo collectionVideo = new Gson().fromJson(response.body(), CollectionVideo.class);
                if (collectionVideo.getCode() == 0) {
                    // An empty page ends paging and leaves dataBeans as it was. Only page 1 shows
                    // the placeholder.
                    if (!collectionVideo.getData().isEmpty()) {
                        // A non-empty page means another page may follow.
                        hasMore = !collectionVideo.getData().isEmpty();
                        // Page 1 replaces the list, and later pages append; for example, page 1
                        // with 10 items followed by page 2 with 10 items gives 20 rows.
                        if (index==1) {
                            dataBeans.clear();
                            dataBeans.addAll(collectionVideo.getData());
                        } else {
                            dataBeans.addAll(collectionVideo.getData());
                        }
                        ll_null.setVisibility(View.GONE);
                        videoAdapter.notifyDataSetChanged();
                    }else {
                        hasMore = false;
                        // Example: load-more moves index from 2 to 3, page 3 is empty, index
                        // returns to 2 and hasMore is false.
                        if (index > 1) {
                            index--;
                        } else {
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // On a non-zero code the list is left unchanged and the server's msg is shown.
                    showShort(collectionVideo.getMsg());
                }
            }
        });
        tv_null_btn.setOnClickListener(v -> {

        });
    }

    private void initView() {
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        tv_null_btn = (TextView) view.findViewById(R.id.tv_null_btn);
        rlvPic = (RecyclerView) view.findViewById(R.id.rlv_home);
        srlPic = (SmartRefreshLayout) view.findViewById(R.id.srl_home);
        // The header and footer give the pull-down and pull-up gestures their visible indicators.
        srlPic.setRefreshHeader(new ClassicsHeader(getActivity()));
        srlPic.setRefreshFooter(new ClassicsFooter(getActivity()));
        srlPic.setOnRefreshListener(refreshLayout -> {
            // The indicator is closed after 200 ms whether or not the request has finished; index
            // returns to 1 so the reply replaces the list.
            refreshLayout.finishRefresh(200);
            index = 1;
            initData();
        });
        srlPic.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            // Guarding on hasMore stops requests for pages past the last non-empty one.
            if (hasMore) {
                index++;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }
        });
        rlvPic.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rlvPic.setLayoutManager(linearLayoutManager);
        //去除RecyclerView刷新出现白光现象
        ((DefaultItemAnimator) rlvPic.getItemAnimator()).setSupportsChangeAnimations(false);
        videoAdapter = new CollectionVideoAdapter();
        rlvPic.setAdapter(videoAdapter);
    }

    /**
     * Reads the fragment's dataBeans directly, so every change to that list must be followed by a
     * notify call.
     */
    class CollectionVideoAdapter extends RecyclerView.Adapter<CollectionVideoAdapter.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_cover;
            private TextView tv_name;

            public ViewHolder(View view) {
                super(view);
                riv_cover=view.findViewById(R.id.riv_cover);
                tv_name=view.findViewById(R.id.tv_name);
            }

            /**
             * Loads the cover, sets the name and attaches a click handler that picks the target
             * screen from the item's type.
             */
            public void bind(int position) {
                GlideApp.with(requireActivity()).load(dataBeans.get(position).getCover_url()).into(riv_cover);
                riv_cover.setOnClickListener(v -> {
                    // A type equal to the literal 课程 opens OldCourseBookActivity with only id; any
                    // other type opens the player with both id and sid.
                    if (dataBeans.get(position).getType().equals("课程")) {
                        Intent intent = new Intent(getActivity(), OldCourseBookActivity.class);
                        intent.putExtra("id",dataBeans.get(position).getCou_id()+"");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), AliCoursePlayerActivity.class);
                        intent.putExtra("id", dataBeans.get(position).getCou_id()+"");
                        // sid is put as an Integer extra, while id is first converted to a String
                        // by concatenation.
                        intent.putExtra("sid", dataBeans.get(position).getCs_id());
                        startActivity(intent);
                    }
                });
                tv_name.setText(dataBeans.get(position).getName());
                if (dataBeans.get(position).getWidth() != 0) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenWidth = dm.widthPixels;//在这里获取了宽度
                    int heights = (dataBeans.get(position).getHeight() * (screenWidth / 2 - 40) / dataBeans.get(position).getWidth());

                }
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the RecyclerView adds the row
            // itself.
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_collection_book, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);
            RoundedImageView imageView = holder.riv_cover;
            if (imageView != null && getActivity() != null) {
                GlideApp.with(getActivity()).clear(imageView);
            }
        }

        @Override
        public int getItemCount() {
            return dataBeans.size();
        }

    }


    /**
     * Gson fills these fields by name from the response JSON; data holds one page of items.
     */
    @Data
    class CollectionVideo {
        @Setter
        @Getter
        private String msg;
        @Setter
        @Getter
        private Integer code;
        @Setter
        @Getter
        private List<DataBean> data;
        /**
         * One collected entry: cou_id and cs_id feed the launch intents, and cover_url and name
         * fill the row.
         */
        @Data
        public class DataBean {
            @Getter
            @Setter
            private Long date;
            @Getter
            @Setter
            private String cover_url;
            @Getter
            @Setter
            private Integer cs_id;
            @Getter
            @Setter
            private Integer cou_id;
            @Getter
            @Setter
            private String name;
            @Getter
            @Setter
            private Integer width;
            @Getter
            @Setter
            private String type;
            @Getter
            @Setter
            private Integer height;
        }
    }
}
