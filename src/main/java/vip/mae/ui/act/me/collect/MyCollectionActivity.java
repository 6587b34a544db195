/*
 * Sets the title and adds CollectionTabFragment into fl_collection.
 */
package vip.mae.ui.act.me.collect;

import android.os.Bundle;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * 我的收藏: hosts CollectionTabFragment, which holds the collection lists as tabs.
 */
public class MyCollectionActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        setToolbarText("我的收藏");
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding again would stack a second copy.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fl_collection, CollectionTabFragment.getInstance()).commit();
    }
}
