/*
 * Walks the account settings as a freshly signed-up user. signUp types the SMS code on
 * CheckCodeActivity for a new number, and smsCode captures System.out only while one step and its
 * settle run, returning the six-digit code printed for the phone. The first test goes from the
 * main screen's fifth bottom tab to settings, account safety and the change-phone screens, then
 * logs out. The second turns the message switches off, reads them back, and cancels the account.
 * open asserts which screen the last click started and builds it from that intent, so each
 * navigation step is checked before the next.
 */
package vip.mae.ui.act.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.global.UserService;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.login.CheckCodeActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Read through the application context so login state can be checked from any screen in either
     * test.
     */
    private final UserService service = UserService.service(RuntimeEnvironment.getApplication());

    @Before
    public void backend() {
        AppRun.backend();
    }

    /** Runs a step that makes the backend send an SMS code to phone and returns the code it printed. */
    private static String smsCode(String phone, Runnable send) throws InterruptedException {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // A fresh buffer is used for each call, so only codes printed by this step are searched.
        System.setOut(new PrintStream(printed, true));
        try {
            send.run();
            AppRun.settle(1000);
        } finally {
            // Runs in finally, so System.out is restored even when the step or settle throws.
            System.setOut(out);
        }
        // Unlike the login test, this takes the first match and omits the bracketed prefix.
        // assertTrue fails the test when nothing was printed for this phone.
        Matcher m = Pattern.compile("code for " + phone + ": (\\d{6})").matcher(printed.toString());
        assertTrue(m.find());
        return m.group(1);
    }

    /** Signs a new user up on the code screen the login screen opens, so the account can be changed or cancelled. */
    private void signUp(String phone) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckCodeActivity.class).putExtra("phoneNum", phone);
        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class, intent).setup().get();
        String code = smsCode(phone, () -> check.findViewById(R.id.send_code).performClick());
        EditText typed = check.findViewById(R.id.et_code);
        // The code field is recorded as focused before the code is typed.
        shadowOf(check).setCurrentFocus(typed);
        typed.setText(code);
        AppRun.settle(1000);
        // An unknown number becomes a new account and is logged in by the correct code.
        assertTrue(service.isLogin());
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) throws InterruptedException {
        // If the last click started no activity, this line throws. Otherwise the class is checked
        // and the screen is built from the same intent that was sent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        AppRun.settle(1000);
        return opened;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsChangeThePhoneNumberThenLogOut() throws Exception {
        signUp("13900000101");
        ActivityController<MainIndexActivity> mainController = Robolectric.buildActivity(MainIndexActivity.class).setup();
        MainIndexActivity main = mainController.get();
        ((ViewGroup) main.findViewById(R.id.ll_main_bottom)).getChildAt(4).performClick();
        AppRun.settle(1000);
        // The expected name is 用户 plus the last four digits of the phone: 13900000101 gives
        // 用户0101.
        assertEquals("用户0101", text(main, R.id.tv_user_name));
        main.findViewById(R.id.ll_setting).performClick();
        SettingActivity settings = open(main, SettingActivity.class);

        settings.findViewById(R.id.ll_safe).performClick();
        // The controller is kept so this screen can be paused and resumed after the number
        // changes.
        ActivityController<AccountSafeActivity> safeController = Robolectric.buildActivity(AccountSafeActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        AccountSafeActivity safe = safeController.get();
        AppRun.settle(1000);
        assertEquals("13900000101", text(safe, R.id.tv_phone));
        safe.findViewById(R.id.tv_change_phone).performClick();
        ChangePhoneActivity change = open(safe, ChangePhoneActivity.class);
        ((EditText) change.findViewById(R.id.et_phone)).setText("13900000102");
        String code = smsCode("13900000102", () -> change.findViewById(R.id.card_send).performClick());
        ChangeCheckCodeActivity check = open(change, ChangeCheckCodeActivity.class);
        ((EditText) check.findViewById(R.id.et_code)).setText(code);
        AppRun.settle(1000);
        // A correct code finishes both the code screen and the change-phone screen.
        assertTrue(check.isFinishing() && change.isFinishing());
        // The safety screen is cycled through pause and resume, after which it must show
        // 13900000102.
        safeController.pause().resume();
        AppRun.settle(500);
        assertEquals("13900000102", text(safe, R.id.tv_phone));

        settings.findViewById(R.id.tv_logout).performClick();
        // Logout clears the login at once, with no settle, and closes settings. The main screen
        // shows an empty name after its own pause and resume.
        assertFalse(service.isLogin());
        assertTrue(settings.isFinishing());
        mainController.pause().resume();
        AppRun.settle(500);
        assertEquals("", text(main, R.id.tv_user_name));
    }

    @Test
    public void messageSwitchesAreKeptOnTheServerAndCancellingTheAccountLogsOut() throws Exception {
        signUp("13900000103");
        MsgSettingActivity msg = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        AppRun.settle(1000);
        // all is the system switch. Turning it off is expected to turn the comment and praise
        // switches off too.
        Switch all = msg.findViewById(R.id.iv_system), comment = msg.findViewById(R.id.iv_comment);
        assertTrue(comment.isChecked());
        all.setChecked(false);
        AppRun.settle(1500);
        // A new instance reads the switches back, which checks that the state was saved and not
        // only changed on screen.
        MsgSettingActivity again = Robolectric.buildActivity(MsgSettingActivity.class).setup().get();
        AppRun.settle(1000);
        assertFalse(((Switch) again.findViewById(R.id.iv_comment)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.iv_praise)).isChecked());

        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        AppRun.settle(1000);
        safe.findViewById(R.id.tv_change_zx).performClick();
        // Cancelling the account asks for confirmation in an AlertDialog. Its positive button logs
        // the user out and finishes the screen.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(1000);
        assertFalse(service.isLogin());
        assertTrue(safe.isFinishing());
    }
}
