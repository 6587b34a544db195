/*
 * Tests the member web page for user 1. Its `WebView` must be loaded with that user's id. Course
 * links must be turned into the native course screen instead of loading in the page. The share
 * action must copy a link to the clipboard and confirm it with a toast.
 */
package vip.mae.ui.act.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.act.course.OldCourseBookActivity;

@RunWith(RobolectricTestRunner.class)
public class VipDetailWebActivityTest {
    @Test
    public void theMemberPageLoadsForTheUserAndItsCourseLinksOpenTheCoursePage() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        VipDetailWebActivity page = Robolectric.buildActivity(VipDetailWebActivity.class).setup().get();
        WebView web = page.findViewById(R.id.vip_web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // `userId=1` must match the user logged in above. The message shows the loaded URL when it
        // does not.
        assertTrue(loaded, loaded.contains("app_member/index") && loaded.contains("userId=1"));

        // the member page's course card links to basicCourse?couId=<id>
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://portal.example/qz/pages/basicCourse?couId=6"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OldCourseBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("id"));

        page.findViewById(R.id.action_share).performClick();
        assertEquals("已复制链接到剪贴板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only a substring of the copied link is checked, so the rest of the share URL may change
        // freely.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("memberIntroduce"));
    }
}
