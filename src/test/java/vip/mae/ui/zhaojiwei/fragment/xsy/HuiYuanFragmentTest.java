/*
 * Robolectric test of HuiYuanFragment placed alone in a plain FragmentActivity, with user 1 logged
 * in: it shows an intro picture list, and its pay button starts PicPayTypeActivity for the super
 * membership.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.mae.AppRun;
import vip.mae.R;
import vip.mae.ui.act.picpay.PicPayTypeActivity;

@RunWith(RobolectricTestRunner.class)
public class HuiYuanFragmentTest {
    @Test
    public void theMemberTabShowsTheIntroAndJoiningGoesToPaymentForTheSuperMembership() throws Exception {
        AppRun.backend();
        AppRun.logIn(1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before the wait and the lookups
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HuiYuanFragment.getInstance()).commitNow();
        AppRun.settle(1000);
        RecyclerView intro = host.findViewById(R.id.rlv_pic);
        assertTrue(intro.getAdapter().getItemCount() > 0);

        host.findViewById(R.id.tv_pay).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PicPayTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("D", next.getStringExtra("goodsType"));
        // The goods type must be "D" and the price the double 398.0, compared within 0.001.
        assertEquals(398.0, next.getDoubleExtra("price", 0), 0.001);
    }
}
