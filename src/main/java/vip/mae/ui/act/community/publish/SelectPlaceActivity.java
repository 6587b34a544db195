/*
 * Displays one screen by inflating its layout resource; the activity keeps no fields or state of
 * its own.
 */
package vip.mae.ui.act.community.publish;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import vip.mae.R;

public class SelectPlaceActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_place);
    }
}
