/*
 * Shows one photo spot on a map. It loads the spot's details by pid, centers the map on it and
 * drops a marker there, lists the spot's scene images with a zoom-in transition into a pager, and
 * plans walking, biking and driving routes to it from the device's location. Location fixes and
 * orientation readings are stored in shared fields (mCurrentLat, mCurrentLon, mCurrentDirection),
 * which initData, setMyLoc and the route searches read later. onCreate and onNewIntent load with
 * initData(0); picking a spot in either gallery or tapping its nearby marker reloads with type 2
 * or 1, which changes pid and the destination enNode. All three route searches are issued
 * together, each result fills its own time label, and isRoute decides which single mode is drawn.
 */
package vip.mae.ui.zhaojiwei;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TitleOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CenterPointPics;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.index.activity.teach.PagerAdapter;
import vip.mae.ui.act.map.overlayutil.BikingRouteOverlay;
import vip.mae.ui.act.map.overlayutil.DrivingRouteOverlay;
import vip.mae.ui.act.map.overlayutil.OverlayManager;
import vip.mae.ui.act.map.overlayutil.WalkingRouteOverlay;
import vip.mae.ui.zhaojiwei.entity.PictureInfo;
import vip.mae.utils.MapHelper;
import vip.mae.utils.MapPopup;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;
import vip.mae.utils.guideview.muticomponent.MutiComponentPaiHuanJing;
import vip.mae.utils.guideview.muticomponent.MutiComponentPaiZhaoDian;
import vip.mae.utils.scrolllayout.ScrollLayout;
import vip.mae.utils.scrolllayout.content.ContentRecyclerView;

/**
 * Implements the orientation-sensor callback, which onResume registers, and the route-result
 * callback, which initView registers on mSearch.
 */
public class PicLocationActivity extends BaseToolBarActivity implements
        SensorEventListener, OnGetRoutePlanResultListener, BaiduMap.OnMapClickListener {

    /**
     * Destination of every route search and of checkMap. It stays null until initData first
     * succeeds, and each later load replaces it.
     */
    private PlanNode enNode;
    /**
     * Markers drawn by setNearPics, kept so the next call can remove them all together.
     */
    private List<Overlay> near_overly_list = new ArrayList<>();
    /**
     * Holds the selected spot's marker; initData empties it before adding one, so it has at most
     * one entry after each load.
     */
    private List<Overlay> select_overly_list = new ArrayList<>();
    /**
     * Kept in a field so the button lambdas can dismiss the popup instance that checkMap showed.
     */
    private MapPopup mapPopup;
    /**
     * Tracks whether the scroll panel counts as shown. Both the near_env button and
     * onScrollFinished write it.
     */
    private boolean show_env = false;
    /**
     * Gate for setNearPics: when false, no nearby markers are drawn.
     */
    private boolean show_near_pic = false;
    /**
     * Set by goBike and goDrive so the walking result does not switch the drawn mode back to
     * walking. The next successful walking result clears it.
     */
    private boolean clickType = false;

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Hides any open info window when the map itself is tapped.
        mBaiduMap.hideInfoWindow();
    }

    /**
     * Lists one row per url in picList, followed by a single footer row that can offer a
     * change-location link.
     */
    private class PicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Layout resource ids double as view types, so onCreateViewHolder can inflate viewType
            // directly. With three urls, positions 0 to 2 get cell_pic, and position 3, equal to
            // picList.size(), gets the cell_pic_loc footer.
            return picList.size() == position ? R.layout.cell_pic_loc : R.layout.cell_pic;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getBaseContext());
            View v = inflater.inflate(viewType, null);
            if (viewType == R.layout.cell_pic_loc) {
                return new ViewHolderLoc(v);
            }
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (picList.size() == position) {
                // canChangeLoc comes from the loaded spot's isupdate flag, so the link shows only
                // when that flag is 1.
                if (canChangeLoc) {
                    ((ViewHolderLoc) holder).rl_change.setVisibility(View.VISIBLE);
                    ((ViewHolderLoc) holder).tv_change_loc.setOnClickListener(v -> {
                        // Called with the key "id" and the id read from the intent, not with pid.
                        startActivity(SelectLocationActivity.class, "id", "" + id);
                    });
                } else {
                    ((ViewHolderLoc) holder).rl_change.setVisibility(View.GONE);

                }
            } else {
                String url = picList.get(position);
                GlideApp.with(PicLocationActivity.this)
                        .load(url)
                        .into(((ViewHolder) holder).iv);
                ((ViewHolder) holder).tv_txt.setText(url);
                ((ViewHolder) holder).iv.setOnClickListener(v -> animator.enter(position, true));
            }
        }

        @Override
        public int getItemCount() {
            // The extra one is the footer row.
            return picList.size() + 1;
        }

        /**
         * Valid only for image rows. Both trackers skip the footer position before calling it.
         */
        ImageView getImageView(RecyclerView.ViewHolder holder) {
            return ((ViewHolder) holder).iv;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView iv;
            private TextView tv_txt;

            public ViewHolder(View view) {
                super(view);
                iv = view.findViewById(R.id.iv);
                tv_txt = view.findViewById(R.id.tv_txt);
            }
        }

        class ViewHolderLoc extends RecyclerView.ViewHolder {
            private TextView tv_change_loc;
            private RelativeLayout rl_change;

            public ViewHolderLoc(View view) {
                super(view);
                tv_change_loc = view.findViewById(R.id.tv_change_loc);
                rl_change = view.findViewById(R.id.rl_change);
            }
        }
    }

    /**
     * Rebuilt by initPic on every load and handed to the pager adapter, so list row i and pager
     * page i show the same url.
     */
    private List<String> picList = new ArrayList<>();
    /**
     * Connects the thumbnail list to the full-screen pager. initPic recreates it on every load; it
     * is null before the first one.
     */
    private ViewsTransitionAnimator<Integer> animator;
    private RecyclerView rlv_pic_gallery;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private PicListAdapter picListAdapter;
    private ScrollLayout mScrollLayout;
    private ImageView iv_arrow;
    private TextView tv_near_env;
    private ImageView iv_near_env;
    private TextView tv_near_pic;
    private ImageView iv_near_pic;
    private LinearLayout near_env;
    private LinearLayout near_pic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_location);
        // A missing "index" extra gives 0 and a missing "id" gives -1. A missing "pid" gives -1,
        // stored as the string "-1".
        index = getIntent().getIntExtra("index", 0);
        id = getIntent().getIntExtra("id", -1);
        pid = getIntent().getIntExtra("pid", -1) + "";

        // initView must run first, because initData's callbacks write to the map, the labels and
        // the galleries that it looks up.
        initView();
        initData(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        index = intent.getIntExtra("index", 0);
        id = intent.getIntExtra("id", -1);
        pid = intent.getIntExtra("pid", -1) + "";
        // The views from the first onCreate are reused and only the spot changes. Once the first
        // load's delayed step has run, cishu is nonzero, so the nearby list is not fetched again.
        initData(0);
    }

    private GalleryRecyclerView rvGallery;

    private void initView() {
        rvGallery = findViewById(R.id.rvGallery);
        // Horizontal ltr
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rvGallery.setLayoutManager(layoutManager);
        // rvGallery and rlv_pic_gallery receive the same GalleryAdapter in getCenterPointPics, and
        // a selection in either one reloads the chosen spot the same way.
        rvGallery.setOnItemChangeListener(mOnItemChangeListener);

        walk = findViewById(R.id.walk);
        bike = findViewById(R.id.bike);
        drive = findViewById(R.id.drive);

        tv_walk = findViewById(R.id.tv_walk);
        tv_bike = findViewById(R.id.tv_bike);
        tv_drive = findViewById(R.id.tv_drive);

        walk.setOnClickListener(v -> {
            goWalk();
        });

        bike.setOnClickListener(v -> {
            goBike();
        });
        drive.setOnClickListener(v -> {
            goDrive();
        });

        rlv_pic_gallery = findViewById(R.id.rlv_pic_gallery);
        GalleryLayoutManager layoutManager2 = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        // The gallery layout manager is attached starting at position 0 and scales cards through
        // ScaleTransformer.
        layoutManager2.attach(rlv_pic_gallery, 0);
        layoutManager2.setItemTransformer(new ScaleTransformer());
        // Selecting a card makes it the current spot. rlv_position is remembered for
        // resetRouteIndexStatus, pid changes, and initData(2) reloads without new route searches
        // and without the intent's image index.
        layoutManager2.setOnItemSelectedListener ((recyclerView, item, position) -> {
            Log.d("TAG", "onItemSelected: " + position);

            rlv_position = position;
            pid = centerPointPics.get(position).getId() + "";
            initData(2);
        });

        tv_walk_time = findViewById(R.id.tv_walk_time);
        tv_bike_time = findViewById(R.id.tv_bike_time);
        tv_drive_time = findViewById(R.id.tv_drive_time);
        tv_distance = findViewById(R.id.tv_distance);
        tv_guide = findViewById(R.id.tv_guide);
        near_env = findViewById(R.id.near_env);
        near_pic = findViewById(R.id.near_pic);


        mScrollLayout = findViewById(R.id.scroll_down_layout);
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_near_env = findViewById(R.id.tv_near_env);
        iv_near_env = findViewById(R.id.iv_near_env);
        tv_near_pic = findViewById(R.id.tv_near_pic);
        iv_near_pic = findViewById(R.id.iv_near_pic);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        // The panel starts hidden, which matches show_env starting out false.
        mScrollLayout.setToExit();
        // Does nothing on purpose; initData's delayed step replaces it with a listener that opens
        // checkMap for the loaded spot.
        tv_guide.setOnClickListener(v -> {

        });

        mapView = findViewById(R.id.map);
        mBaiduMap = mapView.getMap();
        // On the first exception, the rest of this block is skipped and the exception is only
        // logged. The map itself was already obtained above.
        try {
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // The client is registered and started here, before setLocOption applies the options
            // built further down.
            mLocationClient = new LocationClient(getApplicationContext());
            //声明LocationClient类
            mLocationClient.registerLocationListener(myListener);
            //注册监听函数
            mLocationClient.start();
            //开始定位
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
            //mBaiduMap 允许显示定位图层
            mBaiduMap.setMyLocationEnabled(true);
            //调整室内地图，显示楼层
            mBaiduMap.setIndoorEnable(true);
            // Overlook 0 keeps the map flat. With the rotate and overlook gestures disabled below,
            // the user cannot tilt or turn it; the compass stays on.
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.overlook(0);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 200);
            UiSettings mUiSettings = mBaiduMap.getUiSettings();
            mUiSettings.setAllGesturesEnabled(true);
            mUiSettings.setCompassEnabled(true);
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setOverlookingGesturesEnabled(false);
            //定位
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // Fixes are requested in bd09ll coordinates. The values go straight into LatLng,
            // MyLocationData and DistanceUtil without any conversion.
            option.setCoorType("bd09ll");
            // A 1000 ms scan span asks for a new fix about every second, and each one reaches
            // MyLocationListenner.onReceiveLocation.
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIsNeedLocationDescribe(false);
            option.setIsNeedLocationPoiList(false);
            option.setIgnoreKillProcess(false);
            option.setOpenGps(true);
            option.SetIgnoreCacheException(false);
            option.setEnableSimulateGps(false);
            mLocationClient.setLocOption(option);
            mBaiduMap.setMyLocationEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "initViews: LocationClient");
        }
        BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // Records where the camera settled after a pan, zoom or animation. ZOOM_LEVEL
                // later becomes the grade that getCenterPointPics sends, cut to an int, so 17.6 is
                // sent as 17.
                centerLongitude = status.target.longitude;
                centerLatitude = status.target.latitude;
                Log.d("TAG", "longitude:" + centerLongitude + " latitude:" + centerLatitude + " zoom:" + ZOOM_LEVEL);
                Log.d("TAG", "onMapStatusChangeFinish: " + DistanceUtil.getDistance(status.target, myLoc));
                // Assigned after the log line, so the log shows the zoom from the previous change.
                ZOOM_LEVEL = status.zoom;

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {

            }
        };
        mBaiduMap.setOnMapStatusChangeListener(listener);

        // One RoutePlanSearch serves all three modes. Its results come back to this activity's
        // onGet...RouteResult methods, and onDestroy releases it.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        // The guide pair runs only when the "SHOW_PAIZHAODIAN" key reads "0", which is also the
        // default passed in. "1" is written at once, before the 600 ms delay, so the guide is not
        // scheduled again even if the activity closes first.
        boolean firstShow = kv.decodeString("SHOW_PAIZHAODIAN", "0").equals("0");
        if (firstShow) {
            near_pic.postDelayed(() -> showGuideViewPaiZhaoDian(), 600);
            kv.encode("SHOW_PAIZHAODIAN", "1");
        }
    }

    /**
     * Reassigned by each guide step, so it holds the most recently created Guide.
     */
    Guide guide;

    /**
     * First guide step. It highlights near_pic with a dimmed overlay at alpha 150, and dismissing
     * it chains into showGuideViewHuanJing. The corner radius is 10 dp rounded to pixels: a
     * density of 3.0 gives (int)(30 + 0.5) = 30 px.
     */
    private void showGuideViewPaiZhaoDian() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(near_pic)
                .setAlpha(150)
                .setHighTargetCorner((int) (getResources().getDisplayMetrics().density * 10 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d("TAG", "找机位 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d("TAG", "找机位 onDismiss: ");
                // Starts the second step only after the first one is dismissed, so the two
                // highlights never overlap.
                showGuideViewHuanJing();
            }
        });
        builder.addComponent(new MutiComponentPaiZhaoDian(this, guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    /**
     * Second and last guide step. It has the same styling but targets near_env, and dismissing it
     * ends the sequence.
     */
    private void showGuideViewHuanJing() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(near_env)
                .setAlpha(150)
                .setHighTargetCorner((int) (getResources().getDisplayMetrics().density * 10 + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d("TAG", "找机位 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d("TAG", "找机位 onDismiss: ");
            }
        });
        builder.addComponent(new MutiComponentPaiHuanJing(this, guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    private LinearLayout tv_guide;
    private LinearLayout walk;
    private LinearLayout bike;
    private LinearLayout drive;
    private TextView tv_walk;
    private TextView tv_bike;
    private TextView tv_drive;
    private TextView tv_distance;
    private TextView tv_walk_time;
    private TextView tv_bike_time;
    private TextView tv_drive_time;

    private SensorManager mSensorManager;
    /**
     * Azimuth from the previous sensor event, compared with the next one in onSensorChanged.
     */
    private Double lastX = 0.0;
    /**
     * Heading in whole degrees, attached to every MyLocationData that either the sensor callback
     * or the location callback builds.
     */
    private int mCurrentDirection = 0;
    /**
     * Last fix from the location listener. These stay 0.0 until the first fix arrives, and
     * initData and setMyLoc read them as the route start.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Accuracy radius of the last fix, reused when only the heading changes.
     */
    private float mCurrentAccracy;

    private MapView mapView;
    private BaiduMap mBaiduMap;

    private MyLocationData locData;
    /**
     * Starts at 18, the same zoom initData animates to, and then follows the map's settled zoom.
     */
    private float ZOOM_LEVEL = 18;


    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListenner();

    /**
     * Counts nearby-list fetches. initData's delayed step calls getCenterPointPics only while this
     * is 0 and then raises it to 1.
     */
    int cishu = 0;

    @Override
    public void onPause() {
        // Stops location updates and the orientation listener while the activity is hidden;
        // onResume restarts both.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mapView.onPause();
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        // The client is already running after onCreate, so the isStarted check avoids a second
        // start. After a pause, it restarts updates.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        mapView.onResume();
        super.onResume();
        //为系统的方向传感器注册监听器
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For the TYPE_ORIENTATION sensor, values[DATA_X] is the azimuth in degrees, from 0 to
        // 360.
        double x = sensorEvent.values[SensorManager.DATA_X];
        // The location layer is redrawn only when a reading moves more than 1 degree from the
        // previous event. lastX is updated on every event, so readings 10.0, 10.8, 11.5 never
        // pass, while 10.0 then 12.9 does and sets direction 12.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            // Position and accuracy are the stored values from the last fix; only the heading is
            // new here.
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Runs for each fix from mLocationClient. It stores the fix in the shared fields that the
     * sensor callback and the route code read, then redraws the location dot.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d("TAG", "onReceiveLocation: getLatitude:" + location.getLatitude() + " getLongitude "
                    + location.getLongitude() + " getAddrStr " + location.getAddrStr() + " getCity "
                    + location.getCity() + " getRadius " + location.getRadius() + " getDirection "
                    + location.getDirection() + " getLocType " + location.getLocType());

            if (location == null) {
                return;
            }
            // These fields become the route start the next time setMyLoc or initData's delayed
            // step runs.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            //回到当前位置
            LinearLayout my_pos = findViewById(R.id.my_pos);
            // The button's listener is replaced on every fix, so a tap animates the map over 1 s
            // to the most recent fix at that moment.
            my_pos.setOnClickListener(v -> {
                MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("路线页-当前位置"));
                mBaiduMap.animateMapStatus(
                        MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())), 1000);
            });
        }
    }

    /**
     * Route start and distance origin, refreshed from mCurrentLat and mCurrentLon in initData's
     * delayed step and in setMyLoc. It is null until one of these runs.
     */
    private LatLng myLoc;

    /**
     * Fetches spots around the loaded one. It sends the spot's coordinates (latLng), the user's
     * (myLoc) and the zoom as an integer grade. Its only caller is initData's delayed step, which
     * sets myLoc just before calling it.
     */
    private void getCenterPointPics() {
        OkGo.<String>post("https://api.example/app/firstPage/getCenterPointPics")
                .params("lon", latLng.longitude)
                .params("lat", latLng.latitude)
                .params("lon1", myLoc.longitude)
                .params("lat1", myLoc.latitude)
                .params("grade", (int) ZOOM_LEVEL)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        CenterPointPics centerPointPics = new Gson().fromJson(response.body(), CenterPointPics.class);
                        // On code 0 the list is replaced whole and its markers are redrawn. A
                        // fresh adapter is then shared by both galleries, so a selection index
                        // means the same spot in either.
                        if (centerPointPics.getCode() == 0) {
                            PicLocationActivity.this.centerPointPics = centerPointPics.getData();
                            setNearPics();
                            galleryAdapter = new GalleryAdapter();
                            rlv_pic_gallery.setAdapter(galleryAdapter);
                            rvGallery.setAdapter(galleryAdapter);
                        } else {
                            // Any other code only shows the server's msg, and the previous list
                            // stays.
                            alert(centerPointPics.getMsg());
                        }
                    }
                });
    }

    /**
     * Offers to hand navigation to an external map app. The same params map, holding the
     * destination under "gd_lng" and "gd_lat" plus the spot name, goes to the MapHelper invoker
     * for whichever button is tapped. Every button, cancel included, dismisses the popup. The
     * return value is false in every case.
     */
    public boolean checkMap(String name) {
        Map<String, Object> params = new HashMap<>();
        // enNode must be set, which holds because tv_guide is wired to this method only in
        // initData's delayed step.
        params.put("gd_lng", enNode.getLocation().longitude);
        params.put("gd_lat", enNode.getLocation().latitude);
        params.put("destination", name);

        mapPopup = MapPopup.create(this)
                .setOnBDClickListener(v -> {
                    MapHelper.invokeBaiDuMap(PicLocationActivity.this, params);
                    mapPopup.dismiss();
                })
                .setOnGDClickListener(v -> {
                    MapHelper.invokeAuToNaveMap(PicLocationActivity.this, params);
                    mapPopup.dismiss();
                })
                .setOnTXClickListener(v -> {
                    MapHelper.invokeQQMap(PicLocationActivity.this, params);
                    mapPopup.dismiss();
                })
                .setOnCancelClickListener(v -> {
                    mapPopup.dismiss();
                });

        // Shown at the bottom of the window, anchored on tv_guide. The three option rows are made
        // visible after the popup is shown.
        mapPopup.showAtLocation(tv_guide, Gravity.BOTTOM, 0, 0);

        mapPopup.tv_bd.setVisibility(View.VISIBLE);
        mapPopup.ll_gd.setVisibility(View.VISIBLE);
        mapPopup.ll_tx.setVisibility(View.VISIBLE);

        return false;
    }

    /**
     * Selection handler for rvGallery; it does the same as the rlv_pic_gallery listener in
     * initView.
     */
    private final GalleryRecyclerView.OnItemChangeListener mOnItemChangeListener = new GalleryRecyclerView.OnItemChangeListener() {
        @Override
        public void onItemSelected(View currentItemView, View lastItemView, int currentPosition) {
            rlv_position = currentPosition;
            pid = centerPointPics.get(currentPosition).getId() + "";
            initData(2);
        }
    };

    /**
     * Index in centerPointPics of the selected nearby spot. resetRouteIndexStatus marks that entry
     * as the routed one.
     */
    private int rlv_position = 0;

    /**
     * Rebuilds the nearby-spot markers from centerPointPics. The old markers are removed first, so
     * calling it again after a new list or a toggle does not stack duplicates.
     */
    private void setNearPics() {
        mBaiduMap.removeOverLays(near_overly_list);
        near_overly_list.clear();

        // The clearing above runs before this check, so turning the toggle off removes the
        // markers. The marker-click listener below is then not reinstalled either.
        if (!show_near_pic) return;

        // One descriptor is shared by every marker in the loop.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_point_pic);
        for (int i = 0; i < centerPointPics.size(); i++) {
            CenterPointPics.DataBean data = centerPointPics.get(i);
            // Each marker's title carries its list index as text.
            TitleOptions titleOptions = new TitleOptions().text(i + "")
                    .titleBgColor(Color.RED)
                    .titleAnchor(1000, -1000)
                    .titleOffset(3000, 3000).titleFontSize(0);
            MarkerOptions option = new MarkerOptions()
                    .position(new LatLng(data.getLat(), data.getLon()))
                    .icon(bitmap)
                    .titleOptions(titleOptions)
                    .isJoinCollision(true)
                    .isForceDisPlay(true)
                    .priority(1);
            Overlay tmp_overly = mBaiduMap.addOverlay(option);
            near_overly_list.add(tmp_overly);
        }

        // The map keeps a single marker-click listener. Drawing a route installs the route overlay
        // in its place, and this one comes back only when setNearPics runs again. Markers are
        // matched to the list by exact coordinate equality. With no match, the tap is ignored;
        // with duplicate positions, the last match wins.
        mBaiduMap.setOnMarkerClickListener(marker -> {
            int index = -1;
            for (int i = 0; i < centerPointPics.size(); i++) {
                if (centerPointPics.get(i).getLat() == marker.getPosition().latitude
                    && centerPointPics.get(i).getLon() == marker.getPosition().longitude) {
                    index = i;
                }
            }
            if (index < 0) return false;
            // The tapped spot becomes the current one; initData(1) reloads it without route
            // searches.
            pid = centerPointPics.get(index).getId() + "";
            initData(1);

            // Both galleries move to the tapped spot, and rlv_position is set so a route drawn
            // afterwards marks this card.
            rlv_pic_gallery.smoothScrollToPosition(index);
            rlv_position = index;
            rvGallery.scrollToPosition(index);

            return false;
        });

    }

    /**
     * Loads the spot named by pid and makes it the current destination. Type 0 is an intent load,
     * which uses the intent's image index and starts route searches; 1 comes from a marker tap and
     * 2 from a gallery selection. On success it sets latLng and enNode, recenters the map,
     * replaces the selected marker and rebuilds the image list. The parts that depend on the
     * user's position wait 2 s.
     */
    private void initData(int type) {
        String url = "https://api.example/app/firstPage/getPictureInfo";
        OkGo.<String>post(url)
                .params("id", pid)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        PictureInfo picLocation = new Gson().fromJson(response.body(), PictureInfo.class);
                        if (picLocation.getCode() == 0) {
                            data = picLocation.getData();
                            // Decides whether the footer row of PicListAdapter offers the
                            // change-location link.
                            canChangeLoc = data.getIsupdate() == 1;


                            // index comes from the intent and picks which image of the spot
                            // supplies the coordinates. A spot picked from the gallery or the map,
                            // or one with fewer images, uses its first image.
                            int imgIndex = type == 0 && index < data.getImages().size() ? index : 0;
                            Log.d("TAG", "onSuccess: id: " + data.getImages().get(imgIndex).getId() + " pid: " + pid);
                            // latLng is the destination for the marker, the camera, the distance
                            // label and the route end.
                            latLng = new LatLng(data.getImages().get(imgIndex).getLat(),
                                    data.getImages().get(imgIndex).getLon());

                            String name = data.getPicName();
                            setToolbarText(name);
                            // The route searches and checkMap read enNode, so changing spots
                            // changes their destination.
                            enNode = PlanNode.withLocation(latLng);

                            MapStatus.Builder builder = new MapStatus.Builder();
                            // Recenters on the spot at zoom 18 over 200 ms.
                            builder.target(latLng).zoom(18.0f);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 200);

                            // After 2 s this step reads whatever fix the location listener has
                            // stored; with no fix yet, the start point is 0.0, 0.0. It reads the
                            // latLng field when it runs, so after two quick loads both steps use
                            // the newer spot.
                            new Handler().postDelayed(() -> {
                                myLoc = new LatLng(mCurrentLat, mCurrentLon);
                                // DistanceUtil gives the straight-line distance, which
                                // MapHelper.formatDistance turns into the label text.
                                String distance = MapHelper.formatDistance(DistanceUtil.getDistance(latLng, myLoc));
                                tv_distance.setText("距离此景点距离" + distance);
                                stNode = PlanNode.withLocation(myLoc);
                                // Only intent loads start route searches. Other selections keep
                                // the current route until a mode button or a card's route button
                                // is tapped.
                                if (type == 0) {
                                    initRoute();
                                }
                                // Rebound on every load, so navigation uses this load's name and
                                // enNode.
                                tv_guide.setOnClickListener(v -> {
                                    MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("路线页-导航"));
                                    checkMap(name);
                                });
                                // Runs once per activity. The first load's delayed step is where
                                // myLoc and latLng are both known.
                                if (cishu == 0) {
                                    getCenterPointPics();
                                    cishu ++;
                                }
                            }, 2000);


                            // changjing holds comma-separated image urls; "a,b" gives two image
                            // rows plus the footer.
                            initPic(data.getChangjing().split(","));

                            // Only one selected marker exists at a time: the old one is removed
                            // before the new one is added with a grow animation.
                            mBaiduMap.removeOverLays(select_overly_list);
                            select_overly_list.clear();

                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_point_pic2);
                            MarkerOptions option = new MarkerOptions()
                                .position(latLng)
                                .icon(bitmap)
                                .isJoinCollision(true)
                                .isForceDisPlay(true)
                                .animateType(MarkerOptions.MarkerAnimateType.grow)
                                .priority(1);
                            Overlay tmp_overly = mBaiduMap.addOverlay(option);
                            select_overly_list.add(tmp_overly);

                        } else {
                            showShort(picLocation.getMsg());
                        }
                    }
                });
    }

    /**
     * Rebuilds the image list, the full-screen pager and the transition between them for a new set
     * of urls. Adapters, trackers and the animator are created anew on every load. The button
     * listeners at the end are reattached each time and replace the earlier ones.
     */
    private void initPic(String[] urls) {
        picList.clear();
        Collections.addAll(picList, urls);
        final ContentRecyclerView rlv = findViewById(R.id.rlv_pic);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        picListAdapter = new PicListAdapter();
        rlv.setAdapter(picListAdapter);

        pager = findViewById(R.id.recycler_pager);
        pagerAdapter = new PagerAdapter();
        // The pager gets the same picList instance, so page i and list row i show the same url.
        pagerAdapter.setData(pager, picList);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.view_pager_margin));

        // Finds the thumbnail for a position so the animator can start from it. It returns null
        // for the footer position and for rows that are not currently laid out.
        final SimpleTracker recyclerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                ImageView view = null;
                if (picList.size() != position) {
                    RecyclerView.ViewHolder holder = rlv.findViewHolderForLayoutPosition(position);
                    if (holder != null) {
                        view = picListAdapter.getImageView(holder);
                    }
                }
                return view;//返回的是RecyclerView里显示的View
            }
        };

        // Pager-side counterpart that returns the large GestureImageView for the page at the given
        // position.
        final SimpleTracker pagerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                GestureImageView view = null;
                if (picList.size() != position) {
                    RecyclePagerAdapter.ViewHolder holder = pagerAdapter.getViewHolder(position);
                    if (holder != null) {
                        view = PagerAdapter.getImageView(holder);
                    }
                }
                return view;//返回的是PagerView里的View，也就是大图
            }
        };

        // Pairs the list with the pager through the two trackers; PicListAdapter's click handlers
        // call animator.enter on this instance.
        animator = GestureTransitions.from(rlv, recyclerTracker).into(pager, pagerTracker);

        background = findViewById(R.id.recycler_full_background);

        // On every transition step, the animator's position goes to applyImageAnimationState to
        // fade the backdrop.
        animator.addPositionUpdateListener((position, isLeaving) -> applyImageAnimationState(position));

        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        //附近环境
        near_env.setOnClickListener(v -> {
            MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("路线页-周边环境"));
            // Both this button and onScrollFinished write show_env, so the flag reflects the panel
            // whether a tap or a drag opened it.
            if (show_env) {
                show_env = false;

                // Scrolling to the EXIT state also leads onScrollFinished into its EXIT branch,
                // which applies the same colors again.
                mScrollLayout.scrollToExit();

                tv_near_env.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff1f2642));
                iv_near_env.setImageResource(R.drawable.icon_env_black_map);
            } else {
                show_env = true;

                // The panel is made visible before it scrolls open.
                mScrollLayout.setVisibility(View.VISIBLE);
                mScrollLayout.scrollToOpen();

                tv_near_env.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                iv_near_env.setImageResource(R.drawable.icon_env_ext_map);
            }
        });

        //附近照片
        near_pic.setOnClickListener(v -> {
            MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("路线页-附近照片"));
            // Only the flag and the button colors change here; setNearPics below applies the flag
            // to the map.
            if (show_near_pic) {
                show_near_pic = false;

                tv_near_pic.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff1f2642));
                iv_near_pic.setImageResource(R.drawable.icon_pic_black_map);
            } else {
                show_near_pic = true;

                tv_near_pic.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                iv_near_pic.setImageResource(R.drawable.icon_pic_ext_map);
            }
            // Draws or removes the nearby markers to match the new flag.
            setNearPics();
        });
    }

    //设置ScrollLayout 滚动监听
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        //随着滚动UI变化
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Progress in [0, 0.3) shows the retract arrow; 0.3 and above, or a negative value,
            // shows the open arrow. For example, 0.2 gives retract and 0.5 gives open.
            if (currentProgress < 0.3 && currentProgress >= 0) {
                iv_arrow.setImageResource(R.drawable.arrow_retract);
            } else {
                iv_arrow.setImageResource(R.drawable.arrow_open);
            }
        }

        //滚动结束后状态判断
        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // The final state overrides the toggle. EXIT clears show_env and greys the button,
            // while CLOSED and OPENED both count as shown.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                Log.d("TAG", "onScrollFinished: EXIT");
                show_env = false;

                tv_near_env.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff1f2642));
                iv_near_env.setImageResource(R.drawable.icon_env_black_map);
            } else if (currentStatus.equals(ScrollLayout.Status.CLOSED)) {
                Log.d("TAG", "onScrollFinished: CLOSED");
                show_env = true;

                tv_near_env.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                iv_near_env.setImageResource(R.drawable.icon_env_ext_map);
            } else if (currentStatus.equals(ScrollLayout.Status.OPENED)) {
                Log.d("TAG", "onScrollFinished: OPENED");
                show_env = true;

                tv_near_env.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                iv_near_env.setImageResource(R.drawable.icon_env_ext_map);
            }
        }

        //滚动时调用
        @Override
        public void onChildScroll(int top) {
        }
    };

    /**
     * Set by initData from the spot's isupdate flag and read by the footer row of PicListAdapter.
     */
    private boolean canChangeLoc = false;
    /**
     * Fades the full-screen backdrop with the transition position: 0 hides it entirely, 0.5 shows
     * it at half alpha, and 1 makes it fully opaque.
     */
    private void applyImageAnimationState(float position) {
        background.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        background.setAlpha(position);
    }

    private View background;


    @Override
    protected void onDestroy() {

        // Releases the route search, the map view and the location updates, then turns off the
        // location layer.
        if (mSearch != null) {
            mSearch.destroy();
        }
        mapView.onDestroy();
        super.onDestroy();
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
    }

    /**
     * Starts all three searches for an intent load with isRoute at 0. The driving and biking
     * results then only fill their time labels, and the walking result alone may pick a mode,
     * setting isRoute to 1 when the walk takes under an hour.
     */
    private void initRoute() {
        isRoute = 0;
        setMyLoc();
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        mSearch.bikingSearch((new BikingRoutePlanOption())
                .from(stNode)
                .to(enNode));
    }

    /**
     * Driving button handler. clickType keeps the walking result from switching isRoute back to 1.
     * All three searches still run, so every time label refreshes from the current fix.
     */
    private void goDrive() {
        clickType = true;
        isRoute = 3;
        setMyLoc();
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        mSearch.bikingSearch((new BikingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode));
    }

    /**
     * Takes the latest stored fix as the route start; each mode handler and initRoute call it
     * before searching.
     */
    private void setMyLoc() {
        myLoc = new LatLng(mCurrentLat, mCurrentLon);
        stNode = PlanNode.withLocation(myLoc);
    }

    /**
     * Same as goDrive, but selects biking with isRoute 2.
     */
    private void goBike() {
        clickType = true;
        isRoute = 2;
        setMyLoc();
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        mSearch.bikingSearch((new BikingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode));
    }

    /**
     * Selects walking with isRoute 1 and leaves clickType unchanged. The walking result draws
     * walking either way, because isRoute is already 1.
     */
    private void goWalk() {
        isRoute = 1;
        setMyLoc();
        mSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        mSearch.bikingSearch((new BikingRoutePlanOption())
                .from(stNode)
                .to(enNode));
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode));
    }

    /**
     * Mode to draw: 0 none, 1 walking, 2 biking, 3 driving. Each result callback draws only when
     * isRoute matches its own mode.
     */
    int isRoute = 0;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    /**
     * The single route shown on the map. Each draw removes the previous one first, and the new
     * overlay also becomes the map's marker-click listener.
     */
    private OverlayManager routeOverlay = null;

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
        }
        // An ambiguous start or end shows a dialog and stops here.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().isEmpty()) {
                Log.d("route result", "结果数<0");
                return;
            }
            // Only the first route line is used, both for the time label and for the drawing.
            WalkingRouteLine routeLine = result.getRouteLines().get(0);
            // A walk under 3600 s takes over the drawing unless a mode button forced another mode.
            // For example, 1800 s after initRoute sets isRoute to 1, and the label reads 30分钟0秒.
            if (routeLine.getDuration() < 3600 && !clickType) {
                isRoute = 1;
            }
            // clickType applies to one successful walking result only, then it is cleared.
            clickType = false;
            // A walk over an hour sets isBackPic, which makes closing a card's route recenter on
            // the spot. 4000 s reads as 1小时6分钟40秒.
            isBackPic = routeLine.getDuration() > 3600;
            tv_walk_time.setText(formatMinutes(routeLine.getDuration()));

            if (isRoute == 1) {
                // 清空上一次的搜索并将路线添加到地图中
                if (null != routeOverlay) {
                    routeOverlay.removeFromMap();
                }
                WalkingRouteOverlay walkingRouteOverlay = new MyWalkingRouteOverlay(mBaiduMap);

                routeOverlay = walkingRouteOverlay;
                // Replaces setNearPics' marker listener until setNearPics runs again.
                mBaiduMap.setOnMarkerClickListener(walkingRouteOverlay);
                // Marks the card at rlv_position as routed, so its route button turns into the
                // close button.
                resetRouteIndexStatus();

                walkingRouteOverlay.setData(result.getRouteLines().get(0));
                walkingRouteOverlay.addToMap();
                walkingRouteOverlay.zoomToSpan();


                walk.setBackgroundResource(R.drawable.gradient_cor_10);
                tv_walk.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                tv_walk_time.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));

                bike.setBackground(null);
                tv_bike.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));
                tv_bike_time.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));

                drive.setBackground(null);
                tv_drive.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));
                tv_drive_time.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));
            }
        }
    }

    boolean isBackPic = false;

    /**
     * Leaves exactly one card flagged as routed: every flag is cleared, the entry at rlv_position
     * is set, and the shared adapter rebinds both galleries. An empty list returns early; a
     * non-empty list only comes from getCenterPointPics, which also creates galleryAdapter.
     */
    private void resetRouteIndexStatus() {
        if (centerPointPics.isEmpty()) return;

        for (int i = 0; i < centerPointPics.size(); i++) {
            centerPointPics.get(i).setRoute(false);
        }
        if (rlv_position >= 0) {
            centerPointPics.get(rlv_position).setRoute(true);
            galleryAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
        }
        // Returns without a dialog. The walking and biking callbacks show one for the same start
        // and end.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().isEmpty()) {
                Log.d("route result", "结果数<0");
                return;
            }
            DrivingRouteLine routeLine = result.getRouteLines().get(0);
            // The driving time label is refreshed for every successful result, even when another
            // mode is drawn.
            tv_drive_time.setText(formatMinutes(routeLine.getDuration()));

            // Drawn only after goDrive has set isRoute to 3.
            if (isRoute == 3) {
                // 清空上一次的搜索并将路线添加到地图中
                if (null != routeOverlay) {
                    routeOverlay.removeFromMap();
                }
                DrivingRouteOverlay drivingRouteOverlay = new MyDrivingRouteOverlay(mBaiduMap);

                routeOverlay = drivingRouteOverlay;
                mBaiduMap.setOnMarkerClickListener(drivingRouteOverlay);
                resetRouteIndexStatus();


                drivingRouteOverlay.setData(result.getRouteLines().get(0));
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();

                walk.setBackground(null);
                tv_walk.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));
                tv_walk_time.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));

                bike.setBackground(null);
                tv_bike.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));
                tv_bike_time.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));

                drive.setBackgroundResource(R.drawable.gradient_cor_10);
                tv_drive.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                tv_drive_time.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
            }
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("检索地址有歧义，请重新设置。\n可通过getSuggestAddrInfo()接口获得建议查询信息");
            builder.setPositiveButton("确认", (dialog, which) -> {
                dialog.dismiss();
            });
            builder.create().show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            if (result.getRouteLines().isEmpty()) {
                Log.d("route result", "结果数<0");
                return;
            }

            BikingRouteLine routeLine = result.getRouteLines().get(0);
            // The biking time label is refreshed for every successful result, even when another
            // mode is drawn.
            tv_bike_time.setText(formatMinutes(routeLine.getDuration()));

            // Drawn only after goBike has set isRoute to 2.
            if (isRoute == 2) {
                // 清空上一次的搜索并将路线添加到地图中
                if (null != routeOverlay) {
                    routeOverlay.removeFromMap();
                }
                BikingRouteOverlay bikingRouteOverlay = new MyBikingRouteOverlay(mBaiduMap);
                routeOverlay = bikingRouteOverlay;
                mBaiduMap.setOnMarkerClickListener(bikingRouteOverlay);
                resetRouteIndexStatus();

                bikingRouteOverlay.setData(result.getRouteLines().get(0));
                bikingRouteOverlay.addToMap();
                bikingRouteOverlay.zoomToSpan();

                walk.setBackground(null);
                tv_walk.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));
                tv_walk_time.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));

                bike.setBackgroundResource(R.drawable.gradient_cor_10);
                tv_bike.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                tv_bike_time.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));

                drive.setBackground(null);
                tv_drive.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));
                tv_drive_time.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff6d6d6d));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Schedule animation on back press before returning to previous activity
        if (animator != null) {
            if (animator.isLeaving()) {
                // We are waiting for system back action, but user taps back again.
                // Let's call super method
                super.onBackPressed();
            } else {
                // Back action should be performed with animation
                animator.exit(true);
            }
        } else {
            // animator is null until initPic has run once, so back closes the activity normally.
            super.onBackPressed();
        }
    }

    /**
     * Created in initView and released in onDestroy. Every route search goes through this one
     * instance.
     */
    private RoutePlanSearch mSearch = null;

    /**
     * Formats seconds as hours, minutes and seconds, dropping leading zero units. 3725 gives hour
     * 1, mins 125 / 60 = 2 and seconds 5, so the result is 1小时2分钟5秒; 45 gives just 45秒.
     */
    public String formatMinutes(int durationSeconds) {
        int hour = durationSeconds / 3600;
        int mins = (durationSeconds % 3600) / 60;
        int seconds = (durationSeconds % 3600) % 60;
        StringBuilder minutesStr = new StringBuilder();
        if (hour > 0) {
            minutesStr.append(hour);
            minutesStr.append("小时");
        }
        // Minutes are written when they are non-zero or when hours were written, so 3605 becomes
        // 1小时0分钟5秒.
        if ((mins > 0) || (minutesStr.length() > 0)) {
            minutesStr.append(mins);
            minutesStr.append("分钟");
        }
        minutesStr.append(seconds);
        minutesStr.append("秒");
        return minutesStr.toString();
    }

    /**
     * Driving route overlay with the app's own start and end icons; the walking and biking
     * overlays below do the same.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }


        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_start_position);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_end_position);
        }
    }

    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }


        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_start_position);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_end_position);
        }
    }

    private class MyBikingRouteOverlay extends BikingRouteOverlay {
        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_start_position);
        }

        @Override
        public int getLineColor() {
            // Green at alpha 178 out of 255, about 70 percent opaque.
            return Color.argb(178, 0, 255, 0);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_end_position);
        }
    }

    /**
     * Details of the loaded spot from the last successful initData; null before that.
     */
    private PictureInfo.DataBean data;

    /**
     * Nearby spots from getCenterPointPics, empty until then and replaced whole on success. Both
     * galleries, the nearby markers and marker-tap matching index into this list.
     */
    private List<CenterPointPics.DataBean> centerPointPics = new ArrayList<>();

    /**
     * Camera center recorded by the map status listener when a camera change finishes.
     */
    private double centerLongitude = 0;
    private double centerLatitude = 0;
    private LatLng latLng;
    private PlanNode stNode;
    /**
     * index and id come only from the intent. pid also comes from the intent, but marker taps and
     * gallery selections rewrite it.
     */
    private int index = 0;
    private int id = -1;
    private String pid = "-1";

    /**
     * One instance serves both rvGallery and rlv_pic_gallery.
     */
    private GalleryAdapter galleryAdapter;

    /**
     * One card per entry of centerPointPics, shared by both galleries. Landscape and portrait
     * photos get different layouts, and each card can open the photo's detail page or start and
     * close a walking route.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Width greater than height picks the landscape layout: 1200×800 uses cell_gallery,
            // while 800×800 or 800×1200 uses cell_shu_gallery.
            if (centerPointPics.get(position).getWidth() > centerPointPics.get(position).getHeight()) {
                return R.layout.cell_gallery;
            } else {
                return R.layout.cell_shu_gallery;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching it, as RecyclerView requires.
            View v = LayoutInflater.from(PicLocationActivity.this).inflate(viewType, parent, false);
            if (viewType == R.layout.cell_gallery) {
                return new HengViewHolder(v);
            }
            return new ShuViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder myholder, int position) {

            if (myholder instanceof HengViewHolder) {

                HengViewHolder holder = (HengViewHolder) myholder;
                holder.tv_title.setText(centerPointPics.get(position).getPicName());
                GlideApp.with(PicLocationActivity.this)
                    .load(centerPointPics.get(position).getPicUrl())
                    .into(holder.gallery_img);
                holder.gallery_pai.setText(centerPointPics.get(position).getLikecount() + "人想拍");
                holder.gallery_distance.setText("距你" + centerPointPics.get(position).getDistance());
                // Tapping the picture opens UserPicDetailActivity keyed by this spot's id.
                holder.gallery_img.setOnClickListener(v -> {
                    startActivity(UserPicDetailActivity.class, "id", centerPointPics.get(position).getId() + "");
                });

                holder.itemView.setTag(position);
                holder.gallery_route.setVisibility(View.VISIBLE);
                // Starting a route flags this card and runs goWalk, which routes from the latest
                // fix to enNode, the spot of the last initData.
                holder.gallery_route.setOnClickListener(v -> {
                    centerPointPics.get(position).setRoute(true);
                    goWalk();
                    holder.gallery_route.setVisibility(View.GONE);
                    holder.gallery_route_close.setVisibility(View.VISIBLE);
                });
                // Closing clears the flag and removes the drawn route. A new biking overlay with
                // no route data then becomes routeOverlay and the marker-click listener, so the
                // nearby-marker listener stays replaced until setNearPics runs again.
                holder.gallery_route_close.setOnClickListener(v -> {
                    centerPointPics.get(position).setRoute(false);
                    if (null != routeOverlay) {
                        routeOverlay.removeFromMap();
                    }
                    BikingRouteOverlay bikingRouteOverlay = new MyBikingRouteOverlay(mBaiduMap);
                    routeOverlay = bikingRouteOverlay;
                    mBaiduMap.setOnMarkerClickListener(bikingRouteOverlay);
                    bikingRouteOverlay.addToMap();
                    bikingRouteOverlay.zoomToSpan();

                    holder.gallery_route.setVisibility(View.VISIBLE);
                    holder.gallery_route_close.setVisibility(View.GONE);
                    // isBackPic comes from the last walking result. After a walk of more than an
                    // hour, the camera returns to the spot at zoom 18 over 1 s.
                    if (isBackPic) {
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(latLng).zoom(18.0f);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 1000);
                    }

                });

                // The flag decides the final button state and overrides the VISIBLE set above, so
                // a recycled or rebound card matches its entry.
                if (centerPointPics.get(position).isRoute()) {
                    holder.gallery_route.setVisibility(View.GONE);
                    holder.gallery_route_close.setVisibility(View.VISIBLE);
                } else {
                    holder.gallery_route.setVisibility(View.VISIBLE);
                    holder.gallery_route_close.setVisibility(View.GONE);
                }


            } else if (myholder instanceof ShuViewHolder) {
                // Portrait cards bind the same way as landscape ones, including the route buttons.
                ShuViewHolder holder = (ShuViewHolder) myholder;
                holder.tv_title.setText(centerPointPics.get(position).getPicName());
                GlideApp.with(PicLocationActivity.this)
                    .load(centerPointPics.get(position).getPicUrl())
                    .into(holder.gallery_img);
                holder.gallery_pai.setText(centerPointPics.get(position).getLikecount() + "人想拍");
                holder.gallery_distance.setText("距你" + centerPointPics.get(position).getDistance());
                holder.gallery_img.setOnClickListener(v -> {
                    startActivity(UserPicDetailActivity.class, "id", centerPointPics.get(position).getId() + "");
                });

                holder.itemView.setTag(position);
                holder.gallery_route.setVisibility(View.VISIBLE);
                holder.gallery_route.setOnClickListener(v -> {
                    centerPointPics.get(position).setRoute(true);
                    goWalk();
                    holder.gallery_route.setVisibility(View.GONE);
                    holder.gallery_route_close.setVisibility(View.VISIBLE);
                });
                holder.gallery_route_close.setOnClickListener(v -> {
                    centerPointPics.get(position).setRoute(false);
                    if (null != routeOverlay) {
                        routeOverlay.removeFromMap();
                    }
                    BikingRouteOverlay bikingRouteOverlay = new MyBikingRouteOverlay(mBaiduMap);
                    routeOverlay = bikingRouteOverlay;
                    mBaiduMap.setOnMarkerClickListener(bikingRouteOverlay);

                    bikingRouteOverlay.addToMap();
                    bikingRouteOverlay.zoomToSpan();

                    holder.gallery_route.setVisibility(View.VISIBLE);
                    holder.gallery_route_close.setVisibility(View.GONE);
                    if (isBackPic) {
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(latLng).zoom(18.0f);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 1000);
                    }

                });

                if (centerPointPics.get(position).isRoute()) {
                    holder.gallery_route.setVisibility(View.GONE);
                    holder.gallery_route_close.setVisibility(View.VISIBLE);
                } else {
                    holder.gallery_route.setVisibility(View.VISIBLE);
                    holder.gallery_route_close.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // No footer here, unlike PicListAdapter; one card per nearby spot.
            return centerPointPics.size();
        }

        /**
         * Holds the landscape card's views. ShuViewHolder looks up the same ids in the portrait
         * layout.
         */
        class HengViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private RoundedImageView gallery_img;
            private TextView gallery_distance;
            private TextView gallery_pai;
            private TextView gallery_route;
            private TextView gallery_route_close;

            public HengViewHolder(View view) {
                super(view);
                tv_title = view.findViewById(R.id.tv_title);
                gallery_img = view.findViewById(R.id.gallery_img);
                gallery_distance = view.findViewById(R.id.gallery_distance);
                gallery_pai = view.findViewById(R.id.gallery_pai);
                gallery_route = view.findViewById(R.id.gallery_route);
                gallery_route_close = view.findViewById(R.id.gallery_route_close);
            }
        }

        class ShuViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private RoundedImageView gallery_img;
            private TextView gallery_distance;
            private TextView gallery_pai;
            private TextView gallery_route;
            private TextView gallery_route_close;

            public ShuViewHolder(View view) {
                super(view);
                tv_title = view.findViewById(R.id.tv_title);
                gallery_img = view.findViewById(R.id.gallery_img);
                gallery_distance = view.findViewById(R.id.gallery_distance);
                gallery_pai = view.findViewById(R.id.gallery_pai);
                gallery_route = view.findViewById(R.id.gallery_route);
                gallery_route_close = view.findViewById(R.id.gallery_route_close);
            }
        }
    }

}
