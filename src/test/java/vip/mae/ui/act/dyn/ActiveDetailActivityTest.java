/*
 * Follows user 1 from the main screen's page 4 into event 1 and enters it with text and a photo.
 * Two steps on the publish screen must each be refused with a dialog first: the one with no text,
 * then the one with no photo. The photo picker is not run; a small JPEG is written to the cache
 * and handed straight to the result listener the publish screen registered with PictureSelector.
 * After publishing, the detail screen's list must hold exactly one more row.
 */
package vip.mae.ui.act.dyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.fragment.FirstIndexFragmentTest;
import vip.mae.ui.zhaojiwei.PublishCommentActivity;

@RunWith(RobolectricTestRunner.class)
public class ActiveDetailActivityTest {

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anEventFromTheHomeTabIsEnteredWithTextAndAPhoto() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        // The camera permission is granted before any screen starts, so no step in the flow stops
        // to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        AppRun.settle(2000);
        ViewPager vp = main.findViewById(R.id.vp);
        // false switches the page without a smooth scroll, so the page is current at once for the
        // wait that follows.
        vp.setCurrentItem(4, false);
        AppRun.settle(1000);
        RecyclerView events = FirstIndexFragmentTest.shownList(vp);
        assertEquals(2, events.getAdapter().getItemCount());
        // FirstIndexFragmentTest.open reports the started class and id as one string; here it must
        // be event 1's detail.
        assertEquals("ActiveDetailActivity 1", FirstIndexFragmentTest.open(main, events, 0));

        // The detail is built from a new intent carrying the same id as a String rather than from
        // the one open produced.
        Intent cell = new Intent(RuntimeEnvironment.getApplication(), ActiveDetailActivity.class).putExtra("id", "1");
        ActiveDetailActivity detail = Robolectric.buildActivity(ActiveDetailActivity.class, cell).setup().get();
        AppRun.settle(1500);
        RecyclerView rows = detail.findViewById(R.id.rlv_dyn);
        assertEquals("城市街拍月",
                ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("活动状态：已开启",
                ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_status)).getText().toString());
        // The row count is taken before publishing, so the last assert can expect exactly one more
        // without hard-coding the seed data.
        int entries = rows.getAdapter().getItemCount();

        detail.findViewById(R.id.fab).performClick();
        Intent enter = shadowOf(detail).getNextStartedActivity();
        assertEquals("1", enter.getStringExtra("id"));
        PublishCommentActivity publish = Robolectric.buildActivity(PublishCommentActivity.class, enter).setup().get();
        // Validation runs in a fixed order: empty text is refused first, and only with text set
        // does the missing photo get its own dialog.
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入内容", dialogText());
        ((EditText) publish.findViewById(R.id.et_content)).setText("街角的光影");
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("请选择图片", dialogText());

        RecyclerView photos = publish.findViewById(R.id.rlv_comment);
        // Tapping the first photo cell starts PictureSelector's activity; the test only checks
        // which class was started and then supplies the result itself.
        photos.getLayoutManager().findViewByPosition(0).findViewById(R.id.photo_iv).performClick();
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        File picked = new File(publish.getCacheDir(), "street.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 bitmap is written as a real JPEG, so the file the publish screen reads
            // decodes as an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = LocalMedia.generateLocalMedia(picked.getPath(), "image/jpeg");
        media.setRealPath(picked.getPath());
        media.setWidth(40);
        media.setHeight(30);
        // The listener takes an ArrayList, so the immutable List.of is copied into one. The call
        // stands in for the picker returning the one chosen photo.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        AppRun.settle(300);
        publish.findViewById(R.id.btn_publish).performClick();
        AppRun.settle(3000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // rows belongs to the detail screen built earlier, so its count must grow without that
        // screen being reopened.
        assertEquals(entries + 1, rows.getAdapter().getItemCount());
    }
}
