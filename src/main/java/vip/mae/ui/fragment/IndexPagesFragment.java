/*
 * Shows one label's items in a two-column staggered grid. It fetches them page by page with a POST
 * that sends the label id and page number, and appends further pages as the user scrolls near the
 * end. A title equal to "推荐" selects the TuiJian adapter and response type; any other title uses
 * PicStaggeredAdapter with HomePageLabelData. The scroll listener, the response handlers and
 * onEvent share page, loadMore, hasMore and slide. loadMore lets only one request start at a time,
 * hasMore stops scroll loading once a page comes back empty, and event 135 restarts from page 1.
 */
package vip.mae.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.HomePageLabelData;
import vip.mae.entity.HomePageTJLabelData;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.fragment.adapter.PicStaggeredAdapter;
import vip.mae.ui.fragment.adapter.TuiJianStaggeredAdapter;

public class IndexPagesFragment extends BaseFragment {
    private View view;
    /**
     * Compared against "推荐" in setup, in both response handlers and in onEvent, so it fixes which
     * adapter and which response class are used for the fragment's whole life.
     */
    private String title = "推荐";
    /**
     * Sent as the "label" request parameter and matched against the assign value of event 135.
     */
    private int id;
    private RecyclerView rlv_pic;
    private PicStaggeredAdapter picStaggeredAdapter;
    private TuiJianStaggeredAdapter tuiJianStaggeredAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;//管理器
    /**
     * True when no request is in flight; initData does nothing while it is false, and onFinish
     * sets it back to true.
     */
    private boolean loadMore = true;
    /**
     * Set from the last page received: it becomes false once a page returns no items, which stops
     * scroll-triggered loads until a later page brings items again.
     */
    private boolean hasMore = true;
    /**
     * title and id are also kept in the arguments, so a fragment recreated by the system gets
     * them back in onCreate.
     */
    public static IndexPagesFragment getInstance(String title, int id) {
        IndexPagesFragment mIndexPagesFragment = new IndexPagesFragment();
        mIndexPagesFragment.title = title;
        mIndexPagesFragment.id = id;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("id", id);
        mIndexPagesFragment.setArguments(args);
        return mIndexPagesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over the fields set in getInstance; a missing key keeps the current field
        // value as its default.
        if (getArguments() != null) {
            title = getArguments().getString("title", title);
            id = getArguments().getInt("id", id);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because the response callbacks write into the
        // adapters and the RecyclerView that it creates.
        view = inflater.inflate(R.layout.fr_simple_card, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        rlv_pic = view.findViewById(R.id.rlv_pic);
        rlv_pic.setHasFixedSize(true);
        // Two columns stacked vertically, so findLastVisibleItemPositions below fills one slot per
        // column.
        staggeredGridLayoutManager= new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        rlv_pic.setLayoutManager(staggeredGridLayoutManager);
        ((DefaultItemAnimator)rlv_pic.getItemAnimator()).setSupportsChangeAnimations(false);//关闭Item动画

        picStaggeredAdapter = new PicStaggeredAdapter(getActivity());
        tuiJianStaggeredAdapter = new TuiJianStaggeredAdapter(getActivity());
        // The adapter chosen here must match the parsing branch in onSuccess; both test the same
        // title.
        if (title.equals("推荐")) {
            rlv_pic.setAdapter(tuiJianStaggeredAdapter);
        } else {
                    rlv_pic.setAdapter(picStaggeredAdapter);
            }

        rlv_pic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // slide acts as a direction latch. While it is true, the first downward scroll (dy
                // > 0) only clears it. Only later callbacks with dy >= 0 reach the end check, and
                // an upward scroll sets the latch again.
                if (loadMore){
                    if (slide){
                        if (dy>0){
                            slide=false;
                        }
                    }else if (!slide){
                        if (dy<0){
                            slide=true;
                        }else {
                            // Only the first column's position, last[0], is compared. Example: 20
                            // items and last[0] = 16 gives 20 - 5 = 15 < 16, so page is bumped and
                            // the next page is requested; with last[0] = 15 nothing happens.
                            int[] last = new int[2];
                            //拿到最后一个position
                            staggeredGridLayoutManager.findLastVisibleItemPositions(last);
                            //瀑布流布局使用瀑布流管理器，使用LastVisibleItems[]获取需要设置的lastVisibleItem
                            //判断是否滑到底部，完成上拉刷新
                            if (title.equals("推荐")){
                                if (tuiJianStaggeredAdapter.getItemCount()> 5){
                                    if ((tuiJianStaggeredAdapter.getItemCount()-5)<last[0] && hasMore) {
                                        page += 1;
                                        initData();
                                        // Blocks further requests until the response finishes and
                                        // sets loadMore back to true; initData does nothing meanwhile.
                                        loadMore=false;
                                    }
                                }else if (hasMore) {
                                    // With five items or fewer the end test is skipped, and any
                                    // qualifying scroll loads the next page while hasMore holds.
                                    page += 1;
                                    initData();
                                    loadMore=false;
                                }
                            }else {
                                if (picStaggeredAdapter.getItemCount() >5){
                                    if ((picStaggeredAdapter.getItemCount()-5)<last[0] && hasMore) {
                                        page += 1;
                                        initData();
                                        loadMore=false;
                                    }
                                }else if (hasMore) {
                                    page += 1;
                                    initData();
                                    loadMore=false;
                                }
                            }


                        }
                    }

                }

            }
        });

    }

    /**
     * Starts true, so the first downward scroll after creation is consumed by the latch rather
     * than triggering a load.
     */
    private boolean slide=true;
    /**
     * 1-based page number, incremented before each follow-up request and set back to 1 only by
     * event 135.
     */
    private int page=1;
    private void initData() {
        // While a request is running, a second call is dropped rather than queued.
        if(loadMore){
            OkGo.<String>post("https://www.photoapp.example/app/home/getHomePageLabelData2")
                    .params("label",id)
                    .params("page",page)

                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (title.equals("推荐")) {
                                HomePageTJLabelData mHomePageTJLabelData = new Gson().fromJson(response.body(), HomePageTJLabelData.class);
                                setTJListData(mHomePageTJLabelData);
                            }else {
                                HomePageLabelData mHomePageLabelData = new Gson().fromJson(response.body(), HomePageLabelData.class);
                                setListData(mHomePageLabelData);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Runs when the request ends, reopening initData for the next load.
                            loadMore=true;
                        }
                    });
        }

    }


    /**
     * Accumulates every page for non-recommend titles; the whole list is handed to the adapter
     * after each page.
     */
    List<HomePageLabelData.DataBean> data = new ArrayList<>();
    private void setTJListData(HomePageTJLabelData mHomePageTJLabelData) {
        // Posted before the code check, so it goes out for every parsed response, including ones
        // with a nonzero code.
        EventBus.getDefault().post(BaseEvent.event(136));
        if (mHomePageTJLabelData.getCode() == 0) {

            // Page 1 replaces the adapter's items, as on a reload; later pages append.
            if (page == 1) {
                hasMore=true;
                tuiJianStaggeredAdapter.setItems(mHomePageTJLabelData.getData());
            }else {
                tuiJianStaggeredAdapter.addItems(mHomePageTJLabelData.getData());
            }
            // Reopened here so that the chained initData call below is not skipped by its loadMore
            // check.
            loadMore=true;
            if (!mHomePageTJLabelData.getData().isEmpty()) {
                // While a page brings items but the adapter holds fewer than 8, the next page is
                // fetched at once. Example: page 1 returns 5 items, so page becomes 2 and page 2
                // is requested.
                if (tuiJianStaggeredAdapter.getItemCount()<8) {
                    page++;
                    initData();
                }
            }
            if (mHomePageTJLabelData.getData().isEmpty()) {
                hasMore=false;
            }else {
                hasMore=true;
            }

            // Checked after the possible page++ above. In the example where page 1 held 5 items,
            // page is already 2, so this scroll to top does not run.
            if (page == 1) {
                rlv_pic.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlv_pic.smoothScrollToPosition(0);//滚动到顶端
                    }
                }, 1000);
            }
        }
    }
    private void setListData(HomePageLabelData mHomePageLabelData) {
        EventBus.getDefault().post(BaseEvent.event(136));
        if (mHomePageLabelData.getCode() == 0) {
            loadMore=true;
            // Clearing on page 1 makes event 135 reload the list instead of appending to the old
            // one.
            if (page == 1) {
                hasMore=true;
                data.clear();
            }

                // The same fewer-than-8 rule as the recommend handler, but counted on the
                // accumulated list.
                data.addAll(mHomePageLabelData.getData());
                if (!mHomePageLabelData.getData().isEmpty()) {
                    if (data.size() < 8) {
                        page++;
                        initData();
                    }
                }
            if (mHomePageLabelData.getData().isEmpty()) {
                hasMore=false;
            }else {
                hasMore=true;
            }

                // The full accumulated list is set each time, and the adapter is redrawn
                // completely rather than only for the new range.
                picStaggeredAdapter.setItems(data);
                picStaggeredAdapter.notifyDataSetChanged();

            if (page == 1) {
                rlv_pic.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlv_pic.smoothScrollToPosition(0);//滚动到顶端
                    }
                }, 1000);
            }

        }
    }

    @Override
    public void onEvent(BaseEvent e){
        // Reloads only the fragment whose id equals the event's assign value, and only if no
        // request is running, since initData checks loadMore.
        if (e.getCode() == 135) {
            if (this.id==(int)e.getAssign()) {
                page=1;
                initData();
            }
        }else if (e.getCode() == 716) {
            // Only the recommend tab scrolls to the top; other titles ignore code 716.
            if (title.equals("推荐")) {
                rlv_pic.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlv_pic.smoothScrollToPosition(0);//滚动到顶端
                    }
                }, 10);
            }
        }else if (e.getCode() == 150) {
            // The assign value is an item id, passed to whichever adapter is active to update that
            // item's praise status.
            int dynId =(int) e.getAssign();
            if (title.equals("推荐")) {
               tuiJianStaggeredAdapter.setPraiseStatusChange(dynId);
            }else {
                picStaggeredAdapter.setPraiseStatusChange(dynId);
            }

        }
    }

}
