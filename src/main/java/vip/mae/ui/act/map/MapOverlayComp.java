/*
 * Drives a Baidu map screen that shows photo spots as clustered markers around one target picture,
 * together with the user's live position and heading. The host calls initMyLoc first to hand over
 * the BaiduMap and start the location client. It then calls getData, which fetches the pictures,
 * drops those recorded locally as disliked or already photographed, and feeds the rest to a
 * ClusterManager. Tapping a marker asks the server whether the picture may be viewed, then opens
 * an info window and rewrites the local table of nearby pictures. The location listener and the
 * orientation sensor share the current latitude, longitude, accuracy and direction fields, so
 * either can rebuild the location dot; onResume and onStop register and unregister the sensor, and
 * onDestroy stops location.
 */
package vip.mae.ui.act.map;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.app.MaEApplication;
import vip.mae.db.HasPhoto;
import vip.mae.db.HasTakePhoto;
import vip.mae.db.HasTakePhotoDao;
import vip.mae.entity.AllPicByLandId;
import vip.mae.entity.DisLikePic;
import vip.mae.entity.PicIsBuy;
import vip.mae.global.BaseEvent;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.map.clusterutil.clustering.Cluster;
import vip.mae.ui.act.map.clusterutil.clustering.ClusterItem;
import vip.mae.ui.act.map.clusterutil.clustering.ClusterManager;
import vip.mae.utils.GlideLocalUtils;
import vip.mae.utils.MapHelper;
import vip.mae.utils.MapPopup;

/**
 * Presenter for the map screen: it reaches the view only through IMapOverlayView and the map only
 * through the BaiduMap passed to initMyLoc, so methods that touch mBaiduMap need initMyLoc to have
 * run first.
 */
public class MapOverlayComp implements IMapOverlayPresenter, SensorEventListener, BaiduMap.OnMapLoadedCallback {


    private static final String TAG = "MapOverlayComp=====";

    private IMapOverlayView iMapOverlayView;

    private Activity activity;
    /**
     * Guards the one-time recentring in navigateTo; it is separate from isFirstLoc, which guards
     * the first-fix zoom in the location listener.
     */
    private boolean isFirstLocate = true;
    private BaiduMap mBaiduMap = null;
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Created with the presenter so initMyLoc can register it; its callbacks write the shared
     * position fields that onSensorChanged reads.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private LocationClient mLocClient;
    private MapPopup mapPopup;
    private KProgressHUD hud;
    private SensorManager mSensorManager;
    /**
     * Last azimuth read by onSensorChanged, in degrees; it is overwritten on every event, so the
     * one-degree threshold compares consecutive readings.
     */
    private Double lastX = 0.0;
    /**
     * Heading last pushed to the map, kept so that a new location fix can reuse it.
     */
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    private MyLocationData locData;
    private boolean isFirstLoc = true; // 是否首次定位
    private String AddrStr;
    //跳转点经纬度
    private double lat = 0;
    /**
     * A lat of 0 means no jump point was set through setLatlon, and the location listener then
     * skips the distance display.
     */
    private double lon = 0;
    //点id
    private int landId = 0;

    /**
     * Id of the target picture as text; getData sends it as picId and matches it against each
     * returned id converted to a string.
     */
    private String id;
    //只判断照片路径
    private String localPath ="";

    /**
     * Target picture from the last successful getData response; it stays null until then and
     * drives the single-point mode, the marker icons and the delayed zoom after the first fix.
     */
    private AllPicByLandId.DataBean dataBean = null;

    /**
     * false shows every filtered picture, true shows only the target; flipped by changeMapOverlay.
     */
    private boolean isAllPoint = false;

    // 地图数据源
    private List<MyItem> items = new ArrayList<>();

    /**
     * Package names probed by isInstalled to decide which navigation apps appear in the popup.
     */
    private static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    private static final String AUTONAVI_PACKAGENAME = "com.autonavi.minimap";
    private static final String QQMAP_PACKAGENAME = "com.tencent.map";


    /**
     * When landId is non-zero, the constructor scans the download folder for a subdirectory whose
     * name splits into three '~'-separated parts with a last part that parses to landId, and
     * stores its path in localPath for image loading. For example, with landId 42 a folder named
     * a~b~42 gives localPath = Download_PATH + "a~b~42", and the first match ends the scan. A
     * non-numeric third part makes Integer.parseInt throw out of the constructor; if listFiles
     * returns null, localPath stays empty.
     */
    public MapOverlayComp(IMapOverlayView iMapOverlayView, Activity activity, String id, int landId) {
        this.iMapOverlayView = iMapOverlayView;
        this.activity = activity;
        hud = new KProgressHUD(activity);
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.id = id;
        this.landId = landId;

        if (landId != 0) {
            //文件夹
            File[] folders = new File(BaseEvent.Download_PATH).listFiles();
            if (null != folders) {
                for (int i = 0; i < folders.length; i++) {
                    if (folders[i].isDirectory()) {
                        String s = folders[i].getName();
                        String[] split = s.split("~");
                        if (split.length == 3) {
                            if (Integer.parseInt(split[2]) == landId) {
                                localPath = BaseEvent.Download_PATH + s;
                                return;
                            }
                        }

                    }
                }
            }

        }

    }

    @Override
    public void setMyLoc() {
        // Recentres on the latest fix from the location listener at zoom 18; before any fix the
        // shared fields are still 0.0, so the map goes to latitude 0, longitude 0.
        setLocZoom(mCurrentLat, mCurrentLon, 18);
    }

    @Override
    public void setLatlon(String latString, String lonString) {
        // A non-numeric string throws NumberFormatException; lon is parsed first, so a bad
        // latitude leaves the new lon stored next to the old lat.
        this.lon = Double.parseDouble(lonString);
        this.lat = Double.parseDouble(latString);
    }

    /**
     * 设置中心点和缩放比例
     *
     * @param zoom
     */
    private void setLocZoom(double lat, double lon, int zoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng point = new LatLng(lat, lon);
        //设置中心点和缩放比例
        builder.target(point).zoom(zoom);
        // The move is animated over 1000 ms, and zoom is used directly as the zoom level.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 1000);
    }


    @Override
    public void initMyLoc(BaiduMap mBaiduMap) {
        // The map is stored here, so this must run before getData, setMyLoc, onDestroy and the
        // other map users. The listener is registered before start, so fixes delivered after start
        // reach it.
        this.mBaiduMap = mBaiduMap;
        //定位初始化
        try {
            mLocClient = new LocationClient(activity);
        } catch (Exception e) {
            // Any construction failure is rethrown unchecked, so initMyLoc fails instead of
            // leaving mLocClient null.
            throw new RuntimeException(e);
        }
        mLocClient.registerLocationListener(myListener);

        mLocClient.start();
        //定位图层显示方式
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        // NORMAL mode does not move the map with each fix, true enables the heading arrow fed by
        // onSensorChanged, and null keeps the default marker.
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(true);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Overlook 0 resets any tilt, matching the overlooking gesture disabled below.
        builder.overlook(0);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);//触控手势
        uiSettings.setCompassEnabled(true);//设置指南针
        uiSettings.setRotateGesturesEnabled(false);//禁止旋转
        uiSettings.setOverlookingGesturesEnabled(false);//设置俯视/仰视手势。true生效 false禁止


        // 定位参数
        LocationClientOption option = new LocationClientOption();
        //定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回的定位结果是百度经纬度,默认值gcj02
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔时间为1000ms
        option.setScanSpan(1000);
        //设置定位结果包含地址信息
        option.setIsNeedAddress(true);
        option.setOpenGps(true);                             //开启gps
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        // A location description and a POI list are requested with each fix, though the listener
        // reads only the address string.
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        //可选，设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(false);
        option.setOpenGps(true);
        //可选，设置是否收集Crash信息，默认收集，即参数为false
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        mLocClient.setLocOption(option);

    }

    /**
     * Needs initMyLoc to have run, since both mLocClient and mBaiduMap are set there.
     */
    @Override
    public void onDestroy() {
        //关闭定位
        mLocClient.stop();
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onResume, so orientation readings stop while the host is
        // stopped.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void getData() {
        // Each call replaces the map click listener; tapping empty map closes any info window
        // opened by showPic.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        OkGo.<String>post("https://api.photospot.example/MaYiAPP1.2/firstPage/getAllPicByLandId")
                .params("picId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        // The whole body is parsed as AllPicByLandId; code 0 means success, and
                        // any other code shows the server message and finishes the activity.
                        final AllPicByLandId allPicByLandId = new Gson().fromJson(response.body(), AllPicByLandId.class);
                        if (allPicByLandId.getCode() == 0) {
                            // data is the list held by the parsed response, so the removals below
                            // edit it in place, and addMarkers, insertData and showPic all see the
                            // filtered list.
                            final List<AllPicByLandId.DataBean> data = allPicByLandId.getData();
                            for (int i = 0; i < allPicByLandId.getData().size(); i++) {
                                // The target is picked by comparing id with each entry's id as
                                // text; if several entries match, the last one wins, and each
                                // match schedules its own recentre.
                                if (id.equals(allPicByLandId.getData().get(i).getId() + "")) {
                                    dataBean = allPicByLandId.getData().get(i);

                                    Log.d(TAG, "onSuccess: " + dataBean.getPicName());
                                    final LatLng center = new LatLng(dataBean.getLat(), dataBean.getLon());
                                    // Recentres on the target after 1000 ms and animates for
                                    // another 1000 ms; the Handler uses the looper of the thread
                                    // running this callback.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(center), 1000);

                                        }
                                    }, 1000);

                                }
                            }
                            // 定义点聚合管理类ClusterManager
                            mClusterManager = null;
                            // A fresh ClusterManager is built and the map cleared on every load,
                            // so markers from an earlier load, such as one before a mode switch,
                            // do not remain.
                            mClusterManager = new ClusterManager<>(activity, mBaiduMap);
                            mBaiduMap.clear();
                            //封印点

                            List<DisLikePic> disLikePics = MaEApplication.instance().getDbManager().getDaoSession().getDisLikePicDao().loadAll();
                            List<AllPicByLandId.DataBean> hasDisLikePic = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                for (int j = 0; j < disLikePics.size(); j++) {
                                    if (data.get(i).getId() == disLikePics.get(j).getPicId()) {
                                        hasDisLikePic.add(data.get(i));
                                    }
                                }
                            }

                            for (int i = 0; i < hasDisLikePic.size(); i++) {
                                data.remove(hasDisLikePic.get(i));
                            }

                            //已有照片的点
                            List<HasPhoto> hasTakePhotos = MaEApplication.instance().getDbManager().getDaoSession().getHasPhotoDao().loadAll();
                            List<AllPicByLandId.DataBean> hasPhotos = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                for (int j = 0; j < hasTakePhotos.size(); j++) {
                                    if (data.get(i).getId() == hasTakePhotos.get(j).getPicId()) {
                                        hasPhotos.add(data.get(i));
                                    }
                                }
                            }
                            for (int i = 0; i < hasPhotos.size(); i++) {
                                data.remove(hasPhotos.get(i));
                            }


                            // dataBean was chosen before filtering, so in the single-point mode
                            // the target is still shown even if it was filtered out of data.
                            addMarkers(data);

                            // 添加ClusterManager.
                            mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
                            mBaiduMap.setOnMarkerClickListener(mClusterManager);

                            mClusterManager.setOnClusterClickListener(
                                    new ClusterManager.OnClusterClickListener<MyItem>() {
                                        @Override
                                        public boolean onClusterClick(Cluster<MyItem> cluster) {
                                            iMapOverlayView.showToast("有" + cluster.getSize() + "个点");
                                            return false;
                                        }
                                    }
                            );
                            // Fills the nearby-picture table for whatever PicTeachActivity.id
                            // holds at this moment, before any marker is tapped.
                            insertData(data);
                            mClusterManager.setOnClusterItemClickListener(
                                    new ClusterManager.OnClusterItemClickListener<MyItem>() {
                                        @Override
                                        public boolean onClusterItemClick(final MyItem item) {
                                            // Each tap asks the server whether the picture may be
                                            // viewed. Only a flag equal to 可查看 opens it; any other
                                            // flag shows the payment toast, and a non-zero code
                                            // shows the server message.
                                            OkGo.<String>post("https://api.photospot.example/MaYiAPP1.2/Near/picIsBuy")
                                                    .params("id", item.id)
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(Response<String> response) {
                                                            PicIsBuy picIsBuy = new Gson().fromJson(response.body(),
                                                                    PicIsBuy.class);
                                                            if (picIsBuy.getCode() == 0) {
                                                                if (picIsBuy.getData().getFlag().equals("可查看")) {
                                                                    showPic(item, data);
                                                                } else {
                                                                    iMapOverlayView.showToast("此照片需要付费");
                                                                }
                                                            } else {
                                                                iMapOverlayView.showToast(picIsBuy.getMsg());
                                                            }
                                                        }
                                                    });

                                            // Returns false at once, before the request above
                                            // completes.
                                            return false;
                                        }
                                    }
                            );


                            if (dataBean != null) {
                                // Animates over 100 ms to a point 0.00001 degrees of longitude
                                // east of the target; the status change reaches mClusterManager,
                                // registered as the status listener above.
                                final LatLng latLng1 = new LatLng(dataBean.getLat(),
                                        dataBean.getLon() + 0.00001);
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng1), 100);
                            }
                        } else {
                            iMapOverlayView.showToast(allPicByLandId.getMsg());
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * Makes the tapped item the current picture by writing the static PicTeachActivity.id, asks
     * the view to reload, and shows an info window with the item's image at its position with a y
     * offset of -50. Tapping the image hides the window and opens a dialog with a larger image,
     * which the close icon dismisses. Finally the nearby-picture table is rebuilt around the new
     * current picture.
     */
    private void showPic(final MyItem item, final List<AllPicByLandId.DataBean> data) {

        PicTeachActivity.id = item.id;
        iMapOverlayView.reload();
        //创建inflate对象
        LayoutInflater mInflater = LayoutInflater.from(activity);
        //获得布局
        View view = mInflater.inflate(R.layout.cell_overlay_info, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        // localPath, found by the constructor and empty when no folder matched, is passed along
        // with the remote url.
        GlideLocalUtils.LoadImg(activity, item.url, iv_pic, localPath);
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBaiduMap.hideInfoWindow();

                final View dialogView = LayoutInflater.from(activity).inflate(R.layout.alert_map_pic,
                        null, false);
                final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.custom_dialog)
                        .setView(dialogView)
                        .setCancelable(true)
                        .show();
                ImageView iv_map_pic = (ImageView) dialogView.findViewById(R.id.iv_map_pic);
                ImageView iv_map_close = (ImageView) dialogView.findViewById(R.id.iv_map_close);
                RequestOptions myOptions = new RequestOptions();
                myOptions.placeholder(R.drawable.first_img);
                myOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

                GlideLocalUtils.LoadPImg(activity, item.url, iv_map_pic, localPath);

                Log.d(TAG, "onSuccess: " + item.url);
                iv_map_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The isShowing check keeps a second tap on the close icon from dismissing
                        // the dialog again.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });


            }
        });
        LatLng ll = item.mPosition;
        InfoWindow mInfoWindow = new InfoWindow(view, ll, -50);
        mBaiduMap.showInfoWindow(mInfoWindow);

        insertData(data);

    }

    /**
     * Replaces the HasTakePhoto table with the pictures near the current one. It takes the
     * coordinates of the entry whose id equals PicTeachActivity.id (the last one if several
     * match), then inserts every other entry whose GetDistance from that point is below
     * MAX_REC_DISTANCE, storing coordinates and distance as text. If no entry matches, the
     * reference point stays at 0.0, 0.0 and distances are measured from there. An empty list only
     * clears the table.
     */
    private void insertData(List<AllPicByLandId.DataBean> data) {
        //数据库存储
        HasTakePhotoDao hasTakePhotoDao = MaEApplication.instance().getDbManager().getDaoSession().getHasTakePhotoDao();
        // deleteAll runs first, so the table holds only the result of the latest call.
        hasTakePhotoDao.deleteAll();
        double lat = 0.0;
        double lon = 0.0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == PicTeachActivity.id) {
                lat = data.get(i).getLat();
                lon = data.get(i).getLon();
            }
        }
        for (int i = 0; i < data.size(); i++) {
            double distance = MapHelper.GetDistance(data.get(i).getLat(), data.get(i).getLon(), lat, lon);
            if (distance < BaseEvent.MAX_REC_DISTANCE) {
                // The current picture itself is skipped, even though its distance of 0 passes the
                // test.
                if (data.get(i).getId() != PicTeachActivity.id) {
                    hasTakePhotoDao.insert(new HasTakePhoto(data.get(i).getPicUrl(), data.get(i).getPicName(),
                            data.get(i).getLat() + "", data.get(i).getLon() + "", distance + "",
                            data.get(i).getId()));
                }
            }
        }
    }

    @Override
    public void changeMapOverlay() {
        // The flag is flipped before getData so that addMarkers reads the new mode; the switch
        // updates right away, while the fetch completes later.
        isAllPoint = !isAllPoint;
        getData();
        iMapOverlayView.setSwitch(isAllPoint);

    }

    @Override
    public void startDH() {
        // The HUD stays up until LocationFaceUtil delivers a location; the location and couponId
        // are not used here.
        hud.show();
        new LocationFaceUtil(activity.getApplicationContext(), new LocationFaceUtil.QueueLocationListener() {
            @Override
            public void queueLocationInfo(BDLocation location, String couponId) {
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }
        });

    }


    /**
     * Returns false after showing the chooser popup when at least one navigation app is installed,
     * and true when none is, leaving that case to the caller. Each app button hands the map
     * argument to the matching MapHelper launcher and dismisses the popup.
     */
    @Override
    public boolean checkMap(final Map map, View v) {
        // An app is treated as installed when the package manager knows its package name. The
        // popup is shown only if at least one of the three apps is found.
        boolean isInstallBD = isInstalled(BAIDUMAP_PACKAGENAME);
        boolean isInstallGD = isInstalled(AUTONAVI_PACKAGENAME);
        boolean isInstallTX = isInstalled(QQMAP_PACKAGENAME);
        if (isInstallBD || isInstallGD || isInstallTX) {

            mapPopup = MapPopup.create(activity)

                    .setOnBDClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            MapHelper.invokeBaiDuMap(activity, map);
                            mapPopup.dismiss();
                        }
                    })
                    .setOnGDClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MapHelper.invokeAuToNaveMap(activity, map);
                            mapPopup.dismiss();
                        }
                    })
                    .setOnTXClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MapHelper.invokeQQMap(activity, map);
                            mapPopup.dismiss();
                        }
                    })
                    .setOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mapPopup.dismiss();
                        }
                    });

            // 所有效果完成,显示窗口
            mapPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);

            // Visibility is set after the popup is shown, and each row appears only for an
            // installed app.
            if (isInstallBD) {
                mapPopup.tv_bd.setVisibility(View.VISIBLE);
            } else {
                mapPopup.tv_bd.setVisibility(View.GONE);
            }
            if (isInstallGD) {
                mapPopup.ll_gd.setVisibility(View.VISIBLE);
            } else {
                mapPopup.ll_gd.setVisibility(View.GONE);
            }
            if (isInstallTX) {
                mapPopup.ll_tx.setVisibility(View.VISIBLE);
            } else {
                mapPopup.ll_tx.setVisibility(View.GONE);
            }
            return false;
        }

        return true;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false.
     */
    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Rebuilds the cluster items from scratch: both the local list and the manager are cleared
     * before the new items are added in one call.
     */
    private void addMarkers(List<AllPicByLandId.DataBean> data) {

        items.clear();
        mClusterManager.clearItems();

        // In this mode only the single target picture is shown, and none when dataBean is not set.
        // In the other mode every remaining picture becomes a marker.
        if (isAllPoint) {

            if (dataBean != null) {
                // is_pay is true only when the text equals the label 付费.
                boolean is_pay = dataBean.getIs_pay().equals("付费");
                items.add(new MyItem(dataBean.getId(), new LatLng(dataBean.getLat(), dataBean.getLon()),
                        dataBean.getPicUrl(), dataBean.getPicName(), is_pay));
            }

        } else {
            for (int i = 0; i < data.size(); i++) {
                boolean is_pay = data.get(i).getIs_pay().equals("付费");
                items.add(new MyItem(data.get(i).getId(), new LatLng(data.get(i).getLat(), data.get(i).getLon()),
                        data.get(i).getPicUrl(), data.get(i).getPicName(), is_pay));
            }
        }

        mClusterManager.addItems(items);
    }


    /**
     * 地图中的图标
     */
    public class MyItem implements ClusterItem {
        private int id;
        private final LatLng mPosition;
        private String url;
        private String name;
        private boolean is_pay;

        /**
         * Holds one marker: picture id, fixed position, image url, name and paid flag; showPic
         * reads id, url and position directly.
         */
        MyItem(int id, LatLng latLng, String url, String name, boolean is_pay) {
            this.id = id;
            mPosition = latLng;
            this.url = url;
            this.name = name;
            this.is_pay = is_pay;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {


            // Icons depend on dataBean at the moment the icon is requested: with no target every
            // item gets map_near_point, otherwise an item whose url equals the target's picUrl
            // gets map_point. The match is by url, so any item sharing the target's url is drawn
            // as the target.
            if (dataBean == null) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.map_near_point);
            }
            if (dataBean.getPicUrl().equals(url)) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.map_point);
            } else {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.map_near_point);
            }

        }

    }


    @Override
    public void onMapLoaded() {
        // Once the map has loaded, zooms to 18 without moving the centre.
        MapStatus ms = new MapStatus.Builder()
                .zoom(18f)
                .build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    /**
     * TYPE_ORIENTATION delivers the azimuth in values[0] at the UI rate; onStop removes this
     * listener.
     */
    @Override
    public void onResume() {
        // 注册方向传感器监听
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //方向传感器的方位角
        double x = event.values[SensorManager.DATA_X];
        // Only a change of more than one degree from the previous reading rebuilds the location
        // data. For example, 10.0 then 10.8 changes nothing, while 10.8 then 12.0 pushes heading
        // 12 with the last known position and accuracy.
        if (Math.abs(x - lastX) > 1.0) {
            // The cast truncates, so 12.9 becomes 12.
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 通过传入距离改变地图缩放比例
     *
     * @param distance
     * @return
     */
    private int getZoom(double distance) {
        // Picks the band in which twice one threshold is below the distance and twice the next
        // threshold is above it, and returns the level at the lower threshold. For example, 300
        // lies between 2×100 and 2×200, so i is 3 and the zoom is 18. Only i from 0 to 15 is
        // tried, so the last band ends at 2×1000000. A distance of 20 or less, one exactly on a
        // boundary such as 400, or one beyond the last band returns the default 20.
        int[] zoomLevel = new int[]{21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4};
        int[] distanceToBeMeasured = new int[]{10, 20, 50, 100, 200, 500, 1000, 2000, 5000,
                10000, 20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};
        Log.d(TAG, "getZoom: " + distance);
        int zoom = 20;
        for (int i = 0; i < 16; i++) {
            if (distanceToBeMeasured[i] * 2 < distance
                    && distanceToBeMeasured[i + 1] * 2 > distance) {
                return zoomLevel[i];
            }
        }
        return zoom;
    }

    /**
     * 更新地图显示位置
     *
     * @param bdLocation
     */
    private void navigateTo(BDLocation bdLocation) {
        // While isFirstLocate is set, every call centres on the fix and zooms to 16. The flag
        // clears only when the map's location data already holds exactly this latitude and
        // longitude; that data is set at the end of each call, so a later call with an unchanged
        // fix normally ends the recentring.
        if (isFirstLocate) {
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
            //设置经纬度
            mBaiduMap.animateMapStatus(update);
            //设置当前缩放大小
            update = MapStatusUpdateFactory.zoomTo(16f);
            mBaiduMap.animateMapStatus(update);
            //判断当前UI是否与状态一致，防止获取不到定位信息
            if (mBaiduMap.getLocationData() != null && mBaiduMap.getLocationData().latitude == bdLocation.getLatitude()
                    && mBaiduMap.getLocationData().longitude == bdLocation.getLongitude()) {
                //修改状态量解除不断回弹地图位置情况
                isFirstLocate = false;
            }
        }
        //设置自己当前的位置
        MyLocationData.Builder builder = new MyLocationData.Builder();
        // This location data carries no accuracy or direction, unlike the data built in the
        // listener and in onSensorChanged.
        builder.latitude(bdLocation.getLatitude());
        builder.longitude(bdLocation.getLongitude());
        MyLocationData locationData = builder.build();
        //设置当前位置
        mBaiduMap.setMyLocationData(locationData);
    }

    /**
     * Receives fixes from mLocClient at the 1000 ms interval set in initMyLoc and keeps the map's
     * location dot and the shared fields current.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, leaving all shared fields unchanged.
            if (location == null) {
                return;
            }
            // These are the fields onSensorChanged and setMyLoc use, so they follow the latest
            // non-null fix.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            //获得具体位置 街道门牌号等位置
            AddrStr = location.getAddrStr();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix zooms to 18 on the user. Two seconds later, if a target exists
            // and lies less than 10000 away in GetDistance's units, the map moves to the target at
            // a zoom chosen by getZoom; a distance of 300, for example, gives zoom 18.
            if (isFirstLoc) {
                isFirstLoc = false;
                // 设置用户当前定位的位置
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                //设置缩放中心点；缩放比例；
                builder.target(ll).zoom(18f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        double lat1 = 0;
                        double lon1 = 0;
                        if (dataBean != null) {
                            lon1 = dataBean.getLon();
                            lat1 = dataBean.getLat();
                            double distance = MapHelper.GetDistance(lat1, lon1,
                                    mCurrentLat, mCurrentLon);
                            if (distance < 10000) {
                                setLocZoom(lat1, lon1, getZoom(distance));
                            }
                        }
                    }
                }, 2000);

            }
            // Runs on every fix once setLatlon has given a non-zero latitude, showing the
            // formatted distance from the fix to that jump point.
            if (lat != 0) {
                double distance = MapHelper.GetDistance(location.getLatitude(), location.getLongitude(),
                        lat, lon);
                String s = MapHelper.formatDistance(distance);
                Log.d(TAG, "onReceiveLocation: " + distance);
                iMapOverlayView.setDistance(s);
            }

        }
    }
}
