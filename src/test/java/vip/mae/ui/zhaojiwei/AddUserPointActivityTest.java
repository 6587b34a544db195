/*
 * Follows a logged-in user contributing a new photo spot. The spot tab's city chooser, searched
 * for 中山, leads to the release intro, then the location finder, then the upload form. The system
 * properties `mae.lat`, `mae.lon` and `mae.city` set the user's position before the finder is
 * built and are cleared after each test. The form is checked for its camera-refusal handling and
 * for refusing to publish without a name. Finally the server's spot search must list the new spot
 * with both uploaded works. `pick` answers the picker a plus cell starts with a small JPEG written
 * to the cache.
 */
package vip.mae.ui.zhaojiwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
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
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.index.activity.ChooseCityActivity;

@RunWith(RobolectricTestRunner.class)
public class AddUserPointActivityTest {
    private static String dialogText() {
        // Reads the message view of the most recent platform alert dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the grid's plus cell and answers the picker with a new photo. */
    private static void pick(Activity screen, int grid, String name) throws Exception {
        RecyclerView photos = screen.findViewById(grid);
        // The plus cell is the grid's last adapter position. `findViewHolderForAdapterPosition`
        // returns null when that cell is not laid out.
        photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.photo_iv).performClick();
        File picked = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 bitmap saved as JPEG at quality 90 is enough to be a real image file for
            // the upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // `receiveResult` answers the intent just started, so the screen gets `RESULT_OK` with the
        // file's Uri as data, as it would from the picker.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        AppRun.settle(200);
    }

    @After
    public void standInGuangzhouAgain() {
        System.clearProperty("mae.lat");
        System.clearProperty("mae.lon");
        System.clearProperty("mae.city");
    }

    @Test
    public void cityWithoutSpotsLeadsToANewSpotRefusedWithoutANameThenPublished() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        // The camera is granted to start with. Further down it is denied on purpose to exercise
        // the refusal path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the 找机位 tab's city chooser: a city without spots offers to contribute one
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.ll_main_bottom)).getChildAt(1).performClick();
        AppRun.settle(1500);
        main.findViewById(R.id.tv_city).performClick();
        Activity choose = Robolectric.buildActivity(ChooseCityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) choose.findViewById(R.id.et_search)).setText("中山");
        // The settle lets the search fill `rlv_query` before the holder at position 0 is looked
        // up. Otherwise that holder could be null.
        AppRun.settle(800);
        ((RecyclerView) choose.findViewById(R.id.rlv_query)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity intro = Robolectric.buildActivity(ReleasePointImageActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        AppRun.settle(500);
        intro.findViewById(R.id.view_new).performClick();
        // the user stands in 中山, which the geocoder names 中山市
        System.setProperty("mae.lat", "22.517585");
        System.setProperty("mae.lon", "113.392782");
        System.setProperty("mae.city", "中山市");
        // The finder is built only after the properties are set, so it starts from the 中山
        // position.
        Activity finder = Robolectric.buildActivity(FindLocationActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        AppRun.settle(1500);
        finder.findViewById(R.id.btn_blank).performClick(); // the map stays where the user stands
        Intent open = shadowOf(finder).getNextStartedActivity();
        // The city name on the form's intent is the `mae.city` value.
        assertEquals("中山市", open.getStringExtra("cityName"));
        AddUserPointActivity add = Robolectric.buildActivity(AddUserPointActivity.class, open).setup().get();
        AppRun.settle(800);
        // the camera refused once: the works' plus explains and asks again; the scenes' plus asks too, and opens no picker unanswered
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With a rationale requested, tapping the works' plus first shows an explanation dialog.
        // Tapping `tv_know` then asks again, and the still-denied camera gives the refusal toast.
        shadowOf(add.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ((RecyclerView) add.findViewById(R.id.rlv_photo)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        assertEquals("存储或相机权限被拒绝了，无法选择图片...", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toasts ensures the next assertion can only see the toast raised by
        // the scene grid's plus.
        ShadowToast.reset();
        ((RecyclerView) add.findViewById(R.id.rlv_env_photo)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo_iv).performClick();
        assertEquals("存储或相机权限被拒绝了，无法选择图片...", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started a picker.
        assertEquals(null, shadowOf(add).getNextStartedActivity());
        // Storage permissions are granted as well as the camera before `pick` expects a picker to
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // After each pick the plus cell moves to the new last position, which `pick` looks up
        // afresh. Two works and one scene are added.
        pick(add, R.id.rlv_photo, "work.jpg");
        pick(add, R.id.rlv_photo, "work2.jpg");
        pick(add, R.id.rlv_env_photo, "scene.jpg");
        ((ViewGroup) add.findViewById(R.id.tag_device)).getChildAt(0).performClick();
        ((ViewGroup) add.findViewById(R.id.tag_env)).getChildAt(4).performClick();
        ((ViewGroup) add.findViewById(R.id.tag_share)).getChildAt(0).performClick();
        EditText share = add.findViewById(R.id.et_share);
        // Tapping the first share tag prefills the share box with this heading. `append` keeps the
        // heading and adds the text after it.
        assertEquals("【拍摄点特点分析】：", share.getText().toString());
        share.append("手机广角");

        add.findViewById(R.id.btn_publish).performClick();
        AppRun.settle(2000);
        // Publishing without a spot name is refused with a dialog rather than a toast, and the
        // form stays open.
        assertEquals("请填写拍照点名称", dialogText());
        ((EditText) add.findViewById(R.id.et_name)).setText("岐江公园");
        add.findViewById(R.id.btn_publish).performClick();
        AppRun.settle(2000);
        // Only the end of the toast is fixed, so any prefix the app adds is allowed.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("上传新增点成功"));
        assertTrue(add.isFinishing());
        String spots = OnScreen.server("app/firstPage/queryLanByDistance", "message=%E4%B8%AD%E5%B1%B1&page=1&count=100");
        // `[^}]*` cannot cross a closing brace, so the name and `sumPic` must be in the same JSON
        // object. A count of 2 belonging to another spot cannot satisfy it.
        assertTrue(spots, spots.matches(".*\"name\":\"岐江公园\"[^}]*\"sumPic\":2,.*")); // both works, each its own photo
    }
}
