/*
 * Lists want-to-learn courses with a cover, a name, a view count, a lock icon and a price whose
 * text and colour depend on the is_pay label. setData must come first, since it supplies the
 * Context used for inflation, colours and navigation. The list it receives is stored without
 * copying, so it stays shared with the caller. A tap opens CourseBookActivity for the course. A
 * long press confirms, posts the course id to a removal endpoint, and removes the row from the
 * shared list when the code is 0.
 */
package vip.mae.ui.act.me.study;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.WangLearnCourse;
import vip.mae.ui.act.course.CourseBookActivity;

public class WantLearnAdapter extends RecyclerView.Adapter<WantLearnAdapter.ViewHolder> {

    private Context context;
    /**
     * Empty until setData, so the item count is 0 beforehand.
     */
    private List<WangLearnCourse.DataBean> beans = new ArrayList<>();

    /**
     * Stores the list reference and redraws all rows. WantLearnActivity calls it again after every
     * page, passing the same list.
     */
    public void setData(Activity context, List<WangLearnCourse.DataBean> data) {
        this.context = context;
        this.beans = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself.
        return new ViewHolder(LayoutInflater.
                from(context).
                inflate(R.layout.cell_want_learn, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView riv_pic;
        private TextView tv_title;
        private TextView tv_intro;
        private TextView tv_price;
        private ImageView iv_sales;
        private ImageView iv_lock;

        public ViewHolder(View itemView) {
            super(itemView);
            riv_pic = (RoundedImageView) itemView.findViewById(R.id.riv_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_intro = (TextView) itemView.findViewById(R.id.tv_intro);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            iv_sales = (ImageView) itemView.findViewById(R.id.iv_sales);
            iv_lock = (ImageView) itemView.findViewById(R.id.iv_lock);


        }

        public void bind(final int position) {
            // Glide is started from the image view here, not from the Context.
            GlideApp.with(riv_pic).load(beans.get(position).getCover_url()).into(riv_pic);
            tv_title.setText(beans.get(position).getName());
            // The intro line shows the click count followed by a fixed suffix.
            tv_intro.setText(beans.get(position).getClick_num() + "人学过");


            // The lock is hidden for any label containing the 免费 substring; otherwise it is hidden
            // only when getIsAddLearn equals "1". For example, a paid course with isAddLearn "0"
            // shows the lock.
            if (beans.get(position).getIs_pay().contains("免费")) {
                iv_lock.setVisibility(View.GONE);
            } else {
                if (beans.get(position).getIsAddLearn().equals("1")) {
                    iv_lock.setVisibility(View.GONE);
                } else {
                    iv_lock.setVisibility(View.VISIBLE);
                }
            }

            // There are three price cases. A label containing that same substring is shown as-is
            // in color36. The exact label 特价优惠 shows the sales badge and the activity price in
            // burro_primary_ext. Any other label ends up showing ￥ plus the regular price in
            // color36.
            if (beans.get(position).getIs_pay().contains("免费")) {
                iv_sales.setVisibility(View.GONE);
                tv_price.setTextColor(context.getResources().getColor(R.color.color36));
                tv_price.setText(beans.get(position).getIs_pay());
            } else {
                if (beans.get(position).getIs_pay().equals("特价优惠")) {
                    iv_sales.setVisibility(View.VISIBLE);
                    tv_price.setTextColor(context.getResources().getColor(R.color.burro_primary_ext));
                    tv_price.setText("￥" + beans.get(position).getActivity_price());
                } else {
                    iv_sales.setVisibility(View.GONE);
                    tv_price.setTextColor(context.getResources().getColor(R.color.color36));
                    tv_price.setText(beans.get(position).getIs_pay());
                    tv_price.setText("￥" + beans.get(position).getPrice());
                }
            }

            // Every item opens CourseBookActivity regardless of category, with the id passed as a
            // String.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, CourseBookActivity.class);
                intent.putExtra("id", beans.get(position).getCou_id() + "");
                intent.putExtra("name", beans.get(position).getName());
                context.startActivity(intent);
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The bean is taken before the dialog so the callback can locate it by indexOf
                    // even if rows moved.
                    final WangLearnCourse.DataBean bean = beans.get(position);
                    new AlertDialog.Builder(context)
                            .setMessage("是否取消该想学课程")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OkGo.<String>post("https://www.course-app.example/api1.2/appCourseUrl/delWantToLearn")
                                            .params("cou_id", bean.getCou_id())
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                    // -1 means the item is no longer in the list, so
                                                    // nothing is removed, but the toast still shows.
                                                    int index = beans.indexOf(bean);
                                                    if (resultData.getCode() == 0 && index >= 0) {
                                                        beans.remove(index);
                                                        notifyItemRemoved(index);
                                                        // Rebinds the rows that shifted up so their captured
                                                        // positions stay current. With 10 items, deleting
                                                        // index 7 leaves 9, so the range rebinds indices 7
                                                        // and 8.
                                                        notifyItemRangeChanged(index, beans.size() - index);
                                                    }
                                                    // The server's message is shown for every result
                                                    // code.
                                                    Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();

                                                }
                                            });
                                }
                            })
                            .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setCancelable(true)
                            .show();
                    // true consumes the long press, so no click follows.
                    return true;
                }
            });
        }

    }
}
