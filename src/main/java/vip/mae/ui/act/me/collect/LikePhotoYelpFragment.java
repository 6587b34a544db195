/*
 * Shows the user's liked photos as a two-column staggered grid, loaded page by page from a server,
 * with pull-to-refresh and load-more. onCreateView inflates the layout, wires the views in
 * initView, then calls initData to request the page held in index. Each successful response is
 * parsed by Gson into LikePhotoYelp and either replaces (page 1) or extends the dataBeans list
 * that the adapter reads directly. The refresh and load-more listeners adjust index before calling
 * initData again, and tapping a cell opens DynDetailActivity with that item's id.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.dyn.DynDetailActivity;

public class LikePhotoYelpFragment extends BaseFragment {

    private View view;
    private RecyclerView rlvPic;
    private SmartRefreshLayout srlPic;
    private LikePhotoYelpAdapter yelpAdapter;

    private LinearLayout ll_null;
    private TextView tv_null_btn;

    /**
     * Cleared when a page comes back empty so load-more stops requesting; set again by any
     * non-empty page.
     */
    private boolean hasMore = true;
    /**
     * One-based page number sent as the "page" parameter; reset to 1 on refresh and incremented on
     * load-more.
     */
    private int index = 1;

    /**
     * Backing list the adapter reads for its count, item ids and binding; it is mutated only in
     * the response callback.
     */
    private List<LikePhotoYelp.DataBean> dataBeans = new ArrayList<>();

    public static LikePhotoYelpFragment getInstance() {
        return new LikePhotoYelpFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collection_pic, null);
        // initView must run first because initData and its callback use ll_null, tv_null_btn and
        // yelpAdapter.
        initView();
        initData();
        return view;
    }

    private void initData() {
        OkGo.<String>post("https://app.example/api1.2/home/getLikePhotoYelp")
                .params("page", index)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LikePhotoYelp likePhotoYelp = new Gson().fromJson(response.body(), LikePhotoYelp.class);
                        // A code of 0 means success; any other code shows the server's msg as a
                        // toast and leaves the list unchanged.
                        if (likePhotoYelp.getCode() == 0) {
                            if (!likePhotoYelp.getData().isEmpty()) {
                                hasMore = true;
                                // Page 1 replaces the list so a refresh does not duplicate items,
                                // while later pages append. For example, after pages 1 and 2 with
                                // 10 items each, a refresh clears all 20 and adds page 1's 10
                                // again.
                                if (index == 1) {
                                    dataBeans.clear();
                                    dataBeans.addAll(likePhotoYelp.getData());
                                } else {
                                    dataBeans.addAll(likePhotoYelp.getData());
                                }
                                ll_null.setVisibility(View.GONE);
                                yelpAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page marks the end of the data. The empty-state view
                                // appears only when nothing has been loaded at all, so an empty
                                // page 3 keeps the items from pages 1 and 2 on screen.
                                hasMore = false;
                                if (dataBeans.isEmpty()) {
                                    ll_null.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            showShort(likePhotoYelp.getMsg());
                        }
                    }
                });

        tv_null_btn.setOnClickListener((v) -> {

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
            // The header closes after 200 ms whether or not the request has returned yet.
            refreshLayout.finishRefresh(200);
            index = 1;
            initData();
        });
        srlPic.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            // When hasMore is false, index is not advanced and no request is sent; a toast reports
            // the end instead.
            if (hasMore) {
                index++;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }
        });
        rlvPic.setHasFixedSize(true);
        rlvPic.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((DefaultItemAnimator) rlvPic.getItemAnimator()).setSupportsChangeAnimations(false);
        yelpAdapter = new LikePhotoYelpAdapter();
        rlvPic.setAdapter(yelpAdapter);
    }

    class LikePhotoYelpAdapter extends RecyclerView.Adapter<LikePhotoYelpAdapter.ViewHolder> {


        public LikePhotoYelpAdapter() {
            // Stable ids come from each item's id through getItemId, so RecyclerView can keep
            // views matched to items across notifyDataSetChanged; this relies on ids being unique
            // within the list.
            setHasStableIds(true);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_dianping_image, parent, false));

        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);
            RoundedImageView imageView = holder.riv_img;
            if (imageView != null && getActivity() != null) {
                // 取消图片加载请求，避免复用错位
                GlideApp.with(getActivity()).clear(imageView);
            }
        }

        @Override
        public long getItemId(int position) {
            return dataBeans.get(position).getId();
        }

        @Override
        public int getItemCount() {
            return dataBeans.size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_img;
            private TextView tv_msg;
            private LinearLayout ll_img;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_msg = itemView.findViewById(R.id.tv_msg);
                ll_img = itemView.findViewById(R.id.ll_img);
            }

            /**
             * Loads the cover with Glide, sets the click handler and hides the message text. It
             * also fixes the image height up front, so the staggered grid knows each cell's size
             * before the image arrives.
             */
            public void bind(int position) {
                GlideApp.with(requireActivity())
                        .load(dataBeans.get(position).getCover_url())
                        .into(riv_img);
                itemView.setOnClickListener((v) -> {
                    Intent intent = new Intent(getActivity(), DynDetailActivity.class);
                    // The position captured at bind time selects which item's id is sent to the
                    // detail screen.
                    intent.putExtra("id", dataBeans.get(position).getId());
                    intent.putExtra("type", "动态");
                    getActivity().startActivity(intent);
                });
                tv_msg.setVisibility(View.GONE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                // For example, on a 1080 px wide screen, an item 800 wide and 1200 high gets 1200
                // * (540 - 40) / 800 = 750 px. Multiplying before dividing keeps the integer
                // result from losing precision early.
                int with = outMetrics.widthPixels;
                // 按两列宽度等比缩放图片高度
                int height = dataBeans.get(position).getHeight() * (with / 2 - 40) / dataBeans.get(position).getWidth();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                riv_img.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 点赞图片列表返回数据
     */
    @Data
    class LikePhotoYelp {

        /**
         * Server message, shown as a toast when code is not 0.
         */
        private String msg;
        private Integer code;
        private List<DataBean> data;

        @Data
        public class DataBean {
            private String cover_url;
            /**
             * The image's pixel width and height, used in bind only as a ratio to size the cell.
             */
            private Integer width;
            /**
             * Used both as the adapter's stable id and as the "id" extra passed to the detail
             * screen.
             */
            private Integer id;
            private String type;
            private Integer height;
            private Long date;

        }
    }
}
