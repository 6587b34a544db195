/*
 * Screen that lists the courses the user is learning. It binds its views, prepares the adapter and
 * pull-to-refresh, then posts one request and hands the decoded list to LearningAdapter. Every
 * refresh repeats the same request and replaces the whole list. An empty result reveals a
 * placeholder whose button closes the screen and posts BaseEvent 702 on the EventBus.
 */
package vip.mae.ui.act.me.study;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.LearnCourse;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;

public class MyStudyActivity extends BaseToolBarActivity {

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.jump_shop)
    TextView jump_shop;
    @BindView(R.id.rlv_learning)
    RecyclerView rlvLearning;
    @BindView(R.id.srl_learn)
    SmartRefreshLayout srlLearn;

    private LearningAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_study);
        // Must run after setContentView so the @BindView fields resolve, and before initView
        // touches them.
        ButterKnife.bind(this);
        // initView creates the adapter that initData's callback uses, so this order is required.
        initView();
        initData();
    }

    private void initData() {
        OkGo.<String>post("https://www.course-app.example/api1.2/appCourseUrl/getBuyCourse")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LearnCourse learnCourse = new Gson().
                                fromJson(response.body(), LearnCourse.class);
                        if (learnCourse.getCode()==0){
                            // The adapter gets the response's list itself, and setAdapter is
                            // called again on every successful load.
                            adapter.setData(MyStudyActivity.this,learnCourse.getData());
                            rlvLearning.setAdapter(adapter);
                            // The placeholder is toggled only on a successful code. Any other code
                            // leaves its visibility unchanged and shows the server message
                            // instead.
                            if (learnCourse.getData().size()==0) {
                                ll_empty.setVisibility(View.VISIBLE);
                            }else{
                                ll_empty.setVisibility(View.GONE);
                            }
                        }else{
                            showShort(learnCourse.getMsg());
                        }
                        // Ends the refresh animation on both code paths. onError does the same, so
                        // a failed request also stops the spinner.
                        srlLearn.finishRefresh();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        srlLearn.finishRefresh();
                    }
                });

    }

    private void initView() {
        setToolbarText(getTitle().toString());
        // Vertical scrolling is disabled on this layout manager, so the RecyclerView never scrolls
        // vertically on its own.
        rlvLearning.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new LearningAdapter();
        srlLearn.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        // Pull-to-refresh simply reruns the initial request.
        srlLearn.setOnRefreshListener(refreshLayout -> {
            initData();
        });
    }


    @OnClick(R.id.jump_shop)
    public void onViewClicked(View view) {
        if(view.getId()== R.id.jump_shop){
            // Closes this screen, then posts event 702 to the default EventBus for any subscriber.
            finish();
            EventBus.getDefault().post(BaseEvent.event(702));
        }
    }
}
