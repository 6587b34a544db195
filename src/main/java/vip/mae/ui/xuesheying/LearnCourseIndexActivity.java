/*
 * Activity that only shows the activity_learn_course_index layout.
 */
package vip.mae.ui.xuesheying;

import android.os.Bundle;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

public class LearnCourseIndexActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_course_index);
    }
}
