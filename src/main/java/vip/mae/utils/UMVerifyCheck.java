package vip.mae.utils;

import android.app.Activity;
import android.content.Intent;

import vip.mae.ui.act.login.LoginActivity;

/**
 * Sends a guest to log in. One-key login (the carrier's number check) is not available in this
 * build, so it always goes to the SMS-code login screen.
 */
public class UMVerifyCheck {
    public static void service(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
