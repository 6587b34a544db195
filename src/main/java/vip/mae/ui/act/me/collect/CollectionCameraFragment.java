/*
 * Shows the user's collected camera entries as a two-column grid of cover images that is filled
 * one page at a time from a server endpoint. onCreateView builds the views and then requests the
 * page held in index; pull-to-refresh resets index to 1, and load-more advances it while hasMore
 * is true. Each response is parsed with Gson into the nested model at the bottom and merged into
 * the shared dataBeans list, which the inner adapter reads directly for counts, ids and bindings.
 * Tapping a cover whose type differs from the literal in bind opens the course player for that
 * entry.
 */
package vip.mae.ui.act.me.collect;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

public class CollectionCameraFragment extends BaseFragment {
    private View view;
    private RecyclerView rlvPic;
    private SmartRefreshLayout srlPic;
    private LinearLayout ll_null;
    private TextView tv_null_btn;
    private CollectionCameraAdapter cameraAdapter;
    /**
     * Cleared once a page comes back empty; after that, load-more shows the end message instead of
     * requesting again.
     */
    private boolean hasMore = true;
    /**
     * One-based page number sent as the "page" parameter; it is advanced before the request, so an
     * empty page leaves it pointing past the last page with data.
     */
    private int index = 1;
    /**
     * The one list the adapter reads; it is replaced on page 1 and appended to on later pages,
     * always followed by notifyDataSetChanged.
     */
    private List<getCollectionCamera.DataBean> dataBeans = new ArrayList<>();
    public static CollectionCameraFragment getInstance() {
        return new CollectionCameraFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collection_pic,null);
        // initView must run first, because initData's callback uses the adapter and the
        // empty-state views it looks up.
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Asynchronous: the body is handled in onSuccess, and a non-zero code only shows the
        // server message, leaving the list and the page number unchanged.
        OkGo.<String>post("https://www.photoapp.example/AppApi1.2/home/getCollectionCamera")
            .params("page", index)
            .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                getCollectionCamera collectionCamera = gson.fromJson(response.body(), getCollectionCamera.class);
                if (collectionCamera.getCode() == 0){
                    if (!collectionCamera.getData().isEmpty()){
                        // hasMore stays true while pages keep returning entries.
                        hasMore = true;
                        // Page 1 replaces the rows so a refresh drops stale entries; later pages
                        // append, for example pages 1 and 2 of 10 entries each give 20 rows.
                        if (index == 1){
                            dataBeans.clear();
                            dataBeans.addAll(collectionCamera.getData());
                        }else {
                            dataBeans.addAll(collectionCamera.getData());
                        }
                        ll_null.setVisibility(View.GONE);
                        cameraAdapter.notifyDataSetChanged();
                    }else {
                        hasMore = false;
                        // An empty later page keeps the rows already loaded; only an empty first
                        // page blanks the grid and shows the empty-state layout.
                        if (index == 1){
                            dataBeans.clear();
                            cameraAdapter.notifyDataSetChanged();
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    }
                }else {
                    showShort(collectionCamera.getMsg());
                }
            }
        });
        tv_null_btn.setOnClickListener(v -> {

        });
    }



    private void initView() {
        ll_null = view.findViewById(R.id.ll_null);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);
        rlvPic = view.findViewById(R.id.rlv_home);
        srlPic = view.findViewById(R.id.srl_home);
        srlPic.setRefreshHeader(new ClassicsHeader(getActivity()));
        srlPic.setRefreshFooter(new ClassicsFooter(getActivity()));


        srlPic.setOnRefreshListener(refreshLayout -> {
            // finishRefresh(200) ends the header animation after 200 ms, whether or not the
            // request has come back yet.
            refreshLayout.finishRefresh(200);
            index = 1;
            initData();
        });


        srlPic.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            if (hasMore) {
                index++;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }
        });
        rlvPic.setHasFixedSize(true);
        rlvPic.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The cast assumes the RecyclerView still uses its default animator; turning off change
        // animations stops the cross-fade that stable ids plus notifyDataSetChanged would
        // otherwise play on each cell.
        DefaultItemAnimator animator = (DefaultItemAnimator) rlvPic.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        cameraAdapter = new CollectionCameraAdapter();
        rlvPic.setAdapter(cameraAdapter);
    }


    class CollectionCameraAdapter extends RecyclerView.Adapter<CollectionCameraAdapter.ViewHolder>{

        {
            // Stable ids have to be switched on before the adapter is attached, which this
            // initializer does because it runs in the constructor.
            setHasStableIds(true);
        }
        @NonNull
        @Override
        public CollectionCameraAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_collection_camera,viewGroup,false));
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);
            ImageView img = holder.iv_section;
            if (img != null && getActivity() != null) {
                // Cancels any pending Glide load for a recycled cell so a late image cannot land
                // on a cell now showing another entry; the null check covers a detached fragment.
                GlideApp.with(getActivity()).clear(img);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull CollectionCameraAdapter.ViewHolder viewHolder, int position) {
            viewHolder.bind(position);
        }

        @Override
        public int getItemCount() {
            return dataBeans.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses cs_id as the stable id, so each row's cs_id must be non-null and different from
            // every other row's.
            return dataBeans.get(position).getCs_id();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView iv_section;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_section = itemView.findViewById(R.id.iv_section);
            }

            public void bind(int position) {
                GlideApp.with(requireActivity())
                        .load(dataBeans.get(position).getCover_url())
                        .into(iv_section);
                iv_section.setOnClickListener(v -> {
                   if (!dataBeans.get(position).getType().equals("课程")){
                       Intent intent = new Intent(getActivity(), AliCoursePlayerActivity.class);
                       // The course id is sent as a String built by concatenation, while sid is
                       // sent as an Integer extra.
                       intent.putExtra("id", "" + dataBeans.get(position).getCou_id());
                       intent.putExtra("sid", dataBeans.get(position).getCs_id());
                       startActivity(intent);
                   }
                });
                if (dataBeans.get(position).getWidth() != 0){
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int width = dm.widthPixels;
                    // Half the screen width minus 40 scaled by the image aspect ratio in integer
                    // math: a 1080 px wide screen and a 1000×800 image give (540 − 40) × 800 /
                    // 1000 = 400.
                    int cellHeight = (width/2 -40) * dataBeans.get(position).getHeight()/dataBeans.get(position).getWidth();
                }
            }
        }
    }

    @Data
    class getCollectionCamera {
        private String msg;
        private Integer code;
        private List<DataBean> data;

        @Data
        public class DataBean {
            private Long date;
            private String cover_url;
            private Integer cs_id;
            private Integer cou_id;
            private String name;
            private Integer width;
            private String type;
            private Integer height;
        }
    }
}
