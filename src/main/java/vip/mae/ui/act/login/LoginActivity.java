/*
 * Runs a login screen with two routes: an SMS code sent to an 11-digit phone number, or sign-in
 * through WeChat, QQ or Sina. The phone route depends on the terms checkbox, whose state is copied
 * into isSelect. Sending without it opens a bottom dialog whose agree button ticks the box and
 * then sends. A WeChat sign-in comes back as an event with code 2002 carrying the auth code, which
 * is traded with the WeChat API for a token and then a profile. QQ and Sina results arrive in
 * umAuthListener, and every third-party route ends in startThird, which either stores the session
 * or opens BindAccountActivity.
 */
package vip.mae.ui.act.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.entity.OtherLogin;
import vip.mae.entity.ResultData;
import vip.mae.entity.WXInfo;
import vip.mae.entity.WXOauth;
import vip.mae.entity.WXSendAuth;
import vip.mae.global.BaseEvent;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.utils.Forms;

public class LoginActivity extends BaseToolBarActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.iv_sina)
    ImageView ivSina;
    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.card_send)
    RelativeLayout cardSend;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;
    @BindView(R.id.tv_user)
    TextView tv_user;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.cb_select)
    CheckBox cb_select;

    private static final String TAG = "LoginAct=====";
    /**
     * Copied from cb_select by its change listener; a tap on card_send sends a code only while
     * this is true.
     */
    private boolean isSelect=false;
    /**
     * Kept so ShowAnyLayer can tell whether its dialog is already showing and avoid stacking a
     * second one.
     */
    private AnyLayer anyLayer;

    /**
     * WeChat client handle, created and registered in initView before any tap can reach iv_wx.
     */
    private IWXAPI api;
    /**
     * Umeng entry used for QQ and Sina; onActivityResult must hand results to it, or
     * umAuthListener never hears back.
     */
    private UMShareAPI mShareAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding has to come before initView, which uses the bound etPhone and cb_select.
        ButterKnife.bind(this);
        initView();
        getIntent().hasExtra("url");

    }

    private void initView() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. The send card is gray while disValid returns true for the
                // text against the pattern of a leading 1 then ten more digits (13812345678 fits,
                // 12345 does not); otherwise it gets card_ext.
                if (Forms.disValid(etPhone.getText().toString(), "^1[0-9]\\d{9}$")) {
                    cardSend.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.card_gray));
                } else {
                    cardSend.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.card_ext));
                }
                // The clear icon shows only while there is text. Tapping it empties etPhone, which
                // runs this watcher again and hides the icon.
                if (etPhone.getText().toString().length()>0){
                    iv_clear.setVisibility(View.VISIBLE);
                }else {
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isSelect=true;
                }else{
                    isSelect=false;
                }
            }
        });


        mShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        // Asks Umeng to authorise before fetching the profile, so getPlatformInfo both signs in
        // and returns user fields to umAuthListener.
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);

        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @OnClick({R.id.card_send, R.id.iv_wx, R.id.iv_qq, R.id.iv_sina, R.id.tv_privacy, R.id.tv_user, R.id.iv_close, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card_send:
                KeyboardUtils.hideSoftInput(this);
                // No request is sent until the terms box is ticked; the dialog's agree button
                // ticks it and sends in one step.
                if (!isSelect){
                    ShowAnyLayer();
                }else{
                    sendSecuritycode();
                }
                break;
            case R.id.iv_wx:
                // With the snsapi_userinfo scope, the code that comes back can be traded for
                // profile data. That reply arrives as a 2002 event in onEventMainThread, not here.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                api.sendReq(req);
                break;
            case R.id.iv_qq:
                // The outcome is reported to umAuthListener, which only hears it if
                // onActivityResult passes results on.
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.iv_sina:
                mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
                break;
            case R.id.tv_user:
                serviceAgreement();
                break;
            case R.id.tv_privacy:
                privacClause();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_clear:
                etPhone.setText("");
                break;
        }
    }

    /**
     * Opens the privacy page in MyWebViewActivity with an empty title; the consent dialog opens it
     * too.
     */
    private void privacClause() {
        Intent intent = new Intent(this, MyWebViewActivity.class);
        intent.putExtra("url", "https://www.app.example/api1.2/amyc/privacClause");
        intent.putExtra("title", "");
        startActivity(intent);

    }

    /**
     * Same as privacClause, but for the service agreement page.
     */
    private void serviceAgreement() {
        Intent intent = new Intent(this, MyWebViewActivity.class);
        intent.putExtra("url", "https://www.app.example/api1.2/amyc/serviceAgreement");
        intent.putExtra("title", "");
        startActivity(intent);
    }

    /**
     * Builds a fresh bottom sheet whenever none is showing. A tap outside it or Back closes it
     * without ticking the box.
     */
    private void ShowAnyLayer() {
        //如果对话框已经弹出,则不进行操作
        if (anyLayer != null && anyLayer.isShow()) {
            return;
        }
        //自定义对话框
        anyLayer = AnyLayer.with(this)
                .contentView(R.layout.anylayer_tiao_tip1)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.BOTTOM)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startBottomInAnim(target,200L);
                        // The returned 200 ms tells AnyLayer how long the animation runs and
                        // matches the duration passed to AnimHelper.
                        return 200L;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target,200L);
                        return 200L;
                    }
                })
                .onClick(R.id.tv_agree, (layer, v) -> {
                    layer.dismiss();
                    // Ticking the box fires the change listener, so isSelect is true before the
                    // send and later taps skip the dialog.
                    cb_select.setChecked(true);
                    sendSecuritycode();
                }).onClick(R.id.yszc1, (layer, v) -> {
                    layer.dismiss();
                    serviceAgreement();
                }).onClick(R.id.yszc2, (layer, v) -> {
                    layer.dismiss();
                    privacClause();
                });
        anyLayer.show();
    }

    /**
     * Neither caller checks the number first, so this pattern test is the only one before the
     * request.
     */
    private void sendSecuritycode() {
        String phoneNo = etPhone.getText().toString();
        if (Forms.disValid(phoneNo, "^1[0-9]\\d{9}$")) {
            etPhone.requestFocus();
            showShort("请输入正确的手机号");
        } else {
            OkGo.<String>post("https://www.app.example/api1.2/sms/sendSecuritycode")
                    .params("phoneNum", phoneNo)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            // Code 0 means the SMS was sent, and the number moves on to
                            // CheckCodeActivity. If this screen was opened with a code extra, that
                            // code (passed on as a_code) goes with it, along with url and title.
                            if (resultData.getCode() == 0) {
                                if (getIntent().hasExtra("code")){
                                    startActivity(CheckCodeActivity.class, "phoneNum", phoneNo, "a_code", getIntent().getStringExtra("code"),"url", getIntent().getStringExtra("url"),"title", getIntent().getStringExtra("title"));

                                }else{
                                    startActivity(CheckCodeActivity.class, "phoneNum", phoneNo);

                                }
                            } else {
                                showShort(resultData.getMsg());
                            }
                        }
                    });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Event 2002 carries the WeChat auth reply; its string form is parsed as WXSendAuth, and
        // its code starts the token exchange. Event 900 just closes this screen.
        if (event.getCode() == 2002) {
            Log.d(TAG, "onEventMainThread: "+event.getAssign().toString());
            WXSendAuth wxSendAuth =new Gson().fromJson(event.getAssign().toString(),WXSendAuth.class);
            getAccess_token(wxSendAuth.getCode());

        }else if(event.getCode()==900){
            finish();
        }
    }

    /**
     * 通过code获取access_token
     *
     * @param code
     */
    private void getAccess_token(String code) {
        // Two chained GETs: this one trades the code for an access token, and its callback asks
        // for the profile with that token.
        String get_access_token = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + "YOUR_WECHAT_APP_ID"
                + "&secret="
                + "YOUR_WECHAT_APP_SECRET"
                + "&code="
                + code + "&grant_type=authorization_code";
        Log.d(TAG, "getAccess_token");
        OkGo.<String>get(get_access_token).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(TAG, "onSuccess");
                WXOauth wxOauth = new Gson().fromJson(response.body(), WXOauth.class);
                OkGo.<String>get("https://api.weixin.qq.com/sns/userinfo?access_token=" + wxOauth.getAccess_token()
                        + "&openid=" + wxOauth.getUnionid()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WXInfo wxInfo = new Gson().fromJson(response.body(), WXInfo.class);
                        // Only 1 maps to 男; every other value, 0 included, maps to 女.
                        String sex =wxInfo.getSex()==1?"男":"女";
                        // The WeChat openid is what startThird posts to the server as the login
                        // code.
                        startThird("wechat",wxInfo.getOpenid(),wxInfo.getNickname(),sex,wxInfo.getHeadimgurl());
                    }
                });

            }
        });
    }

    /**
     * Shared by the QQ and Sina buttons. Only onComplete goes further; errors and cancels are only
     * logged.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: " + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d(TAG, "onComplete: " + platform + action);
            for (String key : data.keySet()) {
                Log.d(TAG, "onComplete: \tkey=" + key + "\tvalue" + data.get(key));
            }
            // Each platform names its fields differently: QQ gives openid and screen_name, while
            // Sina gives id, name and avatar_hd. A key the map lacks comes through as null.
            if (platform == SHARE_MEDIA.QQ) {
                startThird("qq",data.get("openid"),data.get("screen_name"),data.get("gender"),data.get("profile_image_url"));
            } else if (platform == SHARE_MEDIA.SINA) {
                startThird("sina",data.get("id"),data.get("name"),data.get("gender"),data.get("avatar_hd"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.d(TAG, "onError: " + platform + action + t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.d(TAG, "onCancel: " + platform + action);
        }
    };



    /**
     * Only loginType and code go to the server. Name, sex and avatar are kept only for
     * BindAccountActivity, in case the id has no linked account yet.
     */
    private void startThird(String loginType,String code,String userName,String sex,String userImg) {
        OkGo.<String>post("https://www.app.example/api1.2/sms/otherLogin")
                .params("loginType", loginType)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OtherLogin otherLogin = new Gson().fromJson(response.body(), OtherLogin.class);
                        if (otherLogin.getCode() == 0) {
                            // Success is told apart by the message text. Code 0 with any other
                            // message shows that message and starts binding with all five values.
                            if (otherLogin.getMsg().equals("登录成功")) {
                                UserService userService = UserService.service(getBaseContext());
                                userService.setUserName(otherLogin.getData().getName());
                                UserService.setToken(otherLogin.getData().getToken());
                                userService.setHeadURL(otherLogin.getData().getImg());
                                userService.setPhone(otherLogin.getData().getTel(),LoginActivity.this);
                                userService.setUserSex(otherLogin.getData().getSex());
                                userService.setUserId(otherLogin.getData().getUser_id());
                                // Called only after every user field, the token included, has been
                                // stored.
                                MaEApplication.initOkGo(MaEApplication.instance());
                                // The push alias is the stored user id as a string under the alias
                                // type zapai; the callback ignores the outcome.
                                PushAgent.getInstance(getBaseContext())
                                        .setAlias("" + UserService.service(getBaseContext()).getUserId(), "zapai", (isSuccess, message) -> {});


                                // When opened with a code extra, the screen records an analytics
                                // event for that code and opens the url it was given before
                                // closing.
                                if (getIntent().hasExtra("code")){
                                    MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("弹窗登录"+getIntent().getStringExtra("code")));
                                    startActivity(MyActWebViewActivity.class,"url", getIntent().getStringExtra("url"),"title", getIntent().getStringExtra("title"));

                                }

                                finish();
                            } else {
                                showShort(otherLogin.getMsg());
                                startActivity(BindAccountActivity.class,"loginType",loginType,"code",code,"userName",userName,"sex",sex,"userImg", userImg);
                            }
                        } else {
                            showShort(otherLogin.getMsg());
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whenever the screen resumes with a logged-in user it closes, so coming back after a
        // login finished on another screen leaves it.
        if (service.isLogin()){
            finish();
        }
    }
}
