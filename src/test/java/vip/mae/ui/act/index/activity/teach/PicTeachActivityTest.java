package vip.mae.ui.act.index.activity.teach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.R;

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
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        Marker paid = null;
        for (Overlay o : new ArrayList<>((List<Overlay>) f.get(map)))
            if (o instanceof Marker && ((Marker) o).getPosition().latitude == 23.1168) paid = (Marker) o; // photo 2, 付费
        map.performMarkerClick(paid);
        AppRun.settle(800);
        assertEquals("此照片需要付费", ShadowToast.getTextOfLatestToast());
    }
}
