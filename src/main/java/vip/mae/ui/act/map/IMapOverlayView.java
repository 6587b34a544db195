/*
 * Callbacks the presenter uses to update the map overlay screen: toast, switch, navigation.
 */
package vip.mae.ui.act.map;

import android.content.Intent;

import java.util.Map;

public interface IMapOverlayView {

    void showToast(String msg);

    void startMap(Map mapinfo, Intent intent);

    void setSwitch(boolean is);


    void reload();

    void setDistance(String distance);
}
