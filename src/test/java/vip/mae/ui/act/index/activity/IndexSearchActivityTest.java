/*
 * Opens the search screen from the main screen's search bar and checks that hot words and typed
 * suggestions each start the screen that fits their type. The types are a course, the camera
 * guide, a course video with its section, a book section, a spot, a city, and a city with no spot.
 * A paid book section opened as a post is refused to non-VIP user 3. Queries with no suggestion
 * hide the list, and only a non-empty one shows the empty notice. Every step shares the one search
 * activity and its queue of started intents.
 */
package vip.mae.ui.act.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;
import vip.mae.ui.zhaojiwei.CityListMapActivity;
import vip.mae.ui.zhaojiwei.LandDetailActivity;
import vip.mae.ui.zhaojiwei.ReleasePointImageActivity;

@RunWith(RobolectricTestRunner.class)
public class IndexSearchActivityTest {

    /**
     * The cast throws ClassCastException if the id is not a TextView's.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Types the query, waits for the suggestions and returns the first suggestion row. */
    private static View suggest(IndexSearchActivity search, String query) throws InterruptedException {
        ((EditText) search.findViewById(R.id.et_search)).setText(query);
        AppRun.settle(1000);
        RecyclerView rows = search.findViewById(R.id.rlv_query);
        // When the suggestion list is not visible, null is returned, so a query with no suggestion
        // is asserted with assertNull. Otherwise the first row is returned.
        return rows.getVisibility() == View.VISIBLE ? rows.getLayoutManager().findViewByPosition(0) : null;
    }

    @Test
    public void hotWordsSuggestionsAndResultsOpenTheirScreens() throws Exception {
        AppRun.backend();
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        AppRun.settle(1000);
        main.findViewById(R.id.rl_index_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        IndexSearchActivity search = Robolectric.buildActivity(IndexSearchActivity.class, open).setup().get();
        AppRun.settle(1500);

        RecyclerView hot = search.findViewById(R.id.rlv_hot_search);
        View first = hot.getLayoutManager().findViewByPosition(0);
        // Hot words are shown with their rank in front, so the first reads "1." followed by its
        // title.
        assertEquals("1.手机摄影入门", text(first, R.id.tv_title));
        first.findViewById(R.id.ll_hot_search).performClick();
        ViewGroup lately = search.findViewById(R.id.flow_lately);
        // Tapping a hot word records it once among the recent searches.
        assertEquals(1, lately.getChildCount());

        View row = suggest(search, "手机");
        // Query and type text are joined with a space, so one assertion checks both views of the
        // row.
        assertEquals("手机摄影入门 视频课", text(row, R.id.tv_query) + " " + text(row, R.id.tv_type));
        row.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        // The course id travels as a String extra named "id".
        assertEquals(OldCourseBookActivity.class.getName() + " 1", next.getComponent().getClassName() + " " + next.getStringExtra("id"));

        row = suggest(search, "相机使用");
        row.performClick();
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(CameraUsageActivity.class.getName() + " 2", next.getComponent().getClassName() + " " + next.getStringExtra("id"));

        row = suggest(search, "三分法");
        assertEquals("三分法构图 视频课", text(row, R.id.tv_query) + " " + text(row, R.id.tv_type));
        row.performClick();
        next = shadowOf(search).getNextStartedActivity();
        // sid is an int extra read with a default of 0, so a missing extra would show as 0 rather
        // than 101.
        assertEquals(AliCoursePlayerActivity.class.getName() + " 1 101",
                next.getComponent().getClassName() + " " + next.getStringExtra("id") + " " + next.getIntExtra("sid", 0));

        // a paid book's section opens as its post, refused to non-VIP user 3; a section no branch opens is not offered
        AppRun.logIn(3);
        // From here on user 3 is logged in, so the book section is refused.
        row = suggest(search, "长曝光");
        assertEquals("长曝光 图文书", text(row, R.id.tv_query) + " " + text(row, R.id.tv_type));
        row.performClick();
        DynDetailActivity post = Robolectric.buildActivity(DynDetailActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        AppRun.settle(1000);
        assertEquals("购买本书或开通会员后可查看", ShadowToast.getTextOfLatestToast());
        // The refused post shows no message text, along with the toast above.
        assertEquals("", ((TextView) post.findViewById(R.id.tv_msg)).getText().toString());
        assertNull(suggest(search, "模式转盘"));
        // An existing comment covers the null result here; the list stays hidden for both queries.
        assertNull(suggest(search, "精英班")); // nor a course of a type no branch opens

        row = suggest(search, "广州塔");
        assertEquals("广州塔 景点", text(row, R.id.tv_query) + " " + text(row, R.id.tv_type));
        row.performClick();
        // The spot and city suggestions start their screens only after the wait, so the intent is
        // read after settling.
        AppRun.settle(800);
        next = shadowOf(search).getNextStartedActivity();
        assertEquals(LandDetailActivity.class.getName() + " 1", next.getComponent().getClassName() + " " + next.getStringExtra("pointId"));

        row = suggest(search, "广州");
        assertEquals("广州 城市", text(row, R.id.tv_query) + " " + text(row, R.id.tv_type));
        row.performClick();
        AppRun.settle(800);
        next = shadowOf(search).getNextStartedActivity();
        // The city name itself is the "city" extra.
        assertEquals(CityListMapActivity.class.getName() + " 广州", next.getComponent().getClassName() + " " + next.getStringExtra("city"));

        // a city with no spot yet leads to contributing one
        suggest(search, "中山").performClick();
        AppRun.settle(800);
        next = shadowOf(search).getNextStartedActivity();
        // The flag extra tells the contribution screen that it was reached from a city search.
        assertEquals(ReleasePointImageActivity.class.getName() + " 搜索页搜城市", next.getComponent().getClassName() + " " + next.getStringExtra("flag"));

        assertNull(suggest(search, "没有这个词"));
        // A query with no match shows the empty notice, while an empty query hides both the list
        // and the notice.
        assertEquals(View.VISIBLE, search.findViewById(R.id.null_tv).getVisibility());
        assertNull(suggest(search, ""));
        assertEquals(View.GONE, search.findViewById(R.id.null_tv).getVisibility());
        // Each earlier started intent was consumed as it was checked, so null here means no query
        // since the last one started anything.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
