/*
 * Checks the detail screen for a post, a book section and an article, each opened as its list cell
 * would open it. For post 1, user 3 likes, collects, comments and reports, and a freshly opened
 * screen must show the raised counts, which proves the server kept them. The second test follows
 * the post's photo into the viewer. It then checks that book section 301 links to the free list,
 * and likes an article and reads whom its comments notify. Both tests get the backend and user 3
 * from the @Before method.
 */
package vip.mae.ui.act.dyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.video.FreeListActivity;

@RunWith(RobolectricTestRunner.class)
public class DynDetailActivityTest {

    /**
     * Runs before each test, so both start from a fresh backend with user 3 logged in.
     */
    @Before
    public void logIn() {
        AppRun.backend();
        AppRun.logIn(3);
    }

    /** Opens the post as the home feed's cell does. */
    static DynDetailActivity open(int id, String type) throws InterruptedException {
        // The id goes in as an int and the type as a String, the kinds of extras the detail reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynDetailActivity.class)
                .putExtra("id", id).putExtra("type", type);
        DynDetailActivity detail = Robolectric.buildActivity(DynDetailActivity.class, intent).setup().get();
        AppRun.settle(1500);
        return detail;
    }

    static String text(DynDetailActivity a, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readerLikesCollectsCommentsAndReportsAndTheServerKeepsIt() throws Exception {
        DynDetailActivity detail = open(1, "动态");
        assertEquals("周五晚上的广州塔，江风很舒服", text(detail, R.id.tv_msg));
        assertEquals("阿光", text(detail, R.id.tv_name));
        // Likes and collects are read rather than hard-coded, so the checks hold whatever counts
        // the seed data starts with. The comment count, by contrast, is pinned at 2.
        int likes = Integer.parseInt(text(detail, R.id.tv_praise_pic_count));
        int collects = Integer.parseInt(text(detail, R.id.tv_collect_count));
        assertEquals("2", text(detail, R.id.tv_comments_count));

        detail.findViewById(R.id.ll_praise_pic).performClick();
        detail.findViewById(R.id.ll_collect).performClick();
        AppRun.settle(800);
        // The expression runs left to right: the int sum comes first, then the string, so a count
        // of 5 gives "6".
        assertEquals(likes + 1 + "", text(detail, R.id.tv_praise_pic_count));
        assertEquals(collects + 1 + "", text(detail, R.id.tv_collect_count));

        detail.findViewById(R.id.ll_comments2).performClick();
        // The comment box is a popup window, reached through the application shadow's latest popup
        // rather than the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_publish).performClick();
        // An empty comment is refused with a dialog and the popup stays usable for the text set
        // next.
        assertEquals("请输入评论内容",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((EditText) popup.findViewById(R.id.et_comment)).setText("光线真好");
        popup.findViewById(R.id.tv_publish).performClick();
        AppRun.settle(2500);
        // The counter and the list size move separately: after the new comment the counter reads 3
        // while the adapter holds 2 items.
        assertEquals("3", text(detail, R.id.tv_comments_count));
        RecyclerView comments = detail.findViewById(R.id.rlv_comment);
        assertEquals(2, comments.getAdapter().getItemCount());

        comments.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_jubao).performClick();
        // tv_report1 is the first choice in the report dialog; picking it sends the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report1).performClick();
        AppRun.settle(800);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());

        // A new activity loads the post again, so these counts come from the server rather than
        // from the screen changed above.
        DynDetailActivity again = open(1, "动态");
        assertEquals(likes + 1 + "", text(again, R.id.tv_praise_pic_count));
        assertEquals(collects + 1 + "", text(again, R.id.tv_collect_count));
        assertEquals("3", text(again, R.id.tv_comments_count));
    }

    @Test
    public void photosOpenInTheViewerAndAnArticleIsLikedFromItsBar() throws Exception {
        DynDetailActivity detail = open(1, "动态");
        ViewGroup pages = detail.findViewById(R.id.mu5viewpager);
        // Tapping the first photo page starts the viewer at that photo, so its counter reads 1 of
        // 2 and moves to 2 of 2 on the next page.
        pages.getChildAt(0).performClick();
        Intent photos = shadowOf(detail).getNextStartedActivity();
        ViewPagerPhotoActivity viewer = Robolectric.buildActivity(ViewPagerPhotoActivity.class, photos).setup().get();
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_current)).getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_photo_view)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_current)).getText().toString());

        // Id 301 with this type opens a book section; its link row starts FreeListActivity.
        DynDetailActivity section = open(301, "图文书");
        assertTrue(text(section, R.id.tv_msg).startsWith("光圈、快门和感光度"));
        assertEquals("更多摄影知识，点击查看", text(section, R.id.tv_he));
        section.findViewById(R.id.ll_he).performClick();
        assertEquals(FreeListActivity.class.getName(), shadowOf(section).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", text(section, R.id.tv_comments_count));

        // The article id goes in as an int extra.
        Intent cell = new Intent(RuntimeEnvironment.getApplication(), ArticleWebViewActivity.class).putExtra("id", 9);
        ArticleWebViewActivity article = Robolectric.buildActivity(ArticleWebViewActivity.class, cell).setup().get();
        AppRun.settle(1500);
        assertEquals("广州夜景机位全收录：从海心桥到猎德大桥",
                ((TextView) article.findViewById(R.id.base_toolbar_title)).getText().toString());
        assertEquals("https://www.app.example/article/night-guangzhou.html",
                shadowOf((WebView) article.findViewById(R.id.art_web)).getLastLoadedUrl());
        String likes = ((TextView) article.findViewById(R.id.tv_praise_pic_count)).getText().toString();
        article.findViewById(R.id.ll_praise_pic).performClick();
        AppRun.settle(800);
        assertEquals(Integer.parseInt(likes) + 1 + "",
                ((TextView) article.findViewById(R.id.tv_praise_pic_count)).getText().toString());
        // a comment on the article itself tells its author, user 2
        article.findViewById(R.id.ll_comments2).performClick();
        AppRun.settle(800);
        // The second click follows the wait. The private field noticeUserId is then read by
        // reflection and must name user 2.
        article.findViewById(R.id.ll_comments2).performClick();
        assertEquals(2, (int) ReflectionHelpers.getField(article, "noticeUserId"));
    }
}
