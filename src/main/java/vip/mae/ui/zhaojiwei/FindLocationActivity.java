/*
 * Drives a map screen for browsing and adding photo points: it draws per-type markers from a
 * server, switches to clustered point markers once the camera settles past zoom 10 in a city, and
 * opens a bottom sheet with a point's images, while a list mode shows nearby points. Camera moves,
 * search text, type radio changes, cluster taps and EventBus codes all feed changeStatus, which
 * picks between getPointByType and getPointByCity and then reloads the nearby list. The fields
 * city, longitude, latitude, type, pointId and ZOOM_LEVEL carry the current query between these
 * calls, and GeoFlag, set just before each reverse-geocode request, decides how its reply is
 * handled. onCreate must assign mBaiduMap and run mapSetting before any map callback, onResume or
 * onDestroy relies on them.
 */
package vip.mae.ui.zhaojiwei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.TitleOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.map.clusterutil.clustering.ClusterItem;
import vip.mae.ui.act.map.clusterutil.clustering.ClusterManager;
import vip.mae.ui.zhaojiwei.entity.NearPointList;
import vip.mae.ui.zhaojiwei.entity.PointByCity;
import vip.mae.ui.zhaojiwei.entity.PointByType;
import vip.mae.ui.zhaojiwei.entity.PointDistance;
import vip.mae.ui.zhaojiwei.entity.PointInfo;
import vip.mae.ui.zhaojiwei.entity.SearchCity;
import vip.mae.ui.zhaojiwei.entity.Transformer;
import vip.mae.ui.zhaojiwei.fragment.PicAdapter;
import vip.mae.ui.zhaojiwei.fragment.SearchCityAdapter;
import vip.mae.ui.zhaojiwei.fragment.SearchPoiAdapter;
import vip.mae.utils.MapHelper;
import vip.mae.utils.MapPopup;
import vip.mae.utils.scrolllayout.ScrollLayout;

/**
 * Implements SensorEventListener so orientation readings can turn the my-location arrow;
 * registration happens in onResume and removal in onPause.
 */
public class FindLocationActivity extends BaseActivity implements SensorEventListener {
    private RecyclerView rlv_point;
    private TextView tv_publish, tv_title, tv_map, tv_list;
    private RelativeLayout rl_map, rl_list;
    private RadioGroup rg_type;
    private ImageView iv_arrow, iv_back, iv_delete, iv_map, iv_list, my_pos, iv_center;
    /**
     * 0 only when the launching intent's "page" extra equals the exact string checked in onCreate;
     * any other value, or no extra, gives 1.
     */
    private int page;
    private RecyclerView rlv;
    private MapView map;
    private LinearLayout ll_map;
    private LinearLayout ll_search_result;
    private LinearLayout ll_search, ll_evaluation;
    private RecyclerView rlv_search_poi, rlv_search_city;

    private EditText et_search;
    private SuggestionSearch mSuggestionSearch;
    private ScrollLayout mScrollLayout;
    private LinearLayout text_foot;
    /**
     * Per-type markers from the last getPointByType reply, drawn by setCityData.
     */
    private List<PointByType.DataBean> data;
    List<PointByCity.DataBean> city_data;
    /**
     * The entry of city_data whose id equals pointId; MyItem compares against its first photo to
     * pick the highlighted icon.
     */
    PointByCity.DataBean dataBean;
    /**
     * Overlays added by setCityData, kept so cleanCityPoint can take them off the map before a
     * redraw.
     */
    List<Overlay> list = new ArrayList<>();
    private ClusterManager<MyItem> mClusterManager;
    private TextView tv_point_name, tv_point_address;
    private CityListadapter cityListadapter;
    /**
     * Zoom of the last settled camera; changeStatus compares it with 10 to choose city points or
     * type markers. The starting 7 makes the first choice type markers.
     */
    private float ZOOM_LEVEL = 7;
    private MapPopup mapPopup;
    /**
     * Type label sent as a filter to every server query; changed only by the radio group.
     */
    private String type = "全部";
    private GeoCoder geocoder;
    String city = "深圳";
    /**
     * Set by searchCity and getPointDistance right before each reverse-geocode request;
     * onGetReverseGeoCodeResult reads it to know whether to fill the blank-point address.
     */
    private String GeoFlag = "搜城市";
    private double longitude = 114.064505;                           // 默认经度
    private double latitude = 22.54918;                              // 默认纬度
    private PicAdapter adapter;
    private TextView tv_blank_address, tv_blank_1, tv_blank_2;
    private Button btn_add_pic, btn_close_blank, btn_blank;
    private LinearLayout ll_blank;
    /**
     * Id of the selected point; 0 until a cluster item, search result or nearby-list row sets it.
     */
    private int pointId;
    private String blank_address;
    private String cityName;
    /**
     * Coordinates of the last blank-point check, also used as the reference for the 10000 distance
     * test when the camera settles; both start at 0.0.
     */
    private double blank_lat;
    private double blank_lng;
    private SearchPoiAdapter searchPoiAdapter;
    private SearchCityAdapter searchCityAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_location);
        // For example, an intent with no "page" extra compares null with the string, so page
        // becomes 1.
        page = !Objects.equals(getIntent().getStringExtra("page"), "找机位") ? 1 : 0;
        initView();
        initSearch();
        // When opened with a city, the "lon" and "lat" extras must be present as decimal strings,
        // and the screen starts in list mode.
        if (getIntent().hasExtra("city")) {
            city = getIntent().getStringExtra("city");
            longitude = Double.parseDouble(getIntent().getStringExtra("lon"));
            latitude = Double.parseDouble(getIntent().getStringExtra("lat"));
            showList();
        } else {
            // Otherwise the start city and coordinates come from the inherited service object.
            city = service.getCity();
            longitude = service.getLon();
            latitude = service.getLat();
        }


        // Page 1 hides the type selector and the publish entry and shows the plain title instead.
        if (page == 1) {
            tv_title.setVisibility(View.VISIBLE);
            rg_type.setVisibility(View.GONE);
            tv_publish.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.GONE);
            rg_type.setVisibility(View.VISIBLE);
            tv_publish.setVisibility(View.VISIBLE);
        }
        iv_delete.setOnClickListener(v -> {
            et_search.setText("");
        });
        rlv_search_city.setNestedScrollingEnabled(false);
        rlv_search_poi.setNestedScrollingEnabled(false);

        btn_blank.setOnClickListener(v -> {
            // Passes the last reverse-geocoded address and the coordinates of the blank check,
            // turned into strings with + "".
            startActivity(AddUserPointActivity.class, "pageType", "新建拍照点", "address", blank_address, "cityName", cityName, "lat", blank_lat + "", "lon", blank_lng + "");
        });

        btn_close_blank.setOnClickListener(v -> {
            ll_blank.setVisibility(View.GONE);
            iv_center.setVisibility(View.GONE);
        });
        // The blank-point panel and centre pin stay hidden until a getPointDistance reply shows
        // them.
        ll_blank.setVisibility(View.GONE);
        iv_center.setVisibility(View.GONE);

        btn_add_pic.setOnClickListener(v -> {
            // pointName, headUrl and pointAddress come from the last setPointInfoData call and are
            // null until a point's info has loaded.
            startActivity(AddUserPointActivity.class, "pageType", "上传已有拍照点的作品", "pointId", pointId + "", "headUrl", headUrl, "pointName", pointName, "address", pointAddress, "type", type);
        });

        rlv_point.setLayoutManager(new LinearLayoutManager(this));
        cityListadapter = new CityListadapter();
        rlv_point.setAdapter(cityListadapter);
        initTopClick();

        // The horizontal gallery drives the image strip; its PicAdapter is attached later, in
        // setPointInfoData, once a point's images arrive.
        GalleryLayoutManager manager = new GalleryLayoutManager(LinearLayoutManager.HORIZONTAL);
        manager.attach(rlv);

        manager.setItemTransformer(new Transformer());
        iv_back.setOnClickListener(v -> onBackPressed());
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        // The bottom sheet starts closed; tapping the footer reopens it.
        mScrollLayout.setToExit();
        text_foot.setOnClickListener(v -> mScrollLayout.setToOpen());
        ll_evaluation.setOnClickListener(v -> {
            Intent intent = new Intent(FindLocationActivity.this, AllUserPicActivity.class);
            intent.putExtra("pointId", pointId + "");
            intent.putExtra("type", type);
            startActivity(intent);
        });
        // mBaiduMap must be assigned before mapSetting and before any listener below can touch the
        // map.
        mBaiduMap = map.getMap();
        ll_map.setOnClickListener(v -> checkMap());
        rg_type.check(R.id.rb_all);
        // Any type change reloads all three data sets, since each server query filters by type.
        rg_type.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_all:
                    type = "全部";
                    break;
                case R.id.rb_camera:
                    type = "相机";
                    break;
                case R.id.rb_feng:
                    type = "风光";
                    break;
                case R.id.rb_ji:
                    type = "纪实人文";
                    break;
                case R.id.rb_ren:
                    type = "人像";
                    break;
                case R.id.rb_phone:
                    type = "手机";
                    break;
            }
            getPointByType();
            getPointByCity();
            getNearPointList();
        });
        // Initial marker load; the camera is still at the starting zoom, so type markers are the
        // right layer.
        getPointByType();
        // the list mode's spots near the opening place: otherwise only a type switch or a city the geocoder reports loads them
        getNearPointList();
        mapSetting();
    }

    /**
     * Builds the destination argument for the external navigation popup from clusterClick and
     * pointName; it returns false on both paths.
     */
    public boolean checkMap() {
        Map map = new HashMap<>();

        // clusterClick stays null until a cluster item is tapped or jumpPoint runs, so the popup
        // never opens before a point is chosen.
        if (clusterClick == null) {
            return false;
        }
        map.put("gd_lng", clusterClick.longitude);
        map.put("gd_lat", clusterClick.latitude);

        map.put("destination", pointName);
        mapPopup = MapPopup.create(this)
                .setOnBDClickListener(v -> {
                    MapHelper.invokeBaiDuMap(this, map);
                    mapPopup.dismiss();
                })
                .setOnGDClickListener(v -> {
                    MapHelper.invokeAuToNaveMap(this, map);
                    mapPopup.dismiss();
                })
                .setOnTXClickListener(v -> {
                    MapHelper.invokeQQMap(this, map);
                    mapPopup.dismiss();
                })
                .setOnCancelClickListener(v -> mapPopup.dismiss());
        // The three app options are made visible only after the popup is shown.
        mapPopup.showAtLocation(ll_map, Gravity.BOTTOM, 0, 0);
        mapPopup.tv_bd.setVisibility(View.VISIBLE);
        mapPopup.ll_gd.setVisibility(View.VISIBLE);
        mapPopup.ll_tx.setVisibility(View.VISIBLE);

        return false;
    }

    /**
     * Binds every view field; must run before initSearch and the rest of onCreate, which all
     * dereference these views.
     */
    private void initView() {
        iv_center = (ImageView) findViewById(R.id.iv_center);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        my_pos = (ImageView) findViewById(R.id.my_pos);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        ll_map = (LinearLayout) findViewById(R.id.ll_map);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
        rlv_search_city = (RecyclerView) findViewById(R.id.rlv_search_city);
        rlv_search_poi = (RecyclerView) findViewById(R.id.rlv_search_poi);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_blank_1 = (TextView) findViewById(R.id.tv_blank_1);
        tv_blank_2 = (TextView) findViewById(R.id.tv_blank_2);
        btn_blank = (Button) findViewById(R.id.btn_blank);
        btn_add_pic = (Button) findViewById(R.id.btn_add_pic);
        ll_blank = (LinearLayout) findViewById(R.id.ll_blank);
        tv_blank_address = (TextView) findViewById(R.id.tv_blank_address);
        btn_close_blank = (Button) findViewById(R.id.btn_close_blank);
        rl_map = (RelativeLayout) findViewById(R.id.rl_map);
        rl_list = (RelativeLayout) findViewById(R.id.rl_list);
        rlv_point = (RecyclerView) findViewById(R.id.rlv_point);
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        rlv = (RecyclerView) findViewById(R.id.rlv_pic);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        // The back button field is bound to the toolbar id.
        iv_back = (ImageView) findViewById(R.id.base_toolbar);
        text_foot = (LinearLayout) findViewById(R.id.text_foot);
        ll_evaluation = (LinearLayout) findViewById(R.id.ll_evaluation);
        tv_point_name = findViewById(R.id.tv_point_name);
        tv_point_address = findViewById(R.id.tv_point_address);
        map = (MapView) findViewById(R.id.map);
        tv_map = (TextView) findViewById(R.id.tv_map);
        tv_list = (TextView) findViewById(R.id.tv_list);
        iv_map = (ImageView) findViewById(R.id.iv_map);
        iv_list = (ImageView) findViewById(R.id.iv_list);
    }

    //1为地图模式，2为列表模式
    private int tagType = 1;

    /**
     * Wires two lookups to the search box: map-SDK place suggestions into rlv_search_poi and the
     * server city search into rlv_search_city.
     */
    private void initSearch() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        searchPoiAdapter = new SearchPoiAdapter();
        rlv_search_poi.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rlv_search_poi.setLayoutManager(new LinearLayoutManager(this));
        rlv_search_poi.setAdapter(searchPoiAdapter);
        searchCityAdapter = new SearchCityAdapter();
        rlv_search_city.setLayoutManager(new LinearLayoutManager(this));
        rlv_search_city.setAdapter(searchCityAdapter);
        // In list mode (tagType 2) the suggestion list is emptied before it is handed on, so only
        // city results show there.
        OnGetSuggestionResultListener listener = res -> {
            List<SuggestionResult.SuggestionInfo> result = res.getAllSuggestions();
            if (result != null) {
                if (tagType == 2){
                    result.clear();
                }
                searchPoiAdapter.setData(FindLocationActivity.this, result);
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or whitespace-only query hides the clear icon and the results panel and
                // sends no request.
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.GONE);
                    ll_search_result.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(s.toString().trim())) {
                    iv_delete.setVisibility(View.GONE);
                    ll_search_result.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    ll_search_result.setVisibility(View.VISIBLE);
                    // Each non-blank edit sends both requests: suggestions scoped to the current
                    // city, and the server search near the current centre.
                    mSuggestionSearch
                            .requestSuggestion(new SuggestionSearchOption()
                                    .city(city)
                                    .keyword(s.toString()));
                    getSearchCity(s.toString());
                }
            }
        });
    }

    /**
     * Posts the keyword with the current centre; on code 0 the city adapter gets the rows plus
     * tagType so it knows the current mode, otherwise an alert shows the server message.
     */
    private void getSearchCity(String content) {
        String url = "https://api.photospot.example/app/firstPage/getSearchCity";
        OkGo.<String>post(url)
                .params("message", content)
                .params("lon", longitude)
                .params("lat", latitude)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SearchCity searchCity = new Gson().fromJson(response.body(), SearchCity.class);
                        if (searchCity.getCode() == 0) {
                            List<SearchCity.DataBean> data = searchCity.getData();
                            searchCityAdapter.setData(FindLocationActivity.this, data,  tagType);
                        } else {
                            alert("搜索出错：" + searchCity.getMsg());
                        }
                    }
                });
    }


    private void initTopClick() {
        tv_publish.setOnClickListener(v -> {
            // Opens a new copy of this screen with a "page" value other than the one giving page
            // 0, so the new copy runs with page 1.
            startActivity(FindLocationActivity.class, "page", "发布机位");
        });
        rl_map.setOnClickListener(v -> {
            showMap();
        });
        rl_list.setOnClickListener(v -> {
            showList();
        });
    }

    /**
     * Switches to map mode; clearing the text fires afterTextChanged, which hides the search
     * results.
     */
    private void showMap() {
        tagType = 1;
        et_search.getText().clear();
        rlv_point.setVisibility(View.GONE);
        tv_map.setTypeface(null, Typeface.BOLD);//加粗
        tv_list.setTypeface(null, Typeface.NORMAL);
        iv_map.setVisibility(View.VISIBLE);
        iv_list.setVisibility(View.INVISIBLE);
        // The city adapter is told the mode so a chosen row can be posted under the matching event
        // code.
        searchCityAdapter.setType(tagType);
    }

    /**
     * Switches to list mode by showing rlv_point over the map; unlike showMap it leaves the search
     * text as it is.
     */
    private void showList() {
        tagType = 2;
        rlv_point.setVisibility(View.VISIBLE);
        tv_map.setTypeface(null, Typeface.NORMAL);//设置字体样式正常
        tv_list.setTypeface(null, Typeface.BOLD);
        iv_map.setVisibility(View.INVISIBLE);
        iv_list.setVisibility(View.VISIBLE);
        searchCityAdapter.setType(tagType);
    }

    /**
     * Sets up the camera, the reverse geocoder, the map listeners, the location client and
     * gestures; the sensor manager fetched first is what onResume and onPause later use.
     */
    private void mapSetting() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        MapStatus.Builder builder_2 = new MapStatus.Builder();
        // Page 1 waits for a device fix and centres on it at zoom 19; page 0 centres on latitude
        // and longitude at zoom 14.
        if (page == 1) {
            new LocationFaceUtil(this, (bdLocation, locationClient) -> {
                builder_2.target(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())).zoom(19.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder_2.build()), 200);
            });
        } else {
            builder_2.target(new LatLng(latitude, longitude)).zoom(14.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder_2.build()), 200);
        }


        geocoder = GeoCoder.newInstance();
        geocoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Failed or empty replies are ignored, leaving the city and the address text
                // unchanged.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

                } else {
                    // Since mapClick follows searchCity on each settled camera, GeoFlag is usually
                    // the blank flag by the time replies arrive, so the second branch handles most
                    // of them; both branches update the city the same way.
                    if (GeoFlag.equals("搜城市")) {
                        // The city changes, and changeStatus reloads data, only when the reply
                        // names a different, non-empty city.
                        if (!city.equals(result.getAddressDetail().city)) {
                            if (!result.getAddressDetail().city.equals("")) {
                                city = result.getAddressDetail().city;
                                Log.d("TAG", "onGetReverseGeoCodeResult: " + city);
                                changeStatus();
                            }
                        }
                    } else {
                        if (!city.equals(result.getAddressDetail().city)) {
                            if (!result.getAddressDetail().city.equals("")) {
                                city = result.getAddressDetail().city;
                                Log.d("TAG", "onGetReverseGeoCodeResult: " + city);
                                changeStatus();
                            }
                        }
                        // The address is filled only when the reply carries nearby POIs; otherwise
                        // the placeholder set in getPointDistance stays.
                        if (result.getPoiList() != null) {
                            if (result.getPoiList().size() > 0) {
                                blank_address = result.getSematicDescription();
                                tv_blank_address.setText(blank_address);
                                cityName = result.getAddressDetail().city;
                            }
                        }
                    }
                }
            }
        });
        //地图状态改变相关监听 实现相关功能
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param mapStatus 地图状态改变开始时的地图状态
             */

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            /**
             * 地图状态变化中
             * @param mapStatus 当前地图状态
             */

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            /**
             * 地图状态改变结束
             * @param mapStatus 地图状态改变结束后的地图状态
             */


            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Records the settled centre and zoom for later queries and for changeStatus.
                longitude = mapStatus.target.longitude;
                latitude = mapStatus.target.latitude;
                ZOOM_LEVEL = mapStatus.zoom;

                Log.d("TAG", "longitude:" + longitude + " latitude:" + latitude + " zoom:" + ZOOM_LEVEL);
                LatLng newCenter = new LatLng(latitude, longitude);
                // Example: on the first settle blank_lat and blank_lng are still 0.0, so the
                // distance is large and the city lookup runs; after that mapClick stores this
                // centre, so the next settle is measured from here.
                LatLng old = new LatLng(blank_lat, blank_lng);
                double distance = DistanceUtil.getDistance(mapStatus.target, old);
                Log.d("TAG", "onMapStatusChangeFinish: " + distance);

                // A move of 10000 or less (DistanceUtil reports metres) skips the city lookup and
                // keeps the current city.
                if (distance > 10000) {
                    searchCity(newCenter);
                }

                // The centre pin appears on every settle, marking the spot that mapClick checks.
                iv_center.setVisibility(View.VISIBLE);

                mapClick(newCenter);


            }
        });

        //地图相关的监听
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                Log.d("TAG", "onMapClick: " + latLng.latitude + "    " + latLng.longitude);
            }

            /**
             * 地图内 Poi 被点击。
             *
             * @param mapPoi 被点击的 poi 信息。
             */
            public void onMapPoiClick(MapPoi mapPoi) {
                Log.d("TAG", "onMapPoiClick: " + "name:" + mapPoi.getName() + " lon:" + mapPoi.getPosition().longitude + " lat:" + mapPoi.getPosition().latitude);
            }

        });


        //定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
        try {
            // The client constructor declares a checked exception; it is rethrown unchecked, so a
            // failure here ends onCreate.
            mLocationClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //启动定位
        mLocationClient.start();

        //使用默认的定位图标
        MyLocationConfiguration locationConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);

        //设置定位图层配置信息
        mBaiduMap.setMyLocationConfiguration(locationConfig);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);


        //开启室内图
        mBaiduMap.setIndoorEnable(true);

        //初始化地图状态的设置
        MapStatus.Builder builder = new MapStatus.Builder();
        // An overlook of 0 keeps the map flat, matching the disabled overlooking gesture below.
        builder.overlook(0);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);


        //UI对象，用于操作地图mapview的ui属性
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        //启用所有手势
        mUiSettings.setAllGesturesEnabled(true);
        //显示指南针图标
        mUiSettings.setCompassEnabled(true);
        //禁用旋转手势，即不允许地图旋转
        mUiSettings.setRotateGesturesEnabled(false);

        //禁用俯视手势，即不允许地图俯视
        mUiSettings.setOverlookingGesturesEnabled(false);


        //设置有关定位的参数
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位结果的时间间隔，单位毫秒
        locationOption.setScanSpan(1000);
        //设置使用GPS
        locationOption.setOpenGps(true);
        //设置百度经纬度坐标系
        locationOption.setCoorType("bd09ll");

        //设置需要地址信息
        locationOption.setIsNeedAddress(true);
        //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        locationOption.setLocationNotify(true);
        //设置需要位置描述信息
        locationOption.setIsNeedLocationDescribe(true);
        //设置需要周边POI信息
        locationOption.setIsNeedLocationPoiList(true);
        //应用进程结束时停止定位服务
        locationOption.setIgnoreKillProcess(false);
        // Requests a GPS fix; the scan span of 1000 means the listener below gets a fix about once
        // a second.
        locationOption.setOpenGps(true); //设置使用gps
        locationOption.SetIgnoreCacheException(false); //收集CRASH信息
        locationOption.setEnableSimulateGps(false); //可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        //把上面的设置赋值给当前的客户端
        mLocationClient.setLocOption(locationOption);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

    }


    /**
     * 点击地图的回调
     *
     * @param latLng：点击坐标位置的经纬度
     */


    private void mapClick(LatLng latLng) {
        // Hides search results, then runs the blank-point check for this coordinate.
        ll_search_result.setVisibility(View.GONE);
        //再底部弹出窗
        getPointDistance(latLng.latitude, latLng.longitude);
    }

    /**
     * Destination for checkMap; set by a cluster item tap or by jumpPoint.
     */
    private LatLng clusterClick;

    /**
     * Checks whether a point exists near a coordinate: it stores the coordinate, starts a reverse
     * geocode (radius 500) for the address under the blank flag, and asks the server for nearby
     * points.
     */
    private void getPointDistance(double lat, double lng) {
        GeoFlag = "搜空白";
        blank_lat = lat;
        blank_lng = lng;
        tv_blank_address.setText("正在检索地点名称...");
        ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
        mReverseGeoCodeOption.location(new LatLng(lat, lng));
        mReverseGeoCodeOption.newVersion(1);
        mReverseGeoCodeOption.radius(500);
        geocoder.reverseGeoCode(mReverseGeoCodeOption);

        String url = "https://api.photospot.example/app/firstPage/getPointDistance";
        OkGo.<String>post(url)
                .params("lon", lng)
                .params("lat", lat)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PointDistance distance = new Gson().fromJson(response.body(), PointDistance.class);
                        // Any reply shows the blank panel and pin and closes the sheet, even when
                        // the code is an error.
                        ll_blank.setVisibility(View.VISIBLE);
                        iv_center.setVisibility(View.VISIBLE);
                        mScrollLayout.setToExit();
                        if (distance.getCode() == 0) {
                            // A non-empty list means a point already exists; the first entry's
                            // name is shown and the create buttons are hidden. An empty list
                            // offers creating one.
                            if (distance.getData().size() > 0) {
                                tv_blank_1.setText("附近已存在拍照点");
                                tv_blank_2.setText("拍照点名称：" + distance.getData().get(0).getName());
                                btn_blank.setVisibility(View.GONE);
                                btn_close_blank.setVisibility(View.GONE);
                            } else {
                                tv_blank_1.setText("恭喜！此处尚未覆盖拍照点");
                                tv_blank_2.setText("你将成为第一个在此分享拍摄建议的爱好者");
                                btn_blank.setVisibility(View.VISIBLE);
                                btn_close_blank.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showShort(distance.getMsg());
                        }
                    }
                });
    }


    /**
     * 逆地理编码检索坐标所在的城市
     */
    private void searchCity(LatLng latLng) {
        // Reverse-geocodes only to learn the city; the reply may change city and trigger
        // changeStatus.
        GeoFlag = "搜城市";
        ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption();
        mReverseGeoCodeOption.location(latLng);
        mReverseGeoCodeOption.newVersion(1);
        mReverseGeoCodeOption.radius(500);
        geocoder.reverseGeoCode(mReverseGeoCodeOption);
    }

    /**
     * Chooses the marker layer by the last settled zoom. Example: after a camera settles at 13,
     * old overlays are removed and clustered city points load; at the starting 7, type markers
     * load. The nearby list reloads either way.
     */
    private void changeStatus() {
        if (ZOOM_LEVEL > 10) {
            cleanCityPoint();
            getPointByCity();
        } else {
            getPointByType();
        }
        getNearPointList();
    }

    /**
     * Requests the first page of 30 nearby points for the current city, type and centre and
     * replaces the list adapter's rows on success.
     */
    private void getNearPointList() {
        String url = "https://api.photospot.example/app/firstPage/getNearPointList";
        OkGo.<String>post(url)
                .params("city", city)   //筛选城市
                .params("type", type)   //筛选机位类型
                .params("lon", longitude)       //经度
                .params("lat", latitude)    //纬度
                .params("page", 1)
                .params("count", 30)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        NearPointList nearPointList = new Gson().fromJson(response.body(), NearPointList.class);
                        if (nearPointList.getCode() == 0) {
                            List<NearPointList.DataBean> data = nearPointList.getData();
                            cityListadapter.setData(data);
                        } else {
                            showShort(nearPointList.getMsg());
                        }
                    }
                });
    }

    /**
     * Takes each stored overlay off the map and empties the list, so repeated loads do not stack
     * markers.
     */
    private void cleanCityPoint() {
        for (int a = 0; a < list.size(); a++) {
            list.get(a).remove();
        }
        list.clear();
    }

    /**
     * 获取城市信息
     */
    private void getPointByType() {
        // Fetches the per-type markers; success replaces data and redraws them through
        // setCityData.
        String url = "https://api.photospot.example/app/firstPage/getPointByType";
        OkGo.<String>post(url)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PointByType pointByType = new Gson().fromJson(response.body(), PointByType.class);
                        if (pointByType.getCode() == 0) {
                            data = pointByType.getData();
                            setCityData();
                        } else {
                            showShort(pointByType.getMsg());
                        }
                    }
                });
    }

    /**
     * Clears earlier overlays, then adds one marker per entry, titled with the name, a space and
     * the count, and keeps each overlay in list.
     */
    private void setCityData() {
        cleanCityPoint();
        for (int a = 0; a < data.size(); a++) {
            //定义Maker坐标点
            LatLng point = new LatLng(data.get(a).getLat(), data.get(a).getLon());
            TextOptions textOptions = new TextOptions()
                    .text(data.get(a).getName() + data.get(a).getCount()) //文字内容
                    .bgColor(0xFFFFFFFF) //背景色
                    .fontSize(26) //字号
                    .fontColor(0xAA111111) //文字颜色
                    .rotate(0) //旋转角度
                    .position(point);
            //设置titleOptions
            TitleOptions titleOptions = new TitleOptions()
                    .text(data.get(a).getName() + " " + data.get(a).getCount() + "张") //设置文字
                    .titleBgColor(0xFFFF0000)           //设置背景
                    .titleAnchor(1000, -1000)        //设置锚点
                    .titleOffset(3000, 3000) //设置偏移
                    .titleFontSize(20); //设置字体大小
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.wherecamera_red);
            //构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap)
                    .titleOptions(titleOptions)
                    .isJoinCollision(true)
                    .isForceDisPlay(true)
                    .priority(1);
            Button button = new Button(getApplicationContext());
            button.setBackgroundResource(R.drawable.ext_8_shape);
            // 构建InfoWindow
            button.setText(data.get(a).getName() + data.get(a).getCount());
            InfoWindow mInfoWindow = new InfoWindow(button, point, -100);
            //在地图上添加Marker，并显示
            Overlay op = mBaiduMap.addOverlay(option);
            list.add(op);
            // The marker click handler is set again on every loop pass, so the handler from the
            // last pass is the one that stays.
            mBaiduMap.setOnMarkerClickListener(marker -> {
                if (marker.getTitleOptions() != null) {
                    // The city is read from the title text before the first space; a marker whose
                    // name does not contain the current city switches city and zooms to 13, so the
                    // next changeStatus after the camera settles picks city points.
                    if (!marker.getTitleOptions().getText().split(" ")[0].contains(city)) {
                        city = marker.getTitleOptions().getText().split(" ")[0];
                        MapStatus.Builder builder = new MapStatus.Builder();
                        ZOOM_LEVEL = 13.0f;
                        builder.target(marker.getPosition()).zoom(ZOOM_LEVEL);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 200);
                        searchCity(marker.getPosition());
                    }
                }
                // Returning false leaves the map's own marker click handling in place.
                return false;
            });
        }

    }

    /**
     * Fetches all points for city and type, then rebuilds the clusters through setPointData.
     */
    public void getPointByCity() {
        String url = "https://api.photospot.example/app/firstPage/getPointByCity";
        OkGo.<String>post(url)
                .params("type", type)
                .params("city", city)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PointByCity pointByCity = new Gson().fromJson(response.body(), PointByCity.class);
                        if (pointByCity.getCode() == 0) {
                            city_data = pointByCity.getData();

                            // Picks the entry whose id equals pointId; with no match, dataBean
                            // keeps whatever value it had before.
                            for (int a = 0; a < city_data.size(); a++) {
                                if (city_data.get(a).getId() == pointId) {
                                    dataBean = city_data.get(a);
                                }
                            }
                            setPointData();
                        } else {
                            showShort(pointByCity.getMsg());
                        }
                    }
                });
    }

    /**
     * Hands the map's camera and marker events to the new cluster manager; this replaces the
     * status listener from mapSetting and the marker listener from setCityData.
     */
    public void initCluster() {
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        Log.d("TAG", "initCluster: 1");
        if (page == 0) {
            ll_blank.setVisibility(View.GONE);
            iv_center.setVisibility(View.GONE);
        }
        mClusterManager.setOnClusterClickListener(cluster -> {
            showShort("有" + cluster.getSize() + "个景点");
            return false;
        });
        // Once clusters are active, every settled camera looks up the city and runs the
        // blank-point check, with no distance threshold.
        mClusterManager.setOnMapStatusChangeFinish(mapStatus -> {
            longitude = mapStatus.target.longitude;
            latitude = mapStatus.target.latitude;
            ZOOM_LEVEL = mapStatus.zoom;

            Log.d("TAG1", "longitude:" + longitude + " latitude:" + latitude + " zoom:" + ZOOM_LEVEL);
            LatLng latLng = new LatLng(latitude, longitude);
            searchCity(latLng);
            mapClick(latLng);
        });
        // Selecting an item stores its id and position and reloads; at zoom above 10 that reload
        // rebuilds the clusters and fetches this point's info for the sheet.
        mClusterManager.setOnClusterItemClickListener(myItem -> {
            pointId = myItem.id;
            changeStatus();
            mScrollLayout.setToOpen();
            Log.d("TAG", "initCluster: pointId: " + pointId);
            if (page == 0) {
                ll_blank.setVisibility(View.GONE);
                iv_center.setVisibility(View.GONE);
            }
            clusterClick = myItem.mPosition;
            // Returning false lets the cluster manager continue its default item handling.
            return false;
        });

    }

    /**
     * Rebuilds clustering from city_data with a fresh manager; mBaiduMap.clear() removes every
     * overlay, including type markers still held in list, before the items are added.
     */
    public void setPointData() {
        mClusterManager = null;
        mClusterManager = new ClusterManager<>(this, mBaiduMap);
        mBaiduMap.clear();
        addMarkers(city_data);
        initCluster();
        mClusterManager.cluster();
        // Requests info for the current pointId, which is still 0 if no point has been chosen.
        getScrollData(pointId);
    }

    /**
     * Posts the id under the key "pointid"; a code-0 reply fills the sheet, any other code shows
     * the message.
     */
    private void getScrollData(int pointId) {
        String url = "https://api.photospot.example/app/firstPage/getPointInfo";
        OkGo.<String>post(url)
                .params("pointid", pointId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PointInfo pointInfo = new Gson().fromJson(response.body(), PointInfo.class);
                        if (pointInfo.getCode() == 0) {
                            setPointInfoData(pointInfo.getData());
                        } else {
                            showShort(pointInfo.getMsg());
                        }
                    }
                });
    }

    /**
     * One clustered point: position, first photo URL and id; the id becomes pointId when the item
     * is tapped.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private String url;
        private int id;

        MyItem(LatLng latLng, String url, int id) {
            mPosition = latLng;
            this.url = url;
            this.id = id;
        }


        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // With no selected point the plain picture icon is used, and the sheet is closed as a
            // side effect of drawing.
            if (dataBean == null) {
                mScrollLayout.setToExit();
                return BitmapDescriptorFactory.fromResource(R.drawable.map_point_pic);
            }
            // The selected item is found by comparing first photo URLs, not ids, so any item
            // sharing that URL also gets the selected icon.
            if (dataBean.getFirstphoto().equals(url)) {
                return BitmapDescriptorFactory.fromResource(R.drawable.map_point);
            } else {
                return BitmapDescriptorFactory.fromResource(R.drawable.map_point_pic);
            }
        }
    }

    private String pointName, pointAddress, headUrl;

    /**
     * Fills the sheet header and the fields that the add-photo button sends, and attaches a new
     * PicAdapter for this point and type.
     */
    private void setPointInfoData(PointInfo.DataBean data) {
        Log.d("TAG", "setPointInfoData: ");
        if (page == 0) {
            ll_blank.setVisibility(View.GONE);
            iv_center.setVisibility(View.GONE);
        }
        tv_point_name.setText(data.getName() + " (" + data.getCount() + "张)");
        tv_point_address.setText(data.getIntroduce());
        pointAddress = data.getIntroduce();
        pointName = data.getName();
        headUrl = data.getPicUrl();
        adapter = new PicAdapter(this, pointId + "", type);
        rlv.setAdapter(adapter);
        adapter.setData(data.getImages());
        // The sheet opens only when getPointByCity found a matching dataBean; otherwise it closes.
        if (dataBean == null) {
            mScrollLayout.setToExit();
        } else {
            mScrollLayout.setToOpen();
        }

    }

    /**
     * Replaces both the local items list and the manager's items, so each city load fully swaps
     * the clustered set.
     */
    private void addMarkers(List<PointByCity.DataBean> list) {
        items.clear();
        mClusterManager.clearItems();
        for (int a = 0; a < list.size(); a++) {
            items.add(new MyItem(new LatLng(list.get(a).getLat(), list.get(a).getLon()), list.get(a).getFirstphoto(), list.get(a).getId()));
        }
        mClusterManager.addItems(items);

    }

    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Example: progress 0.2 shows the retract arrow, 0.5 shows the open arrow.
            if (currentProgress < (0.3) && (currentProgress >= 0)) {
                iv_arrow.setImageResource(R.drawable.arrow_retract);
            } else {
                iv_arrow.setImageResource(R.drawable.arrow_open);
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // The footer shows when the sheet fully closes, giving a tap target to reopen it.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                text_foot.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onChildScroll(int top) {

        }
    };


    private MyLocationData locData;
    private BaiduMap mBaiduMap;
    private List<MyItem> items = new ArrayList<>();
    private boolean isFirstLoc = true;// 是否首次定位
    public LocationClient mLocationClient = null;
    private SensorManager mSensorManager; //传感器服务对象
    /**
     * Last orientation reading, compared with each new one in onSensorChanged.
     */
    private Double lastX = 0.0; //记录上次传回来的x轴方向的值，浮点类型
    /**
     * Heading fed into the my-location data by both the location listener and the sensor handler.
     */
    private int mCurrentDirection = 0;
    /**
     * Last fix, kept so orientation updates can rebuild the location data without a new fix.
     */
    private double mCurrentLat = 0.0; //纬度
    private double mCurrentLon = 0.0; //经度
    private float mCurrentAccracy; //精度
    public BDLocationListener myListener = new MyLocationListenner();

    //自定义百度地图的定位功能
    // 一个实现BDLocationListener监听器的定位类
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null fix is skipped and leaves the previous location on the map.
            if (location == null) {
                return;
            }

            Log.d("TAG", "onReceiveLocation: " + location.getLatitude() + "  " + location.getLongitude());

            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            //地图上定位的图层数据
            locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            //设置到百度地图定位的组件上
            mBaiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                isFirstLoc = false;
            }
            // The my-position button is rebound on every fix, so a tap animates to the most recent
            // fix over 1000 ms.
            my_pos.setOnClickListener(v -> mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())), 1000));


        }

    }

    /**
     * Adapter for the nearby-points list; setData replaces the whole list and redraws every row.
     */
    class CityListadapter extends RecyclerView.Adapter<CityListadapter.ViewHolder> {
        private List<NearPointList.DataBean> nearPointListData = new ArrayList<>();

        public void setData(List<NearPointList.DataBean> nearPointListData) {
            this.nearPointListData = nearPointListData;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each row inflates the nearby-point cell layout from the base context.
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_city_near, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.tv_name.setText(nearPointListData.get(position).getName());
            holder.tv_introduce.setText(nearPointListData.get(position).getIntroduce());
            holder.tv_count.setText(nearPointListData.get(position).getCount() + "张");
            holder.tv_distance.setText(nearPointListData.get(position).getDistance());
            holder.itemView.setOnClickListener(v -> {
                // In map mode a row posts event 127, which onEventMainThread turns into jumpPoint;
                // in list mode it opens that point's photo screen directly.
                if (tagType == 1) {
                    NearPointList.DataBean dataBean = nearPointListData.get(position);
                    EventBus.getDefault().post(BaseEvent.event(127, dataBean));
                } else {
                    Intent intent = new Intent(FindLocationActivity.this, AllUserPicActivity.class);
                    intent.putExtra("pointId", nearPointListData.get(position).getId() + "");
                    intent.putExtra("type", type);
                    startActivity(intent);
                }

            });
            // Loads the row's picture URL into the rounded image with Glide.
            GlideApp.with(FindLocationActivity.this)
                    .load(nearPointListData.get(position).getPicUrl())
                    .into(holder.iv_pic);

        }


        @Override
        public int getItemCount() {
            return nearPointListData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView iv_pic;
            private TextView tv_name, tv_introduce, tv_count, tv_distance;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_pic = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
                tv_count = (TextView) itemView.findViewById(R.id.tv_count);
                tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            }
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        //传回来的数据是float数组类型的，第一个就是x轴方向手机旋转的角度
        double x = event.values[SensorManager.DATA_X];
        // A change of 1 or less is ignored, yet lastX is still updated, so each reading is
        // compared with the one just before it, not with the last applied heading.
        if (Math.abs(x - lastX) > 1.0) {  //旋转角度大于1的时候，才执行旋转地图的操作
            // Example: lastX 90.0 and x 92.5 set the heading to 92, and the location data is
            // rebuilt from the stored fix.
            mCurrentDirection = (int) x;
            //重新封装地图的数据
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy).direction(mCurrentDirection)
                    .latitude(mCurrentLat).longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData); //重新在地图上显示
        }
        lastX = x; //记录上次传回来的x方向的值
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Override
    protected void onDestroy() {
        // Releases the suggestion search, the location client and its listener, the geocoder and
        // the map view.
        super.onDestroy();
        mSuggestionSearch.destroy();
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        geocoder.destroy();
        map.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While search results are showing, back clears the query and hides them instead of
        // leaving.
        if (ll_search_result.getVisibility() == View.VISIBLE) {
            et_search.setText("");
            ll_search_result.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Code 715 carries a LatLng: zoom there at 19, run the blank-point check and close the
        // sheet.
        if (event.getCode() == 715) {
            LatLng point = (LatLng) event.getAssign();
            MapStatus.Builder builder_2 = new MapStatus.Builder();
            //设置希望展示的地图的级别

            //初始化地图状态的设置
            builder_2.target(point).zoom(19.0f);
            MapStatusUpdate mapStatusUpdate_2 = MapStatusUpdateFactory.newMapStatus(builder_2.build());
            mBaiduMap.animateMapStatus(mapStatusUpdate_2);
            mapClick(point);
            mScrollLayout.setToExit();
        } else if (event.getCode() == 125) {
            SearchCity.DataBean dataBean = (SearchCity.DataBean) event.getAssign();
            city = dataBean.getName();
            longitude = dataBean.getLon();
            latitude = dataBean.getLat();
            showMap();
            et_search.getText().clear();
            MapStatus.Builder builder_2 = new MapStatus.Builder();
            builder_2.target(new LatLng(latitude, longitude)).zoom(13.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder_2.build()), 200);
            changeStatus();
        } else if (event.getCode() == 126) {
            SearchCity.DataBean dataBean = (SearchCity.DataBean) event.getAssign();
            city = dataBean.getCity();
            longitude = dataBean.getLon();
            latitude = dataBean.getLat();
            pointId = dataBean.getId();
            jumpPoint();
        } else if (event.getCode() == 127) {
            NearPointList.DataBean dataBean = (NearPointList.DataBean) event.getAssign();
            city = dataBean.getCity();
            longitude = dataBean.getLon();
            latitude = dataBean.getLat();
            pointId = dataBean.getId();
            jumpPoint();
        } else if (event.getCode() == 128) {
            SearchCity.DataBean dataBean = (SearchCity.DataBean) event.getAssign();
            city = dataBean.getName();
            longitude = dataBean.getLon();
            latitude = dataBean.getLat();
            showList();
            et_search.getText().clear();
            MapStatus.Builder builder_2 = new MapStatus.Builder();
            builder_2.target(new LatLng(latitude, longitude)).zoom(13.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder_2.build()), 200);
            changeStatus();
        }
    }

    /**
     * Moves to a chosen point: map mode, empty query, keyboard hidden, camera to zoom 13, sheet
     * open, data reloaded, and clusterClick set so navigation targets this point.
     */
    private void jumpPoint() {
        showMap();
        et_search.getText().clear();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        rlv_point.setVisibility(View.GONE);
        MapStatus.Builder builder_3 = new MapStatus.Builder();
        builder_3.target(new LatLng(latitude, longitude)).zoom(13.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder_3.build()), 200);
        mScrollLayout.setToOpen();
        Log.d("TAG", "initCluster: ");
        if (page == 0) {
            ll_blank.setVisibility(View.GONE);
            iv_center.setVisibility(View.GONE);
        }
        changeStatus();
        clusterClick = new LatLng(latitude, longitude);
    }


    /**
     * Restarts location if onPause stopped it and registers the orientation sensor at UI rate;
     * both objects exist because onCreate ran mapSetting.
     */
    @Override
    protected void onResume() {
        //重启的时候开始
        if (!mLocationClient.isStarted()) {
            //开始定位
            mLocationClient.start();
        }
        super.onResume();
        //activity 恢复
        map.onResume();
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

    }

    /**
     * Stops location updates and sensor callbacks while the screen is hidden; onResume restores
     * both.
     */
    @Override
    protected void onPause() {
        //暂停时关闭定位
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onPause();
        //activity 暂停
        map.onPause();
        mSensorManager.unregisterListener(this);

    }

}
