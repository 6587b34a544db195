package vip.mae.ui;

import vip.mae.global.ex.BaseActivity;

/**
 * The older home shell whose bottom bar ActivityMainBinding binds (layout activity_main); the app
 * starts MainIndexActivity instead.
 */
public class MainActivity extends BaseActivity {

    /** Bottom-bar clicks: the binding passes the tab number, 0 to 4. */
    public interface BottomClickListener {
        void onClick(int index);
    }
}
