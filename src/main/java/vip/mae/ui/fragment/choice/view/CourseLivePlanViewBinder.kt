/*
 * Renders each CourseSelectionTuijianLivePlan item as a live-plan card in a multitype list. The
 * cover image is loaded from cover_new_url, and the title, remark and click count are filled in.
 * Tapping a card only shows a short toast and starts no request or navigation.
 */
package vip.mae.ui.fragment.choice.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

import vip.mae.R
import vip.mae.entity.CourseSelectionTuijianLivePlan

class CourseLivePlanViewBinder(var activity: FragmentActivity?) :
    ItemViewBinder<CourseSelectionTuijianLivePlan, CourseLivePlanViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var rivImg = itemView.findViewById<RoundedImageView>(R.id.riv_img)
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        var tvMsg = itemView.findViewById<TextView>(R.id.tv_msg)
        var tvWant = itemView.findViewById<TextView>(R.id.tv_want)

    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: CourseSelectionTuijianLivePlan
    ) {
        // apply serves only as a null check here: the cover loads only when activity is non-null.
        activity?.apply{
            Picasso.get().load(item.cover_new_url).into(holder.rivImg)
        }

        holder.tvTitle.text=item.name
        holder.tvMsg.text=item.remark
        // The click count gets a fixed text suffix appended.
        holder.tvWant.text="${item.click_num}人想听"
        // Each bind replaces the holder's listener.
        holder.itemView.setOnClickListener {
Toast.makeText(activity,"暂未转移", Toast.LENGTH_SHORT).show()

        }

    }
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The layout is inflated without attaching it, leaving that to RecyclerView.
        val root = inflater.inflate(R.layout.cell_course_live_plan, parent, false)
        return ViewHolder(root)
    }
}
