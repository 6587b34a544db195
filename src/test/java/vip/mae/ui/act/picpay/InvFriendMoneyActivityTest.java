/*
 * Follows the invite flow for user 1. The offer screen, reached through featured banner 7, opens
 * the invitation screen. That screen shows the code MAE1001, copies it to the clipboard with a
 * toast, and, when shared through the iv_wx button, writes a poster file named after the code.
 */
package vip.mae.ui.act.picpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.global.BaseEvent;

@RunWith(RobolectricTestRunner.class)
public class InvFriendMoneyActivityTest {
    @Test
    public void invitingShowsTheUsersCodeCopiesItAndSharesThePoster() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        InvFriendMoneyActivity offer = AppRun.featuredBanner(7, InvFriendMoneyActivity.class);
        offer.findViewById(R.id.tv_inv).performClick();
        InvitationCodeActivity invite = Robolectric.buildActivity(InvitationCodeActivity.class,
                shadowOf(offer).getNextStartedActivity()).setup().get();
        AppRun.settle(800);
        // The code is searched for among all texts in the window, wherever it is placed.
        assertTrue(OnScreen.texts(invite.getWindow().getDecorView()).contains("MAE1001"));

        invite.findViewById(R.id.tv_copy).performClick();
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertEquals("MAE1001", ((ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        invite.findViewById(R.id.tv_inv).performClick();
        AppRun.settle(200);
        // The invite button on this screen reveals the share panel.
        assertTrue(invite.findViewById(R.id.rl_share).isShown());
        invite.findViewById(R.id.iv_wx).performClick();
        // The path is external storage + SHARE_PATH + code + .png. File.length is 0 for a missing
        // file, so the check needs a poster that exists and is not empty.
        File poster = new File(Environment.getExternalStorageDirectory().getPath() + BaseEvent.SHARE_PATH + "MAE1001.png");
        assertTrue(poster.length() > 0);
    }
}
