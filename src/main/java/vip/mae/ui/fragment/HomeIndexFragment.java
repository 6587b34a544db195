/*
 * Builds the home screen fragment, which shows cached home-page sections at once and then
 * refreshes them from the server once a location fix arrives. onCreateView first runs initView,
 * which binds five RecyclerViews and the refresh layout to emptied shared lists and starts a
 * location request. It then runs initDao, which fills those same lists from the local database and
 * builds the banner. When the location callback fires, initData sends its POST requests; each
 * successful response replaces its list, rewrites the matching table and passes the list back to
 * its adapter. Pull-to-refresh repeats the location and network round, and most clicks post
 * numeric events on the EventBus.
 */
package vip.mae.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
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
import vip.mae.global.ex.BaseFragment;
import vip.mae.global.UserService;
import vip.mae.ui.act.index.activity.IndexSearchActivity;
import vip.mae.ui.act.index.activity.MoreNearActivity;
import vip.mae.ui.act.index.adapter.ArticleAdapter;
import vip.mae.ui.act.index.adapter.CourseAdapter;
import vip.mae.ui.act.index.adapter.FirstTop1Adapter;
import vip.mae.ui.act.index.adapter.NearbyAdapter;
import vip.mae.ui.act.index.adapter.RankingAdapter;

public class HomeIndexFragment extends BaseFragment {
    /**
     * Root of the inflated layout; every findViewById in initView searches under it, so it must be
     * assigned before initView runs.
     */
    private View view;
    private SmartRefreshLayout ptrFrameLayout;
    private RelativeLayout rl_go_near,rl_article;
    private RelativeLayout rl_index_search,rl_near_distance,rl_near_popular,rl_near;
    private Banner banner;
    private TextView tv_more_learn,city_tv,tv_rank,picsum;
    private ImageView more_article,more_course;
    private LinearLayout ll_has_pic;
    private ImageView iv_index;
    private RecyclerView rlv_index_1, rlv_index_2, rlv_index_3, rlv_index_4, rlv_index_5;
    private FirstTop1Adapter top1Adapter;
    private NearbyAdapter nearbyAdapter;
    private RankingAdapter rankingAdapter;
    private ArticleAdapter articleAdapter;
    private CourseAdapter courseAdapter;

    private List<String> image_url = new ArrayList<>();
    /**
     * Image addresses fed to the banner, rebuilt from loopImgBeans on every initBanner call so
     * their order matches the stored rows.
     */
    private List<String> banner_img = new ArrayList<>();

    /**
     * Database access objects, one per home-page section. initDao takes them from the
     * application's shared DAO session, and the network callbacks in initData use them to replace
     * the cached rows.
     */
    private FirstTop1BeanDao top1BeanDao;
    private NearbyScenicSpotsBeanDao spotsBeanDao;
    private ScenicSpotRankingBeanDao rankingBeanDao;
    private ArticleBeanDao articleBeanDao;
    private CourseIsFirstBeanDao courseBeanDao;
    private LoopImgBeanDao loopImgBeanDao;

    /**
     * Backing lists for each section. The same list objects are passed to the adapters in
     * initView, filled from the database in initDao and refilled in place by the network
     * callbacks; the fields are never reassigned.
     */
    private List<LoopImgBean> loopImgBeans=new ArrayList<>();
    private List<FirstTop1Bean> top1Beans = new ArrayList<>();
    private List<NearbyScenicSpotsBean> spotsBeans = new ArrayList<>();
    private List<ScenicSpotRankingBean> rankingBeans = new ArrayList<>();
    private List<ArticleBean> articleBeans = new ArrayList<>();
    private List<CourseIsFirstBean> courseBeans = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        view = inflater.inflate(R.layout.home_index_fragment, container, false);

        // Order matters: initView clears the section lists and binds the adapters first, then
        // initDao appends the cached rows. Swapping the two calls would clear the cache just
        // loaded, and initDao also needs banner, which initView assigns.
        initView();
        initDao();

        return view;
    }

    private void initDao() {
        // Each DAO comes from the same session. loadAll returns every stored row, and those rows
        // are appended to a list that initView left empty, so the list ends up mirroring the
        // table. For example, three stored top rows give a three-item top1Beans.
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
        loopImgBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getLoopImgBeanDao();
        // This list is cleared here because initView does not clear it; without this, a second
        // onCreateView on the same fragment instance would duplicate the banner entries.
        loopImgBeans.clear();
        loopImgBeans.addAll(loopImgBeanDao.loadAll());
        // Shows the cached banner images at once; initData calls initBanner again after getLoopImg
        // succeeds.
        initBanner();
    }

    private void initView() {
        banner = (Banner) view.findViewById(R.id.index_banner);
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
        // Posts event 701; rl_near posts the same code, so both views reach the same subscriber.
        rl_go_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(BaseEvent.event(701));
            }
        });
        // more_article and rl_article both post 703, and more_course and tv_more_learn both post
        // 702, so each pair acts as one entry point.
        more_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(BaseEvent.event(703));
            }
        });
        more_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(BaseEvent.event(702));
            }
        });
        tv_more_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(BaseEvent.event(702));
            }
        });
        rl_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(BaseEvent.event(701));
            }
        });
        rl_article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(BaseEvent.event(703));
            }
        });
        // Search is the only click here that opens an activity directly instead of posting an
        // event.
        rl_index_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IndexSearchActivity.class);
            }
        });

        ptrFrameLayout = (SmartRefreshLayout) view.findViewById(R.id.ptr_index);
        // ClassicsHeader is the pull-down header drawn while a refresh is in progress.
        ptrFrameLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        ptrFrameLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 200 ms however long the requests take; refreshed data
                // arrives later through each request's own callback.
                refreshlayout.finishRefresh(200);
                // Runs the location request again, which in turn sends all the section requests in
                // initData again.
                initLoc();
            }
        });

        ptrFrameLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more finishes after 10 ms without fetching anything, so pulling up only
                // shows and then hides the footer.
                refreshlayout.finishLoadmore(10);
            }
        });

        rlv_index_1 = (RecyclerView) view.findViewById(R.id.rlv_index_1);
        // Vertical scrolling is turned off on the section lists so they lay out at full height
        // inside the refresh layout and the whole page scrolls as one.
        rlv_index_1.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Cleared before binding so that the rows initDao appends are the only contents. The
        // location passed here is null and is supplied later by the top-one request.
        top1Beans.clear();
        top1Adapter = new FirstTop1Adapter();
        top1Adapter.setData(getActivity(), top1Beans,null);
        rlv_index_1.setAdapter(top1Adapter);


        // Nearby list, bound the same way: cleared first so the cached rows from initDao are its
        // only items.
        rlv_index_2 = (RecyclerView) view.findViewById(R.id.rlv_index_2);
        rlv_index_2.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        spotsBeans.clear();

        // Draws a vertical divider between nearby rows; the article and course lists get the same
        // decoration.
        rlv_index_2.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        nearbyAdapter = new NearbyAdapter();
        nearbyAdapter.setData(getActivity(),spotsBeans);
        rlv_index_2.setAdapter(nearbyAdapter);


        rlv_index_3 = (RecyclerView) view.findViewById(R.id.rlv_index_3);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The ranking section is a horizontal strip. canScrollVertically is still overridden to
        // false, while horizontal scrolling keeps its default behaviour.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_index_3.setLayoutManager(manager);
        rankingBeans.clear();
        rankingAdapter = new RankingAdapter();
        rankingAdapter.setData(getActivity(),rankingBeans);
        rlv_index_3.setAdapter(rankingAdapter);


        rlv_index_4 = (RecyclerView) view.findViewById(R.id.rlv_index_4);
        rlv_index_4.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        articleBeans.clear();

        rlv_index_4.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        articleAdapter = new ArticleAdapter();
        articleAdapter.setData(getActivity(),articleBeans);

        rlv_index_4.setAdapter(articleAdapter);


        rlv_index_5 = (RecyclerView) view.findViewById(R.id.rlv_index_5);
        rlv_index_5.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        courseBeans.clear();

        rlv_index_5.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        courseAdapter = new CourseAdapter();
        courseAdapter.setData(getActivity(), courseBeans);
        rlv_index_5.setAdapter(courseAdapter);

        // Starts the asynchronous location request last, after every adapter exists, because
        // initData's callbacks call setData on them.
        initLoc();
    }

    private void initBanner() {
        // Rebuilt from scratch so that repeated calls, one from initDao and one per successful
        // getLoopImg, do not pile up URLs.
        banner_img.clear();
        for (int i = 0; i < loopImgBeans.size(); i++) {
            banner_img.add(loopImgBeans.get(i).getImg_url());
        }
        //设置banner样式
        banner.setIndicatorGravity(6).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                //设置banner动画效果
                .setBannerAnimation(Transformer.ZoomOut)
                //设置自动轮播
                .isAutoPlay(true)
                //设置轮播时间
                .setDelayTime(3000)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置图片集合
        if (banner_img.size() > 0) {
            // With at least one URL the banner is shown and started. With an empty list it is
            // hidden and not started; for example, an empty table on first launch keeps it gone
            // until getLoopImg returns images.
            banner.setVisibility(View.VISIBLE);
            banner.setImages(banner_img).start();
        } else {
            banner.setVisibility(View.GONE);
        }

        image_url.clear();
        // Clicks on a banner page are received but produce no action.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
    }

    private void initLoc() {
        // Passes the application context to the location helper, and creates a new helper on every
        // call: once on create and once on each refresh.
        new LocationFaceUtil(getActivity().getApplicationContext(), new LocationFace() {
            @Override
            public void locationResult(final BDLocation location, LocationClient client) {
                // Every section request depends on this fix, so no server data is fetched until
                // the location callback fires.
                initData(location);
            }
        });
    }

    /**
     * Sends seven POST requests at once with no order between them. Each callback touches only its
     * own list, DAO and adapter, so sections update independently. A failed or non-zero response
     * leaves that section's cached rows and the other sections untouched, because deleteAll runs
     * only on success.
     */
    private void initData(final BDLocation location) {
        // The city name is sent with every occurrence of 市 removed, so a value such as AB市 is sent
        // as AB. Only this request also sends the current user id.
        OkGo.<String>post("https://app.example/api1.0/firstPage/getFirstTop1")
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("userId", UserService.service(getActivity()).getUserId())
                .params("cityName", location.getCity().replace("市", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        FirstTop1 firstTop1_bean = gson.fromJson(response.body(), FirstTop1.class);
                        // A code of 0 means success. The list is replaced by the response, the
                        // table is emptied with deleteAll and rewritten in one transaction so it
                        // mirrors the latest data, and the adapter now receives the real location
                        // instead of null. Any other code passes the server message to showShort.
                        if (firstTop1_bean.getCode() == 0) {
                            top1Beans.clear();
                            top1Beans.addAll(firstTop1_bean.getData());
                            top1BeanDao.deleteAll();
                            top1BeanDao.insertOrReplaceInTx(top1Beans);
                            top1Adapter.setData(getActivity(), top1Beans,location);
                        } else {
                            showShort(firstTop1_bean.getMsg());
                        }
                    }
                });
        // Nearby spots send the same coordinates and city but no user id.
        OkGo.<String>post("https://app.example/api1.0/firstPage/getNearbyScenicSpots")
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("cityName", location.getCity().replace("市", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        NearbyScenicSpots nearbyScenicSpots = gson.fromJson(response.body(), NearbyScenicSpots.class);
                        if (nearbyScenicSpots.getCode() == 0) {
                            spotsBeans.clear();
                            spotsBeans.addAll(nearbyScenicSpots.getData());
                            spotsBeanDao.deleteAll();
                            spotsBeanDao.insertOrReplaceInTx(spotsBeans);
                            nearbyAdapter.setData(getActivity(),spotsBeans);
                        } else {
                            showShort(nearbyScenicSpots.getMsg());
                        }
                    }
                });
        // Ranking follows the same pattern as the two requests above: replace the list, rewrite
        // the table, rebind the adapter.
        OkGo.<String>post("https://app.example/api1.0/firstPage/getScenicSpotRanking")
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("cityName", location.getCity().replace("市", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ScenicSpotRanking spotRanking = gson.fromJson(response.body(), ScenicSpotRanking.class);
                        if (spotRanking.getCode() == 0) {
                            rankingBeans.clear();
                            rankingBeans.addAll(spotRanking.getData());
                            rankingBeanDao.deleteAll();
                            rankingBeanDao.insertOrReplaceInTx(rankingBeans);
                            rankingAdapter.setData(getActivity(), rankingBeans);
                        } else {
                            showShort(spotRanking.getMsg());
                        }
                    }
                });
        // Articles and courses send no parameters and have no failure branch, so a non-zero code
        // quietly keeps the cached rows on screen.
        OkGo.<String>post("https://app.example/api1.0/firstPage/getDynamicHotArticle")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        DynamicHotArticle dynamicHotArticle = gson.fromJson(response.body(), DynamicHotArticle.class);
                        if (dynamicHotArticle.getCode() == 0) {
                            articleBeans.clear();
                            articleBeans.addAll(dynamicHotArticle.getData());
                            articleBeanDao.deleteAll();
                            articleBeanDao.insertOrReplaceInTx(articleBeans);
                            articleAdapter.setData(getActivity(),articleBeans);
                        }
                    }
                });
        OkGo.<String>post("https://app.example/api1.0/firstPage/getCourseIsFirst")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        CourseIsFirst courseIsFirst = gson.fromJson(response.body(), CourseIsFirst.class);
                        if (courseIsFirst.getCode() == 0) {
                            courseBeans.clear();
                            courseBeans.addAll(courseIsFirst.getData());
                            courseBeanDao.deleteAll();
                            courseBeanDao.insertOrReplaceInTx(courseBeans);
                            courseAdapter.setData(getActivity(), courseBeans);
                        }
                    }
                });
        // On success the banner rows are stored, and initBanner rebuilds the URL list from them
        // and starts the banner again.
        OkGo.<String>post("https://app.example/api1.0/firstPage/getLoopImg")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        LoopImg loopImg = gson.fromJson(response.body(), LoopImg.class);
                        if (loopImg.getCode() == 0) {
                            loopImgBeans.clear();
                            loopImgBeans.addAll(loopImg.getData());
                            loopImgBeanDao.deleteAll();
                            loopImgBeanDao.insertOrReplaceInTx(loopImgBeans);
                            initBanner();
                        } else {
                            showShort(loopImg.getMsg());
                        }
                    }
                });
        // Only the city is sent. This response carries no list and is not cached: it fills three
        // text views and only then attaches the two click listeners, so the distance and popular
        // rows do nothing when tapped before the first success.
        OkGo.<String>post("https://app.example/api1.0/firstPage/getNearbyPicSum")
                .params("cityName", location.getCity().replace("市", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Declared final so the click listeners below can read the city name from
                        // this response when tapped.
                        final GetNearbyPicSum nearbyPicSum = gson.fromJson(response.body(), GetNearbyPicSum.class);
                        if (nearbyPicSum.getCode() == 0) {
                            picsum.setText(nearbyPicSum.getData().getNear());
                            city_tv.setText(nearbyPicSum.getData().getCityName());
                            tv_rank.setText(nearbyPicSum.getData().getOrder());
                            rl_near_distance.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The distance row passes pos 0 and the popular row passes pos
                                    // 1 to the same activity, each with the city name returned
                                    // here.
                                    startActivity(MoreNearActivity.class, "pos", "0", "name", nearbyPicSum.getData().getCityName());
                                }
                            });
                            rl_near_popular.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(MoreNearActivity.class, "pos", "1", "name", nearbyPicSum.getData().getCityName());
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Requests a prompt image. On success it is loaded into iv_index; on failure the view is
     * hidden and the server message is shown.
     */
    private void showPic() {
        OkGo.<String>post("https://app.example/api1.0/firstPage/getFirstPromptPic")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BaseData data = gson.fromJson(response.body(), BaseData.class);
                        if (data.getCode() == 0) {
                            // Glide ties the load to the activity and fills iv_index once the
                            // image has been fetched.
                            Glide.with(getActivity()).load(data.getData().getImg_url()).into(iv_index);
                        } else {
                            iv_index.setVisibility(View.GONE);
                            showShort(data.getMsg());
                        }
                    }
                });
    }

    /**
     * Banner hands each element of banner_img to displayImage as path. The class is non-static so
     * it can call the fragment's getActivity for Glide.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(getActivity()).load(path).into(imageView);
        }
    }
}
