/*
 * Shows a two-pane course browser: a left list of category labels fetched from the server and a
 * right list of the courses filed under the selected label. The title passed in the launching
 * Intent is loaded first and also chooses which category starts highlighted. Tapping a category
 * moves currentIndex, redraws the category list and calls getCourseByLabel. That method requests
 * the label's courses, and setListData hands them to CourseAdapter. A request counter makes sure
 * that when labels are tapped quickly, only the newest response fills the course list.
 */
package vip.mae.ui.act.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import vip.mae.entity.CourseByLabel;
import vip.mae.entity.StudyPageAllTypeLabel;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;

public class CourseCategoryActivity extends BaseToolBarActivity {

    private RecyclerView rlv_category;
    private RecyclerView rlv_course;
    /**
     * Category labels from the server; stays empty until the category request succeeds, so
     * getItemCount reports zero before then.
     */
    List<StudyPageAllTypeLabel.DataBean> data = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private CourseAdapter courseAdapter;
    /**
     * Position of the highlighted category; CategoryAdapter styles this row and its two neighbours
     * differently.
     */
    private int currentIndex = 0;
    /**
     * Label passed in as the "title" extra; used for the first course request and to pick the
     * starting category.
     */
    private String title = "";
    /**
     * Bumped by every getCourseByLabel call so a callback can tell whether a newer request has
     * started since it was sent.
     */
    private int courseRequestId = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_category);
        title = getIntent().getStringExtra("title");
        // The request is asynchronous, so its callback, which uses courseAdapter, runs after
        // initView has created the adapter.
        getCourseByLabel(title);
        initView();

    }

    private void initView() {
        rlv_category = findViewById(R.id.rlv_category);
        rlv_course = findViewById(R.id.rlv_course);
        rlv_category.setLayoutManager(new LinearLayoutManager(this));
        rlv_course.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter();
        courseAdapter = new CourseAdapter();
        rlv_course.setAdapter(courseAdapter);
        // Category labels arrive separately from the courses; the category adapter is attached
        // only once they do.
        OkGo.post("https://www.course-host.example/api/home/getStudyPageAllTypeLabel").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StudyPageAllTypeLabel studyPageAllTypeLabel = new Gson().fromJson(response.body(), StudyPageAllTypeLabel.class);
                if (studyPageAllTypeLabel.getCode() == 0) {
                    data = studyPageAllTypeLabel.getData();
                    rlv_category.setAdapter(categoryAdapter);
                    // Select the category whose name contains the title passed in
                    for (int i = 0; i < data.size(); i++) {
                        // Matching is by substring, and every match moves currentIndex, so the
                        // last matching label wins. For example, with title "Portrait" and labels
                        // ["Portrait", "Night", "Portrait Pro"], currentIndex ends at 2.
                        if (data.get(i).getName().contains(title)) {
                            currentIndex = i;
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showShort(studyPageAllTypeLabel.getMsg());
                }
            }
        });


    }

    /**
     * Draws each category row in one of four styles based on its distance from currentIndex.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

        @NonNull
        @Override
        public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CourseCategoryActivity.this).inflate(R.layout.item_brand_name, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, int position) {
            // The selected item and its direct neighbours each use their own view
            if (position == currentIndex - 1) {
                holder.tv_pre_brand.setVisibility(View.VISIBLE);
                holder.ll_current.setVisibility(View.GONE);
                holder.tv_next_brand.setVisibility(View.GONE);
                holder.tv_other_brand.setVisibility(View.GONE);
                holder.tv_pre_brand.setText(data.get(position).getName());
            } else if (position == currentIndex) {
                holder.tv_pre_brand.setVisibility(View.GONE);
                holder.ll_current.setVisibility(View.VISIBLE);
                holder.tv_next_brand.setVisibility(View.GONE);
                holder.tv_other_brand.setVisibility(View.GONE);
                holder.tv_brand.setText(data.get(position).getName());
            } else if (position == currentIndex + 1) {
                holder.tv_pre_brand.setVisibility(View.GONE);
                holder.ll_current.setVisibility(View.GONE);
                holder.tv_next_brand.setVisibility(View.VISIBLE);
                holder.tv_other_brand.setVisibility(View.GONE);
                holder.tv_next_brand.setText(data.get(position).getName());
            } else {
                holder.tv_pre_brand.setVisibility(View.GONE);
                holder.ll_current.setVisibility(View.GONE);
                holder.tv_next_brand.setVisibility(View.GONE);
                holder.tv_other_brand.setVisibility(View.VISIBLE);
                holder.tv_other_brand.setText(data.get(position).getName());
            }
            holder.itemView.setOnClickListener(v -> {
                currentIndex = position;
                // A full refresh is needed because the old selection and both pairs of neighbours
                // all change style.
                categoryAdapter.notifyDataSetChanged();

                getCourseByLabel(data.get(position).getName());
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_pre_brand;
            private TextView tv_brand;
            private TextView tv_next_brand;
            private TextView tv_other_brand;
            private LinearLayout ll_current;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_pre_brand = itemView.findViewById(R.id.tv_pre_brand);
                tv_brand = itemView.findViewById(R.id.tv_brand);
                tv_next_brand = itemView.findViewById(R.id.tv_next_brand);
                tv_other_brand = itemView.findViewById(R.id.tv_other_brand);
                ll_current = itemView.findViewById(R.id.ll_current);
            }
        }
    }


    /**
     * Updates the toolbar and fetches page 1 of courses for the label. A response is dropped
     * unless it belongs to the latest call: tap A and then B, and A's callback sees requestId 1
     * while courseRequestId is 2, so it returns.
     */
    private void getCourseByLabel(String label) {
        setToolbarText(label);
        final int requestId = ++courseRequestId;
        OkGo.<String>post("https://www.course-host.example/api/home/getCourseByLabel")
                .params("label", label)
                .params("page", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (requestId != courseRequestId) {
                            return;
                        }
                        CourseByLabel courseByLabel = new Gson().fromJson(response.body(), CourseByLabel.class);
                        // Gson returns null for an empty body; in that case nothing happens and
                        // the previous list stays on screen.
                        if (courseByLabel != null) {
                            if (courseByLabel.getCode() == 0) {
                                setListData(courseByLabel);
                            } else {
                                alert(courseByLabel.getMsg());
                            }
                        }
                    }
                });
    }



    /**
     * Replaces the course list and scrolls it back to the top. The scroll is posted with a short
     * delay so it runs after the list has been laid out with the new items.
     */
    private void setListData(CourseByLabel label) {
        courseAdapter.setItems(label.getData());
        courseAdapter.notifyDataSetChanged();
        rlv_course.postDelayed(() -> rlv_course.smoothScrollToPosition(0), 10);
    }

    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

        private List<CourseByLabel.DataBean> courseData = new ArrayList<>();

        public CourseAdapter() {
            // Stable ids come from cou_id, so each cou_id must be unique within one list.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return courseData.get(position).getCou_id();
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CourseCategoryActivity.this).inflate(R.layout.item_section_single, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CourseByLabel.DataBean v = courseData.get(position);
            holder.tv_name.setText(v.getName());
            // Both text rows are hidden, so the cover image and the top badge are all the row
            // shows.
            holder.tv_subtitle.setVisibility(View.GONE);
            holder.tv_name.setVisibility(View.GONE);
            GlideApp.with(CourseCategoryActivity.this).load(v.getHeng()).into(holder.riv_cover);
            holder.itemView.setOnClickListener(item -> {
                // Only these course ids record a fixed label; every other id records nothing
                // before navigating.
                if(v.getCou_id() == 19){
                    addRecord("新手入门-蚂蚁大白话教学视频");
                }else if(v.getCou_id() == 10090){
                    addRecord("人像实战班");
                }else if(v.getCou_id() == 10091){
                    addRecord("风光实战班");
                }else if(v.getCou_id() == 10101){
                    addRecord("摄影师小红书变现实战班");
                }else if(v.getCou_id() == 10092){
                    addRecord("视频实战班");
                }else if(v.getCou_id() == 1){
                    addRecord("新手入门-新手入门基础课");
                }else if(v.getCou_id() == 2){
                    addRecord("新手入门-蚂蚁小清新人像课");
                }

                Intent intent;
                // This Intent is launched only in the "视频课" branch below. There, id 2 opens
                // CameraUsageActivity and every other id opens OldCourseBookActivity.
                if (v.getCou_id() == 2) {
                    intent = new Intent(CourseCategoryActivity.this, CameraUsageActivity.class);
                } else {
                    intent = new Intent(CourseCategoryActivity.this, OldCourseBookActivity.class);
                }

                intent.putExtra("id", "" + v.getCou_id());
                intent.putExtra("title", v.getName());
                // "图文书" always opens CameraUsageActivity through the base class's key/value
                // startActivity helper. Any type other than the two named ones opens
                // NoContentCourseActivity and passes only the id.
                if (v.getType().equals("图文书")) {
                    startActivity(CameraUsageActivity.class,
                            "id", "" + v.getCou_id(),
                            "title", v.getName());
                } else if (v.getType().equals("视频课")) {
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(CourseCategoryActivity.this,NoContentCourseActivity.class);
                    intent1.putExtra("id",""+v.getCou_id());
                    startActivity(intent1);
                }


            });
            // Courses of the "无内容课" type never show a badge. Otherwise is_pay picks one of two
            // drawables, and any other is_pay value leaves iv_top as the recycled holder last set
            // it.
            if (v.getType().equals("无内容课")) {
                holder.iv_top.setVisibility(View.GONE);
            } else {
                if (v.getIs_pay().equals("付费")) {
                    holder.iv_top.setVisibility(View.VISIBLE);
                    holder.iv_top.setImageResource(R.drawable.icon_xie_vip);
                } else if (v.getIs_pay().equals("免费")) {
                    holder.iv_top.setVisibility(View.VISIBLE);
                    holder.iv_top.setImageResource(R.drawable.icon_xie_free);
                }
            }

        }

        @Override
        public int getItemCount() {
            return courseData.size();
        }

        /**
         * Stores the list reference as given and does not notify; setListData calls
         * notifyDataSetChanged right after.
         */
        public void setItems(List<CourseByLabel.DataBean> data) {
            courseData = data;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_subtitle;
            private TextView tv_name;
            private RoundedImageView riv_cover;
            private ImageView iv_top;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
                tv_name = itemView.findViewById(R.id.tv_name);
                riv_cover = itemView.findViewById(R.id.riv_cover);
                iv_top = itemView.findViewById(R.id.iv_top);
            }
        }
    }


}
