/*
 * Shows the app name from resources and the versionName read from this package's own PackageInfo.
 */
package vip.mae.ui.act.me.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolbarText("关于我们");
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.app_name);
        // Stays empty if the lookup fails, so the label then reads just 版本.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
    }
}
