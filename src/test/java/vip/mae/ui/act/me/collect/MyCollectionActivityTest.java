package vip.mae.ui.act.me.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    @Before
    public void logIn() {
        AppRun.backend();
        AppRun.logIn(2);
    }

    @Test
    public void aCollectedPhotoReviewIsListedUnderItsTab() throws Exception {
        Intent post = new Intent(RuntimeEnvironment.getApplication(), DynDetailActivity.class)
                .putExtra("id", 8).putExtra("type", "动态");
        DynDetailActivity detail = Robolectric.buildActivity(DynDetailActivity.class, post).setup().get();
        AppRun.settle(1000);
        detail.findViewById(R.id.ll_collect).performClick();
        AppRun.settle(500);

        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.ll_main_bottom)).getChildAt(4).performClick();
        AppRun.settle(500);
        main.findViewById(R.id.ll_star).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCollectionActivity.class.getName(), next.getComponent().getClassName());
        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class, next).setup().get();
        AppRun.settle(1500);
        ((ViewPager) collection.findViewById(R.id.vp)).setCurrentItem(4);
        AppRun.settle(300);
        Fragment tabs = collection.getSupportFragmentManager().findFragmentById(R.id.fl_collection);
        for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
            if (page instanceof CollectionPhotoYelpFragment) {
                RecyclerView rows = page.requireView().findViewById(R.id.rlv_home);
                assertEquals(1, rows.getAdapter().getItemCount());
                rows.getChildAt(0).performClick();
                assertEquals(DynDetailActivity.class.getName(),
                        shadowOf(collection).getNextStartedActivity().getComponent().getClassName());
                return;
            }
        }
        throw new AssertionError("no photo-review tab");
    }
}
