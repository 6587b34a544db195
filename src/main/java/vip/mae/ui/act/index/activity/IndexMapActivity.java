/*
 * Shows the user's city on a map with clustered photo-spot markers, a hidden sliding panel that
 * lists spots by distance, and a row of label filters above that list. A location client fires
 * every second and keeps the current position fields up to date; the orientation sensor keeps the
 * heading field up to date. The first fix centers the map, loads the list and fetches every spot
 * in the city, which setMapPoint turns into clustered markers. Tapping a list row fetches the spot
 * set for that picture id and rebuilds the markers with that spot highlighted. Tapping a label
 * changes tagId and reloads only the list.
 */
package vip.mae.ui.act.index.activity;

import android.graphics.Typeface;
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.AllLandLables;
import vip.mae.entity.AllPicByLandId;
import vip.mae.entity.LandByLablesAndCity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.index.util.DistanceUtil;
import vip.mae.ui.act.map.clusterutil.clustering.ClusterItem;
import vip.mae.ui.act.map.clusterutil.clustering.ClusterManager;

/**
 * Acts as the sensor listener that turns compass readings into the heading of the own-location
 * arrow, and as the map-loaded callback that zooms to level 18.
 */
public class IndexMapActivity extends BaseActivity implements SensorEventListener, BaiduMap.OnMapLoadedCallback {
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private static final String TAG = "首页地图=====";

    private LocationClient mLocClient;
    /**
     * Created with the activity so it already exists when initLoc registers it with the location
     * client.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Label id sent with every list request; ALL_TAG (0) means no label filter and is the only
     * case in which the header count text is rewritten.
     */
    private int tagId = ALL_TAG;
    private TextView point_count;

    /**
     * Heading from the previous sensor event, compared with each new reading so that changes of
     * one degree or less are skipped.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    /**
     * These stay 0.0 until the first fix arrives, so the my-position button centers on 0,0 before
     * then.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    private MyLocationData locData;
    private SensorManager mSensorManager;
    private boolean isFirstLoc = true; // 是否首次定位
    private RecyclerView rlv;
    private ImageView my_pos;
    /**
     * Used only for the first fix; focusing a spot and onMapLoaded use level 18 instead.
     */
    private static final float ZOOM_LEVEL = 14f;
    private RecyclerView rlv_tag;
    private CityTagAdapter tagAdapter;
    private static final int ALL_TAG = 0;
    private ClusterManager<MyItem> mClusterManager;//点聚合处理类
    /**
     * Reused for each marker set; addMarkers clears it before refilling, so spots from an earlier
     * set do not carry over.
     */
    private List<MyItem> items = new ArrayList();
    /**
     * Latest fix, set either by the LocationFaceUtil callback or by MyLocationListenner;
     * getListData and setMapPoint with picId 0 read it.
     */
    private BDLocation location;
    /**
     * Spot whose id matched the last picId passed to setMapPoint; it keeps its previous value when
     * no entry matches, and MyItem compares against its picUrl to pick a marker icon.
     */
    private AllPicByLandId.DataBean dataBean;
    private View sliderView;
    private SlideUp slideUp;
    private LinearLayout ll_hide;
    private LinearLayout ll_bottom;

    /**
     * Posts the user's city and, on code 0 with at least one spot, draws them all with picId 0, so
     * the camera returns to the current fix. An empty list draws nothing, and a nonzero code shows
     * the server message and closes the screen.
     */
    private void initMapPointData() {
        PostRequest request = OkGo.post("https://api.example/MaYiAPP1.2/firstPage/getCityAllLand")
                .params("cityName", UserService.service(getBaseContext()).getCity());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AllPicByLandId landData = new Gson().fromJson(response.body(), AllPicByLandId.class);
                int code = landData.getCode();
                if (code == 0) {
                    if (landData.getData().size() > 0) {
                        setMapPoint(landData, 0);
                    }
                } else {
                    showShort(landData.getMsg());
                    finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_map);
        initView();
        initLayout();
    }

    private void initView() {
        sliderView = findViewById(R.id.slideView);
        ll_hide = (LinearLayout) findViewById(R.id.ll_hide);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // The empty listener consumes taps on the panel.
        sliderView.setOnClickListener(v -> {
            //拦截点击，不向下层传递
        });
        // slideUp is only assigned a few lines below, but the lambda reads the field when tapped,
        // so it is set by then.
        ll_bottom.setOnClickListener(v->{
            slideUp.show();
        });
        // The panel starts hidden at the bottom, and drags on rootView can pull it up; both event
        // callbacks are left empty.
        slideUp = new SlideUpBuilder(sliderView)
                .withListeners(
                        new SlideUp.Listener.Events() {
                            @Override public void onSlide(float percent) {
                            }

                            @Override public void onVisibilityChanged(int visibility) {
                            }
                        }
                )
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)//一开始是隐藏
                .withSlideFromOtherView(findViewById(R.id.rootView))
                .build();
        // Turns off the swipe-back gesture for this page, so that horizontal drags stay with the
        // map.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        my_pos = (ImageView) findViewById(R.id.my_pos);
        // Recenters on the last stored fix over one second without changing zoom.
        my_pos.setOnClickListener(v -> {
            LatLng ll = new LatLng(mCurrentLat, mCurrentLon);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);

            mBaiduMap.animateMapStatus(u, 1000);
        });

        point_count = (TextView) findViewById(R.id.point_count);
        rlv_tag = (RecyclerView) findViewById(R.id.rlv_tag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_tag.setLayoutManager(linearLayoutManager);
        // Requests the city's labels; on code 0 the tag adapter, which prepends an all entry, is
        // wrapped in a 10 ms fade-in and the row is shown, otherwise the row is hidden.
        PostRequest tagPost = OkGo.post("https://api.example/MaYiAPP1.2/firstPage/getAllLandLables")
                .params("cityName", service.getCity());
        tagPost.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AllLandLables landLables = new Gson().fromJson(response.body(), AllLandLables.class);
                if (landLables.getCode() == 0) {
                    tagAdapter = new CityTagAdapter(landLables.getData());
                    AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(tagAdapter);
                    adapter.setDuration(10);
                    rlv_tag.setAdapter(adapter);
                    rlv_tag.setVisibility(View.VISIBLE);
                } else {
                    rlv_tag.setVisibility(View.GONE);
                }
            }
        });

        mMapView = (MapView) findViewById(R.id.main_map);

        mBaiduMap = mMapView.getMap();
        // Must follow getMap, because initLoc configures mBaiduMap and the listener it registers
        // writes to it.
        initLoc();

    }

    /**
     * Called when a list row is tapped: fetches the spot set for that picture id and passes it to
     * setMapPoint with the same id so that spot is focused. An error code shows the message and
     * closes the screen.
     */
    private void initMapData(int picId) {
        PostRequest postRequest = OkGo.post("https://api.example/MaYiAPP1.2/firstPage/getAllPicByLandId")
                .params("picId", picId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AllPicByLandId landData = new Gson().fromJson(response.body(), AllPicByLandId.class);
                int code = landData.getCode();
                if (code == 0) {
                    setMapPoint(landData, picId);
                } else {
                    showShort(landData.getMsg());
                    finish();
                }
            }
        });
    }

    /**
     * Scans for the entry whose id equals picId. On a match it stores it in dataBean, jumps to
     * zoom 18 at once, and one second later glides to the spot over one second. It then rebuilds
     * clustering from scratch and finally moves the camera once more.
     */
    private void setMapPoint(AllPicByLandId landData, int picId) {
        List<AllPicByLandId.DataBean> data = landData.getData();
        for (int i = 0; i < landData.getData().size(); i++) {
            if (picId == landData.getData().get(i).getId()) {
                dataBean = landData.getData().get(i);
                Log.d(TAG, "onSuccess: " + dataBean.getPicName());
                LatLng point = new LatLng(dataBean.getLat(), dataBean.getLon());
                new Handler().postDelayed(() -> {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
                    mBaiduMap.animateMapStatus(u, 1000);
                }, 1000);
                Log.d(TAG, "zoom onMapLoaded: onMapLoaded " + 18);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
            }
        }
        // A fresh cluster manager and a cleared map for each data set keep earlier markers and
        // cluster listeners from lingering.
        mClusterManager = null;
        mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
        mBaiduMap.clear();
        addMarkers(data);

        // Registered both for map status changes, so it can regroup markers on pan and zoom, and
        // for marker taps, so taps reach the cluster and item listeners set below.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
//设置marker点击时的响应
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
//设置点聚合点的点击事件
        mClusterManager.setOnClusterClickListener(cluster -> {
            showShort("有" + cluster.getSize() + "个景点");
            return false;
        });
//设置每个点的点击事件
        mClusterManager.setOnClusterItemClickListener(item -> {
            View alert_view = LayoutInflater.from(this).inflate(R.layout.alert_map_pic, null, false);
            AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.custom_dialog)
                    .setView(alert_view)
                    .setCancelable(true)
                    .show();
            ImageView iv_pic = alert_view.findViewById(R.id.iv_map_pic);
            ImageView iv_close = alert_view.findViewById(R.id.iv_map_close);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.first_img);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .setDefaultRequestOptions(options)
                    .load(item.url)
                    .into(iv_pic);
            iv_close.setOnClickListener(v -> {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            });
            return false;
        });
        // Shifts longitude by 0.00001 so the camera move always changes the map status, which the
        // cluster manager registered above is listening for. The move targets the focused spot, or
        // the current fix when picId is 0, and lasts 100 ms.
        if (picId != 0) {
            LatLng latLng = new LatLng(dataBean.getLat(), dataBean.getLon() + 0.00001);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mapStatusUpdate, 100);
        } else {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude() + 0.00001);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(mapStatusUpdate, 100);
        }
    }

    private void initLoc() {
        // 定位初始化
        try {
            // Any exception from the constructor is rethrown unchecked, so screen creation fails
            // instead of continuing with no client.
            mLocClient = new LocationClient(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mLocClient.registerLocationListener(myListener);

        mLocClient.start();
        // NORMAL mode keeps the map still when the position changes; true shows the heading on the
        // own-location icon, and null keeps the default icon.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层

        mBaiduMap.setIndoorEnable(true);//开启室内图

        // 俯仰角设为0
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setAllGesturesEnabled(true);
        mUiSettings.setCompassEnabled(true);   //指南针
        // Must come after setAllGesturesEnabled(true), which enables rotation too; this later call
        // turns rotation back off.
        mUiSettings.setRotateGesturesEnabled(false);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setScanSpan(1000);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//过滤GPS仿真结果
        mLocClient.setLocOption(option);
    }

    /**
     * Wires the back button to close the screen and gives the spot list a vertical layout before
     * the first list load.
     */
    private void initLayout() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        rlv = (RecyclerView) findViewById(R.id.list);
        rlv.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        initListData();
    }

    /**
     * Called at startup, after the first fix and on every label change. The one-off
     * LocationFaceUtil lookup is used only while no fix is stored.
     */
    private void initListData() {
        // 没有位置时先定位，定位后再请求列表
        if (location == null) {
            new LocationFaceUtil(getApplicationContext(), (loc, locationClient) -> {
                location = loc;
                getListData();
            });
        } else {
            getListData();
        }
    }

    /**
     * Requires location to be set. Sends city, label id, position and a sort type, and on code 0
     * replaces the list adapter with a new one. For example, with tagId 0 and 12 results the
     * header reads the city name followed by 12 spots; other labels leave the header as it was.
     */
    private void getListData() {
        PostRequest listRequest = OkGo.post("https://api.example/MaYiAPP1.2/firstPage/queryLandByLablesAndCity")
                .params("cityName", service.getCity())
                .params("lablesId", tagId)
                .params("lon", location.getLongitude())
                .params("lat", location.getLatitude())
                .params("type", "距离");
        listRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LandByLablesAndCity landByLablesAndCity = new Gson().fromJson(response.body(), LandByLablesAndCity.class);
                int code = landByLablesAndCity.getCode();
                if (code == 0) {
                    if (tagId == ALL_TAG) {
                        point_count.setText(landByLablesAndCity.getCity() + "有" + landByLablesAndCity.getData().size() + "个热门拍照景点");
                    }
                    CityRankAdapter cityRankAdapter = new CityRankAdapter(landByLablesAndCity.getData());
                    rlv.setAdapter(cityRankAdapter);
                } else {
                    showShort(landByLablesAndCity.getMsg());
                }
            }
        });
    }

    /**
     * Builds one MyItem per spot from its position and picture URL; an empty list leaves the
     * cluster manager with no items.
     */
    private void addMarkers(List<AllPicByLandId.DataBean> data) {
        //清除所有信息
        items.clear();
        mClusterManager.clearItems();

        for (int i = 0; i < data.size(); i++) {
            LatLng latLng = new LatLng(data.get(i).getLat(), data.get(i).getLon());
            MyItem clusterItem = new MyItem(latLng, data.get(i).getPicUrl());
            items.add(clusterItem);
        }

        mClusterManager.addItems(items);
    }

    /**
     * Uses values[DATA_X] as the heading. Because lastX is updated on every event, only jumps of
     * more than one degree between two consecutive events update the map: 10.0 then 11.5 updates,
     * but 10.0, 10.8, 11.6 never does, since each step is 0.8.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection)
                    .latitude(mCurrentLat)
                    .longitude(mCurrentLon)
                    .build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Receives a fix every second and stores position and accuracy in the fields the sensor
     * callback also reads. Only the first non-null fix, guarded by isFirstLoc, centers the map at
     * ZOOM_LEVEL and starts the list and city-spot loads.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // Qualified because the parameter shadows the activity field of the same name.
            IndexMapActivity.this.location = location;
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(ZOOM_LEVEL);
                Log.d(TAG, "zoom onReceiveLocation: isFirstLoc " + ZOOM_LEVEL);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // location was just set, so initListData goes straight to getListData without a
                // second lookup.
                initListData();
                initMapPointData();
            }
        }
    }

    /**
     * Cluster item holding a spot's position and picture URL; the URL feeds both the dialog image
     * and the icon choice.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private String url;

        MyItem(LatLng latLng, String url) {
            mPosition = latLng;
            this.url = url;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        /**
         * Before any spot is focused every marker gets map_point. Afterwards only markers whose
         * URL equals the focused spot's picUrl get map_point, and the rest get map_near_point.
         */
        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            if (dataBean == null) {
                return BitmapDescriptorFactory.fromResource(R.drawable.map_point);
            }
            if (dataBean.getPicUrl().equals(url)) {
                return BitmapDescriptorFactory.fromResource(R.drawable.map_point);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.map_near_point);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
        // The orientation sensor is registered on each resume at UI rate and unregistered in
        // onStop.
        mSensorManager.registerListener(IndexMapActivity.this, mSensorManager.
                getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        // Drops the reference once the map view has been destroyed.
        mMapView = null;
    }

    /**
     * Binds the distance-sorted spot list; tapping a row focuses that spot on the map through
     * initMapData.
     */
    private class CityRankAdapter extends RecyclerView.Adapter<CityRankAdapter.ViewHolder> {
        List<LandByLablesAndCity.DataBean> data;

        public CityRankAdapter(List<LandByLablesAndCity.DataBean> data) {
            this.data = data;
        }

        @Override
        public CityRankAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(IndexMapActivity.this).inflate(R.layout.cell_city_rank_map, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.bind(i);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_cover;
            private TextView tv_name;
            private TextView tv_num;
            private TextView tv_distance;
            private TextView tv_already;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_cover = (RoundedImageView) itemView.findViewById(R.id.riv_cover);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
                tv_already = (TextView) itemView.findViewById(R.id.tv_already);
            }

            public void bind(int position) {
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.first_img);
                options.placeholder(R.drawable.first_img);
                Glide.with(IndexMapActivity.this)
                        .setDefaultRequestOptions(options)
                        .load(data.get(position).getPicUrl())
                        .into(riv_cover);
                tv_name.setText(data.get(position).getName());
                tv_num.setText(data.get(position).getSumPic() + "张必拍美照");
                tv_already.setText(data.get(position).getClickCount() + "人拍过");
                tv_distance.setText(DistanceUtil.formatDistance(data.get(position).getDistance()));
                // A typeface is created from assets on every bind.
                tv_distance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DINPro-Medium.ttf"));
                // The listener captures the position at bind time and sends that row's picId.
                itemView.setOnClickListener(v -> {
                    initMapData(data.get(position).getPicId());
                });
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onMapLoaded() {
        // Zooms to level 18 and leaves the current center unchanged.
        MapStatus status = new MapStatus.Builder().zoom(18).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /**
     * Binds the label row and applies the selection to the list request.
     */
    private class CityTagAdapter extends RecyclerView.Adapter<CityTagAdapter.ViewHolder> {
        List<AllLandLables.DataBean> data;

        public CityTagAdapter(List<AllLandLables.DataBean> data) {
            // Inserts the all entry at index 0 of the list passed in, with id ALL_TAG and marked
            // selected, so it is highlighted at first.
            data.add(0, new AllLandLables.DataBean("全部", ALL_TAG, true));
            this.data = data;
        }

        @Override
        public CityTagAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(IndexMapActivity.this).inflate(R.layout.cell_city_tag, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.tv_city_tag.setText(data.get(i).getType_name());
            if (data.get(i).isSelect()) {
                viewHolder.tv_city_tag.setBackgroundResource(R.drawable.tv_tag_bg_f);
                viewHolder.tv_city_tag.setTextColor(ContextCompat.getColor(IndexMapActivity.this, R.color.burro_primary_ext));
            } else {
                viewHolder.tv_city_tag.setBackgroundResource(R.drawable.tv_tag_bg);
                viewHolder.tv_city_tag.setTextColor(ContextCompat.getColor(IndexMapActivity.this, R.color.color3));
            }
            viewHolder.tv_city_tag.setOnClickListener(v -> {
                // Tapping the selected label does nothing. Otherwise every flag is cleared and
                // this one set, so exactly one stays selected, and all rows are redrawn. tagId is
                // then updated before the list is reloaded.
                if (!data.get(i).isSelect()) {
                    for (int j = 0; j < data.size(); j++) {
                        data.get(j).setSelect(false);
                    }
                    data.get(i).setSelect(true);
                    notifyDataSetChanged();
                    tagId = data.get(i).getId();
                    initListData();
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_city_tag;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_city_tag = (TextView) itemView.findViewById(R.id.tv_city_tag);
            }
        }
    }
}
