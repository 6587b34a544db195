/*
 * Shows a training-camp course as a list cell and opens a course page when the cell is tapped.
 * onCreateViewHolder inflates the cell layout, and ViewHolder looks up its child views once.
 * onBindViewHolder then fills those views for each item: cover image, title, remark, both prices
 * and a quota bar. A tap posts the course id to the server, parses the reply with Gson and starts
 * one of two activities in the held activity. If the request fails, a toast is shown instead.
 */
package vip.mae.ui.fragment.choice.view

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

import vip.mae.R
import vip.mae.entity.CourseSelectionTuijianTrainingCamp
import vip.mae.entity.IsLookCourse
import vip.mae.ui.act.course.CourseDetailActivity
import vip.mae.ui.act.course.OldCourseBookActivity

class CourseTrainingCampViewBinder(var activity: FragmentActivity?) : ItemViewBinder<CourseSelectionTuijianTrainingCamp, CourseTrainingCampViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: CourseSelectionTuijianTrainingCamp) {
        if (activity != null) {
            // With a null activity no load is started, so a recycled cell keeps whatever image it
            // showed before.
            Picasso.get().load(item.cover_new_url).into(holder.rivImg)
        }
        holder.tvTitle.setText(item.name)
        holder.tvMsg.setText(item.remark)
        // The current price is shown as a bare number, while the old price below gets the 元
        // suffix.
        holder.tvPrice.setText(item.activity_price.toString()+"")
        holder.oldPrice.setText(item.price.toString()+"元")
        //添加中划线
        holder.oldPrice.paint.flags = holder.oldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Integer percentage, for example registered 30 and quota 120 gives 30*100/120 = 25. A
        // quota of zero or less gives 0, which avoids dividing by zero.
        holder.progressbar.progress = if (item.quota > 0) item.registered * 100 / item.quota else 0
        // Shows the registered count over the quota, for example 剩余名额 30/120.
        holder.tvNumber.setText(
            "剩余名额 " +
                    item.registered + "/" + item.quota
        )
        // Paid courses open the detail page, otherwise the booking page
        holder.itemView.setOnClickListener {
            // Each tap sends a new asynchronous request, and navigation happens later in the
            // callback.
            OkGo.post<String>("https://www.course-api.example/app1.2/appCourseUrl/getIsLookCourse")
                .params("couId",item.cou_id.toString())
                .execute(object :StringCallback(){
                    override fun onSuccess(response: Response<String>) {
                        var isLookCourse=Gson().fromJson(response.body(),IsLookCourse::class.java)
                        var intent: Intent
                        // Only code 0 with isPay true counts as paid. Every other reply goes to
                        // the booking branch and shows the 未购买 toast.
                        if (isLookCourse.code==0&&isLookCourse.data.isPay){
                            intent = Intent(activity, CourseDetailActivity::class.java)
                            intent.putExtra("couId", item.cou_id.toString() + "")
                            intent.putExtra("type", "训练营")
                            // The safe call means nothing starts if the activity reference is
                            // null.
                            activity?.startActivity(intent)
                        }else{
                            // The booking page takes the id under "id" with an empty "name", not
                            // the "couId" and "type" keys that the detail page uses.
                            intent = Intent(activity, OldCourseBookActivity::class.java)
                            intent.putExtra("id", "" + item.cou_id)
                            intent.putExtra("name", "")
                            activity?.startActivity(intent)
                            Toast.makeText(activity, "未购买", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        Toast.makeText(activity, "网络请求失败", Toast.LENGTH_SHORT).show()
                    }

                })

        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.cell_course_training,
                parent, false
            )
        )
    }


    /**
     * Holds the child views found once at creation, so each bind reuses them instead of searching
     * the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rivImg: RoundedImageView
        var tvTitle: TextView
        var tvMsg: TextView
        var tvPrice: TextView
        var progressbar: ProgressBar
        var tvNumber: TextView
        var oldPrice: TextView

        init {
            rivImg = itemView.findViewById(R.id.riv_img)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvMsg = itemView.findViewById(R.id.tv_msg)
            tvPrice = itemView.findViewById(R.id.tv_price)
            oldPrice = itemView.findViewById(R.id.old_price)
            progressbar = itemView.findViewById(R.id.progressbar_bg)
            tvNumber = itemView.findViewById(R.id.tv_number)
        }
    }

}
