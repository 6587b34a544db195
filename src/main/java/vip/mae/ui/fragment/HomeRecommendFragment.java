/*
 * Drives a home screen fragment that shows a rotating banner of promotional images above a
 * two-column staggered feed of recommended images, with shortcut tiles that lead to location,
 * course and equipment screens. onCreateView inflates the layout, starts the banner request, wires
 * the views, sets up the collapsing header and then loads the feed from the city, longitude and
 * latitude stored in UserService. The feed is paged: page, hasMore and loadMore are shared by the
 * scroll listener, the load-more footer and setListData, which either replaces or appends to
 * datas. Banner taps are routed by each item's jump_type. Header collapse is handled in the
 * AppBarLayout listener and reversed by EventBus code 124 through backPress.
 */
package vip.mae.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.R;
import vip.mae.app.LocationFace;
import vip.mae.app.LocationFaceUtil;
import vip.mae.db.HasPhoto;
import vip.mae.db.LoopImgBean;
import vip.mae.entity.LoopImg;
import vip.mae.entity.QueryLan;
import vip.mae.global.BaseEvent;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;
import vip.mae.ui.act.filter.FilterPicActivity;
import vip.mae.ui.act.index.activity.ChooseCityActivity;
import vip.mae.ui.act.index.activity.IndexSearchActivity;
import vip.mae.ui.act.index.activity.IndexSearchResultActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.picpay.InvFriendMoneyActivity;
import vip.mae.ui.act.picpay.PayVipActivity;
import vip.mae.ui.act.picpay.PreferentialActivity;
import vip.mae.ui.act.picpay.VipComboActivity;
import vip.mae.ui.act.vip.VipCourseActivity;
import vip.mae.ui.fragment.adapter.FirstRecommendImageEntity;
import vip.mae.ui.fragment.adapter.RecommendAdapter;
import vip.mae.ui.xuesheying.LearnCourseIndexActivity;
import vip.mae.ui.zhaojiwei.FindLocationActivity;
import vip.mae.ui.zhaojiwei.ReleasePointImageActivity;
import vip.mae.utils.AlibcJumpUtils;

/**
 * Holds view references, paging state and header-collapse state that the scroll listener, refresh
 * callbacks, network callbacks and EventBus handler all read and update.
 */
public class HomeRecommendFragment extends BaseFragment {
    /**
     * Used as the log tag, the analytics page name and the user-operation label in onResume.
     */
    private static final String TAG = "首页";
    private View view;
    private RecyclerView rlv_hot_city;
    private RecyclerView rlv_list_city;
    private RecyclerView rlv_data;
    private ImageView iv_msg;
    private SmartRefreshLayout ptrFrameLayout;
    private ImageView iv_logo;
    private Banner banner;
    private List<String> image_url = new ArrayList<>();
    private RecommendAdapter recommendAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private LinearLayout ll_loc, ll_zjw, ll_xsy, ll_xqc;
    private TextView tv_count, city_tv, tv_near;
    /**
     * Image URLs handed to the banner, rebuilt from loopImgBeans in the same order so that one
     * banner position indexes both lists.
     */
    private List<String> banner_img = new ArrayList<>();
    /**
     * Banner items from the last successful getLoopImg response; the click listener reads
     * jump_type, html_url and the activity fields from this list by banner position.
     */
    private List<LoopImgBean> loopImgBeans = new ArrayList<>();
    private CollapsingToolbarLayout collapsing_toolbar;
    private RelativeLayout rl_index_search;
    /**
     * City read from UserService in loadFromStoredCity and zjw; initRecommendData writes it back
     * to UserService when the stored city is "-1".
     */
    private String city = "";
    private ImageView iv_back;
    /**
     * Set to false once a successful page comes back empty, which stops the scroll listener and
     * the load-more footer from requesting further pages until a successful page-1 response sets
     * it back to true.
     */
    private boolean hasMore = true;
    private ImageView iv_div;
    private ImageView iv_near_div;
    private RecyclerView rlv_city_tag;
    private TextView tv_unread;
    /**
     * Lets the scroll listener have at most one page request in flight: it is cleared when
     * scrolling sends a request and set again in setListData.
     */
    private boolean loadMore = true;
    /**
     * Tracks scroll direction for the listener: while true, the first downward callback only
     * clears it, and later non-upward callbacks run the threshold check; an upward scroll sets it
     * back to true.
     */
    private boolean slide = true;
    private List<HasPhoto> hasPhotos;
    /**
     * Page number for getFirstRecommendImage, starting at 1; each follow-up request increments it
     * before sending, and loadFromStoredCity resets it to 1.
     */
    private int page = 1;
    private int count = 20;
    /**
     * True while the header is collapsed and hidden; backPress restores the header only when this
     * is set.
     */
    private boolean isHideHeaderLayout = false;
    /**
     * Coordinates copied from UserService in loadFromStoredCity and sent with every feed request.
     */
    private double lon;
    private double lat;

    /**
     * Order matters here. view must be assigned before the init methods call findViewById on it.
     * initView must run before initLoc, because initLoc finishes the refresh layout and
     * loadFromStoredCity fills ll_loc, iv_logo and city_tv and feeds the adapter that initView
     * creates. The banner request is started first, but its callback only touches the banner once
     * the response arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_recommend_fragment, container, false);
        initBannerData();
        initView();
        initToolBar();
        initLoc();
        return view;
    }

    private void initView() {
        iv_back = view.findViewById(R.id.iv_back);
        tv_near = view.findViewById(R.id.tv_near);
        ll_zjw = view.findViewById(R.id.ll_zjw);
        ll_xsy = view.findViewById(R.id.ll_xsy);
        ll_xqc = view.findViewById(R.id.ll_xqc);
        // Both the near label and the back arrow post event 124, which onEventMainThread turns
        // into backPress while the fragment is registered on EventBus.
        tv_near.setOnClickListener(v -> EventBus.getDefault().post(BaseEvent.event(124)));
        iv_back.setOnClickListener(v -> EventBus.getDefault().post(BaseEvent.event(124)));
        // With fine location granted this goes straight to zjw. When the system reports that a
        // rationale should be shown, only an alert appears. Otherwise the tip layer is shown, and
        // the permission request runs only after the user taps its confirm button.
        ll_zjw.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                    alert("应用定位权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                else {
                    ShowAnyLayer("找机位");
                }
            } else {
                zjw();
            }
        });
        ll_xsy.setOnClickListener(v -> {
            startActivity(LearnCourseIndexActivity.class);
        });
        ll_xqc.setOnClickListener(v -> {
            // The array alternates extra names and values: url followed by the page address, then
            // title followed by the page title.
            String[] data = {"url", "https://www.app.example/api1.2/Section/showContent?cs_id=2074", "title", "选器材"};
            startActivity(MyActWebViewActivity.class, data);
        });
        city_tv = view.findViewById(R.id.city_tv);
        ll_loc = view.findViewById(R.id.ll_loc);
        // Shared by ll_loc and iv_logo. It uses the same permission branching as the ll_zjw tile
        // and ends in ChooseCityActivity, started for a result with request code 101, which
        // onActivityResult handles.
        View.OnClickListener onClickListener = v -> {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getActivity()),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
                    alert("应用定位权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                else {
                    ShowAnyLayer("点城市");
                }
            } else {
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                intent.putExtra("isRec", 1);
                startActivityForResult(intent, 101);
            }
        };
        ll_loc.setOnClickListener(onClickListener);
        iv_logo = view.findViewById(R.id.iv_logo);
        iv_logo.setOnClickListener(onClickListener);
        rlv_data = view.findViewById(R.id.rlv_data);
        rlv_data.setHasFixedSize(true);
        // Two columns; the scroll listener below passes an int[2] to findLastVisibleItemPositions
        // to match this span count.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_data.setLayoutManager(staggeredGridLayoutManager);
        ((DefaultItemAnimator) rlv_data.getItemAnimator()).setSupportsChangeAnimations(false);
        recommendAdapter = new RecommendAdapter(getActivity());
        rlv_data.setAdapter(recommendAdapter);
        rlv_data.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();//防止第一行到顶部有空白区域
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling requests a page only while loadMore is true, so later scroll callbacks
                // do not repeat a pending request until setListData re-enables it.
                if (loadMore) {
                    if (slide) {
                        if (dy > 0) {
                            slide = false;
                        }
                    } else {
                        if (dy < 0) {
                            slide = true;
                        } else {
                            // Receives the last visible adapter position for each of the two
                            // spans; only the first span's value is compared with the threshold.
                            int[] lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[2]);
                            if (recommendAdapter.getItemCount() > 5) {
                                Log.d(TAG, "onScrolled: " + (recommendAdapter.getItemCount() - 5) + "   " + lastVisiblePositions[0]);
                                // Asks for the next page when the last visible item in the first
                                // span is within five of the end. Example: with 20 items loaded,
                                // this fires once lastVisiblePositions[0] is 16 or more.
                                if ((recommendAdapter.getItemCount() - 5) < lastVisiblePositions[0] && hasMore) {
                                    page++;
                                    initRecommendData();
                                    loadMore = false;
                                }
                            } else if (hasMore) {
                                page++;
                                initRecommendData();
                                loadMore = false;
                            }
                        }
                    }
                }
            }
        });
        city_tv = view.findViewById(R.id.city_tv);
        rl_index_search = view.findViewById(R.id.rl_index_search);
        rl_index_search.setOnClickListener(view -> startActivity(IndexSearchActivity.class));
        iv_msg = view.findViewById(R.id.iv_msg);
        iv_msg.setVisibility(View.GONE);
        ptrFrameLayout = view.findViewById(R.id.ptr_index);
        // The point list is applied only when the layout's header is a StoreHouseHeader. Each
        // float[] is one segment from (x1, y1) to (x2, y2). The first eight segments chain end to
        // start into one closed outline, and the last four form a closed rectangle inside it.
        RefreshHeader header = ptrFrameLayout.getRefreshHeader();
        if (header instanceof StoreHouseHeader) {
            List<float[]> pointList = new ArrayList<>();
            pointList.add(new float[]{0, 38, 36, 38});
            pointList.add(new float[]{36, 38, 36, 14});
            pointList.add(new float[]{36, 14, 28, 14});
            pointList.add(new float[]{28, 14, 24, 9});
            pointList.add(new float[]{24, 9, 12, 9});
            pointList.add(new float[]{12, 9, 8, 14});
            pointList.add(new float[]{8, 14, 0, 14});
            pointList.add(new float[]{0, 14, 0, 38});

            pointList.add(new float[]{12, 30, 24, 30});
            pointList.add(new float[]{24, 30, 24, 20});
            pointList.add(new float[]{24, 20, 12, 20});
            pointList.add(new float[]{12, 20, 12, 30});
            ((StoreHouseHeader) header).initWithPointList(pointList);
        }
        ptrFrameLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Pull-to-refresh reruns initLoc, which ends in a page-1 reload from the stored city and
        // coordinates.
        ptrFrameLayout.setOnRefreshListener(refreshLayout -> {
            initLoc();
        });
        // The footer is closed after 200 ms whatever the result. A request is sent only while
        // hasMore holds, and setListData also finishes the footer when the response lands.
        ptrFrameLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            if (hasMore) {
                page++;
                initRecommendData();
            }
        });
        ptrFrameLayout.setEnableScrollContentWhenLoaded(false);
    }

    /**
     * Shows a centred tip layer that slides in from the bottom and out again over 200 ms; each
     * animation callback returns that same duration. Tapping outside, pressing back or tapping
     * tv_never_tip just closes it. tv_know closes it and then starts the permission request for
     * the given flag.
     */
    private void ShowAnyLayer(String flag) {
        AnyLayer.with(Objects.requireNonNull(getActivity()))
                .contentView(R.layout.anylayer_location_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View content) {
                        AnimHelper.startBottomInAnim(content, 200L);
                        return 200L;
                    }

                    @Override
                    public long outAnim(View content) {
                        AnimHelper.startBottomOutAnim(content, 200L);
                        return 200L;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    permission_check(flag);
                })
                .show();
    }

    /**
     * Requests fine and coarse location through RxPermissions, which emits a single Boolean that
     * is true only when both are granted. On a grant, a LocationFaceUtil is created, and the
     * destination is chosen inside its locationResult callback, so nothing opens until that
     * callback runs. The flag picks the city chooser with request code 101, zjw, the course index
     * or the equipment web page; a flag matching none of these opens nothing.
     */
    private void permission_check(String flag) {
        new RxPermissions(Objects.requireNonNull(getActivity())).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            new LocationFaceUtil(Objects.requireNonNull(getActivity()), new LocationFace() {
                                @Override
                                public void locationResult(BDLocation location, LocationClient mLocationClient) {
                                    if (flag.equals("点城市")) {
                                        Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                                        intent.putExtra("isRec", 1);
                                        startActivityForResult(intent, 101);
                                    } else if (flag.equals("找机位")) {
                                        zjw();
                                    } else if (flag.equals("学摄影")) {
                                        startActivity(LearnCourseIndexActivity.class);
                                    } else if (flag.equals("选器材")) {
                                        String[] data = {"url", "https://www.app.example/api1.2/Section/showContent?cs_id=2074", "title", "选器材"};
                                        startActivity(MyActWebViewActivity.class, data);
                                    }

                                }
                            });
                        } else {
                            // A denial shows a message and opens no screen.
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

    /**
     * Asks queryLanByDistance for page 1 with two results near the stored city, sending both
     * coordinates as 0. The response is used only to choose the next screen: an empty lon in the
     * returned data leads to ReleasePointImageActivity, and any other value leads to
     * FindLocationActivity with page set to 找机位. A non-zero code opens nothing.
     */
    private void zjw() {
        city = UserService.service(getActivity()).getCity();
        OkGo.<String>post("https://www.app.example/api1.2/firstPage/queryLanByDistance")
                .params("message", city)
                .params("lon", 0)
                .params("count", 2)
                .params("lat", 0)
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        QueryLan queryLan = new Gson().fromJson(response.body(), QueryLan.class);
                        if (queryLan.getCode() == 0) {
                            if (queryLan.getData().getLon().equals("")) {
                                startActivity(ReleasePointImageActivity.class);
                            } else {
                                String[] data = {"page", "找机位"};
                                startActivity(FindLocationActivity.class, data);
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * Collapses the header for good once the app bar has scrolled at least header_height2 pixels.
     * At that point iv_back appears, and 100 ms later the collapsing toolbar gets
     * SCROLL_FLAG_NO_SCROLL and is hidden, so further scrolling moves only the list. backPress
     * reverses these steps.
     */
    private void initToolBar() {
        AppBarLayout app_bar_layout = view.findViewById(R.id.app_bar_layout);
        collapsing_toolbar = view.findViewById(R.id.collapsing_toolbar);
        int collapseOffset = getResources().getDimensionPixelOffset(R.dimen.header_height2);
        final LayoutTransition transition = new LayoutTransition();
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "translationY", 0f, 1f);
        Animator topAppearAnima = animator.setDuration(transition.getDuration(LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.APPEARING, topAppearAnima);
        app_bar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= collapseOffset) {//当收缩到值
                isHideHeaderLayout = true;
                iv_back.setVisibility(View.VISIBLE);
                // Each qualifying offset callback posts its own delayed runnable; repeated runs
                // apply the same flags and visibility, so they end in the same state.
                new Handler().postDelayed(() -> {
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_toolbar.getLayoutParams();
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
                    collapsing_toolbar.setLayoutParams(params);
                    collapsing_toolbar.setVisibility(View.GONE);
                    //判断是否第一次修该背景图
                    if (kv.decodeString("change_back_top", "0").equals("0")) {
                        kv.encode("change_back_top", "1");
                    }
                }, 100);
            }
        });
    }

    /**
     * Starts a location lookup whose result callback is empty, then at once finishes any
     * pull-to-refresh and reloads page 1 from the values already stored in UserService, so the
     * reload does not wait for the lookup.
     */
    private void initLoc() {
        new LocationFaceUtil(getActivity().getApplicationContext(), new LocationFace() {
            @Override
            public void locationResult(BDLocation location, LocationClient mLocationClient) {

            }
        });
        ptrFrameLayout.finishRefresh();
        loadFromStoredCity();
    }

    private void initData() {

    }

    /**
     * Fetches the banner list. On code 0 it replaces loopImgBeans and rebuilds the banner;
     * otherwise it shows the server message and leaves the previous banner as it was.
     */
    private void initBannerData() {
        OkGo.<String>post("https://www.app.example/api1.2/firstPage/getLoopImg").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LoopImg loopImg = new Gson().fromJson(response.body(), LoopImg.class);
                if (loopImg.getCode() == 0) {
                    loopImgBeans.clear();
                    loopImgBeans.addAll(loopImg.getData());
                    initBanner();
                } else {
                    showShort(loopImg.getMsg());
                }

            }
        });
    }

    /**
     * Rebuilds banner_img from loopImgBeans so both lists share positions, then configures
     * autoplay every 3000 ms with a circle indicator and Glide loading. The banner is hidden when
     * there are no images. The click listener reads loopImgBeans at the tapped position, so it
     * sees whatever list the latest successful response left there.
     */
    private void initBanner() {
        banner = view.findViewById(R.id.index_banner);
        banner_img.clear();
        for (int i = 0; i < loopImgBeans.size(); i++) {
            banner_img.add(loopImgBeans.get(i).getImg_url());
        }
        banner.setIndicatorGravity(6)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setBannerAnimation(Transformer.ZoomOut)
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        if (banner_img.size() > 0) {
            banner.setImages(banner_img).start();
        } else {
            banner.setVisibility(View.GONE);
        }
        image_url.clear();
        banner.setOnBannerListener(position -> {
            // jump_type is compared as a string; values not listed reach default and do nothing.
            switch (loopImgBeans.get(position).getJump_type()) {
                case "0":
                    // Links on either of the two checked shopping domains go to AlibcJumpUtils.
                    // Other links open in the web view with code and userId appended as query
                    // parameters; for example, html_url page.html with activity_code A1 and user
                    // id 7 becomes page.html?code=A1&userId=7.
                    if (loopImgBeans.get(position).getHtml_url().contains("tmall.com") || loopImgBeans.get(position).getHtml_url().contains("taobao.com")) {
                        AlibcJumpUtils.jumpTaoKeTaobao(getActivity(), loopImgBeans.get(position).getHtml_url(), "", "");
                    } else {
                        // Codes containing A open without a login check; all other codes need a
                        // logged-in user, and anyone else is sent to LoginActivity.
                        if (loopImgBeans.get(position).getActivity_code().contains("A")) {
                            String[] data = {"url", loopImgBeans.get(position).getHtml_url() + "?code="
                                    + loopImgBeans.get(position).getActivity_code() + "&userId=" + UserService.service(getActivity()).getUserId()
                                    , "title", loopImgBeans.get(position).getActivity_name(), "code", loopImgBeans.get(position).getActivity_code()};
                            startActivity(MyActWebViewActivity.class, data);
                        } else {
                            if (UserService.service(getActivity()).isLogin()) {
                                String[] data = {"url", loopImgBeans.get(position).getHtml_url() + "?code="
                                        + loopImgBeans.get(position).getActivity_code() + "&userId=" + UserService.service(getActivity()).getUserId()
                                        , "title", loopImgBeans.get(position).getActivity_name(), "code", loopImgBeans.get(position).getActivity_code()};
                                startActivity(MyActWebViewActivity.class, data);
                            } else {
                                startActivity(LoginActivity.class);
                            }
                        }
                    }
                    // Every jump_type 0 tap is recorded under type 轮播图, including taps that were
                    // redirected to login; the reply is ignored.
                    OkGo.<String>post("https://www.app.example/api1.2/acc/addRecord").params("code", loopImgBeans.get(position).getActivity_code())
                            .params("type", "轮播图").execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
                    break;
                case "1":
                    Intent intent1 = new Intent(getActivity(), FilterPicActivity.class);
                    // html_url must hold a decimal integer here, because parseInt throws on
                    // anything else.
                    intent1.putExtra("id", Integer.parseInt(loopImgBeans.get(position).getHtml_url()));
                    intent1.putExtra("name", loopImgBeans.get(position).getActivity_name());
                    startActivity(intent1);
                    break;
                case "3":
                    //搜索
                    startActivity(IndexSearchResultActivity.class, "keyword", loopImgBeans.get(position).getHtml_url());
                    break;
                case "4":
                    startActivity(CourseBookActivity.class, "id", loopImgBeans.get(position).getHtml_url());
                    break;
                // Types 4 and 12 both open CourseBookActivity with html_url as the id; type 12
                // builds the Intent directly and also passes an empty name.
                case "12":
                    Intent intent = new Intent(getActivity(), CourseBookActivity.class);
                    intent.putExtra("id", "" + loopImgBeans.get(position).getHtml_url());
                    intent.putExtra("name", "");
                    startActivity(intent);
                    break;
                case "13":
                    startActivity(PDFBookActivity.class, "id", "" + loopImgBeans.get(position).getHtml_url());
                    break;
                case "14":
                    Intent intent2 = new Intent(getActivity(), OldCourseBookActivity.class);
                    intent2.putExtra("id", "" + loopImgBeans.get(position).getHtml_url());
                    intent2.putExtra("name", "");
                    startActivity(intent2);
                    break;
                case "15":
                    // picId and landId are both passed as 0; only logged-in users reach
                    // PayVipActivity, and everyone else goes to LoginActivity.
                    Intent intent3 = new Intent(getActivity(), PayVipActivity.class);
                    intent3.putExtra("picId", 0);
                    intent3.putExtra("landId", 0);
                    if (UserService.service(getActivity()).isLogin()) {
                        startActivity(intent3);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                    break;
                case "16":
                    startActivity(VipComboActivity.class);
                    break;
                case "17":
                    // Types 17 and 18 use the same login gate as type 15.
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
                case "27":
                    startActivity(VipCourseActivity.class);
                    break;
                case "30":
                    //发布点
                    startActivity(ReleasePointImageActivity.class);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Copies city, lon and lat from UserService into the fields the feed request uses, shows the
     * city label in place of the logo and restarts paging.
     */
    private void loadFromStoredCity() {
        UserService service = UserService.service(getActivity());
        city = service.getCity();
        lon = service.getLon();
        lat = service.getLat();
        ll_loc.setVisibility(View.VISIBLE);
        iv_logo.setVisibility(View.GONE);
        city_tv.setText(service.getCity());
        if (kv.decodeString("change_city_top", "0").equals("0")) {
            kv.encode("change_city_top", "1");
        }
        // Resetting to 1 makes setListData clear datas and re-enable hasMore on success instead of
        // appending.
        page = 1;
        initRecommendData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && data != null) {
            ptrFrameLayout.autoRefresh();
            city_tv.setText(UserService.service(getActivity()).getCity());
        }
    }

    /**
     * Sends the current page, count and coordinates; every successful response goes to
     * setListData, which chooses between replacing and appending by page.
     */
    private void initRecommendData() {
        // A stored city of "-1" is overwritten with this fragment's city field before the request
        // is sent.
        if (UserService.service(getActivity()).getCity().equals("-1")) {
            UserService.service(getActivity()).setCity(city);
        }
        OkGo.<String>post("https://www.app.example/api1.2/firstPage/getFirstRecommendImage")
                .params("page", page)
                .params("count", count)
                .params("lon", lon)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(TAG, "onSuccess: " + response.body());
                        FirstRecommendImageEntity imageEntity = new Gson().fromJson(response.body(), FirstRecommendImageEntity.class);
                        setListData(imageEntity);
                    }
                });
    }
    /**
     * Feed items accumulated across pages; the same list instance is handed to the adapter on
     * every update.
     */
    List<FirstRecommendImageEntity.DataBean> datas = new ArrayList<>();

    /**
     * Finishes both the refresh and load-more indicators, then merges the page. Only a code-0
     * response for page 1 clears datas and sets hasMore back to true, and every response's items
     * are appended. For example, page 1 with 20 items gives 20 rows, page 2 with 20 more gives 40,
     * and an empty code-0 page 3 sets hasMore to false so no more pages are requested. loadMore is
     * set back to true so scrolling can fetch again, and page-1 results scroll the list back to
     * the top.
     */
    private void setListData(FirstRecommendImageEntity imageEntity) {
        ptrFrameLayout.finishRefresh();
        ptrFrameLayout.finishLoadMore();
        if (imageEntity.getCode() == 0 && page == 1) {
            hasMore = true;
            datas.clear();
        }
        datas.addAll(imageEntity.getData());
        if (imageEntity.getCode() == 0 && imageEntity.getData().isEmpty()) {
            hasMore = false;
        }
        recommendAdapter.setItems(datas);
        recommendAdapter.notifyDataSetChanged();
        loadMore = true;
        if (page == 1) rlv_data.smoothScrollToPosition(0);
    }

    /**
     * Code 124 restores the collapsed header through backPress, and code 801 refreshes the city
     * label; other codes are ignored. Events are delivered on the main thread and only between
     * onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
        UserService userService = UserService.service(getActivity());
        if (baseEvent.getCode() == 124) {
            backPress();
        } else if (baseEvent.getCode() == 801) {
            city_tv.setText(userService.getCity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing unless the header is collapsed. Otherwise it scrolls the list to the top, shows
     * the toolbar and hides iv_back right away. After 300 ms it restores the scroll and
     * exit-until-collapsed flags, so the header collapses with scrolling again and can re-trigger
     * the collapse in initToolBar.
     */
    private void backPress() {
        if (isHideHeaderLayout) {
            isHideHeaderLayout = false;
            rlv_data.smoothScrollToPosition(0);
            collapsing_toolbar.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
            new Handler().postDelayed(() -> {
                AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsing_toolbar.getLayoutParams();
                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                collapsing_toolbar.setLayoutParams(params);
            }, 300);
        }
    }

    /**
     * Banner image loader that hands each path to Glide, bound to the host activity so loads
     * follow that activity's lifecycle.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(getActivity()).load(path).into(imageView);
        }
    }
}
