/*
 * Hosts a Baidu map screen and acts as the view for a presenter created in onCreate. Button clicks
 * become presenter calls, and lifecycle events go on to the MapView and presenter. The click
 * handlers and onResume, onStop and onDestroy call the presenter with no null check, so it must
 * exist first.
 */
package vip.mae.ui.act.map;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.mapapi.map.MapView;
import com.githang.statusbar.StatusBarCompat;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Map;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

public class MapOverlayActivity extends BaseActivity implements IMapOverlayView {

    private IMapOverlayPresenter overlayPresenter;

    private MapView mMapView;

    private ImageView iv_dh;

    private SwitchButton sb_ios;//模拟器坐标开关
    private TextView tv_near_point;//附近坐标开关label

    private ImageView map_back;//显示返回

    private ImageView my_pos;//定位自己


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_map_overlay);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.map_color));

        mMapView = findViewById(R.id.mmap);

        sb_ios = findViewById(R.id.sb_ios);

        tv_near_point = findViewById(R.id.tv_near_point);

        // Starts checked, matching the emulator state that setSwitch(false) sets.
        sb_ios.setChecked(true);

        iv_dh = findViewById(R.id.iv_dh);

        my_pos = findViewById(R.id.my_pos);

        map_back = findViewById(R.id.map_back);


        // Built once all views are found, with this activity as both context and view, the "id"
        // extra from the launching intent, and 0.
        overlayPresenter = new MapOverlayComp(this,this,getIntent().getStringExtra("id"),0);

        // Location is set up on the map before data is requested.
        overlayPresenter.initMyLoc(mMapView.getMap());

        overlayPresenter.getData();

        sb_ios.setOnClickListener(view->{
            overlayPresenter.changeMapOverlay();
        });

        iv_dh.setOnClickListener(view -> overlayPresenter.startDH());

        map_back.setOnClickListener(view -> finish());

        my_pos.setOnClickListener(view -> {
            overlayPresenter.setMyLoc();
        });


    }


    @Override
    protected void onDestroy() {

        overlayPresenter.onDestroy();

        // The presenter is torn down before the map view, and nulling the field makes any later
        // use throw.
        mMapView.onDestroy();

        mMapView = null;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();

        overlayPresenter.onResume();


    }



    @Override
    public void onStop() {
        super.onStop();
        overlayPresenter.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();

        mMapView.onPause();
    }


    @Override
    public void showToast(String msg) {
        showShort(msg);
    }

    @Override
    public void startMap(Map mapinfo, Intent intent) {
        // The intent is launched only if the presenter's check on the map info passes; otherwise
        // nothing happens.
        if(overlayPresenter.checkMap(mapinfo,iv_dh))
            startActivity(intent);
    }

    @Override
    public void setSwitch(boolean is) {
        // false selects emulator mode with the switch checked and the label in the selected
        // colour; true selects real-device mode with it unchecked.
        if(!is){
            //当前模拟器模式
            sb_ios.setChecked(true);
            tv_near_point.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.point_select));

        }else{
            //当前真机模式
            sb_ios.setChecked(false);
            tv_near_point.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.point_unselect));

        }

    }

    @Override
    public void reload() {

    }

    @Override
    public void setDistance(String distance) {

    }
}
