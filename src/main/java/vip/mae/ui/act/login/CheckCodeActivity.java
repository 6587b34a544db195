/*
 * Screen that checks an SMS code for the phone number passed in the launching Intent, then signs
 * the user in. On creation it starts a 60-second countdown that keeps the resend button disabled,
 * and each resend the server accepts restarts that countdown. When six characters are entered, the
 * code is posted to one of two endpoints: the bind endpoint if the Intent carries a loginType
 * extra, otherwise the normal check endpoint. On a zero result code, the returned profile and
 * token are stored in UserService, MaEApplication.initOkGo is called again, a push alias is set,
 * the main screen opens and this one finishes. The handler and runnable are shared by the
 * countdown, djs and onDestroy.
 */
package vip.mae.ui.act.login;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.entity.OtherAdd;
import vip.mae.entity.RegSuccess;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.MainIndexActivity;

/**
 * Reads phoneNum from the Intent, plus loginType, code, userName, sex and userImg on the bind
 * path; url and title are read only when an a_code extra is present.
 */
public class CheckCodeActivity extends BaseToolBarActivity {

    @BindView(R.id.et_code)
    VerificationCodeEditText etCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    private String phoneNum;
    @BindView(R.id.card_send)
    CardView cardSend;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * True when the Intent has a loginType extra; afterTextChanged then sends the bind request
     * instead of the check request.
     */
    private boolean isThird = false;

    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left in the resend countdown; djs resets it to 60 and each tick of the runnable
     * lowers it by one.
     */
    private int sec = 60;
    /**
     * Account-exists dialog built once in initDialog and shown when the bind request returns code
     * 2.
     */
    private NormalDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        // Binding has to happen before initView, which uses the bound views straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // hasExtra looks only at whether the key is present, so a loginType extra with a null
        // value still selects the bind path.
        isThird = getIntent().hasExtra("loginType");

        initDialog();
        phoneNum = getIntent().getStringExtra("phoneNum");
        tvPhone.setText("+86 " + phoneNum);

        // The Handler has to exist before djs is called below, because djs does nothing while
        // handler or runnable is null.
        handler = new Handler();
        // One countdown tick shows the current value and then decrements it. Starting from 60 it
        // shows 60 down to 1 and re-posts itself every second while sec stays positive. The tick
        // that shows 1 drops sec to 0, so it immediately swaps in the retry text and re-enables
        // the button.
        runnable = () -> {
            cardSend.setCardBackgroundColor(getResources().getColor(R.color.card_grey));
            sendCode.setText(sec + "s 后可重新获取");
            sec--;
            if (sec > 0) {
                sendCode.setEnabled(false);
                // Keeps a tick from re-posting once onDestroy has cleared these fields.
                if (handler != null && runnable != null)
                    handler.postDelayed(runnable, 1000);
            } else {
                sendCode.setText("重新获取");
                sendCode.setEnabled(true);
                cardSend.setCardBackgroundColor(getResources().getColor(R.color.burro_primary_ext));
            }

        };
        // Starts the countdown as soon as the screen opens, so the resend button is disabled for
        // the first 60 seconds.
        djs();
        // Resend request; the countdown restarts only when the server answers code 0, otherwise
        // the server message is toasted. Because the button is disabled during the countdown, a
        // click only takes effect after the countdown ends.
        sendCode.setOnClickListener(v -> OkGo.<String>post("https://api.example/app/sms/sendSecuritycode")
                .params("phoneNum", phoneNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);

                        if (resultData.getCode() == 0) {

                            //添加倒计时
                            djs();

                        } else {
                            showShort(resultData.getMsg());
                        }
                    }
                }));


        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so a request goes out each time the length reaches exactly
                // 6; deleting and retyping a digit sends the code again.
                if (s.length() == 6) {

                    if (isThird) {
                        // Bind request: sends the typed code together with the profile extras from
                        // the Intent.
                        OkGo.<String>post("https://api.example/app/sms/otherAddPhoneNum")
                                .params("phoneNum", phoneNum)
                                .params("sCode", s.toString())
                                .params("loginType", getIntent().getStringExtra("loginType"))
                                .params("code", getIntent().getStringExtra("code"))
                                .params("userName", getIntent().getStringExtra("userName"))
                                .params("sex", getIntent().getStringExtra("sex"))
                                .params("userImg", getIntent().getStringExtra("userImg"))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        OtherAdd otherAdd = new Gson().fromJson(response.body(), OtherAdd.class);

                                        // Code 0 signs in, code 2 shows the account-exists dialog,
                                        // and any other code toasts the server message.
                                        if (otherAdd.getCode() == 0) {

                                            // Profile and token are saved first, because initOkGo
                                            // and setAlias run afterwards and setAlias reads the
                                            // saved user id.
                                            UserService service = UserService.service(getBaseContext());

                                            service.setUserName(otherAdd.getData().getName());
                                            UserService.setToken(otherAdd.getData().getToken());
                                            service.setHeadURL(otherAdd.getData().getImg());
                                            service.setPhone(otherAdd.getData().getTel(), CheckCodeActivity.this);
                                            service.setUserSex(otherAdd.getData().getSex());
                                            service.setUserId(otherAdd.getData().getUser_id());

                                            MaEApplication.initOkGo(MaEApplication.instance());

                                            // The alias is the stored user id turned into a
                                            // string; the result callback ignores the outcome.
                                            PushAgent.getInstance(getBaseContext()).setAlias(UserService.service(getBaseContext()).getUserId() + "", "zapai", (isSuccess, message) -> {
                                            });
                                            // finish only schedules the close, so the rest of this
                                            // callback still runs, including the startActivity
                                            // calls.
                                            finish();
                                            // This path posts both event 900 and event 901, while
                                            // the check path posts only 900.
                                            EventBus.getDefault().post(BaseEvent.event(900));
                                            EventBus.getDefault().post(BaseEvent.event(901));

                                            hideSoftKeyboard();

                                            kv.encode("login", "1");

                                            startActivity(MainIndexActivity.class);

                                            // When a_code is present, it logs an analytics event
                                            // whose name is built with UserService.ToPinyin and
                                            // opens a web page from the url and title extras.
                                            if (getIntent().hasExtra("a_code")) {
                                                MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("弹窗注册" + getIntent().getStringExtra("a_code")));
                                                startActivity(MyActWebViewActivity.class, "url", getIntent().getStringExtra("url"), "title", getIntent().getStringExtra("title"));
                                            }

                                        } else if (otherAdd.getCode() == 2) {

                                            // Stops a repeated code-2 response from showing the
                                            // dialog a second time.
                                            if (!dialog.isShowing()) {
                                                dialog.show();
                                            }
                                        } else {
                                            showShort(otherAdd.getMsg());
                                        }
                                    }
                                });
                    } else {

                        // Check request: sends the typed code along with the device id from
                        // UserService.
                        OkGo.<String>post("https://api.example/app/sms/checkSecuritycode")
                                .params("phoneNum", phoneNum)
                                .params("sCode", s.toString())
                                .params("deviceId", UserService.getDevice())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        RegSuccess regSuccess = new Gson().fromJson(response.body(), RegSuccess.class);
                                        if (regSuccess.getCode() == 0) {
                                            Log.d("=====code", "onSuccess: " + regSuccess.getMsg());
                                            UserService service = UserService.service(getBaseContext());

                                            service.setUserName(regSuccess.getData().getName());
                                            UserService.setToken(regSuccess.getData().getToken());
                                            service.setHeadURL(regSuccess.getData().getImg());
                                            service.setPhone(regSuccess.getData().getTel(), CheckCodeActivity.this);
                                            service.setUserSex(regSuccess.getData().getSex());
                                            service.setUserId(regSuccess.getData().getUser_id());

                                            MaEApplication.initOkGo(MaEApplication.instance());

                                            PushAgent.getInstance(getBaseContext()).setAlias(UserService.service(getBaseContext()).getUserId() + "", "zapai", (isSuccess, message) -> {
                                            });

                                            hideSoftKeyboard();
                                            kv.encode("login", "1");
                                            startActivity(MainIndexActivity.class);

                                            EventBus.getDefault().post(BaseEvent.event(900));

                                            // The analytics event logged depends on whether the
                                            // server message matches the registration text or the
                                            // login text; any other message logs nothing and opens
                                            // no web page.
                                            if (regSuccess.getMsg().equals("注册成功")) {
                                                if (getIntent().hasExtra("a_code")) {
                                                    MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("弹窗注册" + getIntent().getStringExtra("a_code")));
                                                    startActivity(MyActWebViewActivity.class, "url", getIntent().getStringExtra("url"), "title", getIntent().getStringExtra("title"));
                                                }
                                            } else if (regSuccess.getMsg().equals("登录成功")) {
                                                if (getIntent().hasExtra("a_code")) {
                                                    MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("弹窗登录" + getIntent().getStringExtra("a_code")));
                                                    startActivity(MyActWebViewActivity.class, "url", getIntent().getStringExtra("url"), "title", getIntent().getStringExtra("title"));
                                                }
                                            }

                                            // This path finishes after starting the next screens,
                                            // whereas the bind path calls finish before starting
                                            // them.
                                            finish();

                                        }
                                        // Runs for every response, so the server message is
                                        // toasted on success as well as on failure.
                                        showShort(regSuccess.getMsg());
                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * Uses the window token of the currently focused view, so it expects some view to hold focus
     * when it is called.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 账号已被注册弹出框
     */
    private void initDialog() {
        // Built once here so that afterTextChanged can show the same instance whenever the bind
        // request returns code 2.
        dialog = new NormalDialog(this);
        dialog.content("该账号已被注册请直接登录")
                .title("账号已存在")
                .titleTextColor(Color.parseColor("#363636"))
                .titleTextSize(15)
                .contentGravity(Gravity.CENTER_VERTICAL)
                .bgColor(Color.parseColor("#f7f7f7"))
                .contentTextSize(14)
                .contentTextColor(Color.parseColor("#999999"))
                .style(1)
                .isTitleShow(true)
                .btnNum(2)
                .btnText("取消", "去登录")
                .btnTextColor(Color.parseColor("#666666"), Color.parseColor("#ea5550"))
                .btnTextSize(16, 16)
                .cornerRadius(6)
                .titleLineColor(R.color.divider_);
        // Buttons in order: the first only closes the dialog; the second closes it, finishes this
        // screen and posts event 901.
        dialog.setOnBtnClickL(
                () -> {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                },
                () -> {
                    dialog.dismiss();
                    finish();
                    EventBus.getDefault().post(BaseEvent.event(901));
                });


    }

    /**
     * Restarts the countdown. Resetting sec and removing any pending tick before posting a new one
     * keeps a single chain of ticks running, so repeated resends never make it tick twice a
     * second.
     */
    public void djs() {
        sec = 60;
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick and nulls handler and runnable, so a later djs call or tick
        // does nothing.
        if (null != handler) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
                runnable = null;
            }
            handler = null;
        }
    }
}
