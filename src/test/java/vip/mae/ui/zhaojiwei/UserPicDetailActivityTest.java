/*
 * Robolectric tests of the photo detail screen. Each runs after AppRun.backend() with user 1
 * logged in and photo "1" opened the way the map's picture cards open it. Each test clicks views
 * and waits with AppRun.settle so requests can answer. It then checks what the screen shows, or
 * what the server now reports through info(). Intents taken from the shadow are used to build the
 * next screen, so one test can follow a path across several activities.
 */
package vip.mae.ui.zhaojiwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;

@RunWith(RobolectricTestRunner.class)
public class UserPicDetailActivityTest {
    private UserPicDetailActivity detail;

    @Before
    public void openPhotoOne() throws Exception {
        // The backend and login must be ready before setup() runs the activity's create and
        // resume.
        AppRun.backend();
        AppRun.logIn(1);
        // as the map's picture cards (GalleryAdapter) open it
        detail = Robolectric.buildActivity(UserPicDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
        // Lets the screen's first loading finish before any test reads the views.
        AppRun.settle(1000);
    }

    /**
     * Asks the server for photo 1 as user 1 (token seed-user-1), so asserts check stored state and
     * not only the screen's counters; each call is a new request.
     */
    private static String info() throws Exception {
        return OnScreen.server("app/firstPage/getPictureInfo", "id=1&userId=1&token=seed-user-1");
    }

    /**
     * Throws if v has no view with this id (null) or if that view is not a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void photoSetIsLikedCollectedCommentedAndItsCommentReported() throws Exception {
        assertTrue(OnScreen.texts(detail.getWindow().getDecorView()).contains("塔与江面倒影\n阿光\n"));
        detail.findViewById(R.id.ll_praise_pic).performClick();
        detail.findViewById(R.id.ll_collect).performClick();
        // One wait covers both clicks; reading the counts before it could see the old values.
        AppRun.settle(600);
        assertEquals("1", text(detail.findViewById(android.R.id.content), R.id.tv_praise_pic_count));
        assertEquals("1", text(detail.findViewById(android.R.id.content), R.id.tv_collect_count));
        assertTrue(info().contains("\"islike\":1") && info().contains("\"iscollect\":1"));

        detail.findViewById(R.id.ll_comments).performClick();
        // The comment box is a PopupWindow, not a dialog, so it is found through the application
        // shadow's latest popup.
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("光线真好");
        sheet.findViewById(R.id.tv_publish).performClick();
        AppRun.settle(1000);
        assertTrue(OnScreen.texts(detail.findViewById(R.id.rlv_comment)).contains("光线真好"));

        RecyclerView comments = detail.findViewById(R.id.rlv_comment);
        // Row 0 must be laid out, or findViewHolderForAdapterPosition returns null and this
        // throws; its report control opens a dialog of reasons.
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_jubao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report1).performClick();
        AppRun.settle(600);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownPhotoIsTakenToItsPlaceWhoseLocationCanBeMoved() throws Exception {
        // For photo 1, which belongs to user 1, the go button starts PicLocationActivity.
        detail.findViewById(R.id.iv_go).performClick();
        Intent go = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicLocationActivity.class.getName(), go.getComponent().getClassName());
        PicLocationActivity place = Robolectric.buildActivity(PicLocationActivity.class, go).setup().get();
        // A longer wait, since the place screen fills both its distance text and the nearby
        // gallery.
        AppRun.settle(2500);
        String distance = text(place.findViewById(android.R.id.content), R.id.tv_distance);
        // Whole metres or kilometres with one decimal, e.g. 距离此景点距离850m or 距离此景点距离1.2km; the text
        // itself is the failure message.
        assertTrue(distance, distance.matches("距离此景点距离\\d+(m|\\.\\dkm)"));
        RecyclerView near = place.findViewById(R.id.rvGallery);
        String card = text(near.findViewHolderForAdapterPosition(0).itemView, R.id.gallery_distance);
        assertTrue(card, card.matches("距你\\d+(m|\\.\\dkm)"));
        RecyclerView photos = place.findViewById(R.id.rlv_pic);
        // The last photo row holds the change-location control, which must be visible for the
        // user's own photo.
        View change = photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView;
        assertEquals(View.VISIBLE, change.findViewById(R.id.rl_change).getVisibility());
        change.findViewById(R.id.tv_change_loc).performClick();
        Intent pick = shadowOf(place).getNextStartedActivity();
        assertEquals("1", pick.getStringExtra("id"));

        SelectLocationActivity select = Robolectric.buildActivity(SelectLocationActivity.class, pick).setup().get();
        // Confirming without moving the map saves its starting point; after the wait the screen
        // finishes and the server reports that latitude.
        select.findViewById(R.id.tv_confirm).performClick();
        AppRun.settle(600);
        assertTrue(select.isFinishing());
        assertTrue(info().contains("\"lat\":23.127937"));
    }

    @Test
    public void aSetOfSeveralImagesIsTakenToTheImagePickedFromItsList() throws Exception {
        // Photo 4 is a set of several images, so go opens a list of them instead of the place.
        UserPicDetailActivity set = Robolectric.buildActivity(UserPicDetailActivity.class, new Intent().putExtra("id", "4")).setup().get();
        AppRun.settle(1000);
        set.findViewById(R.id.iv_go).performClick();
        Intent list = shadowOf(set).getNextStartedActivity();
        assertEquals(UserPicListActivity.class.getName(), list.getComponent().getClassName());
        UserPicListActivity pics = Robolectric.buildActivity(UserPicListActivity.class, list).setup().get();
        AppRun.settle(1000);
        RecyclerView grid = pics.findViewById(R.id.rlv_pic);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent go = shadowOf(pics).getNextStartedActivity();
        assertEquals(PicLocationActivity.class.getName(), go.getComponent().getClassName());
        // The picked image's id 401 and its set's id 4 travel as int extras, unlike the string id
        // used for photo 1.
        assertEquals(401, go.getIntExtra("id", 0));
        assertEquals(4, go.getIntExtra("pid", 0));
    }
}
