/*
 * Runs a keyword search around a location and shows the matching entries in a pull-to-refresh
 * list. onCreateView sets up the list and refresh layout, then initData posts the keyword,
 * coordinates and current page; page 1 replaces the list and later pages append to it. The page
 * counter and the hasMore flag are shared by the refresh and load-more listeners and the response
 * callback. An empty first page reveals a placeholder view.
 */
package vip.mae.ui.act.index.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.QueryLan;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.index.adapter.SearchSpotsAdapter;

/**
 * This shows keyword search results in a list, 20 per page. url, keyword and location are set through
 * getInstance and are read back from the arguments when the fragment is recreated.
 */
public class SearchCityFragment extends BaseFragment {
    
    private View view;
    private RecyclerView rlv_near;
    private SmartRefreshLayout ptr_near;
    private SearchSpotsAdapter adapter;
    /**
     * Next page to request; refresh resets it to 1 and load-more increments it before calling
     * initData.
     */
    private int page = 1;
    private List<QueryLan.DataBean.MessageBean> list = new ArrayList<>();
    
    /**
     * Cleared when a page returns fewer than 20 entries, after which load-more makes no request.
     */
    private boolean hasMore = true;
    
    private BDLocation location;
    /**
     * Placeholder whose visibility is set only when the first page arrives: visible for an empty
     * result, gone otherwise.
     */
    private LinearLayout ll_null;
    private String url;
    private String keyword;
    
    /**
     * Sets the fields for immediate use and also stores the same values as arguments, with
     * location put as a Parcelable, so a recreated instance whose fields start null can recover
     * them.
     */
    public static SearchCityFragment getInstance(String url, BDLocation location, String keyWord) {
        SearchCityFragment fragment = new SearchCityFragment();
        fragment.url = url;
        fragment.keyword = keyWord;
        fragment.location = location;
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("keyword", keyWord);
        args.putParcelable("location", location);
        fragment.setArguments(args);
        return fragment;
    }
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A location that is still set means the instance came straight from getInstance; only an
        // instance with a null location reads the arguments.
        if (location == null && getArguments() != null) {
            url = getArguments().getString("url");
            keyword = getArguments().getString("keyword");
            location = getArguments().getParcelable("location");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_white_near, null);
        initView();
        initData();
        return view;
    }
    
    private void initData() {
        // Remembers which page this response belongs to, since page itself may change while the
        // request is in flight.
        final int reqPage = page;
        OkGo.<String>post(url)
                .params("message", keyword)
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("count", 20)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Ignores a response for a later page than the current one, for example
                        // page 2 still loading after a refresh set page back to 1.
                        if (reqPage > page) {
                            return;
                        }
                        QueryLan queryLan = new Gson().fromJson(response.body(), QueryLan.class);
                        if (queryLan.getCode() == 0) {
                            // Exactly 20 entries means another page may exist: 20 sets true, while
                            // 12 sets false.
                            hasMore = queryLan.getData().getMessage().size() == 20;
                            // Only the first page replaces the list and updates the placeholder;
                            // later pages append and leave the placeholder as it is.
                            if (reqPage == 1) {
                                list.clear();
                                list.addAll(queryLan.getData().getMessage());
                                adapter.setData(getActivity(), list, url);
                                if (list.size() == 0) {
                                    ll_null.setVisibility(View.VISIBLE);
                                } else {
                                    ll_null.setVisibility(View.GONE);
                                }
                            } else {
                                list.addAll(queryLan.getData().getMessage());
                                adapter.setData(getActivity(), list, url);
                            }
                        } else {
                            // A non-zero code keeps the current list and shows the returned
                            // message.
                            showShort(queryLan.getMsg());
                        }
                    }
                });
    }
    
    private void initView() {
        ll_null = view.findViewById(R.id.ll_null);
        rlv_near = view.findViewById(R.id.rlv_near);
        rlv_near.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((DefaultItemAnimator) rlv_near.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new SearchSpotsAdapter();
        rlv_near.setAdapter(adapter);
        
        ptr_near = view.findViewById(R.id.ptr_near);
        ptr_near.setRefreshHeader(new ClassicsHeader(getActivity()));
        ptr_near.setRefreshFooter(new ClassicsFooter(getActivity()));
        
        ptr_near.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after 200 ms regardless of the request; results replace the
                // list when page 1 returns.
                refreshLayout.finishRefresh(200);
                page = 1;
                initData();
            }
        });
        ptr_near.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No request is made once hasMore is false, but the footer still closes.
                refreshLayout.finishLoadMore(200);
                if (hasMore) {
                    page++;
                    initData();
                }
            }
        });
    }
    
    
}
