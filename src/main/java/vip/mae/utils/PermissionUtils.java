package vip.mae.utils;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

	/* opens this app's page in the system settings */
	public static void launchAppDetailsSettings() {
		Application app;
		try {
			app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			return;
		}
		app.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
