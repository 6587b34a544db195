/*
 * Hosts one ComListFragment in fl_change, built from the intent extras "data", "id", "page",
 * "openUserId", "isHome" and "type". The toolbar gets a title only when isHome is true and is
 * blank otherwise.
 */
package vip.mae.ui.act.com;

import android.os.Bundle;

import java.util.ArrayList;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.com.frag.ComListFragment;

public class ComHotDetailActivity extends BaseToolBarActivity {

    private ComListFragment comListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_pop_detail);
        int openUserId = getIntent().getIntExtra("openUserId",0);
        boolean isHome = getIntent().getBooleanExtra("isHome",false);
        if (isHome) {
            setToolbarText("详情");
        } else {
            setToolbarText("");
        }
        // Missing int extras default to 0 and isHome defaults to false. The "data" extra is cast
        // to a raw ArrayList, so the caller must have put it as a Serializable list.
        comListFragment = ComListFragment.getInstance((ArrayList)getIntent().getSerializableExtra("data"),getIntent().getIntExtra("id",0)
                ,getIntent().getIntExtra("page",0),openUserId,isHome,getIntent().getStringExtra("type"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_change,comListFragment).show(comListFragment).commit();
    }
}
