/*
 * Shows courses as cards, each with a name and a cover image loaded through Glide, and opens
 * CourseBookActivity for the tapped course. setData supplies both the list and the Context that
 * inflation and clicks use. Before setData the list is empty, so getItemCount is 0 and no holder
 * is ever created with a null context.
 */
package vip.mae.ui.act.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.db.CourseIsFirstBean;
import vip.mae.ui.act.course.CourseBookActivity;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    /**
     * The list is replaced by reference in setData, so later edits by the caller only show after
     * another notify.
     */
    private List<CourseIsFirstBean> courseBeans = new ArrayList<>();
    private Context context;

    public void setData(Context context,List<CourseIsFirstBean> items) {
        this.courseBeans = items;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public CourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new CourseAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_course_index, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return courseBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_course_name;
        private RoundedImageView iv_course_bg;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_course_name = itemView.findViewById(R.id.tv_course_name);
            iv_course_bg = itemView.findViewById(R.id.iv_course_bg);
        }


        /**
         * The click listener captures index i and reads the list again when tapped, so it uses
         * whatever list setData last stored.
         */
        public void bind( int i) {
            tv_course_name.setText(courseBeans.get(i).getName());

            GlideApp.with(iv_course_bg).load(courseBeans.get(i).getFirst_cover()).into(iv_course_bg);

            itemView.setOnClickListener(v -> {
                Intent intent=new Intent(context, CourseBookActivity.class);
                // The id is sent as a String extra, built by concatenating it onto an empty
                // string, while the name is sent as it is.
                intent.putExtra("id",""+courseBeans.get(i).getCou_id());
                intent.putExtra("name",courseBeans.get(i).getName());
                context.startActivity(intent);
            });



        }

    }
}
