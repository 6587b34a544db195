/*
 * Shows a two-column grid of nearby pictures fetched page by page from the picScreen endpoint,
 * filtered by a star setting, a type setting and the device location. Nothing is requested until a
 * location callback has stored the location, because every request reads it. Each successful page
 * is stripped of pictures listed in the local dislike table and, while paging continues, of
 * pictures in the local has-photo table. The result is appended to the adapter's list. A
 * generation counter drops responses from superseded first-page queries. EventBus carries filter
 * changes in and scroll-position codes out, and the fragment is subscribed only between onStart
 * and onStop.
 */
package vip.mae.ui.fragment.old;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.app.MaEApplication;
import vip.mae.db.DisLikePicDao;
import vip.mae.db.HasPhoto;
import vip.mae.db.HasPhotoDao;
import vip.mae.entity.DisLikePic;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.filter.FilterResult;
import vip.mae.ui.act.filter.PicScreen;
import vip.mae.ui.act.filter.PicScreenAdapter;
import vip.mae.ui.act.filter.PicScreens;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;

public class HomeFilterFragment extends BaseFragment {

    /**
     * Serves as the log tag and also as the page name reported to analytics and to the
     * user-operation record.
     */
    private static final String TAG = "附近模块";

    private View view;
    private LinearLayout ll_sx,ll_null;
    private PicScreenAdapter screenAdapter;
    private RecyclerView rlv_filter;
    private TextView tv_select;
    /**
     * star is either "A" or "五星", flipped by tv_select. type stays "A" until a FilterResult
     * replaces it, and so can star.
     */
    private String star = "A",type = "A";
    /**
     * page is 1-based and every request asks for count = 20 items.
     */
    private int page = 1,count = 20;
    private BDLocation location;
    private SmartRefreshLayout ptr_near;
    /**
     * Becomes false once the server returns an empty page. Load-more then stops advancing the
     * page.
     */
    private boolean hasMore = true;
    /**
     * Every page-1 request increments this counter, and each callback keeps the value current when
     * its request was sent. If the filter changes while request 1 is pending, queryGen becomes 2
     * and the late response for 1 is ignored.
     */
    private int queryGen = 0;

    /**
     * all_datas collects every item received, before any filtering. datas holds only the filtered
     * items and is the list given to the adapter.
     */
    List<PicScreen> all_datas = new ArrayList<>();
    List<PicScreen> datas = new ArrayList<>();
    private DisLikePicDao disLikePicDao;
    private List<DisLikePic> disLikePics;
    public String main = "near_filter_tu";
    private AnimationDrawable ad;
    private HasPhotoDao hasPhotoDao;
    private List<HasPhoto> hasPhotos;
    private TextView tv_null_btn;
    private ImageView iv_map;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);

        // Compares the has-photo rows cached at the last load with the current table size. A
        // different count means a picture was recorded as photographed while away, so the adapter
        // is told to update with the current hasMore.
        if (hasPhotos.size() != MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao().loadAll().size()){

            screenAdapter.onMainThread(hasMore);
            Log.d(TAG, "onMessageEvent: B");

            kv.decodeString("near_filter_tu", "0").equals("0");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_filter_fragment, container,false);
        initView();
        return view;
    }

    private void initView() {

        hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
        hasPhotos = hasPhotoDao.loadAll();

        tv_select = view.findViewById(R.id.tv_select);
        // Each tap toggles the star filter and swaps in the matching animated background. It then
        // scrolls to the top and reloads from page 1, which starts a new query generation.
        tv_select.setOnClickListener(view -> {
            //  星选
            if (star.equals("A")){
                AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.my_all_anim);
                tv_select.setBackgroundDrawable(drawable);
                drawable.start();
                star = "五星";
            }
            else {
                AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.my_anim);
                tv_select.setBackgroundDrawable(drawable);
                drawable.start();
                star = "A";
            }
            rlv_filter.smoothScrollToPosition(0);
            page = 1;
            initData();
        });

        ll_null = view.findViewById(R.id.ll_null);
        iv_map = view.findViewById(R.id.iv_map);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);
        tv_null_btn.setText("去筛选");
        // Code 708 is posted both from the empty-state button and from ll_sx below.
        tv_null_btn.setOnClickListener(v -> {
            EventBus.getDefault().post(BaseEvent.event(708));
        });

        // 组件初始化
        ptr_near = view.findViewById(R.id.ptr_near);//SmartRefreshLayout
        ptr_near.setRefreshHeader(new ClassicsHeader(getActivity()));
        ptr_near.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-to-refresh gets a fresh location and passes the filters and coordinates to the
        // adapter before reloading page 1.
        ptr_near.setOnRefreshListener(refreshLayout -> {
            page = 1;
            new LocationFaceUtil(getActivity().getApplicationContext(), (bdLocation, locationClient) -> {
                screenAdapter.setData(star,type,bdLocation.getLongitude(),bdLocation.getLatitude());
                this.location = bdLocation;
                initData();
            });
        });
        ptr_near.setOnLoadMoreListener(refreshLayout -> {
            // The footer is closed after 200 ms whether or not another page is requested.
            refreshLayout.finishLoadMore(200);
            if (hasMore){
                page++;
                initData();
            }
        });

        ll_sx = view.findViewById(R.id.ll_sx);
        ll_sx.setOnClickListener(view -> {
            EventBus.getDefault().post(BaseEvent.event(708));
        });

        //  显示组件初始化
        rlv_filter = view.findViewById(R.id.rlv_filter);
        rlv_filter.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_filter.setLayoutManager(layoutManager);
        ((DefaultItemAnimator)rlv_filter.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter receives the id stored under near_land_id, or 0 when nothing is stored.
        screenAdapter = new PicScreenAdapter(getActivity(),kv.decodeInt("near_land_id",0));
        rlv_filter.setAdapter(screenAdapter);

        // A non-cancellable progress HUD covers the screen until the first location arrives.
        KProgressHUD hud = new KProgressHUD(getActivity());
        hud.setCancellable(false);
        hud.show();
        // The first load happens inside this callback because initData reads location.
        new LocationFaceUtil(getActivity().getApplicationContext(), (bdLocation, locationClient) -> {
            if (hud.isShowing())
                hud.dismiss();
            screenAdapter.setData(star,type,bdLocation.getLongitude(),bdLocation.getLatitude());
            this.location = bdLocation;
            initData();

        });

        rlv_filter.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the first visible position of the last column. With positions [6, 7], 7 is
                // at least 5, so 908 is posted. With [2, 3], 909 is posted.
                int[] firstVisiblePositions = new int[layoutManager.getSpanCount()];
                layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                int firstVisiblePosition = firstVisiblePositions[firstVisiblePositions.length - 1];
                if (firstVisiblePosition >= 5){
                    EventBus.getDefault().post(BaseEvent.event(908));
                }
                else {
                    EventBus.getDefault().post(BaseEvent.event(909));
                }
            }
        });
    }

    private void initData() {

        // Reloads the dislike table on every call, so pictures disliked since the last request are
        // left out of the new results.
        disLikePicDao = MaEApplication.instance().getDbManager().getDaoSession().getDisLikePicDao();
        disLikePics = disLikePicDao.loadAll();

        for (int i = 0;i < disLikePics.size();i++){
            Log.d(TAG, "initView: " + disLikePics.get(i).getPicId());
        }
        // Copies of page and queryGen are kept because page can move on before this response
        // arrives, for example through the chained request below.
        if (page == 1) queryGen++;
        final int gen = queryGen;
        final int reqPage = page;

        OkGo.<String>post("https://api.example/v1.2/firstPage/picScreen")
                .params("star",star)
                .params("type",type)
                .params("lon", location.getLongitude())
                .params("lat",location.getLatitude())
                .params("page",page)
                .params("cityName",location.getCity().replace("市",""))
                .params("count",count)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Drops the response if a newer page-1 query has started since this one
                        // was sent.
                        if (gen != queryGen) return;
                        PicScreens picScreens = new Gson().fromJson(response.body(), PicScreens.class);
                        if (picScreens.getCode() == 0){
                            // A first page resets both lists and hasMore. An empty result shows
                            // the empty-state view; otherwise the map icon opens the teaching
                            // screen for the first returned picture.
                            if (reqPage == 1){
                                all_datas.clear();
                                hasMore = true;
                                datas.clear();

                                if (picScreens.getData().size() == 0){
                                    ll_null.setVisibility(View.VISIBLE);
                                }else {
                                    ll_null.setVisibility(View.GONE);
                                    iv_map.setOnClickListener(v -> {
                                        Intent intent = new Intent(getActivity(), PicTeachActivity.class);
                                        intent.putExtra("id",picScreens.getData().get(0).getId());
                                        intent.putExtra("landId",kv.decodeInt("near_land_id",0));
                                        startActivity(intent);
                                    });
                                }
                            }
                            // Filtering works on a copy, so all_datas keeps the full response.
                            List<PicScreen> list = new ArrayList<>();
                            list.addAll(picScreens.getData());
                            all_datas.addAll(list);

                            // 去掉不喜欢的图片
                            for (int i = 0;i < list.size();i++){
                                for (int j = 0;j < disLikePics.size();j++){
                                    if (list.get(i).getId() == disLikePics.get(j).getPicId()){
                                        list.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }

                            // Rereads the has-photo table so the filter below and the size check
                            // in onResume use current rows.
                            hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
                            hasPhotos = hasPhotoDao.loadAll();

                            if (hasMore){
                                if (picScreens.getData().size() == 0){
                                    for (int i = 0;i < datas.size();i++){
                                        for (int j = 0;j < hasPhotos.size();j++){
                                            datas.get(i).getId();
                                            hasPhotos.get(j).getPicId();
                                        }
                                    }
                                }else {
                                    Log.d(TAG, "onSuccess: 页数：" + page);
                                    // 去掉已拍过的图片
                                    for (int i = 0;i < list.size();i++){
                                        for (int j = 0;j < hasPhotos.size();j++){
                                            if (list.get(i).getId() == hasPhotos.get(j).getPicId()){
                                                list.remove(i);
                                                i--;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // If a page had data but fewer than 3 items survive filtering, the
                            // next page is requested at once. That request is not page 1, so it
                            // keeps the same generation. For example, 20 items with 18 filtered
                            // out leave 2, so page 2 is requested. The 2 remaining items are still
                            // appended below, because the new request is asynchronous.
                            if (picScreens.getData().size() != 0 && list.size() < 3 && hasMore){
                                page++;
                                initData();
                            }

                            // Any non-empty page keeps paging open. An empty page ends it.
                            hasMore = picScreens.getData().size() != 0;

                            // New items are appended to datas, the adapter is given that list, and
                            // the whole grid is redrawn.
                            datas.addAll(list);
                            screenAdapter.setItems(datas);
                            screenAdapter.notifyDataSetChanged();

                        }
                        else {
                            // A non-zero code shows the server's message and leaves the list as it
                            // was.
                            showShort(picScreens.getMsg());
                        }
                        // Both the refresh header and the load-more footer are closed, whichever
                        // one started the request.
                        ptr_near.finishRefresh();
                        ptr_near.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A stale failure returns without a toast and leaves the indicators open.
                        if (gen != queryGen) return;
                        showShort("加载失败");
                        ptr_near.finishRefresh();
                        ptr_near.finishLoadMore();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop, so filter changes made while the
        // fragment is stopped are not applied here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterResult result){
        // Filter results are ignored until a location exists, since initData needs it. An accepted
        // result restarts from page 1.
        if (location != null){
            type = result.getType();
            star = result.getStar();
            page = 1;
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event){
        // Code 910 scrolls the grid back to the first item.
        if (event.getCode() == 910){
            rlv_filter.smoothScrollToPosition(0);
        }
    }
}
