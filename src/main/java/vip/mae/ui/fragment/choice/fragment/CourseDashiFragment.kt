/*
 * Shows course entries fetched from the server as one vertical list of up to three sections, each
 * led by a CourseCategory header row. onViewCreated registers a binder for each row class on a
 * MultiTypeAdapter, attaches it to the RecyclerView, hooks pull-to-refresh to initData and starts
 * the first load. initData posts the request and, on a zero code, hands the parsed data to
 * setData, which rebuilds the rows and redraws the list.
 */
package vip.mae.ui.fragment.choice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import vip.mae.entity.CourseSelectionLive
import vip.mae.entity.CourseSelectionLiveData
import vip.mae.entity.CourseSelectionTuijianLivePlan
import vip.mae.entity.CourseSelectionTuijianTrainingCamp
import vip.mae.global.ex.BaseFragment
import vip.mae.ui.fragment.choice.view.CourseLivePlanViewBinder
import vip.mae.ui.fragment.choice.view.CourseTitleCategoryViewBinder
import vip.mae.ui.fragment.choice.view.CourseTrainingCampViewBinder

class CourseDashiFragment : BaseFragment() {
    /**
     * Assigned only inside setData, so it stays uninitialized until the first successful response,
     * and reading it earlier throws.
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
        // The adapter must exist before initData runs, because the success path writes to it; each
        // row class that setData puts into items needs a binder registered here.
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
        var linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rlv_tuijian).layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rlv_tuijian).adapter = adapter
        // Pulling down reruns the whole request; setData starts from a fresh list, so repeated
        // refreshes replace the rows instead of duplicating them.
        requireView().findViewById<SmartRefreshLayout>(R.id.community_srl)
            .setOnRefreshListener { initData() }
        initData()
    }

    private fun initData() {
        OkGo.post<String>("https://api.courses.example/App1.2/appCourseUrl/getCourseSelectionLive")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val courseSelectionLive = Gson().fromJson(
                        response.body(), CourseSelectionLive::class.java
                    )
                    // Code 0 means the data can be shown; any other code leaves the current rows
                    // untouched and passes the server's msg to showShort.
                    if (courseSelectionLive.code == 0) {
                        setData(courseSelectionLive.data)
                    } else {
                        showShort(courseSelectionLive.msg)
                    }
                }

                // Stops the refresh indicator once the request is over; view is null if the
                // fragment's view was destroyed before the response, and the safe call then skips
                // it.
                override fun onFinish() {
                    super.onFinish()
                    view?.findViewById<SmartRefreshLayout>(R.id.community_srl)?.finishRefresh()
                }
            })
    }

    /**
     * A section gets a header only when it has entries. Example: today empty, future with 2
     * entries and dashi with 1 give five rows: header, future 1, future 2, header, dashi 1.
     */
    private fun setData(data: CourseSelectionLiveData) {
        items = ArrayList()

        if (data.today.isNotEmpty())
            items.add(
                CourseCategory("今日直播课")
            )
        for (datum in data.today) {
            items.add(datum)
        }
        if (data.future.isNotEmpty())
            items.add(
                CourseCategory("全部直播课")
            )
        for (datum in data.future) {
            items.add(datum)
        }
        if (data.dashi.isNotEmpty())
            items.add(
                CourseCategory("正价大师班")
            )
        for (datum in data.dashi) {
            items.add(datum)

        }
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

}
