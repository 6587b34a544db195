/*
 * Asks for a phone number to bind to a third-party login. It reads the login details from the
 * Intent, greys or colours the send card as the number is typed, and on tap posts the number to
 * request an SMS code. On a zero result code it opens CheckCodeActivity with the number and all
 * the login details. It finishes when event 901 arrives.
 */
package vip.mae.ui.act.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;
import vip.mae.utils.Forms;

public class BindAccountActivity extends BaseActivity {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.card_send)
    CardView cardSend;

    /**
     * Read once from the launching Intent and only passed on, unchanged, to CheckCodeActivity.
     */
    private String loginType,code,userName,sex,userImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        loginType = getIntent().getStringExtra("loginType");
        code = getIntent().getStringExtra("code");
        userName = getIntent().getStringExtra("userName");
        sex = getIntent().getStringExtra("sex");
        userImg = getIntent().getStringExtra("userImg");

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checked after every edit against a pattern for an 11-digit string starting with
                // 1. When Forms.disValid returns true, the card turns grey.
                if(Forms.disValid(etPhone.getText().toString(),"^1[0-9]\\d{9}$")){
                    cardSend.setCardBackgroundColor(getResources().getColor(R.color.card_grey));
                }else {
                    cardSend.setCardBackgroundColor(getResources().getColor(R.color.burro_primary_ext));
                }
            }
        });

        cardSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phoneNo = etPhone.getText().toString();
                // The grey colour does not disable the card, so the same check is repeated here
                // before any request is sent.
                if(Forms.disValid(phoneNo,"^1[0-9]\\d{9}$")){
                    etPhone.requestFocus();
                    showShort("请输入正确的手机号");
                    return;
                }
                OkGo.<String>post("https://app.example/api/sms/sendSecuritycode").params("phoneNum", phoneNo).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(),ResultData.class);
                        if(resultData.getCode() == 0){
                            // The extras are given as alternating key and value arguments,
                            // carrying the phone number plus the five login fields.
                            startActivity(CheckCodeActivity.class,"phoneNum",phoneNo,"loginType",loginType,"code",code,"userName",userName,"sex",sex,"userImg",userImg);
                        }else {
                            showShort(resultData.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Any other event code is left to the base class.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if(event.getCode() == 901){
            finish();
        }
    }
}
