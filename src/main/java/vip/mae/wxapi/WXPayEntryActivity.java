/*
 * Receives the WeChat SDK's callback. The SDK object made in onCreate parses each launching intent
 * and calls onResp, which rebroadcasts the result and closes the screen.
 */
package vip.mae.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import vip.mae.global.Constant;

/**
 * WeChat calls this screen with the pay result; it passes errCode on to CheckStandActivity and
 * PicPayTypeActivity as a local broadcast (0 paid, -1 error, -2 cancelled) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WeChatAppID);
        // If the intent holds nothing the SDK can handle, no callback will come, so the screen
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when a new intent reaches this same instance; api was
        // already set in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A LocalBroadcastManager broadcast reaches only receivers registered in this process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.tencent.mm.opensdk.WECHAT_PAY_RESULT_ACTION")
                .putExtra("com.tencent.mm.opensdk.WECHAT_PAY_RESULT_EXTRA", resp.errCode));
        finish();
    }
}
