/*
 * A test screen that runs one Alipay payment. Tapping tv_pay posts a fixed order (price 0.01,
 * goods 1, type A) and passes the raw reply body to ZfbPay as the order string. ZfbPay runs
 * PayTask.payV2 on a new thread and sends the result map back through zfbHandler, which shows a
 * success or failure toast.
 */
package vip.mae.ui.act.course.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

import vip.mae.R;
import vip.mae.entity.PayResult;
import vip.mae.global.ex.BaseActivity;

public class AliPayTestActivity extends BaseActivity {
    private TextView tv_pay;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_pay_test);
        tv_pay = findViewById(R.id.tv_pay);


        tv_pay.setOnClickListener(v -> {

            OkGo.<String>post("http://203.0.113.10:8080/MaYiAPP/nativePay/2")
                    .params("price","0.01")
                    .params("goodsId",1)
                    .params("goodsType","A")
                    .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The whole reply body is used as the order string, with no JSON parsing,
                    // unlike the checkout screen, which reads a key field.
                    ZfbPay(response.body());
                }
            });
        });
    }

    private void ZfbPay(String key) {
        Log.d("开始支付宝支付 ", key);
        // payV2 waits until the user leaves the payment flow; its result map is wrapped in a
        // Message so that it is handled on the handler's thread. what is set to 123, but
        // handleMessage never reads it.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(AliPayTestActivity.this);
            Map<String, String> result = alipay.payV2(key, true);//key 是后台给的支付信息
            Message msg = new Message();
            msg.what = 123;
            msg.obj = result;
            zfbHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so handleMessage can show toasts.
     */
    private Handler zfbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The cast relies on every message coming from ZfbPay with a String map as obj.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultInfo = payResult.getResult();
            // 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            Log.d("=====", resultInfo);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                showShort( "支付成功");
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                showShort( "支付失败");
            }
        }


    };
}
