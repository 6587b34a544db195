/*
 * Walks user 1 from the order page for course 6 to the checkout and through both payment methods,
 * each ending unpaid. The default method ends in a failure toast. WeChat's cancel answer is
 * delivered through WXPayEntryActivity and ends in a cancel toast, with the checkout left open.
 * The server is then asked directly whether course 6 counts as paid.
 */
package vip.mae.ui.act.course.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {
    @Test
    public void buyingACourseReachesBothPaymentsWhichAnswerUnpaidAndLeaveTheCourseLocked() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        // the course page's buy button passes the course id as a String
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("id", "6");
        OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        AppRun.settle(800);
        String seen = OnScreen.texts(order.getWindow().getDecorView());
        // The price must read 99 here and again as the price extra below, so the checkout gets the
        // amount the order page shows.
        assertTrue(seen, seen.contains("阿光") && seen.contains("人像摄影进阶") && seen.contains("实付款：\n￥99"));

        order.findViewById(R.id.tv_submit_order).performClick();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals("99", next.getStringExtra("price"));
        CheckStandActivity stand = Robolectric.buildActivity(CheckStandActivity.class, next).setup().get();
        assertTrue(OnScreen.texts(stand.getWindow().getDecorView()).contains("￥99"));

        // Pay is pressed without choosing WeChat, so the default method is used. Its answer
        // arrives within the longer wait as a failure toast.
        stand.findViewById(R.id.tv_pay).performClick();
        AppRun.settle(3000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        stand.findViewById(R.id.ll_wechat).performClick();
        stand.findViewById(R.id.tv_pay).performClick();
        AppRun.settle(800);
        // WeChat hands its answer to WXPayEntryActivity; here the user left WeChat without paying
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp answer = new PayResp();
        // -2 is the WeChat SDK's user-cancel code (BaseResp.ErrCode.ERR_USER_CANCEL), the answer
        // WeChat gives when the user backs out without paying.
        answer.errCode = -2;
        entry.onResp(answer);
        AppRun.settle(300);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // After a cancel the checkout stays open, so the user can choose a method again.
        assertFalse(stand.isFinishing());
        // isPay false on the server confirms that neither attempt unlocked the course for this
        // token.
        assertTrue(OnScreen.server("appCourseUrl/openCourse", "courseId=6&token=seed-user-1").contains("\"isPay\":false"));
    }
}
