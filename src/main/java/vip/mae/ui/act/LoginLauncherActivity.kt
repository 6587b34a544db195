/*
 * On every resume this screen routes the user: a user id of zero or less starts the UMVerifyCheck
 * flow, and a positive id opens MainIndexActivity and closes this screen. Location helpers check
 * the fine-location permission, whether the location service is on, and two app-op modes. They
 * report problems with short toasts and a non-cancelable dialog that opens the system location
 * settings. Coming back from that settings screen re-runs the location check. The show field keeps
 * one dialog reference so repeated checks do not stack dialogs.
 */
package vip.mae.ui.act

import android.Manifest
import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import vip.mae.R
import vip.mae.app.LocationFaceUtil
import vip.mae.global.UserService
import vip.mae.global.ex.BaseActivity
import vip.mae.ui.MainIndexActivity
import vip.mae.utils.UMVerifyCheck

class LoginLauncherActivity: BaseActivity() {

    /**
     * Only checkUpdate sets this, and it stays null if the package lookup throws.
     */
    private var versionName: String?=null
    /**
     * Matched in onRequestPermissionsResult, so it must differ from GPS_REQUEST_CODE.
     */
    private val REQUEST_PERMISSIONS = 123
    private val GPS_REQUEST_CODE = 10
    /**
     * Holds the most recent location dialog, and openGPSSettings reads it to skip building a
     * second one while the first is visible.
     */
    var show:androidx.appcompat.app.AlertDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_launcher)
    }

    private fun initNext(){
        // For example, a userId of 0 or -1 goes to UMVerifyCheck, while 42 opens the main screen.
        if(UserService.service(baseContext).userId<=0) {//未登录，去登录
            UMVerifyCheck.service(this)
        }else{//去主界面
            startActivity(MainIndexActivity::class.java)
            // Finishing removes this launcher from the back stack, so Back from the main screen
            // does not land here again.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, the user id is checked again after the login flow
        // returns, and the user moves on once it is positive.
        initNext()
    }

    private fun permissionCheck() {
        Log.e("exception","permissionCheck")
        //android6.0以上，需要判断权限动态申请
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // When the service is off, this path shows the settings dialog and does not call
            // initNext.
            if (!LocationFaceUtil.isLocServiceEnable(this)) {
                showShort("未开启定位服务...")
                openGPSSettings()
            } else {
                // Both op codes are queried; MODE_IGNORED from either is treated as disabled.
                var checkOp = LocationFaceUtil.checkOp(this,
                    2,
                    AppOpsManager.OPSTR_FINE_LOCATION)
                var checkOp1 = LocationFaceUtil.checkOp(this,
                    1,
                    AppOpsManager.OPSTR_FINE_LOCATION)
                //禁用定位权限
                if(AppOpsManager.MODE_IGNORED==checkOp||AppOpsManager.MODE_IGNORED==checkOp1){
                    // This is only a toast, and control still reaches initNext, so a disabled op
                    // does not hold up navigation.
                    showShort("未开启定位权限或者被拒绝...")
                }
                //已授权时
                initNext()

            }
        } else {  //请求权限
            // All four permissions go in one request, and the answer arrives in
            // onRequestPermissionsResult under REQUEST_PERMISSIONS.
            ActivityCompat.requestPermissions(this, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_PERMISSIONS)
        }
    }
    private fun openGPSSettings() {



        // The !! cannot fail because show was checked for null just above.
        if (show != null) {
            if (show?.isShowing!!) {
                return
            }
        }
        // setCancelable(false) means the dialog closes only through its buttons. The positive
        // button starts the settings screen with GPS_REQUEST_CODE, which onActivityResult handles.
        show = androidx.appcompat.app.AlertDialog.Builder(this@LoginLauncherActivity)
            .setTitle("注意")
            .setMessage("请允许蚂蚁摄影访问您的位置，寻找附近“最佳拍照点")
            .setPositiveButton("设置", DialogInterface.OnClickListener { dialogInterface, i ->
                startActivityForResult(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    GPS_REQUEST_CODE
                )
            })
            .setNegativeButton("以后再说", DialogInterface.OnClickListener { dialogInterface, i ->
                if (show?.isShowing!!) {
                    show?.dismiss()
                }
            })
            .setCancelable(false)
            .show()
    }




    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSIONS) {

            // Only the first entry, fine location, is looked at, and both branches call initNext,
            // so a denial still lets the user continue.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限通过
                //已授权
                initNext()
            } else {
                //权限失败，给与用户提示，失败后的处理事项
                initNext()
            }
        }
    }

    /**
     * 检查更新
     */
    private fun checkUpdate(){
        try {
            versionName = packageManager.getPackageInfo(packageName,0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with a non-null data Intent reaches the GPS check, and any other result
        // is ignored.
        when(resultCode){
            RESULT_OK->{
                if (data != null) {
                    when(requestCode){
                        //从定位设置页返回
                        GPS_REQUEST_CODE->{
                            checkLocationPermission()
                        }
                    }
                }
            }
        }
    }

    /**
     * This repeats the service and app-op checks from permissionCheck but never calls initNext, so
     * it only shows toasts or the dialog again.
     */
    private fun checkLocationPermission() {
        if (!LocationFaceUtil.isLocServiceEnable(this)) {
            showShort("未开启定位服务...")
            //没有开启gps，弹窗提示
            openGPSSettings()
        } else {
            //已开启gps，检测是否有定位权限（当禁止我们应用获取位置信息时）
            var checkOp = LocationFaceUtil.checkOp(this,
                2,
                AppOpsManager.OPSTR_FINE_LOCATION)
            var checkOp1 = LocationFaceUtil.checkOp(this,
                1,
                AppOpsManager.OPSTR_FINE_LOCATION)
            //禁用定位权限
            if(AppOpsManager.MODE_IGNORED==checkOp||AppOpsManager.MODE_IGNORED==checkOp1){
                showShort("未开启定位权限或者被拒绝...")
            }

        }
    }


}
