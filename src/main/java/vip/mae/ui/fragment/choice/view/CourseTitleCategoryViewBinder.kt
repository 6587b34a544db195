/*
 * Renders each CourseCategory item as a heading row in a multitype list. onCreateViewHolder
 * inflates the title layout, and onBindViewHolder copies the category title into the holder's
 * single TextView.
 */
package vip.mae.ui.fragment.choice.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder

import vip.mae.R
import vip.mae.entity.CourseCategory

class CourseTitleCategoryViewBinder(var activity: FragmentActivity?) :
    ItemViewBinder<CourseCategory, CourseTitleCategoryViewBinder.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: CourseCategory
    ) {
        // The title is reassigned on every bind so a recycled holder never shows the previous
        // item's text.
        holder.tvTitle.text = item.title

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val root = inflater.inflate(R.layout.cell_course_title_category, parent, false)

        return ViewHolder(root)
    }
}
