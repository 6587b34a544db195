package vip.mae.ui.zhaojiwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;

@RunWith(RobolectricTestRunner.class)
public class AllUserPicActivityTest {
    @Test
    public void spotShowsItsPhotosAndOpensTheUploadForIt() throws Exception {
        AppRun.backend();
        // as FindLocationActivity opens a spot picked from its list
        AllUserPicActivity spot = Robolectric.buildActivity(AllUserPicActivity.class,
                new Intent().putExtra("pointId", "3").putExtra("type", "全部")).setup().get();
        AppRun.settle(1000);
        assertTrue(OnScreen.texts(spot.findViewById(android.R.id.content)).contains("沙面\n2张美照\n"));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) spot.findViewById(R.id.rlv_data)).getAdapter().getItemCount());
        spot.findViewById(R.id.tv_add).performClick();
        Intent upload = shadowOf(spot).getNextStartedActivity();
        assertEquals(AddUserPointActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("上传已有拍照点的作品", upload.getStringExtra("pageType"));
        assertEquals("沙面", upload.getStringExtra("pointName"));
    }
}
