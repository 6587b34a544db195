/* Stands in for kotlin-android-extensions' synthetic properties (the plugin is gone in Kotlin 2): views of layout course_choice_fragment. */
package kotlinx.android.synthetic.main.course_choice_fragment.view

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import vip.mae.R

val View.ll_chat: LinearLayout get() = findViewById(R.id.ll_chat)
val View.tabLayout: SlidingTabLayout get() = findViewById(R.id.tabLayout)
val View.vp: ViewPager get() = findViewById(R.id.vp)
