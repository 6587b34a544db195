/*
 * Runs a keyword search around a location and shows the results in a two-column staggered grid
 * with pull-to-refresh and load-more. getInstance copies the url, keyword and location values into
 * fields, and onSaveInstanceState stores them under "saved". onCreateView restores them before
 * building the view and loading the first page. Each successful response replaces (page 1) or
 * extends the shared list, updates the empty placeholder and passes the list, with the location
 * values, to the adapter. onActivityResult applies a click count and like state returned from
 * another screen to the matching item.
 */
package vip.mae.ui.act.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import vip.mae.ui.act.index.adapter.SearchPicAdapter;

public class SearchPicFragment extends BaseFragment {
    
    private String url;
    private View view;
    private static final String TAG = "SearchPicFrag=====";
    private RecyclerView rlv_near;
    private SmartRefreshLayout ptr_near;
    private SearchPicAdapter adapter;
    /**
     * Next page to request; refresh sets it to 1, load-more raises it, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    /**
     * Results from all loaded pages; onActivityResult edits items in place through this same list.
     */
    private List<QueryLan.DataBean.MessageBean> list = new ArrayList<>();
    
    /**
     * True only after a page of exactly 20 results; it gates load-more requests.
     */
    private boolean hasMore = true;
    /**
     * Search keyword sent as the message parameter.
     */
    private String message;
    /**
     * Placeholder shown whenever the combined list is empty after a successful response.
     */
    private LinearLayout ll_null;
    
    /**
     * Plain copies of the location so they fit in a Bundle and can be passed to the adapter.
     */
    private double locationLat, locationLon;
    private String locationStr;
    
    /**
     * Fields are set directly, not as arguments, so location must be non-null. locationStr holds
     * the address string, not the city name, and is passed on to the adapter.
     */
    public static SearchPicFragment getInstance(String url, BDLocation location, String message) {
        SearchPicFragment searchPicFragment = new SearchPicFragment();
        searchPicFragment.url = url;
        searchPicFragment.message = message;
        searchPicFragment.locationLat = location.getLatitude();
        searchPicFragment.locationLon = location.getLongitude();
        searchPicFragment.locationStr = location.getAddrStr();
        return searchPicFragment;
    }
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Puts all five values under the "saved" key that onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("message", message);
        bundle.putString("locationStr", locationStr);
        bundle.putDouble("locationLat", locationLat);
        bundle.putDouble("locationLon", locationLon);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: " + locationStr);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the values when the system recreates the fragment, before initData needs url
        // and the search parameters.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                url = bundle.getString("url");
                message = bundle.getString("message");
                locationStr = bundle.getString("locationStr");
                locationLat = bundle.getDouble("locationLat");
                locationLon = bundle.getDouble("locationLon");
                Log.d(TAG, "onViewStateRestored: " + locationStr);
            }
        }
        view = inflater.inflate(R.layout.fragment_near, null);
        initView();
        initData();
        return view;
    }
    
    
    private void initData() {
        // p is the page this request asks for, compared with page again when the response arrives.
        final int p = page;
        OkGo.<String>post(url)
                .params("message", message)
                .params("lon", locationLon)
                .params("lat", locationLat)
                .params("count", 20)
                .params("page", p)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes a failed load-more only when page has not moved since, so the
                        // same page is requested next time. For example, page 4 fails, page
                        // returns to 3, and the next load-more asks for 4. A failure on page 1
                        // changes nothing.
                        if (p > 1 && p == page) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Drops a load-more response that arrives after a refresh reset page to 1,
                        // so old rows are not appended to the new first page. Responses for page 1
                        // always pass.
                        if (p > 1 && page == 1) {
                            return;
                        }
                        QueryLan queryLan = new Gson().fromJson(response.body(), QueryLan.class);
                        if (queryLan.getCode() == 0) {
                            // Exactly 20 results means more may exist: 20 keeps load-more active,
                            // while 5 stops it.
                            hasMore = queryLan.getData().getMessage().size() == 20;
                            // Only the first page clears the list; after any successful page the
                            // placeholder is shown only when the combined list is empty.
                            if (p == 1) {
                                list.clear();
                            }
                            list.addAll(queryLan.getData().getMessage());
                            adapter.setData(getActivity(), list, url, locationLat, locationLon, locationStr);
                            if (list.size() == 0) {
                                ll_null.setVisibility(View.VISIBLE);
                            } else {
                                ll_null.setVisibility(View.GONE);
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
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself when items change.
        rlv_near.setHasFixedSize(true);
        // Two vertical columns in which each item keeps its own height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_near.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) rlv_near.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new SearchPicAdapter();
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
    
    
    /**
     * Acts only on request code 111 with non-null data, whose extras must hold position, count,
     * url, id and isLike. The returned count and like state are copied onto the matching item, and
     * only that row is redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      
        if (requestCode == 111 && data!=null) {
            Bundle bundle = data.getExtras();
            int position = bundle.getInt("position");
            int count = bundle.getInt("count");
            String url = bundle.getString("url");
            String id = bundle.getString("id");
            boolean isLike = bundle.getBoolean("isLike");
            
            // A matching url means the result refers to this list, so position is used as the
            // index and must lie within the list.
            if (url.equals(this.url)) {
                list.get(position).setClickCount(count);
                list.get(position).setIsLike(isLike);
                adapter.notifyItemChanged(position);
            } else {
                // Otherwise the item is found by id, which must be a decimal number or
                // Integer.parseInt throws. Every item with that id is updated and redrawn.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == Integer.parseInt(id)) {
                        list.get(i).setClickCount(count);
                        list.get(i).setIsLike(isLike);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }
}
