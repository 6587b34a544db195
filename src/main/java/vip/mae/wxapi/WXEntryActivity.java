/*
 * Receives the WeChat SDK's callbacks for this app and routes them. Each incoming intent, whether
 * at creation, as a new intent or as an activity result, goes to api.handleIntent, which calls
 * back onReq for requests from WeChat or onResp for replies to this app's requests. Shared-message
 * requests open one of two web screens based on their ext info. Login results are posted on the
 * EventBus, and pay results are passed to the pay entry screen; most paths then call finish().
 */
package vip.mae.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

import lombok.Data;
import vip.mae.global.BaseEvent;
import vip.mae.ui.act.web.AnLiWebActivity;
import vip.mae.ui.act.web.TiYanYingWebActivity;

public class WXEntryActivity extends WXCallbackActivity {
    private IWXAPI api;

    private static final String TAG = "WXEntryAct=====";

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Guards the login post so it happens at most once for each instance of this activity, even if
     * the auth reply is handled twice.
     */
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IWXAPI 是第三方 app 和微信通信的 openApi 接口
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // 将应用的 appId 注册到微信
        api.registerApp(WX_APP_ID);
        //注意：
        //第三方开发者如果使用透明界面来实现 WXEntryActivity，需要判断 handleIntent 的返回值，如果返回值为 false，
        // 则说明入参不合法未被 SDK 处理，应finish当前透明界面，避免外部通过传递非法参数的 Intent
        // 导致停留在透明界面，引起用户的疑惑
        try {
            // If handleIntent throws, the stack trace is printed and the activity is not finished.
            if (!api.handleIntent(getIntent(), this)) {
                Log.d(TAG, "onCreate: 参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result data is handed to the SDK the same way as the launch intent, with this activity
        // as the handler.
        api.handleIntent(data, this);

    }

    /**
     * 这个地方至关重要，当应用已启动，而另一个应用发送消息时会调用这个方法，如果没有此方法则无法收到微信返回的消息
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent, which the pay branch in
        // onResp copies.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //分享从微信开启应用
        Log.d(TAG, "onReq: " + JSON.toJSONString(baseReq));
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX
                && baseReq instanceof ShowMessageFromWX.Req) {
            String extInfo = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
            Log.i(TAG, "extInfo: " + extInfo);
            // "workshop" is tested first, so ext info containing both words opens
            // TiYanYingWebActivity. Null or other text opens nothing, but the activity still
            // finishes.
            if (extInfo != null && extInfo.contains("workshop")) {
                startActivity(new Intent(WXEntryActivity.this, TiYanYingWebActivity.class));
            } else if (extInfo != null && extInfo.contains("usercase")) {
                startActivity(new Intent(WXEntryActivity.this, AnLiWebActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp: " + JSON.toJSONString(baseResp));

        // 仅处理类型 5 和 1 的回调，其余交给父类
        switch (baseResp.getType()) {
            // A pay result goes on to WXPayEntryActivity; the login result takes the
            // error-code switch, and every branch finishes the activity.
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // The Intent copy constructor keeps the current intent's action and extras, and
                // setClass retargets it, so WXPayEntryActivity receives the same SDK payload.
                startActivity(new Intent(getIntent()).setClass(this, WXPayEntryActivity.class));
                finish();
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Log.d(TAG, "onResp: 发送被拒绝");
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Log.d(TAG, "onResp: 发送取消");
                        Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        Log.d(TAG, "onResp: 发送成功");
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        if (resp != null) {
                            String code = resp.code;//获取到code
                            if (isFirst) {
                                isFirst = false;
                                // The whole reply, not just the code, is serialized to JSON and
                                // posted on the default EventBus, so subscribers read the code
                                // from that string.
                                EventBus.getDefault().post(BaseEvent.event(2002, JSON.toJSONString(baseResp)));
                            }
                        }
                        finish();
                        break;
                    default:
                        Log.d(TAG, "onResp: 发送返回");
                        finish();
                        break;
                }
                break;
            default:
                // Reply types other than pay and login go to WXCallbackActivity's own handler.
                super.onResp(baseResp);
                break;
        }
    }

    @Data
    class ExtInfo {
        private String llname;
        private String llid;
    }
}
