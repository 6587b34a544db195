/*
 * Shows a paged list of image items fetched from a server as a two-column staggered grid.
 * onCreateView inflates the layout, wires pull-to-refresh and load-more in initView, then requests
 * the current page in initData. The fields index, hasMore and dataBeans are shared state: refresh
 * resets index to 1, load-more advances it, and each response either replaces (page 1) or extends
 * dataBeans before notifying the inner adapter. The adapter reads dataBeans directly, sizes each
 * image from the item's stored width and height, and opens a detail screen with the item's id when
 * tapped.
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
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;
import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.dyn.DynDetailActivity;

public class CollectionPhotoYelpFragment extends BaseFragment {


    private View view;
    private RecyclerView rlvPic;
    private SmartRefreshLayout srlPic;
    private TextView tv_null_btn;
    private LinearLayout ll_null;

    /**
     * Starts true so the first load-more is allowed; afterwards it reflects the last successful
     * response: true for a non-empty page, false for an empty one.
     */
    private boolean hasMore = true;
    /**
     * 1-based; page 1 replaces the list and higher pages append to it.
     */
    private int index = 1;//页数

    private CollectionPhotoYelpAdapter yelpAdapter;
    /**
     * Backing list read directly by the adapter, so every change to it must be followed by a
     * notify call.
     */
    private List<CollectionPhotoYelp.DataBean> dataBeans = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_collection_pic, null);

        // initView must run first: initData's callback uses ll_null and yelpAdapter, and initData
        // sets a listener on tv_null_btn, all of which initView assigns.
        initView();

        initData();

        return view;
    }


    private void initData() {

        // Sends the current index as the "page" form parameter; the reply body is parsed with Gson
        // into CollectionPhotoYelp when the asynchronous callback fires.
        PostRequest<String> request = OkGo.<String>post("https://www.api.example/v1/home/getCollectionPhotoYelp").params("page", index);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                CollectionPhotoYelp collectionPhotoYelp = new Gson().fromJson(response.body(), CollectionPhotoYelp.class);
                // Code 0 is success; any other code shows the server's msg.
                if (collectionPhotoYelp.getCode() == 0) {

                    if (!collectionPhotoYelp.getData().isEmpty()) {
                        // A non-empty page means more pages may follow.
                        hasMore = true;
                        // Clearing first makes a refresh replace rather than duplicate: after
                        // three loaded pages of 10 items, a refresh returning 10 leaves 10, not
                        // 40.
                        if (index == 1) {
                            dataBeans.clear();
                            dataBeans.addAll(collectionPhotoYelp.getData());
                        } else {
                            dataBeans.addAll(collectionPhotoYelp.getData());
                        }
                        ll_null.setVisibility(View.GONE);
                        yelpAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging; on page 1 it also clears the list and shows
                        // the empty view.
                        hasMore = false;
                        if (index == 1) {
                            dataBeans.clear();
                            yelpAdapter.notifyDataSetChanged();
                            ll_null.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Undoes load-more's increment so the next load-more asks for the same page
                    // again; page 1 is never lowered.
                    if (index > 1) index--;
                    showShort(collectionPhotoYelp.getMsg());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same rollback on transport or HTTP failure; the list and empty view are left as
                // they were.
                if (index > 1) index--;
            }
        });

        tv_null_btn.setOnClickListener(view -> {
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
            // The header animation is closed after 200 ms regardless of when the request finishes.
            refreshLayout.finishRefresh(200);
            // Back to page 1 so the reply replaces the whole list.
            index = 1;
            initData();
        });

        srlPic.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            if (hasMore) {
                // The page number is advanced before the request is sent, and it is stepped back
                // if the request fails or returns an error code.
                index++;
                initData();
            } else {
                // Reached once an empty page has set hasMore to false; a pull-to-refresh sets it
                // again through a fresh page 1.
                showShort(getString(R.string.end_txt));
            }
        });

        rlvPic.setHasFixedSize(true);
        // Two vertical columns; items get differing heights in bind, which the staggered layout
        // packs without row alignment.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlvPic.setLayoutManager(staggeredGridLayoutManager);

        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) rlvPic.getItemAnimator();
        // The cast assumes RecyclerView's default animator is still installed.
        itemAnimator.setSupportsChangeAnimations(false);

        yelpAdapter = new CollectionPhotoYelpAdapter();
        rlvPic.setAdapter(yelpAdapter);

    }

    public static CollectionPhotoYelpFragment getInstance() {
        return new CollectionPhotoYelpFragment();
    }

    class CollectionPhotoYelpAdapter extends RecyclerView.Adapter<CollectionPhotoYelpAdapter.ViewHolder> {

        public CollectionPhotoYelpAdapter() {
            // Ids come from each item's id in getItemId, so ids must be unique within dataBeans
            // for views to match items across notifyDataSetChanged.
            this.setHasStableIds(true);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);
            RoundedImageView riv_img = holder.riv_img;
            // Cancels any pending image load so it cannot land in a reused view; skipped once the
            // fragment has no activity.
            if (riv_img != null && getActivity() != null) {
                GlideApp.with(getActivity()).clear(riv_img);
            }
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

            public void bind(int position) {

                GlideApp.with(requireActivity()).load(dataBeans.get(position).getCover_url()).into(riv_img);
                // The click handler captures the position at bind time and reads the item's id
                // from dataBeans on click.
                itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), DynDetailActivity.class);
                    intent.putExtra("id", dataBeans.get(position).getId());
                    intent.putExtra("type", "动态");
                    getActivity().startActivity(intent);
                });

                // The text line of the item layout is always hidden in this grid.
                tv_msg.setVisibility(View.GONE);


                // scale the image height to fit half the screen width
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;

                // Multiplying before dividing keeps integer precision: on a 1080-pixel-wide screen
                // the target width is 1080/2 - 40 = 500, so an item 800 wide and 1200 high gets
                // 1200*500/800 = 750.
                int heightImg = (dataBeans.get(position).getHeight() * ((width / 2) - 40)) / (dataBeans.get(position).getWidth());

                // Full column width, with the computed height.
                LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightImg);
                riv_img.setLayoutParams(linearParam);

            }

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
        public int getItemCount() {
            return dataBeans.size();
        }

        @Override
        public long getItemId(int position) {
            // The item's Integer id is unboxed and widened to long.
            return dataBeans.get(position).getId();
        }
    }


    @Data
    class CollectionPhotoYelp {

        private String msg;
        private Integer code;
        private List<DataBean> data;

        @NoArgsConstructor
        @Data
        public class DataBean {

            private String cover_url;
            private Integer width;
            private Integer id;
            private String type;
            private Integer height;
            private Long date;
        }
    }


}
