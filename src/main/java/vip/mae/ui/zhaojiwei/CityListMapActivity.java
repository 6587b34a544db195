/*
 * Activity that reads the "city" and "city_pic" extras and hosts a CityListMapFragment built from
 * them in the R.id.main container of its layout.
 */
package vip.mae.ui.zhaojiwei;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.zhaojiwei.fragment.CityListMapFragment;

public class CityListMapActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list_map);

        String city = getIntent().getStringExtra("city");
        String city_pic = getIntent().getStringExtra("city_pic");

        // Either extra may be null if the caller left it out; both are passed on unchecked.
        CityListMapFragment fragment = CityListMapFragment.getInstance(city,city_pic);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container already holds, including one restored
        // from saved state, before adding the new one.
        fragmentTransaction.replace(R.id.main, fragment);
        fragmentTransaction.commit();
    }
}
