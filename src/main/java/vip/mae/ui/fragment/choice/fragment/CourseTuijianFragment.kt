/*
 * Loads course content and shows it as one vertical list of two optional sections, each led by a
 * CourseCategory header row. onViewCreated registers binders for the header, live-plan,
 * training-camp and basics row classes, attaches the adapter, hooks pull-to-refresh to initData
 * and starts the first load. initData posts the request and parses the JSON with Gson. When code
 * is 0 it passes the data to setData, which rebuilds the rows and redraws the list, and onFinish
 * then stops the refresh indicator.
 */
package vip.mae.ui.fragment.choice.fragment

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import vip.mae.R
import vip.mae.entity.CourseCategory
import vip.mae.entity.CourseSelectionTuijian
import vip.mae.entity.CourseSelectionTuijianData
import vip.mae.entity.CourseSelectionTuijianLivePlan
import vip.mae.entity.CourseSelectionTuijianTrainingCamp
import vip.mae.entity.CourseSelectionbasicsData
import vip.mae.global.ex.BaseFragment
import vip.mae.ui.fragment.choice.view.CourseJichuViewBinder
import vip.mae.ui.fragment.choice.view.CourseLivePlanViewBinder
import vip.mae.ui.fragment.choice.view.CourseTitleCategoryViewBinder
import vip.mae.ui.fragment.choice.view.CourseTrainingCampViewBinder

class CourseTuijianFragment : BaseFragment() {
    /**
     * Holds the rows last handed to the adapter; assigned only inside setData, so it is
     * uninitialized until a successful response.
     */
    internal lateinit var items: MutableList<Any>
    internal lateinit var adapter: MultiTypeAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.course_tuijian_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every class that setData can put into items must be registered here first; the adapter
        // has to exist before initData, because the success callback writes to it.
        adapter = MultiTypeAdapter()
        adapter.register(
            CourseCategory::class.java,
            CourseTitleCategoryViewBinder(activity)
        )
        adapter.register(
            CourseSelectionTuijianLivePlan::class.java, CourseLivePlanViewBinder(
                activity
            )
        )
        adapter.register(
            CourseSelectionTuijianTrainingCamp::class.java,
            CourseTrainingCampViewBinder(activity)
        )
        adapter.register(
            CourseSelectionbasicsData::class.java,
            CourseJichuViewBinder(activity)
        )
        var linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rlv_tuijian).layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rlv_tuijian).adapter = adapter
        // A pull-down reruns initData; because setData starts from a fresh list each time, a
        // refresh replaces the rows instead of adding to them.
        requireView().findViewById<SmartRefreshLayout>(R.id.community_srl)
            .setOnRefreshListener { initData() }
        initData()
    }

    private fun createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            val descriptionText = getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("channel_name", name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system
            val notificationManager: NotificationManager =
                activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }


    }

    private fun sendNotification() {
        val collapsedView =
            RemoteViews(activity?.packageName, R.layout.header_toast)
        val expandedView =
            RemoteViews(activity?.packageName, R.layout.header_toast)

        val notificationManager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var builder = NotificationCompat.Builder(activity!!, "channel_name")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(collapsedView)
            .setCustomBigContentView(expandedView)

        with(NotificationManagerCompat.from(activity!!)) {

            notificationManager.notify(101212, builder.build())
            Log.d(TAG, "sendNotification: 1")
        }
    }

    private fun initData() {
        OkGo.post<String>("https://api.courses.example/App1.2/appCourseUrl/getCourseSelectionTuijian")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // A new Gson instance parses the whole body into CourseSelectionTuijian, and
                    // code, msg and data are then read from that object.
                    val courseSelectionTuijian = Gson().fromJson(
                        response.body(), CourseSelectionTuijian::class.java
                    )
                    // Code 0 means the data can be shown; for any other code the existing rows
                    // stay and msg goes to showShort.
                    if (courseSelectionTuijian.code == 0) {
                        setData(courseSelectionTuijian.data)
                    } else {
                        showShort(courseSelectionTuijian.msg)
                    }
                }

                // Runs once the request is over, so the refresh spinner stops whichever branch
                // onSuccess took; view is null if the fragment's view is gone by then, and the
                // safe calls skip finishRefresh.
                override fun onFinish() {
                    super.onFinish()
                    view?.findViewById<SmartRefreshLayout>(R.id.community_srl)
                        ?.finishRefresh()
                }
            })
    }

    /**
     * Training-camp entries come first, then the jcCourse entries, and each section gets its
     * header only when it is non-empty. Example: 2 training camps and 0 jcCourse entries give
     * three rows (header, camp 1, camp 2); both lists empty give zero rows.
     */
    private fun setData(data: CourseSelectionTuijianData) {
        items = ArrayList()
        if (data.trainingCamp.isNotEmpty())
            items.add(
                CourseCategory("训练营")
            )
        for (datum in data.trainingCamp) {
            items.add(datum)
        }
        if (data.jcCourse.isNotEmpty())
            items.add(
                CourseCategory("基础课")
            )
        for (datum in data.jcCourse) {
            items.add(datum)

        }
        // Swaps in the whole list and redraws every row with notifyDataSetChanged, since no
        // per-item change is tracked.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "CourseTuijianFrag====="
    }

}
