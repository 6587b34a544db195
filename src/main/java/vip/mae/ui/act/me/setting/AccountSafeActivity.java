/*
 * Runs the account-safety screen. It shows the stored phone number and whether QQ, Sina and WeChat
 * are linked, links a platform that is not yet linked, opens the phone-change flow and cancels the
 * account. initView fetches the link status, sets the three has flags and labels, and only then
 * attaches the click listeners. QQ and Sina links go through Umeng's getPlatformInfo into
 * umAuthListener. A WeChat link goes through a SendAuth request whose result comes back as
 * EventBus event 2002 and is turned into an openid by getAccess_token. Both paths end in
 * mergedAccount, which re-runs initView on success so the labels refresh.
 */
package vip.mae.ui.act.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.entity.ResultData;
import vip.mae.entity.ThreeOpenId;
import vip.mae.entity.WXInfo;
import vip.mae.entity.WXOauth;
import vip.mae.entity.WXSendAuth;
import vip.mae.global.BaseEvent;
import vip.mae.global.Constant;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;

public class AccountSafeActivity extends BaseToolBarActivity{

    private static final String TAG = "=====账户与安全";
    /**
     * Shared callback for the Umeng QQ and Sina flows. It is built in onCreate before initView, so
     * it exists before any bind click can reach it.
     */
    private UMAuthListener umAuthListener;
    private UMShareAPI umShareAPI;
    @BindView(R.id.bind_qq)
    TextView bindQq;
    @BindView(R.id.bind_sina)
    TextView bindSina;
    @BindView(R.id.bind_wx)
    TextView bindWx;
    @BindView(R.id.tv_change_phone)
    TextView tvChangePhone;
    @BindView(R.id.tv_change_zx)
    TextView tv_change_zx;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    /**
     * WeChat SDK handle, recreated and re-registered on every initView run. The WeChat click
     * listener sends its SendAuth request through it.
     */
    private IWXAPI api;
    /**
     * These link flags come from the last successful getThreeOpenId reply. While one is true, its
     * bind button's click does nothing, so a linked platform cannot be linked again from here.
     */
    private boolean hasSina;
    private boolean hasWX;
    private boolean hasQQ;
    /**
     * Holds the most recently built cancel-account dialog; each click on tv_change_zx builds a new
     * one.
     */
    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        ButterKnife.bind(this);
        setToolbarText(getTitle().toString());

        umAuthListener=new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, "onStart: "+share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d(TAG, "onComplete: "+share_media+i);
                // Logs only the keys of the returned map, never their values.
                for(String key: map.keySet()){
                    Log.d(TAG, "onComplete: \tkey="+key);
                }
                // QQ returns its id under openid and Sina under id. A missing key yields null,
                // which is passed to mergedAccount as is. Any other platform is ignored.
                if (share_media==SHARE_MEDIA.QQ){
                    mergedAccount("qq",map.get("openid"));
                }else if (share_media==SHARE_MEDIA.SINA){
                    mergedAccount("sina",map.get("id"));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d(TAG, "onError: "+share_media+i+throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, "onCancel: "+share_media+i);
            }
        };
        // Fetches the link status; the click listeners are attached only once that reply arrives.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again whenever the screen returns to the front, so the phone label and link status
        // follow changes made after leaving, such as in the change-phone flow. On first launch it
        // follows onCreate's own call.
        initView();
    }

    /**
     * Called from initView's success branch on every refresh. setOnClickListener keeps one
     * listener per view, so repeat runs replace the listeners rather than stack them.
     */
    private void initClick() {
        tvChangePhone.setOnClickListener((v)->{
            startActivity(ChangePhoneActivity.class);
        });
        bindWx.setOnClickListener((v)->{
            // Only when WeChat is unlinked, this asks the WeChat app for user-info scope. The
            // result is handled in onEventMainThread, not in this listener.
            if (!hasWX){
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                api.sendReq(req);
            }
        });
        bindQq.setOnClickListener((v)->{
            if (!hasQQ){
                // Because initView set isNeedAuthOnGetUserInfo, Umeng authorizes first and then
                // hands the user info to umAuthListener.onComplete.
                umShareAPI.getPlatformInfo(AccountSafeActivity.this,SHARE_MEDIA.QQ,umAuthListener);
            }
        });
        bindSina.setOnClickListener((v)->{
            if (!hasSina){
                umShareAPI.getPlatformInfo(AccountSafeActivity.this,SHARE_MEDIA.SINA,umAuthListener);
            }

        });
        tv_change_zx.setOnClickListener((view)->{
            dialog = new AlertDialog.Builder(this)
                    .setMessage("是否确认注销账户？")
                    .setPositiveButton("注销", (dialog1, which) -> {
                        // On code 0 the locally stored user data is reset and the screen closes.
                        // Any other code only shows the server message in an alert and keeps the
                        // screen open.
                        OkGo.<String>post("https://www.photo-app.example/api1.2/amyc/cancelUser").execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                   showShort(resultData.getMsg());
                                    UserService userService = UserService.service(getBaseContext());
                                    // The push alias is removed using the current user id. This
                                    // call must therefore come before setUserId overwrites that id
                                    // with Constant.userId.
                                    PushAgent.getInstance(getBaseContext()).deleteAlias(userService.getUserId() + "", "zapai", (success, message) -> {});
                                    userService.setUserName("");
                                    // The token becomes -1 before OkGo is re-initialised through
                                    // MaEApplication. Event 134 is posted for other listeners
                                    // before this screen finishes.
                                    UserService.setToken("-1");
                                    userService.setHeadURL("");
                                    userService.setPhone("",AccountSafeActivity.this);
                                    userService.setUserSex("无");
                                    userService.setUserId(Constant.userId);
                                    MaEApplication.initOkGo(MaEApplication.instance());
                                    EventBus.getDefault().post(BaseEvent.event(134));
                                    finish();
                                } else {
                                    alert(resultData.getMsg());
                                }
                            }
                        });
                    })
                    .setNegativeButton("取消", (dialog1, which) -> {

                    })
                    .setCancelable(true).create();
            if (!dialog.isShowing())
                dialog.show();

        });
    }

    private void initView() {
        // Configures Umeng so that getPlatformInfo authorizes before fetching user info, which the
        // QQ and Sina click paths depend on.
        umShareAPI = UMShareAPI.get(this);
        UMShareConfig config=new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        tv_phone.setText(UserService.service(getBaseContext()).getPhone());

        // A platform counts as linked only when its qq, sina or wechat value equals the string 是.
        // For example, qq equal to 是 and wechat any other value sets hasQQ true and greys bindQq
        // with 已绑定, while bindWx shows 绑定 and stays clickable.
        OkGo.<String>post("https://www.photo-app.example/api1.2/amyc/getThreeOpenId").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ThreeOpenId threeOpenId = new Gson().fromJson(response.body(), ThreeOpenId.class);
                if (threeOpenId.getCode()==0){
                    if (threeOpenId.getData().getQq().equals("是")){
                        hasQQ=true;
                        bindQq.setText("已绑定");
                        bindQq.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ext_shape_gray));
                    }else {
                        hasQQ=false;
                        bindQq.setText("绑定");
                        bindQq.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ext_shape_all));
                    }
                    if (threeOpenId.getData().getSina().equals("是")){
                        hasSina=true;
                        bindSina.setText("已绑定");
                        bindSina.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ext_shape_gray));
                    }else {
                        hasSina=false;
                        bindSina.setText("绑定");
                        bindSina.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ext_shape_all));
                    }
                    if (threeOpenId.getData().getWechat().equals("是")){
                        hasWX=true;
                        bindWx.setText("已绑定");
                        bindWx.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ext_shape_gray));
                    }else {
                        hasWX=false;
                        bindWx.setText("绑定");
                        bindWx.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.ext_shape_all));
                    }
                    // Listeners are attached only here, so the bind, change-phone and cancel
                    // buttons do nothing until a reply with code 0 arrives.
                    initClick();
                }else {
                    // A non-zero code shows the server message and closes the screen.
                    showShort(threeOpenId.getMsg());
                    finish();
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to Umeng; the QQ and Sina authorizations started by
        // getPlatformInfo report back to umAuthListener through it.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // 2002 carries the WeChat authorization result
        if (event.getCode()==2002){
            // The payload's string form is parsed as WXSendAuth to get the authorization code that
            // getAccess_token exchanges.
            Log.d(TAG, "onEventMainThread: "+event.getAssign().toString());
            getAccess_token(new Gson().fromJson(event.getAssign().toString(), WXSendAuth.class).getCode());
        }else if (event.getCode()==900){
            finish();
        }
    }
    /**
     * Two chained WeChat calls. First the code is exchanged for an access token. Then that token
     * and the unionid from the same reply are sent to the userinfo endpoint. The openid in the
     * user-info reply is what mergedAccount links under wechat.
     */
    private void getAccess_token(String code){
        String url="https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                +code+"&grant_type=authorization_code";
        Log.d(TAG, "getAccess_token");
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(TAG, "onSuccess");
                WXOauth wxOauth= new Gson().fromJson(response.body(), WXOauth.class);
                String userInfoUrl="https://api.weixin.qq.com/sns/userinfo?access_token="+wxOauth.getAccess_token()+"&openid="+wxOauth.getUnionid();
                OkGo.<String>get(userInfoUrl).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WXInfo wxInfo = new Gson().fromJson(response.body(), WXInfo.class);
                        wxInfo.getSex();
                        mergedAccount("wechat",wxInfo.getOpenid());
                    }
                });
            }
        });
    }
    /**
     * Links a platform id on the server under loginType qq, sina or wechat. On code 0, initView
     * re-fetches the status so the button turns to linked. The server message is shown in every
     * case.
     */
    private void mergedAccount(String type,String openid){
        OkGo.<String>post("https://www.photo-app.example/api1.2/amyc/mergedAccount").params("loginType",type).params("code",openid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                if (resultData.getCode()==0){
                    initView();
                }
                showShort(resultData.getMsg());
            }
        });
    }

}
