/*
 * Shows the user's commission balance, enables withdrawal from 20 upward, and links to the income
 * and withdrawal-record screens. initView binds views, hides the withdraw button, wires
 * pull-to-refresh to initData and then calls initData itself. onResume calls initData as well, so
 * each return to the screen reloads the balance. initData posts the home request, parses a
 * GetMyHome, shows the commission in a bundled font and sets up the button. Its onFinish ends the
 * refresh animation once the request is over.
 */
package vip.mae.ui.act.me.money;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import vip.mae.R;
import vip.mae.entity.GetMyHome;
import vip.mae.global.ex.BaseToolBarActivity;

public class MyMoneyActivity extends BaseToolBarActivity {
    /**
     * Bound to the order_price view; shows the commission amount.
     */
    private TextView tvPrice;
    private TextView tvGetMoney;
    private LinearLayout llDetail;
    private LinearLayout llRecord;
    /**
     * Pull-to-refresh container; a pull triggers initData, and the request's onFinish stops its
     * animation.
     */
    private SmartRefreshLayout ptr_money;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        setToolbarText("我的钱包");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        tvPrice = (TextView) findViewById(R.id.order_price);
        tvGetMoney = findViewById(R.id.tv_get_money);
        llDetail = findViewById(R.id.ll_detail);
        llRecord = findViewById(R.id.ll_record);
        ptr_money = findViewById(R.id.ptr_money);
        ptr_money.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        ptr_money.setOnRefreshListener(refreshLayout -> {
            initData();
        });
        // Kept hidden until the first reply; onSuccess shows it before the code check.
        tvGetMoney.setVisibility(View.GONE);

        initData();
    }

    /**
     * Reached from initView, onResume and pull-to-refresh; each call sends a fresh request and
     * re-sets both link listeners.
     */
    private void initData() {
        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/amyc/getMyHome")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        tvGetMoney.setVisibility(View.VISIBLE);
                        GetMyHome gMH = new Gson().fromJson(response.body(), GetMyHome.class);
                        if (gMH.getCode() == 0) {
                            // Concatenating with "" turns the numeric commission into display
                            // text.
                            tvPrice.setText("" + gMH.getData().getCommission());
                            tvPrice.setTypeface(Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/DINPro-Bold.ttf"));
                            // Withdrawal is offered only from a commission of 20 upward. At 20 or
                            // more, the button gets the active background and a click listener
                            // that passes the balance as the "money" extra. Below 20, it gets the
                            // grey background and no click listener.
                            if (20 <= gMH.getData().getCommission()) {
                                tvGetMoney.setOnClickListener(view -> {
                                    // The extra "money" is what WithdrawalActivity reads and shows
                                    // as the amount to withdraw.
                                    startActivity(WithdrawalActivity.class, "money", "" + gMH.getData().getCommission());
                                });
                                tvGetMoney.setBackground(getResources().getDrawable(R.drawable.full_ext_20));
                            } else {
                                // Clearing the listener matters because an earlier reply at 20 or
                                // more may have set one; without this, a balance that fell below
                                // 20 would keep the button active.
                                tvGetMoney.setOnClickListener(null);
                                tvGetMoney.setBackground(getResources().getDrawable(R.drawable.full_9_20));
                            }
                        } else {
                            showShort(gMH.getMsg());
                            // A nonzero code shows the message and closes the wallet screen.
                            finish();
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after the request ends, whatever its outcome, so the
                        // refresh header stops spinning even when no success reply is handled.
                        ptr_money.finishRefresh();
                    }
                });
        // These listeners are replaced on every initData call, which leaves one listener per view.
        llDetail.setOnClickListener(view -> {
            startActivity(IncomeDetailsActivity.class);
        });
        llRecord.setOnClickListener(view -> {
            startActivity(WithdrawalRecordActivity.class);
        });
    }

}
