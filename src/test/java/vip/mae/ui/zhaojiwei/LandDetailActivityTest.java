/*
 * Opens the spot detail for 广州塔 as user 1 and checks its header, the photo tab and the second tab.
 * It then follows and unfollows the spot. `followed` asks the server directly, so each toggle is
 * checked both by which button is visible and by the stored follow flag.
 */
package vip.mae.ui.zhaojiwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;

@RunWith(RobolectricTestRunner.class)
public class LandDetailActivityTest {
    private static boolean followed() throws Exception {
        // Queries spot 1's photos with user 1's token. The response carries whether that user
        // follows the spot as `iscollect`.
        return OnScreen.server("v1.2/firstPage/getPicByPoint", "pointid=1&type=%E5%85%A8%E9%83%A8&userId=1&token=seed-user-1")
                .contains("\"iscollect\":1");
    }

    @Test
    public void spotShowsItsPhotosAndAdviceAndIsFollowedThenUnfollowed() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        // as the map tab's spot list opens it
        LandDetailActivity land = Robolectric.buildActivity(LandDetailActivity.class,
                new Intent().putExtra("pointId", "1").putExtra("id", 1).putExtra("name", "广州塔")).setup().get();
        AppRun.settle(1500);
        View root = land.findViewById(android.R.id.content);
        // `startsWith` pins the header order: name first, then the follow button, then the photo
        // count.
        assertTrue(OnScreen.texts(root).startsWith("广州塔\n+ 关注\n2张美照\n"));
        ViewPager tabs = land.findViewById(R.id.vp);
        RecyclerView photos = tabs.getChildAt(0).findViewById(R.id.rlv_near);
        assertTrue(OnScreen.texts(photos).contains("塔与江面倒影"));
        // Moving to the second tab needs a short settle before that page's content can be read.
        tabs.setCurrentItem(1);
        AppRun.settle(300);
        assertTrue(OnScreen.texts(tabs.getChildAt(1)).contains("周五晚上的广州塔"));

        land.findViewById(R.id.ll_focus).performClick();
        AppRun.settle(600);
        // After following, the followed button `ll_has_focus` is shown. The server flag is checked
        // next.
        assertEquals(View.VISIBLE, land.findViewById(R.id.ll_has_focus).getVisibility());
        assertTrue(followed());
        land.findViewById(R.id.ll_has_focus).performClick();
        AppRun.settle(600);
        assertEquals(View.VISIBLE, land.findViewById(R.id.ll_focus).getVisibility());
        // Unfollowing brings back the follow button, and the stored flag is no longer 1.
        assertTrue(!followed());
    }
}
