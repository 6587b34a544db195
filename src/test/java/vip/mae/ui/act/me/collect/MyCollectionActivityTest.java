package vip.mae.ui.act.me.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    @Before
    public void logIn() {
        AppRun.backend();
        AppRun.logIn(2);
    }

    /** Opens 我的收藏 from the 我的 tab and returns its tab pages. */
    private static List<Fragment> openCollectionTabs() throws InterruptedException {
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_main_bottom)).getChildAt(4).performClick();
        AppRun.settle(500);
        main.findViewById(R.id.ll_star).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCollectionActivity.class.getName(), next.getComponent().getClassName());
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class, next).setup().get();
        AppRun.settle(1500);
        Fragment tabs = collection.getSupportFragmentManager().findFragmentById(R.id.fl_collection);
        return tabs.getChildFragmentManager().getFragments();
    }

    private static Fragment tab(List<Fragment> pages, Class<?> kind) {
        return pages.stream().filter(kind::isInstance).findFirst().orElseThrow(AssertionError::new);
    }

    @Test
    public void aCollectedPhotoReviewIsListedUnderItsTab() throws Exception {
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
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        assertEquals(DynDetailActivity.class.getName(),
                shadowOf(page.requireActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSectionCollectedInTheCameraManualIsListedUnderCameraUseAndNotUnderVideoCourses() throws Exception {
        // the extras the camera manual's picture-and-text rows pass
        Intent reader = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("url", "https://www.course.example/app1.2/Section/showContent?cs_id=702")
                .putExtra("title", "模式转盘").putExtra("id", "2").putExtra("sid", 702);
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, reader).setup().get();
        AppRun.settle(800);
        page.findViewById(R.id.action_like).performClick();
        AppRun.settle(500);

        List<Fragment> pages = openCollectionTabs();
        RecyclerView camera = tab(pages, CollectionCameraFragment.class).requireView().findViewById(R.id.rlv_home);
        assertEquals(1, camera.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab(pages, CollectionVideoFragment.class).requireView().findViewById(R.id.ll_null).getVisibility());
    }
}
