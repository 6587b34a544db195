/*
 * First step of changing the phone number. It checks the entered number, asks the server to text a
 * code to it and opens ChangeCheckCodeActivity with that number. It closes itself on event 902,
 * which ChangeCheckCodeActivity posts after a successful change, so both screens leave together.
 */
package vip.mae.ui.act.me.setting;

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
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.utils.Forms;

public class ChangePhoneActivity extends BaseToolBarActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.card_send)
    CardView cardSend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recolours the send card on every edit: grey while Forms.disValid reports true
                // for the pattern, the primary colour otherwise. The pattern matches exactly 11
                // digits beginning with 1. For example, 1 followed by ten zeros matches, while ten
                // digits or a leading 2 do not.
                if (Forms.disValid(etPhone.getText().toString(), "^1[0-9]\\d{9}$")) {
                    cardSend.setCardBackgroundColor(getResources().getColor(R.color.card_grey));
                } else {
                    cardSend.setCardBackgroundColor(getResources().getColor(R.color.burro_primary_ext));
                }
            }
        });
        cardSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNo = etPhone.getText().toString();
                // The colour is only a hint, so the same check runs again on click and stops a
                // rejected number before any request is sent.
                if (Forms.disValid(phoneNo, "^1[0-9]\\d{9}$")) {
                    etPhone.requestFocus();
                    showShort("请输入正确的手机号");
                    return;
                }
                OkGo.<String>post("https://www.photo-app.example/api1.2/sms/sendSecuritycode").params("phoneNum", phoneNo).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0) {
                            // Opens the code screen only after code 0. The number is passed under
                            // phoneNum, the key ChangeCheckCodeActivity reads from its intent.
                            startActivity(ChangeCheckCodeActivity.class,"phoneNum",phoneNo);
                        } else {
                            showShort(resultData.getMsg());
                        }
                    }


                });
            }
        });

    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event.getCode()==902){
            finish();
        }
    }
}
