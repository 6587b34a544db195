/*
 * Shows the courses of one category, whose name arrives as the "type" intent extra. It posts that
 * type to the course-list endpoint and parses the JSON body with Gson into OpenCourseList. When
 * the code is 0 it fills the RecyclerView through PopAdapter; otherwise it shows the server
 * message and closes. PopAdapter draws one course cell per item plus a single trailing footer
 * cell. Tapping a course opens a detail screen chosen by the same type string.
 */
package vip.mae.ui.act.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.OpenCourseList;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * 按类型展示的公开课列表
 */
public class PopCourseActivity extends BaseToolBarActivity {

    /**
     * Category name, set once in onCreate; it is the request parameter, the toolbar title and the
     * key that routes item clicks.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pop_course);
        type = getIntent().getStringExtra("type");
        setToolbarText(type);
        RecyclerView rlv_pop = findViewById(R.id.rlv_pop);
        rlv_pop.setLayoutManager(new LinearLayoutManager(this));

        OkGo.<String>post("https://www.course-app.example/AppApi1.2/appCourseUrl/openCourseListByType")
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        OpenCourseList openCourseList = new Gson().fromJson(response.body(), OpenCourseList.class);

                        // Only code 0 counts as success; any other code shows the message and
                        // finishes the activity so no empty list is left on screen.
                        if (openCourseList.getCode() == 0) {

                            PopAdapter popAdapter = new PopAdapter(openCourseList.getData());
                            rlv_pop.setAdapter(popAdapter);

                        }else {
                            showShort(openCourseList.getMsg());
                            finish();
                        }

                    }
                });

    }


    /**
     * Presents the fetched items plus one extra footer row appended after the last item.
     */
    private class PopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<OpenCourseList.DataBean> data;

        public PopAdapter(List<OpenCourseList.DataBean> data) {
            this.data = data;
        }

        @Override
        public int getItemViewType(int position) {
            // The slot just past the data is the footer; with 3 courses, positions 0–2 get the
            // course cell and position 3 the footer. Layout ids double as view types so
            // onCreateViewHolder can compare against them directly.
            if (data.size() == position) {
                return R.layout.cell_pop_course_more;
            }else {
                return R.layout.cell_pop_course;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(getBaseContext());

            // Any view type other than the course cell becomes a footer holder.
            if (R.layout.cell_pop_course == viewType) {
                return new ViewHolder(inflater.inflate(R.layout.cell_pop_course, viewGroup, false));
            }else {
                return new FooterViewHolder(inflater.inflate(R.layout.cell_pop_course_more, viewGroup, false));
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

            // 最后一项是底部提示，无需绑定数据
            if (position != data.size()) {
                // The cast holds because every non-footer position was created as a ViewHolder by
                // onCreateViewHolder.
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.bind(position);
            }

        }

        @Override
        public int getItemCount() {
            // One more than the data for the footer; an empty list still yields a count of 1,
            // showing only the footer.
            return data.size() + 1;
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {


            private ImageView iv_img;
            private TextView tv_title,tv_content,tv_price,tv_count;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                iv_img = itemView.findViewById(R.id.iv_img);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_content = itemView.findViewById(R.id.tv_content);
                tv_price = itemView.findViewById(R.id.tv_price);
                tv_count = itemView.findViewById(R.id.tv_count);
            }

            public void bind(int position) {

                GlideApp.with(getBaseContext())
                        .load(data.get(position).getCover_url())
                        .into(iv_img);
                tv_title.setText(data.get(position).getName());
                tv_content.setText(data.get(position).getRemark());
                tv_price.setText(data.get(position).getActivity_price());
                // Click count is followed by a fixed suffix, e.g. 120 becomes "120人学过".
                tv_count.setText(data.get(position).getClick_num()+"人学过");

                // The listener keeps the position from bind time. Two categories open
                // OldCourseBookActivity and one opens CourseBookActivity, each with id and name.
                // "旅行攻略书" opens PDFBookActivity with only the id. Any other type does nothing on
                // tap.
                itemView.setOnClickListener(v -> {
                    Intent intent;
                    switch (type){
                        case "免费好课":
                        case "人气摄影课":
                            intent = new Intent(PopCourseActivity.this, OldCourseBookActivity.class);
                            // The numeric course id is turned into a string by appending "".
                            intent.putExtra("id",data.get(position).getCou_id()+"");
                            intent.putExtra("name",data.get(position).getName());
                            startActivity(intent);
                            break;
                        case "手机摄影课":
                            intent = new Intent(PopCourseActivity.this, CourseBookActivity.class);
                            intent.putExtra("id",data.get(position).getCou_id()+"");
                            intent.putExtra("name",data.get(position).getName());
                            startActivity(intent);
                            break;
                        case "旅行攻略书":
                            // Uses the base class's startActivity overload that takes a target
                            // class and one key/value extra.
                            startActivity(PDFBookActivity.class,"id",data.get(position).getCou_id()+"");
                            break;
                    }
                });
            }
        }
    }
}
