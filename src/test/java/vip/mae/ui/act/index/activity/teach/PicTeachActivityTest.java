/*
 * Exercises the photo shooting guide for spot photo 1 as user 1 (and user 3 in the last test). The
 * map marker and the direct opening of paid photo 2 are refused while unpaid. The photo panel lets
 * a touch reach the nearby switch under it and opens when its list is dragged. The camera flow
 * takes, retakes and saves a shot, then goes on to the editor and its crop, filter and adjust
 * screens. From there it continues to the city album and its share screen. Other tests cover an
 * album folder that cannot be written, the album's music player left unprepared, and the title tap
 * that only a tester can use to move the photo. The shoot and answer helpers stand in for the
 * camera app and for the editor's sub-screens, each consuming the intent the previous click
 * started.
 */
package vip.mae.ui.act.index.activity.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.ui.act.caincamera.ImageEditActivity;
import vip.mae.ui.act.caincamera.ImageEditAdjustActivity;
import vip.mae.ui.act.caincamera.ImageFilterActivity;
import vip.mae.ui.act.photo.PhotoPositionActivity;
import vip.mae.ui.act.photo.PhotosShareActivity;

@RunWith(RobolectricTestRunner.class)
public class PicTeachActivityTest {
    @Test
    @SuppressWarnings("unchecked")
    public void guideShowsThePhotoAndKeepsAPaidNeighbourClosedWhileUnpaid() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        // as the spot's photo cell (NearPicAdapter, 带我去) opens it
        PicTeachActivity guide = Robolectric.buildActivity(PicTeachActivity.class, new Intent().putExtra("id", 1)).setup().get();
        AppRun.settle(2500);
        assertEquals("塔与江面倒影", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());

        BaiduMap map = ((MapView) guide.findViewById(R.id.mmap)).getMap();
        // The map keeps its overlays in a private field, read by reflection to find the markers.
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        Marker paid = null;
        // The list is copied before the loop, so the test iterates a snapshot the map cannot
        // change underneath it.
        for (Overlay o : new ArrayList<>((List<Overlay>) f.get(map)))
            if (o instanceof Marker && ((Marker) o).getPosition().latitude == 23.1168) paid = (Marker) o; // photo 2, 付费
        map.performMarkerClick(paid);
        AppRun.settle(800);
        assertEquals("此照片需要付费", ShadowToast.getTextOfLatestToast());

        // 带我去 on the spot's paid photo 2 (猎德大桥远眺): user 1 has not bought it, so the guide refuses and closes
        PicTeachActivity refused = Robolectric.buildActivity(PicTeachActivity.class, new Intent().putExtra("id", 2)).setup().get();
        AppRun.settle(1500);
        assertEquals("购买照片或开通会员后可查看拍摄指导", ShadowToast.getTextOfLatestToast());
        // A refused guide closes itself, so isFinishing is true right after its toast.
        assertTrue(refused.isFinishing());
    }

    @Test
    public void theClosedPhotoPanelLeavesTheMapsSwitchATouchAndADragOnItsListOpensIt() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        MMKV.defaultMMKV().encode("pai", "1"); // its first-run guide already seen
        PicTeachActivity guide = Robolectric.buildActivity(PicTeachActivity.class, new Intent().putExtra("id", 1)).setup().get();
        AppRun.settle(2500);
        SwitchButton nearby = guide.findViewById(R.id.sb_ios); // 附近机位, over the map and under the panel's frame
        boolean shown = nearby.isChecked();
        // A real touch rather than performClick, so the check covers which view receives the event
        // where the panel's frame lies over the switch.
        AppRun.touch(nearby);
        assertEquals(!shown, nearby.isChecked());

        View list = guide.findViewById(R.id.rlv_pic);
        View panel = (View) list.getParent();
        // A positive translationY means the panel is pushed down, i.e. closed.
        assertTrue(panel.getTranslationY() > 0); // closed
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The drag starts 20 pixels below the list's top, at its horizontal middle, and moves
        // straight up by the panel's offset. A panel translated by 600 is dragged up 600.
        AppRun.drag(list, at[0] + list.getWidth() / 2f, at[1] + 20, 0, -panel.getTranslationY());
        AppRun.settle(600);
        // The delta of 0 demands that the panel end exactly at 0, fully open.
        assertEquals(0f, panel.getTranslationY(), 0f); // opened
    }

    @Test
    public void shotTakenRetakenSavedThenGoesOnToTheCityAlbumAndItsShareScreen() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Creates the DCIM folder under Robolectric's external storage, where a device would
        // already have one.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs(); // as on a device
        PicTeachActivity guide = Robolectric.buildActivity(PicTeachActivity.class, new Intent().putExtra("id", 1)).setup().get();
        AppRun.settle(2500);
        guide.findViewById(R.id.ll_camera).performClick(); // 拍同款
        ImageView shot = shoot(guide, 40, 30).findViewById(R.id.iv_preview);
        // A 40 by 30 shot must come out wider than tall, and the 30 by 40 retake taller than wide.
        // This shows the preview shows the new picture rather than the first.
        assertTrue(shot.getDrawable().getIntrinsicWidth() > shot.getDrawable().getIntrinsicHeight());

        // The retake goes back to the guide, which starts a new capture for shoot to answer.
        shot.getRootView().findViewById(R.id.lsq_backButton).performClick(); // 重拍
        ImageCainPreviewActivity preview = shoot(guide, 30, 40);
        shot = preview.findViewById(R.id.iv_preview);
        assertTrue(shot.getDrawable().getIntrinsicWidth() < shot.getDrawable().getIntrinsicHeight());
        preview.findViewById(R.id.lsq_saveButton).performClick(); // 保存
        AppRun.settle(1500);
        assertEquals("成功保存图片至系统相册", ShadowToast.getTextOfLatestToast());

        guide.findViewById(R.id.ll_camera).performClick();
        // Next starts the editor from the guide; the intent is read after the wait.
        shoot(guide, 40, 30).findViewById(R.id.lsq_nextButton).performClick(); // 下一步
        AppRun.settle(500);
        Intent editing = shadowOf(guide).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editing.getComponent().getClassName());
        ImageEditActivity edit = Robolectric.buildActivity(ImageEditActivity.class, editing).setup().get();
        edit.findViewById(R.id.btn_crop).performClick(); // 裁剪
        AppRun.settle(500);
        edit.findViewById(R.id.btn_filter).performClick(); // 滤镜
        // Filter and adjust each start a screen for a result; answer saves there and returns it to
        // the editor.
        answer(edit, ImageFilterActivity.class);
        edit.findViewById(R.id.btn_toolbox).performClick(); // 调整
        answer(edit, ImageEditAdjustActivity.class);
        edit.findViewById(R.id.top_img_finish).performClick(); // 完成
        // listFiles returns null if the folder was never made, which would fail here with a
        // NullPointerException rather than an assertion.
        File[] edited = new File(Environment.getExternalStorageDirectory(), "MaE/camera").listFiles();
        assertEquals(1, edited.length);
        // Exactly one file must exist after finishing, and its name must start with this prefix.
        assertTrue(edited[0].getName().startsWith("zapai_1_"));

        guide.findViewById(R.id.ll_camera).performClick();
        shoot(guide, 40, 30).findViewById(R.id.ll_album).performClick(); // 相册
        AppRun.settle(1500);
        Intent album = shadowOf(guide).getNextStartedActivity();
        assertEquals(PhotoPositionActivity.class.getName(), album.getComponent().getClassName());
        // The album button starts PhotoPositionActivity with the spot's city as an extra.
        assertEquals("广州", album.getStringExtra("city"));

        PhotoPositionActivity position = Robolectric.buildActivity(PhotoPositionActivity.class, album).setup().get();
        AppRun.settle(2000);
        String album_texts = OnScreen.texts(position.getWindow().getDecorView());
        assertTrue(album_texts, album_texts.contains("电子相册") && album_texts.contains("我在广州"));
        position.findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(position).getNextStartedActivity();
        assertEquals(PhotosShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://pic.app.example/seed/tpl1s.png", share.getStringExtra("share_pic"));
        // The share screen gets a path to a file that must already exist, next to the template
        // picture's URL.
        assertTrue(new File(share.getStringExtra("path")).isFile());
        // Only building the share screen is checked, i.e. that it starts with this intent without
        // throwing.
        Robolectric.buildActivity(PhotosShareActivity.class, share).setup();
    }

    @Test
    public void anAlbumThatCannotBeWrittenIsNotReportedSavedNorShared() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        Environment.getExternalStorageDirectory().mkdirs();
        // A plain file takes the name the album's folder would use, so the album cannot write
        // there.
        new File(Environment.getExternalStorageDirectory(), "蚂蚁摄影").createNewFile(); // a file where the album's folder goes
        PhotoPositionActivity position = Robolectric.buildActivity(PhotoPositionActivity.class, new Intent().putExtra("city", "广州")).setup().get();
        AppRun.settle(2000);
        position.findViewById(R.id.ll_share).performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // After the failure toast no share screen is started.
        assertEquals(null, shadowOf(position).getNextStartedActivity());
    }

    @Test
    public void theAlbumsMusicIsLeftAloneUntilItPlaysAndLeavingBeforeThatDoesNotFail() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        // as on a device, the player refuses a call its state does not allow; the template's music (none) never prepares
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        ActivityController<PhotoPositionActivity> position = Robolectric.buildActivity(PhotoPositionActivity.class, new Intent().putExtra("city", "广州")).setup();
        AppRun.settle(2000);
        position.get().findViewById(R.id.iv_music).performClick();
        // Tapping the music icon and then running the whole lifecycle to destroy must not throw.
        position.pause().stop().destroy();
    }

    /** Answers the guide's capture as a camera app does (the picture into the given file) and opens the preview it starts. */
    private static ImageCainPreviewActivity shoot(PicTeachActivity guide, int width, int height) throws Exception {
        // The guide starts the camera for a result. The picture must be written to the Uri it
        // passes as EXTRA_OUTPUT, as a camera app would do.
        Intent capture = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // getParcelableExtra with a class argument is the typed form added in API 33.
        try (OutputStream out = guide.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, since the picture is already in the output Uri.
        shadowOf(guide).receiveResult(capture, Activity.RESULT_OK, null);
        // On a good result the guide starts the preview, which is built from that intent and
        // returned.
        ImageCainPreviewActivity preview = Robolectric.buildActivity(ImageCainPreviewActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        AppRun.settle(1000);
        return preview;
    }

    /** Opens the screen the editor started for a result, saves there and hands its result back. */
    private static void answer(ImageEditActivity edit, Class<? extends Activity> screen) throws Exception {
        // The editor started the screen for a result; the same intent is reused below to route the
        // answer back.
        Intent started = shadowOf(edit).getNextStartedActivityForResult().intent;
        Activity opened = Robolectric.buildActivity(screen, started).setup().get();
        opened.findViewById(R.id.image_edit_save).performClick();
        AppRun.settle(300);
        // Save must set RESULT_OK before its result intent is handed to the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(opened).getResultCode());
        shadowOf(edit).receiveResult(started, Activity.RESULT_OK, shadowOf(opened).getResultIntent());
    }

    @Test
    public void onlyATesterMovesThePhotosPlaceFromTheTitle() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        PicTeachActivity guide = Robolectric.buildActivity(PicTeachActivity.class, new Intent().putExtra("id", 1)).setup().get();
        AppRun.settle(2500);
        // For user 1 the title tap starts nothing.
        guide.findViewById(R.id.tv_title).performClick();
        assertEquals(null, shadowOf(guide).getNextStartedActivity());

        AppRun.logIn(3); // 老陈 is in the test group
        guide = Robolectric.buildActivity(PicTeachActivity.class, new Intent().putExtra("id", 1)).setup().get();
        AppRun.settle(2500);
        guide.findViewById(R.id.tv_title).performClick();
        Intent reset = shadowOf(guide).getNextStartedActivity();
        assertEquals(ResetLocActivity.class.getName(), reset.getComponent().getClassName());
        ResetLocActivity resetLoc = Robolectric.buildActivity(ResetLocActivity.class, reset).setup().get();
        // Longitude and latitude are shown with six decimals each, longitude first.
        assertEquals("经度 113.322100，纬度 23.109300", ((TextView) resetLoc.findViewById(R.id.tv_loc)).getText().toString());
        resetLoc.findViewById(R.id.tv_submit).performClick();
        AppRun.settle(1500);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(resetLoc.isFinishing());
    }
}
