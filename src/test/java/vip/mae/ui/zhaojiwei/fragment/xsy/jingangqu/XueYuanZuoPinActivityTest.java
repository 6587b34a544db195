/*
 * Robolectric tests that open the works, stories and star-students screens directly after
 * AppRun.backend(). Each test waits, then checks the texts, rows or next intent the screen shows.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.global.MyActWebViewActivity;

/** The featured page's tiles open these screens with no extras. */
@RunWith(RobolectricTestRunner.class)
public class XueYuanZuoPinActivityTest {
    @Before
    public void backend() {
        AppRun.backend();
    }

    /**
     * Collects the texts under the content view, which holds the whole layout the activity set.
     */
    private static String shown(Activity a) {
        return OnScreen.texts(a.findViewById(android.R.id.content));
    }

    @Test
    public void worksAreSortedBySubjectTabs() throws Exception {
        XueYuanZuoPinActivity works = Robolectric.buildActivity(XueYuanZuoPinActivity.class).setup().get();
        AppRun.settle(1500);
        // The subject and style tabs come first, then subject names such as 美女 and 儿童.
        assertTrue(shown(works).contains("拍摄题材\n拍摄风格\n美女\n儿童\n"));
        assertTrue(shown(works).contains("第一次用反光板补光\n小雨"));
        // vp_course is used twice: the outer pager, and inside its first page a subject pager with
        // the same id, which this lookup on that page reaches.
        ViewPager subjects = ((ViewPager) works.findViewById(R.id.vp_course)).getChildAt(0).findViewById(R.id.vp_course);
        // The third subject tab must list 广州塔夜景 by 阿光 after the wait.
        subjects.setCurrentItem(2);
        AppRun.settle(300);
        assertTrue(shown(works).contains("广州塔夜景\n阿光"));
    }

    @Test
    public void storiesListStudentsAndOpenTheirStory() throws Exception {
        XueYuanGuShiActivity stories = Robolectric.buildActivity(XueYuanGuShiActivity.class).setup().get();
        AppRun.settle(1000);
        assertTrue(shown(stories).contains("老陈\n人像进阶班\n林老师"));
        ((RecyclerView) stories.findViewById(R.id.rlv_xygs)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent story = shadowOf(stories).getNextStartedActivity();
        assertEquals(MyActWebViewActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("https://www.app.example/h5/story/4.html", story.getStringExtra("url"));
    }

    @Test
    public void starStudentsShowAllWorks() throws Exception {
        MingXingXueYuanActivity stars = Robolectric.buildActivity(MingXingXueYuanActivity.class).setup().get();
        AppRun.settle(1000);
        // All three star students must be in the list.
        assertEquals(3, ((RecyclerView) stars.findViewById(R.id.rlv_mxxy)).getAdapter().getItemCount());
    }
}
