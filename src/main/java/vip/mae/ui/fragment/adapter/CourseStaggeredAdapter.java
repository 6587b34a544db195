/*
 * Displays courses in a staggered grid. setItems replaces both the list and the current label,
 * addItems appends a further page, and onBindViewHolder loads the cover and sizes its container
 * from the cover's stored width and height. On tap it first logs an analytics event chosen by the
 * label, then routes by course type: "图文书" opens BookSectionActivity, "视频课" opens
 * CameraUsageActivity for course id 2 or OldCourseBookActivity for any other id, and every other
 * type opens NoContentCourseActivity. Cover loads are cleared when a card is recycled.
 */
package vip.mae.ui.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.commons.circle.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseByLabel;
import vip.mae.global.UserService;
import vip.mae.ui.act.book.BookSectionActivity;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.book.NoContentCourseActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;

public class CourseStaggeredAdapter
        extends RecyclerView.Adapter<CourseStaggeredAdapter.ViewHolder> {

    private static final String TAG = "PicStaggeredAdapter=====";
    private List<CourseByLabel.DataBean> datas = new ArrayList<>();
    private Activity context;
    /**
     * Set only by setItems and read only in the click handler, so setItems must run before any
     * card is tapped.
     */
    private String label;

    public CourseStaggeredAdapter(Activity context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The course id serves as the stable item id, so ids must be unique across all pages added
        // with addItems.
        return datas.get(position).getCou_id();
    }

    public void setItems(List<CourseByLabel.DataBean> datas, String label) {
        this.datas = datas;
        this.label = label;
        // Notifies a full refresh, because the new list may differ from the old one in every row.
        notifyDataSetChanged();
    }

    public void addItems(List<CourseByLabel.DataBean> datas) {
        // Capturing the old size first makes the inserted range start right after the existing
        // rows; for example, 10 existing rows plus 5 new ones notifies positions 10 through 14.
        // Items are appended into the list object that was passed to setItems, so that list must
        // accept additions.
        int start = this.datas.size();
        this.datas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());

    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = context.getLayoutInflater().inflate(R.layout.item_course_staggered, parent, false);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Clearing the cover request keeps a late load for a previous course out of the reused
        // card.
        super.onViewRecycled(holder);
        if (holder.iv_first != null && context != null) {
            GlideApp.with(context).clear(holder.iv_first);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseByLabel.DataBean data = datas.get(position);
        GlideApp.with(context).load(data.getShu()).into(holder.iv_first);
        holder.itemView.setOnClickListener(v -> {
            // The label chooses one of two analytics event names, and both are passed through
            // UserService.ToPinyin before being sent to MobclickAgent.
            if (label.equals("推荐")) {
                MobclickAgent.onEvent(context, UserService.ToPinyin("学摄影-推荐的点击"));
            } else {
                MobclickAgent.onEvent(context, UserService.ToPinyin("学摄影-推荐外的点击"));
            }
            Intent simpleIntent;
            // Course id 2 is the only id routed to CameraUsageActivity; this intent is used only
            // when the type is "视频课".
            if (datas.get(position).getCou_id() == 2) {
                simpleIntent = new Intent(context, CameraUsageActivity.class);
            } else {
                simpleIntent = new Intent(context, OldCourseBookActivity.class);
            }
            simpleIntent.putExtra("id", datas.get(position).getCou_id() + "");
            simpleIntent.putExtra("title", datas.get(position).getName());
            // Types are matched by exact string. The book branch builds its own intent and ignores
            // simpleIntent.
            if (datas.get(position).getType().equals("图文书")) {
                context.startActivity(new Intent(context, BookSectionActivity.class)
                        .putExtra("id", datas.get(position).getCou_id() + "")
                        .putExtra("title", datas.get(position).getName()));
            }else if (datas.get(position).getType().equals("视频课")){
                context.startActivity(simpleIntent);
            }else{
                // This screen is given only the id, without the title the other two routes carry.
                Intent intent =new Intent(context, NoContentCourseActivity.class);
                intent.putExtra("id", datas.get(position).getCou_id() + "");
                context.startActivity(intent);
            }

        });

        // scale the cover to half the screen width, keeping its aspect ratio
        DisplayMetrics metrics = new DisplayMetrics();
        // Worked example: a screen 1080 pixels wide and a cover of 600 by 800 gives (540 - 60) =
        // 480, then 800 * 480 / 600 = 640 pixels. Multiplying before dividing keeps integer
        // precision, and a shu_width of 0 throws ArithmeticException.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = datas.get(position).getShu_height() * (width / 2 - 60) / datas.get(position).getShu_width();
        holder.ll_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        // The card's message line shows the course name.
        holder.tv_msg.setText(datas.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the card's views once per holder, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_first;
        private ImageView iv_like;
        private TextView tv_land;
        private TextView tv_msg;
        private TextView tv_name;
        private TextView tv_like;
        private CircleImageView civ_img;
        private LinearLayout ll_land;
        private LinearLayout ll_img;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_first = itemView.findViewById(R.id.iv_first);
            iv_like = itemView.findViewById(R.id.iv_like);
            ll_land = itemView.findViewById(R.id.ll_land);
            ll_img = itemView.findViewById(R.id.ll_img);
            tv_land = itemView.findViewById(R.id.tv_land);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_like = itemView.findViewById(R.id.tv_like);
            civ_img = itemView.findViewById(R.id.civ_img);
        }
    }
}
