/*
 * Walks the free zone as a guest. A top entry on the main screen opens `FreeListActivity`, whose
 * book list, camera lessons, free-video pager and live pager must all hold content. From there the
 * test follows four paths: a book to its sections, a camera lesson into the post detail with its
 * player, the tutorial video list, and the member course wall, where each of the eleven tiles must
 * open a screen. Every next screen is built from the intent the screen before it started.
 */
package vip.mae.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.book.BookSectionActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.video.free.FreeLookActivity;
import vip.mae.ui.video.list.VideoListActivity;

@RunWith(RobolectricTestRunner.class)
public class FreeListActivityTest {

    /**
     * Works on any view, including a decor view, because `findViewById` searches the whole subtree
     * under it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void freeZoneShowsBooksVideosTrialsAndLivesAndOpensTheirScreens() throws Exception {
        AppRun.backend();
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        AppRun.settle(1000);
        main.findViewById(R.id.ll_top_syrm).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        FreeListActivity free = Robolectric.buildActivity(FreeListActivity.class, next).setup().get();
        // The free zone loads several lists, so it gets a longer settle before positions are read.
        AppRun.settle(2000);
        RecyclerView books = free.findViewById(R.id.rlv_book);
        // `findViewByPosition` returns null for a row that is not laid out, so row 0 must be on
        // screen once loading settles.
        assertEquals("新手摄影书", text(books.getLayoutManager().findViewByPosition(0), R.id.tv_title));
        books.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(BookSectionActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
        assertTrue(text(free.getWindow().getDecorView(), R.id.tv_camera_title).length() > 0);
        assertTrue(((ViewPager) free.findViewById(R.id.vp_free)).getAdapter().getCount() > 0);
        assertTrue(((ViewPager) free.findViewById(R.id.vp_live)).getAdapter().getCount() > 0);

        RecyclerView camera = free.findViewById(R.id.rlv_camera);
        camera.getLayoutManager().findViewByPosition(0).performClick();
        DynDetailActivity post = Robolectric.buildActivity(DynDetailActivity.class, shadowOf(free).getNextStartedActivity()).setup().get();
        AppRun.settle(1000);
        assertEquals("相机对焦模式怎么选", ((TextView) post.findViewById(R.id.tv_msg)).getText().toString());
        // The lesson opens as a post whose video player is visible, not only its text.
        assertTrue(post.findViewById(R.id.detail_player).isShown());

        free.findViewById(R.id.tv_video_list).performClick();
        Intent list = shadowOf(free).getNextStartedActivity();
        // The video-list button passes the category as the "type" extra "相机摄影教程". The list screen
        // built from it titles itself 免费专区.
        assertEquals("相机摄影教程", list.getStringExtra("type"));
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, list).setup().get();
        AppRun.settle(2000);
        assertEquals("免费专区", ((TextView) videos.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pages = videos.findViewById(R.id.vp);
        // Takes the pager's first child as its first page.
        RecyclerView shown = pages.getChildAt(0).findViewById(R.id.rlv_pic);
        assertEquals("相机对焦模式怎么选", text(shown.getLayoutManager().findViewByPosition(0), R.id.tv_title));
        shown.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(DynDetailActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());

        free.findViewById(R.id.tv_vip_all).performClick();
        Intent look = shadowOf(free).getNextStartedActivity();
        assertEquals(FreeLookActivity.class.getName(), look.getComponent().getClassName());
        FreeLookActivity vip = Robolectric.buildActivity(FreeLookActivity.class, look).setup().get();
        AppRun.settle(2000);
        // The slots show the server's courses by category: 后期修图 first, then 摄影变现.
        vip.findViewById(R.id.iv_9).performClick();
        Intent course = shadowOf(vip).getNextStartedActivity();
        assertEquals(OldCourseBookActivity.class.getName(), course.getComponent().getClassName());
        // Tile `iv_9` opens the course page carrying the course title as the "title" extra.
        assertEquals("手机摄影入门", course.getStringExtra("title"));
        vip.findViewById(R.id.iv_4).performClick();
        // Tile `iv_4` passes its course id as the String "10101".
        assertEquals("10101", shadowOf(vip).getNextStartedActivity().getStringExtra("id"));
        // The remaining nine tiles, so all eleven are tapped. Each tap's intent is taken before
        // the next tap, and the assertion message is the tile's entry name, such as "iv_7", so the
        // failing tile is named.
        for (int tile : new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8, R.id.iv_10, R.id.iv_11}) {
            vip.findViewById(tile).performClick(); // the categories hold only courses that a tile opens
            assertNotNull(vip.getResources().getResourceEntryName(tile), shadowOf(vip).getNextStartedActivity());
        }
    }
}
