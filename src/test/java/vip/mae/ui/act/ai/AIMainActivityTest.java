/*
 * Drives the AI photo-review screen under Robolectric as user 1 against the test backend, which is
 * set up before each test. The single test starts the screen and, three times, feeds a generated
 * JPEG to the picker's result callback, opens the detail screen that callback starts, then pauses
 * and resumes the screen and checks the remaining-count label goes 3, 2, 1, 0. It then checks that
 * the review list and the record screen each hold three entries. A fourth add-photo tap shows a
 * dialog whose VIP button starts the VIP page. The steps must run in this order because each
 * review uses up one free count.
 */
package vip.mae.ui.act.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.ui.act.vip.VipDetailWebActivity;

/**
 * Native graphics mode makes the Bitmap and Canvas calls in picked produce real pixels, so the
 * JPEG written there holds the drawn image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AIMainActivityTest {
    /**
     * Every test starts with backend() and then logIn(1); the test below expects this user to
     * begin with three free reviews.
     */
    @Before
    public void logIn() {
        AppRun.backend();
        AppRun.logIn(1);
    }

    /** A photo in the gallery: a sky over dark ground, as the picker would hand it on. */
    private static ArrayList<LocalMedia> picked(File dir) throws Exception {
        // 400 by 300 pixels, the same width and height set on the LocalMedia below.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(120, 170, 230));
        // Once the canvas is clipped to the bottom band (y 200 to 300), the second fill paints
        // only those 100 rows and leaves the top 200 rows blue.
        canvas.clipRect(0, 200, 400, 300);
        canvas.drawColor(Color.rgb(40, 60, 30));
        File file = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; try-with-resources closes the stream, so the file is complete
            // before its path is handed on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/jpeg");
        media.setWidth(400);
        media.setHeight(300);
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        return result;
    }

    @Test
    public void photosAreReviewedWhileFreeReviewsRemainThenTheVipOfferShows() throws Exception {
        ActivityController<AIMainActivity> controller = Robolectric.buildActivity(AIMainActivity.class).setup();
        AIMainActivity ai = controller.get();
        shadowOf(ai.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.settle(1000);
        TextView left = ai.findViewById(R.id.tv_current_page);
        // User 1 starts with three free reviews, and the loop below spends them one at a time.
        assertEquals("当前剩余张数：3张", left.getText().toString());

        ArrayList<LocalMedia> photo = picked(ai.getCacheDir());
        for (int review = 1; review <= 3; review++) {
            ai.findViewById(R.id.ll_add_pic).performClick();
            // Hands the photo list to the result listener that the click registered on the
            // picker's shared config, as a real selection would.
            SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(photo);
            AppRun.settle(2000);
            Intent detail = shadowOf(ai).getNextStartedActivity();
            assertEquals(AIDetailActivity.class.getName(), detail.getComponent().getClassName());
            AIDetailActivity result = Robolectric.buildActivity(AIDetailActivity.class, detail).setup().get();
            assertFalse(((TextView) result.findViewById(R.id.tv_text)).getText().toString().isEmpty());
            // The count is read only after a pause and resume: after review 1 it reads 2, and
            // after review 3 it reads 0.
            controller.pause().resume();
            AppRun.settle(1000);
            assertEquals("当前剩余张数：" + (3 - review) + "张", left.getText().toString());
        }
        // Three reviews give three rows in the review list, and the list's text begins with the
        // overall-score label.
        assertEquals(3, ((RecyclerView) ai.findViewById(R.id.rlv_dianping)).getAdapter().getItemCount());
        assertTrue(OnScreen.texts(ai.findViewById(R.id.rlv_dianping)).startsWith("综合评分："));
        ai.findViewById(R.id.ll_more_record).performClick();
        Intent all = shadowOf(ai).getNextStartedActivity();
        assertEquals(AIMyRecordActivity.class.getName(), all.getComponent().getClassName());
        AIMyRecordActivity records = Robolectric.buildActivity(AIMyRecordActivity.class, all).setup().get();
        AppRun.settle(1000);
        assertEquals(3, ((RecyclerView) records.findViewById(R.id.rlv_record)).getAdapter().getItemCount());

        // With no free reviews left, this tap shows a dialog instead of the picker, and the
        // dialog's VIP button starts the VIP detail page.
        ai.findViewById(R.id.ll_add_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_vip).performClick();
        assertEquals(VipDetailWebActivity.class.getName(),
                shadowOf(ai).getNextStartedActivity().getComponent().getClassName());
    }
}
