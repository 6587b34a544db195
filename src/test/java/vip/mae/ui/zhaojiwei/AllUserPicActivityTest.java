/*
 * Without logging in, builds the place finder with page "发布机位" and switches it to its list of
 * spots. The test follows the 沙面 row to that spot's photo screen and checks the spot's name and
 * photo count there. The add button on that screen must start the upload form in its mode for an
 * existing spot, naming that spot.
 */
package vip.mae.ui.zhaojiwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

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
        // the place finder as the release intro opens it, switched to its list of spots
        FindLocationActivity finder = Robolectric.buildActivity(FindLocationActivity.class, new Intent().putExtra("page", "发布机位")).setup().get();
        AppRun.settle(1500);
        // the sheet opened and 导航 tapped before any spot is chosen: there is nowhere to go yet
        finder.findViewById(R.id.text_foot).performClick();
        finder.findViewById(R.id.ll_map).performClick();
        // `rl_list` switches the finder from the map to its spot list. The settle lets the list
        // lay out its rows.
        finder.findViewById(R.id.rl_list).performClick();
        AppRun.settle(300);
        RecyclerView spots = finder.findViewById(R.id.rlv_point);
        // The expected text holds the spot's name, description and photo count on consecutive
        // lines. The message prints the whole list's text when it differs.
        assertTrue(OnScreen.texts(spots), OnScreen.texts(spots).contains("沙面\n欧式老建筑与榕树林荫道\n2张\n"));
        for (int i = 0; i < spots.getChildCount(); i++)
            if (OnScreen.texts(spots.getChildAt(i)).startsWith("沙面\n")) spots.getChildAt(i).performClick();
        Intent open = shadowOf(finder).getNextStartedActivity();
        // The spot id is passed as the String "3".
        assertEquals("3", open.getStringExtra("pointId"));
        AllUserPicActivity spot = Robolectric.buildActivity(AllUserPicActivity.class, open).setup().get();
        AppRun.settle(1000);
        assertTrue(OnScreen.texts(spot.findViewById(android.R.id.content)).contains("沙面\n2张美照\n"));
        // The count of 2 rows matches the "2张美照" shown in the header.
        assertEquals(2, ((RecyclerView) spot.findViewById(R.id.rlv_data)).getAdapter().getItemCount());
        spot.findViewById(R.id.tv_add).performClick();
        Intent upload = shadowOf(spot).getNextStartedActivity();
        assertEquals(AddUserPointActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("上传已有拍照点的作品", upload.getStringExtra("pageType"));
        // The spot's name is handed on to the upload form through the `pointName` extra.
        assertEquals("沙面", upload.getStringExtra("pointName"));
    }
}
