/*
 * Lists the goods of one favorites/adzone pair taken from the intent extras, with a title and a
 * countdown that ends at the next local midnight. The list itself is a MallIndexFragment placed in
 * fl_change with isIndex set to false.
 */
package vip.mae.ui.act.mall;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

/**
 * 商城商品列表页
 */
public class MallListActivity extends BaseActivity {
    private static final String TAG = "商品列表";

    private CountdownView mCvCountdownView;
    private TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_list);
        setTranslucentStatusBar(this);

        mCvCountdownView = findViewById(R.id.cv_countdown);
        tv_title = findViewById(R.id.tv_title);
        // Starts the countdown from the milliseconds returned by getTime.
        mCvCountdownView.start(getTime());

        // A missing extra defaults to 0. If both ids are missing, the fragment falls into its
        // keyword-search mode with empty text.
        long favorites_id = getIntent().getLongExtra("Favorites_id", 0);
        long adzone_id = getIntent().getLongExtra("Adzone_id", 0);
        String title = getIntent().getStringExtra("title");

        tv_title.setText(title);

        MallIndexFragment fragment = MallIndexFragment.getInstance(favorites_id, adzone_id, false);
        Log.d(TAG, "onCreate: favorites_id "+favorites_id + " adzone_id "+ adzone_id);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_change, fragment).show(fragment).commit();
    }

    // 距离明天零点的毫秒数
    private long getTime() {
        Calendar calendar = Calendar.getInstance();
        // GregorianCalendar is lenient by default, so day + 1 rolls over month and year ends; on
        // 31 January it gives 1 February, 00:00:00.
        GregorianCalendar ca = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + 1, 0, 0, 0);
        long target = ca.getTimeInMillis();
        long current = calendar.getTimeInMillis();
        // At 22:30:00.000 this returns 5,400,000 ms, which is 90 minutes.
        return target - current;
    }

    public void finishAct(View view) {
        finish();
    }
}
