/*
 * Second step of changing the phone number. It takes the new number from the intent, shows where
 * the SMS went and runs a 60-second resend countdown. Typing a six-character code sends the number
 * and code to changeTel. On success it saves the phone, posts event 902 so ChangePhoneActivity
 * closes, and closes itself. The handler and runnable are created once in initView, restarted by
 * djs and dropped in onDestroy.
 */
package vip.mae.ui.act.me.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;

public class ChangeCheckCodeActivity extends BaseToolBarActivity {

    @BindView(R.id.et_code)
    VerificationCodeEditText etCode;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.card_send)
    CardView cardSend;
    private String phoneNum;
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left in the resend countdown; djs resets it to 60 and each tick of runnable lowers
     * it.
     */
    private int sec=60;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_check_code);
        ButterKnife.bind(this);
        initView();
    }
    /**
     * Removing pending callbacks first keeps a single tick chain alive, so a resend during a
     * countdown does not make it run twice as fast. Once onDestroy has nulled the handler this
     * does nothing, for example when a sendSecuritycode reply arrives after the screen closed.
     */
    public void djs(){
        sec=60;
        if (handler!=null&&runnable!=null){
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick and drops both references; the tick's own null check then stops
        // any rescheduling.
        if (handler!=null){
            if (runnable!=null){
                handler.removeCallbacks(runnable);
                runnable=null;
            }
            handler=null;
        }
    }

    private void initView() {
        phoneNum = getIntent().getStringExtra("phoneNum");
        tv_phone.setText("短信已发送至 +86 "+phoneNum);
        handler = new Handler();
        runnable=new Runnable() {
            @Override
            public void run() {
                // A tick shows the current value, then decrements it. Starting at 60, the label
                // runs from 60s down to 2s, one second apart. The tick that starts at 1 shows 1s,
                // drops sec to 0 and at once replaces the text with 重新获取 and re-enables the
                // button, about 59 seconds after the first tick.
                cardSend.setCardBackgroundColor(getResources().getColor(R.color.card_grey));
                sendCode.setText(sec+"s 后可重新获取");
                sec--;
                if (sec > 0) {
                    sendCode.setEnabled(false);
                    if (handler!=null&&runnable!=null){
                        handler.postDelayed(runnable, 1000);
                    }
                } else {
                    sendCode.setText("重新获取");
                    sendCode.setEnabled(true);
                    cardSend.setCardBackgroundColor(getResources().getColor(R.color.burro_primary_ext));
                }
            }
        };
        // ChangePhoneActivity already had a code sent before opening this screen, so the countdown
        // starts at once.
        djs();
        sendCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resends to the same number. Only code 0 restarts the countdown; otherwise the
                // server message is shown and the button stays enabled.
                OkGo.<String>post("https://www.photo-app.example/api1.2/sms/sendSecuritycode").params("phoneNum", phoneNum).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0) {
                            djs();
                        } else {
                            showShort(resultData.getMsg());
                        }
                    }
                });
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submits as soon as the text reaches six characters. Deleting below six and
                // typing back up to six submits again.
                if (s.length() == 6) {
                    OkGo.<String>post("https://www.photo-app.example/api1.2/amyc/changeTel").params("phoneNum",phoneNum).params("sCode",s.toString()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            if (resultData.getCode()==0){
                                // Event 902 is what ChangePhoneActivity waits for to close itself,
                                // so both steps of the flow leave together. The message below is
                                // shown whether or not the change succeeded.
                                service.setPhone(phoneNum, ChangeCheckCodeActivity.this);
                                EventBus.getDefault().post(BaseEvent.event(902));
                                finish();
                            }
                            showShort(resultData.getMsg());
                        }
                    });
                }
            }
        });
    }
}
