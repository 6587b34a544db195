/*
 * Splash screen that counts down three seconds before forwarding the user on. onCreate wires both
 * skip views to superFinish and starts two clocks: a Timer task that lowers the shown count once
 * per second on the UI thread, and a Handler post that calls superFinish after recLen seconds.
 * superFinish drops the pending post and hands off to finishA, which picks the next screen from
 * two stored flags.
 */
package vip.mae.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.MainIndexActivity;

public class AppLauncherActivity extends BaseActivity {
    private TextView tv_time;
    private int recLen = 3;
    private final Timer timer = new Timer();
    private Handler handler;
    private Runnable runnable;
    private boolean isOnce = true;
    private static final String TAG = "Launch=====";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Log.d("app=====", "attachBaseContext: AppLauncherActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_launcher);

        // 已有任务被带到前台时直接关闭启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (isOnce) {
            TextView tv_skip = findViewById(R.id.tv_skip);
            tv_skip.setOnClickListener(v -> superFinish());
            tv_time = findViewById(R.id.tv_time);
            tv_time.setOnClickListener(v -> superFinish());
            // 使用timer实现计时跳转
            delayEntryPage();
            isOnce = false;
        }
    }

    private void delayEntryPage() {
        tv_time.setText("跳过 " + recLen);
        timer.schedule(task, 1000, 1000);

        handler = new Handler();
        runnable = this::superFinish;
        // The delay is read from recLen before any tick lowers it, so with recLen at 3 the jump
        // happens after 3000 ms.
        handler.postDelayed(runnable, recLen * 1000L);
    }

    public void superFinish() {
        // Removing the pending post keeps a tap on skip from being followed by a second jump when
        // the delay runs out.
        handler.removeCallbacks(runnable);
        tv_time.setVisibility(View.GONE);
        finishA();
    }

    /**
     * 倒计时实现 定时跳页
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                recLen--;
                tv_time.setText("跳过 " + recLen);
                if (recLen < 0) {
                    timer.cancel();
                    tv_time.setVisibility(View.GONE);//倒计时到0隐藏跳过
                }
            });
        }
    };

    public void finishA() {
        // Both flags read as "0" when unset; only first_police "1" skips the consent screen, and
        // then first_launch "1" also skips the guide pages.
        String first = kv.decodeString("first_police", "0");
        String flag = kv.decodeString("first_launch", "0");
        if (first.equals("1")) {
            if (flag.equals("1")) {
                startActivity(MainIndexActivity.class);
            } else {
                startActivity(VPLauncherActivity.class);
            }
        } else {
            startActivity(PreLauncherActivity.class);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so the splash does not close by key before it forwards.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 从Home和Back键返回,都不需要finish该 AppLauncherActivity，
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
