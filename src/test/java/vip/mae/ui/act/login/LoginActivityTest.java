/*
 * Drives the phone-code and third-party login screens under Robolectric and reads SMS codes back
 * from what the backend prints. Before each test AppRun.backend is called and System.out is
 * replaced by a tee that still prints but also copies every byte into printed; after each test the
 * original stream is restored. smsCode searches that copy. typeCode opens the code screen from the
 * intent the previous screen started and types into it. Each user action is followed by
 * AppRun.settle before its effects are asserted.
 */
package vip.mae.ui.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.global.UserService;
import vip.mae.ui.MainIndexActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Collects everything printed during one test. JUnit 4 makes a new instance for each test
     * method, so codes printed in an earlier test are never seen here.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void backend() {
        // Called before the tee is installed, so anything printed during this call is not
        // captured.
        AppRun.backend();
        out = System.out;
        // Each byte goes to the original stream first and then to printed. Autoflush is on, so
        // console output is not held back.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
    }

    @After
    public void restore() {
        // Without this, later tests in the same JVM would keep writing through this test's tee.
        System.setOut(out);
    }

    /** The code the backend sent to phone, as it prints it. */
    private String smsCode(String phone) {
        // The bracket is escaped so it matches literally. The loop keeps the last match, so when
        // codes were printed twice for the same phone the newer one is returned; null comes back
        // when none was printed.
        Matcher m = Pattern.compile("\\[backend] code for " + phone + ": (\\d{6})").matcher(printed.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /**
     * The field is focused and also recorded as the activity's current focus before the text is
     * set.
     */
    private CheckCodeActivity typeCode(Intent next, String code) throws InterruptedException {
        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class, next).setup().get();
        EditText et = check.findViewById(R.id.et_code);
        et.requestFocus();
        shadowOf(check).setCurrentFocus(et);
        et.setText(code);
        AppRun.settle(800);
        return check;
    }

    @Test
    public void phoneCodeLogsInAfterTheWrongCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        // Sending first shows a terms dialog, and agreeing to it is what leads to the code screen
        // here.
        login.findViewById(R.id.card_send).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.tv_agree).performClick();
        AppRun.settle(800);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CheckCodeActivity.class.getName(), next.getComponent().getClassName());
        // The code is taken from the captured output once the send has settled.
        String code = smsCode("13800000001");

        // Five digits is one short of a code: the screen must show the number with its +86 prefix
        // and raise no toast for the partial input.
        CheckCodeActivity check = typeCode(next, "12345");
        assertEquals("+86 13800000001", ((TextView) check.findViewById(R.id.tv_phone)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
        ((EditText) check.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        AppRun.settle(800);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code is refused with a toast while the screen stays open and nobody is logged
        // in.
        assertFalse(check.isFinishing());
        assertFalse(UserService.service(check).isLogin());

        ((EditText) check.findViewById(R.id.et_code)).setText(code);
        AppRun.settle(800);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A correct code stores the token and user id, and the token is added as a common url
        // parameter named token in OkGo.
        assertEquals("seed-user-1", UserService.getToken());
        assertEquals(1, UserService.service(check).getUserId());
        assertEquals(List.of("seed-user-1"), OkGo.getInstance().getCommonParams().urlParamsMap.get("token"));
        assertEquals(MainIndexActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // Success opens the main screen and finishes the code screen.
        assertTrue(check.isFinishing());
    }

    @Test
    public void thirdPartySignInFailsAndBindingARegisteredPhoneIsAnswered() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking the QQ icon starts no screen and logs nobody in, so below the binding screen is
        // opened by hand with built extras.
        login.findViewById(R.id.iv_qq).performClick();
        AppRun.settle(300);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserService.service(login).isLogin());

        Intent caller = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class)
                .putExtra("loginType", "qq").putExtra("code", "qq-open-1").putExtra("userName", "小明")
                .putExtra("sex", "男").putExtra("userImg", "");
        BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class, caller).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000002");
        bind.findViewById(R.id.card_send).performClick();
        AppRun.settle(800);
        Intent next = shadowOf(bind).getNextStartedActivity();
        // The login type travels on to the code screen.
        assertEquals("qq", next.getStringExtra("loginType"));

        // The correct code for 13800000002 brings up a dialog instead of logging in, as the test
        // name says, for a phone that is already registered.
        CheckCodeActivity check = typeCode(next, smsCode("13800000002"));
        Dialog registered = ShadowDialog.getLatestDialog();
        assertTrue(registered.isShowing());
        assertFalse(UserService.service(check).isLogin());
    }
}
