/*
 * Shows a screen of eleven fixed course slots filled from one request that returns courses grouped
 * by type. onCreate binds the views first and then starts the request. On a zero result code,
 * setCourseTypeData maps each known group name to its own slots, loads a cover image into each
 * slot with Glide and gives it a click handler. A click calls JumpWithType, which picks the screen
 * to open from the course's own type and id. Separate category rows open a category list with a
 * title value.
 */
package vip.mae.ui.video.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseTypeList;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.book.CourseCategoryActivity;
import vip.mae.ui.act.book.NoContentCourseActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;

public class FreeLookActivity extends BaseToolBarActivity {

    /**
     * The slots are grouped in setCourseTypeData: iv_1 to iv_3, iv_5 to iv_7 and iv_9 to iv_11
     * each take one three-course group, and iv_4 and iv_8 each take one single-course group. A
     * slot stays empty and has no click handler until the response fills it.
     */
    private RoundedImageView iv_1, iv_2, iv_3, iv_4, iv_5, iv_6, iv_7, iv_8, iv_9, iv_10, iv_11;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_look);
        setToolbarText("会员好课免费试看");
        // initView must run before initData so that the image fields are already set when the
        // asynchronous callback writes into them.
        initView();
        initData();
    }

    private void initView() {
        // Each row passes a two-element array, "title" followed by a category name, to the base
        // class's startActivity overload with the category screen.
        findViewById(R.id.ll_all_2).setOnClickListener(v -> {
            String[] values = new String[]{"title", "人像"};
            startActivity(CourseCategoryActivity.class, values);
        });
        findViewById(R.id.ll_all_3).setOnClickListener(v -> {
            String[] values = new String[]{"title", "自媒体"};
            startActivity(CourseCategoryActivity.class, values);
        });
        findViewById(R.id.ll_all_4).setOnClickListener(v -> {
            String[] values = new String[]{"title", "风光"};
            startActivity(CourseCategoryActivity.class, values);
        });
        findViewById(R.id.ll_all_5).setOnClickListener(v -> {
            String[] values = new String[]{"title", "视频"};
            startActivity(CourseCategoryActivity.class, values);
        });
        findViewById(R.id.ll_all_6).setOnClickListener(v -> {
            String[] values = new String[]{"title", "人像"};
            startActivity(CourseCategoryActivity.class, values);
        });
        iv_1 = (RoundedImageView) findViewById(R.id.iv_1);
        iv_2 = (RoundedImageView) findViewById(R.id.iv_2);
        iv_3 = (RoundedImageView) findViewById(R.id.iv_3);
        iv_4 = (RoundedImageView) findViewById(R.id.iv_4);
        iv_5 = (RoundedImageView) findViewById(R.id.iv_5);
        iv_6 = (RoundedImageView) findViewById(R.id.iv_6);
        iv_7 = (RoundedImageView) findViewById(R.id.iv_7);
        iv_8 = (RoundedImageView) findViewById(R.id.iv_8);
        iv_9 = (RoundedImageView) findViewById(R.id.iv_9);
        iv_10 = (RoundedImageView) findViewById(R.id.iv_10);
        iv_11 = (RoundedImageView) findViewById(R.id.iv_11);
    }

    private void initData() {
        // The GET runs asynchronously. Only onSuccess is overridden, so when the request fails
        // nothing is filled in and the slots stay empty.
        OkGo.<String>get("https://app.example/api1.2/appCourseUrl/getCourseTypeList")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The whole body is parsed into CourseTypeList. A code of 0 means the data
                        // is used; any other code shows the server message through showShort
                        // instead.
                        CourseTypeList typeList = new Gson().fromJson(response.body(), CourseTypeList.class);
                        if (typeList.getCode() == 0) {
                            setCourseTypeData(typeList.getData());
                        } else {
                            showShort(typeList.getMsg());
                        }
                    }
                });
    }

    /**
     * Walks the groups in response order. A group whose type matches no case is skipped. If the
     * same type appears twice, the later group overwrites that group's images and click handlers.
     */
    private void setCourseTypeData(List<CourseTypeList.DataBean> data) {
        for (int i = 0; i < data.size(); i++) {
            List<CourseTypeList.DataBean.CourseListBean> list = data.get(i).getCourseList();
            String type = data.get(i).getType();
            switch (type) {
                case "后期修图":
                    // A three-slot group fills its slots only when it has at least three courses.
                    // With two courses, none of its slots are filled, and courses after the third
                    // are ignored. The first two slots load the getHeng image and the third loads
                    // the getShu image.
                    if (list.size() >= 3) {
                        CourseTypeList.DataBean.CourseListBean bean1 = list.get(0);
                        GlideApp.with(FreeLookActivity.this).load(bean1.getHeng()).into(iv_9);
                        // Each lambda captures its own bean, so every slot opens the course it
                        // displays even though the loop goes on to reuse the names.
                        iv_9.setOnClickListener(v -> {
                            JumpWithType(bean1);
                        });
                        CourseTypeList.DataBean.CourseListBean bean2 = list.get(1);
                        GlideApp.with(FreeLookActivity.this).load(bean2.getHeng()).into(iv_10);
                        iv_10.setOnClickListener(v -> {
                            JumpWithType(bean2);
                        });
                        CourseTypeList.DataBean.CourseListBean bean3 = list.get(2);
                        GlideApp.with(FreeLookActivity.this).load(bean3.getShu()).into(iv_11);
                        iv_11.setOnClickListener(v -> {
                            JumpWithType(bean3);
                        });
                    }
                    break;
                case "人像摄影":
                    if (list.size() >= 3) {
                        CourseTypeList.DataBean.CourseListBean bean1 = list.get(0);
                        GlideApp.with(FreeLookActivity.this).load(bean1.getHeng()).into(iv_1);
                        iv_1.setOnClickListener(v -> {
                            JumpWithType(bean1);
                        });
                        CourseTypeList.DataBean.CourseListBean bean2 = list.get(1);
                        GlideApp.with(FreeLookActivity.this).load(bean2.getHeng()).into(iv_2);
                        iv_2.setOnClickListener(v -> {
                            JumpWithType(bean2);
                        });
                        CourseTypeList.DataBean.CourseListBean bean3 = list.get(2);
                        GlideApp.with(FreeLookActivity.this).load(bean3.getShu()).into(iv_3);
                        iv_3.setOnClickListener(v -> {
                            JumpWithType(bean3);
                        });
                    }
                    break;
                case "风光摄影":
                    if (list.size() >= 3) {
                        CourseTypeList.DataBean.CourseListBean bean1 = list.get(0);
                        GlideApp.with(FreeLookActivity.this).load(bean1.getHeng()).into(iv_5);
                        iv_5.setOnClickListener(v -> {
                            JumpWithType(bean1);
                        });
                        CourseTypeList.DataBean.CourseListBean bean2 = list.get(1);
                        GlideApp.with(FreeLookActivity.this).load(bean2.getHeng()).into(iv_6);
                        iv_6.setOnClickListener(v -> {
                            JumpWithType(bean2);
                        });
                        CourseTypeList.DataBean.CourseListBean bean3 = list.get(2);
                        GlideApp.with(FreeLookActivity.this).load(bean3.getShu()).into(iv_7);
                        iv_7.setOnClickListener(v -> {
                            JumpWithType(bean3);
                        });
                    }
                    break;
                case "摄影变现":
                    // A single-slot group needs just one course. Only the first course is shown.
                    if (!list.isEmpty()) {
                        CourseTypeList.DataBean.CourseListBean bean1 = list.get(0);
                        GlideApp.with(FreeLookActivity.this).load(bean1.getHeng()).into(iv_4);
                        iv_4.setOnClickListener(v -> {
                            JumpWithType(bean1);
                        });
                    }
                    break;
                case "视频拍剪":
                    if (!list.isEmpty()) {
                        CourseTypeList.DataBean.CourseListBean bean1 = list.get(0);
                        GlideApp.with(FreeLookActivity.this).load(bean1.getHeng()).into(iv_8);
                        iv_8.setOnClickListener(v -> {
                            JumpWithType(bean1);
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Picks the screen to open from the course's type string. A course of any other type does
     * nothing when clicked.
     */
    private void JumpWithType(CourseTypeList.DataBean.CourseListBean data) {
        switch (data.getType()) {
            case "视频课":
                Intent intent;
                // A cou_id of "2" opens CameraUsageActivity and any other id opens
                // OldCourseBookActivity. For example, id "57" goes to OldCourseBookActivity with
                // the extras id "57" and the course name as title.
                if (data.getCou_id().equals("2")) {
                    intent = new Intent(FreeLookActivity.this, CameraUsageActivity.class);
                } else {
                    intent = new Intent(FreeLookActivity.this, OldCourseBookActivity.class);
                }
                // Prepending "" makes the extra a String, which is the type the target screens
                // read under "id".
                intent.putExtra("id", "" + data.getCou_id());
                intent.putExtra("title", data.getName());
                startActivity(intent);
                break;
            case "无内容课":
                Intent intent1 = new Intent(FreeLookActivity.this, NoContentCourseActivity.class);
                // Only the id is passed here; unlike the video branch, no title extra is set.
                intent1.putExtra("id", data.getCou_id());
                // Four specific ids each log a named record through addRecord before the screen
                // opens. Any other id opens the screen without a record.
                switch (data.getCou_id()) {
                    case "10090":
                        addRecord("学摄影-人像实战班");
                        break;
                    case "10091":
                        addRecord("学摄影-风光实战班");
                        break;
                    case "10092":
                        addRecord("学摄影-视频实战班");
                        break;
                    case "10101":
                        addRecord("学摄影-摄影师小红书变现实战班");
                        break;
                }
                startActivity(intent1);
                break;
        }
    }
}
