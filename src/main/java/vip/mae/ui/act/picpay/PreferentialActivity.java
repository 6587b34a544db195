/*
 * Shows a promotional page made of a top image, a bottom image and a course list, all taken from
 * one server request. On code 0, initView loads both images and attaches ActCourseAdapter. On any
 * other code it shows the server message and closes the screen. Each row's buy button opens a
 * detail screen chosen by the course's category name, passing the course id and sometimes its
 * name.
 */
package vip.mae.ui.act.picpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ActivityCourse;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;

public class PreferentialActivity extends BaseToolBarActivity {

    private ImageView ivTop;
    private RecyclerView rlvCourse;
    private ImageView ivBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferential);
        setToolbarText(getTitle().toString());
        initView();
    }

    private void initView() {
        ivTop = findViewById(R.id.iv_top);
        rlvCourse = findViewById(R.id.rlv_course);
        ivBottom = findViewById(R.id.iv_bottom);
        // Vertical scrolling is disabled in the layout manager, so drag gestures do not scroll the
        // course list itself.
        rlvCourse.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        OkGo.<String>post("https://www.api-host.example/app1.2/appCourseUrl/getActivityCourse")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ActivityCourse activityCourse = new Gson().fromJson(response.body(), ActivityCourse.class);
                        // Only code 0 fills the page; any other code shows the server message and
                        // closes the screen.
                        if (activityCourse.getCode() == 0) {
                            GlideApp.with(getBaseContext()).load(activityCourse.getData().getTop()).into(ivTop);
                            GlideApp.with(getBaseContext()).load(activityCourse.getData().getBottom()).into(ivBottom);
                            rlvCourse.setAdapter(new ActCourseAdapter(activityCourse.getData().getCourseList()));
                        } else {
                            showShort(activityCourse.getMsg());
                            finish();
                        }
                    }
                });
    }

    public class ActCourseAdapter extends RecyclerView.Adapter<ActCourseAdapter.ViewHolder> {
        /**
         * Holds the list passed in, and getItemCount reads its size directly.
         */
        private List<ActivityCourse.DataBean.CourseListBean> courseList;

        public ActCourseAdapter(List<ActivityCourse.DataBean.CourseListBean> courseList) {
            this.courseList = courseList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView adds the row view itself.
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_act_course, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(ActCourseAdapter.ViewHolder viewHolder, int i) {
            GlideApp.with(getBaseContext()).load(courseList.get(i).getActivity_cover_url()).into(viewHolder.iv_course);
            // The listener is replaced on every bind and uses the position i captured at bind
            // time.
            viewHolder.iv_buy.setOnClickListener(v -> {
                // Category names other than these three leave the tap with no effect. The id is
                // always passed as a string, and the travel-guide PDF screen receives no name
                // extra.
                switch (courseList.get(i).getCt_name()) {
                    case "旅行攻略书":
                        startActivity(PDFBookActivity.class
                                , "id", courseList.get(i).getId() + "");
                        break;
                    case "手机课程":
                        startActivity(CourseBookActivity.class
                                , "id", courseList.get(i).getId() + ""
                                , "name", courseList.get(i).getName());
                        break;
                    case "系列课程":
                        startActivity(OldCourseBookActivity.class
                                , "id", courseList.get(i).getId() + ""
                                , "name", courseList.get(i).getName());
                        break;
                }

            });

        }

        @Override
        public int getItemCount() {
            return courseList.size();
        }

        /**
         * Caches the cover image and buy button found in the cell layout.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_course;
            private ImageView iv_buy;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_course = itemView.findViewById(R.id.iv_course);
                iv_buy = itemView.findViewById(R.id.iv_buy);
            }
        }
    }
}
