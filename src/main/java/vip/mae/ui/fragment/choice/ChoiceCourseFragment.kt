/*
 * Shows a four-page tab pager of course lists with the selected tab title highlighted, and asks
 * the server for a live course that has already started so it can pop up a dialog about it.
 * onViewCreated fills two parallel lists of page fragments and tab titles, gives them to
 * CoursePagerAdapter and ties the tab strip to the ViewPager. It then registers a page listener
 * that uses currentItem to restyle the old and new tab titles. Last, it sends the live-course
 * request, whose success callback opens the centered dialog.
 */
package vip.mae.ui.fragment.choice

import android.animation.ValueAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.course_choice_fragment.view.*

import per.goweii.anylayer.AnyLayer

import vip.mae.R
import vip.mae.global.AddDataStatistics
import vip.mae.global.ex.BaseFragment
import vip.mae.ui.fragment.choice.fragment.CourseDashiFragment
import vip.mae.ui.fragment.choice.fragment.CourseJichuFragment
import vip.mae.ui.fragment.choice.fragment.CourseTuijianFragment
import vip.mae.ui.fragment.choice.fragment.CourseXunlianFragment

class ChoiceCourseFragment : BaseFragment() {

    /**
     * mFragments and mTitles are parallel lists: index i of each gives page i's fragment and its
     * tab title, so they must always be filled in the same order and to the same length.
     */
    private val mFragments = ArrayList<Fragment>()
    private val mTitles = ArrayList<String>()
    private var mAdapter: CoursePagerAdapter? = null

    /**
     * Index of the tab title that is currently highlighted; onPageSelected reads it to
     * un-highlight the previous tab before overwriting it.
     */
    private var currentItem = 0

    private var indexCourse: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.course_choice_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment instance can outlive its view, so both lists are cleared first; without this,
        // re-creating the view would append a second set of four pages.
        mTitles.clear()
        mFragments.clear()
        mTitles.add("热门")
        mTitles.add("训练营")
        mTitles.add("基础课")
        mTitles.add("公开课")
        mFragments.add(CourseTuijianFragment())
        mFragments.add(CourseXunlianFragment())
        mFragments.add(CourseJichuFragment())
        mFragments.add(CourseDashiFragment())
        // childFragmentManager is used because the pages are nested inside this fragment rather
        // than in the activity.
        mAdapter = CoursePagerAdapter(childFragmentManager, mFragments, mTitles)
        requireView().vp.adapter = mAdapter
        requireView().tabLayout.setViewPager(requireView().vp)


        requireView().vp.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Order matters: the old index is read before it is replaced. For example, moving from
            // tab 0 to tab 2 bolds and colors title 2, resets title 0, then sets currentItem to 2.
            override fun onPageSelected(position: Int) {
                scaleBig(requireView().tabLayout.getTitleView(position))
                scaleSmall(requireView().tabLayout.getTitleView(currentItem))
                currentItem = requireView().vp.currentItem
            }
        })
        // Setting the page the pager already shows does not fire onPageSelected, so the starting
        // tab is highlighted by hand two lines below.
        requireView().vp.setCurrentItem(indexCourse)
        currentItem = requireView().vp.currentItem
        scaleBig(requireView().tabLayout.getTitleView(currentItem))
        // With the limit equal to the page count (4), every page stays attached while the user
        // swipes between tabs.
        requireView().vp.offscreenPageLimit = mFragments.size
        // The click records an analytics event before the jump; activity!! throws if the fragment
        // is no longer attached.
        requireView().ll_chat.setOnClickListener {
            AddDataStatistics.addData(activity!!,"首页-选课咨询点击")
            JumpService(activity!!,"复合")
        }

        isShowLiveAnyLayer()
    }

    private class CoursePagerAdapter(
        fm: FragmentManager,
        val mFragments: ArrayList<Fragment>,
        val mTitles: ArrayList<String>
    ) : FragmentPagerAdapter(fm) {
        /**
         * The count comes from mFragments, so getPageTitle throws if mTitles is shorter.
         */
        override fun getCount(): Int {
            return mFragments.size
        }
        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }


    /**
     * scaleSmall and scaleBig only differ in color and fake-bold: small restores tab_black and
     * regular weight, and big applies burro_primary_ext and bold.
     */
    private fun scaleSmall(tab_title: TextView) {
        activity?.apply {
            tab_title.setTextColor(ContextCompat.getColor(this, R.color.tab_black))
        }
        tab_title.paint.isFakeBoldText = false
        val valueAnimator = ValueAnimator.ofFloat(16f, 16f)
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener { tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueAnimator.animatedValue as Float) }
        valueAnimator.start()
    }
    private fun scaleBig(tab_title: TextView) {
        tab_title.paint.isFakeBoldText = true
        activity?.apply {
            tab_title.setTextColor(ContextCompat.getColor(this, R.color.burro_primary_ext))
        }
        val valueAnimator = ValueAnimator.ofFloat(16f, 16f)
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener { tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueAnimator.animatedValue as Float) }
        valueAnimator.start()
    }


    /**
     * Top-aligned dialog that the user can close by an outside touch or the back key. Its reply
     * button closes it and shows a short message.
     */
    private fun showAnyLayer(){
        activity?.let {
            val dialog = AnyLayer.with(it)
                .contentView(R.layout.header_toast)
                .backgroundColorRes(R.color.dialog_bg)
                .cancelableOnTouchOutside(true)
                .gravity(Gravity.TOP)
                .cancelableOnClickKeyBack(true)
                .onClick(R.id.tv_reply, { anyLayer, view ->
                    anyLayer.dismiss()
                    showShort("点了回复")
                })

            dialog.show()

            // Hide the toast automatically after three seconds
            requireView().vp.postDelayed({
                // The user may already have closed the dialog within the 3000 ms, so it is
                // dismissed only if it is still showing.
                if(dialog.isShow){
                    dialog.dismiss()
                }
            },3000)

        }
    }

    private fun isShowLiveAnyLayer(){
        // Posts with no parameters and overrides only onSuccess, so a failed request shows
        // nothing.
        OkGo.post<String>("https://app.example/api/appCourseUrl/getStartedLiveCourse")
            .execute(object : StringCallback() {

            override fun onSuccess(response: Response<String>) {
                val model: StartedLiveCourse =
                    Gson().fromJson(
                        response.body(),
                        StartedLiveCourse::class.java
                    )
                // The dialog appears only when code is 0 and data holds at least one entry; only
                // the first entry is used.
                if(model.code == 0){
                    if(model.data.isNotEmpty()){
                        val name = model.data.get(0).name
                        val plan_id = model.data.get(0).plan_id
                        showLiveAnyLayer(name,plan_id)
                    }
                }
            }
        })
    }

    private fun showLiveAnyLayer(name:String,plan_id:Int){
        // If the fragment has detached by the time the response arrives, activity is null and no
        // dialog is shown.
        activity?.let {
            val dialog = AnyLayer.with(it)
                .contentView(R.layout.alert_live_home_index)
                .backgroundColorRes(R.color.dialog_bg)
                .cancelableOnTouchOutside(true)
                .gravity(Gravity.CENTER)
                .cancelableOnClickKeyBack(true)
                .onClick(R.id.iv_close, { anyLayer, view ->
                    anyLayer.dismiss()
                })
                .onClick(R.id.tv_go_live, { anyLayer, view ->
                    anyLayer.dismiss()
                })

            dialog.show()

            dialog.getView<TextView>(R.id.tv_name).setText(name)
            // The viewer count is random in 30..59: Math.random() is in [0,1), times 30 gives
            // [0,30), toInt gives 0..29, plus 30. For example, 0.5 gives 15 + 30 = 45.
            dialog.getView<TextView>(R.id.tv_num).setText(((Math.random() * 30).toInt() + 30).toString() + "人正在观看")
        }
    }

    /**
     * Shape of the JSON body that Gson maps the live-course response into: a status code, a list
     * of courses and a message.
     */
    data class StartedLiveCourse(
        val code: Int,
        val `data`: List<StartedLiveCourseData>,
        val msg: String
    )

    data class StartedLiveCourseData(
        val name: String,
        val plan_id: Int
    )

    companion object {
        private val TAG: String = "ChoiceCourseFrag====="
    }
}
