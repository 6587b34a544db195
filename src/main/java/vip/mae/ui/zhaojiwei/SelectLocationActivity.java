/*
 * Centres the map at zoom 17 on the position held by service. On confirm, it posts the map's
 * current centre as the photo's new latitude and longitude. A save with code 0 toasts the message
 * and closes the screen. Any other code shows the message in a dialog and keeps the screen open,
 * so the user can move the map and retry. The three lifecycle overrides pass resume, pause and
 * destroy on to the MapView.
 */
package vip.mae.ui.zhaojiwei;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * Sets where the photo of the "id" extra was taken: the map opens on the user's last position and
 * the point under the centre pin is saved when confirmed.
 */
public class SelectLocationActivity extends BaseToolBarActivity {
    private String id;
    private MapView mapView;
    private BaiduMap mBaiduMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        setToolbarText("选择拍摄位置");
        // Sent unchanged as picid; a missing extra gives null.
        id = getIntent().getStringExtra("id");
        mapView = findViewById(R.id.map);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(service.getLat(), service.getLon())).zoom(17).build()));
        // The centre is read at the moment of the tap, so the saved point is wherever the user
        // last panned, not the starting position.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> save(mBaiduMap.getMapStatus().target));
    }

    private void save(LatLng latLng) {
        OkGo.<String>post("https://www.photo-school.example/AppApi1.2/firstPage/updatePicLonlat")
                .params("picid", id)
                .params("lat", latLng.latitude)
                .params("lon", latLng.longitude)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData res = new Gson().fromJson(response.body(), ResultData.class);
                        if (res.getCode() == 0) {
                            showShort(res.getMsg());
                            finish();
                        } else {
                            alert(res.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
