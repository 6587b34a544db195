/*
 * Static helpers that start a chat flow from any Activity. startchat shows a non-cancellable
 * progress HUD in the shared static field, then runs startchatJ synchronously. Logged-in users
 * reach jumpChat, which dismisses the HUD and opens MainIndexActivity only when goal is blank.
 * Logged-out users go to UMVerifyCheck instead and the HUD is dismissed.
 */
package vip.mae.ui.act.course;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;

import vip.mae.global.UserService;
import vip.mae.ui.MainIndexActivity;
import vip.mae.utils.UMVerifyCheck;

public class JumpChatFeedBack {
    private static final String TAG = "JumpChatFeedBack=====";
    private static KProgressHUD hud;

    /**
     * When the stored flag is "0", hides tag_view and stores "1", so this happens only the first
     * time.
     */
    public static void startchat(Activity activity, String goal, TextView tag_view) {
        if (UserService.getZixun().equals("0")) {
            tag_view.setVisibility(View.GONE);
            UserService.setZixun("1");
        }
        startchat(activity, goal);
    }

    /**
     * The HUD is dismissed inside startchatJ or jumpChat while hud still refers to it; clearing
     * the field only afterwards keeps that order working.
     */
    public static void startchat(Activity activity, String goal) {
        hud = new KProgressHUD(activity)
                .setCancellable(false)
                .show();
        startchatJ(activity, goal);
        hud = null;
    }

    public static void startchatJ(Activity activity, String goal) {

        if (UserService.service(activity).isLogin()) {
            String ph;
            String phone = UserService.service(activity).getPhone();
            // A blank or whitespace-only phone is replaced by a fixed number before being logged.
            if (phone.trim().equals("")) {
                ph = "13800000000";
            } else {
                ph = phone;
            }
            Log.d(TAG, "startchat: " + ph);
            jumpChat(activity, goal);
        } else {
            UMVerifyCheck.service(activity);
            if (hud != null && hud.isShowing()) {
                hud.dismiss();
            }
        }
    }

    private static void jumpChat(Activity activity, String goal) {
        Log.d(TAG, "jumpChat() called with name = [" + goal + "]");
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }

        // Only a blank goal navigates; any other goal just dismisses the HUD.
        if (goal.trim().equals("")) {
            activity.startActivity(new Intent(activity, MainIndexActivity.class));
        }

    }
}
