/*
 * Renders each CourseSelectionbasicsData item as a course card in a multitype RecyclerView list.
 * onCreateViewHolder inflates the card layout, ViewHolder finds its views once, and
 * onBindViewHolder fills them and chooses between the price row and the free tag. Tapping a card
 * posts the course id to a server check, and Gson parses the reply. The reply then leads either to
 * a short toast or to OldCourseBookActivity opened with that id.
 */
package vip.mae.ui.fragment.choice.view

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import vip.mae.entity.CourseSelectionbasicsData
import vip.mae.entity.IsLookCourse
import vip.mae.ui.act.course.OldCourseBookActivity

class CourseJichuViewBinder(var activity: FragmentActivity?) :
    ItemViewBinder<CourseSelectionbasicsData, CourseJichuViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rivImg = itemView.findViewById<RoundedImageView>(R.id.riv_img)
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        var tvMsg = itemView.findViewById<TextView>(R.id.tv_msg)
        var tvWant = itemView.findViewById<TextView>(R.id.tv_want)
        var tvFree = itemView.findViewById<TextView>(R.id.tv_free)
        var llBottom = itemView.findViewById<LinearLayout>(R.id.ll_bottom)
        var tvPrice = itemView.findViewById<TextView>(R.id.tv_price)
        var oldPrice = itemView.findViewById<TextView>(R.id.old_price)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: CourseSelectionbasicsData
    ) {
        // Picasso is asked to load cover_url only when activity is non-null; otherwise the image
        // view keeps whatever it last showed.
        activity?.let { Picasso.get().load(item.cover_url).into(holder.rivImg) }
        holder.tvTitle.text = item.name
        holder.tvMsg.text = item.remark
        // The click count is shown with a fixed text suffix appended, so a click_num of 12
        // displays as 12 followed by that suffix.
        holder.tvWant.text = "${item.click_num}人选修"
        // Only an is_pay value equal to "付费" shows the price row; any other value shows the
        // free tag instead.
        if (item.is_pay == "付费") {
            holder.llBottom.visibility = View.VISIBLE
            holder.tvFree.visibility = View.GONE
            // The current price is shown as plain toString output, while the old price gets a unit
            // suffix and a strike-through flag OR-ed into its existing paint flags.
            holder.tvPrice.text = item.activity_price.toString()
            holder.oldPrice.text = "${item.price}元"
            holder.oldPrice.paint.flags = holder.oldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG; //设置中划线
        } else {

            // Holders are recycled, so each branch sets both visibilities; otherwise a reused card
            // could keep the other branch's state.
            holder.llBottom.visibility = View.GONE
            holder.tvFree.visibility = View.VISIBLE

        }
        // Each bind installs a fresh listener that captures this item, replacing the one from the
        // holder's previous item.
        holder.itemView.setOnClickListener {
            // cou_id is sent as the string form parameter couId, and the result is handled only in
            // onSuccess.
            OkGo.post<String>("https://app.example/api/appCourseUrl/getIsLookCourse")
                .params("couId", "${item.cou_id}")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String?>) {


                        val isLookCourse: IsLookCourse =
                            Gson().fromJson(response.body(), IsLookCourse::class.java)
                        // Both conditions must pass to open the page. For example, code 0 with
                        // isPay true goes on, code 0 with isPay false stops with the toast, and
                        // any non-zero code stops.
                        if (isLookCourse.code != 0 || !isLookCourse.data.isPay) {
                            Toast.makeText(
                                activity,
                                "未购买",
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }
                        // The target activity receives the course id as a string extra and an
                        // empty name extra.
                        val intent: Intent = Intent(activity, OldCourseBookActivity::class.java)
                        intent.putExtra("id", "${item.cou_id}")
                        intent.putExtra("name", "")
                        activity?.startActivity(intent)

                    }
                })


        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the item view to the parent itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {

        val root = inflater.inflate(R.layout.cell_course_jichu, parent, false)
        return ViewHolder(root)
    }
}
