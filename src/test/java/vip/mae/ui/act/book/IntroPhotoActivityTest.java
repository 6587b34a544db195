/*
 * Follows the picture-book list into a book's sections, first as user 1, who lacks access, and
 * then as user 2, who has it. openBook logs a user in, opens the list, taps its second row and
 * opens the section screen from the started intent, which carries id "5". tap clicks a row and
 * returns the class of the screen it started. For user 1, the free section opens a post and the
 * locked one, marked by its lock icon, goes to the VIP page; opening that post directly is refused
 * with a toast. User 2 opens the same section's post and sees its text.
 */
package vip.mae.ui.act.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.ui.act.vip.VipDetailWebActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class IntroPhotoActivityTest {
    /**
     * Returns only the class name; reading the intent consumes it, so the next call sees the next
     * started screen.
     */
    private static String tap(Activity screen, RecyclerView list, int row) {
        list.getChildAt(row).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Called twice in the test, with users 1 and 2; each call logs in first and then builds new
     * list and section screens.
     */
    private BookSectionActivity openBook(int user) throws Exception {
        AppRun.logIn(user);
        IntroPhotoActivity books = Robolectric.buildActivity(IntroPhotoActivity.class).setup().get();
        AppRun.settle(800);
        RecyclerView list = books.findViewById(R.id.recyclerView);
        assertTrue(OnScreen.texts(list).contains("新手摄影书"));
        list.getChildAt(1).performClick();
        Intent next = shadowOf(books).getNextStartedActivity();
        assertEquals("5", next.getStringExtra("id"));
        BookSectionActivity book = Robolectric.buildActivity(BookSectionActivity.class, next).setup().get();
        AppRun.settle(800);
        return book;
    }

    @Test
    public void aPictureBookOpensItsFreeSectionsAndSendsALockedOneToTheVipPage() throws Exception {
        AppRun.backend();
        BookSectionActivity book = openBook(1);
        String seen = OnScreen.texts(book.getWindow().getDecorView());
        assertTrue(seen, seen.contains("风光摄影书") && seen.contains("第一章\n器材") && seen.contains("长曝光"));
        RecyclerView sections = book.findViewById(R.id.rlv_single);
        // Row 0 has no lock icon and is free; row 1 shows the icon.
        assertFalse(sections.getChildAt(0).findViewById(R.id.iv_top).isShown());
        assertTrue(sections.getChildAt(1).findViewById(R.id.iv_top).isShown());
        assertEquals(DynDetailActivity.class.getName(), tap(book, sections, 0));
        assertEquals(VipDetailWebActivity.class.getName(), tap(book, sections, 1));
        // the locked section's text is its own post 11, which a label cell opens as a post: refused to user 1 as well
        Robolectric.buildActivity(DynDetailActivity.class, new Intent().putExtra("id", 11).putExtra("type", "动态")).setup();
        AppRun.settle(800);
        assertEquals("购买本书或开通会员后可查看", ShadowToast.getTextOfLatestToast());

        // For user 2 the locked row starts the post screen instead of the VIP page.
        book = openBook(2);
        sections = book.findViewById(R.id.rlv_single);
        sections.getChildAt(1).performClick();
        DynDetailActivity post = Robolectric.buildActivity(DynDetailActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        AppRun.settle(1000);
        assertTrue(((TextView) post.findViewById(R.id.tv_msg)).getText().toString().startsWith("把快门放到几秒"));
    }
}
