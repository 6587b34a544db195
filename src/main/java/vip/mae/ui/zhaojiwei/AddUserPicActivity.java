/*
 * Inflates its layout under a base activity that supplies the toolbar, then sets the toolbar title
 * to a fixed string.
 */
package vip.mae.ui.zhaojiwei;

import android.os.Bundle;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;

public class AddUserPicActivity extends BaseToolBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_pic);
        setToolbarText("发布内容");
    }
}
