/*
 * Runs a three-step onboarding questionnaire: the device, the camera brand and the learning
 * preference. Answers arrive as BaseEvent codes in onEventMainThread, which either move the
 * ViewPager to the next page or end the flow. Each ending path calls submitInfo first, which posts
 * the answers and saves a derived category in kv. finishA then asks the server whether to show a
 * popup. The screen closes right away or after one of the popup's buttons is pressed.
 */
package vip.mae.ui.askquestion;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;

//问问题
public class AskQuestionActivity extends BaseActivity {
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    /**
     * The adapter reads this list directly, so the pager shows exactly the fragments held here, in
     * this order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private TextView tv_question, tv_title, tv_skip;

    /**
     * The answers start as empty strings, so a skipped step is sent as an empty parameter, and the
     * equals checks in submitInfo never meet null.
     */
    private String device = "", brand = "", learnType = "";
    private ProgressBar loading_progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        initView();
    }

    private void initView() {
        vp = findViewById(R.id.view_pager);
        tv_question = findViewById(R.id.tv_question);
        tv_skip = findViewById(R.id.tv_skip);
        loading_progress = findViewById(R.id.loading_progress);
        tv_title = findViewById(R.id.tv_title);
        // 34 matches the onPageSelected formula for page 0 (0*33+34).
        loading_progress.setProgress(34);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mFragments.clear();
        vp.setAdapter(mAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("TAG", "onPageScrolled() called with: position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");
            }

            @Override
            public void onPageSelected(int position) {
                // Progress runs 34, 67 and 100 for pages 0, 1 and 2.
                loading_progress.setProgress(vp.getCurrentItem() * 33 + 34);
                // Any position above 1 falls into the last branch.
                if (position == 0) {
                    tv_title.setText("#目前状态");
                    tv_question.setText("你的拍摄设备是？");
                } else if (position == 1) {

                    tv_title.setText("#相机型号");
                    tv_question.setText("你现在的相机品牌和型号是？");
                } else {

                    tv_title.setText("#学习倾向");
                    tv_question.setText("学摄影你更倾向于");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Skipping submits whatever answers are set so far, then goes through the same popup check
        // as a finished questionnaire.
        tv_skip.setOnClickListener(v -> {
            submitInfo();
            finishA();
        });
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);//显示回退
            actionBar.setDisplayShowTitleEnabled(false);//不显示标题
        }
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // A camera answer (142) goes on to the brand page. A phone answer (143) ends at once, so
        // brand and learnType stay empty. A brand (146) comes from the event's assign value, which
        // must be non-null for toString. Codes 144 and 145 set learnType and end. Any other code
        // only reaches the superclass.
        if (event.getCode() == 142) {//选了相机
            device = "相机";
            vp.setCurrentItem(1);
        } else if (event.getCode() == 143) {//选了手机
            device = "手机";
            submitInfo();
            finishA();
        } else if (event.getCode() == 146) {//选品牌了
            brand = event.getAssign().toString();
            vp.setCurrentItem(2);
        } else if (event.getCode() == 144) {//选初学者了
            learnType = "自学";
            submitInfo();
            finishA();
        } else if (event.getCode() == 145) {//选资深了
            learnType = "系统学";
            submitInfo();
            finishA();

        }
    }

    /**
     * The activity closes only inside this success callback or from the popup, not when this
     * method returns.
     */
    private void finishA() {
        //需要先看看是不是要弹，
        OkGo.post("https://www.photo-school.example/App1.2/firstPage/getQuestionnairePopStatus")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        QuestionnairePopStatus data = gson.fromJson(response.body(), QuestionnairePopStatus.class);
                        // Comparing from the constant side means a null data field counts as "no
                        // popup" and the screen simply finishes.
                        if (Integer.valueOf(1).equals(data.getData())) {//弹
                            ShowAnyLayer();
                        } else {
                            finish();
                        }
                    }
                });

    }

   /**
    * Gson target for the popup-status reply; only data is read, and the value 1 means the popup is
    * shown.
    */
   class QuestionnairePopStatus {

        private String msg;
        private Integer code;
        private Integer data;

       public QuestionnairePopStatus() {
       }

       /**
        * equals checks canEqual on the other object, so a subclass that overrides it can refuse
        * equality and keep the check symmetric.
        */
       protected boolean canEqual(Object other) {
           return other instanceof QuestionnairePopStatus;
       }

       @Override
       public boolean equals(Object o) {
           if (o == this) return true;
           if (!(o instanceof QuestionnairePopStatus)) return false;
           final QuestionnairePopStatus other = (QuestionnairePopStatus) o;
           if (!other.canEqual((Object) this)) return false;
           final Object this$msg = this.getMsg();
           final Object other$msg = other.getMsg();
           if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
           final Object this$code = this.getCode();
           final Object other$code = other.getCode();
           if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
           final Object this$data = this.getData();
           final Object other$data = other.getData();
           if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
           return true;
       }

       @Override
       public int hashCode() {
           // Each field multiplies the running value by 59 and adds its own hash, or 43 for null.
           // With all fields null: 1*59+43=102, 102*59+43=6061, 6061*59+43=357642.
           final int PRIME = 59;
           int result = 1;
           final Object $msg = this.getMsg();
           result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
           final Object $code = this.getCode();
           result = result * PRIME + ($code == null ? 43 : $code.hashCode());
           final Object $data = this.getData();
           result = result * PRIME + ($data == null ? 43 : $data.hashCode());
           return result;
       }

       public void setMsg(String msg) {
           this.msg = msg;
       }

       public void setCode(Integer code) {
           this.code = code;
       }

       public void setData(Integer data) {
           this.data = data;
       }

       @Override
       public String toString() {
           return "AskQuestionActivity.QuestionnairePopStatus(msg=" + this.getMsg() + ", code=" + this.getCode() + ", data=" + this.getData() + ")";
       }

       public String getMsg() {
           return this.msg;
       }

       public Integer getCode() {
           return this.code;
       }

       public Integer getData() {
           return this.data;
       }
   }

    /**
     * The modal layer can't be closed by an outside touch or the back key, so one of its two
     * buttons must close it. Both buttons dismiss the layer and finish the activity.
     */
    private void ShowAnyLayer() {


        AnyLayer
                .with(this)
                .contentView(R.layout.anylayer_add_wx)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View content) {
                        AnimHelper.startBottomInAnim(content, 200);
                        // The returned duration matches the 200 ms passed to the animation helper.
                        return 200;
                    }

                    @Override
                    public long outAnim(View content) {
                        AnimHelper.startBottomOutAnim(content, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> {
                    layer.dismiss();
                    finish();
                })
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    finish();
                    // finish() only schedules closing, so the record and the mini-program jump
                    // after it still run.
                    addRecord("加老师领福利");
                   goWXMiniProgram("填完问卷");//跳转小程序
                })
                .show();

    }


    /**
     * The post does not wait for the server, and its reply is ignored. The kv category is written
     * at once, whatever the request's outcome.
     */
    private void submitInfo() {

        PostRequest postRequest = OkGo.post("https://www.photo-school.example/App1.2/home/addLoginAfterQuestionnaire  ")
                .params("device", device);
        postRequest.params("brand", brand);
        postRequest.params("learnType", learnType);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        // The checks run in order. "系统学" gives "2". Otherwise, a phone or "自学" gives "1". Anything
        // else gives "3", such as a camera with a brand chosen but the last step skipped, or every
        // answer still empty.
        if (learnType.equals("系统学")) {
            kv.encode("addLoginAfterQuestionnaire", "2");
        } else {
            if (device.equals("手机") || learnType.equals("自学")) {
                kv.encode("addLoginAfterQuestionnaire", "1");
            } else {
                kv.encode("addLoginAfterQuestionnaire", "3");
            }
        }

    }

    /**
     * Pages come straight from mFragments, and each title is just its index as text.
     */
    private class MyPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position + "";
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Back saves the current answers but skips finishA, so no popup check is made.
     */
    @Override
    public void onBackPressed() {
        submitInfo();
        super.onBackPressed();
    }
}
