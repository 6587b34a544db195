/*
 * Shows a pull-to-refresh, paged list of nearby spots for a city and its coordinates. getInstance
 * stores the endpoint and location values in fields, and onSaveInstanceState copies them into a
 * nested "saved" bundle that onCreate and onCreateView read back after recreation. onCreateView
 * sets up the list and refresh layout in initView, then initData posts the current page. Each
 * successful response either replaces the list (page 1) or appends to it, and the whole list is
 * handed to the adapter. page and hasMore are shared by the refresh listeners and the request
 * callbacks, so each request remembers the page it asked for.
 */
package vip.mae.ui.act.index.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import vip.mae.entity.NearSpots;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.index.adapter.NearSpotsAdapter;

public class NearSpotFragment extends BaseFragment {
    
    private String url;
    private View view;
    private static final String TAG = "NearSpotFrag=====";
    private RecyclerView rlv_near;
    private SmartRefreshLayout ptr_near;
    private NearSpotsAdapter adapter;
    /**
     * Next page to request: it starts at 1, refresh sets it back to 1, load-more raises it, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Rows from all loaded pages; the adapter is given this same list after every successful
     * response.
     */
    private List<NearSpots.DataBean> list = new ArrayList<>();
    
    /**
     * True when the last page came back full (10 rows); load-more only requests another page while
     * this is set.
     */
    private boolean hasMore = true;
    
    private BDLocation location;
    /**
     * Coordinates and city name copied from the location at creation, kept as plain values so they
     * can be put in a Bundle and restored.
     */
    private double locationLat, locationLon;
    private String locationStr;
    
    /**
     * Fills fields directly rather than through arguments, so location must be non-null and have a
     * city, because getLatitude, getLongitude and getCity are called on it. Every 市 character is
     * removed from the city name before it is sent as cityName.
     */
    public static NearSpotFragment getInstance(String url, BDLocation location) {
        NearSpotFragment nearFragment = new NearSpotFragment();
        nearFragment.url = url;
        nearFragment.location = location;
        nearFragment.locationLat = location.getLatitude();
        nearFragment.locationLon = location.getLongitude();
        Log.d(TAG, "getInstance: " + location.getCity());
        nearFragment.locationStr = location.getCity().replace("市", "");
        return nearFragment;
    }
    
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                url = bundle.getString("url");
                locationStr = bundle.getString("locationStr");
                locationLat = bundle.getDouble("locationLat");
                locationLon = bundle.getDouble("locationLon");
                Log.d(TAG, "onViewStateRestored: "+locationStr);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_white_near, null);
    
        // Reads the same saved bundle again right before initView and initData, which need url and
        // the location values.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                url = bundle.getString("url");
                locationStr = bundle.getString("locationStr");
                locationLat = bundle.getDouble("locationLat");
                locationLon = bundle.getDouble("locationLon");
                Log.d(TAG, "onViewStateRestored: "+locationStr);
            }
        }
        initView();
        initData();
        return view;
    }
  
    
    /**
     * Nests the values in one bundle under "saved", the key both restore paths look up.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("locationStr", locationStr);
        bundle.putDouble("locationLat", locationLat);
        bundle.putDouble("locationLon", locationLon);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: "+locationStr);
    }
    
    private void initData() {
        // Captures the page this request is for, since a refresh or another load-more may change
        // page before the response arrives.
        final int reqPage = page;
        OkGo.<String>post(url)
                .params("cityName", locationStr)
                .params("lon", locationLon)
                .params("lat", locationLat)
                .params("page", reqPage)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Rolls back a failed load-more only if page has not moved since. For
                        // example, load-more moves page from 2 to 3 and the request fails; page
                        // returns to 2, so the next load-more asks for 3 again. A failed first
                        // page keeps page at 1.
                        if (reqPage == page && reqPage > 1) {
                            page = reqPage - 1;
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Drops a response for a later page than the current one, which happens
                        // when a refresh reset page to 1 while, say, page 3 was still loading.
                        if (reqPage > page) {
                            return;
                        }
                        NearSpots spotBean = new Gson().fromJson(response.body(), NearSpots.class);
                        if (spotBean.getCode() == 0) {
                            // A full page of 10 rows means more may follow: 10 rows gives true,
                            // while 7 gives false and stops further load-more requests.
                            hasMore = spotBean.getData().size() == 10;
                            // Page 1 replaces the list, so a refresh shows fresh results instead
                            // of duplicating rows; later pages append.
                            if (reqPage == 1) {
                                list.clear();
                                list.addAll(spotBean.getData());
                                adapter.setData(getActivity(), list, url);
                            } else {
                                list.addAll(spotBean.getData());
                                adapter.setData(getActivity(), list, url);
                            }
                        } else {
                            // A non-zero code leaves the list untouched and shows the server's
                            // message.
                            showShort(spotBean.getMsg());
                        }
                    }
                });
    }
    
    private void initView() {
        rlv_near = view.findViewById(R.id.rlv_near);
        rlv_near.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((DefaultItemAnimator) rlv_near.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new NearSpotsAdapter();
        rlv_near.setAdapter(adapter);
        
        ptr_near = view.findViewById(R.id.ptr_near);
        ptr_near.setRefreshHeader(new ClassicsHeader(getActivity()));
        ptr_near.setRefreshFooter(new ClassicsFooter(getActivity()));
        
        ptr_near.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the header after 200 ms however the request ends; the list updates later,
                // when the page-1 response arrives.
                refreshLayout.finishRefresh(200);
                page = 1;
                initData();
            }
        });
        ptr_near.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page only advances while hasMore is true, so once a short page has arrived the
                // footer just closes without a request.
                refreshLayout.finishLoadMore(200);
                if (hasMore) {
                    page++;
                    initData();
                }
            }
        });
    }
    
    
}
