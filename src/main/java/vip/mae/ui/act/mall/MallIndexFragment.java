/*
 * Shows a scrolling list of shop goods, loaded page by page from one of two endpoints, with a
 * placeholder panel for offline, empty or malformed results. If both favorites_id and adzone_id
 * are 0, the fragment searches by the keyword that the host passes through setSearchTxt; otherwise
 * it lists that favorites/adzone pair. initView must run before initData, because the callbacks
 * write into the views and adapter it creates. The fields page and hasMore are shared by the
 * scroll listener, the pull-to-refresh handler and the response callbacks: together they decide
 * when the next page is requested.
 */
package vip.mae.ui.act.mall;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.GoodsDataBean;
import vip.mae.entity.GoodsList;
import vip.mae.entity.SearchGoods;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.utils.CommonUtil;

public class MallIndexFragment extends BaseFragment {

    private View view;
    private static String TAG = "首页商城";
    private RecyclerView rlv_mall;
    private MallIndexAdapter adapter;
    private long favorites_id;
    private long adzone_id;
    private boolean isIndex;
    private LinearLayout ll_null;
    private ImageView iv_null;
    private TextView tv_null_title;
    private TextView tv_null_msg;
    private TextView tv_null_btn;
    /**
     * Holds the highest page requested so far; the scroll listener's load-more threshold is
     * computed from it.
     */
    private int page = 1;
    /**
     * Set from total_results in each response and cleared when the total is 0, which stops the
     * scroll listener from asking for more pages.
     */
    private boolean hasMore = true;
    private String searchTxt = "";

    /**
     * Accumulates every page loaded for the current query or category. The adapter is handed this
     * same list after each load.
     */
    private List<GoodsDataBean> tbkItems = new ArrayList<>();

    /**
     * The values are stored directly on fields. Passing 0 for both ids selects the keyword-search
     * mode in initData.
     */
    public static MallIndexFragment getInstance(long favorites_id, long adzone_id, boolean isIndex) {
        MallIndexFragment indexFragment = new MallIndexFragment();
        indexFragment.favorites_id = favorites_id;
        indexFragment.adzone_id = adzone_id;
        indexFragment.isIndex = isIndex;
        return indexFragment;
    }

    /**
     * 设置搜索文本进行搜索
     */
    public void setSearchTxt(String search) {
        // Resetting page makes the response replace the list instead of appending to it. Empty
        // text sends no request, so the last results stay on screen.
        searchTxt = search;
        page = 1;
        if (!searchTxt.equals("")) {
            initData(1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.index_mall_fragment, container, false);
        // Registration here is paired with unregister in onDestroyView, so events only arrive
        // while the view exists.
        EventBus.getDefault().register(this);
        initView();

        // In search mode searchTxt is still "" at this point, so this first request carries an
        // empty keyword.
        initData(1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter shadows the page field, and each callback reads this parameter. Page 1
     * therefore clears tbkItems and any later page appends to it, whatever the field holds when
     * the response arrives.
     */
    private void initData(int page) {
        // The offline panel is shown, but the method does not return, so the request below is
        // still sent.
        if (!CommonUtil.isNetworkConnected(getActivity())) {
            rlv_mall.setVisibility(View.GONE);
            ll_null.setVisibility(View.VISIBLE);
            iv_null.setImageResource(R.drawable.lose_net);
            tv_null_title.setText("网络连接失败");
            tv_null_msg.setText("建议您检查网络连接是否正常");
            tv_null_btn.setText("重新加载");
            tv_null_btn.setVisibility(View.VISIBLE);
        }

        // 没有收藏夹和推广位时按关键词搜索商品
        if (favorites_id == 0 && adzone_id == 0) {
            final String keyWord = searchTxt;
            OkGo.<String>post("https://api.example/app1.2/ashop/searchGoods")
                    .params("keyWord", searchTxt)
                    .params("page_no", page)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Drops a response whose keyword no longer matches the current search
                            // text. For example, if "ab" was sent but the user has since typed
                            // "abc", the "ab" result is ignored.
                            if (!keyWord.equals(searchTxt)) return;
                            SearchGoods searchGoods = new Gson().fromJson(response.body(), SearchGoods.class);
                            if (searchGoods.getCode() == 0) {
                                try {
                                    int total = searchGoods.getData().getTbk_dg_material_optional_response().getTotal_results();
                                    if (total == 0) hasMore = false;
                                    else hasMore = true;
                                    if (total != 0) {
                                        if (page == 1) tbkItems.clear();
                                        tbkItems.addAll(searchGoods.getData().getTbk_dg_material_optional_response().getResult_list().getMap_data());
                                        adapter.setData(tbkItems);
                                        adapter.notifyDataSetChanged();
                                        rlv_mall.setVisibility(View.VISIBLE);
                                        ll_null.setVisibility(View.GONE);
                                    } else {
                                        rlv_mall.setVisibility(View.GONE);
                                        ll_null.setVisibility(View.VISIBLE);
                                        tv_null_title.setText("此分类下还没有商品");
                                        tv_null_msg.setText("请耐心等待");
                                        tv_null_btn.setVisibility(View.GONE);
                                    }
                                } catch (NullPointerException e) {
                                    Log.d(TAG, "onSuccess: " + favorites_id + "分类数据为空了" + page);
                                    if (page == 1) {
                                        rlv_mall.setVisibility(View.GONE);
                                        ll_null.setVisibility(View.VISIBLE);
                                        tv_null_title.setText("此分类下还没有商品");
                                        tv_null_msg.setText("请耐心等待");
                                        tv_null_btn.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
        } else {
            OkGo.<String>post("https://api.example/app1.2/ashop/getGoodsList")
                    .params("favorites_id", favorites_id)
                    .params("adzone_id", adzone_id)
                    .params("page_no", page)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            GoodsList goodsList = new Gson().fromJson(response.body(), GoodsList.class);
                            if (goodsList.getCode() == 0) {
                                try {
                                    int total = goodsList.getData().getTbk_uatm_favorites_item_get_response().getTotal_results();
                                    if (total == 0) hasMore = false;
                                    else hasMore = true;
                                    if (total != 0) {
                                        if (page == 1) tbkItems.clear();
                                        tbkItems.addAll(goodsList.getData().getTbk_uatm_favorites_item_get_response().getResults().getUatm_tbk_item());
                                        adapter.setData(tbkItems);
                                        adapter.notifyDataSetChanged();
                                        rlv_mall.setVisibility(View.VISIBLE);
                                        ll_null.setVisibility(View.GONE);
                                    } else {
                                        rlv_mall.setVisibility(View.GONE);
                                        ll_null.setVisibility(View.VISIBLE);
                                        tv_null_title.setText("此分类下还没有商品");
                                        tv_null_msg.setText("请耐心等待");
                                        tv_null_btn.setVisibility(View.GONE);
                                    }
                                } catch (NullPointerException e) {
                                    Log.d(TAG, "onSuccess: " + favorites_id + "分类数据为空了" + page);
                                    if (page == 1) {
                                        rlv_mall.setVisibility(View.GONE);
                                        ll_null.setVisibility(View.VISIBLE);
                                        tv_null_title.setText("此分类下还没有商品");
                                        tv_null_msg.setText("请耐心等待");
                                        tv_null_btn.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
        }

        // The listener is set again on every load. Tapping the button reloads page 1 for a user id
        // above 0 and otherwise opens the login screen.
        tv_null_btn.setOnClickListener(v -> {
            if (UserService.service(getActivity()).getUserId() > 0) {
                initData(1);
            } else {
                startActivity(LoginActivity.class);
            }
        });
    }

    private void initView() {
        SmartRefreshLayout mall_srl = view.findViewById(R.id.mall_srl);
        mall_srl.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Built-in load-more is turned off because paging is driven by the RecyclerView scroll
        // listener below.
        mall_srl.setEnableLoadMore(false);
        mall_srl.setOnRefreshListener(refreshLayout -> {
            // The header closes after 200 ms whether or not the request has finished.
            refreshLayout.finishRefresh(200); // 刷新完成
            page = 1;
            initData(1);
        });

        rlv_mall = view.findViewById(R.id.rlv_mall);
        ll_null = view.findViewById(R.id.ll_null);
        iv_null = view.findViewById(R.id.iv_null);
        tv_null_title = view.findViewById(R.id.tv_null_title);
        tv_null_msg = view.findViewById(R.id.tv_null_msg);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rlv_mall.setLayoutManager(manager);
        // The adapter receives the same mode flags and ids as the fragment.
        adapter = new MallIndexAdapter(getActivity(), isIndex, favorites_id, adzone_id);
        rlv_mall.setAdapter(adapter);
        rlv_mall.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItemPosition = manager.findLastVisibleItemPosition();
                Log.d(TAG, "onScrolled: " + lastItemPosition);
                // 滑到当前页倒数第五条附近时加载下一页
                if (page * 10 - 5 < lastItemPosition && hasMore) {
                    page++;
                    initData(page);
                    Log.d(TAG, "onScrolled: 加载" + page);
                }
            }
        });
    }

    /**
     * Receives BaseEvent on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {

    }
}
