/*
 * Shows a two-column grid of photo spots from a paged server query, filtered by star and type and
 * sorted around the device's location. Filters come from a right-hand drawer confirmed with a
 * button, from a quick star toggle, or from a FilterResult event. Each of these resets to page 1
 * and calls initData, which posts the query; setListData then merges the response into the
 * adapter. A generation counter drops replies from superseded queries. Items the user disliked or
 * has already photographed are removed locally using the local database. A download presenter, a
 * recommendation panel that slides up, a storage permission request and a highlight guide over the
 * download icon are also run from here.
 */
package vip.mae.ui.act.filter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.app.MaEApplication;
import vip.mae.db.DisLikePicDao;
import vip.mae.db.HasPhoto;
import vip.mae.db.HasPhotoDao;
import vip.mae.db.HasTakePhotoDao;
import vip.mae.entity.DisLikePic;
import vip.mae.entity.PicIsBuy;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.img.PicSignActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.index.activity.teach.RecAdapter;
import vip.mae.ui.act.picpay.PicOrderDetailActivity;
import vip.mae.ui.act.zip.down.DownloadPicComp;
import vip.mae.ui.act.zip.down.IDownloadPicPresenter;
import vip.mae.ui.act.zip.down.IDownloadPicView;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;

/**
 * Implementing IDownloadPicView lets the download presenter call hideAlert back on this screen.
 */
public class FilterPicActivity extends BaseActivity implements IDownloadPicView {
    /**
     * Request code for the storage permission; onRequestPermissionsResult only reacts to this
     * value.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 0x01;
    private DrawerLayout mDrawerLayout;

    private TextView tv_title, tv_null_btn,tv_select;
    private LinearLayout ll_null, ll_landscapes, ll_portrait,ll_sx;
    private ImageView iv_back,iv_map,iv_pic;
    private RoundedImageView riv_landscapes, riv_portrait, riv_star3, riv_star4, riv_star5;
    private ImageView iv_landscapes, iv_portrait;
    private TextView tv_landscapes, tv_portrait, tv_star3, tv_star4, tv_star5, tv_reset, tv_confirm;
    private RelativeLayout rl_star3, rl_star4, rl_star5;
    private SmartRefreshLayout ptr_near;
    private RecyclerView rlv_filter;
    private MultiTypeAdapter adapter;
    private HasPhotoDao hasPhotoDao;
    private List<HasPhoto> hasPhotos;
    private DisLikePicDao disLikePicDao;
    private List<DisLikePic> disLikePics;
    private IDownloadPicPresenter picPresenter;
    /**
     * Read once in initView; it is used only to decide whether the automatic download alert may
     * show on a later visit.
     */
    private boolean isWifi;

    /**
     * Used as the title and, when id is -1, sent as landName to the search-by-name endpoint.
     */
    private String name = "";
    /**
     * Stays -1 when the intent has no "id" extra, which makes initData use the name endpoint;
     * otherwise the id endpoint is used. Also handed to the presenter and the adapter.
     */
    private int id = -1;
    /**
     * Sent to the server exactly as stored; "A" is the value the reset button restores, and the
     * drawer and quick toggle replace it with the literal labels they show.
     */
    private String star = "A", type = "A";
    /**
     * page is 1-based and only page 1 starts a new request generation; count is the page size sent
     * with every request.
     */
    private int page = 1, count = 20;
    /**
     * Bumped on every page-1 request; responses from an older query are ignored.
     */
    private int requestGen = 0;
    /**
     * Becomes false after a response with an empty data list. While false, load-more sends nothing
     * and setListData skips the taken-photo filter. A page-1 response sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Both stay 0 until the first location fix. The confirm button and the FilterResult handler
     * test lat != 0 to mean a fix has arrived.
     */
    private double lat = 0, lon = 0;
    private static final String TAG = "FilterPicAct=====";
    private PicScreenAdapter screenAdapter;
    private SlideUp slideUp;
    private View sliderView,dim;
    boolean hasLoc = false;

    /**
     * The order matters. The presenter must exist before initView, which calls prepareAlert and
     * may call showAlert. initSlideUp must run before onResume, because ShowSlideUp uses slideUp.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_filter_pic);
        if (getIntent().hasExtra("id")){
            id = getIntent().getIntExtra("id",-1);
        }
        picPresenter = new DownloadPicComp(this,this,id);
        initView();

        initDrawerLayout();

        initSlideUp();

        checkSDCardPermission();
    }

    private void initView() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // isWifi is true only when the Wi-Fi network's state is exactly CONNECTED.
        isWifi = wifiInfo.getState().equals(NetworkInfo.State.CONNECTED);

        picPresenter.prepareAlert(false);

        hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
        hasPhotos = hasPhotoDao.loadAll();
        //初始化类型按钮
        tv_select = (TextView) findViewById(R.id.tv_select);
        // Quick toggle: "A" becomes "五星", and any other star, such as "三星" picked in the drawer,
        // becomes "A". Setting page to 1 makes initData bump requestGen and makes setListData
        // clear the old list.
        tv_select.setOnClickListener(view -> {
            if (star.equals("A")){
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.my_all_anim);
                tv_select.setBackgroundDrawable(anim);
                anim.start();
                star = "五星";
            }else {
                AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(R.drawable.my_anim);
                tv_select.setBackgroundDrawable(anim);
                anim.start();
                star = "A";
            }
            // Scrolls back to the top so the new first page is what the user sees.
            rlv_filter.smoothScrollToPosition(0);
            page = 1;
            initData();
        });

        name = getIntent().getStringExtra("name");
        iv_map = (ImageView) findViewById(R.id.iv_map);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_pic.setOnClickListener(view -> {
            startActivity(PicSignActivity.class);
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(name);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener((v) -> finish());
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        tv_null_btn = (TextView) findViewById(R.id.tv_null_btn);
        tv_null_btn.setText("去筛选");
        tv_null_btn.setOnClickListener(view -> {
            changeDrawerState();
        });
        ptr_near = (SmartRefreshLayout) findViewById(R.id.ptr_near);
        //下拉刷新的头部
        ptr_near.setRefreshHeader(new ClassicsHeader(this.getBaseContext()));
        //上拉加载的底部
        ptr_near.setRefreshFooter(new ClassicsFooter(this.getBaseContext()));
        // page is set to 1 before the location callback fires. A load-more reply that lands in
        // that gap has page == 1 and reqPage > 1, so the check in initData drops it.
        ptr_near.setOnRefreshListener(refreshLayout -> {
            page = 1;
            new LocationFaceUtil(getApplicationContext(), (bdLocation, locationClient) -> {
                screenAdapter.setData(star,type,bdLocation.getLongitude(),bdLocation.getLatitude());
                lon = bdLocation.getLongitude();
                lat = bdLocation.getLatitude();
                initData();
            });
        });
        // The footer is closed after 200 ms straight away; setListData closes it again when a
        // reply comes. When hasMore is false, no request is made.
        ptr_near.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            if (hasMore) {
                page = page + 1;
                initData();
            }
        });
        adapter = new MultiTypeAdapter();
        ll_sx = (LinearLayout) findViewById(R.id.ll_sx);
        ll_sx.setOnClickListener(view -> {
            changeDrawerState();
        });
        //纵向瀑布布局
        rlv_filter = (RecyclerView) findViewById(R.id.rlv_filter);
        rlv_filter.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_filter.setLayoutManager(staggeredGridLayoutManager);
        DefaultItemAnimator animator = (DefaultItemAnimator) rlv_filter.getItemAnimator();
        // Change animations are turned off so that notifyDataSetChanged in setListData rebinds
        // items without the cross-fade change animation.
        animator.setSupportsChangeAnimations(false);

        screenAdapter = new PicScreenAdapter(this,id);
        rlv_filter.setAdapter(screenAdapter);
        // This HUD cannot be cancelled. The first location callback dismisses it, so the screen
        // stays blocked until the first fix.
        KProgressHUD hud = new KProgressHUD(this);
        hud.setCancellable(false);
        hud.show();
        hasLoc = false;
        // The first load waits for a fix. The adapter gets the filters and coordinates, lat and
        // lon are stored, and only then is page 1 requested.
        new LocationFaceUtil(getApplicationContext(), (bdLocation, locationClient) -> {
            if(hud.isShowing()){
                hud.dismiss();
            }
            screenAdapter.setData(star,type,bdLocation.getLongitude(),bdLocation.getLatitude());
            lon = bdLocation.getLongitude();
            lat = bdLocation.getLatitude();
            initData();
            hasLoc = true;
        });

        // Counter stored in kv. 0 becomes 1 silently on the first opening. 1 with Wi-Fi becomes 2
        // and shows the alert. At 2 nothing happens. So the alert shows by itself at most once, on
        // the first later opening made over Wi-Fi.
        int firstDownload = kv.decodeInt("first_download", 0);
        if (firstDownload == 0) {
            kv.encode("first_download", 1);

        } else if (firstDownload == 1 && isWifi) {
            kv.encode("first_download", 2);
            picPresenter.showAlert();
        }

    }

    /**
     * Sends one page request with the current filters and location; the reply reaches setListData
     * unless it has gone stale.
     */
    private void initData() {
        if (page == 1) {
            requestGen++;
        }
        // Captured when the request is sent. Example: a page-1 request goes out with gen 3, then
        // the user confirms new filters and a second request gets gen 4. When the first reply
        // arrives, 3 != 4, so it is discarded.
        final int gen = requestGen, reqPage = page;
        // The dislike list is reloaded on every request so that setListData filters against the
        // dislikes as they are now; the loop below only logs their ids.
        disLikePicDao = MaEApplication.instance().getDbManager().getDaoSession().getDisLikePicDao();
        disLikePics = disLikePicDao.loadAll();
        for (int i = 0; i < disLikePics.size(); i++) {
            Log.d(TAG, "initView: " + disLikePics.get(i).getPicId());
        }
        // Both branches send the same filters, location and paging, and use the same stale check.
        // They differ only in endpoint and in landName versus id.
        if (id == -1) {
            OkGo.<String>post("https://api.example/v1.2/astrategy/scenicSpotScreenByName")
                    .params("star", star)
                    .params("type", type)
                    .params("landName", name)
                    .params("lon", lon)
                    .params("lat", lat)
                    .params("page", page)
                    .params("count", count)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Drops replies from an older page-1 generation, and page>1 replies
                            // that arrive after a reset to page 1 but before the new page-1
                            // request was sent.
                            if (gen != requestGen || (page == 1 && reqPage != 1)) {
                                return;
                            }
                            PicScreens screens = new Gson().fromJson(response.body(),PicScreens.class);
                            setListData(screens);
                        }
                    });
        } else {
            OkGo.<String>post("https://api.example/v1.2/firstPage/scenicSpotScreen")
                    .params("star", star)
                    .params("type", type)
                    .params("id", id)
                    .params("lon", lon)
                    .params("lat", lat)
                    .params("page", page)
                    .params("count", count)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (gen != requestGen || (page == 1 && reqPage != 1)) {
                                return;
                            }
                            PicScreens screens = new Gson().fromJson(response.body(),PicScreens.class);
                            setListData(screens);
                        }
                    });
        }
    }
   /**
    * The list actually shown. It grows page by page and is cleared only when page 1 is handled.
    */
   List<PicScreen> datas = new ArrayList<>();
    /**
     * Holds every item the server returned since the last page 1, including ones removed below as
     * disliked or already taken.
     */
    List<PicScreen> all_datas = new ArrayList<>();
    /**
     * Merges one reply into the grid. It reads the field page rather than the request's page,
     * which relies on stale replies having been dropped already.
     */
    private void setListData(PicScreens screens) {
        // When the code is not 0, the message is shown as a toast and the lists stay as they were;
        // the refresh indicators are still closed below.
        if (screens.getCode()==0) {
                if (page == 1) {
                    all_datas.clear();
                    hasMore = true;
                    datas.clear();
                    // The empty view depends on the server's count before local filtering. A first
                    // page whose items are all filtered out leaves the empty view hidden.
                    if (screens.getData().size() == 0) {
                        ll_null.setVisibility(View.VISIBLE);
                    } else {
                        ll_null.setVisibility(View.GONE);
                        // Once the first page has items, the top icon becomes the download icon,
                        // and tapping it asks the presenter to show its alert.
                        iv_map.setImageResource(R.drawable.near_topicon_download);
                        iv_map.setOnClickListener(view -> {
                            picPresenter.showAlert();
                        });

                        String filter = kv.decodeString("near_filter", "0");
                        if (filter.equals("1")){
                            kv.decodeString("guild_download", "0");
                        }
                    }
                }
                // A copy is filtered, so all_datas keeps the full server list.
                List<PicScreen> pageItems = new ArrayList<>();
                pageItems.addAll(screens.getData());
                all_datas.addAll(pageItems);

                // Removing item i shifts the next item into slot i, so i-- makes it get checked.
                // Example: ids [5,7,9] with 7 disliked. Index 1 is removed, i goes back to 0 and
                // then to 1, which now holds 9.
                for (int i = 0; i < pageItems.size(); i++) {
                    for (int j = 0; j < disLikePics.size(); j++) {
                        if (pageItems.get(i).getId() == disLikePics.get(j).getPicId()) {
                            pageItems.remove(i);
                            i--;
                            break;
                        }
                    }
                }
                // The taken-photo snapshot is refreshed here; onResume compares its size with the
                // database to notice new photos.
                hasPhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao();
                hasPhotos = hasPhotoDao.loadAll();
                // Photos already taken are removed only while hasMore is still true from the
                // previous reply and this page is not empty.
                if (hasMore) {
                    if (screens.getData().size() != 0) {
                        Log.d(TAG, "onSuccess: 页数：" + page);
                        for (int i = 0; i < pageItems.size(); i++) {
                            for (int j = 0; j < hasPhotos.size(); j++) {
                                if (pageItems.get(i).getId() == hasPhotos.get(j).getPicId()) {
                                    pageItems.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        }

                    }else {
                        for (int i = 0; i < all_datas.size(); i++) {
                            for (int j = 0; j < hasPhotos.size(); j++) {
                                if (all_datas.get(i).getId() == hasPhotos.get(j).getPicId()) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Top-up: if the server sent items but fewer than 3 survived filtering, the next
                // page is fetched at once. Example: 20 returned and 18 filtered out leaves 2, so
                // page 2 is requested and the 2 are still appended below. This repeats until a
                // page keeps 3 or more items or comes back empty.
                if (screens.getData().size() != 0 && pageItems.size() < 3) {
                    page = page + 1;
                    initData();
                }
                // Set after the top-up call. That call only sends a request, so its reply is
                // handled later and sees this value.
                hasMore = screens.getData().size() != 0;
            // The surviving items are appended and the whole adapter is rebound.
            datas.addAll(pageItems);
            screenAdapter.setItems(datas);
            screenAdapter.notifyDataSetChanged();

        }else {
            showShort(screens.getMsg());
        }
        // Both indicators are closed whatever the result, so a failed reply does not leave the
        // spinner running.
        ptr_near.finishRefresh();
        ptr_near.finishLoadMore();
    }

    /**
     * Asks the server whether picture id can be viewed, with a blocking HUD. If it can, the
     * teaching screen opens. If not, a dialog offers the order screen at the price the server
     * returned.
     */
    private void checkPay(int id, String url, String name) {
        KProgressHUD hud = new KProgressHUD(this);
        hud.setCancellable(false);
        hud.show();
        OkGo.<String>post("https://api.example/v1.2/Near/picIsBuy")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PicIsBuy picIsBuy = new Gson().fromJson(response.body(), PicIsBuy.class);
                        if (picIsBuy.getCode() == 0) {
                            // Only the exact flag "可查看" opens the teaching screen; any other flag
                            // leads to the pay dialog.
                            if (picIsBuy.getData().getFlag().equals("可查看")) {
                                Intent intent = new Intent(FilterPicActivity.this, PicTeachActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            } else {
                                AnyLayer.with(FilterPicActivity.this)
                                        .contentView(R.layout.anylayer_pay_pic)
                                        .backgroundColorRes(R.color.any_dialog_bg)
                                        .gravity(Gravity.CENTER)
                                        .cancelableOnTouchOutside(true)
                                        .cancelableOnClickKeyBack(true)
                                        .contentAnim(new AnyLayer.IAnim() {
                                            // Each animation returns its 200 ms length, so
                                            // AnyLayer waits that long before it goes on.
                                            @Override
                                            public long inAnim(View target) {
                                                AnimHelper.startBottomInAnim(target, 200);
                                                return 200;
                                            }

                                            @Override
                                            public long outAnim(View target) {
                                                AnimHelper.startBottomOutAnim(target, 200);
                                                return 200;
                                            }
                                        })
                                        .onClick(R.id.tv_never_tip, (layer, v) -> layer.dismiss())
                                        .onClick(R.id.tv_know, (layer, v) -> {
                                            layer.dismiss();
                                            double price = picIsBuy.getData().getPrice();
                                            Intent intent = new Intent(FilterPicActivity.this, PicOrderDetailActivity.class);
                                            intent.putExtra("price", price);
                                            intent.putExtra("id", id);
                                            intent.putExtra("url", url);
                                            intent.putExtra("name", name);
                                            startActivity(intent);
                                        })
                                        .show();
                            }
                        } else {
                            showShort(picIsBuy.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(hud.isShowing()){
                            hud.dismiss();
                        }
                    }
                });
    }

    /**
     * 初始化DrawerLayout
     */

    private void initDrawerLayout() {


        // The filter drawer slides in from the end edge and holds the type and star choices.
        mDrawerLayout = findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        LinearLayout drawerView = findViewById(R.id.ll_drawer);

        //点击忽略
        drawerView.setOnClickListener(v -> {

        });

        RelativeLayout rl_main = findViewById(R.id.rl_main);

        // This later lock mode replaces the unlock above. Users cannot swipe the drawer open, so
        // only changeDrawerState opens it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The listener only logs drawer events.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                Log.d(TAG, "DrawerLayout is opened");
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                Log.d(TAG, "DrawerLayout is closed");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.d(TAG, "状态改变" + newState);
            }
        });

        initDrawerClick();

    }

    /**
     * DrawerLayout点击事件
     */
    private void initDrawerClick() {
        // Choices in the drawer only change the star and type fields and their highlight. Nothing
        // is reloaded until confirm is pressed.
        ll_landscapes = (LinearLayout) findViewById(R.id.ll_landscapes);
        iv_landscapes = (ImageView) findViewById(R.id.iv_landscapes);
        tv_landscapes = (TextView) findViewById(R.id.tv_landscapes);
        riv_landscapes = (RoundedImageView) findViewById(R.id.riv_landscapes);

        ll_portrait = (LinearLayout) findViewById(R.id.ll_portrait);
        iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
        tv_portrait = (TextView) findViewById(R.id.tv_portrait);
        riv_portrait = (RoundedImageView) findViewById(R.id.riv_portrait);
        rl_star3 = (RelativeLayout) findViewById(R.id.rl_star3);
        tv_star3 = (TextView) findViewById(R.id.tv_star3);
        riv_star3 = (RoundedImageView) findViewById(R.id.riv_star3);
        rl_star4 = (RelativeLayout) findViewById(R.id.rl_star4);
        tv_star4 = (TextView) findViewById(R.id.tv_star4);
        riv_star4 = (RoundedImageView) findViewById(R.id.riv_star4);
        rl_star5 = (RelativeLayout) findViewById(R.id.rl_star5);
        tv_star5 = (TextView) findViewById(R.id.tv_star5);
        riv_star5 = (RoundedImageView) findViewById(R.id.riv_star5);

        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        // The two types exclude each other. Tapping the selected one sets type back to "A", and
        // the other one is always cleared.
        ll_landscapes.setOnClickListener(view -> {
            if (type.equals("风光")) {
                //取消选中状态
                unselectLandscapes();
                type = "A";
            } else {
                selectLandscapes();
                type = "风光";
            }
            unselectPortrait();
        });

        ll_portrait.setOnClickListener(view -> {
            if (type.equals("人像")) {
                //取消选中状态
                unselectPortrait();
                type = "A";
            } else {
                selectPortrait();
                type = "人像";
            }
            unselectLandscapes();
        });

        // Each star handler clears the other two, so at most one star is highlighted; tapping the
        // chosen one again sets star to "A".
        rl_star3.setOnClickListener(view -> {

            if (star.equals("三星")) {
                //取消选中状态
                unselectStar3();
                star = "A";
            } else {
                selectStar3();
                star = "三星";
            }
            unselectStar4();
            unselectStar5();
        });

        rl_star4.setOnClickListener(view -> {
            unselectStar3();
            if (star.equals("四星")) {
                //取消选中状态
                unselectStar4();
                star = "A";
            } else {
                selectStar4();
                star = "四星";
            }
            unselectStar5();
        });

        rl_star5.setOnClickListener(view -> {

            unselectStar3();
            unselectStar4();
            if (star.equals("五星")) {
                //取消选中状态
                unselectStar5();
                star = "A";
            } else {
                selectStar5();
                star = "五星";
            }

        });

        // Reset clears the highlights and the fields but sends nothing; the user still has to
        // confirm.
        tv_reset.setOnClickListener(view -> {
            unselectPortrait();
            unselectLandscapes();
            unselectStar3();
            unselectStar4();
            unselectStar5();
            star = "A";
            type = "A";
        });

        //执行点击确认事件
        tv_confirm.setOnClickListener(view -> {
            // Before the first location fix, lat is 0, so confirm does nothing and the drawer
            // stays open.
            if (lat!=0) {
                page = 1;
                initData();
                changeDrawerState();
            }


        });
    }

    /**
     * 改变Drawer的状态
     */
    private void changeDrawerState() {

        // Opens or closes the end drawer. It is used by the filter button, the empty-view button
        // and confirm.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }

    }

    /**
     * Star rows are highlighted with the selected background, the primary text colour and a
     * visible badge; the unselect helpers remove the badge with GONE.
     */
    private void selectStar3() {
        rl_star3.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_select));
        tv_star3.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
        riv_star3.setVisibility(View.VISIBLE);
    }

    private void unselectStar3() {
        rl_star3.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_unselect));
        tv_star3.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color2));
        riv_star3.setVisibility(View.GONE);
    }

    private void selectStar4() {
        rl_star4.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_select));
        tv_star4.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
        riv_star4.setVisibility(View.VISIBLE);
    }

    private void unselectStar4() {
        rl_star4.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_unselect));
        tv_star4.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color2));
        riv_star4.setVisibility(View.GONE);
    }

    private void selectStar5() {
        rl_star5.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_select));
        tv_star5.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
        riv_star5.setVisibility(View.VISIBLE);
    }

    private void unselectStar5() {
        rl_star5.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_unselect));
        tv_star5.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color2));
        riv_star5.setVisibility(View.GONE);
    }

    private void selectLandscapes() {
        ll_landscapes.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_select));
        iv_landscapes.setImageResource(R.drawable.near_nav_view_red);
        tv_landscapes.setTextColor(getResources().getColor(R.color.burro_primary_ext));
        riv_landscapes.setVisibility(View.VISIBLE);
    }

    /**
     * The type rows use INVISIBLE rather than GONE, so the badge keeps its space and the row does
     * not change size.
     */
    private void unselectLandscapes() {
        ll_landscapes.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_unselect));
        iv_landscapes.setImageResource(R.drawable.near_nav_view);
        tv_landscapes.setTextColor(getResources().getColor(R.color.color2));
        riv_landscapes.setVisibility(View.INVISIBLE);
    }

    private void selectPortrait() {
        ll_portrait.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_select));
        iv_portrait.setImageResource(R.drawable.near_nav_person_red);
        tv_portrait.setTextColor(getResources().getColor(R.color.burro_primary_ext));
        riv_portrait.setVisibility(View.VISIBLE);
    }

    private void unselectPortrait() {
        ll_portrait.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.drawer_unselect));
        iv_portrait.setImageResource(R.drawable.near_nav_person);
        tv_portrait.setTextColor(getResources().getColor(R.color.color2));
        riv_portrait.setVisibility(View.INVISIBLE);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Only the number of rows is compared with the snapshot from the last setListData. A
        // change, such as a photo taken on another screen, makes the adapter refresh through
        // onMainThread. Equal counts with different rows are not seen.
        List<HasPhoto> currentPhotos = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao().loadAll();
        if (hasPhotos.size()!=currentPhotos.size()){
            screenAdapter.onMainThread(hasMore);
            Log.d(TAG, "onMessageEvent: B" );
        }
        ShowSlideUp();
    }

    /**
     * Applies filters chosen elsewhere and reloads from page 1, but only after the first fix. The
     * drawer highlights are not changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterResult result) {

        if (lat!=0){
            type = result.getType();
            star = result.getStar();
            page = 1;
            initData();
        }
    }

    private void ShowSlideUp() {
        // The panel is only considered when the rec state is "11". It shows if the taken-photo
        // table has rows and hides otherwise. The state is then set to "1" on every resume, so
        // each time it is set to "11" it triggers at most one check.
        if (UserService.getRecState().equals("11")) {
            HasTakePhotoDao dao = MaEApplication.instance().getDbManager().getDaoSession().getHasTakePhotoDao();
            if (dao.loadAll().size()>0) {
                setSlideUpData();
                slideUp.show();
            }else {
                slideUp.hide();
            }
        }
        UserService.setRecState("1");
    }
    /**
     * Builds the bottom panel in its hidden state, along with a dim overlay that follows the
     * slide.
     */
    public void initSlideUp() {
        sliderView = findViewById(R.id.slideView);
        dim = findViewById(R.id.dims);
        dim.setVisibility(View.GONE);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close_com);
        iv_close.setOnClickListener(view -> {
            slideUp.hide();
        });
        slideUp = new SlideUpBuilder(sliderView)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        dim.setVisibility(View.VISIBLE);
                        // Dim opacity goes down as percent goes up: 0 gives alpha 1, 25 gives
                        // 0.75, 100 gives 0.
                        dim.setAlpha(1 - (percent / 100));
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // The dim is hidden whenever the panel becomes GONE, so it cannot block
                        // touches on the list.
                        if (visibility == View.GONE) {
                            dim.setVisibility(View.GONE);
                        } else {
                            dim.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withStartGravity(Gravity.BOTTOM)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .withSlideFromOtherView(findViewById(R.id.rootView))
                .build();

    }

    /**
     * Fills the panel's count text and grid from the taken-photo rows, then deletes every row. The
     * list was loaded before the delete, so the adapter still has it, and the next showing lists
     * only rows added later.
     */
    private void setSlideUpData() {
        HasTakePhotoDao dao = MaEApplication.instance().getDbManager().getDaoSession().getHasTakePhotoDao();
        List datas = dao.loadAll();
        TextView tv_num;
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setText("你身边还有"+datas.size()+"张必拍美照，不拍很可惜哦~");
        RecyclerView rlv_recommended;
        rlv_recommended = (RecyclerView) findViewById(R.id.rlv_recommended);
        rlv_recommended.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        RecAdapter rec_adapter;
        rec_adapter = new RecAdapter(this, datas);
        rlv_recommended.setAdapter(rec_adapter);
        dao.deleteAll();
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE when it is missing, with no rationale dialog.
     */
    protected void checkSDCardPermission() {
        // 先判断，check SD card permission是否已获得
        boolean lacksPermission = (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
        if (lacksPermission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // Empty results, which come when the request is cancelled, count as denied and show
            // the toast.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showShort("权限被禁止，无法下载文件！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has done its own destroy handling.
        picPresenter.onActDestroy();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Only events with code 911 show the guide.
        if (event.getCode() == 911) {
            showGuide();
        }
    }

    Guide guide;
    /**
     * Cleared by hideAlert, which then stops showGuide from showing the overlay.
     */
    boolean isShowGuide=true;
    /**
     * Highlights the download icon with a dimming overlay and a hint layout.
     */
    private void showGuide(){
        //1、GuideBuilder构建蒙层解析内容
        GuideBuilder builder = new GuideBuilder();
        // Corner radius is 3 dp rounded to pixels: at density 3, 0.5 + 9 = 9.5, cast to 9; at
        // density 2.75, 0.5 + 8.25 = 8.75, cast to 8.
        builder.setTargetView(iv_map)
                .setAlpha(150)//高亮布局其他非半透明地方颜色
                .setHighTargetCorner((int)(0.5f + 3 * getResources().getDisplayMetrics().density))//圆角矩形
                .setHighTargetPadding(0)
                .setOverlayTarget(false)//是否覆盖目标布局,true的话会盖在目标布局之上
                .setEnterAnimationId(android.R.anim.fade_in)//进入动画
                .setExitAnimationId(android.R.anim.fade_out)//退出动画
                .setOutsideTouchable(false);
        //2、设置设置蒙层的相关监听

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d(TAG, "onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d(TAG, "onDismiss: ");
                // Closing the guide stores "1" under guild_download in kv.
                kv.encode("guild_download", "1");
            }
        });
        //3、添加蒙层布局解析内容
        builder.addComponent(new MutiComponent());
        //4、创建蒙层，相关解析内容添加到了Guide中
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);  //是否检测出界
        //5、显示蒙层
        if (isShowGuide){
            guide.show(this);
        }else {
            guide.dismiss();
        }

    }

    @Override
    public void hideAlert() {
        // Called by the presenter. It hides the icon the guide points at and stops later guides.
        iv_map.setVisibility(View.GONE);
        isShowGuide = false;
    }

    /**
     * Supplies the hint view and its placement for the guide. A tap on the hint closes the guide
     * through the outer field.
     */
    private class MutiComponent implements Component{
        @Nullable
        @Override
        public View getView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.cell_guild_download,null,false);

            view.findViewById(R.id.guild_near).setOnClickListener(v -> {
                guide.dismiss();
            });
            return view;
        }

        @Override
        public int getAnchor() {
            return 4;//相对高亮布局的出现位置
        }

        @Override
        public int getFitPosition() {
            return 32;//在高亮布局中的对齐位置
        }

        @Override
        public int getXOffset() {
            // The horizontal offset is minus a quarter of the screen width in dp. Example: 1080 px
            // at density 3 is 360 dp, a quarter is 90, and the result is -90.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            //屏幕宽度（像素）
            int width = dm.widthPixels;
            //屏幕密度
            float density = dm.density;
            Log.d(TAG, "getXOffset: "+width+" 屏幕密度 "+density);
            float dpW = width/density;
            float dpW_Cen = dpW/4;
            Log.d(TAG, "getXOffset: "+dpW_Cen);
            int wNum =  -(int)dpW_Cen;

            return wNum;
        }

        @Override
        public int getYOffset() {
            // A fixed vertical offset that does not depend on screen size.
            return 10;
        }
    }
}
