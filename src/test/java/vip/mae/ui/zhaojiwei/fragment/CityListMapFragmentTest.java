/*
 * Robolectric tests of the city spot list and map, reached by clicking a child of the main
 * screen's bottom bar after AppRun.backend(). The list and the map mode show one set of spots for
 * the current city. The list opens a spot's detail, and the map draws markers whose taps scroll a
 * card row. Choosing another city through ChooseCityActivity refills both. row() and text() read
 * views of laid-out rows, so each use follows a settle.
 */
package vip.mae.ui.zhaojiwei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.global.UserService;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.index.activity.ChooseCityActivity;
import vip.mae.ui.zhaojiwei.LandDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class CityListMapFragmentTest {
    private MainIndexActivity main;

    @Before
    public void openMapTab() throws Exception {
        AppRun.backend();
        main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.ll_main_bottom)).getChildAt(1).performClick();
        AppRun.settle(1500);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View row(int list, int position) {
        // Throws if the position is not laid out, since the view holder is then null.
        return ((RecyclerView) main.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheCitysSpotsNearestFirstAndOpensOne() {
        assertEquals("广州", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        // The default city, 广州, lists five spots, with 陈家祠 in row 0.
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.rlv_point)).getAdapter().getItemCount());
        View first = row(R.id.rlv_point, 0);
        assertEquals("陈家祠", text(first, R.id.tv_name));
        assertEquals("80人拍过", text(first, R.id.tv_already));
        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(LandDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The spot id is passed as the string "4", not as an int.
        assertEquals("4", detail.getStringExtra("pointId"));
    }

    @Test
    public void mapModeShowsTheSpotsAndAMarkerTapBringsItsCard() throws Exception {
        main.findViewById(R.id.rl_map).performClick();
        // Map mode hides srl_list and shows rl_list, where the card row rvGallery1 is checked.
        assertEquals(View.GONE, main.findViewById(R.id.srl_list).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_list).getVisibility());
        RecyclerView cards = main.findViewById(R.id.rvGallery1);
        assertEquals(5, cards.getAdapter().getItemCount());

        BaiduMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        // The markers are read by reflection from BaiduMap's private overlays field;
        // getDeclaredField throws NoSuchFieldException if the map class has no such field.
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Marker> markers = (List<Marker>) f.get(map);
        assertEquals(6, markers.size()); // five spots and the selected one drawn over the first
        // After tapping marker 4, the fifth in the list, the last fully visible card must be 广州塔;
        // if no card were fully visible the position would be -1 and the holder null.
        map.performMarkerClick(markers.get(4));
        AppRun.settle(300);
        int shown = ((LinearLayoutManager) cards.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        assertEquals("广州塔", text(cards.findViewHolderForAdapterPosition(shown).itemView, R.id.tv_name));
    }

    @Test
    public void choosingACitySearchesNamesAndSwitchesTheListAndTheMap() throws Exception {
        main.findViewById(R.id.tv_city).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The city picker is started with an isRec extra; only its presence is checked.
        assertTrue(next.hasExtra("isRec"));
        Activity choose = Robolectric.buildActivity(ChooseCityActivity.class, next).setup().get();
        AppRun.settle(800);
        assertEquals(5, ((RecyclerView) choose.findViewById(R.id.rlv_hot_city)).getAdapter().getItemCount());

        EditText search = choose.findViewById(R.id.et_search);
        search.setText("杭");
        AppRun.settle(800);
        // No city matches 杭, so the empty-result text null_tv is shown.
        assertEquals(View.VISIBLE, choose.findViewById(R.id.null_tv).getVisibility());
        search.setText("深");
        AppRun.settle(800);
        View city = ((RecyclerView) choose.findViewById(R.id.rlv_query)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("深圳", text(city, R.id.tv_query));
        city.performClick();
        // Tapping 深圳 must finish the picker, save 深圳 as the city search history and refill the
        // same main activity's list, as checked below.
        AppRun.settle(1500);

        assertTrue(choose.isFinishing());
        assertEquals("深圳", UserService.service(choose).getCitySearchHistory());
        assertEquals("深圳", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("深圳湾公园", text(row(R.id.rlv_point, 0), R.id.tv_name));
        main.findViewById(R.id.rl_map).performClick(); // the map shows the chosen city's spots too
        AppRun.settle(300);
        View card = row(R.id.rvGallery1, 0);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvGallery1)).getAdapter().getItemCount());
        assertEquals("深圳湾公园", text(card, R.id.tv_name));
        // A card distance must be kilometres with one decimal, e.g. 12.3km; a metre value would
        // fail.
        assertTrue(text(card, R.id.tv_distance), text(card, R.id.tv_distance).matches("\\d+\\.\\dkm"));
    }
}
