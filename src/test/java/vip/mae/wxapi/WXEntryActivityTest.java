/*
 * Robolectric tests of WXEntryActivity with user 1 logged in. Each test builds the activity and
 * calls its OpenSDK callbacks, onReq and onResp, directly with hand-made requests and answers. It
 * then checks which activity is started, whether the screen finishes, or what another open screen
 * shows.
 */
package vip.mae.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.act.me.setting.AccountSafeActivity;
import vip.mae.ui.act.web.AnLiWebActivity;
import vip.mae.ui.act.web.TiYanYingWebActivity;

/** WeChat hands its messages to the entry screen through the OpenSDK's callbacks, as it does here. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Before
    public void logIn() {
        AppRun.backend();
        AppRun.logIn(1);
    }

    /**
     * Builds a fresh entry screen for each message; the messageExt JSON names the page, the screen
     * must finish, and the class it started is returned.
     */
    private static String opened(String messageExt) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = messageExt;
        entry.onReq(req);
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void messagesOpenTheirPageAndTheLoginAnswerBindsWeChat() throws Exception {
        assertEquals(AnLiWebActivity.class.getName(), opened("{\"page\":\"usercase\"}"));
        // usercase must lead to AnLiWebActivity and workshop to TiYanYingWebActivity.
        assertEquals(TiYanYingWebActivity.class.getName(), opened("{\"page\":\"workshop\"}"));

        // The account screen is opened and loaded before the login answer, so the same label can
        // be seen to change from 绑定 to 已绑定.
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        AppRun.settle(1000);
        TextView wechat = safe.findViewById(R.id.bind_wx);
        assertEquals("绑定", wechat.getText().toString());
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = BaseResp.ErrCode.ERR_OK;
        auth.code = "entry-test";
        // The answer goes to a new entry screen, not to the account screen; ERR_OK with code
        // entry-test must end with WeChat shown as bound.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(auth);
        AppRun.settle(1500);
        assertEquals("已绑定", wechat.getText().toString());
    }

    @Test
    public void aPayAnswerGoesToThePayEntry() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_OK;
        // A pay answer must be handed on to WXPayEntryActivity.
        entry.onResp(pay);
        assertEquals(WXPayEntryActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
