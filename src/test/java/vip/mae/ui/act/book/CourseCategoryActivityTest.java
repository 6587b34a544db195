/*
 * Checks the course category screen, opened with a title extra, against the test backend. Setup
 * opens the screen on one title. A helper finds a course row by its adapter item id, clicks it and
 * returns the next started intent. One test follows a web-only course into its web page, and a
 * link inside that page back to a course page. The other checks that the title selects and
 * highlights its label, lists that label's courses and routes them by course type, and that
 * tapping another label retitles the screen and swaps its list.
 */
package vip.mae.ui.act.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.act.course.OldCourseBookActivity;

@RunWith(RobolectricTestRunner.class)
public class CourseCategoryActivityTest {
    /**
     * Set in setup, then replaced in the second test by a screen opened on another title;
     * courses() and tapCourse always read whichever screen it holds.
     */
    private CourseCategoryActivity category;

    @Before
    public void openPracticeClasses() throws Exception {
        AppRun.backend();
        // as the home tab's 实战班 entry opens it
        category = Robolectric.buildActivity(CourseCategoryActivity.class, new Intent().putExtra("title", "实战班")).setup().get();
        AppRun.settle(1000);
    }

    private RecyclerView courses() {
        return category.findViewById(R.id.rlv_course);
    }

    /**
     * Matches rows by getItemId, so the adapter must report course ids as item ids, and the row
     * must be laid out for findViewHolderForAdapterPosition to return it. If no row matches,
     * nothing is clicked, and the returned intent is whatever was started earlier and not yet
     * read, or null.
     */
    private Intent tapCourse(long couId) {
        RecyclerView list = courses();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (list.getAdapter().getItemId(i) == couId) list.findViewHolderForAdapterPosition(i).itemView.performClick();
        return shadowOf(category).getNextStartedActivity();
    }

    @Test
    public void practiceClassOpensItsWebOnlyCoursePage() throws Exception {
        assertEquals("实战班", ((TextView) category.findViewById(R.id.base_toolbar_title)).getText().toString());
        RecyclerView labels = category.findViewById(R.id.rlv_category);
        // The label for this title sits at position 3 of the label list.
        assertEquals("实战班", ((TextView) labels.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_brand)).getText().toString());
        Intent open = tapCourse(10089);
        assertEquals(NoContentCourseActivity.class.getName(), open.getComponent().getClassName());

        NoContentCourseActivity page = Robolectric.buildActivity(NoContentCourseActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.webviewj);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/qz/pages/portraitMaster/index?"));
        // The course id is appended as the last query parameter of the page URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&couId=10089"));
        // Passes the web view's client a link to course 6 as though the page navigated there; the
        // client turns it into the course page with id "6".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.example/basicCourse?couId=6");
        Intent basics = shadowOf(page).getNextStartedActivity();
        assertEquals(OldCourseBookActivity.class.getName(), basics.getComponent().getClassName());
        assertEquals("6", basics.getStringExtra("id"));
    }

    @Test
    public void aTitleSelectsTheLabelHoldingItAndListsItsCoursesThatOpenByType() throws Exception {
        // as the learn tab's and the study calendar's 新手入门 entries open it
        category = Robolectric.buildActivity(CourseCategoryActivity.class, new Intent().putExtra("title", "新手入门")).setup().get();
        AppRun.settle(1000);
        RecyclerView labels = category.findViewById(R.id.rlv_category);
        View first = labels.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_current).getVisibility());
        assertEquals("新手入门", ((TextView) first.findViewById(R.id.tv_brand)).getText().toString());
        // The first label has three courses; ids 1 and 3 open different screens according to their
        // type.
        assertEquals(3, courses().getAdapter().getItemCount());
        assertEquals(OldCourseBookActivity.class.getName(), tapCourse(1).getComponent().getClassName()); // 视频课
        assertEquals(CameraUsageActivity.class.getName(), tapCourse(3).getComponent().getClassName()); // 图文书

        // Tapping the label at position 2 retitles the toolbar and reloads the course list with
        // only that label's course.
        labels.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppRun.settle(800);
        assertEquals("线下高阶", ((TextView) category.findViewById(R.id.base_toolbar_title)).getText().toString());
        assertEquals(1, courses().getAdapter().getItemCount()); // its own course only
        assertEquals(NoContentCourseActivity.class.getName(), tapCourse(10071).getComponent().getClassName()); // 精英班
    }
}
