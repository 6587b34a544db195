/*
 * Robolectric test that the equipment tab, the third child of the bottom bar, loads in its WebView
 * the shop url the server hands out.
 */
package vip.mae.ui.zhaojiwei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.ui.MainIndexActivity;

@RunWith(RobolectricTestRunner.class)
public class XuanQiCaiFragmentTest {
    @Test
    public void equipmentTabLoadsTheShopPageTheServerNames() throws Exception {
        AppRun.backend();
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        ((LinearLayout) main.findViewById(R.id.ll_main_bottom)).getChildAt(2).performClick();
        AppRun.settle(1000);
        String shop = shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl();
        // The regex keeps a "data" string from the JSON answer, e.g. {"code":0,"data":"U"} gives
        // U; if nothing matches, replaceAll returns the whole answer and the equality fails.
        assertEquals(shop, OnScreen.server("MaYiAPP1.2/home/getShopUrl", "").replaceAll(".*\"data\":\"([^\"]*)\".*", "$1"));
        assertTrue(shop.endsWith("/h5/shop.html"));
    }
}
