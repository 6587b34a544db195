/*
 * Shows a membership order summary built from Intent extras and can check an entered code with the
 * server. It then passes those extras and the code on to PicPayTypeActivity. An empty code skips
 * the check and passes "". tv_jump opens PayVipActivity instead, with both of its ids set to 0.
 */
package vip.mae.ui.act.picpay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import vip.mae.R;
import vip.mae.entity.VerificationCode;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;

public class PayOrderActivity extends BaseToolBarActivity {

    private TextView tvAccount;
    private EditText etCode;
    private TextView tvType;
    private RoundedImageView rivCover;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvPriceTotal;
    private TextView tvPay;
    private TextView tv_jump;
    /**
     * These fields are filled from extras in initView and sent on unchanged by startJump.
     */
    private double price;
    private int id;
    private int landpicId;
    private int picId;
    private String goodsType;
    private String vip_type;
    private String vip_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        setToolbarText("会员购买");

        initView();

    }

    private void initView() {
        tvAccount = (TextView) findViewById(R.id.tv_account);
        etCode = (EditText) findViewById(R.id.et_code);
        tvType = (TextView) findViewById(R.id.tv_type);
        rivCover = (RoundedImageView) findViewById(R.id.riv_cover);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPriceTotal = (TextView) findViewById(R.id.tv_price_total);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        // Opens PayVipActivity with 0 for both picId and landId, no matter which extras this
        // screen received.
        tv_jump.setOnClickListener(view -> {
            Intent intent = new Intent(PayOrderActivity.this, PayVipActivity.class);
            intent.putExtra("picId", 0);
            intent.putExtra("landId", 0);
            startActivity(intent);
        });

        tvAccount.setText("购买账号：" + UserService.service(getBaseContext()).getUserName());

        // Falls back to 1.0 when the caller sends no price.
        price = getIntent().getDoubleExtra("price", 1.0);
        // The default is the field itself, which is still 0 at this point, so a missing "id" gives
        // 0.
        id = getIntent().getIntExtra("id", id);
        landpicId = getIntent().getIntExtra("landpicId", 0);
        picId = getIntent().getIntExtra("picId", 0);
        goodsType = getIntent().getStringExtra("goodsType");
        vip_type = getIntent().getStringExtra("vip_type");
        vip_name = getIntent().getStringExtra("vip_name");
        tvType.setText(vip_type);
        tvName.setText(vip_name);
        // The double is joined as text, so 9.9 shows "￥9.9" and 10 shows "￥10.0".
        tvPrice.setText("￥" + price);
        tvPriceTotal.setText("小计:￥" + price);

        tvPay.setOnClickListener(view -> {
            // A blank or whitespace-only code skips the server and goes on with "".
            if (etCode.getText().toString().trim().equals("")) {
                startJump("");
            } else {
                OkGo.<String>post("https://app.example/api/firstPage/verificationCodeTest")
                        .params("code", etCode.getText().toString().trim())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Gson gson = new Gson();
                                VerificationCode entity = gson.fromJson(response.body(), VerificationCode.class);
                                // Only code 0 goes on to payment; otherwise the server message is
                                // shown and the user stays on this screen to edit the code.
                                if (entity.getCode() == 0) {
                                    startJump(etCode.getText().toString().trim());
                                } else {
                                    showShort(entity.getMsg());
                                }
                            }
                        });
            }


        });
    }

    /**
     * The code is either "" or one the server accepted; price, ids, vip_type, goodsType and
     * landpicId go on with it.
     */
    private void startJump(String code) {
        Intent intent = new Intent(PayOrderActivity.this, PicPayTypeActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("price", price);
        intent.putExtra("id", id);
        intent.putExtra("picId", picId);
        intent.putExtra("vip_type", vip_type);
        intent.putExtra("goodsType", goodsType);
        intent.putExtra("landpicId", landpicId);
        startActivity(intent);
    }
}
