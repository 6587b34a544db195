/*
 * Shows a map and keeps pos and the coordinate text in step with the map centre each time the map
 * settles, then posts the spot's id with pos as its new place. The recorded place comes from
 * PicTeachActivity.native1, and locating uses LocationFaceUtil; both only move the map, and the
 * settled-status listener then updates pos. Submit is refused until pos has been set at least
 * once.
 */
package vip.mae.ui.act.index.activity.teach;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Locale;

import vip.mae.R;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.CameraLibDataBean;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * Lets a tester move a photo spot ("id") to where the map's centre cross points, starting from its recorded place;
 * "定位到我的位置" moves the map to the device's position.
 */
public class ResetLocActivity extends BaseToolBarActivity {
    private MapView mapView;
    private BaiduMap map;
    private TextView tv_loc;
    /**
     * Centre of the map after the last settled move; null until the first move ends.
     */
    private LatLng pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_loc);
        setToolbarText("修正机位位置");
        String id = getIntent().getStringExtra("id");
        tv_loc = findViewById(R.id.tv_loc);
        mapView = findViewById(R.id.map);
        map = mapView.getMap();
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                // status.target is the map centre, where the cross points.
                pos = status.target;
                // Locale.US keeps the decimal point a dot; six decimals of a degree is about 0.1
                // m.
                tv_loc.setText(String.format(Locale.US, "经度 %.6f，纬度 %.6f", pos.longitude, pos.latitude));
            }
        });
        // A null native1 leaves spot null.
        CameraLibDataBean spot = PicTeachActivity.native1 == null ? null : PicTeachActivity.native1.getData();
        try {
            // A null spot or an unparsable coordinate throws here and is caught below.
            moveTo(Double.parseDouble(spot.getLat()), Double.parseDouble(spot.getLon()));
        } catch (RuntimeException e) {
            // no recorded place: the map stays where it is until the user locates
        }
        findViewById(R.id.tv_my_pos).setOnClickListener(v -> new LocationFaceUtil(getApplicationContext(), (location, client) -> {
            // Stops the client on its first result, so each tap moves the map once.
            client.stop();
            moveTo(location.getLatitude(), location.getLongitude());
        }));
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // pos is set only by a finished map move, so the map must have settled at least once.
            if (pos == null) {
                showShort("请先选择位置");
                return;
            }
            OkGo.<String>post("https://api.example/MaYiAPP1.2/amyc/resetLoc")
                    .params("id", id)
                    .params("lat", pos.latitude)
                    .params("lon", pos.longitude)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            showShort(resultData.getMsg());
                            // The message is always shown; only code 0 closes the screen.
                            if (resultData.getCode() == 0) finish();
                        }
                    });
        });
    }

    private void moveTo(double lat, double lon) {
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView follows the screen's lifecycle only through these forwarded calls.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is released before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
