/*
 * Shows one user's posts in a two-column staggered grid, loading them page by page from the
 * getUserHomeDynamic endpoint. getInstance puts isMyself and openUserId into the arguments,
 * onCreate reads them back, and onCreateView wires the views and requests page 1. Each successful
 * response broadcasts the total post count, then either replaces the list (page 1) or appends to
 * it. Pull-to-refresh restarts from page 1, and scrolling past a threshold requests the next page
 * while hasMore is true.
 */
package vip.mae.ui.act.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.DynDataMessBean;
import vip.mae.entity.DynamicData;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.com.adapter.ComHotAdapter;

/**
 *
 * @Description:   个人主页的帖子 简单的复用列表
 */

public class PersonDynFragment extends BaseFragment {
    /**
     * Set only through getInstance; the values are kept in fragment arguments and read back in
     * onCreate.
     */
    private View view;

    /**
     * Kept as a field because the scroll listener asks it for the last visible position in each
     * column.
     */
    private StaggeredGridLayoutManager manager;
    /**
     * Starts true and is recomputed from pageCount after each successful response; it gates only
     * the scroll-triggered paging.
     */
    private boolean hasMore = true;
    /**
     * 1-based page number sent as the "page" parameter; the scroll threshold below is also derived
     * from it.
     */
    private int index;
    /**
     * Holds every post loaded so far across pages, and the adapter is handed this same list.
     */
    private List<DynDataMessBean> mess = new ArrayList<DynDataMessBean>();
    private ComHotAdapter adapter;
    private boolean isMyself;
    private String openUserId;
    private int dynCount = 0;
    private RecyclerView rlvHome;
    private SmartRefreshLayout srlHome;

    /**
     * The values go into the fragment arguments rather than fields, so they are still there when
     * Android recreates the fragment.
     */
    public static PersonDynFragment getInstance(boolean isMyself,String openUserId) {
        PersonDynFragment fragment = new PersonDynFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMyself", isMyself);
        args.putString("openUserId", openUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isMyself = getArguments().getBoolean("isMyself");
            openUserId = getArguments().getString("openUserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person_dyn, null);

        initView();
        // Must be set before initData, which sends this value and clears the list only when it is
        // 1.
        index = 1;
        initData();

        return view;
    }

    private void initData() {
        PostRequest<String > request = OkGo.<String>post("https://api.app-host.example/MaYiAPP1.2/amyc/getUserHomeDynamic")
                .params("openUserId", openUserId)
                .params("page", index);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DynamicData dynamicData = new Gson().fromJson(response.body(), DynamicData.class);
                // Any code other than 0 only shows the server message, so the list and hasMore
                // stay as they were.
                if (dynamicData.getCode() == 0) {
                    dynCount = dynamicData.getData().getDynCount();
                    // Broadcasts the total count on the default EventBus with code 707, even when
                    // the page itself is empty.
                    EventBus.getDefault().post(BaseEvent.event(707,dynCount)) ;
                    // With a pageCount of 0 the list is left untouched and hasMore keeps its
                    // previous value.
                    if (dynamicData.getData().getPageCount() > 0) {

                        // This compares the page just requested with the total number of pages.
                        hasMore = index < dynamicData.getData().getPageCount() ? true : false;

                        // Page 1 comes from either the first load or a refresh, so old items are
                        // dropped instead of duplicated.
                        if (index == 1) {
                            mess.clear();
                        }

                        mess.addAll(dynamicData.getData().getMess());
                        // Integer.parseInt requires openUserId to be a decimal integer string;
                        // anything else throws NumberFormatException inside the callback.
                        adapter.setData(Integer.parseInt(openUserId), true, mess, "");
                        adapter.notifyDataSetChanged();

                    }
                } else {
                    showShort(dynamicData.getMsg());
                }

            }
        });

    }

    private void initView() {
         rlvHome = (RecyclerView) view.findViewById(R.id.rlv_home);
         srlHome = (SmartRefreshLayout) view.findViewById(R.id.srl_home);

        srlHome.setRefreshHeader(new ClassicsHeader(getActivity()));
        // SmartRefreshLayout's own load-more is off; paging comes only from the scroll listener
        // below.
        srlHome.setEnableLoadMore(false);
        srlHome.setOnRefreshListener(refreshLayout -> {
            // Closes the refresh header after 200 ms regardless of when the request finishes.
            refreshLayout.finishRefresh(200);
            index = 1;
            initData();
        });

        //瀑布流
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlvHome.setLayoutManager(manager);
        adapter = new ComHotAdapter(getActivity());
        rlvHome.setAdapter(adapter);
        rlvHome.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // One slot per column, matching the span count of 2 given to the layout manager.
                int[] positions = new int[2];
                positions = manager.findLastVisibleItemPositions(positions);
                // Only the first column's position is checked; for example, on page 1 the next
                // load fires once it passes 5, and on page 2 once it passes 15.
                if (index * 10 - 5 < positions[0]) {
                    if (hasMore) {
                        index += 1;
                        initData();
                    }
                }
            }
        });
    }
}
