/*
 * Turns a start and end point handed in as intent extras into a walking-navigation web URL, opens
 * it in JSWebViewActivity and finishes at once, so the user never stays on this screen. Each
 * point's latitude and longitude go through MapHelper.bdToGaoDe before being joined into the URL.
 */
package vip.mae.ui.act.index.activity.baidu;

import android.os.Bundle;

import vip.mae.R;
import vip.mae.global.JSWebViewActivity;
import vip.mae.global.ex.BaseActivity;
import vip.mae.utils.MapHelper;

public class BaiduBikeWalkingActivity extends BaseActivity{
    private final static String TAG = "BDBWalkAct=====";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_bike_walking);
        initMapStatus();
        //读取起终点坐标并转换为高德坐标
        double sLat = getIntent().getDoubleExtra("slat",40.047416);
        double sLon = getIntent().getDoubleExtra("slon",116.312143);
        double[] st = MapHelper.bdToGaoDe(sLat, sLon);
        double eLat = getIntent().getDoubleExtra("elat",40.048424);
        double eLon = getIntent().getDoubleExtra("elon",116.313513);
        double[] et = MapHelper.bdToGaoDe(eLat, eLon);
        //跳转到高德地图
        startActivity(JSWebViewActivity.class ,"url","https://uri.amap.com/navigation?from="+st[0]+","+st[1]+",startpoint&to="+et[0]+","+et[1]+",endpoint&mode=walk");
        finish();
    }

    private void initMapStatus() {
    }

}
