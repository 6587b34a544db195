/*
 * Fetches a flat list of course entries and shows them in a vertical RecyclerView with
 * pull-to-refresh. onViewCreated registers a single binder for CourseSelectionbasicsData, attaches
 * the adapter and refresh listener, then calls initData. A response with code 0 goes to setData,
 * which replaces the adapter's rows with the response entries in the order received.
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
import vip.mae.entity.CourseSelectionbasics
import vip.mae.entity.CourseSelectionbasicsData
import vip.mae.global.ex.BaseFragment
import vip.mae.ui.fragment.choice.view.CourseJichuViewBinder

class CourseJichuFragment : BaseFragment() {
    /**
     * Set only by setData, so it stays uninitialized until a load succeeds.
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
        adapter = MultiTypeAdapter()
        adapter.register(
            CourseSelectionbasicsData::class.java,
            CourseJichuViewBinder(activity)
        )
        var linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rlv_tuijian).layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rlv_tuijian).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.community_srl)
            .setOnRefreshListener { initData() }
        // Runs only after the adapter is created and attached, since the success path writes to
        // adapter.
        initData()
    }

    private fun initData() {
        OkGo.post<String>("https://api.courses.example/App1.2/appCourseUrl/getCourseSelectionbasics")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val courseSelectionbasics = Gson().fromJson(
                        response.body(), CourseSelectionbasics::class.java
                    )
                    // Any nonzero code keeps the previous rows and hands msg to showShort.
                    if (courseSelectionbasics.code == 0) {
                        setData(courseSelectionbasics.data)
                    } else {
                        showShort(courseSelectionbasics.msg)
                    }
                }

                // The qualified this@CourseJichuFragment makes plain that view is the fragment's
                // view; it is null once that view is destroyed, so finishRefresh is then skipped.
                override fun onFinish() {
                    super.onFinish()
                    this@CourseJichuFragment.view?.findViewById<SmartRefreshLayout>(R.id.community_srl)
                        ?.finishRefresh()
                }
            })
    }

    /**
     * Builds a new list on every call, so a refresh replaces the rows; an empty response list
     * leaves the screen with no rows and no header.
     */
    private fun setData(data: List<CourseSelectionbasicsData>) {
        items = ArrayList()

        for (datum in data) {
            items.add(datum)
        }
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

}
