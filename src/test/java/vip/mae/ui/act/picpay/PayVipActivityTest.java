/*
 * Drives the membership purchase flow under Robolectric. A featured banner opens the plan screen.
 * Each later screen (order, then payment type) is built from the intent that
 * `shadowOf(...).getNextStartedActivity()` captured from the screen before it, so every step
 * receives exactly the extras the app passed. The first test ends by querying the server directly,
 * so a failed payment is checked against stored state rather than only against the UI. The second
 * test opens the bundle and offers screens from banners and follows each row's taps to the screen
 * it starts.
 */
package vip.mae.ui.act.picpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.ui.act.course.OldCourseBookActivity;

@RunWith(RobolectricTestRunner.class)
public class PayVipActivityTest {
    @Test
    public void buyingTheYearMembershipChecksTheInvitationCodeAndUnpaidLeavesVipOff() throws Exception {
        AppRun.backend();
        // User 3 pairs with the token `seed-user-3` used in the final server query; logging in as
        // another user would make that check read someone else's membership.
        AppRun.logIn(3);
        // the 学摄影 tab's banner for membership passes no photo and no spot
        PayVipActivity plans = AppRun.featuredBanner(4, PayVipActivity.class);
        AppRun.settle(1000);
        String seen = OnScreen.texts(plans.getWindow().getDecorView());
        // Passing `seen` as the assertion message prints the whole screen text when a label or the
        // price is missing.
        assertTrue(seen, seen.contains("年会员") && seen.contains("198") && seen.contains("开通年会员"));

        plans.findViewById(R.id.tv_year).performClick();
        Intent next = shadowOf(plans).getNextStartedActivity();
        // The year plan's tap puts `goodsType` "D" on the intent. The order screen is built from
        // this same intent, so it sees that value unchanged.
        assertEquals("D", next.getStringExtra("goodsType"));
        PayOrderActivity order = Robolectric.buildActivity(PayOrderActivity.class, next).setup().get();
        seen = OnScreen.texts(order.getWindow().getDecorView());
        assertTrue(seen, seen.contains("年会员") && seen.contains("￥198.0"));

        EditText code = order.findViewById(R.id.et_code);
        code.setText("MAE0000");
        order.findViewById(R.id.tv_pay).performClick();
        AppRun.settle(600);
        // A rejected code shows this toast. The `assertNull` below proves no screen was started,
        // so the next `getNextStartedActivity` can only return what the accepted code starts.
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        code.setText("MAE1001");
        order.findViewById(R.id.tv_pay).performClick();
        AppRun.settle(600);
        next = shadowOf(order).getNextStartedActivity();
        // The accepted code travels on as the "code" extra into the payment type screen.
        assertEquals("MAE1001", next.getStringExtra("code"));

        PicPayTypeActivity pay = Robolectric.buildActivity(PicPayTypeActivity.class, next).setup().get();
        assertTrue(OnScreen.texts(pay.getWindow().getDecorView()).contains("￥198.0"));
        pay.findViewById(R.id.tv_pay).performClick();
        AppRun.settle(3000);
        // The longer settle gives the payment attempt time to report back before the failure toast
        // is read.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The stored flag must still be 0 after the failed payment, which shows that the unpaid
        // order did not grant membership.
        assertTrue(OnScreen.server("firstPage/getVipDetailImage", "token=seed-user-3").contains("\"isVip\":0"));
    }

    @Test
    public void bundleAndOfferPagesListThePaidCoursesAndOpenTheirPages() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        VipComboActivity combos = AppRun.featuredBanner(5, VipComboActivity.class);
        AppRun.settle(1000);
        RecyclerView rows = combos.findViewById(R.id.rl_buy);
        assertTrue(rows.getAdapter().getItemCount() > 0);
        // Tapping the first row's course title opens the course page, with the id passed as the
        // String "6".
        rows.getChildAt(0).findViewById(R.id.tv_course).performClick();
        Intent next = shadowOf(combos).getNextStartedActivity();
        assertEquals(OldCourseBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("id"));
        // The buy icon of the same row starts the payment type screen directly, with `goodsType`
        // "T", and does not pass through `PayOrderActivity`.
        rows.getChildAt(0).findViewById(R.id.iv_buy_type).performClick();
        next = shadowOf(combos).getNextStartedActivity();
        assertEquals(PicPayTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T", next.getStringExtra("goodsType"));

        PreferentialActivity offers = AppRun.featuredBanner(6, PreferentialActivity.class);
        AppRun.settle(1000);
        RecyclerView courses = offers.findViewById(R.id.rlv_course);
        List<String> opened = new ArrayList<>();
        // `getChildCount` counts only rows attached to the list, so an offer that is not laid out
        // is never tapped.
        for (int i = 0; i < courses.getChildCount(); i++) { // each offer opens its own course's page, and the page comes up
            courses.getChildAt(i).findViewById(R.id.iv_buy).performClick();
            next = shadowOf(offers).getNextStartedActivity();
            // `replaceAll(".*\\.", "")` keeps only the text after the last dot. For example,
            // ".ui.act.course.OldCourseBookActivity" becomes "OldCourseBookActivity", and the id
            // extra is then appended.
            opened.add(next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra("id"));
            // Loads the started class by name and sets it up from the same intent, so an opened
            // page that fails to come up fails the test.
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            AppRun.settle(800);
        }
        // `List` equality also checks order, so the offers must open in row order.
        assertEquals(List.of("OldCourseBookActivity 6", "PDFBookActivity 4"), opened); // the picture book is no video course
    }
}
