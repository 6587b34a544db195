/*
 * Shows one photo's details. The id from the intent drives a single info request whose result
 * fills a picture banner, a map marker, text fields, a horizontal scene-image list and three tag
 * groups. The map and a location client are set up in onCreate before the request is sent.
 * onDestroy tears both down and cancels the tagged request. Comma-separated URL strings in the
 * response are split and stripped of empty pieces before use. Both the banner and the scene list
 * open the preview screen with the tapped index and their full URL list.
 */
package vip.mae.ui.zhaojiwei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.zhaojiwei.entity.ImageInfoEntity;

public class PicDetailInfoActivity extends BaseActivity {

    final String TAG = "PicDetailInfoAct=====";
    private Banner banner;
    /**
     * Filled by initBanner; this list is what a banner tap hands to the preview screen.
     */
    private ArrayList<String> banner_img = new ArrayList<>();
    private TagFlowLayout flow_theme, flow_device, flow_other;
    private KProgressHUD hud;
    //百度地图相关
    private LocationClient mLocClient;
    private MapView mMapView;
    /**
     * Taken from mMapView in onCreate and used by every later map call, so mMapView must be bound
     * before it.
     */
    private BaiduMap map;
    /**
     * Registered with the location client in initMyLoc and unregistered in onDestroy; its callback
     * does nothing with the fixes it receives.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail_info);
        hud = new KProgressHUD(getBaseContext());
        mMapView = findViewById(R.id.mmap);
        map = mMapView.getMap();
        // The map and location are set up before the request, so the map is ready when initOver
        // adds its marker on the response.
        initMyLoc();
        initData();
    }

    private void initMyLoc() {
        //定位
        try {
            // Any exception from the constructor is rethrown unchecked, so the activity does not
            // continue without a location client.
            mLocClient = new LocationClient(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mLocClient.registerLocationListener(myListener);
        mLocClient.start();
        //地图
        MyLocationConfiguration locationConfig = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true,
                null);
        // Uses NORMAL mode with direction shown and no custom location icon.
        map.setMyLocationConfiguration(locationConfig);
        map.setMyLocationEnabled(true);
        map.setIndoorEnable(true);
        //地图设置
        MapStatus.Builder builder = new MapStatus.Builder();
        // An overlook of 0 keeps the map flat, and the overlook gesture is disabled below, so the
        // user cannot tilt it.
        builder.overlook(0);
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setAllGesturesEnabled(true);
        uiSettings.setCompassEnabled(true);
        // Rotation and tilt are turned off after all gestures are enabled, so only these two stay
        // disabled.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        //定位设置
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，不设置默认返回的坐标系为gcj02，gcj02对国际地图位置偏移，设置返回的定位结果坐标系
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的,连续定位
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.setOpenGps(true);// 打开gps
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocClient.setLocOption(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the info request tagged in initData, so its callback does not fill the views of
        // a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        // The listener is removed before the client stops; the location layer is then switched off
        // before the map view is destroyed.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        map.setMyLocationEnabled(false);
        mMapView.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        OkGo.<String>post("https://api.example/v1.2/firstPage/getImageInfo")
                .tag(this)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(TAG, "onSuccess: " + response.body());
                        ImageInfoEntity entity = new Gson().fromJson(response.body(), ImageInfoEntity.class);
                        // Code 0 fills the screen. Any other code shows the message and closes the
                        // activity, so an error does not leave a half-empty page open.
                        if (entity.getCode() == 0) {
                            initDataInfo(entity.getData());
                        } else {
                            showShort(entity.getMsg());
                            finish();
                        }
                    }
                });

    }

    private void initDataInfo(ImageInfoEntity.DataBean data) {
        // The banner and the map marker are set up first, then the text fields are filled directly
        // from the data bean.
        initBanner(data);
        initOver(data);
        ((TextView) findViewById(R.id.tv_pic_name)).setText(data.getPicName());
        ((TextView) findViewById(R.id.tv_date)).setText(data.getPaisheshijian());
        ((TextView) findViewById(R.id.tv_name)).setText(data.getName());
        ((TextView) findViewById(R.id.tv_preface)).setText(data.getPreface());
        ((TextView) findViewById(R.id.tv_jingtou)).setText("镜头：" + data.getJingtou());
        ((TextView) findViewById(R.id.tv_jiaoduan)).setText("焦段：" + data.getJiaoduan());
        ((TextView) findViewById(R.id.tv_tianqi)).setText("拍摄天气：" + data.getTianqi());
        ((TextView) findViewById(R.id.tv_shijian)).setText("拍摄时间：" + data.getPaisheshijian());

        RoundedImageView riv_head = findViewById(R.id.riv_head);
        GlideApp.with(getBaseContext()).load(data.getHeadimg()).into(riv_head);
        LinearLayout ll_map = findViewById(R.id.ll_map);
        // Opens the location screen with this photo's id rather than its coordinates.
        ll_map.setOnClickListener(v -> {
            Intent intent = new Intent(PicDetailInfoActivity.this, PicLocationActivity.class);
            intent.putExtra("id", data.getId());
            startActivity(intent);
        });
        String changjing = data.getChangjing();
        // A value like "a.jpg,,b.jpg" splits into three pieces; the empty middle piece is dropped,
        // leaving two scene images.
        String[] splits = changjing.split(",");
        ArrayList<String> cjPic = new ArrayList<>();
        for (String s : splits) {
            if (!s.isEmpty()) {
                cjPic.add(s);
            }
        }
        // The list gets a layout manager and an adapter only when at least one URL remains.
        if (cjPic.size() > 0) {
            RecyclerView rlv_changjing = findViewById(R.id.rlv_changjing);
            rlv_changjing.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            ChangjingAdapter cjAdapter = new ChangjingAdapter(cjPic);
            rlv_changjing.setAdapter(cjAdapter);
        }
        List<ImageInfoEntity.DataBean.ThemeBean> theme = data.getTheme();
        // The theme list must be present in the response, since only its size is checked; the
        // device and other lists below also accept null.
        if (theme.size() > 0) {
            flow_theme = findViewById(R.id.flow_theme);
            TagAdapter<ImageInfoEntity.DataBean.ThemeBean> tagThemeAdapter = new TagAdapter<ImageInfoEntity.DataBean.ThemeBean>(theme) {

                @Override
                public View getView(FlowLayout parent, int position, ImageInfoEntity.DataBean.ThemeBean entity) {
                    String dictname = entity.getDictname();
                    // Each tag inflates item_theme without a parent. A selected value of 1 gives
                    // white text on the select background; any other value gives black text on the
                    // unselect background.
                    TextView tv = (TextView) LayoutInflater.from(PicDetailInfoActivity.this).inflate(R.layout.item_theme, null, false);
                    tv.setText(dictname);
                    if (entity.getSelected() == 1) {
                        tv.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                        tv.setBackgroundResource(R.drawable.ext_tag_select);
                    } else {
                        tv.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                        tv.setBackgroundResource(R.drawable.ext_tag_unselect);
                    }
                    return tv;
                }
            };
            flow_theme.setAdapter(tagThemeAdapter);
            flow_theme.setOnTagClickListener((view, position, parent) -> {
                // A tap only shows a toast with the 1-based position, so the first tag reports 1,
                // and the listener returns false.
                showShort("点击了第" + (position + 1) + "个标签");
                return false;
            });
        }
        List<ImageInfoEntity.DataBean.DeviceBean> device = data.getDevice();
        // Renders tags the same way as the theme group, but is built only when the list exists and
        // is non-empty.
        if (device != null && device.size() > 0) {
            flow_device = findViewById(R.id.flow_device);
            TagAdapter<ImageInfoEntity.DataBean.DeviceBean> tagDeviceAdapter = new TagAdapter<ImageInfoEntity.DataBean.DeviceBean>(device) {
                @Override
                public View getView(FlowLayout parent, int position, ImageInfoEntity.DataBean.DeviceBean o) {
                    String dictname = o.getDictname();
                    TextView tv = (TextView) LayoutInflater.from(PicDetailInfoActivity.this).inflate(R.layout.item_theme, null, false);
                    tv.setText(dictname);
                    if (o.getSelected() == 1) {
                        tv.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                        tv.setBackgroundResource(R.drawable.ext_tag_select);
                    } else {
                        tv.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                        tv.setBackgroundResource(R.drawable.ext_tag_unselect);
                    }
                    return tv;
                }
            };
            flow_device.setAdapter(tagDeviceAdapter);
            flow_device.setOnTagClickListener((view, position, parent) -> {
                showShort("点击了第" + (position + 1) + "个标签");
                return false;
            });
        }
        List<ImageInfoEntity.DataBean.OtherBean> other = data.getOther();
        // Uses the same rendering and the same null and empty check as the device group.
        if (other != null && other.size() > 0) {
            flow_other = findViewById(R.id.flow_other);
            TagAdapter<ImageInfoEntity.DataBean.OtherBean> tagOtherAdapter = new TagAdapter<ImageInfoEntity.DataBean.OtherBean>(other) {

                @Override
                public View getView(FlowLayout parent, int position, ImageInfoEntity.DataBean.OtherBean o) {

                    String dictname = o.getDictname();
                    TextView tv = (TextView) LayoutInflater.from(PicDetailInfoActivity.this).inflate(R.layout.item_theme, null, false);
                    tv.setText(dictname);
                    if (o.getSelected() == 1) {
                        tv.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
                        tv.setBackgroundResource(R.drawable.ext_tag_select);
                    } else {
                        tv.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                        tv.setBackgroundResource(R.drawable.ext_tag_unselect);
                    }
                    return tv;
                }
            };

            flow_other.setAdapter(tagOtherAdapter);
            flow_other.setOnTagClickListener((view, position, parent) -> {
                showShort("点击了第" + (position + 1) + "个标签");
                return false;
            });
        }
    }

    private void initOver(ImageInfoEntity.DataBean data) {
        // Marker goes at the image coordinates, then the map animates there at zoom 15.
        //定义Maker坐标点
        LatLng point = new LatLng(data.getLat(), data.getLon());
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        map.addOverlay(option);
        setLocZoom(data.getLat(), data.getLon(), 15);
    }

    /**
     * zoom is the map zoom level; the move animates over 1000 ms.
     */
    private void setLocZoom(double lat, double lng, int zoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Target and zoom are set in one status, so a single animated update both centers and
        // zooms the map.
        builder.target(new LatLng(lat, lng)).zoom(zoom);
        map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()), 1000);
    }

    private void initBanner(ImageInfoEntity.DataBean data) {
        banner = findViewById(R.id.index_banner);
        //添加数据
        banner_img.clear();
        // Uses the same comma split as the scene list; empty pieces are skipped, so a trailing
        // comma adds no blank slide.
        String[] splits = data.getPicUrl().split(",");
        for (String s : splits) {
            if (!s.isEmpty()) {
                banner_img.add(s);
            }
        }
        banner.setIndicatorGravity(6)
                // 设置banner样式(显示圆形指示器)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                // 设置banner动画效果
                .setBannerAnimation(Transformer.ZoomOut)
                // 设置自动轮播，默认为true
                .isAutoPlay(true)
                // 设置轮播时间
                .setDelayTime(3000)
                // 设置图片加载器
                .setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        // The Default animation set here is the one in effect, replacing the ZoomOut set in the
        // chain above.
        banner.setBannerAnimation(Transformer.Default);
        // When there are no URLs, the banner is hidden instead of started, so start is called only
        // with a non-empty list.
        if (banner_img.size() > 0) {
            banner.setImages(banner_img).start();
        } else {
            banner.setVisibility(View.GONE);
        }
        // Passes the tapped banner position as the index together with banner_img, which
        // initBanner clears and refills on each call.
        banner.setOnBannerListener(position -> {
            //预览图片
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("index", position);
            intent.putStringArrayListExtra("pic", banner_img);
            startActivity(intent);
        });
    }

    /**
     * Loads each banner path through Glide using the activity's base context rather than the
     * context the banner passes in.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideApp.with(getBaseContext()).load(path).into(imageView);
        }

    }

    //场景图横向列表，点击进入图片预览
    public class ChangjingAdapter extends RecyclerView.Adapter<ChangjingAdapter.ViewHolder> {
        /**
         * Holds the URLs that initDataInfo has already stripped of empty pieces.
         */
        ArrayList<String> cjPic;

        public ChangjingAdapter(ArrayList<String> cjPic) {
            this.cjPic = cjPic;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changjing, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Each bind sets a new click listener that captures this position, so the preview
            // opens at the tapped image.
            GlideApp.with(getBaseContext()).load(cjPic.get(position)).into(holder.iv_img);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(PicDetailInfoActivity.this, ImagePreviewActivity.class);
                intent.putExtra("index", position);
                intent.putStringArrayListExtra("pic", cjPic);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // The count is at least 1, because initDataInfo creates this adapter only for a
            // non-empty list.
            return cjPic.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_img;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_img = itemView.findViewById(R.id.iv_img);
            }
        }
    }

    /**
     * Registered for the client's continuous fixes, but its callback does nothing with them.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
        }
    }
}
