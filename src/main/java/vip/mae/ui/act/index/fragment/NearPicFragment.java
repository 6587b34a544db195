/*
 * Shows a two-column staggered grid of nearby pictures, loaded page by page from a server URL
 * using the latitude, longitude and city that getInstance takes from a BDLocation. onCreateView
 * restores those values, builds the views in initView, then initData posts the first request.
 * Pull-to-refresh gets a new location and reloads page 1, while load-more moves to the next page
 * and appends. Both request branches parse a NearList, replace or extend the shared list, and hand
 * it to NearPicAdapter. onActivityResult updates one item's click count and like flag when another
 * screen returns a result.
 */
package vip.mae.ui.act.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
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

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.app.LocationFace;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.NearList;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.index.adapter.NearPicAdapter;

public class NearPicFragment extends BaseFragment {

    private RecyclerView rlv_near;

    /**
     * 1-based page sent to the server; initData clears the list only when this is 1, and
     * onLoadFailed moves it back one step after a failed later page.
     */
    private int page = 1;
    private NearPicAdapter adapter;
    private SmartRefreshLayout ptr_near;
    /**
     * Holds every item loaded so far across pages; the adapter gets this same list on each
     * successful load.
     */
    private List<NearList.DataBean> list = new ArrayList<>();
    private LinearLayout ll_null;
    /**
     * Set by each successful response, and read by load-more to decide whether to ask for another
     * page.
     */
    private boolean hasMore = true;
    private View view;
    private TextView tv_null_btn;

    private String url;
    /**
     * -1 selects the request that sends cityName; any other value selects the request that sends
     * this id.
     */
    private int id = -1;
    private double locationLat;
    private double locationLon;

    private static final String TAG = "NearPicFrag=====";
    private String locationStr;

    /**
     * All fields are set only when location is non-null; with a null location, url stays null and
     * id stays -1.
     */
    public static NearPicFragment getInstance(String url, BDLocation location, int id) {
        NearPicFragment fragment = new NearPicFragment();
        if (location != null) {
            fragment.url = url;
            fragment.id = id;
            fragment.locationLat = location.getLatitude();
            fragment.locationLon = location.getLongitude();
            // replace removes every "市" character, not only a trailing one; a missing city falls
            // back to the literal "苏州".
            if (location.getCity() != null)
                fragment.locationStr = location.getCity().replace("市", "");
            else fragment.locationStr = "苏州";
        }
        return fragment;
    }

    /**
     * The arguments are nested under the key "saved" and read back in onCreate and onCreateView;
     * the loaded list is not saved, so it is fetched again after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("id", id);
        bundle.putString("locationStr", locationStr);
        bundle.putDouble("locationLat", locationLat);
        bundle.putDouble("locationLon", locationLon);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: "+locationStr);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                url = bundle.getString("url");
                id = bundle.getInt("id");
                locationStr = bundle.getString("locationStr");
                locationLat = bundle.getDouble("locationLat");
                locationLon = bundle.getDouble("locationLon");
                Log.d(TAG, "onViewStateRestored: "+locationStr);
            }
        }
    }

    /**
     * The saved bundle is read again here so the fields are set before initData uses them;
     * initView must run first because initData's callbacks use ptr_near, adapter and ll_null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_near, null);
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle != null) {
                url = bundle.getString("url");
                id = bundle.getInt("id");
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

    private void initData() {
        if (id != -1) {
            // The server is asked for 20 items per page, and that 20 is also the full-page test in
            // the callback.
            OkGo.<String>post(url)
                    .params("id", id)
                    .params("lon", locationLon)
                    .params("lat", locationLat)
                    .params("count", 20)
                    .params("page", page)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Both indicators are closed on every response, so the same callback
                            // serves refresh and load-more.
                            ptr_near.finishRefresh();
                            ptr_near.finishLoadMore();
                            Gson gson = new Gson();
                            NearList nearList = gson.fromJson(response.body(), NearList.class);
                            if (nearList.getCode() == 0) {
                                // A full page means there may be more. For example, with 45
                                // results, pages 1 and 2 return 20 each and page 3 returns 5, so
                                // hasMore becomes false. If the last page holds exactly 20, one
                                // more load-more fetches an empty page before stopping.
                                if (nearList.getData().size() == 20) {//判断是否有更多数据
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                // Page 1 comes from the first load or a refresh, so old items are
                                // dropped before the new ones are added.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(nearList.getData());
                                adapter.setData(getActivity(), list, url, locationLat, locationLon, locationStr);
                                // The empty-state layout is shown only when nothing has been
                                // loaded at all; a short later page leaves it hidden.
                                if (list.size() == 0) {
                                    ll_null.setVisibility(View.VISIBLE);
                                } else {
                                    ll_null.setVisibility(View.GONE);
                                }
                            } else {
                                showShort(nearList.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            onLoadFailed();
                        }
                    });
        } else {
            Log.d(TAG, "initData: ");
            // Same flow as the id branch, but the request is filtered by the city name instead of
            // an id.
            OkGo.<String>post(url)
                    .params("cityName", locationStr)
                    .params("lon", locationLon)
                    .params("count", 20)
                    .params("lat", locationLat)
                    .params("page", page)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ptr_near.finishRefresh();
                            ptr_near.finishLoadMore();
                            Gson gson = new Gson();
                            NearList nearList = gson.fromJson(response.body(), NearList.class);
                            if (nearList.getCode() == 0) {
                                if (nearList.getData().size() == 20) {//判断是否有更多数据
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(nearList.getData());
                                adapter.setData(getActivity(), list, url, locationLat, locationLon, locationStr);
                                if (list.size() == 0) {
                                    ll_null.setVisibility(View.VISIBLE);
                                } else {
                                    ll_null.setVisibility(View.GONE);
                                }
                            } else {
                                showShort(nearList.getMsg());
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            onLoadFailed();
                        }
                    });
        }
    }

    /**
     * Rolling page back means the next load-more asks for the failed page again. Page 1 is never
     * decremented.
     */
    private void onLoadFailed() {
        ptr_near.finishRefresh();
        ptr_near.finishLoadMore();
        if (page > 1) {
            page -= 1;
        }
    }

    private void initView() {
        rlv_near = view.findViewById(R.id.rlv_near);
        ll_null = view.findViewById(R.id.ll_null);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);
        rlv_near.setHasFixedSize(true);
        // Two vertical columns of items with different heights.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_near.setLayoutManager(manager);
        // Turning off change animations stops notifyItemChanged from cross-fading a cell when its
        // like state is updated. The cast expects the default item animator.
        DefaultItemAnimator animator = (DefaultItemAnimator) rlv_near.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        adapter = new NearPicAdapter();
        rlv_near.setAdapter(adapter);
        /*刷新加载  start*/
        ptr_near = view.findViewById(R.id.ptr_near);
        ptr_near.setRefreshHeader(new ClassicsHeader(getActivity()));
        ptr_near.setRefreshFooter(new ClassicsFooter(getActivity()));
        ptr_near.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh first waits for a fresh location fix, so the header stays open until
                // that fix and the following request both finish.
                new LocationFaceUtil(getActivity().getApplicationContext(), new LocationFace() {
                    @Override
                    public void locationResult(BDLocation location, LocationClient mLocationClient) {
                        locationLat = location.getLatitude();
                        locationLon = location.getLongitude();
                        if (location.getCity() != null)
                            locationStr = location.getCity().replace("市", "");
                        else locationStr = "苏州";
                        // Resetting to page 1 makes initData clear the list instead of appending.
                        page = 1;
                        initData();
                    }
                });
            }
        });
        ptr_near.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer is closed after 200 ms whatever happens, and when hasMore is false no
                // request is made.
                refreshLayout.finishLoadMore(200);
                if (hasMore) {
                    page += 1;
                    initData();
                }
            }
        });

        // The empty-state button only posts event 703 on the EventBus; this fragment does not
        // handle it.
        tv_null_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(BaseEvent.event(703));
            }
        });
        /*刷新加载  end*/
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 111 that carry data are applied.
        if (requestCode == 111 && data != null) {
            Bundle bundle = data.getExtras();
            int position = bundle.getInt("position");
            int count = bundle.getInt("count");
            String url = bundle.getString("url");
            String id = bundle.getString("id");
            boolean isLike = bundle.getBoolean("isLike");
            // When the result comes from this fragment's own URL, the position it returns indexes
            // this list directly. Otherwise the list is scanned for items whose id equals the
            // numeric id string; a non-numeric id throws NumberFormatException.
            if (url.equals(this.url)) {
                list.get(position).setClickCount(count);
                list.get(position).setLike(isLike);
                adapter.notifyItemChanged(position);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == Integer.parseInt(id)) {
                        list.get(i).setClickCount(count);
                        list.get(i).setLike(isLike);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

}
