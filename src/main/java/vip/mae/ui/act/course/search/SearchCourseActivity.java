/*
 * Displays one screen from its layout resource, with no fields, listeners or data loading in the
 * activity itself.
 */
package vip.mae.ui.act.course.search;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import vip.mae.R;

public class SearchCourseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
    }
}
