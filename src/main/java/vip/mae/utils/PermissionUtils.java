package vip.mae.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import vip.mae.app.MaEApplication;

public class PermissionUtils {

	/* opens this app's page in the system settings */
	public static void launchAppDetailsSettings() {
		MaEApplication app = MaEApplication.instance();
		app.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
