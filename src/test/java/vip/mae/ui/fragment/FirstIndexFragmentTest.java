/*
 * Exercises the home feed as a guest, since no login happens. The test reads the pager's label
 * titles, pages the shown label's list from 10 to 19 cells, and taps every cell, expecting each
 * one to open its own screen and id. The helper `shownList` finds the page the pager is displaying
 * by comparing each child's left edge with the pager's scroll offset. The helper `open` binds a
 * fresh holder for any adapter position, so cells that are not laid out can still be tapped. Both
 * helpers are public and static, so other tests can call them.
 */
package vip.mae.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.MainIndexActivity;

@RunWith(RobolectricTestRunner.class)
public class FirstIndexFragmentTest {

    /** The feed list on the label page the pager shows. */
    public static RecyclerView shownList(ViewPager vp) {
        // A `ViewPager` keeps neighbouring pages as children too, so the child index does not
        // identify the shown page. Instead the shown page is the child whose left edge equals
        // `scrollX`: with a width of 1080, page 1 sits at left 1080 and is the shown page when
        // `scrollX` is 1080.
        for (int i = 0; i < vp.getChildCount(); i++)
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) return vp.getChildAt(i).findViewById(R.id.rlv_pic);
        // Reached when no child lines up with the scroll offset, for example while the pager is
        // still between pages.
        throw new AssertionError("no page shown");
    }

    /** Taps the cell at position as a user does and names the screen it opens (with its id extra). */
    public static String open(MainIndexActivity main, RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound outside the list's layout, so any position up to
        // `getItemCount() - 1` can be tapped, even one far off screen. The tap reaches whatever
        // click handling the adapter installs while creating or binding.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // `get("id")` returns the extra whatever its type, so int and String ids print alike. A
        // screen started without an id prints as "null".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + (next.hasExtra("id") ? next.getExtras().get("id") : null);
    }

    @Test
    public void homeShowsTheServersLabelsAndCellsPagesOnAndEachCellOpensItsScreen() throws Exception {
        AppRun.backend();
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        // The first load fetches the labels and the first page of cells, hence the longer settle.
        AppRun.settle(2500);
        ViewPager vp = main.findViewById(R.id.vp);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < vp.getAdapter().getCount(); i++) labels.add(vp.getAdapter().getPageTitle(i).toString());
        assertEquals(List.of("推荐", "人像", "风光", "城市", "活动"), labels);

        RecyclerView list = shownList(vp);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("点评：逆光下人物偏暗，可以用反光板或提亮阴影",
                ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_msg)).getText().toString());
        // The small scroll and then the very large one carry the list to its end, and that is what
        // makes it fetch the next page. The item count grows from 10 to 19 below.
        list.scrollBy(0, 400);
        list.scrollBy(0, 20000);
        AppRun.settle(1000);
        assertEquals(19, list.getAdapter().getItemCount()); // the paid book section 502 is not shown to a guest

        List<String> opened = new ArrayList<>();
        // Opens positions 0 through 18 in order, so `opened` lines up with the expected list index
        // by index.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) opened.add(open(main, list, i));
        assertEquals(List.of("DynDetailActivity 8", "DynDetailActivity 6", "DynDetailActivity 2", "DynDetailActivity 1",
                "DynDetailActivity 7", "OldCourseBookActivity 1", "DynDetailActivity 3", "CameraUsageActivity 2",
                "OldCourseBookActivity 6", "BookSectionActivity 3", "NoContentCourseActivity 10090",
                "VipDetailWebActivity null", "MyActWebViewActivity null", "DynDetailActivity 301", "DynDetailActivity 9",
                "DynDetailActivity 501", "DynDetailActivity 14", "DynDetailActivity 13",
                "DynDetailActivity 12"), opened);

        // Passing false jumps without smooth scrolling. This makes `scrollX` equal the new page's
        // left edge at once, which `shownList` relies on.
        vp.setCurrentItem(1, false);
        AppRun.settle(1000);
        RecyclerView portraits = shownList(vp);
        assertEquals(2, portraits.getAdapter().getItemCount());
        assertEquals("DynDetailActivity 6", open(main, portraits, 0));
    }
}
