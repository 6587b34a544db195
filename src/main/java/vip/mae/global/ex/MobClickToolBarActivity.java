package vip.mae.global.ex;

import com.umeng.analytics.MobclickAgent;

/** A toolbar screen whose visits are counted as an analytics page. */
public class MobClickToolBarActivity extends BaseToolBarActivity {
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }
}
