/*
 * Robolectric tests of the learn tab on the main screen. Setup builds MainIndexActivity through a
 * kept controller and posts BaseEvent.event(702) on the default EventBus. It then waits and finds
 * the LearnCourseFragment's view. page() turns that view's ViewPager and returns a page for the
 * tests to click through. After recreate() the post, the wait and the lookup must be repeated,
 * since learn still points at the old activity's view.
 */
package vip.mae.ui.zhaojiwei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.XueYuanZuoPinActivity;

@RunWith(RobolectricTestRunner.class)
public class LearnCourseFragmentTest {
    /**
     * Kept so a test can recreate the activity and get the new instance.
     */
    private ActivityController<MainIndexActivity> controller;
    private MainIndexActivity main;
    private View learn;

    @Before
    public void openLearnTab() throws Exception {
        AppRun.backend();
        controller = Robolectric.buildActivity(MainIndexActivity.class).setup();
        main = controller.get();
        EventBus.getDefault().post(BaseEvent.event(702));
        AppRun.settle(1500);
        findLearnTab();
    }

    private void findLearnTab() {
        // Throws NoSuchElementException if no LearnCourseFragment is attached, and gives null if
        // its view is not created.
        learn = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LearnCourseFragment).findFirst().get().getView();
    }

    /**
     * Returns the pager child with the same index as the page, so it relies on the children being
     * in page order.
     */
    private View page(int index) {
        ViewPager pages = learn.findViewById(R.id.vp);
        pages.setCurrentItem(index);
        return pages.getChildAt(index);
    }

    private String next() {
        // Takes the next started intent from the queue; throws NullPointerException if nothing was
        // started.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void featuredShowsBannersTilesAndWorksThatOpenTheirScreens() throws Exception {
        // Page 1, featured, is current from the start; page 0 is basics and page 2 the practice
        // class.
        assertEquals(1, ((ViewPager) learn.findViewById(R.id.vp)).getCurrentItem());
        View featured = page(1);
        assertTrue(OnScreen.texts(featured).contains("第一次用反光板补光\n小雨"));

        RecyclerView banner = featured.findViewById(R.id.banner);
        assertEquals(8, banner.getAdapter().getItemCount());
        banner.findViewHolderForAdapterPosition(1).itemView.performClick(); // jump type 4: a course
        Intent course = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseBookActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("10071", course.getStringExtra("id"));

        featured.findViewById(R.id.ll_xyzp).performClick();
        assertEquals(XueYuanZuoPinActivity.class.getName(), next());
        featured.findViewById(R.id.ll_xxjlb).performClick();
        AppRun.settle(800);
        Intent club = shadowOf(main).getNextStartedActivity();
        assertEquals(MyActWebViewActivity.class.getName(), club.getComponent().getClassName());
        assertEquals("线下俱乐部", club.getStringExtra("title"));
        // The url extra must occur inside the server's raw getClubUrl response.
        assertTrue(OnScreen.server("app/firstPage/getClubUrl", "").contains(club.getStringExtra("url")));
    }

    @Test
    public void practiceClassShowsTheCourseThenItsOutline() throws Exception {
        View practice = page(2);
        AppRun.settle(500);
        String shown = OnScreen.texts(practice);
        assertTrue(shown, shown.contains("简介\n大纲\n摄影精英班\n￥1999\n320人已学"));
        ViewPager tabs = practice.findViewById(R.id.vp);
        tabs.setCurrentItem(1);
        AppRun.settle(300);
        // The outline is the inner pager's second page; the test only requires a non-empty list.
        RecyclerView outline = tabs.getChildAt(1).findViewById(R.id.rlv);
        assertTrue(outline.getAdapter().getItemCount() > 0);

        // turned, the phone shows the same course again
        main = controller.recreate().get();
        EventBus.getDefault().post(BaseEvent.event(702));
        AppRun.settle(1500);
        findLearnTab();
        shown = OnScreen.texts(page(2));
        assertTrue(shown, shown.contains("摄影精英班"));
    }

    @Test
    public void basicsAsksForTheTeachersWeChat() throws Exception {
        page(0).findViewById(R.id.iv_wechat).performClick();
        AppRun.settle(800);
        // Robolectric has no WeChat app installed, so the tap must end in the toast asking the
        // user to install it.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
