/*
 * Each of the three launchers builds a deep link for one map app and hands it to open. open pins
 * the intent to that app's package and shows a toast naming the app when no activity is found.
 * Baidu receives the stored coordinates as they are, with coord_type bd09ll; the other two first
 * convert them through bdToGaoDe. The destination name is URI-encoded and becomes empty when
 * absent.
 */
package vip.mae.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Locale;
import java.util.Map;

/**
 * Distances and hand-off to the installed map apps. The destination map holds "gd_lat"/"gd_lng"
 * (the app's own BD-09 coordinates) and "destination" (its name).
 */
public class MapHelper {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** Great-circle distance in metres. */
    public static double GetDistance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        // Haversine formula with a mean Earth radius of 6371008.8 m; min(1, …) stops rounding from
        // pushing asin past its domain. One degree of latitude gives about 111195 m.
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Below 1000 m whole metres ("850m"), from there km with one decimal ("1.2km"). */
    public static String formatDistance(double meter) {
        // Negative input prints 0m. 999.9 truncates to 999m, and 1000 gives 1.0km. Locale.US keeps
        // the decimal separator a dot.
        if (meter < 0) return "0m";
        if (meter < 1000) return (int) meter + "m";
        return String.format(Locale.US, "%.1fkm", meter / 1000);
    }

    /** BD-09 to GCJ-02; the result is {lon, lat}, in the order the amap URLs take it. */
    public static double[] bdToGaoDe(double bdLat, double bdLon) {
        // Shifts the point, adjusts its polar radius and angle, then converts back to Cartesian;
        // index 0 holds longitude, so callers read gd[1] as latitude.
        double x = bdLon - 0.0065, y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }

    public static void invokeBaiDuMap(Activity activity, Map<String, Object> map) {
        open(activity, "com.baidu.BaiduMap", "baidumap://map/direction?destination=latlng:" + map.get("gd_lat") + ","
                + map.get("gd_lng") + "|name:" + name(map) + "&coord_type=bd09ll&mode=driving&src=andr."
                + activity.getPackageName(), "百度地图");
    }

    public static void invokeAuToNaveMap(Activity activity, Map<String, Object> map) {
        double[] gd = gcj(map);
        // The amap link takes dlat from gd[1] and dlon from gd[0], following bdToGaoDe's {lon,
        // lat} order.
        open(activity, "com.autonavi.minimap", "androidamap://route?sourceApplication=" + activity.getPackageName()
                + "&dlat=" + gd[1] + "&dlon=" + gd[0] + "&dname=" + name(map) + "&dev=0&t=0", "高德地图");
    }

    public static void invokeQQMap(Activity activity, Map<String, Object> map) {
        double[] gd = gcj(map);
        // tocoord takes latitude first, so the pair is written as gd[1], gd[0].
        open(activity, "com.tencent.map", "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to=" + name(map)
                + "&tocoord=" + gd[1] + "," + gd[0] + "&referer=" + activity.getPackageName(), "腾讯地图");
    }

    private static double[] gcj(Map<String, Object> map) {
        // String.valueOf accepts Number or String values. A missing key becomes "null", and
        // parseDouble then throws NumberFormatException.
        return bdToGaoDe(Double.parseDouble(String.valueOf(map.get("gd_lat"))),
                Double.parseDouble(String.valueOf(map.get("gd_lng"))));
    }

    private static String name(Map<String, Object> map) {
        Object d = map.get("destination");
        return Uri.encode(d == null ? "" : d.toString());
    }

    private static void open(Activity activity, String pkg, String uri, String app) {
        try {
            // setPackage restricts the intent to that one app, so ActivityNotFoundException here
            // means the app is absent or cannot handle the link.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(pkg));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装" + app, Toast.LENGTH_SHORT).show();
        }
    }
}
