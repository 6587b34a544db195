/*
 * Sends a withdrawal request for the balance handed over by MyMoneyActivity to an account the user
 * types in. initView reads the "money" extra and shows it in a bundled font. It then wires tvWith
 * to check the trimmed account text and post it as the "zfb" parameter. A zero result code swaps
 * the default card for the confirmation card; otherwise the server message is shown and the form
 * stays.
 */
package vip.mae.ui.act.me.money;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseToolBarActivity;

public class WithdrawalActivity extends BaseToolBarActivity {
    private TextView tvWith;
    private TextView tvMoney;
    private EditText etAccount;
    /**
     * Read from the "money" intent extra and used only for display; the request itself carries
     * just the account.
     */
    private String money;
    private LinearLayout llAccount;
    private CardView cardDefault;
    /**
     * Confirmation card that becomes visible only after a successful reply.
     */
    private CardView cardOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        setToolbarText("我的提现");

        initView();
    }

    private void initView() {
        etAccount = findViewById(R.id.et_account);
        tvWith = findViewById(R.id.tv_with);
        tvMoney = findViewById(R.id.tv_money);
        llAccount = findViewById(R.id.ll_account);
        cardDefault = findViewById(R.id.card_default);
        cardOk = findViewById(R.id.card_ok);

        money = getIntent().getStringExtra("money");
        tvMoney.setText(money);
        tvMoney.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/DINPro-Bold.ttf"));
        tvWith.setOnClickListener(v -> {
            // Trimming makes input of only spaces count as empty, so it is rejected with a prompt
            // instead of being sent.
            String account = etAccount.getText().toString().trim();
            if (account.equals("")) {
                showShort("请输入支付宝账号");
            } else {
                OkGo.<String>post("https://www.app.example/MaYiAPP1.2/amyc/carry_money")
                        .params("zfb", account)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData rD = new Gson().fromJson(response.body(), ResultData.class);
                                if (rD.getCode() == 0) {
                                    // Hiding the default card and showing cardOk is the only
                                    // visible sign that the request was accepted.
                                    cardDefault.setVisibility(View.GONE);
                                    cardOk.setVisibility(View.VISIBLE);
                                } else {
                                    // On a nonzero code the message is shown and the screen stays
                                    // open, so the user can correct the account and tap again.
                                    showShort(rD.getMsg());
                                }
                            }
                        });

            }
        });
    }
}
