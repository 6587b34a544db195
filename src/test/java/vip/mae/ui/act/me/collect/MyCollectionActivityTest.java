/*
 * Checks that items collected on detail screens show up under the matching tab of 我的收藏 for user 2.
 * Each test collects through the real detail screens. openCollectionTabs then reaches the
 * collection screen from the 我的 tab, takes the fragment in fl_collection and returns its child
 * fragments, and tab picks one page by class. The activity's ViewPager vp is moved to the page
 * under test before its RecyclerView rows are counted and clicked.
 */
package vip.mae.ui.act.me.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    @Before
    public void logIn() {
        AppRun.backend();
        AppRun.logIn(2);
    }

    /** Opens 我的收藏 from the 我的 tab and returns its tab pages. */
    private static List<Fragment> openCollectionTabs() throws InterruptedException {
        MyCollectionActivity collection = AppRun.fromMyTab(R.id.ll_star, MyCollectionActivity.class);
        AppRun.settle(500);
        // The pages are children of the fragment in fl_collection, not of the activity's own
        // fragment manager.
        Fragment tabs = collection.getSupportFragmentManager().findFragmentById(R.id.fl_collection);
        return tabs.getChildFragmentManager().getFragments();
    }

    private static Fragment tab(List<Fragment> pages, Class<?> kind) {
        // Returns the first page of the given class. A missing page throws AssertionError, so the
        // test fails plainly instead of dereferencing null.
        return pages.stream().filter(kind::isInstance).findFirst().orElseThrow(AssertionError::new);
    }

    @Test
    public void aCollectedPhotoReviewIsListedUnderItsTab() throws Exception {
        // Post 8 of type 动态 is opened and collected through its own screen, so the collection list
        // is filled by the real request.
        Intent post = new Intent(RuntimeEnvironment.getApplication(), DynDetailActivity.class)
                .putExtra("id", 8).putExtra("type", "动态");
        DynDetailActivity detail = Robolectric.buildActivity(DynDetailActivity.class, post).setup().get();
        AppRun.settle(1000);
        detail.findViewById(R.id.ll_collect).performClick();
        AppRun.settle(500);

        Fragment page = tab(openCollectionTabs(), CollectionPhotoYelpFragment.class);
        ((ViewPager) page.requireActivity().findViewById(R.id.vp)).setCurrentItem(4);
        AppRun.settle(300);
        RecyclerView rows = page.requireView().findViewById(R.id.rlv_home);
        // Only the one collected post is listed, and clicking it opens the post screen again.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        assertEquals(DynDetailActivity.class.getName(),
                shadowOf(page.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoSectionCollectedInThePlayerIsListedUnderItsTabAndOpensThereButAReadOneIsNot() throws Exception {
        // the extras the camera manual's rows pass: 702 is read in the web reader, 703 plays
        Intent reader = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("url", "https://www.course.example/app1.2/Section/showContent?cs_id=702")
                .putExtra("title", "模式转盘").putExtra("id", "2").putExtra("sid", 702);
        // Section 702 is liked in the web reader and 703 in the player. The assertions below
        // expect only 703 under the camera tab.
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, reader).setup().get();
        AppRun.settle(800);
        page.findViewById(R.id.action_like).performClick();
        Intent video = new Intent(RuntimeEnvironment.getApplication(), AliCoursePlayerActivity.class)
                .putExtra("id", "2").putExtra("sid", 703);
        AliCoursePlayerActivity player = Robolectric.buildActivity(AliCoursePlayerActivity.class, video).setup().get();
        AppRun.settle(800);
        player.findViewById(R.id.ll_like).performClick();
        AppRun.settle(500);

        List<Fragment> pages = openCollectionTabs();
        Fragment camera = tab(pages, CollectionCameraFragment.class);
        ((ViewPager) camera.requireActivity().findViewById(R.id.vp)).setCurrentItem(3);
        AppRun.settle(300);
        RecyclerView rows = camera.requireView().findViewById(R.id.rlv_home);
        // There is one row. Its section image reopens the player, and a sid extra of 703 shows it
        // is the section liked in the player; -1 would mean the extra was missing.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewById(R.id.iv_section).performClick();
        Intent next = shadowOf(camera.requireActivity()).getNextStartedActivity();
        assertEquals(AliCoursePlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(703, next.getIntExtra("sid", -1));
        // The video tab shows its empty view, so neither section is listed there.
        assertEquals(View.VISIBLE, tab(pages, CollectionVideoFragment.class).requireView().findViewById(R.id.ll_null).getVisibility());
    }
}
