package vip.mae.ui.act.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import vip.mae.AppRun;
import vip.mae.OnScreen;
import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.ui.act.course.pay.OrderConfirmActivity;

@RunWith(RobolectricTestRunner.class)
public class PDFBookActivityTest {
    private PDFBookActivity open(int user) throws InterruptedException {
        AppRun.logIn(user);
        PDFBookActivity book = AppRun.featuredBanner(3, PDFBookActivity.class); // the 学摄影 tab's banner for the guide book
        AppRun.settle(1000);
        return book;
    }

    @Test
    public void unpaidTheGuideBookOffersPurchaseAndPaidItDownloadsAndOpensThePdf() throws Exception {
        AppRun.backend();
        // the app sets its download folder once per process; each test has its own storage
        BaseEvent.Download_PATH = Environment.getExternalStorageDirectory() + "/MaE/download/";
        PDFBookActivity book = open(1);
        String seen = OnScreen.texts(book.getWindow().getDecorView());
        assertTrue(seen, seen.contains("旅行攻略书") && seen.contains("广州旅拍攻略") && seen.contains("会员免费看") && seen.contains("立即购买"));
        book.findViewById(R.id.ll_download).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));

        book = open(2);
        assertTrue(OnScreen.texts(book.getWindow().getDecorView()).contains("立即观看"));
        book.findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_download).performClick();
        AppRun.settle(2000);
        assertEquals("完成下载！！！", ShadowToast.getTextOfLatestToast());
        File pdf = new File(BaseEvent.Download_PATH + "guangzhou.pdf");
        assertTrue(pdf.length() > 0);

        // no PDF viewer app here: the book falls back to its own renderer screen with the file
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        book.findViewById(R.id.tv_buy).performClick();
        next = shadowOf(book).getNextStartedActivity();
        assertEquals(PdfRendererActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(pdf.getPath(), next.getStringExtra("path"));
        // no PDF library here: the screen opens and takes its own path for a file it cannot render, then closes it
        ActivityController<PdfRendererActivity> pages = Robolectric.buildActivity(PdfRendererActivity.class, next).setup();
        assertTrue(pages.get().findViewById(R.id.vp_pdf).isShown());
        pages.pause().stop().destroy();
    }
}
