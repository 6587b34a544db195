/*
 * Shows the courses the user is learning in a RecyclerView, one cell per LearnCourse.DataBean with
 * a cover, a name and a percentage progress bar. The owner must call setData first, because it
 * supplies the Context used for inflation, image loading and navigation. A tap opens one of three
 * course screens, chosen by the item's category name. A long press asks for confirmation, posts
 * the course id to a removal endpoint, and removes the item from the shared list when the server
 * returns code 0.
 */
package vip.mae.ui.act.me.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import vip.mae.entity.LearnCourse;
import vip.mae.entity.ResultData;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;

public class LearningAdapter extends RecyclerView.Adapter<LearningAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setData. After setData it is the caller's own
     * list, not a copy, so removals made here also change the caller's list.
     */
    private List<LearnCourse.DataBean> beans= new ArrayList<>();
    /**
     * Stays null until setData runs; onCreateViewHolder, Glide loading and every click handler
     * read it.
     */
    private Context context;



    /**
     * Swaps in the new list reference and redraws every row. The Activity is kept as the Context
     * for inflation, Glide and startActivity.
     */
    public void setData(Activity context,List<LearnCourse.DataBean> beans){
        this.context = context;
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself; passing parent still
        // lets the cell's layout params resolve.
        return new ViewHolder(LayoutInflater.
                from(context).
                inflate(R.layout.cell_learning, parent,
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


    /**
     * Inner, not static, so it can read the adapter's beans and context directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private RoundedImageView riv_pic;
        private TextView tv_title;
        private TextView tv_intro;
        private TextView tv_progress;
        private ProgressBar pb_num;

        public ViewHolder(View itemView) {
            super(itemView);
            riv_pic = (RoundedImageView) itemView.findViewById(R.id.riv_pic);
            tv_title =(TextView) itemView.findViewById(R.id.tv_title);
            tv_intro =(TextView) itemView.findViewById(R.id.tv_intro);
            tv_progress =(TextView) itemView.findViewById(R.id.tv_progress);
            pb_num = (ProgressBar)itemView.findViewById(R.id.pb_num);
        }

        /**
         * position is the adapter position at bind time, and both listeners below capture it.
         */
        public void bind(final int position){
            GlideApp.with(context).load(beans.get(position).getCover_url()).into(riv_pic);
            tv_title.setText(beans.get(position).getName());

            // The same getJindu value drives the label and the bar; with the max fixed at 100, a
            // value of 40 fills the bar to 40 percent.
            tv_progress.setText("已学" +beans.get(position).getJindu()+"%");
            pb_num.setMax(100);
            pb_num.setProgress(beans.get(position).getJindu());

            itemView.setOnClickListener(v -> {
                // Matches ct_name against three fixed category labels. Any other category matches
                // no case, so the tap does nothing. The id is sent as a String extra by appending
                // an empty string.
                switch (beans.get(position).getCt_name()){
                    case "手机课程":
                        //手机课程
                        Intent intent = new Intent(context, CourseBookActivity.class);
                        intent.putExtra("id",beans.get(position).getCou_id()+"");
                        intent.putExtra("name",beans.get(position).getName());
                        context.startActivity(intent);
                        break;
                    case "旅行攻略书":
                        //旅行攻略书
                        Intent intent1 = new Intent(context, PDFBookActivity.class);
                        intent1.putExtra("id",beans.get(position).getCou_id()+"");
                        context.startActivity(intent1);
                        break;
                    case "系列课程":
                        //系列课程
                        Intent intent2 = new Intent(context, OldCourseBookActivity.class);
                        intent2.putExtra("id",beans.get(position).getCou_id()+"");
                        intent2.putExtra("name",beans.get(position).getName());
                        context.startActivity(intent2);
                        break;
                }
            });

            itemView.setOnLongClickListener(v -> {
                // The bean is taken now so the network callback can find it again by indexOf, even
                // if rows shift while the request is pending.
                final LearnCourse.DataBean bean = beans.get(position);
                new AlertDialog.Builder(context)
                        .setMessage("是否取消该在学课程")
                        .setPositiveButton("删除", (di,which)->{
                            OkGo.<String>post("https://www.course-app.example/api1.2/appCourseUrl/delAddLearn")
                                    .params("cou_id",bean.getCou_id())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            // indexOf relies on the bean's equals. A result of -1
                                            // means the item is no longer in the list, for example
                                            // because setData replaced it, so nothing is removed.
                                            int index = beans.indexOf(bean);
                                            if (resultData.getCode()==0 && index >= 0){
                                                beans.remove(index);
                                                notifyItemRemoved(index);
                                                // Rebinds the rows after the removed one so their
                                                // captured positions match their new indices. With 6
                                                // items, removing index 2 leaves 5, so the range
                                                // covers 3 rows, indices 2 to 4.
                                                notifyItemRangeChanged(index, beans.size() - index);
                                            }
                                            // The server's message is shown whether or not the
                                            // removal happened.
                                            Toast.makeText(context,resultData.getMsg(),Toast.LENGTH_SHORT).show();

                                        }
                                    });
                        })
                        .setNegativeButton("我再想想",(di,which)->{

                        })
                        .setCancelable(true)
                        .show();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            });
        }

    }
}
