/*
 * Contract for the presenter behind a map overlay screen, covering data loading, location and
 * lifecycle forwarding.
 */
package vip.mae.ui.act.map;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;

import java.util.Map;

public interface IMapOverlayPresenter {

        void setLatlon(String lat, String lon);
        void startDH();
        void changeMapOverlay();
        /**
         * The activity launches its prepared intent only when this returns true.
         */
        boolean checkMap(Map mapinfo, View ivdh);
        void initMyLoc(BaiduMap baiduMap);
        void onResume();
        void onStop();
        void onDestroy();

        void getData();

        void setMyLoc();
}
