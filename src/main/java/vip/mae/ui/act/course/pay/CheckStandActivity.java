/*
 * Checkout screen that pays for a course with Alipay or WeChat. initView reads the course id and
 * price from the intent, shows the price, and registers a local receiver for the WeChat result
 * action before wiring the clicks. tv_pay requests an order from nativePay/2 or nativePay/1
 * depending on isAli. The Alipay result returns through zfbHandler, and the WeChat result arrives
 * as a local broadcast in LocalReceiver. Both success routes end in paySuccess, which posts event
 * 100 and closes the screen; the receiver is removed in onDestroy.
 */
package vip.mae.ui.act.course.pay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.AliPayBean;
import vip.mae.entity.PayResult;
import vip.mae.entity.StringDataEntity;
import vip.mae.entity.WePay;
import vip.mae.global.BaseEvent;
import vip.mae.global.Constant;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.MyWebViewActivity;

@SuppressLint("NonConstantResourceId")
public class CheckStandActivity extends BaseToolBarActivity {
    private LinearLayout ll_wechat;
    private LinearLayout ll_alipay;
    private LinearLayout ll_agreement;
    private ImageView icon_wechat;
    private ImageView icon_ali;
    private TextView tv_price;
    private TextView tv_pay;
    private String id;
    private String price;
    /**
     * Starts true, so a pay tap before any method is chosen takes the Alipay route.
     */
    private boolean isAli = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_stand);
        setToolbarText(getTitle().toString());
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");
        ll_wechat = findViewById(R.id.ll_wechat);
        ll_alipay = findViewById(R.id.ll_alipay);
        ll_agreement = findViewById(R.id.ll_agreement);
        icon_wechat = findViewById(R.id.icon_wechat);
        icon_ali = findViewById(R.id.icon_ali);
        tv_price = findViewById(R.id.tv_price);
        tv_pay = findViewById(R.id.tv_pay);
        // The price is shown exactly as the string passed in the intent, without formatting.
        tv_price.setText("￥" + price);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.mm.opensdk.WECHAT_PAY_RESULT_ACTION");
        localReceiver = new LocalReceiver();
        // Registered here and paired with the unregister in onDestroy, so WeChat results are
        // received only while this screen exists.
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        initClick();
    }

    private void initClick() {
        tv_pay.setOnClickListener(v -> {
            if (isAli) {//支付宝支付
                OkGo.<String>post("https://www.course.example/MaYiAPP1.2/nativePay/2")
                        .params("price", price)
                        .params("goodsId", id)
                        .params("goodsType", "A")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // The reply JSON's key field holds the order string that payV2
                                // expects.
                                AliPayBean aliPayBean = new Gson().fromJson(response.body(), AliPayBean.class);
                                ZfbPay(aliPayBean.getKey());
                            }
                        });
            } else {//微信支付
                OkGo.<String>post("https://www.course.example/MaYiAPP1.2/nativePay/1")
                        .params("price", price)
                        .params("goodsId", id)
                        .params("goodsType", "A")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                WePay wePay = new Gson().fromJson(response.body(), WePay.class);
                                // Hands the parsed order fields to WePay, which builds and sends
                                // the WeChat request.
                                WePay(wePay);
                            }
                        });
            }
        });
        // The icons are swapped only when the choice actually changes; tapping the
        // already-selected option just reassigns the flag.
        ll_wechat.setOnClickListener(v -> {
            if (isAli) {
                icon_wechat.setImageResource(R.drawable.icon_check);
                icon_ali.setImageResource(R.drawable.icon_uncheck);
            }
            isAli = false;
        });
        ll_alipay.setOnClickListener(v -> {
            if (!isAli) {
                icon_wechat.setImageResource(R.drawable.icon_uncheck);
                icon_ali.setImageResource(R.drawable.icon_check);
            }
            isAli = true;
        });
        ll_agreement.setOnClickListener(v -> {
            Intent intent = new Intent(this, MyWebViewActivity.class);
            intent.putExtra("url", "https://www.course.example/MaYiAPP1.2/Section/showContent?cs_id=490");
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        });
    }

    /**
     * Same result handling as the test screen, except that status 9000 goes to paySuccess instead
     * of a toast.
     */
    private Handler zfbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            String resultInfo = payResult.getResult();
            // 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            Log.d("=====", resultInfo);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                paySuccess();
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                showShort("支付失败");
            }
        }
    };

    private void ZfbPay(String key) {
        Log.d("开始支付宝支付 ", key);
        Runnable payRunnable = () -> {
            // PayTask needs this activity to present the payment flow; the call runs on the worker
            // thread started below.
            PayTask alipay = new PayTask(CheckStandActivity.this);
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
     * Reached from both payment routes. If the popup query returns code 0 and its msg is not
     * "链接不存在", data is opened as a URL with an empty title. The toast, event 100 and finish run
     * only when this request succeeds, whatever its contents.
     */
    private void paySuccess() {
        OkGo.<String>post("https://www.course.example/MaYiAPP1.2/napai/getPaySuccessPopup")
                .params("goodsId", id)
                .params("goodsType", "A")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StringDataEntity stringDataEntity = new Gson().fromJson(response.body(), StringDataEntity.class);
                        if (stringDataEntity.getCode() == 0 && !stringDataEntity.getMsg().equals("链接不存在")) {
                            startActivity(MyActWebViewActivity.class, "url", stringDataEntity.getData(), "title", "");
                        }
                        showShort("支付成功");
                        // Event 100 is what OrderConfirmActivity listens for to close itself, so
                        // the whole purchase flow unwinds after payment.
                        EventBus.getDefault().post(BaseEvent.event(100));
                        finish();
                    }
                });
    }

    private void WePay(WePay wePay) {
        //支付请求的实例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(getBaseContext(), Constant.WeChatAppID);
        Constant.WeChatAppID = wePay.getAppid();//微信appId
        wxapi.registerApp(Constant.WeChatAppID);//注册appid
        PayReq request = new PayReq();
        request.appId = Constant.WeChatAppID;
        request.partnerId = wePay.getPartnerid();//微信商户号
        request.prepayId = wePay.getPrepayid();//预支付订单号
        request.packageValue = wePay.getPackageX();
        request.nonceStr = wePay.getNoncestr();//随机字符串
        // Concatenation turns the timestamp into the String that PayReq.timeStamp holds.
        request.timeStamp = wePay.getTimestamp() + "";//时间戳
        request.sign = wePay.getSign();//签名
        // The outcome is not returned here; it arrives later as the local broadcast handled by
        // LocalReceiver.
        wxapi.sendReq(request);
    }

    private IntentFilter intentFilter;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 1, which shows the unknown-error toast; codes not listed
            // produce no message.
            int errCode = intent.getIntExtra("com.tencent.mm.opensdk.WECHAT_PAY_RESULT_EXTRA", 1);
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK://支付成功
                    paySuccess();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://支付取消
                    showShort("订单已取消");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    showShort("-1\t错误\t可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                    break;
                case 1:
                    showShort("未知错误");

                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }
}
