/*
 * Loads the list of training-camp courses with a POST request and shows it in a RecyclerView
 * through a MultiTypeAdapter that has one registered binder. onViewCreated builds the adapter,
 * hooks pull-to-refresh to initData and starts the first load. initData parses the reply with Gson
 * and passes the data to setData when the code is 0, or shows the message otherwise. On either
 * path, onFinish stops the refresh indicator.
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
import vip.mae.entity.AllTrainingCampCourse
import vip.mae.entity.CourseSelectionTuijianTrainingCamp
import vip.mae.global.ex.BaseFragment
import vip.mae.ui.fragment.choice.view.CourseTrainingCampViewBinder

class CourseXunlianFragment: BaseFragment() {
    /**
     * This is assigned in onViewCreated before initData can run, so setData, which runs only from
     * a request callback, finds it ready.
     */
    internal lateinit var adapter: MultiTypeAdapter
    /**
     * This is assigned only in setData, so reading it before the first successful load throws,
     * because it is lateinit.
     */
    internal lateinit var items: MutableList<Any>
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.course_tuijian_fragment,container,false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MultiTypeAdapter()
        // Only CourseSelectionTuijianTrainingCamp has a binder, so items added to the list must be
        // of that type.
        adapter.register(CourseSelectionTuijianTrainingCamp::class.java, CourseTrainingCampViewBinder(activity))
        var manager = LinearLayoutManager(activity);
        requireView().findViewById<RecyclerView>(R.id.rlv_tuijian).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.rlv_tuijian).adapter = adapter;
        // Pull-to-refresh repeats the same request, and onFinish ends the spinner whether the
        // request succeeds or fails.
        requireView().findViewById<SmartRefreshLayout>(R.id.community_srl).setOnRefreshListener {
            initData()
        }
        initData()
    }
    private fun initData() {
        var url = "https://api.app.example/MaYiAPP1.2/appCourseUrl/getAllTrainingCampCourse"
        OkGo.post<String>(url).execute(object : StringCallback(){
            override fun onSuccess(response: Response<String>) {
                var entity = Gson().fromJson(response.body(),AllTrainingCampCourse::class.java)
                // Code 0 means success. With any other code, only the message is shown and the
                // current list stays on screen.
                if(entity.code == 0){
                    setData(entity.data)
                }else{
                    showShort(entity.msg)
                }
            }

            override fun onFinish() {
                super.onFinish()
                // the view may already be gone when the request finishes
                view?.findViewById<SmartRefreshLayout>(R.id.community_srl)?.finishRefresh()
            }
        })
    }

    private fun setData(data: List<CourseSelectionTuijianTrainingCamp>) {
        // A new list is built on each call, so a refresh replaces the rows instead of adding to
        // them. For example, 3 shown rows followed by a reply with 2 leaves 2 rows.
        items = mutableListOf<Any>()
        for(item in data){
            items.add(item)
        }
        adapter.items = items;
        // The whole data set is rebound, because every row may have changed.
        adapter.notifyDataSetChanged()
    }
}
