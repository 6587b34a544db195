/*
 * Shows a two-column staggered grid of items fetched page by page for one label, and keeps the
 * grid in sync with like changes sent as events. initData posts the current label and page. Its
 * callback replaces or extends the shared list and refreshes the adapter. Pull-to-refresh resets
 * the page to 1, and load-more advances it only while the last response was a full page. Each tile
 * sizes its image to the cover's aspect ratio and opens the detail screen with a shared-element
 * transition.
 */
package vip.mae.ui.act.ai;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alexvasilkov.gestures.commons.circle.CircleImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.HomePageLabelData;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.dyn.DynDetailActivity;

public class DianPingListFragment extends BaseFragment {

    private View view;
    private RecyclerView rlv_dianping;
    private DianPingImageAdapter adapter;
    private LinearLayout ll_null;
    /**
     * Used when no "label" argument is supplied; otherwise overwritten in onCreate.
     */
    private int label = 6;
    /**
     * 1-based page number sent with every request; page 1 means the list is replaced rather than
     * appended.
     */
    private int page = 1;
    private SmartRefreshLayout ptr_near;
    private TextView tv_null_btn;
    /**
     * Set by each successful response; load-more only fetches another page while this is true.
     */
    private boolean hasMore = true;
    /**
     * Backing data read directly by the inner adapter and by onEvent, so it must only be changed
     * together with an adapter notify call.
     */
    private List<HomePageLabelData.DataBean> list = new ArrayList<>();

    /**
     * Stores the label in the arguments bundle so it survives fragment recreation and is read back
     * in onCreate.
     */
    public static DianPingListFragment getInstance(int label) {
        DianPingListFragment sf = new DianPingListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("label", label);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {//获取
            label = getArguments().getInt("label");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dianping_list, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        rlv_dianping = view.findViewById(R.id.rlv_dianping);
        adapter = new DianPingImageAdapter();
        rlv_dianping.setHasFixedSize(true);
        // Two vertical columns whose item heights vary with each cover's aspect ratio.
        StaggeredGridLayoutManager picLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_dianping.setLayoutManager(picLayoutManager);
        rlv_dianping.setAdapter(adapter);

        ll_null=view.findViewById(R.id.ll_null);

        ptr_near = view.findViewById(R.id.ptr_near);
        ptr_near.setRefreshHeader(new ClassicsHeader(getActivity()));
        ptr_near.setRefreshFooter(new ClassicsFooter(getActivity()));

        tv_null_btn = view.findViewById(R.id.tv_null_btn);

        // Refresh restarts from page 1 so the success callback clears the old items before adding
        // the new ones.
        ptr_near.setOnRefreshListener(refreshLayout -> {

            page =1;

            initData();
        });
        ptr_near.setOnLoadMoreListener(refreshLayout -> {

            // Closes the footer after 200 ms even when nothing is fetched, so load-more does not
            // stay spinning after the last page.
            refreshLayout.finishLoadMore(200);

            if (hasMore){

                page++;

                initData();
            }

        });

        tv_null_btn.setOnClickListener(v -> {
        });

    }

    private void initData() {

        // The request is asynchronous; the callbacks run later and use whatever page value was set
        // before this call.
        OkGo.<String>post("https://www.app-host.example/api/home/getHomePageLabelData")
                .params("label", label)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // The whole body is parsed as HomePageLabelData and only its data list is
                        // kept.
                        List<HomePageLabelData.DataBean> dataBeans = new Gson().fromJson(response.body(), HomePageLabelData.class).getData();

                        // A page of exactly 20 items is taken to mean more may follow; 19 or fewer
                        // ends paging, and a later page of exactly 20 would also report more.
                        hasMore =  dataBeans.size() == 20;

                        ptr_near.finishRefresh();

                        ptr_near.finishLoadMore();

                        if (page == 1){
                            list.clear();
                        }

                        list.addAll(dataBeans);

                        adapter.notifyDataSetChanged();

                        // The empty-state view shows only when nothing at all is loaded, not when
                        // a later page comes back empty.
                        if (list.isEmpty())
                            ll_null.setVisibility(View.VISIBLE);
                        else
                            ll_null.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        ptr_near.finishRefresh();

                        ptr_near.finishLoadMore();

                        // The failed page was not loaded, so the next load-more asks for it again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }



    /**
     * Binds entries of the fragment's list to staggered tiles; its item count is always the
     * current list size.
     */
    class DianPingImageAdapter extends RecyclerView.Adapter<DianPingImageAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_pic_staggered, parent, false));
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            super.onViewRecycled(holder);

            ImageView iv_first = holder.iv_first;

            if (iv_first != null) {
                // Cancels any pending or finished image load so a recycled view does not show the
                // previous item's cover.
                GlideApp.with(requireActivity()).clear(iv_first);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


            HomePageLabelData.DataBean dataBean = list.get(position);

            GlideApp.with(requireActivity()).load(dataBean.getCover().getImg_url()).into(holder.iv_first);

            // Any isLike value other than "0" counts as liked and gets the red icon and colour.
            holder.iv_like.setImageResource(dataBean.getIsLike().equals("0") ?
                    R.drawable.icon_zan_line : R.drawable.icon_zan_red);

            holder.tv_like.setText(dataBean.getLike_num() + "");

            holder.tv_like.setTextColor(dataBean.getIsLike().equals("0") ?
                    requireActivity().getResources().getColor(R.color.ff9d9d9d) :
                    requireActivity().getResources().getColor(R.color.burro_primary_ext));

            // 获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            // Each column is half the screen width minus 60 px.
            int imgWidth = screenWidth / 2 - 60;

            // Keeps the cover's aspect ratio with integer division. For example, a 1080 px screen
            // gives imgWidth 480, and a 600×800 cover gives 480*800/600 = 640 px.
            int imgHeight = imgWidth * dataBean.getCover().getHeight() / dataBean.getCover().getWidth();

            // Only the height is fixed here; the width follows the column through MATCH_PARENT.
            holder.ll_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight));

            holder.ll_land.setOnClickListener(v -> {

                Toast.makeText(requireActivity(), dataBean.getLandId(), Toast.LENGTH_SHORT).show();

            });

            String landName = dataBean.getLandName();
            // An empty land name hides the whole land row, including its click target.
            holder.ll_land.setVisibility(landName.equals("")?View.GONE:View.VISIBLE);
            holder.tv_land.setText(landName);
            holder.tv_msg.setText(dataBean.getMessage());
            holder.tv_name.setText(dataBean.getName());
            GlideApp.with(requireActivity()).load(dataBean.getImg()).into(holder.civ_img);

            holder.itemView.setOnClickListener(v -> {

                // The detail screen is told the item id and the literal type string "动态".
                Intent intent = new Intent(getActivity(), DynDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("type", "动态");

                // The cover image is the shared element, so the detail layout needs a view with
                // the same transition name for the animation to match.
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(requireActivity(),
                        holder.iv_first, "shared_element_tui_dyn");
                requireActivity().startActivity(intent, options.toBundle());

            });
            holder.tv_msg.setText(list.get(position).getMessage());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_first, iv_like;
            private LinearLayout ll_land, ll_img;
            private TextView tv_land, tv_msg, tv_name, tv_like;
            private CircleImageView civ_img;

            public ViewHolder(View view) {
                super(view);

                iv_first = view.findViewById(R.id.iv_first);
                iv_like = view.findViewById(R.id.iv_like);

                ll_land = view.findViewById(R.id.ll_land);
                ll_img = view.findViewById(R.id.ll_img);
                tv_land = view.findViewById(R.id.tv_land);
                tv_msg = view.findViewById(R.id.tv_msg);
                tv_name = view.findViewById(R.id.tv_name);
                tv_like = view.findViewById(R.id.tv_like);
                civ_img = view.findViewById(R.id.civ_img);

            }
        }

    }


    /**
     * Finds the first loaded item with the event's id, flips its like flag, adjusts its count and
     * redraws only that row; ids not in the list are ignored.
     */
    @Override
    public void onEvent(BaseEvent baseEvent) {
        // 150: like state of an item changed
        if (baseEvent.getCode() == 150) {

            // The event payload is expected to be an Integer item id; any other type fails this
            // cast.
            int id = (Integer) baseEvent.getAssign();

            for (int i = 0; i < list.size(); i++) {

                if (list.get(i).getId() == id) {

                    list.get(i).setIsLike(list.get(i).getIsLike().equals("0") ? "1" : "0");
                    // The count follows the new flag: "0"→"1" with 5 likes becomes 6, and "1"→"0"
                    // with 6 becomes 5.
                    list.get(i).setLike_num(list.get(i).getLike_num() + (list.get(i).getIsLike().equals("0") ? -1 : 1));
                    adapter.notifyItemChanged(i);
                    break;
                }

            }

        }
    }

}
