/*
 * Drives the home screen as seed user 1 against AppRun's backend and checks where each shortcut
 * leads. Each tap's started intent is built into its screen, and the URL its web view last loaded
 * is matched. It then binds the feed's live cell by hand, opens the page it starts, and feeds that
 * page's WebViewClient three URLs: a course link, a weixin link and another page.
 */
package vip.mae.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.web.TiYanYingWebActivity;
import vip.mae.ui.fragment.FirstIndexFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class JSWebViewActivityTest {

    /** Opens the screen the tap started and returns the page its web view loads. */
    private static String page(Activity from, Class<? extends Activity> expected, int webId) {
        // If the tap started nothing, next is null and the next line throws rather than failing an
        // assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        return shadowOf((WebView) screen.findViewById(webId)).getLastLoadedUrl();
    }

    @Test
    public void homeShortcutsAndTheLiveCellOpenTheirPages() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        // Lets the backend's answers arrive before the home views are tapped.
        AppRun.settle(2000);
        main.findViewById(R.id.ll_top_kzb).performClick();
        assertTrue(page(main, JSWebViewActivity.class, R.id.web_view).contains("/activity/page/toZhiBo_xigua?phone="));
        main.findViewById(R.id.iv_msg).performClick();
        assertTrue(page(main, WebViewFileActivity.class, R.id.web_view).endsWith("/activity/page/toAI?userId=1"));
        main.findViewById(R.id.ll_top_chd).performClick();
        assertTrue(page(main, TiYanYingWebActivity.class, R.id.web_view).contains("/qz/pages/workshop/workshop?userId=1&token="));

        ViewPager vp = main.findViewById(R.id.vp);
        RecyclerView feed = FirstIndexFragmentTest.shownList(vp);
        feed.scrollBy(0, 400);
        // Scrolling far past the end brings the feed to its bottom; settle then lets any loads
        // this starts finish.
        feed.scrollBy(0, 20000);
        AppRun.settle(1000);
        // Position 12 is taken as the live cell. Its holder is created and bound directly through
        // the adapter, so the row need not be laid out on screen.
        int live = 12;
        RecyclerView.ViewHolder cell = feed.getAdapter().createViewHolder(feed, feed.getAdapter().getItemViewType(live));
        feed.getAdapter().bindViewHolder(cell, live);
        cell.itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MyActWebViewActivity act = Robolectric.buildActivity(MyActWebViewActivity.class, next).setup().get();
        WebView web = act.findViewById(R.id.webView1);
        // The token must be exactly 32 lowercase hex characters.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(".*/activity/page/toZhiBo_xigua\\?phone=.*&userId=1&source=2&token=[0-9a-f]{32}"));

        // True means the client handled the URL itself; here the couId value 5 becomes the course
        // screen's id extra.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.app.example/h5/basicCourse?couId=5"));
        Intent course = shadowOf(act).getNextStartedActivity();
        assertEquals(OldCourseBookActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("5", course.getStringExtra("id"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        // A weixin: link is handed on as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(act).getNextStartedActivity().getAction());
        // Any other URL returns false, so the web view loads it itself.
        assertTrue(!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.app.example/h5/other"));
    }
}
