/*
 * Builds a ViewPager whose page count and titles come from mTitles and links it to the
 * SlidingTabLayout, so tabs and pages stay in step.
 */
package vip.mae.ui.act.me.msg;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * 消息: system and activity notices as two tabs, each a NoticeSystemFragment (pos 0 and 1).
 */
public class MessageIndexActivity extends BaseToolBarActivity {
    /**
     * Order matters: each index is both the tab position and the value passed to
     * NoticeSystemFragment.
     */
    private final String[] mTitles = {"系统通知", "活动通知"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_index);
        setToolbarText("消息");
        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for a page it has not created yet, so each
                // position's fragment is made once and then reused.
                return NoticeSystemFragment.getInstance(position);
            }
        });
        ((SlidingTabLayout) findViewById(R.id.tablayout)).setViewPager(vp);
    }
}
