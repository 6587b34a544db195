/*
 * Runs a four-page questionnaire in a ViewPager: brand, the hope grid, the want grid, then the
 * last question page. Brand and cost arrive as events with codes 151 and 152. The func and purpose
 * answers are built from the selected entities when the next button is pressed on pages 1 and 2. A
 * cost event posts all four answers and ends the flow. A brand containing "手机" ends the flow at
 * once, without posting and without opening QuestionPageActivity. Back presses are ignored, so the
 * user can only leave through this flow.
 */
package vip.mae.ui.askquestion;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;

public class QuestionnaireActivity extends BaseActivity {

    /**
     * The order here is the page order, and the adapter serves these prebuilt instances by index.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private MyCustomViewPager vp;
    private ImageView iv_bg, iv_conversation, iv_my, iv_next0, iv_next2;
    private String TAG = "QuestionnaireAct======";
    private RelativeLayout rl_0;
    //问卷调查字段
    private String brand = "", func = "", cost = "", purpose = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        initView();

    }

    private void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        iv_next0 = (ImageView) findViewById(R.id.iv_next0);
        iv_next2 = (ImageView) findViewById(R.id.iv_next2);
        iv_my = (ImageView) findViewById(R.id.iv_my);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        rl_0 = (RelativeLayout) findViewById(R.id.rl_0);
        iv_conversation = (ImageView) findViewById(R.id.iv_conversation);
        GlideApp.with(this).load(R.drawable.zaixianma).into(iv_my);
        iv_next0.setOnClickListener(v -> {
            rl_0.setVisibility(View.GONE);
        });

        vp = (MyCustomViewPager) findViewById(R.id.vp);
        /************************************* ViewPager **************************************/
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // Clearing first keeps the list at exactly four pages.
        mFragments.clear();
        mFragments.add(BrandModFragment.getInstance());
        mFragments.add(QuestionHopeFragment.getInstance(HopeDataManager.getInstance().getHopeList()));
        mFragments.add(QuestionHopeFragment.getInstance(HopeDataManager.getInstance().getWantList()));
        mFragments.add(AskQuestionFragment.getInstance());
        vp.setAdapter(mAdapter);
        // The button starts hidden because page 0 is shown first. The listener is added after
        // setAdapter, so onPageSelected does not fire for that initial page.
        iv_next2.setVisibility(View.GONE);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("TAG", "onPageScrolled() called with: position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");
            }

            @Override
            public void onPageSelected(int position) {
                // Each page gets its own background and dialogue image. Any position from 3 up
                // uses the fourth pair.
                if (position == 0) {
                    iv_bg.setImageResource(R.drawable.questionnaire_bg1);
                    iv_conversation.setImageResource(R.drawable.question_1);
                } else if (position == 1) {
                    iv_bg.setImageResource(R.drawable.questionnaire_bg2);
                    iv_conversation.setImageResource(R.drawable.question_2);
                } else if (position == 2) {
                    iv_bg.setImageResource(R.drawable.questionnaire_bg3);
                    iv_conversation.setImageResource(R.drawable.question_3);
                } else {
                    iv_bg.setImageResource(R.drawable.questionnaire_bg4);
                    iv_conversation.setImageResource(R.drawable.question_4);
                }
                // The next button appears only on pages 1 and 2. Pages 0 and 3 move the flow
                // forward through events instead.
                if (position == 0 || position == 3)
                    iv_next2.setVisibility(View.GONE);
                else
                    iv_next2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        iv_next2.setOnClickListener(v -> {
                    // On page 1 it collects the names of the selected hope entries. If nothing is
                    // selected, func stays empty, a toast is shown and the page does not change.
                    if (vp.getCurrentItem() == 1) {
                        for (HopeEntity hopeEntity : HopeDataManager.getInstance().getHopeList()) {
                            if (hopeEntity.isSelect()) {
                                func += hopeEntity.getName() + ",";
                            }
                        }
                        if (func.isEmpty()) {
                            showShort("请选择");
                        } else {
                            Log.d(TAG, "select func: " + func);
                            changeVP();
                        }
                    } else if (vp.getCurrentItem() == 2) {
                        // This is the same collection step for the want list on page 2, with the
                        // result stored in purpose.
                        for (HopeEntity hopeEntity : HopeDataManager.getInstance().getWantList()) {
                            if (hopeEntity.isSelect()) {
                                purpose += hopeEntity.getName() + ",";
                            }
                        }
                        if (purpose.isEmpty()) {
                            showShort("请选择");
                        } else {
                            Log.d(TAG, "select purpose: " + purpose);
                            changeVP();
                        }
                    } else changeVP();

                }

        );
    }

    private void changeVP() {
        // On the last page it ends the flow instead of advancing. Otherwise it moves forward
        // exactly one page.
        if (vp.getCurrentItem() == vp.getAdapter().getCount() - 1) {

            finishA();
        } else {
            vp.setCurrentItem(vp.getCurrentItem() + 1);
        }
    }

    /**
     * Sends the four answers as form parameters. The response body is not used.
     */
    private void submitInfo() {
        PostRequest<String> post = OkGo.<String>post("https://www.app-server.example/MaYiAPP1.2/home/addLoginAfterQuestionnaire2  ")
                .params("brand", brand)
                .params("func", func)
                .params("cost", cost)
                .params("purpose", purpose);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }


    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // A brand containing "手机" ends the questionnaire immediately. Any other brand jumps
        // straight to page 1.
        if (event.getCode() == 151) {//品牌
            brand = event.getAssign().toString();
            if (brand.contains("手机")) {
                finishA();
            } else {
                vp.setCurrentItem(1);
            }
        } else if (event.getCode() == 152) {//价格
            cost = event.getAssign().toString();
            submitInfo();
            finishA();
        }
    }

    private void finishA() {
        // Except for the "手机" brand case, closing is followed by opening QuestionPageActivity.
        if (!brand.contains("手机")) {
            finish();
            startActivity(QuestionPageActivity.class);
        } else {
            finish();
        }
    }


    /**
     * The empty override swallows the back button, so the questionnaire cannot be dismissed this
     * way.
     */
    @Override
    public void onBackPressed() {
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are just the index as text, for example "2" for the want grid.
            return position + "";
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
