/*
 * Shows a course's introduction. Given a course id, it posts the id to a details endpoint, parses
 * the JSON reply with Gson, and fills in the title, learner count, audience, description and a
 * price area chosen by the course's payment kind. The id comes from getInstance and is carried
 * across recreation in a nested "saved" bundle, which onCreate and onCreateView read back. The
 * view fields are bound after the request is sent and cleared in onDestroyView, so the reply
 * handler checks that they are still bound before writing. A main-thread event with code 903 hides
 * one block of the layout.
 */
package vip.mae.ui.act.course;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.entity.CourseBookDetails;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;

public class CourseIntroFragment extends BaseFragment {
    private static final String TAG = "CourseIntroFrag=====" ;

    Unbinder unbinder;
    private View view;
    /**
     * Course id sent as the "id" request parameter; it is set by getInstance and restored from
     * saved state.
     */
    private String id;
    @BindView(R.id.course_title)
    TextView courseTitle;

    @BindView(R.id.original_tv)
    TextView originalTv;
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
    @BindView(R.id.iv_te)
    ImageView ivTe;
    @BindView(R.id.ll_white)
    LinearLayout ll_white;

    /**
     * Sets id straight on the new fragment rather than through arguments, so the value is lost
     * when the system recreates the fragment with its no-argument constructor; onSaveInstanceState
     * and onCreate carry it across that case.
     */
    public static CourseIntroFragment getInstance(String id){
        CourseIntroFragment fragment = new CourseIntroFragment();
        fragment.id= id;
        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Wraps id in its own bundle under the key "saved"; onCreate and onCreateView read it back
        // from that key.
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        outState.putBundle("saved",bundle);
        Log.d(TAG, "onSaveInstanceState: "+id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState!=null){
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle!=null){
                id = bundle.getString("id");
                Log.d(TAG, "onViewStateRestored: "+id);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view =inflater.inflate(R.layout.fragment_course_intro,null);

        // Reads the same saved bundle as onCreate, so id is set before initData sends it.
        if (savedInstanceState!=null){
            Bundle bundle = savedInstanceState.getBundle("saved");
            if (bundle!=null){
                id = bundle.getString("id");
                Log.d(TAG, "onViewStateRestored: "+id);
            }
        }
        // initView only starts the request; the reply is handled in a later callback, after
        // ButterKnife.bind below has filled the view fields.
        initView();
        unbinder = ButterKnife.bind(this,view);



        return view;
    }

    private void initView() {
        initData();


    }



    private void initData() {
        OkGo.<String>post("https://api.course-app.example/app1.0/appCourseUrl/getCourseBookDetails")
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // courseTitle is null once onDestroyView has unbound the views, so a reply
                        // that arrives after the view is gone is dropped instead of writing to
                        // null fields.
                        if (courseTitle == null) {
                            return;
                        }
                        CourseBookDetails courseBookDetails = new Gson().fromJson(response.body(), CourseBookDetails.class);
                        // Only a code of 0 updates the screen; any other code leaves the layout as
                        // it was inflated.
                        if (courseBookDetails.getCode()==0) {
                            Log.d(TAG, "onSuccess: "+courseBookDetails.getData().getName());
                            courseTitle.setText(courseBookDetails.getData().getName());
                            // The count gets a fixed suffix, e.g. a click_num of 120 shows as
                            // "120人学过".
                            clickNum.setText(courseBookDetails.getData().getClick_num()+"人学过");
                            forpeople.setText(courseBookDetails.getData().getForpeople());
                            // Turns each literal backslash followed by n in the text into a real
                            // line break, so an escaped description shows on several lines.
                            detailedRemark.setText(courseBookDetails.getData().getDetailed_remark().replace("\\n", "\n"));
                            // Both free kinds show the free row with their own label; the special
                            // price shows activity_price plus the ivTe marker; the paid kind shows
                            // the regular price with the marker hidden.
                            switch (courseBookDetails.getData().getIs_pay()){
                                case "免费":
                                    tvFreeType.setText("免费");
                                    llFreePrice.setVisibility(View.VISIBLE);
                                    llPrice.setVisibility(View.GONE);
                                    break;
                                case "限时免费":
                                    tvFreeType.setText("限时免费");
                                    llFreePrice.setVisibility(View.VISIBLE);
                                    llPrice.setVisibility(View.GONE);
                                    break;
                                case "特价优惠":
                                    price.setText("￥"+courseBookDetails.getData().getActivity_price());
                                    ivTe.setVisibility(View.VISIBLE);
                                    llFreePrice.setVisibility(View.GONE);
                                    llPrice.setVisibility(View.VISIBLE);
                                    break;
                                case "付费":
                                    price.setText("￥"+courseBookDetails.getData().getPrice());
                                    ivTe.setVisibility(View.GONE);
                                    llFreePrice.setVisibility(View.GONE);
                                    llPrice.setVisibility(View.VISIBLE);
                                    break;
                                // Any other value shows the price row and hides the free row, but
                                // leaves the price text and ivTe as they were.
                                default:
                                    llPrice.setVisibility(View.VISIBLE);
                                    llFreePrice.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets every bound field to null, which is what the null check in onSuccess relies
        // on; a second unbind on the same binder throws.
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent){
        // Only an event whose code is 903 has an effect; every other code is ignored.
        if (baseEvent.getCode() == 903){
            ll_white.setVisibility(View.GONE);
        }
    }

}
