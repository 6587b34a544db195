/*
 * Runs a home screen made of a banner carousel, hot-city lists, tags for spots in the current
 * city, and a two-column staggered feed of photo spots that pages in from the server. onCreateView
 * runs initView, initBannerData, initToolBar and initLoc in that order. The location callback from
 * initLoc fills city, lon and lat, and initData(BDLocation) then resets page to 1 and calls
 * initNearData. Its reply goes through setListData, which drops disliked and already-shot spots
 * and appends the rest to datas. Scrolling, pull-to-refresh, city choice and tag clicks all
 * re-enter that same path after changing page, bottomSelect or cityId. EventBus events coordinate
 * the collapsing header and city changes, and first-run guide overlays are chained through
 * shown-once flags kept in kv.
 */
package vip.mae.ui.fragment.old;

import android.Manifest;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.location.BDLocation;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.app.MaEApplication;
import vip.mae.db.DisLikePicDao;
import vip.mae.db.GetMyHomeBean;
import vip.mae.db.HasPhoto;
import vip.mae.db.HasPhotoDao;
import vip.mae.db.LoopImgBean;
import vip.mae.db.LoopImgBeanDao;
import vip.mae.entity.DisLikePic;
import vip.mae.entity.FourLandByCity;
import vip.mae.entity.GetMyHome;
import vip.mae.entity.HotCityGo;
import vip.mae.entity.LoopImg;
import vip.mae.entity.NearBottomImg;
import vip.mae.entity.StringDataEntity;
import vip.mae.global.BaseEvent;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;
import vip.mae.ui.act.filter.PicScreen;
import vip.mae.ui.act.filter.PicScreenAdapter;
import vip.mae.ui.act.filter.PicScreens;
import vip.mae.ui.act.index.activity.ChooseCityActivity;
import vip.mae.ui.act.index.activity.IndexSearchActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.msg.MessageIndexActivity;
import vip.mae.ui.act.picpay.InvFriendMoneyActivity;
import vip.mae.ui.act.picpay.PayVipActivity;
import vip.mae.ui.act.picpay.PreferentialActivity;
import vip.mae.ui.act.picpay.VipComboActivity;
import vip.mae.ui.zhaojiwei.CityListMapActivity;
import vip.mae.ui.zhaojiwei.LandDetailActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.MingXingXueYuanActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.XueYuanGuShiActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.XueYuanZuoPinActivity;
import vip.mae.utils.AlibcJumpUtils;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;
import vip.mae.utils.guideview.muticomponent.MutiComponentBack;
import vip.mae.utils.guideview.muticomponent.MutiComponentList;
import vip.mae.utils.guideview.muticomponent.MutiComponentListItem;
import vip.mae.utils.guideview.muticomponent.MutiComponentLogo;
import vip.mae.utils.guideview.muticomponent.MutiComponentNear;
import vip.mae.utils.guideview.muticomponent.MutiComponentDaiwoqu;
import vip.mae.utils.guideview.muticomponent.MutiComponentSlide;

/**
 * The feed paging state, the cached banner and photo lists, and the three inner adapters all live
 * on this fragment instance. Inner adapters write page, bottomSelect and cityId directly before
 * calling initNearData.
 */
public class HomeGoFragment extends BaseFragment {
    private ImageView iv_msg;
    private ImageView iv_back;
    private RelativeLayout rl_index_search;
    private ImageView iv_logo;
    private RecyclerView rlv_data;
    private PicScreenAdapter screenAdapter;
    /**
     * Holds the raw items from each page before disliked and shot spots are removed. It is cleared
     * when a page-1 reply arrives.
     */
    List<PicScreen> all_datas = new ArrayList<>();
    /**
     * Holds the filtered list handed to screenAdapter. Later pages append to it, and a page-1
     * reply clears it first.
     */
    List<PicScreen> datas = new ArrayList<>();
    private Banner banner;
    private SmartRefreshLayout ptrFrameLayout;
    private List<String> image_url = new ArrayList<>();
    /**
     * Holds the image URLs rebuilt from loopImgBeans on each initBanner call. Its order matches
     * loopImgBeans, so a banner position can index either list.
     */
    private List<String> banner_img = new ArrayList<>();

    /**
     * Stays true until a reply comes back with an empty data list. It gates both scroll-triggered
     * paging and the short-page refill in setListData.
     */
    private boolean hasMore = true;
    /**
     * Sent unchanged as "A" to both feed endpoints, and passed to screenAdapter.setData together
     * with type, lon and lat.
     */
    private String star = "A";
    private String type = "A";
    /**
     * Holds the 1-based page number. It is reset to 1 by a location result, a tap on the nearby
     * tab, a tag click or a city change. It is incremented before each follow-up request.
     */
    private int page = 1;
    /**
     * Number of items requested per page. The paging trigger and the refill threshold of 3 in
     * setListData work against this size.
     */
    private int count = 20;
    /**
     * lon and lat are copied from the latest location callback and stay 0.0 until the first one
     * arrives. Both feed endpoints and screenAdapter read them.
     */
    private double lon;
    private double lat;
    /**
     * Holds the city from the location callback with "市" stripped, or the user's stored city when
     * location fails. It is still "" when initBannerData first runs from onCreateView.
     */
    private String city = "";
    private TextView tv_near;
    private ImageView iv_near_div;
    private TextView city_tv;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Set to false when a page request is sent, so further scroll events cannot stack requests.
     * Only setListData, on a reply with code 0, sets it back to true.
     */
    private boolean loadMore = true;
    /**
     * Tracks scroll direction for paging. A downward scroll while this is true only clears it. An
     * upward scroll sets it again. The near-end check runs only on later non-upward scroll events
     * while it is false.
     */
    private boolean slide = true;
    /**
     * Becomes true once the app bar has scrolled past header_height and the collapsing toolbar is
     * hidden. Event 912 only restores the header while this is true.
     */
    private boolean isHideHeaderLayout = false;
    private View view;
    private LinearLayout ll_guess;
    private RecyclerView rlv_like;
    /**
     * Holds the last city whose spot tags were requested. It starts as "", so the first initData()
     * call always loads tags, and later calls skip the request while the stored city is unchanged.
     */
    private String oldCity = "";
    private LinearLayout ll_loc;
    private ImageView iv_ads;
    private TextView tv_unread;
    private TextView tv_count;
    private RecyclerView rlv_hot_city;
    private RecyclerView rlv_list_city;
    private RecyclerView rlv_city_tag;
    /**
     * The DAO and list cache the carousel locally, so the banner can be built from the database
     * before the network reply arrives.
     */
    private LoopImgBeanDao loopImgBeanDao;
    private List<LoopImgBean> loopImgBeans = new ArrayList<>();
    /**
     * Lists the spots recorded as already shot. setListData reloads it from the database on each
     * reply and removes matching ids from the feed.
     */
    private HasPhotoDao hasPhotoDao;
    private List<HasPhoto> hasPhotos;
    private Uri uri;
    private File cameraSavePath;
    private LinearLayout ll_guide_loc;
    /**
     * disLikePics is reloaded at the start of every initNearData call. setListData reads it, so
     * setListData relies on initNearData having run first.
     */
    private DisLikePicDao disLikePicDao;
    private List<DisLikePic> disLikePics;
    private static final String TAG = "首页模块";
    /**
     * The value "附近" selects the location-based picScreen endpoint. Any other value, set to a
     * tag's name by CityTagAdapter, selects scenicSpotScreen with cityId.
     */
    private String bottomSelect = "附近";
    private CollapsingToolbarLayout collapsing_toolbar;
    /**
     * Holds the id of the selected city tag. It is only sent when bottomSelect is not "附近".
     */
    private int cityId;

    /**
     * Starts page analytics under TAG and records the visit. For a logged-in user it also
     * refreshes the unread-message badge and posts the home data for other subscribers.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
        hasPhotos.size();
        List<HasPhoto> storedHasPhotos = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao().loadAll();
        // A user id above 0 counts as logged in here, so guests never request the unread count.
        if (UserService.service(getActivity()).getUserId() > 0) {
            OkGo.<String>post("https://api.example/app/amyc/getMyHome").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The response body is parsed as GetMyHome, and code 0 means success. Any
                    // other code shows the server's message and leaves the badge untouched.
                    GetMyHome getMyHome = new Gson().fromJson(response.body(), GetMyHome.class);
                    if (getMyHome.getCode() == 0) {
                        GetMyHomeBean getMyHomeBean = getMyHome.getData();
                        // The badge is hidden at 0 unread messages. Counts up to 99 are shown as
                        // is, and larger counts are capped, for example 7 shows "7" while 150
                        // shows "99+".
                        if (getMyHomeBean.getUnread() == 0) {
                            tv_unread.setVisibility(View.GONE);
                        } else {
                            tv_unread.setVisibility(View.VISIBLE);
                            if (getMyHomeBean.getUnread() > 99) {
                                tv_unread.setText("99+");
                            } else {
                                tv_unread.setText("" + getMyHomeBean.getUnread());
                            }
                        }
                        // The whole bean goes out on EventBus, but only after a code-0 reply, so
                        // subscribers never receive a failed result.
                        EventBus.getDefault().post(getMyHomeBean);
                    } else {
                        showShort(getMyHome.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Closes the analytics page opened in onResume. Both calls use TAG, so the page start and end
     * pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * initView must run first. It finds the views and creates screenAdapter and ptrFrameLayout,
     * which initToolBar, initLoc's callback and setListData all use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_go_fragment, container, false);
        initView();
        // At this point city is still "", so the loop-image request goes out without a city.
        // initLoc's callback calls initBannerData again once city is known.
        initBannerData();
        initToolBar();
        // Location is asynchronous. The feed, hot cities, tags and city-specific banners all load
        // from its callback, not from here.
        initLoc();
        return view;
    }

    /**
     * Hides the collapsing header once the app bar has scrolled far enough, and shows iv_back so
     * event 912 can bring the header back.
     */
    private void initToolBar() {
        AppBarLayout appbar_layout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
        collapsing_toolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        // The collapse threshold is in pixels. For example, with a header_height of 300px, an
        // offset of -320 hides the header and -250 does not.
        int px = getResources().getDimensionPixelOffset(R.dimen.header_height);
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, (ObjectAnimator.ofFloat(null, "translationY", 0f, 1f)).setDuration(transition.getDuration(LayoutTransition.APPEARING)));
        // Fires on every offset change. Only offsets at or beyond px switch to the hidden state,
        // and that state is undone solely by event 912.
        appbar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= px) {
                isHideHeaderLayout = true;
                iv_back.setVisibility(View.VISIBLE);

                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页附近"));
                // The 100 ms delay lets the current collapse settle before the toolbar's layout
                // params are changed and the toolbar is hidden.
                new Handler().postDelayed(() -> {
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_toolbar.getLayoutParams();
                    // Scroll flags of 0 stop the app bar from pulling the toolbar back in while
                    // the feed scrolls. The 912 handler restores them.
                    params.setScrollFlags(0);
                    collapsing_toolbar.setLayoutParams(params);
                    collapsing_toolbar.setVisibility(View.GONE);
                    // The "change_back_top" flag makes the back-arrow guide appear only once. It
                    // is flipped from "0" to "1" right after the guide is shown.
                    String s = kv.decodeString("change_back_top", "0");
                    if (s.equals("0")) {
                        showGuideViewBack(iv_back);
                        kv.encode("change_back_top", "1");
                    }
                }, 100L);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        // The isHideHeaderLayout check makes repeated 912 events do nothing once the header is
        // already restored.
        if (baseEvent.getCode() == 912 && isHideHeaderLayout) {
            isHideHeaderLayout = false;
            rlv_data.smoothScrollToPosition(0);
            collapsing_toolbar.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
            // The scroll flags are reapplied after 300 ms, which gives the scroll to the top and
            // the toolbar's return time to run before the toolbar becomes collapsible again.
            new Handler().postDelayed(() -> {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_toolbar.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                collapsing_toolbar.setLayoutParams(params);
            }, 300L);
        }
    }

    private void initView() {
        EventBus.getDefault().register(this);
        //先从本地加载数据
        loopImgBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getLoopImgBeanDao();
        // Cached banner rows are loaded before any network call, so the carousel can appear
        // straight away when data from a previous run exists.
        loopImgBeans.addAll(loopImgBeanDao.loadAll());

        hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
        hasPhotos = hasPhotoDao.loadAll();

        // initBanner hides the banner when it has no images, so it is only called here when the
        // cache is non-empty.
        if (loopImgBeans.size() > 0) {
            initBanner();
        }

        tv_unread = view.findViewById(R.id.tv_unread);
        iv_msg = view.findViewById(R.id.iv_msg);
        ll_guess = view.findViewById(R.id.ll_guess);
        rl_index_search = view.findViewById(R.id.rl_index_search);
        rl_index_search.setOnClickListener(v -> startActivity(IndexSearchActivity.class));
        rlv_like = view.findViewById(R.id.rlv_like);
        tv_near = view.findViewById(R.id.tv_near);
        iv_near_div = view.findViewById(R.id.iv_near_div);
        rlv_data = view.findViewById(R.id.rlv_data);
        city_tv = view.findViewById(R.id.city_tv);
        iv_logo = view.findViewById(R.id.iv_logo);
        iv_ads = view.findViewById(R.id.iv_ads);
        iv_back = view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> EventBus.getDefault().post(BaseEvent.event(912)));
        tv_count = view.findViewById(R.id.tv_count);
        ll_loc = view.findViewById(R.id.ll_loc);
        ll_guide_loc = view.findViewById(R.id.ll_guide_loc);
        // One intent, carrying isRec=1, is shared by the logo and the location row. Request code
        // 101 is what onActivityResult checks.
        Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
        intent.putExtra("isRec", 1);
        View.OnClickListener onClickListener = v -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页城市选择"));
            startActivityForResult(intent, 101);
        };
        iv_logo.setOnClickListener(onClickListener);
        ll_loc.setOnClickListener(onClickListener);
        rlv_city_tag = view.findViewById(R.id.rlv_city_tag);
        rlv_hot_city = view.findViewById(R.id.rlv_hot_city);
        rlv_list_city = view.findViewById(R.id.rlv_list_city);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_hot_city.setLayoutManager(linearLayoutManager1);
        rlv_city_tag.setLayoutManager(linearLayoutManager2);

        // A five-column grid holds ListCityAdapter's ten fixed cells, which gives two rows.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 5);
        rlv_list_city.setLayoutManager(gridLayoutManager2);

        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(getActivity(), 2);
        rlv_like.setLayoutManager(gridLayoutManager3);

        // The feed is a two-span vertical staggered grid. The paging listener below sizes its
        // position array to these two spans.
        rlv_data.setHasFixedSize(true);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_data.setLayoutManager(staggeredGridLayoutManager);

        ((DefaultItemAnimator) rlv_data.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is built with the stored "near_land_id", defaulting to 0, and receives
        // location later through setData.
        screenAdapter = new PicScreenAdapter(getActivity(), kv.decodeInt("near_land_id", 0));
        rlv_data.setAdapter(screenAdapter);


        // Loads the next page as the user scrolls toward the end of the feed, with at most one
        // request in flight because of loadMore.
        rlv_data.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (loadMore) {
                    if (slide) {
                        if (dy > 0) {
                            slide = false;
                        }
                    } else {
                        if (dy < 0) {
                            slide = true;
                        } else {
                            // Gets the last visible position for each of the two spans, but only
                            // span 0's value is used for the trigger.
                            int[] lastVisibleItem = new int[2];
                            staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItem);
                            // With more than 5 items, the next page is fetched once span 0 shows
                            // past itemCount minus 5. For example, with 40 items a last position
                            // of 36 passes, since 35 < 36.
                            if (screenAdapter.getItemCount() > 5) {
                                int last = lastVisibleItem[0];
                                Log.d(TAG, "onScrolled: " + (screenAdapter.getItemCount() - 5) + "   " + last);
                                if (screenAdapter.getItemCount() - 5 < last && hasMore) {
                                    page++;
                                    initNearData();
                                    loadMore = false;
                                }
                            } else if (hasMore) {
                                // With 5 or fewer items there is nothing to measure against, so
                                // any non-upward scroll requests the next page while hasMore
                                // holds.
                                page++;
                                initNearData();
                                loadMore = false;
                            }

                        }
                    }
                }
            }
        });

        iv_msg.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页消息提醒"));
            startActivity(MessageIndexActivity.class);
        });

        //设置刷新头部图形
        ptrFrameLayout = view.findViewById(R.id.ptr_index);
        // The pull-to-refresh header is customized only when the layout's refresh header is a
        // StoreHouseHeader. Any other header is left as it is.
        StoreHouseHeader header;
        RefreshHeader refreshHeader = ptrFrameLayout.getRefreshHeader();
        if (refreshHeader instanceof StoreHouseHeader) {
            header = (StoreHouseHeader) refreshHeader;
            List<float[]> paths = new ArrayList<>();
            // Each array holds one line segment as start x, start y, end x, end y, and
            // initWithPointList draws these segments as the header's figure.
            paths.add(new float[]{0f, 38f, 36f, 38f});
            paths.add(new float[]{36f, 38f, 36f, 14f});
            paths.add(new float[]{36f, 14f, 28f, 14f});
            paths.add(new float[]{28f, 14f, 24f, 9f});
            paths.add(new float[]{24f, 9f, 12f, 9f});
            paths.add(new float[]{12f, 9f, 8f, 14f});
            paths.add(new float[]{8f, 14f, 0f, 14f});
            paths.add(new float[]{0f, 14f, 0f, 38f});
            paths.add(new float[]{12f, 30f, 24f, 30f});
            paths.add(new float[]{24f, 30f, 24f, 20f});
            paths.add(new float[]{24f, 20f, 12f, 20f});
            paths.add(new float[]{12f, 20f, 12f, 30f});
            header.initWithPointList(paths);
        }
        // A pull re-runs location, which reloads everything. finishRefresh is called both in the
        // location callback and in setListData.
        ptrFrameLayout.setOnRefreshListener(refreshLayout -> {
            initLoc();
        });

        ptrFrameLayout.setEnableScrollContentWhenLoaded(false);
    }

    /**
     * Requests one feed page for the current mode and page, and hands the parsed reply to
     * setListData. Callers set page and bottomSelect before calling it.
     */
    private void initNearData() {
        // Dislikes are reread from the database on each call, so spots disliked since the last
        // page are filtered from the next reply.
        disLikePicDao = MaEApplication.instance().getDbManager().getDaoSession().getDisLikePicDao();
        disLikePics = disLikePicDao.loadAll();
        for (int i = 0; i < disLikePics.size(); i++) {
            Log.d(TAG, "initView: " + disLikePics.get(i).getPicId());
        }
        // A stored city of "-1" is replaced by the located city before it is sent as cityName.
        if (UserService.service(getActivity()).getCity().equals("-1")) {
            UserService.service(getActivity()).setCity(city);
        }
        // "附近" mode asks by coordinates and city name. The tag mode below sends the selected tag's
        // cityId instead of cityName.
        if (bottomSelect.equals("附近")) {
            OkGo.<String>post("https://api.example/app/firstPage/picScreen")
                    .params("star", star)
                    .params("type", type)
                    .params("lon", lon)
                    .params("lat", lat)
                    .params("page", page)
                    .params("cityName", UserService.service(getActivity()).getCity())
                    .params("count", count).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                    PicScreens picScreens = new Gson().fromJson(response.body(), PicScreens.class);
                    setListData(picScreens);

                }
            });
        } else {
            // Tag mode uses the same paging fields, so switching tags only works when page has
            // been reset to 1 first, as CityTagAdapter does.
            OkGo.<String>post("https://api.example/app/firstPage/scenicSpotScreen")
                    .params("star", star)
                    .params("type", type)
                    .params("id", cityId)
                    .params("lon", lon)
                    .params("lat", lat)
                    .params("page", page)
                    .params("count", count).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                    PicScreens picScreens = new Gson().fromJson(response.body(), PicScreens.class);
                    setListData(picScreens);

                }
            });
        }
    }

    /**
     * Merges one feed reply into the list: it ends the refresh and load spinners, resets on page
     * 1, filters, possibly requests a refill page, appends and redraws.
     */
    private void setListData(PicScreens picScreens) {
        // Both spinners are stopped before the code check, so a failed reply does not leave them
        // running.
        ptrFrameLayout.finishRefresh();
        ptrFrameLayout.finishLoadMore();
        if (picScreens.getCode() == 0) {
            // A page-1 reply starts a new feed. The lists are cleared and hasMore is restored
            // before this page is added.
            if (page == 1) {
                all_datas.clear();
                hasMore = true;
                datas.clear();
            }
            // Filtering works on a copy, so all_datas keeps the unfiltered page while dataList
            // loses removed items.
            List<PicScreen> dataList = new ArrayList<>();
            dataList.addAll(picScreens.getData());
            all_datas.addAll(dataList);
            //先去掉是不喜欢的地址
            for (int i = 0; i < dataList.size(); i++) {
                // After a removal, i-- keeps the index on the element that moved into slot i. For
                // example, ids [5,7,9] with 7 disliked remove 7 at i=1 and then test 9 at i=1.
                for (int j = 0; j < disLikePics.size(); j++) {
                    if (dataList.get(i).getId() == disLikePics.get(j).getPicId()) {
                        dataList.remove(i);
                        i--;
                        break;
                    }
                }
            }
            //已实拍的照片数据库

            hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
            // Shot spots are reread here because other screens may have added rows since the last
            // reply.
            hasPhotos = hasPhotoDao.loadAll();

            // Shot spots are removed only when hasMore from the previous reply is still true. The
            // page-1 reset above guarantees this for the first page.
            if (hasMore) {
                if (picScreens.getData().size() == 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        for (int j = 0; j < hasPhotos.size(); j++) {
                            datas.get(i).getId();
                            hasPhotos.get(j).getPicId();
                        }
                    }
                } else {
                    Log.d(TAG, "onSuccess: 页数：" + page);
                    //仍有兴趣点数据
                    //直接剔除已实拍
                    for (int i = 0; i < dataList.size(); i++) {
                        // Uses the same remove-and-step-back pattern as the dislike loop, so
                        // adjacent matches are both caught.
                        for (int j = 0; j < hasPhotos.size(); j++) {
                            if (dataList.get(i).getId() == hasPhotos.get(j).getPicId()) {
                                //剔除
                                dataList.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                }
            }

            // A non-empty page left with fewer than 3 items after filtering triggers an immediate
            // request for the next page. For example, 20 returned with 18 filtered leaves 2, so
            // page goes up and another request is sent. The 2 survivors are still appended below.
            if (picScreens.getData().size() != 0) {
                if (dataList.size() < 3) {
                    if (hasMore) {
                        page++;
                        initNearData();
                    }
                }
            }
            // Uses the raw reply size, not the filtered size, so a page that was entirely filtered
            // out does not end paging.
            hasMore = picScreens.getData().size() != 0;
            // Pages accumulate in datas, and the adapter is handed the whole list and fully
            // redrawn rather than notified of the inserted range.
            datas.addAll(dataList);
            screenAdapter.setItems(datas);
            screenAdapter.notifyDataSetChanged();
            // Re-enables scroll paging now that a successful reply has been handled.
            loadMore = true;
            // Both branches hide ll_guess. Only the exhausted-feed branch posts event 913.
            if (hasMore) {
                ll_guess.setVisibility(View.GONE);
            } else {
                ll_guess.setVisibility(View.GONE);
                Log.d(TAG, "onSuccess: show");
                EventBus.getDefault().post(BaseEvent.event(913));
            }
            // The nearby-tab listener is reattached on each successful reply, so before the first
            // one the tab has no click handler. A tap returns the feed to location mode from page
            // 1 and clears any tag selection.
            tv_near.setOnClickListener(v -> {
                bottomSelect = "附近";
                page = 1;
                iv_near_div.setVisibility(View.VISIBLE);
                initNearData();
                if (cityTagAdapter != null) {
                    cityTagAdapter.cleanTag();
                }
            });
            // On a fresh feed the list scrolls back to the top, so results from a previous mode or
            // city are not left scrolled past.
            if (page == 1) {
                rlv_data.smoothScrollToPosition(0);
            }
        } else {
            // A non-zero code only shows the server message. loadMore is not reset on this path.
            showShort(picScreens.getMsg());
        }
    }

    /**
     * Sends two independent requests: one for the single image under the nearby section, and one
     * for the carousel images filtered by city.
     */
    private void initBannerData() {
        OkGo.<String>post("https://api.example/app/appCourseUrl/getNearBottomImg").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                NearBottomImg nearBottomImg = new Gson().fromJson(response.body(), NearBottomImg.class);
                // The ad image appears only on code 0 and is hidden otherwise.
                if (nearBottomImg.getCode() == 0) {
                    iv_ads.setVisibility(View.VISIBLE);
                    // The visibility change happens first, but Glide is skipped if the fragment
                    // has already detached from its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    GlideApp.with(getActivity())
                            .load(nearBottomImg.getData().getImg_url())
                            .into(iv_ads);
                    // The ad click passes the fixed strings "activityCode" and "activityName" to
                    // clickBanner. For jump type "0", the first has no uppercase "A", so the
                    // login-gated branch is taken.
                    iv_ads.setOnClickListener(v -> {
                        addRecord("附近下-banner");
                        clickBanner(nearBottomImg.getData().getJump_type(),
                                nearBottomImg.getData().getHtml_url(),
                                "activityCode",
                                "activityName");
                    });
                } else {
                    iv_ads.setVisibility(View.GONE);
                }
            }
        });

        //获取首页banner图
        OkGo.<String>post("https://api.example/app/firstPage/getLoopImg")
                .params("city", city)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // A successful reply replaces both the in-memory list and the cached
                        // table, and the banner is rebuilt from the new data.
                        LoopImg loopImg = new Gson().fromJson(response.body(), LoopImg.class);
                        if (loopImg.getCode() == 0) {
                            loopImgBeans.clear();
                            // The table is emptied before insertOrReplaceInTx, so only the latest
                            // set stays cached and rows dropped by the server do not reappear on
                            // the next launch.
                            loopImgBeans.addAll(loopImg.getData());

                            //清除原有数据
                            loopImgBeanDao.deleteAll();
                            //插入数据库
                            loopImgBeanDao.insertOrReplaceInTx(loopImgBeans);
                            initBanner();
                        } else {
                            showShort(loopImg.getMsg());
                        }
                    }
                });

    }

    /**
     * Rebuilds the carousel from loopImgBeans. It is called both from the cache at start-up and
     * after each network reply.
     */
    private void initBanner() {
        banner = view.findViewById(R.id.index_banner);
        banner_img.clear();
        for (int i = 0; i < loopImgBeans.size(); i++) {
            banner_img.add(loopImgBeans.get(i).getImg_url());
        }
        // setIndicatorGravity receives the raw value 6. The other options set a circle indicator,
        // autoplay and a 3000 ms delay between slides.
        banner.setIndicatorGravity(6)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setBannerAnimation(Transformer.ZoomOut)
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setImageLoader(new GlideImageLoader());
        // This later call replaces the ZoomOut transition set in the chain above, so Default is
        // the transition that takes effect.
        banner.setBannerAnimation(Transformer.Default);
        // An empty list hides the banner instead of starting it with no images.
        if (banner_img.size() > 0) {
            banner.setImages(banner_img).start();
        } else {
            banner.setVisibility(View.GONE);
        }

        image_url.clear();

        // The position indexes loopImgBeans directly, which works because banner_img was built
        // from it in the same order.
        banner.setOnBannerListener(position -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页banner"));
            clickBanner(loopImgBeans.get(position).getJump_type(),
                    loopImgBeans.get(position).getHtml_url(),
                    loopImgBeans.get(position).getActivity_code(),
                    loopImgBeans.get(position).getActivity_name());
        });
    }

    /**
     * Routes a banner or ad click by its jump-type code. jump_type must not be null because a
     * String switch dereferences it, and a code with no matching case does nothing.
     */
    private void clickBanner(String jump_type, String jump_url, String activity_code, String activity_name) {
        switch (jump_type) {
            case "0":
                if (jump_url.contains("tmall.com") || jump_url.contains("taobao.com")) {
                    AlibcJumpUtils.jumpTaoKeTaobao(getActivity(), jump_url, "", "");
                } else {
                    // Activity codes containing an uppercase "A" open without a login check. Any
                    // other code sends a guest to LoginActivity.
                    if (activity_code.contains("A")) {
                        startActivity(MyActWebViewActivity.class,
                                "url", jump_url + "?code=" + activity_code + "&userId=" + UserService.service(getActivity()).getUserId(),
                                "title", activity_name,
                                "code", activity_code);
                    } else {
                        if (UserService.service(getActivity()).isLogin()) {
                            startActivity(MyActWebViewActivity.class,
                                    "url", jump_url + "?code=" + activity_code + "&userId=" + UserService.service(getActivity()).getUserId(),
                                    "title", activity_name,
                                    "code", activity_code);
                        } else {
                            startActivity(LoginActivity.class);
                        }
                    }
                }
                // The click is recorded for every case-"0" branch, including the redirect to
                // login. The reply is ignored.
                OkGo.<String>post("https://api.example/app/acc/addRecord")
                        .params("code", activity_code)
                        .params("type", "轮播图")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                            }
                        });
                break;
            case "4":
                // Case "4" and case "12" both open CourseBookActivity with jump_url as the id.
                // Only "12" also adds an empty name.
                startActivity(CourseBookActivity.class, "id", jump_url);
                break;
            case "15":
                // The pay screen receives picId and landId of 0 and requires login.
                Intent intent1 = new Intent(getActivity(), PayVipActivity.class);
                intent1.putExtra("picId", 0);
                intent1.putExtra("landId", 0);
                if (UserService.service(getActivity()).isLogin()) {
                    startActivity(intent1);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case "16":
                startActivity(VipComboActivity.class);
                break;
            case "17":
                if (UserService.service(getActivity()).isLogin()) {
                    startActivity(PreferentialActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case "18":
                if (UserService.service(getActivity()).isLogin()) {
                    startActivity(InvFriendMoneyActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case "12":
                //跳转新课程
                Intent intent = new Intent(getActivity(), CourseBookActivity.class);
                intent.putExtra("id", "" + jump_url);
                intent.putExtra("name", "");
                startActivity(intent);
                break;
            case "13":
                //跳转PDF课程
                startActivity(PDFBookActivity.class, "id", "" + jump_url);
                break;
            case "14":
                //跳转旧课程
                Intent intent2 = new Intent(getActivity(), OldCourseBookActivity.class);
                intent2.putExtra("id", "" + jump_url);
                intent2.putExtra("name", "");
                startActivity(intent2);
                break;
            case "19":
                // Case "19" hands jump_url to whatever handler the system resolves for
                // ACTION_VIEW, outside this app.
                Intent intent3 = new Intent();
                intent3.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(jump_url + "");
                intent3.setData(content_url);
                startActivity(intent3);
                break;
            // goMiniType is not defined in this class, so the customer-service jump goes through
            // the base fragment.
            case "110":
                goMiniType("客服");
                break;
            // For the city map, activity_name is passed as the city and the picture is left as an
            // empty string.
            case "101":
                //跳转城市地图
                startActivity(CityListMapActivity.class, "city", activity_name, "city_pic", "");
                break;
            case "102":
                //跳转地点详情
                startActivity(LandDetailActivity.class, "pointId", "" + jump_url);
                break;
            case "103":
                //跳转学院作品
                startActivity(XueYuanZuoPinActivity.class);
                break;
            case "104":
                //跳转明星学员
                startActivity(MingXingXueYuanActivity.class);
                break;
            // The club page URL is fetched first, and the web view opens only if that reply has
            // code 0.
            case "105":
                //跳转线下俱乐部
                OkGo.<String>post("https://api.example/app/firstPage/getClubUrl").execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StringDataEntity stringDataEntity = new Gson().fromJson(response.body(), StringDataEntity.class);
                        if (stringDataEntity.getCode() == 0) {
                            startActivity(MyActWebViewActivity.class, "url", stringDataEntity.getData(), "title", "线下俱乐部");
                        }
                    }
                });
                break;
            case "106":
                //跳转学院故事
                startActivity(XueYuanGuShiActivity.class);
                break;
            // Codes "107" to "109" are not handled here. They are turned into events 129, 130 and
            // 131 for other subscribers.
            case "107":
                EventBus.getDefault().post(BaseEvent.event(129));
                break;
            case "108":
                EventBus.getDefault().post(BaseEvent.event(130));
                break;
            case "109":
                EventBus.getDefault().post(BaseEvent.event(131));
                break;
        }
    }

    /**
     * Obtains one location fix and reloads the screen from it. This method also serves as the
     * pull-to-refresh handler.
     */
    private void initLoc() {
        // Needs the fragment to be attached, because getActivity() is dereferenced for the
        // application context.
        new LocationFaceUtil(getActivity().getApplicationContext(), (location, mLocationClient) -> {
            ptrFrameLayout.finishRefresh();
            // initData(location) must run before initBannerData, because it sets the city field
            // that the loop-image request sends.
            initData(location);
            initData();
            // Banner requests are re-sent with the updated city, so the cached carousel is
            // replaced with city-specific images.
            initBannerData();
        });
    }

    /**
     * Loads the hot-city lists, and loads the spot tags only when the stored city differs from
     * oldCity.
     */
    private void initData() {
        // The counts text and both hot-city adapters are filled from this single reply in
        // setHotData.
        OkGo.<String>post("https://api.example/app/photo/getHotCity").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HotCityGo hotCityGo = new Gson().fromJson(response.body(), HotCityGo.class);
                if (hotCityGo.getCode() == 0) {
                    HotCityGo.DataBean dataBean = hotCityGo.getData();
                    setHotData(dataBean);

                } else {
                    showShort(hotCityGo.getMsg());
                }
            }
        });
        // This comparison against oldCity avoids re-requesting tags on a refresh that did not
        // change the city.
        if (!oldCity.equals(UserService.service(getActivity()).getCity())) {
            oldCity = UserService.service(getActivity()).getCity();
            OkGo.<String>post("https://api.example/app/photo/getFourLandByCity")
                    .params("cityName", oldCity)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            FourLandByCity fourLandByCity = new Gson().fromJson(response.body(), FourLandByCity.class);
                            if (fourLandByCity.getCode() == 0) {
                                setNearCityData(fourLandByCity.getData());
                            } else {
                                showShort(fourLandByCity.getMsg());
                            }
                        }
                    });
            // A city change also resets the feed to location mode and page 1 for the requests that
            // follow.
            bottomSelect = "附近";
            page = 1;
            iv_near_div.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stays null until the first tag reply arrives, which is why the nearby-tab click checks it
     * before clearing tags.
     */
    CityTagAdapter cityTagAdapter;

    /**
     * Appends a "全部" entry to the server's list, so the adapter's last position becomes the "all"
     * tag. The passed list itself is modified.
     */
    private void setNearCityData(List<FourLandByCity.DataBean> data) {
        data.add(new FourLandByCity.DataBean("全部"));
        cityTagAdapter = new CityTagAdapter(data);
        rlv_city_tag.setAdapter(cityTagAdapter);
    }

    /**
     * The same hotCity list feeds both adapters: HotAdapter shows entries 0 to 5 and
     * ListCityAdapter shows entries 6 to 14.
     */
    private void setHotData(HotCityGo.DataBean dataBean) {
        tv_count.setText(dataBean.getLandCount() + "个景点" + dataBean.getPicCount() + "张照片");
        rlv_hot_city.setAdapter(new HotAdapter(dataBean.getHotCity()));
        rlv_list_city.setAdapter(new ListCityAdapter(dataBean.getHotCity()));
    }

    /**
     * Turns a location fix into city, lon and lat, updates the city label, starts the first-run
     * guide chain and loads page 1 of the nearby feed.
     */
    private void initData(BDLocation location) {

        // A fix counts as good if it is GPS, or network-based with a non-zero latitude. Every
        // other type falls back to the stored city.
        if ((location.getLocType() == BDLocation.TypeGpsLocation) || (location.getLocType() == BDLocation.TypeNetWorkLocation && location.getLatitude() != 0)) {
            Log.d(TAG, "initData: 定位成功");
            if (location.getCity() != null) {
                // The "市" suffix is removed, so "杭州市" becomes "杭州". A good fix with a null city
                // keeps the previous value.
                city = location.getCity().replace("市", "");
            }

        } else {
            Log.d(TAG, "initData: 定位失败");
            // On failure only city falls back. lon and lat below are still copied from the fix.
            city = UserService.service(getActivity()).getCity();
        }

        // Coordinates are copied even from a failed fix, so the feed request sends whatever the
        // location result holds.
        lon = location.getLongitude();
        lat = location.getLatitude();

        ll_loc.setVisibility(View.VISIBLE);
        iv_logo.setVisibility(View.GONE);
        UserService userService = UserService.service(getActivity());
        // A stored city of "-1" is replaced with the located one, so the label shows the stored
        // city, not necessarily the located one.
        if (userService.getCity().equals("-1")) {
            userService.setCity(city);
        }
        city_tv.setText(userService.getCity());

        // The logo guide opens the guide chain and runs only once, guarded by "change_city_top".
        String change_city_top = kv.decodeString("change_city_top", "0");
        if (change_city_top.equals("0")) {
            showGuideViewLogo(ll_guide_loc);
            kv.encode("change_city_top", "1");
        }
        // The adapter receives the new coordinates before page 1 is requested, so the items it
        // draws use the same position the request was sent with.
        screenAdapter.setData(star, type, lon, lat);
        page = 1;
        initNearData();
    }

    /**
     * Handles a return from ChooseCityActivity under request 101. A null result intent means
     * nothing was chosen, and it is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && data != null) {
            // autoRefresh triggers the refresh listener, which runs initLoc and reloads the screen
            // for the stored city.
            ptrFrameLayout.autoRefresh();

            city_tv.setText(UserService.service(getActivity()).getCity());
            // Event 801 also reaches onMessageEvent on this same fragment, which refreshes and
            // sets the label a second time, and it reaches other subscribers too.
            EventBus.getDefault().post(BaseEvent.event(801));
        }

    }


    /**
     * Reacts only to event 801, whether it comes from onActivityResult here or from elsewhere, by
     * refreshing and updating the city label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        if (baseEvent.getCode() == 801) {
            ptrFrameLayout.autoRefresh();
            city_tv.setText(UserService.service(getActivity()).getCity());
        }
    }

    /**
     * Banner image loader that uses the fragment's activity instead of the context passed in, and
     * skips loading once the fragment is detached.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (getActivity() == null) {
                return;
            }
            GlideApp.with(getActivity())
                    .load(path)
                    .into(imageView);
        }
    }

    /**
     * Shows the first six hot cities. getItemCount returns a fixed 6, so the list passed in must
     * hold at least 6 entries.
     */
    public class HotAdapter extends RecyclerView.Adapter<HotAdapter.ViewHolder> {
        private List<HotCityGo.DataBean.HotCityBean> data;

        public HotAdapter(List<HotCityGo.DataBean.HotCityBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_hot_city_go, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // requireActivity is used here, whereas the other adapters call getActivity.
            GlideApp.with(HomeGoFragment.this.requireActivity())
                    .load(data.get(position).getPicUrl())
                    .into(holder.riv_img);
            holder.tv_city.setText(data.get(position).getName());
            holder.riv_img.setOnClickListener(v -> {
                // A city opens only when fine location permission is granted. Otherwise the user
                // sees an alert or the explanation layer, depending on
                // shouldShowRequestPermissionRationale.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        alert("应用定位权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                    } else {
                        // When no rationale is due, the explanation dialog is shown instead, and
                        // its "know" button asks for the permission.
                        ShowAnyLayer();
                    }
                } else {
                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页热门城市"));
                    startActivity(CityListMapActivity.class, "city", data.get(position).getName(), "city_pic", data.get(position).getPicUrl());
                }
            });
        }

        /**
         * Builds a centered dialog that slides in and out over 200 ms and can be closed by tapping
         * outside or pressing back.
         */
        private void ShowAnyLayer() {
            AnyLayer.with(getActivity())
                    .contentView(R.layout.anylayer_location_tip)// 设置弹层内容视图布局ID
                    .backgroundColorRes(R.color.any_dialog_bg)// 弹层内容视图背景色
                    .gravity(Gravity.CENTER)
                    .cancelableOnTouchOutside(true)// 点击外部是否可关闭
                    .cancelableOnClickKeyBack(true)// 点击返回键是否可关闭
                    .contentAnim(new AnyLayer.IAnim() {
                        @Override
                        public long inAnim(@NonNull View target) {
                            AnimHelper.startBottomInAnim(target, 200L);
                            return 200L;
                        }

                        @Override
                        public long outAnim(@NonNull View target) {
                            AnimHelper.startBottomOutAnim(target, 200L);
                            return 200L;
                        }
                    })// 自定义内容视图（进出）动画
                    .onClick(R.id.tv_never_tip, (layer, v) -> {
                        layer.dismiss();
                    })
                    .onClick(R.id.tv_know, (layer, v) -> {
                        // The layer is dismissed before the system permission prompt appears. The
                        // "never tip" button only dismisses it.
                        layer.dismiss();
                        permission_check();
                    })
                    .show();
        }

        /**
         * Requests fine and coarse location together. RxPermissions emits one combined Boolean,
         * true only when both are granted. A grant does not open the city, so the user taps again.
         */
        private void permission_check() {
            new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Observer<Boolean>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Only a denial gives feedback, as a toast. Errors and completion are
                            // ignored.
                            if (!aBoolean) {
                                showShort("定位权限被拒绝了，无法提供定位服务...");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @Override
        public int getItemCount() {
            return 6;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_img;
            private TextView tv_city;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_city = itemView.findViewById(R.id.tv_city);
            }
        }
    }

    /**
     * Shows hot-city entries 6 to 14 in cells 0 to 8, and uses cell 9 as an "all cities" link. The
     * list must therefore hold at least 15 entries.
     */
    public class ListCityAdapter extends RecyclerView.Adapter<ListCityAdapter.ViewHolder> {
        List<HotCityGo.DataBean.HotCityBean> hotCity;

        public ListCityAdapter(List<HotCityGo.DataBean.HotCityBean> hotCity) {
            this.hotCity = hotCity;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_list_go, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Cell 9 is styled with the primary color and opens ChooseCityActivity under request
            // 101, without the isRec extra used by the logo.
            if (position == 9) {
                holder.tv_city.setTextColor(ContextCompat.getColor(getActivity(), R.color.burro_primary_ext));
                holder.tv_city.setOnClickListener(v -> {
                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页热门城市-全部"));
                    startActivityForResult(new Intent(getActivity(), ChooseCityActivity.class), 101);
                });
            } else {
                holder.tv_city.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                // Each cell is offset by 6 past the entries HotAdapter shows. For example,
                // position 0 reads index 6 and position 8 reads index 14.
                holder.tv_city.setText(hotCity.get(position + 6).getName());
                holder.tv_city.setOnClickListener(v -> {
                    startActivity(CityListMapActivity.class, "city", hotCity.get(position + 6).getName(), "city_pic", hotCity.get(position + 6).getPicUrl());
                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("首页热门城市"));
                });
            }

        }

        /**
         * A fixed count of 10 gives the nine city cells plus the "all" cell.
         */
        @Override
        public int getItemCount() {
            return 10;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_city;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_city = itemView.findViewById(R.id.tv_city);
            }
        }
    }

    /**
     * Shows the current city's spot tags with a single selection. Choosing a tag switches the feed
     * to that spot, and the appended last entry posts event 7021.
     */
    public class CityTagAdapter extends RecyclerView.Adapter<CityTagAdapter.ViewHolder> {
        private List<FourLandByCity.DataBean> data;

        public CityTagAdapter(List<FourLandByCity.DataBean> data) {
            this.data = data;
        }

        /**
         * Clears every selection. The nearby tab calls it when returning the feed to location
         * mode.
         */
        public void cleanTag() {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(false);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_tag_city, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The last position is the "全部" entry added in setNearCityData, so it shows that label
            // and no click count.
            if (position == data.size() - 1) {
                holder.tv_click_count.setVisibility(View.GONE);
                holder.tv_city_name.setText("全部");
            } else {
                holder.tv_click_count.setVisibility(View.VISIBLE);
                holder.tv_city_name.setText(data.get(position).getName());
                holder.tv_click_count.setText(data.get(position).getClickCount());
            }
            // Selected and unselected tags differ in both background and text colors. Selection is
            // kept on the data beans, so it survives view recycling.
            if (data.get(position).isSelect()) {
                holder.ll_near_city.setBackgroundResource(R.drawable.full_f0_4);
                holder.tv_click_count.setTextColor(ContextCompat.getColor(getActivity(), R.color.burro_primary_ext));
                holder.tv_city_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.burro_primary_ext));
            } else {
                holder.ll_near_city.setBackgroundResource(R.drawable.full_f6_4);
                holder.tv_click_count.setTextColor(ContextCompat.getColor(getActivity(), R.color.color6));
                holder.tv_city_name.setTextColor(ContextCompat.getColor(getActivity(), R.color.color2));
            }
            // The holder bound at position 0 is remembered as nearItem, so the guide chain can
            // highlight the first tag.
            if (position == 0) {
                nearItem = holder.ll_near_city;
            }
            holder.ll_near_city.setOnClickListener(v -> {
                // Tapping "全部" posts event 7021 and does not change the feed.
                if (position == data.size() - 1) {
                    EventBus.getDefault().post(BaseEvent.event(7021));
                } else {
                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("附近-景点名称"));
                    // Tapping the already selected tag does nothing. Otherwise the other tags are
                    // deselected so only one stays selected.
                    if (!data.get(position).isSelect()) {
                        for (int j = 0; j < data.size(); j++) {
                            data.get(j).setSelect(false);
                        }
                        data.get(position).setSelect(true);
                        // Feed state is reset before initNearData: page 1, bottomSelect set to the
                        // tag's name (which is never "附近" here, so tag mode is chosen) and cityId
                        // set to the tag's id.
                        page = 1;
                        bottomSelect = data.get(position).getName();
                        cityId = data.get(position).getId();
                        initNearData();
                        iv_near_div.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }
                }

            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_near_city;
            private TextView tv_city_name;
            private TextView tv_click_count;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ll_near_city = itemView.findViewById(R.id.ll_near_city);
                tv_city_name = itemView.findViewById(R.id.tv_city_name);
                tv_click_count = itemView.findViewById(R.id.tv_click_count);
            }
        }
    }

    private void initGuessLikeCity(String city) {
    }

    /**
     * Stays null until CityTagAdapter binds position 0, and decides whether the tag-item guide
     * step runs or is skipped.
     */
    private View nearItem;
    /**
     * Holds the guide overlay most recently created. Each show method replaces it with a new one.
     */
    Guide guide;

    /**
     * Opens the first-run guide chain on the location row. Each guide's onDismiss shows the next
     * step: logo, nearby tab, tag list, first tag when bound, then the back arrow.
     */
    private void showGuideViewLogo(View view) {
        // This is the only guide step that checks for a detached fragment. The later steps run
        // from the dismiss callbacks of earlier ones.
        if (getActivity() != null) {
            GuideBuilder builder = new GuideBuilder();
            // The highlight corner radius is 10dp converted to pixels and rounded. For example, at
            // density 3.0 it is 10*3+0.5=30.5, cast to 30px.
            builder
                    .setTargetView(view)
                    .setAlpha(150)
                    .setHighTargetCorner((int) (10 * getResources().getDisplayMetrics().density + 0.5f))
                    .setHighTargetPadding(0)
                    .setOverlayTarget(false)
                    .setEnterAnimationId(android.R.anim.fade_in)
                    .setExitAnimationId(android.R.anim.fade_out)
                    .setOutsideTouchable(false);
            // Dismissing the logo guide moves the highlight on to the nearby tab.
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {
                    Log.d(TAG, "logo图标 onShown: ");
                }

                @Override
                public void onDismiss() {
                    Log.d(TAG, "logo图标 onDismiss: ");
                    showGuideViewNear(tv_near);
                }
            });
            builder.addComponent(new MutiComponentLogo(getActivity(), guide));
            guide = builder.createGuide();
            guide.setShouldCheckLocInWindow(true);
            guide.show(getActivity());
        }
    }

    /**
     * Second step of the chain, highlighting the nearby tab. Its dismissal moves on to the tag
     * list.
     */
    private void showGuideViewNear(View view) {

        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner((int) (10 * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "附近按钮 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "附近按钮 onDismiss: ");
                showGuideViewList(rlv_city_tag);
            }
        });
        builder.addComponent(new MutiComponentNear(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Third step, highlighting the tag list. Its dismissal goes to the first tag if one has been
     * bound, otherwise straight to the back-arrow step.
     */
    private void showGuideViewList(View view) {

        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner((int) (10 * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "附近旁边列表 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "附近旁边列表 onDismiss: ");
                // nearItem is null when no tag has been bound yet, for example if the tag reply
                // has not arrived, so the item step is skipped.
                if (nearItem != null) {
                    showGuideViewItem();
                } else {
                    showGuideViewSlide();
                }
            }
        });
        builder.addComponent(new MutiComponentList(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Fourth step, highlighting the first tag with a 25dp corner radius. Its dismissal leads to
     * the last step.
     */
    private void showGuideViewItem() {

        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(nearItem)
                .setAlpha(150)
                .setHighTargetCorner((int) (25 * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "附近旁边的第一个景点 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "附近旁边的第一个景点 onDismiss: ");
                showGuideViewSlide();
            }
        });
        builder.addComponent(new MutiComponentListItem(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Last step of the chain, highlighting iv_back. Its dismissal only logs.
     */
    private void showGuideViewSlide() {

        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(iv_back)
                .setAlpha(150)
                .setHighTargetCorner((int) (25 * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "slide onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "slide onDismiss: ");
            }
        });
        builder.addComponent(new MutiComponentSlide(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Shown once when the header first collapses, with "change_back_top" set in initToolBar. On
     * dismissal it posts event 133 a single time, guarded by the "SHOW_ZHAOJIWEI" flag.
     */
    private void showGuideViewBack(View view) {

        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner((int) (10 * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "back箭头 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "back箭头 onDismiss: ");
                // The "SHOW_ZHAOJIWEI" flag is set to "1" right after posting, so event 133 goes
                // out only on the first dismissal.
                String show_zhaojiwei = kv.decodeString("SHOW_ZHAOJIWEI", "0");
                if (show_zhaojiwei.equals("0")) {

                    EventBus.getDefault().post(BaseEvent.event(133));
                    kv.encode("SHOW_ZHAOJIWEI", "1");
                }
            }
        });
        builder.addComponent(new MutiComponentBack(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

    /**
     * Highlights the given view with MutiComponentDaiwoqu and a 25dp corner radius. It does not
     * chain to any further step.
     */
    private void showGuideViewPai(View view) {

        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner((int) (25 * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "带我去拍照 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "带我去拍照 onDismiss: ");
            }
        });
        builder.addComponent(new MutiComponentDaiwoqu(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }

}
