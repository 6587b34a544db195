/*
 * Shows a city's shooting spots on a Baidu map, with a horizontal gallery kept in step with the
 * map and a pull-to-refresh list of nearby spots. Two marker layers take turns by zoom: below
 * MAX_ZOOM it loads "lands" (CenterPointLands), and at or above it, it loads "pics"
 * (CenterPointPics), each fetched with OkGo around the current map centre. Map drags, marker taps
 * and gallery scrolls all write a selected id (landsID or picsID) and call showSelectLandLoc or
 * showSelectPicLoc, which redraws the highlighted marker and scrolls the galleries to match. The
 * list and the first lands load wait for a location fix from LocationFaceUtil, because both need
 * myLoc. A city-change event on EventBus reruns the same load path.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.CenterPointPics;
import vip.mae.entity.QueryLan;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.index.activity.ChooseCityActivity;
import vip.mae.ui.zhaojiwei.CityPointAdapter;
import vip.mae.ui.zhaojiwei.GalleryAdapter;
import vip.mae.ui.zhaojiwei.GalleryRecyclerView;
import vip.mae.ui.zhaojiwei.LandDetailActivity;
import vip.mae.ui.zhaojiwei.ScaleTransformer;
import vip.mae.utils.MapHelper;
import vip.mae.utils.MapPopup;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;
import vip.mae.utils.guideview.muticomponent.MutiComponentDiTu;
import vip.mae.utils.guideview.muticomponent.MutiComponentLieBiao;

/**
 * 找机位列表模式顶尖部分
 */

public class CityListMapFragment extends BaseFragment implements SensorEventListener {

    /**
     * Fills the fields directly, not through fragment arguments. An empty msg makes initViews fall
     * back to the user's saved city. An empty city_pic switches the header to the city-picker
     * layout, with no back arrow or cover image.
     */
    public static CityListMapFragment getInstance(String msg, String city_pic) {
        CityListMapFragment sf = new CityListMapFragment();
        sf.city = msg;
        sf.city_pic = city_pic;
        return sf;
    }

    /* 地图相关 */
    private MapView map;
    /**
     * Map controller taken from the MapView in initViews. initMap and every overlay method use it,
     * so initViews must run first.
     */
    private BaiduMap mBaiduMap;
    /**
     * Handles the periodic fixes from mLocationClient. They feed the blue "my location" dot and
     * the my_pos button, not the spot queries, which use myLoc.
     */
    public BDLocationListener myListener = new MyLocationListenner();
    public LocationClient mLocationClient = null;

    private RoundedImageView rivCity;
    private TextView tvCity;
    private ImageView ivBack;
    private SmartRefreshLayout srl_list;
    private TextView tv_null;
    private RecyclerView rlvPoint;
    private RecyclerView rlvPicGalleryLand;
    private RecyclerView rlvPicGalleryPoint;
    private GalleryRecyclerView rvGallery1, rvGallery2;


    /**
     * Root view from onCreateView. MyLocationListenner looks up my_pos through it on every fix.
     */
    private View view;
    private String city = "";// 当前城市
    private double centerLongitude;// 中心点经度
    private double centerLatitude;// 中心点维度
    /**
     * Last zoom seen when a map change finished. It is sent to the server truncated to int as
     * "grade", so 15.7 is sent as 15.
     */
    private float ZOOM_LEVEL = 12;// 设置地图zoom
    private float MIN_ZOOM = 12;// 显示景点标注
    /**
     * Zoom at which the map switches from lands to pics. For example, 15.9 keeps lands and 16.0
     * loads pics.
     */
    private float MAX_ZOOM = 16;// 显示图片景别 标注

    /**
     * Shared by both pics galleries, so both show the same pointData snapshot.
     */
    private GalleryAdapter pointAdapter;
    /**
     * Replaced whole by each successful lands response. LandAdapter reads this field at bind time,
     * so new adapters are made after each swap.
     */
    private List<CenterPointLands.DataBean> landsData = new ArrayList<>();// 景点
    private List<CenterPointPics.DataBean> pointData = new ArrayList<>();// 景别
    /**
     * Handles of the normal land markers, kept so the next reload or mode switch can remove
     * exactly these overlays.
     */
    private List<Overlay> landsLocList = new ArrayList<>();// 景点位置集合
    /**
     * Holds the highlighted land marker (land144), drawn on top of the normal marker at the same
     * spot. It is cleared before each reselect.
     */
    private List<Overlay> landsSelectList = new ArrayList<>();// 被选中景点位置集合
    /**
     * Handles of the normal pic markers, removed when switching back to lands or on reload.
     */
    private List<Overlay> picsLocList = new ArrayList<>();// 图片位置集合
    /**
     * Holds the highlighted pic marker (map_point_pic2), rebuilt by each showSelectPicLoc call.
     */
    private List<Overlay> picsSelectList = new ArrayList<>();// 被选中图片位置集合
    private GalleryLayoutManager layoutManager1, layoutManager2;
    /**
     * Decides which list the marker-click handler searches. It also decides, in
     * onMapStatusChangeFinish, whether a zoom change needs a new fetch or only a reselect.
     */
    private int overlayType = 0;// 0 景点 1 景别
    /**
     * Id, not index, of the highlighted land. It is matched against landsData ids, so a stale id
     * after a reload just leaves no land highlighted.
     */
    private int landsID = -1;// 景点id
    /**
     * Survives reloads, because initPointsData only picks the first pic when this is still -1.
     */
    private int picsID = -1;// 景别选中的ID
    private String city_pic = "";//当前城市的图片地址

    /**
     * Runs as rvGallery1 settles on a new item: it takes that land's id and highlights it with
     * mode 3, which is a plain id match with no nearest-to-centre search.
     */
    private final GalleryRecyclerView.OnItemChangeListener mOnItemChangeListener1 = (oldView, newView, position) -> {// item滚动监听器
        Log.d("TAG", "onItemSelected1: " + position);
        landsID = landsData.get(position).getId();
        showSelectLandLoc(3);
    };
    /**
     * Same as the lands listener, for rvGallery2 and pointData.
     */
    private final GalleryRecyclerView.OnItemChangeListener mOnItemChangeListener2 = (oldView, newView, position) -> {// item滚动监听器
        Log.d("TAG", "onItemSelected2: " + position);
        picsID = pointData.get(position).getId();
        showSelectPicLoc(3);
    };

    /* 指南针相关 */
    private SensorManager mSensorManager;
    /**
     * Previous azimuth reading, used in onSensorChanged to skip redraws for changes of 1 degree or
     * less.
     */
    private Double lastX = 0.0;
    /**
     * Last applied heading in whole degrees. It is reused by the location listener, so a new fix
     * keeps the current arrow direction.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Radius of the last fix. onSensorChanged rebuilds MyLocationData with it when only the
     * heading changes.
     */
    private float mCurrentAccracy;
    private MyLocationData locData;
    private LatLng myLoc;// 我的定位
    /**
     * Map centre of the last finished change that was handled. The nearest-spot searches measure
     * from it, and a change back to the same centre and zoom is ignored.
     */
    LatLng pre;// 上次地图中心点
    private static final String TAG = "找机位模块";
    private LinearLayout rlMap, rlList;

    // 引导提示
    Guide guide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: initViews binds the views and creates mBaiduMap, which initMap and
        // initPointList both use.
        view = inflater.inflate(R.layout.fragment_city_list_map, null);

        EventBus.getDefault().register(this);
        initViews();
        initMap();
        initPointList();// 注意需要此步骤
        return view;
    }

    /**
     * Shows the map-mode guide once. The flag is read with default "0", and any other stored value
     * suppresses the guide.
     */
    private void showGuild() {
        String SHOW_DITU = kv.decodeString("SHOW_DITU", "0");
        if (SHOW_DITU.equals("0")) {
            // Delays one second so rlMap is laid out before the guide measures it. The activity
            // check avoids showing it after the fragment has been detached.
            rlMap.postDelayed(() -> {
                if (getActivity() != null) {
                    showGuideViewDiTu();
                }
            }, 1000);
            // The flag is written at once, before the delayed guide runs, so leaving within that
            // second still marks the guide as shown.
            kv.encode("SHOW_DITU", "1");
        }
    }

    /**
     * 首次进入列表模式时展示引导
     */
    private void showListGuild() {
        String SHOW_LIEBIAO = kv.decodeString("SHOW_LieBiao", "0");
        if (SHOW_LIEBIAO.equals("0")) {
            rlList.postDelayed(() -> {
                if (getActivity() != null) {
                    showGuideViewList();
                }
            }, 200);
            kv.encode("SHOW_LieBiao", "1");
        }

    }

    //地图模式
    private void showGuideViewDiTu() {
        // The corner radius is 20 / 2 in integer math, times the density, rounded. At density 3.0
        // that is 10 * 3.0 + 0.5 = 30.5, cast to 30 px.
        GuideBuilder builder = new GuideBuilder();
        builder
                .setTargetView(rlMap)
                .setAlpha(150)
                .setHighTargetCorner(
                        (int) (20 / 2 * getActivity().getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(
                new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                        Log.d("TAG", "找机位 onShown: ");
                    }

                    @Override
                    public void onDismiss() {
                        Log.d("TAG", "找机位 onDismiss: ");
                    }
                });
        builder.addComponent(new MutiComponentDiTu(getActivity(), guide));
        guide = builder.createGuide();
        // Passes true to GuideBuilder's guide so it checks where the target sits in the window
        // before highlighting it.
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }


    /**
     * Same setup as the map guide, but it highlights rlList and uses the MutiComponentLieBiao
     * component. It is shown from showListGuild after a 200 ms delay.
     */
    private void showGuideViewList() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(rlList)
                .setAlpha(150)
                .setHighTargetCorner(
                        (int) (20 / 2 * getActivity().getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(
                new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                        Log.d("TAG", "找机位 onShown: ");
                    }

                    @Override
                    public void onDismiss() {
                        Log.d("TAG", "找机位 onDismiss: ");
                    }
                });
        builder.addComponent(new MutiComponentLieBiao(getActivity(), guide));
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(getActivity());
    }


    /**
     * Binds the views, picks the header layout from city_pic, starts location and configures the
     * map. It also creates both gallery pairs and the two mode toggles.
     */
    private void initViews() {
        // An empty city means the factory got no name, so the user's saved city is used. It also
        // becomes the list query's "message" parameter.
        if (Objects.equals(city, "")) {
            city = UserService.service(getActivity()).getCity();
        }

        tv_null = view.findViewById(R.id.tv_null);
        ivBack = view.findViewById(R.id.iv_back);
        srl_list = view.findViewById(R.id.srl_list);
        srl_list.setRefreshHeader(new ClassicsHeader(getActivity()));
        srl_list.setEnableLoadMore(false);

        srl_list.setOnRefreshListener(refreshLayout -> {// 注意先setRefreshHeader 再setOnRefreshListener
            initPointList();//刷新
        });
        rvGallery1 = view.findViewById(R.id.rvGallery1);
        rvGallery2 = view.findViewById(R.id.rvGallery2);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvGallery1.setLayoutManager(linearLayoutManager1);
        // The rvGallery pair are plain horizontal lists whose own change listener drives
        // selection. The rlvPicGallery pair below get their behaviour from GalleryLayoutManager
        // instead.
        rvGallery1.setOnItemChangeListener(mOnItemChangeListener1);
        rvGallery2.setLayoutManager(linearLayoutManager2);
        rvGallery2.setOnItemChangeListener(mOnItemChangeListener2);
        ImageView ivPos = view.findViewById(R.id.iv_pos);
        ImageView ivDown = view.findViewById(R.id.iv_down);

        ivBack.setOnClickListener(v -> {
            getActivity().finish();
        });
        rivCity = view.findViewById(R.id.riv_city);
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        tvCity = view.findViewById(R.id.tv_city);// 改城市接口

        // With no cover image the fragment acts as the tab's root: the city name opens the picker
        // and the back arrow is hidden. Otherwise it acts as a pushed screen with a cover image
        // and a back arrow.
        if (city_pic.equals("")) {// 默认情况 无回调的图片地址
            rivCity.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            ivPos.setVisibility(View.VISIBLE);
            ivDown.setVisibility(View.VISIBLE);//并且右上角箭头显示选择城市
            tvCity.setOnClickListener(v -> {// 选择城市
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("找机位城市选择"));
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                intent.putExtra("isRec", 1);
                // Opens the city picker with request code 101 and isRec set to 1.
                startActivityForResult(intent, 101);
            });
        } else {
            rivCity.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            ivPos.setVisibility(View.GONE);
            ivDown.setVisibility(View.GONE);
        }

        rlMap = view.findViewById(R.id.rl_map);
        // Called right after rlMap is bound, because the guide posts its delayed task on rlMap.
        showGuild();
        rlList = view.findViewById(R.id.rl_list);

        rlvPoint = view.findViewById(R.id.rlv_point);
        map = view.findViewById(R.id.map);
        mBaiduMap = map.getMap();// 获取百度地图对象

        rlvPoint.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Any exception during location or map setup is logged and skipped, so the gallery and
        // toggle setup below still runs.
        try {
            // 定位初始化
            mLocationClient = new LocationClient(getActivity().getApplicationContext());
            // A scan span of 1000 ms makes the client report about once a second to myListener.
            // onPause stops the client and onResume restarts it.
            mLocationClient.start();
            mLocationClient.registerLocationListener(myListener); // 注册监听函数
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));//绘制自己的位置
            mBaiduMap.setMyLocationEnabled(true);// 开启定位图层
            mBaiduMap.setIndoorEnable(true);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.overlook(0);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()), 200);
            //设置UI
            UiSettings mUiSettings = mBaiduMap.getUiSettings();
            mUiSettings.setAllGesturesEnabled(true);//设置是否允许所有手势
            mUiSettings.setCompassEnabled(true);//设置是否允许指南针手势
            mUiSettings.setRotateGesturesEnabled(false);//设置是否允许地图旋转
            mUiSettings.setOverlookingGesturesEnabled(false);//设置是否允许俯视手势
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
            option.setScanSpan(1000);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
            option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
            option.setOpenGps(true);// 可选，默认false,设置是否使用gps
            option.setLocationNotify(true);// 可选，默认false，设置是否当Gps有效时按照1S1次频率输出GPS结果
            option.setIsNeedLocationDescribe(false);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
            option.setIsNeedLocationPoiList(false);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
            option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
            option.setOpenGps(true); // 可选，默认false,设置是否使用gps
            option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
            option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
            // Options are applied after start(). "bd09ll" coordinates match the map's own system,
            // so fixes can be drawn without conversion.
            mLocationClient.setLocOption(option);
            mBaiduMap.setMyLocationEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "initViews: LocationClient");
        }

        // The land gallery is bound to rlv_pic_gallery_point and the pic gallery to
        // rlv_pic_gallery_pic. Both are hidden again in each data load.
        rlvPicGalleryLand = view.findViewById(R.id.rlv_pic_gallery_point);
        rlvPicGalleryPoint = view.findViewById(R.id.rlv_pic_gallery_pic);

        layoutManager1 = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        layoutManager1.attach(rlvPicGalleryLand);// 设置RecyclerView
        layoutManager1.setItemTransformer(new ScaleTransformer());// 设置切换角度
        // Reads landsData at the selected position, so selection events are expected only while
        // this list backs the adapter.
        layoutManager1.setOnItemSelectedListener((oldView, newView, position) -> {
            Log.d("TAG", "onItemSelected1: " + position);
            landsID = landsData.get(position).getId();
            showSelectLandLoc(3);
        });
        // Two separate LandAdapter instances read the same landsData field, so both lists always
        // show the same lands in the same order.
        rlvPicGalleryLand.setAdapter(new LandAdapter());// 设置适配器
        rvGallery1.setAdapter(new LandAdapter());
        layoutManager2 = new GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL);
        layoutManager2.attach(rlvPicGalleryPoint);// 设置RecyclerView
        layoutManager2.setItemTransformer(new ScaleTransformer());// 设置切换角度
        layoutManager2.setOnItemSelectedListener((oldView, newView, position) -> {// item滚动监听器
            Log.d("TAG", "onItemSelected2: " + position);
            picsID = pointData.get(position).getId();
            showSelectPicLoc(3);
        });

        /**
         * 埋点 切换列表模式
         */
        rlMap.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("找机位列表模式"));
            rlMap.setVisibility(View.GONE);
            rlList.setVisibility(View.VISIBLE);
            srl_list.setVisibility(View.GONE);
            showListGuild();
        });
        /**
         * 埋点 切换地图模式
         */
        rlList.setOnClickListener(v -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("找机位地图模式"));
            rlList.setVisibility(View.GONE);
            rlMap.setVisibility(View.VISIBLE);
            srl_list.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Wires the two map callbacks that drive selection: finished pans or zooms, and marker taps.
     */
    private void initMap() {
        BaiduMap.OnMapStatusChangeListener statusChangeListener = new BaiduMap.OnMapStatusChangeListener() {// 地图状态变化监听器
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The centre is saved before the early return, so the next fetch always uses the
                // latest centre even when this change is ignored.
                centerLongitude = mapStatus.target.longitude;// 获取中心点经度维度
                centerLatitude = mapStatus.target.latitude;
                double distance = DistanceUtil.getDistance(mapStatus.target, pre);
                Log.d("TAG", "longitude:" + centerLongitude + " latitude:" + centerLatitude + " zoom:" + ZOOM_LEVEL);
                Log.d("TAG", "onMapStatusChangeFinish: " + distance);
                // A change that ends on the same centre and zoom as the last handled one does
                // nothing, so no fetch is repeated.
                if (distance == 0 && ZOOM_LEVEL == mapStatus.zoom) {
                    return;
                }
                pre = mapStatus.target;
                ZOOM_LEVEL = mapStatus.zoom;
                // When the mode flips, the other layer is fetched with refresh 1, so the map does
                // not jump to the first result. When the mode stays, only the nearest spot to the
                // new centre is reselected (mode 2), with no request. For example, zooming from 15
                // to 16 fetches pics, and panning at 16 only reselects.
                if (ZOOM_LEVEL >= MAX_ZOOM) {// 景别模式
                    if (overlayType == 0) {
                        overlayType = 1;
                        initPointsData(1);// 初始化景别
                    } else {
                        showSelectPicLoc(2);
                    }

                } else {
                    if (overlayType == 1) {
                        overlayType = 0;
                        initLandsData(1);// 初始化景点
                    } else {
                        showSelectLandLoc(2);
                    }

                }
            }
        };
        mBaiduMap.setOnMapStatusChangeListener(statusChangeListener);// 设置地图事件监听器
        // Finds the tapped spot by comparing the marker's coordinates with each item's lat and lon
        // for exact equality. A highlighted marker sits at the same spot, so it matches the same
        // item.
        mBaiduMap.setOnMarkerClickListener(marker -> {
            if (overlayType == 0) {
                // If nothing matches, index 0 is kept. If several items share a spot, the last one
                // wins because the loop keeps overwriting.
                int targetIndex = 0;
                for (int i = 0; i < landsData.size(); i++) {
                    if (landsData.get(i).getLat() == marker.getPosition().latitude &&
                            landsData.get(i).getLon() == marker.getPosition().longitude) {
                        targetIndex = i;
                    }
                }
                landsID = landsData.get(targetIndex).getId();
                showSelectLandLoc(4);
            } else {
                int targetIndex = 0;
                for (int i = 0; i < pointData.size(); i++) {
                    if (pointData.get(i).getLat() == marker.getPosition().latitude &&
                            pointData.get(i).getLon() == marker.getPosition().longitude) {
                        targetIndex = i;
                    }
                }
                picsID = pointData.get(targetIndex).getId();
                showSelectPicLoc(4);
            }
            Log.d("TAG", "setPics: " + marker.getPosition().latitude + " " + marker.getPosition().longitude);
            // Returns false, so the tap is not marked as consumed by this handler.
            return false;
        });
    }

    /**
     * Refresh entry point, used on create, on pull-to-refresh and on a city-change event. It shows
     * the current cover and name, waits for a location fix, then loads the map lands and the
     * nearby list.
     */
    private void initPointList() {// 初始化景点列表
        GlideApp.with(requireActivity())
                .load(city_pic)
                .into(rivCity);
        tvCity.setText(city);// 更新城市 防止在修改城市后没修改成功
        // Everything that needs myLoc runs inside this callback, so neither the lands fetch nor
        // the list request starts before a fix arrives.
        new LocationFaceUtil(getActivity(), (location, locationClient) -> {// 先拿到我的定位
            myLoc = new LatLng(location.getLatitude(), location.getLongitude());// 我的定位经度维度
            // Mode 0 animates the map to the first returned land. That finished change then runs
            // onMapStatusChangeFinish like a user pan.
            initLandsData(0);// 默认是景点模式
            // Asks for the first 100 spots sorted by distance from the user in this city. There is
            // no paging beyond page 1 because load-more is disabled.
            OkGo.<String>post("https://api.example/app/firstPage/queryLanByDistance")
                    .params("message", city)
                    .params("lon", myLoc.longitude)
                    .params("lat", myLoc.latitude)
                    .params("page", 1)
                    .params("count", 100)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The refresh spinner is stopped on both success and error, so a
                            // failed request does not leave it running.
                            srl_list.finishRefresh();
                            QueryLan queryLan = new Gson().fromJson(response.body(), QueryLan.class);
                            // A nonzero code shows the server message and closes the hosting
                            // activity.
                            if (queryLan.getCode() == 0) {
                                // The server's cover overwrites city_pic, so later refreshes reuse
                                // it. Glide errors here are ignored, for example when the fragment
                                // is no longer attached.
                                city_pic = queryLan.getData().getCityCover();
                                try {
                                    GlideApp.with(requireActivity())
                                            .load(city_pic)
                                            .into(rivCity);//加载图片
                                } catch (Exception ignored) {

                                }

                                // An empty result shows tv_null and keeps whatever adapter was set
                                // before.
                                if (!queryLan.getData().getMessage().isEmpty()) {
                                    tv_null.setVisibility(View.GONE);
                                    rlvPoint.setAdapter(new CityPointAdapter(getActivity(), queryLan.getData().getMessage()));
                                } else {
                                    tv_null.setVisibility(View.VISIBLE);
                                }
                            } else {
                                showShort(queryLan.getMsg());
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            srl_list.finishRefresh();
                        }
                    });
        });
    }

    /*获取景点*/
    private void initLandsData(int refresh) {
        // Switches the UI to lands: it shows rvGallery1, hides the other galleries and removes all
        // pic markers. This happens even when the fetch below is skipped for lack of a fix.
        rlvPicGalleryLand.setVisibility(View.GONE);
        rlvPicGalleryPoint.setVisibility(View.GONE);
        rvGallery1.setVisibility(View.VISIBLE);
        rvGallery2.setVisibility(View.GONE);
        mBaiduMap.removeOverLays(picsLocList);
        picsLocList.clear();
        mBaiduMap.removeOverLays(picsSelectList);
        picsSelectList.clear();
        // Without a fix the UI is already in lands mode but no request is sent. initPointList
        // calls this again once a fix arrives.
        if (myLoc == null) {// 必须有了定位和地图
            return;
        }
        OkGo.<String>get("https://api.example/app/firstPage/getCenterPointLands")
                .params("city", city)
                .params("lon", myLoc.longitude)// 经度维度
                .params("lat", myLoc.latitude)// 经度维度
                .params("lat1", centerLatitude)// 经度维度
                .params("lon1", centerLongitude)// 经度维度
                .params("grade", (int) ZOOM_LEVEL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CenterPointLands centerPointLands = new Gson().fromJson(response.body(), CenterPointLands.class);// 转换数据
                        if (centerPointLands.getCode() == 0) {
                            // The list is swapped before the adapters are recreated, so item
                            // counts and binds read the new data.
                            landsData = centerPointLands.getData();
                            if (!centerPointLands.getData().isEmpty()) {// 尽量保证不报错
                                // The selection always resets to the first land returned for this
                                // centre, unlike pics, which keep their id.
                                landsID = centerPointLands.getData().get(0).getId();
                                MapStatus.Builder builder2 = new MapStatus.Builder();
                                // 地图中心点设为第一个景点
                                builder2.target(new LatLng(centerPointLands.getData().get(0).getLat(),
                                        centerPointLands.getData().get(0).getLon())).zoom(ZOOM_LEVEL);
                                // Only mode 0 moves the camera. A pan-triggered reload (mode 1)
                                // leaves the view where the user put it.
                                if (refresh == 0) {// 其他情况为界面拖动
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder2.build()), 200);
                                }

                            }
                            rlvPicGalleryLand.setAdapter(new LandAdapter());
                            rvGallery1.setAdapter(new LandAdapter());
                            // Mode passes through to selection: 0 and 1 both highlight landsID,
                            // which was just set to the first land.
                            showLandsLoc(refresh);
                        } else {
                            showShort(centerPointLands.getMsg());
                        }
                    }
                });

    }

    /**
     * Rebuilds all land markers from landsData, then highlights the selected one. The old handles
     * are removed first, so markers never pile up across reloads.
     */
    private void showLandsLoc(int refresh) {// 展示景点列表
        mBaiduMap.removeOverLays(landsLocList);// 移除所有景点
        landsLocList.clear();
        // One bitmap descriptor is shared by every marker in this pass.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.land108);
        for (int i = 0; i < landsData.size(); i++) {
            LatLng point = new LatLng(landsData.get(i).getLat(), landsData.get(i).getLon());// 景点经度维度
            // Collision joining with forced display and equal priority lets the map handle
            // overlapping markers while every marker stays shown.
            MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).isJoinCollision(true)
                    .isForceDisPlay(true).priority(1);// 设置不重叠
            Overlay marker = mBaiduMap.addOverlay(option);
            landsLocList.add(marker);
        }
        showSelectLandLoc(refresh);// 选中某个景点
    }

    /**
     * refresh 2 first picks the land nearest the last map centre. Every other value (0, 1, 3, 4)
     * just highlights the current landsID.
     */
    private void showSelectLandLoc(int refresh) {// 展示选中某个景点
        mBaiduMap.removeOverLays(landsSelectList);// 移除被选中景点
        landsSelectList.clear();
        if (refresh == 2) {// 根据地图中心点选中景点
            // Starts from 10,000,000 m, so any land closer than that can win. For centre distances
            // of 350, 120 and 800 m, the second land's id is chosen.
            double distance = 10000000;
            for (int i = 0; i < landsData.size(); i++) {
                LatLng landPoint = new LatLng(landsData.get(i).getLat(), landsData.get(i).getLon());// 该景点位置
                double distanceTemp = DistanceUtil.getDistance(pre, landPoint);// 景点间距离
                if (distanceTemp < distance) {
                    distance = distanceTemp;
                    landsID = landsData.get(i).getId();
                }
            }
        }
        // 根据景点id匹配id相同的景点
        for (int i = 0; i < landsData.size(); i++) {
            if (landsData.get(i).getId() == landsID) {// 这里可能出现空指针
                LatLng point = new LatLng(landsData.get(i).getLat(), landsData.get(i).getLon());
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.land144);
                MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).isJoinCollision(true)
                        .animateType(MarkerOptions.MarkerAnimateType.grow).isForceDisPlay(true).priority(1);// 设置不重叠
                Overlay marker = mBaiduMap.addOverlay(option);
                landsSelectList.add(marker);
                // One gallery scrolls smoothly and the other jumps. The jump moves rvGallery1
                // without a swipe.
                rlvPicGalleryLand.smoothScrollToPosition(i);// 滚动recycleview位置
                rvGallery1.scrollToPosition(i);
            }
        }
    }

    /*获取景别*/
    private void initPointsData(int refresh) {
        rlvPicGalleryLand.setVisibility(View.GONE);
        rlvPicGalleryPoint.setVisibility(View.GONE);
        rvGallery1.setVisibility(View.GONE);
        rvGallery2.setVisibility(View.VISIBLE);
        mBaiduMap.removeOverLays(landsLocList);// 移除所有景点
        landsLocList.clear();
        mBaiduMap.removeOverLays(landsSelectList);// 移除被选中景点
        landsSelectList.clear();
        if (myLoc == null) {// 必须有了定位和地图
            return;
        }
        // Here lon/lat carry the map centre and lon1/lat1 the user position, the reverse of the
        // lands request.
        OkGo.<String>get("https://api.example/app/firstPage/getCenterPointPics1")
                .params("lon", centerLongitude)// 经度维度
                .params("lat", centerLatitude)// 经度维度
                .params("lon1", myLoc.longitude)// 经度维度
                .params("lat1", myLoc.latitude)// 经度维度
                .params("grade", (int) ZOOM_LEVEL)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CenterPointPics pointPics = new Gson().fromJson(response.body(), CenterPointPics.class);// 转换数据
                        if (pointPics.getCode() == 0) {
                            pointData = pointPics.getData();
                            // An existing picsID is kept even if it is missing from the new data.
                            // In that case showSelectPicLoc highlights nothing unless mode 2 picks
                            // the nearest one.
                            if (picsID == -1 && !pointPics.getData().isEmpty()) {// 尽量保证不报错
                                picsID = pointPics.getData().get(0).getId();
                            }

                            // One adapter instance serves both pic galleries, built with mode 1
                            // over the new pointData.
                            pointAdapter = new GalleryAdapter(getActivity(), pointData, 1);
                            rlvPicGalleryPoint.setAdapter(pointAdapter);
                            rvGallery2.setAdapter(pointAdapter);
                            showPicsLoc(refresh);
                        } else {
                            showShort(pointPics.getMsg());
                        }
                    }
                });

    }

    /**
     * Rebuilds the pic markers from pointData with one shared bitmap, then highlights the selected
     * pic using the same mode.
     */
    private void showPicsLoc(int refresh) {// 展示景别标注
        mBaiduMap.removeOverLays(picsLocList);// 移除所有景别
        picsLocList.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_point_pic);
        for (int i = 0; i < pointData.size(); i++) {
            LatLng point = new LatLng(pointData.get(i).getLat(), pointData.get(i).getLon());// 景别经度维度
            MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).isJoinCollision(true)
                    .isForceDisPlay(true).priority(1);// 设置不重叠
            Overlay marker = mBaiduMap.addOverlay(option);
            picsLocList.add(marker);

        }

        showSelectPicLoc(refresh);// 选中某个景别
    }

    /**
     * Same rules as showSelectLandLoc: mode 2 picks the pic nearest pre within 10,000,000 m, and
     * every other mode matches picsID.
     */
    private void showSelectPicLoc(int refresh) {// 展示选中某个景别
        mBaiduMap.removeOverLays(picsSelectList);// 移除被选中景别
        picsSelectList.clear();
        if (refresh == 2) {// 根据地图中心点选中景别
            double distance = 10000000;
            for (int i = 0; i < pointData.size(); i++) {
                LatLng landPoint = new LatLng(pointData.get(i).getLat(), pointData.get(i).getLon());// 该景别位置
                double distanceTemp = DistanceUtil.getDistance(pre, landPoint);// 与中心点距离
                if (distanceTemp < distance) {
                    distance = distanceTemp;
                    picsID = pointData.get(i).getId();
                }
            }
        }
        // 根据id匹配id相同的景别
        for (int i = 0; i < pointData.size(); i++) {
            if (pointData.get(i).getId() == picsID) {// 这里可能出现空指针
                LatLng point = new LatLng(pointData.get(i).getLat(), pointData.get(i).getLon());
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_point_pic2);
                MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).isJoinCollision(true)
                        .animateType(MarkerOptions.MarkerAnimateType.grow).isForceDisPlay(true).priority(1);// 设置不重叠
                Overlay marker = mBaiduMap.addOverlay(option);
                picsSelectList.add(marker);
                rlvPicGalleryPoint.smoothScrollToPosition(i);// 滚动recycleview位置
                rvGallery2.scrollToPosition(i);
            }
        }
    }

    /**
     * Stops location updates and compass events while hidden, so neither one redraws a paused map.
     * MapView gets its required pause call.
     */
    @Override
    public void onPause() {
        if (mLocationClient.isStarted())
            mLocationClient.stop();
        map.onPause();
        super.onPause();
        mSensorManager.unregisterListener(this);
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("找机位模块");
    }

    /**
     * Restarts what onPause stopped and registers the orientation sensor at UI rate. It also logs
     * the page start and a user operation for this module.
     */
    @Override
    public void onResume() {
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        map.onResume();
        super.onResume();
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation("找机位模块");
        MobclickAgent.onPageStart("找机位模块");
    }

    /**
     * Stops location, turns off the location layer, then destroys the MapView. The field is
     * cleared last, after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        // 在onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        map.onDestroy();
        super.onDestroy();
        map = null;
    }

    /**
     * On every fix it pushes position, accuracy and the current compass heading to the location
     * layer. It also rebinds my_pos to recentre on that latest fix over 1000 ms.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            Log.d("TAG", "onReceiveLocation: ListMapFrag " + location.getLatitude() + "  " + location.getLongitude() + "  type: " + location.getLocType());
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            // Keeps the last heading from onSensorChanged, so a new fix does not reset the arrow
            // direction.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            view.findViewById(R.id.my_pos).setOnClickListener(v -> {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())), 1000);
            });
        }
    }

    /**
     * Binds land items for both land galleries, reading the outer landsData directly. It has no
     * data of its own, so it must be recreated when the list is replaced.
     */
    public class LandAdapter extends RecyclerView.Adapter<LandAdapter.ViewHolder> {// 数据适配器

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_point_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {// 初始化显示数据
            // The image is center-cropped with animations off, so recycled cells do not flash
            // while scrolling.
            GlideApp.with(requireActivity())
                    .load(landsData.get(position).getPicUrl())
                    .apply(RequestOptions.centerCropTransform().dontAnimate())
                    .into(holder.riv_img);
            holder.tv_name.setText(landsData.get(position).getName());
            // Counts are shown with fixed text suffixes. A null Integer would show as "null".
            holder.tv_count.setText(landsData.get(position).getPicCount() + "张示例图");
            holder.tv_want.setText(landsData.get(position).getLikecount() + "人想拍");
            holder.tv_address.setText(landsData.get(position).getIntroduce());
            holder.tv_distance.setText(landsData.get(position).getDistance());
            // The listeners capture the bind position, so they act on the item that was at that
            // index when the cell was bound.
            holder.iv_router.setOnClickListener(v -> {
                checkMap(landsData.get(position), holder.iv_router);
            });
            holder.itemView.setOnClickListener(v -> {// 其他条目点击事件
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("找机位feed流-景点"));
                Intent intent = new Intent(getActivity(), LandDetailActivity.class);
                // LandDetailActivity receives the id as a String extra under "pointId".
                intent.putExtra("pointId", landsData.get(position).getId() + "");
                getActivity().startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return landsData.size();
        }

        private MapPopup mapPopup;// 地图模块

        /**
         * Opens a popup of external map choices for one land. Each choice gets the same
         * coordinates and name, launches through MapHelper, then dismisses the popup.
         */
        public boolean checkMap(CenterPointLands.DataBean land, ImageView iv) {
            // The keys gd_lng, gd_lat and destination are what MapHelper reads. The land's stored
            // lat and lon go in as they are.
            Map<String, Object> params = new HashMap<>();
            params.put("gd_lng", land.getLon());
            params.put("gd_lat", land.getLat());
            params.put("destination", land.getName());
            // Each listener dismisses through the mapPopup field, which holds the latest popup
            // because it is assigned before any click can fire.
            mapPopup = MapPopup.create(getActivity())
                    .setOnBDClickListener(v -> {
                        MapHelper.invokeBaiDuMap(getActivity(), params);
                        mapPopup.dismiss();
                    })
                    .setOnGDClickListener(v -> {
                        MapHelper.invokeAuToNaveMap(getActivity(), params);
                        mapPopup.dismiss();
                    })
                    .setOnTXClickListener(v -> {
                        MapHelper.invokeQQMap(getActivity(), params);
                        mapPopup.dismiss();
                    })
                    .setOnCancelClickListener(v -> {
                        mapPopup.dismiss();
                    });
            // Anchored at the bottom of the window through the route icon. The three options are
            // then made visible after showing.
            mapPopup.showAtLocation(
                    iv, Gravity.BOTTOM, 0, 0);
            mapPopup.tv_bd.setVisibility(View.VISIBLE);
            mapPopup.ll_gd.setVisibility(View.VISIBLE);
            mapPopup.ll_tx.setVisibility(View.VISIBLE);
            // Always returns false. The click listener ignores the result.
            return false;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView riv_img;
            TextView tv_name, tv_count, tv_want, tv_address, tv_distance;
            ImageView iv_router;

            /**
             * Looks up all seven views once per holder, so onBindViewHolder only sets content.
             */
            public ViewHolder(View itemView) {// 从此确定id
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_count = itemView.findViewById(R.id.tv_count);
                tv_want = itemView.findViewById(R.id.tv_want);
                tv_address = itemView.findViewById(R.id.tv_address);
                iv_router = itemView.findViewById(R.id.iv_router);
                tv_distance = itemView.findViewById(R.id.tv_distance);
            }
        }
    }

    /**
     * TYPE_ORIENTATION's first value is the azimuth in degrees. The location layer is redrawn only
     * when it moves by more than 1 degree from the previous reading.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Compares against the previous reading, not the last applied heading. For 10.0 then 10.8,
        // there is no redraw, but lastX becomes 10.8.
        if (Math.abs(x - lastX) > 1.0) {
            //指南针箭头指向
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        // Updated on every event, including ones that did not redraw.
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Runs on the main thread, so it can touch views and start initPointList directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent e) {
        // On code 801 it rereads the saved city and repeats the full refresh. Other codes are
        // ignored.
        if (e.getCode() == 801) {// 城市切换
            city = UserService.service(getActivity()).getCity();
            Log.d("TAG", "onMessageEvent: 1111111111111111111111111");
            initPointList();
        }
    }

    /**
     * Gson target for the lands response: code 0 means success, msg is shown on failure, and data
     * holds the spots in server order.
     */
    public class CenterPointLands {

        private String msg;
        private Integer code;
        private List<DataBean> data;

        /**
         * Checks fields in order (msg, code, data) with null-safe equality. canEqual keeps the
         * result symmetric when a subclass narrows equality.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof CenterPointLands)) return false;
            final CenterPointLands other = (CenterPointLands) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$msg = this.getMsg();
            final Object other$msg = other.getMsg();
            if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
            final Object this$code = this.getCode();
            final Object other$code = other.getCode();
            if (this$code == null ? other$code != null : !this$code.equals(other$code))
                return false;
            final Object this$data = this.getData();
            final Object other$data = other.getData();
            return this$data == null ? other$data == null : this$data.equals(other$data);
        }

        /**
         * Subclasses that add state can override this, so instances of the base class never count
         * as equal to them.
         */
        protected boolean canEqual(Object other) {
            return other instanceof CenterPointLands;
        }

        /**
         * Each field folds in as result * 59 + hash, with 43 for null. With all fields null:
         * (1*59+43) = 102, then 102*59+43 = 6061, then 6061*59+43 = 357642.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $msg = this.getMsg();
            result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
            final Object $code = this.getCode();
            result = result * PRIME + ($code == null ? 43 : $code.hashCode());
            final Object $data = this.getData();
            result = result * PRIME + ($data == null ? 43 : $data.hashCode());
            return result;
        }

        public String getMsg() {
            return this.msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Integer getCode() {
            return this.code;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public List<DataBean> getData() {
            return this.data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "CityListMapFragment.CenterPointLands(msg=" + this.getMsg() + ", code=" + this.getCode() + ", data=" + this.getData() + ")";
        }


        /**
         * One spot: display fields for the gallery cell, a boxed lat and lon used for markers and
         * tap matching, and the id used for selection and the detail screen.
         */
        public class DataBean {

            /**
             * Nullable wrappers, so missing JSON fields stay null. Unboxing lat, lon or id in the
             * map code then throws.
             */
            private String picUrl;
            private Integer picCount;
            private String distance;
            private String introduce;
            private String name;
            private Double lon;
            private Integer id;
            private Integer likecount;
            private Double lat;

            /**
             * Compares all nine fields in declaration order with null-safe equality, and returns
             * at the first difference.
             */
            @Override
            public boolean equals(Object o) {
                if (o == this) return true;
                if (!(o instanceof DataBean)) return false;
                final DataBean other = (DataBean) o;
                if (!other.canEqual((Object) this)) return false;
                final Object this$picUrl = this.getPicUrl();
                final Object other$picUrl = other.getPicUrl();
                if (this$picUrl == null ? other$picUrl != null : !this$picUrl.equals(other$picUrl))
                    return false;
                final Object this$picCount = this.getPicCount();
                final Object other$picCount = other.getPicCount();
                if (this$picCount == null ? other$picCount != null : !this$picCount.equals(other$picCount))
                    return false;
                final Object this$distance = this.getDistance();
                final Object other$distance = other.getDistance();
                if (this$distance == null ? other$distance != null : !this$distance.equals(other$distance))
                    return false;
                final Object this$introduce = this.getIntroduce();
                final Object other$introduce = other.getIntroduce();
                if (this$introduce == null ? other$introduce != null : !this$introduce.equals(other$introduce))
                    return false;
                final Object this$name = this.getName();
                final Object other$name = other.getName();
                if (this$name == null ? other$name != null : !this$name.equals(other$name))
                    return false;
                final Object this$lon = this.getLon();
                final Object other$lon = other.getLon();
                if (this$lon == null ? other$lon != null : !this$lon.equals(other$lon))
                    return false;
                final Object this$id = this.getId();
                final Object other$id = other.getId();
                if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
                final Object this$likecount = this.getLikecount();
                final Object other$likecount = other.getLikecount();
                if (this$likecount == null ? other$likecount != null : !this$likecount.equals(other$likecount))
                    return false;
                final Object this$lat = this.getLat();
                final Object other$lat = other.getLat();
                return this$lat == null ? other$lat == null : this$lat.equals(other$lat);
            }

            protected boolean canEqual(Object other) {
                return other instanceof DataBean;
            }

            /**
             * Same 59/43 fold over the nine fields in declaration order, so equal beans hash the
             * same.
             */
            @Override
            public int hashCode() {
                final int PRIME = 59;
                int result = 1;
                final Object $picUrl = this.getPicUrl();
                result = result * PRIME + ($picUrl == null ? 43 : $picUrl.hashCode());
                final Object $picCount = this.getPicCount();
                result = result * PRIME + ($picCount == null ? 43 : $picCount.hashCode());
                final Object $distance = this.getDistance();
                result = result * PRIME + ($distance == null ? 43 : $distance.hashCode());
                final Object $introduce = this.getIntroduce();
                result = result * PRIME + ($introduce == null ? 43 : $introduce.hashCode());
                final Object $name = this.getName();
                result = result * PRIME + ($name == null ? 43 : $name.hashCode());
                final Object $lon = this.getLon();
                result = result * PRIME + ($lon == null ? 43 : $lon.hashCode());
                final Object $id = this.getId();
                result = result * PRIME + ($id == null ? 43 : $id.hashCode());
                final Object $likecount = this.getLikecount();
                result = result * PRIME + ($likecount == null ? 43 : $likecount.hashCode());
                final Object $lat = this.getLat();
                result = result * PRIME + ($lat == null ? 43 : $lat.hashCode());
                return result;
            }

            public String getPicUrl() {
                return this.picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public Integer getPicCount() {
                return this.picCount;
            }

            public void setPicCount(Integer picCount) {
                this.picCount = picCount;
            }

            public String getDistance() {
                return this.distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getIntroduce() {
                return this.introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getName() {
                return this.name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Double getLon() {
                return this.lon;
            }

            public void setLon(Double lon) {
                this.lon = lon;
            }

            public Integer getId() {
                return this.id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getLikecount() {
                return this.likecount;
            }

            public void setLikecount(Integer likecount) {
                this.likecount = likecount;
            }

            public Double getLat() {
                return this.lat;
            }

            public void setLat(Double lat) {
                this.lat = lat;
            }

            @Override
            public String toString() {
                return "CityListMapFragment.CenterPointLands.DataBean(picUrl=" + this.getPicUrl() + ", picCount=" + this.getPicCount() + ", distance=" + this.getDistance() + ", introduce=" + this.getIntroduce() + ", name=" + this.getName() + ", lon=" + this.getLon() + ", id=" + this.getId() + ", likecount=" + this.getLikecount() + ", lat=" + this.getLat() + ")";
            }
        }
    }
}
