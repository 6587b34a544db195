/*
 * Hosts five tab fragments in one container. Each fragment is created the first time its tab is
 * picked, and after that it is only hidden and shown, so it keeps its state. The bottom bar's
 * children pick tabs by position. After the activity is recreated, fragments the manager brought
 * back are found by their "tabN" tag and hidden, then tab 0 is shown. EventBus codes switch tabs,
 * and code 134 marks a logout that the next onResume turns into a fresh "me" tab.
 */
package vip.mae.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.fragment.FirstIndexFragment;
import vip.mae.ui.fragment.MyInfoFragment;
import vip.mae.ui.zhaojiwei.fragment.CityListMapFragment;
import vip.mae.ui.zhaojiwei.fragment.LearnCourseFragment;
import vip.mae.ui.zhaojiwei.fragment.XuanQiCaiFragment;

/**
 * The home screen: five tabs under a bottom bar (首页, 找机位, 选器材, 学摄影, 我的). Other screens
 * switch tabs by posting 7021 (找机位), 7022 (选器材), 702 (学摄影) or 703 (back to 首页).
 */
public class MainIndexActivity extends BaseActivity {
    /**
     * One slot per tab index 0..4, null until that tab is first shown.
     */
    private final Fragment[] tabs = new Fragment[5];
    private TextView[] tabViews;
    /**
     * -1 means no tab is shown yet, so the first select hides nothing.
     */
    private int current = -1;
    private boolean loggedOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_index);
        LinearLayout bottom = findViewById(R.id.ll_main_bottom);
        tabViews = new TextView[bottom.getChildCount()];
        for (int i = 0; i < tabViews.length; i++) {
            int index = i;
            // The bar's child at position i is cast to a TextView and picks tab i.
            tabViews[i] = (TextView) bottom.getChildAt(i);
            tabViews[i].setOnClickListener(v -> select(index));
        }
        // After recreation current is -1 again, so select(0) would hide nothing. Hiding every
        // restored tab here stops the previously shown one from staying visible under tab 0, and
        // reusing found fragments stops a second copy from being added.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (tabs[i] != null) restored.hide(tabs[i]);
        }
        // commitNow applies the hides before select starts its own transaction.
        restored.commitNow();
        select(0);
    }

    private Fragment create(int index) {
        switch (index) {
            case 0:
                return new FirstIndexFragment();
            case 1:
                return CityListMapFragment.getInstance("", "");
            case 2:
                return new XuanQiCaiFragment();
            case 3:
                return new LearnCourseFragment();
            default:
                return new MyInfoFragment();
        }
    }

    public void select(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) transaction.hide(tabs[current]);
        if (tabs[index] == null) {
            tabs[index] = create(index);
            transaction.add(R.id.fl_main, tabs[index], "tab" + index);
        } else {
            transaction.show(tabs[index]);
        }
        transaction.commitNow();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
            // For example, select(2) turns bar item 2 orange (#FF8A00) and every other item grey.
            tabViews[i].setTextColor(i == index ? Color.parseColor("#FF8A00") : Color.parseColor("#666666"));
        }
        current = index;
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getCode()) {
            case 7021:
                select(1);
                break;
            case 7022:
                select(2);
                break;
            case 702:
                // A null slot means the learn tab does not exist yet and so could not have
                // received this event.
                boolean created = tabs[3] != null;
                select(3);
                // a learn tab made just now registers after this post went out: hand it 702 (精选) again
                if (!created) EventBus.getDefault().post(event);
                break;
            case 703:
                select(0);
                break;
            case 134:
                // logged out (settings) or account cancelled: forget the last user's cached "me" page
                MaEApplication.instance().getDbManager().getDaoSession().getGetMyHomeBeanDao().deleteAll();
                // Handled in onResume, which rebuilds the "me" tab when the screen comes back.
                loggedOut = true;
                break;
        }
    }

    /** After a logout the "me" tab is built again, so it no longer shows the last user. */
    @Override
    protected void onResume() {
        super.onResume();
        if (!loggedOut) return;
        loggedOut = false;
        // Removing the fragment and clearing its slot makes the next select(4) create a new one.
        if (tabs[4] != null) getSupportFragmentManager().beginTransaction().remove(tabs[4]).commitNow();
        tabs[4] = null;
        // Resetting current keeps select(4) from returning early and from hiding the removed
        // fragment.
        if (current == 4) {
            current = -1;
            select(4);
        }
    }
}
