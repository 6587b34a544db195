/*
 * Shows a home page made of a banner, five lists and a few nearby-count views. Each part is first
 * filled from the local database cache and then replaced by server data fetched for the device's
 * current location. onCreateView builds the views and adapters, then loads each cached table into
 * the same lists the adapters were given, while initLoc asks for a location whose result drives
 * initData. initData sends seven independent POST requests, and each successful one clears its
 * list, refills it, rewrites its cache table and hands the list back to its adapter or view.
 * Pull-to-refresh repeats the whole location and request cycle.
 */
package vip.mae.ui.fragment.old;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.app.LocationFace;
import vip.mae.app.LocationFaceUtil;
import vip.mae.app.MaEApplication;
import vip.mae.db.ArticleBean;
import vip.mae.db.ArticleBeanDao;
import vip.mae.db.CourseIsFirstBean;
import vip.mae.db.CourseIsFirstBeanDao;
import vip.mae.db.FirstTop1Bean;
import vip.mae.db.FirstTop1BeanDao;
import vip.mae.db.LoopImgBean;
import vip.mae.db.LoopImgBeanDao;
import vip.mae.db.NearbyScenicSpotsBean;
import vip.mae.db.NearbyScenicSpotsBeanDao;
import vip.mae.db.ScenicSpotRankingBean;
import vip.mae.db.ScenicSpotRankingBeanDao;
import vip.mae.entity.BaseData;
import vip.mae.entity.CourseIsFirst;
import vip.mae.entity.DynamicHotArticle;
import vip.mae.entity.FirstTop1;
import vip.mae.entity.GetNearbyPicSum;
import vip.mae.entity.LoopImg;
import vip.mae.entity.NearbyScenicSpots;
import vip.mae.entity.ScenicSpotRanking;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.index.activity.ChooseCityActivity;
import vip.mae.ui.act.index.activity.IndexSearchActivity;
import vip.mae.ui.act.index.activity.MoreNearActivity;
import vip.mae.ui.act.index.adapter.ArticleAdapter;
import vip.mae.ui.act.index.adapter.CourseAdapter;
import vip.mae.ui.act.index.adapter.FirstTop1Adapter;
import vip.mae.ui.act.index.adapter.NearbyAdapter;
import vip.mae.ui.act.index.adapter.RankingAdapter;

/**
 * Many click handlers here do not navigate themselves but post numbered BaseEvent codes on the
 * default EventBus, so where those clicks lead depends on whichever subscriber handles the codes.
 */
public class HomeIndexFragment extends BaseFragment{

    /**
     * Used as the page name for the analytics start and end calls and as the operation name
     * recorded by UserService, so resume and pause must both use this same value.
     */
    private static final String TAG = "首页模块";

    private View view;

    private RecyclerView rlv_index_1;
    private RecyclerView rlv_index_2;
    private RecyclerView rlv_index_3;
    private RecyclerView rlv_index_4;
    private RecyclerView rlv_index_5;
    private Banner banner;
    private List<String> image_url = new ArrayList<>();
    /**
     * Image URLs handed to the banner, rebuilt from loopImgBeans on every initBanner call.
     */
    private List<String> banner_img = new ArrayList<>();
    private ImageView iv_index;
    private ImageView iv_logo;
    private LinearLayout ll_has_pic;
    private LinearLayout ll_loc;
    private RelativeLayout rl_go_near;
    private ImageView more_article;
    private ImageView more_course;
    private TextView tv_more_learn;
    private TextView city_tv;
    private TextView tv_rank;
    private TextView picsum;
    private RelativeLayout rl_near;
    private RelativeLayout rl_article;
    private RelativeLayout rl_near_distance;
    private RelativeLayout rl_near_popular;
    private RelativeLayout rl_index_search;
    private FirstTop1Adapter top1Adapter;
    private NearbyAdapter nearbyAdapter;
    private RankingAdapter rankingAdapter;
    private ArticleAdapter articleAdapter;
    private CourseAdapter courseAdapter;

    private FirstTop1BeanDao top1BeanDao;
    private NearbyScenicSpotsBeanDao spotsBeanDao;
    private ScenicSpotRankingBeanDao rankingBeanDao;
    private ArticleBeanDao articleBeanDao;
    private CourseIsFirstBeanDao courseBeanDao;
    private LoopImgBeanDao loopImgBeanDao;

    /**
     * The same list object is passed to its adapter in initView, filled from the cache in initDao
     * and refilled in place by the network callbacks in initData, so all three share these lists.
     */
    private List<LoopImgBean> loopImgBeans = new ArrayList<>();
    private List<FirstTop1Bean> top1Beans = new ArrayList<>();
    private List<NearbyScenicSpotsBean> spotsBeans = new ArrayList<>();
    private List<ScenicSpotRankingBean> rankingBeans = new ArrayList<>();
    private List<ArticleBean> articleBeans = new ArrayList<>();
    private List<CourseIsFirstBean> courseBeans = new ArrayList<>();
    /**
     * Last known city name with the 市 suffix removed; it stays null until a location with a city
     * arrives and keeps its previous value when a later location has none. It is sent as cityName
     * in four requests and compared against 苏州.
     */
    String city;
    /**
     * Pull-to-refresh container; its refresh is finished from the location callback, not when the
     * requests complete.
     */
    private SmartRefreshLayout ptrFrameLayout;


    /**
     * Pairs with onPause so the analytics page span opens and closes under the same TAG; each
     * resume also records a visit through UserService.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * initView must run before initDao, because initDao ends with initBanner, which uses the
     * banner view found in initView. initView also starts the location request whose result
     * reaches initData, and initData writes through the DAOs assigned in initDao, so that path
     * relies on the location callback arriving after this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.home_index_fragment, container, false);


        initView();

        initDao();

        return view;
    }

    /**
     * Adds every cached row to the lists that initView has just cleared and handed to adapters, so
     * the page can show the last saved server data before fresh responses arrive; no adapter
     * setData call follows these additions.
     */
    private void initDao(){
        top1BeanDao = MaEApplication.instance().getDbManager().getDaoSession().getFirstTop1BeanDao();
        top1Beans.addAll(top1BeanDao.loadAll());

        spotsBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getNearbyScenicSpotsBeanDao();
        spotsBeans.addAll(spotsBeanDao.loadAll());

        rankingBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getScenicSpotRankingBeanDao();
        rankingBeans.addAll(rankingBeanDao.loadAll());

        articleBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getArticleBeanDao();
        articleBeans.addAll(articleBeanDao.loadAll());

        courseBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getCourseIsFirstBeanDao();
        courseBeans.addAll(courseBeanDao.loadAll());

        loopImgBeanDao  = MaEApplication.instance().getDbManager().getDaoSession().getLoopImgBeanDao();
        loopImgBeans.addAll(loopImgBeanDao.loadAll());
        // Builds the banner from the cached loop images; an empty cache hides it.
        initBanner();
    }

    private void initView() {
        iv_logo = view.findViewById(R.id.iv_logo);
        ll_loc = view.findViewById(R.id.ll_loc);
        banner = view.findViewById(R.id.index_banner);
        iv_index = view.findViewById(R.id.iv_index);
        ll_has_pic = view.findViewById(R.id.ll_has_pic);
        rl_go_near = view.findViewById(R.id.rl_go_near);
        more_article = view.findViewById(R.id.more_article);
        more_course = view.findViewById(R.id.more_course);
        tv_more_learn = view.findViewById(R.id.tv_more_learn);
        city_tv = view.findViewById(R.id.city_tv);
        tv_rank = view.findViewById(R.id.tv_rank);
        picsum = view.findViewById(R.id.picsum);
        rl_near = view.findViewById(R.id.rl_near);
        rl_article = view.findViewById(R.id.rl_article);
        rl_near_distance = view.findViewById(R.id.rl_near_distance);
        rl_near_popular = view.findViewById(R.id.rl_near_popular);
        rl_index_search = view.findViewById(R.id.rl_index_search);

        // Event 701 is also posted by rl_near, and 702 by both more_course and tv_more_learn, so
        // each of those pairs of views leads to the same handler.
        rl_go_near.setOnClickListener(v->{
            EventBus.getDefault().post(BaseEvent.event(701));
        });
        more_article.setOnClickListener(v->{
            EventBus.getDefault().post(BaseEvent.event(703));
        });
        more_course.setOnClickListener(v->{
            EventBus.getDefault().post(BaseEvent.event(702));
        });
        tv_more_learn.setOnClickListener(v->{
            EventBus.getDefault().post(BaseEvent.event(702));
        });
        rl_near.setOnClickListener(v->{
            EventBus.getDefault().post(BaseEvent.event(701));
        });

        rl_article.setOnClickListener(v->{
            EventBus.getDefault().post(BaseEvent.event(703));
        });
        rl_index_search.setOnClickListener(v->{
            startActivity(IndexSearchActivity.class);
        });
        ptrFrameLayout = view.findViewById(R.id.ptr_index);

        RefreshHeader refreshHeader = ptrFrameLayout.getRefreshHeader();
        // The custom outline is applied only when the layout's header is a StoreHouseHeader; any
        // other header keeps its own drawing.
        if (refreshHeader instanceof StoreHouseHeader) {
            // Line segments (x1, y1, x2, y2) drawn by the refresh header animation
            StoreHouseHeader header = (StoreHouseHeader) refreshHeader;
            List<float[]> list = new ArrayList<>();
            // Each segment starts where the previous one ends, so these eight form one closed
            // outline inside the box from (0,9) to (36,38).
            list.add(new float[]{0, 38, 36, 38});
            list.add(new float[]{36, 38, 36, 14});
            list.add(new float[]{36, 14, 28, 14});
            list.add(new float[]{28, 14, 24, 9});
            list.add(new float[]{24, 9, 12, 9});
            list.add(new float[]{12, 9, 8, 14});
            list.add(new float[]{8, 14, 0, 14});
            list.add(new float[]{0, 14, 0, 38});

            // These four form a separate closed 12 by 10 rectangle from (12,20) to (24,30) inside
            // the outer outline.
            list.add(new float[]{12, 30, 24, 30});
            list.add(new float[]{24, 30, 24, 20});
            list.add(new float[]{24, 20, 12, 20});
            list.add(new float[]{12, 20, 12, 30});
            header.initWithPointList(list);
        }
        // A refresh requests the location again instead of calling initData directly, so every
        // refresh uses a fresh position.
        ptrFrameLayout.setOnRefreshListener(refreshLayout -> {
            initLoc();
        });


        rlv_index_1 = view.findViewById(R.id.rlv_index_1);
        // Vertical scrolling is turned off inside each of these list managers, so none of the five
        // lists scrolls vertically on its own.
        LinearLayoutManager manager_1 = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        rlv_index_1.setLayoutManager(manager_1);
        // Clearing matters when the view is recreated: the fragment keeps its field lists, so
        // without this, the cached rows added by initDao would be appended after rows left from an
        // earlier view.
        top1Beans.clear();
        top1Adapter = new FirstTop1Adapter();
        // The null third argument is where the location goes; it is replaced by the real location
        // once getFirstTop1 succeeds.
        top1Adapter.setData(getActivity(), top1Beans, null);
        rlv_index_1.setAdapter(top1Adapter);


        rlv_index_2 = view.findViewById(R.id.rlv_index_2);
        LinearLayoutManager manager_2 = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rlv_index_2.setLayoutManager(manager_2);
        spotsBeans.clear();
        // Only the nearby list draws dividers between rows.
        rlv_index_2.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        nearbyAdapter = new NearbyAdapter();
        nearbyAdapter.setData(getActivity(), spotsBeans);
        rlv_index_2.setAdapter(nearbyAdapter);


        rlv_index_3 = view.findViewById(R.id.rlv_index_3);
        LinearLayoutManager manager_3 = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The ranking list is laid out horizontally; the override only disables vertical
        // scrolling, so the list can still scroll sideways.
        manager_3.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_index_3.setLayoutManager(manager_3);
        rankingBeans.clear();
        rankingAdapter = new RankingAdapter();
        rankingAdapter.setData(getActivity(), rankingBeans);
        rlv_index_3.setAdapter(rankingAdapter);


        rlv_index_4 = view.findViewById(R.id.rlv_index_4);
        LinearLayoutManager manager_4 = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rlv_index_4.setLayoutManager(manager_4);
        articleBeans.clear();
        articleAdapter = new ArticleAdapter();
        articleAdapter.setData(getActivity(), articleBeans);
        rlv_index_4.setAdapter(articleAdapter);


        rlv_index_5 = view.findViewById(R.id.rlv_index_5);
        LinearLayoutManager manager_5 = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rlv_index_5.setLayoutManager(manager_5);
        courseBeans.clear();
        courseAdapter = new CourseAdapter();
        courseAdapter.setData(getActivity(), courseBeans);
        rlv_index_5.setAdapter(courseAdapter);

        // Starting the location request here means the first server load happens on every view
        // creation without a pull gesture.
        initLoc();

        // The city chooser opens from the logo; once a city other than 苏州 is loaded, the logo is
        // hidden and ll_loc, whose click listener is empty, is shown in its place.
        iv_logo.setOnClickListener(view->{
            startActivity(ChooseCityActivity.class);
        });

        ll_loc.setOnClickListener(view->{

        });




    }

    /**
     * Called from initDao with cached images and again from the getLoopImg callback, so it
     * rebuilds banner_img from scratch each time. Example: three loop image beans give three URLs
     * and a visible, auto-playing banner that switches every 3000 ms.
     */
    private void initBanner() {
        banner_img.clear();
        for (int i = 0; i < loopImgBeans.size(); i++) {
            banner_img.add(loopImgBeans.get(i).getImg_url());
        }
        banner.setIndicatorGravity(6)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setBannerAnimation(Transformer.ZoomOut)
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setImageLoader(new HomeIndexFragment.GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        // An empty image list hides the banner instead of starting it. A later non-empty list
        // makes it visible again.
        if (banner_img.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(banner_img).start();
        } else {
            banner.setVisibility(View.GONE);
        }

        image_url.clear();
        // Banner clicks are accepted but do nothing.
        banner.setOnBannerListener(position -> {

        });
    }

    /**
     * The LocationFaceUtil is not stored; results come only through the callback, which ends the
     * pull-to-refresh animation before starting the requests.
     */
    private void initLoc() {
        LocationFaceUtil mBaiDuLocation = new LocationFaceUtil(getActivity().getApplicationContext(), new LocationFace() {
            @Override
            public void locationResult(BDLocation location, LocationClient locationClient) {
                ptrFrameLayout.finishRefresh();
                initData(location);
            }
        });
    }

    /**
     * Fires seven requests without waiting for one another, so they may complete in any order;
     * each callback touches only its own list, DAO and adapter or views, and the shared city value
     * is read when each request is built.
     */
    private void initData(BDLocation location){

        if(location.getCity()!=null) {
            // Example: 苏州市 becomes 苏州, which later matches the check that keeps the logo visible.
            city = location.getCity().replace("市", "");
        }
        OkGo.<String>post("https://api.example/app/firstPage/getFirstTop1")
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("cityName", city)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        FirstTop1 firstTop1 = new Gson().fromJson(response.body(), FirstTop1.class);
                        // A code of 0 means success; only then is the cache table wiped and
                        // rewritten with the new rows in one transaction, so a failed response
                        // leaves the previous cache and list untouched.
                        if(firstTop1.getCode() == 0){

                            top1Beans.clear();

                            top1Beans.addAll(firstTop1.getData());
                            top1BeanDao.deleteAll();
                            top1BeanDao.insertOrReplaceInTx(top1Beans);

                            // Passing the location here gives this adapter the current position,
                            // unlike the null given at setup.
                            top1Adapter.setData(getActivity(), top1Beans, location);
                        }else {
                            // Non-zero codes show the server message as a short toast.
                            showShort(firstTop1.getMsg());
                        }

                    }
                });

        OkGo.<String>post("https://api.example/app/firstPage/getNearbyScenicSpots")
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("cityName", city)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        NearbyScenicSpots spots = new Gson().fromJson(response.body(), NearbyScenicSpots.class);
                        if(spots.getCode() == 0){

                            spotsBeans.clear();

                            spotsBeans.addAll(spots.getData());
                            spotsBeanDao.deleteAll();
                            spotsBeanDao.insertOrReplaceInTx(spotsBeans);

                            nearbyAdapter.setData(getActivity(), spotsBeans);
                        }else {
                            showShort(spots.getMsg());
                        }
                    }
                });

        OkGo.<String>post("https://api.example/app/firstPage/getScenicSpotRanking")
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("cityName", city)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ScenicSpotRanking ranking = new Gson().fromJson(response.body(), ScenicSpotRanking.class);
                        if(ranking.getCode() ==0){

                            rankingBeans.clear();

                            rankingBeans.addAll(ranking.getData());
                            rankingBeanDao.deleteAll();
                            rankingBeanDao.insertOrReplaceInTx(rankingBeans);

                            rankingAdapter.setData(getActivity(), rankingBeans);
                        }else {
                            showShort(ranking.getMsg());
                        }
                    }
                });

        // The article and course requests send no location or city, and on a non-zero code they
        // stay silent instead of showing a message.
        OkGo.<String>post("https://api.example/app/firstPage/getDynamicHotArticle").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DynamicHotArticle hotArticle = new Gson().fromJson(response.body(), DynamicHotArticle.class);
                if(hotArticle.getCode() ==0){

                    articleBeans.clear();

                    articleBeans.addAll(hotArticle.getData());
                    articleBeanDao.deleteAll();
                    articleBeanDao.insertOrReplaceInTx(articleBeans);

                    articleAdapter.setData(getActivity(), articleBeans);
                }
            }
        });

        OkGo.<String>post("https://api.example/app/firstPage/getCourseIsFirst").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CourseIsFirst isFirst = new Gson().fromJson(response.body(), CourseIsFirst.class);
                if(isFirst.getCode()==0){

                    courseBeans.clear();

                    courseBeans.addAll(isFirst.getData());
                    courseBeanDao.deleteAll();
                    courseBeanDao.insertOrReplaceInTx(courseBeans);

                    courseAdapter.setData(getActivity(), courseBeans);
                }
            }
        });

        OkGo.<String>post("https://api.example/app/firstPage/getLoopImg").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LoopImg img = new Gson().fromJson(response.body(), LoopImg.class);
                if(img.getCode() ==0){

                    loopImgBeans.clear();

                    loopImgBeans.addAll(img.getData());
                    loopImgBeanDao.deleteAll();
                    loopImgBeanDao.insertOrReplaceInTx(loopImgBeans);

                    // Rebuilds the banner from the new images, showing or hiding it depending on
                    // whether any arrived.
                    initBanner();

                }else {
                    showShort(img.getMsg());
                }
            }
        });

        // This response is not cached; its values go straight into text views and click listeners,
        // so until it succeeds those views keep their layout defaults.
        OkGo.<String>post("https://api.example/app/firstPage/getNearbyPicSum")
                .params("cityName", city)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GetNearbyPicSum nearbyPicSum = new Gson().fromJson(response.body(), GetNearbyPicSum.class);
                        if(nearbyPicSum.getCode() == 0){

                            picsum.setText(nearbyPicSum.getData().getNear());

                            // For 苏州 nothing here changes the logo or location row, so they keep
                            // whatever state they already had.
                            if(!"苏州".equals(city)){
                                iv_logo.setVisibility(View.GONE);
                                ll_loc.setVisibility(View.VISIBLE);
                                city_tv.setText(nearbyPicSum.getData().getCityName());
                            }
                            tv_rank.setText(nearbyPicSum.getData().getOrder());
                            // Listeners are set again on each successful response and capture that
                            // response's city name; the distance row sends pos 0 and the popular
                            // row sends pos 1 to MoreNearActivity.
                            rl_near_distance.setOnClickListener(view->{
                                startActivity(MoreNearActivity.class, "pos", "0", "name", nearbyPicSum.getData().getCityName());
                            });
                            rl_near_popular.setOnClickListener(view->{
                                startActivity(MoreNearActivity.class, "pos", "1", "name", nearbyPicSum.getData().getCityName());
                            });
                        }
                    }
                });

    }

    /**
     * Loads a prompt image into iv_index on success; on a non-zero code the image view is hidden
     * and the server message shown.
     */
    private void showPic(){
        OkGo.<String>post("https://api.example/app/firstPage/getFirstPromptPic").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseData data = new Gson().fromJson(response.body(), BaseData.class);
                if(data.getCode() == 0){
                    Glide.with(getActivity()).load(data.getData().getImg_url()).into(iv_index);
                }else {
                    iv_index.setVisibility(View.GONE);
                    showShort(data.getMsg());
                }
            }
        });
    }

    /**
     * Banner image loader: the banner passes each entry of banner_img as path, and Glide loads it
     * into the banner's image view using the fragment's activity rather than the given context.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(getActivity()).load(path).into(imageView);
        }
    }
}
