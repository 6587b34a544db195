package vip.mae.global.ex;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.entity.StringDataEntity;
import vip.mae.global.BaseEvent;
import vip.mae.global.Constant;
import vip.mae.global.UserService;

/**
 * Base of the app's screens: the shared MMKV store and user, a reused toast, key/value starts,
 * analytics records, WeChat mini-program jumps, and the EventBus hook its subclasses override.
 */
public class BaseActivity extends AppCompatActivity {
    protected MMKV kv = MMKV.defaultMMKV();
    protected UserService service = UserService.service(this);
    private Toast toast;

    /** Registered once started, unless the screen registered itself (several do, in onCreate). */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
    }

    public void showShort(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        runOnUiThread(() -> {
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        });
    }

    public void cancelToast() {
        if (toast != null) toast.cancel();
    }

    public void alert(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Pairs of key and value, each put as a String extra; an odd count starts nothing. */
    public void startActivity(Class<? extends Activity> cls, String... keyValues) {
        if (keyValues.length % 2 == 1) return;
        Intent intent = new Intent(this, cls);
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        startActivity(intent);
    }

    /** Counts a user action under the pinyin of its label. */
    public void addRecord(String tag) {
        MobclickAgent.onEvent(this, UserService.ToPinyin(tag));
    }

    /** Asks the server which mini program serves the group, then opens it in WeChat. */
    public void goMiniType(String group) {
        OkGo.<String>post("https://www.app.example/api1.2/amyc/getWechatByPage")
                .params("group", group)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StringDataEntity entity = new Gson().fromJson(response.body(), StringDataEntity.class);
                        openMiniProgram(entity.getData());
                    }
                });
    }

    public void goWXMiniProgram(String type) {
        goMiniType(type);
    }

    /** A course's consult button: opens the customer-service contact for this kind of course. */
    public void JumpService(Activity activity, String type, String id) {
        ((BaseActivity) activity).goMiniType(type);
    }

    private void openMiniProgram(String userName) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WeChatAppID);
        if (!api.isWXAppInstalled()) {
            showShort("请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public void setTranslucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
