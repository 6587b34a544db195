/*
 * Lets the user pay for an item with Alipay or WeChat Pay, then shows a post-purchase popup or
 * closes. initView reads the order details from the launching intent and registers a local
 * receiver for WeChat Pay results. The pay button posts the order to a server endpoint chosen by
 * isAli, and the reply is handed to ZfbPay or WePay. The Alipay result comes back from a worker
 * thread through zfbHandler, and the WeChat result comes back through LocalReceiver. Both success
 * paths call paySuccess, which either shows the popup image through showAlert or posts an event
 * and finishes; the receiver is released in onDestroy.
 */
package vip.mae.ui.act.picpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AliPayBean;
import vip.mae.entity.AntCoinsMyPopup;
import vip.mae.entity.PayResult;
import vip.mae.entity.WePay;
import vip.mae.global.BaseEvent;
import vip.mae.global.Constant;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;

public class PicPayTypeActivity extends BaseToolBarActivity {
    private LinearLayout llagreement;
    private TextView tvpay;
    private double price;
    private int id;
    private int picId;
    private TextView tvprice;
    /**
     * Stays empty unless the intent carries vip_type; a non-empty value adds an extra addVipPicId
     * request on each pay tap.
     */
    private String vip_type = "";
    /**
     * Sent with every order request and checked in the WeChat success branch together with picId.
     */
    private int landpicId = 0;
    private LinearLayout llalipay;
    private ImageView iconali;
    private LinearLayout llwechat;
    private ImageView iconwechat;
    /**
     * true 支付宝 false 微信
     */
    private boolean isAli = true;
    //用来获取支付结果的本地广播
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private String goodsType;
    /**
     * Invitation code sent as invitation_code with both order requests; it stays empty when the
     * intent has no code extra.
     */
    private String code = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_pay_type);
        setToolbarText(getTitle().toString());
        initView();
    }

    private void initView() {
        // With no extra, price falls back to 1 and id falls back to its own current value, which
        // is 0 on a new instance; goodsType has no default and may be null.
        price = getIntent().getDoubleExtra("price", 1);
        id = getIntent().getIntExtra("id", id);
        landpicId = getIntent().getIntExtra("landpicId", 0);
        picId = getIntent().getIntExtra("picId", 0);
        goodsType = getIntent().getStringExtra("goodsType");
        // The hasExtra guard keeps the "" default, because getStringExtra returns null for a
        // missing key and the later vip_type.equals call needs a non-null value.
        if (getIntent().hasExtra("vip_type")) {
            vip_type = getIntent().getStringExtra("vip_type");
        }
        if (getIntent().hasExtra("code")) {
            code =  getIntent().getStringExtra("code");
        }

        llagreement = findViewById(R.id.ll_agreement);
        tvpay = findViewById(R.id.tv_pay);
        tvprice = findViewById(R.id.tv_price);
        llalipay = findViewById(R.id.ll_alipay);
        iconali = findViewById(R.id.icon_ali);
        llwechat = findViewById(R.id.ll_wechat);
        iconwechat = findViewById(R.id.icon_wechat);


        // The double is appended as-is, so 9.9 shows as "￥9.9" and 10 shows as "￥10.0".
        tvprice.setText("￥" + price);

        // Listens on the local broadcast manager for the WeChat pay result action; the matching
        // unregister is in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.mm.opensdk.WECHAT_PAY_RESULT_ACTION");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        initClick();
    }

    private void initClick() {
        // Both branches send the same five parameters and differ only in the last path segment (2
        // for Alipay, 1 for WeChat) and the bean the reply is parsed into. The requests are
        // asynchronous, so the vip request below starts without waiting for the order reply.
        tvpay.setOnClickListener(v -> {
            if (isAli) {
                    OkGo.<String>post("https://www.api-host.example/app1.2/nativePay/2")
                            .params("price", price)
                            .params("goodsId", id)
                            .params("invitation_code", code)
                            .params("landpicId", landpicId)
                            .params("goodsType", goodsType)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    AliPayBean aliPayBean = new Gson().fromJson(response.body(), AliPayBean.class);
                                    // The key from the server reply is the order string that payV2
                                    // receives as authInfo.
                                    ZfbPay(aliPayBean.getKey());
                                }
                            });

            } else {
                    OkGo.<String>post("https://www.api-host.example/app1.2/nativePay/1")
                            .params("price", price)
                            .params("goodsId", id)
                            .params("invitation_code", code)
                            .params("landpicId", landpicId)
                            .params("goodsType", goodsType)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    WePay wePay = new Gson().fromJson(response.body(), WePay.class);
                                    WePay(wePay);
                                }
                            });
            }
            // Records picId with the vip type; the reply is ignored and the request is sent before
            // any payment result is known.
            if (!vip_type.equals("")) {
                OkGo.<String>post("https://www.api-host.example/app1.2/firstPage/addVipPicId")
                        .params("picId", picId)
                        .params("vip_type", vip_type)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                            }
                        });
            }
        });

        // The icons are swapped only when the selection actually changes, so tapping the already
        // selected option leaves the images as they are.
        llwechat.setOnClickListener(v -> {
            if (isAli) {
                iconwechat.setImageResource(R.drawable.icon_check);
                iconali.setImageResource(R.drawable.icon_uncheck);
            }
            isAli = false;
        });

        llalipay.setOnClickListener(v -> {
            if (!isAli) {
                iconwechat.setImageResource(R.drawable.icon_uncheck);
                iconali.setImageResource(R.drawable.icon_check);
            }
            isAli = true;
        });

        // Opens the service agreement in the web view screen, passing the page address and title
        // as extras.
        llagreement.setOnClickListener(v -> {
            Intent intent = new Intent(PicPayTypeActivity.this, MyWebViewActivity.class);
            intent.putExtra("url", "https://www.api-host.example/app1.2/Section/showContent?cs_id=490");
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        });
    }


    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * show toasts and start paySuccess.
     */
    private Handler zfbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the result map from payV2; msg.what is set by ZfbPay but is not read
            // here.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            Log.d("=====", resultInfo);
            //支付完成
            if (TextUtils.equals(resultStatus, "9000")) {
                paySuccess();
            } else {
                //判断resultStatus 为非"9000"则代表可能支付失败
                showShort("支付失败");
            }
        }
    };

    /**
     * 拉支付宝
     */
    private void ZfbPay(String authInfo) {
        Log.d("开始支付宝支付 ", authInfo);
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result is
        // passed back through zfbHandler.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PicPayTypeActivity.this);
            Map<String, String> result = alipay.payV2(authInfo, true);
            Message msg = new Message();
            msg.what = 123;
            msg.obj = result;
            zfbHandler.sendMessage(msg);
        };
// 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 支付成功 刷新
     */
    private void paySuccess() {
        // Asks the server for the purchase popup. Code 0 shows the popup image and keeps this
        // screen open. Any other code posts event 100 on EventBus and finishes. The success toast
        // is shown in both cases.
        OkGo.<String>get("https://www.api-host.example/app1.2/home/getVipBuySuccessPopup")
                .params("goodsId", id)
                .params("goodsType", goodsType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AntCoinsMyPopup antCoinsMyPopup = new Gson().fromJson(response.body(), AntCoinsMyPopup.class);
                        if (antCoinsMyPopup.getCode() == 0) {
                            showAlert(antCoinsMyPopup.getData().getPic_url());
                        } else {
                            EventBus.getDefault().post(BaseEvent.event(100));
                            finish();
                        }
                        showShort("支付成功");
                    }
                });
    }

    /**
     * Builds a centered, dismissable layer with a 200 ms slide from the bottom. Tapping the image
     * closes the layer, records the event and calls goMiniType with the customer-service label.
     */
    private void showAlert(String pic_url) {
        AnyLayer anyLayer = AnyLayer.with(this)
                .contentView(R.layout.anylayer_img)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startBottomInAnim(target, 200);
                        // The returned duration matches the 200 ms passed to the animation helper.
                        return 200;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.iv_img, (layer, v) -> {
                    layer.dismiss();
                    addRecord("会员购买成功后弹窗");
                    goMiniType("客服");
                });
        // The content view exists once contentView is set, so the image can be loaded before show
        // is called.
        ImageView imageView = anyLayer.getContentView().findViewById(R.id.iv_img);
        GlideApp.with(imageView.getContext()).load(pic_url).into(imageView);
        anyLayer.show();
    }

    /**
     * 拉微信
     */
    private void WePay(WePay wePay) {
        // The API object is created with the current static app id. The static field is then
        // overwritten with the server's appid, which is the one registered and placed in the
        // request, so later readers of Constant.WeChatAppID see the server value.
        IWXAPI api = WXAPIFactory.createWXAPI(getBaseContext(), Constant.WeChatAppID);
        Constant.WeChatAppID = wePay.getAppid();
        api.registerApp(Constant.WeChatAppID);
        PayReq request = new PayReq();
        request.appId = Constant.WeChatAppID;
        request.partnerId = wePay.getPartnerid();
        request.prepayId = wePay.getPrepayid();
        request.packageValue = wePay.getPackageX();
        request.nonceStr = wePay.getNoncestr();
        // Appending "" turns the timestamp into the string that PayReq expects.
        request.timeStamp = wePay.getTimestamp() + "";
        request.sign = wePay.getSign();
        api.sendReq(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the receiver is not left registered after the
        // activity is gone.
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //根据返回的errorCode提示支付成功或者失败
            int code = intent.getIntExtra("com.tencent.mm.opensdk.WECHAT_PAY_RESULT_EXTRA", 1);
            switch (code) {
                case BaseResp.ErrCode.ERR_OK:
                    //支付成功
                    if (picId != 0 || landpicId != 0) {
                        Intent intent1 = new Intent(PicPayTypeActivity.this, PicTeachActivity.class);
                        intent1.putExtra("id", picId);
                        intent1.putExtra("landId", 0);
                    }
                    // Reaches the same paySuccess path as a 9000 Alipay result.
                    paySuccess();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    showShort("-1\t错误\t可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showShort("订单已取消");
                    break;
                case 1:
                    showShort("未知错误");
                    break;
            }
        }
    }
}
