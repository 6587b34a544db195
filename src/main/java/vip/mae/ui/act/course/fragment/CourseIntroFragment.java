/*
 * Loads one course's detail by its id and fills a fixed layout with the title, the learner count,
 * the price and a question-and-answer list. The id is kept in a plain field, so it is written to a
 * nested "saved" bundle on save and read back in both onCreate and onCreateView. The POST request
 * is started from onCreateView, and its callback writes into the bound view fields. Those fields
 * are set by ButterKnife.bind and cleared again by unbind in onDestroyView.
 */
package vip.mae.ui.act.course.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.MobileCourseDetail;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;

public class CourseIntroFragment extends BaseFragment {

    private static final String TAG = "课程介绍";
    private View view;

    @BindView(R.id.click_num)
    TextView clickNum;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.forpeople)
    TextView forpeople;
    @BindView(R.id.detailed_remark)
    TextView detailedRemark;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.ll_free_price)
    LinearLayout llFreePrice;
    @BindView(R.id.tv_free_type)
    TextView tvFreeType;
    @BindView(R.id.original_tv)
    TextView originalTv;
    /**
     * Course id sent as the couId parameter. It is set only by getInstance or restored from the
     * "saved" bundle, so a fragment built any other way posts a null id.
     */
    private String id;
    Unbinder unbinder;
    @BindView(R.id.course_title)
    TextView courseTitle;
    @BindView(R.id.ll_white)
    LinearLayout ll_white;
    @BindView(R.id.rlv_qa)
    RecyclerView rlv_qa;
    @BindView(R.id.tv_e_price)
    TextView tv_e_price;
    @BindView(R.id.iv_te)
    ImageView ivTe;

    /**
     * Stores the id straight in the field rather than in fragment arguments, which is why
     * onSaveInstanceState has to carry it across recreation.
     */
    public static CourseIntroFragment getInstance(String id) {
        CourseIntroFragment fragment = new CourseIntroFragment();
        fragment.id = id;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // The start here and the end in onPause use the same page name, so the analytics page span
        // matches the time the fragment is resumed.
        UserService.service(getActivity()).addUserOperation("课程介绍");
        MobclickAgent.onPageStart("课程介绍");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("课程介绍");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is wrapped in its own bundle under the key "saved". onCreate and onCreateView
        // read exactly this key and inner "id", so all three places must change together.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        outState.putBundle("saved", bundle);
        Log.d(TAG, "onSaveInstanceState: " + id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // On a fresh start savedInstanceState is null and the id from getInstance is kept. After
        // recreation the saved value replaces the field, which is empty on the new instance.
        if (savedInstanceState != null) {
            Bundle saved = savedInstanceState.getBundle("saved");
            if (saved != null) {
                id = saved.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_intro, null);
        // Repeats the restore from onCreate. The result is the same value, so the field is set
        // before initData reads it for the request.
        if (savedInstanceState != null) {
            Bundle saved = savedInstanceState.getBundle("saved");
            if (saved != null) {
                id = saved.getString("id");
                Log.d(TAG, "onViewStateRestored: " + id);
            }
        }

        // The request starts before the views are bound. Its result arrives through the callback,
        // which checks courseTitle before using any bound field.
        initView();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        initData();
    }

    private void initData() {
        OkGo.<String>post("https://www.course-host.example/MaYiAPP1.2/appCourseUrl/mobileCourseDetail")
                .params("couId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // courseTitle is null before binding and after unbind has run in
                        // onDestroyView. In either case a response is dropped here instead of
                        // writing into views that are not bound.
                        if (courseTitle == null) {
                            return;
                        }
                        MobileCourseDetail detail = new Gson().fromJson(response.body(), MobileCourseDetail.class);
                        // Code 0 means success. Any other code shows the server message as a short
                        // toast, and the views keep their layout defaults.
                        if (detail.getCode() == 0) {
                            courseTitle.setText(detail.getData().getCouseMess().getName());
                            clickNum.setText(detail.getData().getCouseMess().getClick_num() + "人学过");
                            rlv_qa.setLayoutManager(new LinearLayoutManager(getActivity()));
                            QAAdapter adapter = new QAAdapter(detail.getData().getCouseMess().getQuestionList());
                            rlv_qa.setAdapter(adapter);
                            // When the two prices are equal, only the price is shown. Otherwise
                            // the activity price goes in the main field, and the regular price
                            // shows struck through. For example, price 99 and activity price 49
                            // show "49" and a struck "原价99元", and the iv_te image becomes visible.
                            if (detail.getData().getCouseMess().getPrice() == detail.getData().getCouseMess().getActivity_price()) {
                                price.setText(detail.getData().getCouseMess().getPrice() + "");
                            } else {
                                price.setText(detail.getData().getCouseMess().getActivity_price() + "");
                                ivTe.setVisibility(View.VISIBLE);
                                tv_e_price.setVisibility(View.VISIBLE);
                                tv_e_price.setText("原价" + detail.getData().getCouseMess().getPrice() + "元");
                                // OR-ing in the strike-through flag keeps whatever paint flags the
                                // TextView already has, such as antialiasing.
                                tv_e_price.getPaint().setFlags(tv_e_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        } else {
                            showShort(detail.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field to null, which is what makes the courseTitle check in onSuccess
        // stop late responses.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        event.getCode();
    }

    /**
     * Shows the question list from the response, one cell per entry with a question and an answer.
     * It holds the list passed in and does not copy it.
     */
    private class QAAdapter extends RecyclerView.Adapter<QAAdapter.ViewHolder> {
        List<MobileCourseDetail.DataBean.CouseMessBean.QuestionListBean> listBeans;

        QAAdapter(List<MobileCourseDetail.DataBean.CouseMessBean.QuestionListBean> listBeans) {
            this.listBeans = listBeans;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_question_answer, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return listBeans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_question;
            private TextView tv_answer;

            public ViewHolder(View view) {
                super(view);

                tv_question = view.findViewById(R.id.tv_question);

                tv_answer = view.findViewById(R.id.tv_answer);
            }

            /**
             * Reads the entry at the adapter position on every bind, so recycled holders always
             * show the current row's text.
             */
            public void bind(int position) {
                tv_question.setText(listBeans.get(position).getQuestion());
                tv_answer.setText(listBeans.get(position).getAnswer());

            }
        }
    }

}
