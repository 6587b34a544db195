/*
 * Wraps a Baidu LocationClient. The constructor creates the client, registers this object as its
 * listener and starts high-accuracy bd09ll updates once per second, with addresses.
 * onReceiveLocation keeps only GPS fixes, or network fixes with a non-zero latitude. It stops the
 * client on the third valid fix and passes a fix to the LocationFace only when its coordinates
 * differ from the last valid fix. The static helpers check whether location services are on, query
 * app-op permission modes and show a custom toast.
 */
package vip.mae.app;

import android.app.AppOpsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.AppOpsManagerCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.lang.reflect.Method;

import vip.mae.R;

public class LocationFaceUtil extends BDAbstractLocationListener {
    private static final String TAG = "LocationFaceUtil=====";

    private Context context;
    public LocationClient mLocationClient = null;
    private LocationFace locationFace;
    /**
     * These hold the last valid fix and start at 0, so the first valid fix always counts as
     * changed unless it is exactly 0,0.
     */
    private double lon = 0, lat = 0;
    /**
     * This counts valid fixes so the client can be stopped; it moves only on valid results.
     */
    private int locTime = 1;

    public LocationFaceUtil(Context context, LocationFace locationFace) {
        this.context = context;
        this.locationFace = locationFace;

        try {
            mLocationClient = new LocationClient(context);
        } catch (Exception e) {
            // Any failure while creating the client becomes an unchecked exception, so
            // construction stops before a listener is registered.
            throw new RuntimeException(e);
        }
        mLocationClient.registerLocationListener(this);
        // The listener is registered before the client starts, so results from start() reach
        // onReceiveLocation.
        startLocation();
    }

    /**
     * Hears each new location; couponId is empty, as no coupon goes with a location here. A class,
     * not an interface, so that a lambda still picks the LocationFace constructor.
     */
    public abstract static class QueueLocationListener {
        public abstract void queueLocationInfo(BDLocation location, String couponId);
    }

    public LocationFaceUtil(Context context, QueueLocationListener listener) {
        // The client argument is dropped; the queue listener gets only the location and an empty
        // couponId.
        this(context, (location, client) -> listener.queueLocationInfo(location, ""));
    }

    //     -----------location config ------------
    private void startLocation() {
        LocationClientOption option = new LocationClientOption();
        /**
         * 可选，设置定位模式为高精度
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        /**
         * 可选，设置返回经纬度坐标类型，默认gcj02<br>
         * gcj02：国测局坐标；<br>
         * bd09ll：百度经纬度坐标；<br>
         * bd09：百度墨卡托坐标；<br>
         * 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
         */
        option.setCoorType("bd09ll");

        /**
         * 可选，设置发起定位请求的间隔，int类型，单位ms<br>
         * 如果设置为0，则代表单次定位，即仅定位一次，默认为0<br>
         * 如果设置非0，需设置1000ms以上才有效
         */
        option.setScanSpan(1000);

        /**
         * 可选，设置定位同时是否需要返回地址描述<br>
         * setIsNeedAddress(false)可以在纯定位下节省部分流量
         */
        option.setIsNeedAddress(true);

        /**
         * 可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，
         * 结果类似于“在北京天安门附近”，默认为false，不开启<br>
         */
        option.setIsNeedLocationDescribe(false);

        /**
         * 可选，设置是否使用gps，默认false<br>
         * 使用高精度和仅用设备两种定位模式的，参数必须设置为true
         */
        option.setOpenGps(true);

        /**
         * 可选，默认false，设置是否当GPS有效时，按照1s间隔，持续定位
         */
        option.setLocationNotify(true);

        /**
         * 可选，定位SDK内部是一个service，并放到了独立进程，<br>
         * 可选，默认false,设置是否在stop的时候杀死这个进程，默认不杀死
         */
        option.setIgnoreKillProcess(false);

        option.setIsNeedLocationPoiList(false);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);

        // The options must be set before start() so that the first request uses them.
        mLocationClient.setLocOption(option);

        mLocationClient.start();
    }

    //      --------------location result---------------
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // The fix is accepted only if it is a GPS fix, or a network fix with a non-zero latitude.
        // Every other type is logged and dropped without changing the counter or the stored
        // coordinates.
        if (bdLocation.getLocType() != BDLocation.TypeGpsLocation &&          // GPS定位结果，GPS定位成功
                !(bdLocation.getLocType() == BDLocation.TypeNetWorkLocation   // 网络定位结果，网络定位成功
                        && bdLocation.getLatitude() != 0)) {                     // 百度做了判断在type == 161 时 纬度不为空才是有效定位，其他的返回默认0.00
            Log.e(TAG, "onReceiveLocation error: " + bdLocation.getLocType());
        } else {
            Log.e(TAG, "onReceiveLocation: 定位次数 " + locTime + "   " + bdLocation.getLongitude() + "," + bdLocation.getLatitude() + " " + bdLocation.getRadius());

            // 取消监听和定位
            if (locTime <= 2) {
                // Trace: the first valid fix moves locTime from 1 to 2, and the second moves it
                // from 2 to 3. The third finds 3 > 2 and stops the client.
                locTime++;
            } else {
                // The isStarted check keeps stop() from being called on a client that is already
                // stopped when later fixes arrive.
                if (mLocationClient.isStarted())
                    mLocationClient.stop();
            }

            // The coordinates are compared as exact doubles, so any change in longitude or
            // latitude, however small, triggers the callback. A repeated identical fix is skipped.
            if (lon != bdLocation.getLongitude() || lat != bdLocation.getLatitude()) {
                Log.e(TAG, "onReceiveLocation 真实回调: " + locTime + "   " + bdLocation.getLongitude() + "," + bdLocation.getLatitude() + " " + bdLocation.getRadius());
                locationFace.locationResult(bdLocation, mLocationClient);
            }

            // The stored coordinates are updated after each valid fix, whether or not the callback
            // fired.
            lon = bdLocation.getLongitude();
            lat = bdLocation.getLatitude();
        }
    }

    public static void showShort(Context context, String msg) {
        View toastLoc = LayoutInflater.from(context).inflate(R.layout.toast_loc, null);
        TextView message = toastLoc.findViewById(R.id.tv_txt);
        message.setText(msg);

        Toast toast = new Toast(context);
        // The y offset is 40% of the display height, worked out in integers: a 2000 px tall
        // display gives 2000*4/10 = 800 px below the top.
        toast.setGravity(Gravity.TOP, 0,
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 4 / 10);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLoc);
        toast.show();
    }

    /**
     * 校验定位服务是否开启，并在定位权限被拒绝时给出提示
     *
     * @return 定位服务未开启时返回false
     */
    public static boolean checkLocationPermission(Context context) {

        // This returns false only when both the GPS and network providers are off.
        if (!isLocServiceEnable(context)) {
            showShort(context, "未开启定位服务...");
            return false;
        }
        // Op codes 2 and 1 are queried through reflection. If reflection fails, both fall back to
        // the same op string, so p1 and p2 then come out equal.
        int p1 = checkOp(context, 2, AppOpsManager.OPSTR_FINE_LOCATION);
        int p2 = checkOp(context, 1, AppOpsManager.OPSTR_FINE_LOCATION);
        // -1 from a failed lookup is treated as granted.
        if (AppOpsManager.MODE_IGNORED == p1 || AppOpsManager.MODE_IGNORED == p2) {
            showShort(context, "未开启定位权限或者被拒绝...");
        }


        // The result is true whenever location services are on, even if an app-op came back
        // MODE_IGNORED; the toast is the only sign of that.
        return true;

    }

    /**
     * 检查GPS和网络定位是否开启
     *
     * @return 是否开启定位服务
     */
    public static boolean isLocServiceEnable(Context context) {
        //获取LocationManager对象
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider alone is enough to count location as on.
        return gps || network;

    }


    /**
     * 查询应用对某项操作的授权模式
     *
     * @param context
     * @param op       通过反射调用checkOp时使用的操作码
     * @param opString 反射失败时交给AppOpsManagerCompat.noteOp的操作名
     * @return 授权模式，无法查询时返回-1
     */
    public static int checkOp(Context context, int op, String opString) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

        Class managerClass = manager.getClass();

        try {

            Method method = managerClass.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // Outside a binder call, Binder.getCallingUid() returns this process's own uid, so the
            // hidden checkOp is asked about this app.
            int ret = (int) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and above, the fallback uses the op name and the app uid; noteOp also
                // records the access instead of only checking it.
                int localPermission = AppOpsManagerCompat.noteOp(context, opString, context.getApplicationInfo().uid, context.getPackageName());


                return localPermission;
            }
        }
        // -1 is reached only when reflection fails on a release below API 23.
        return -1;
    }

}
