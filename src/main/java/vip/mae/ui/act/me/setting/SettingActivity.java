/*
 * Settings menu that opens the profile, account-safety, message-settings, about and web-content
 * screens, clears the image cache and logs the user out. The cache size label is filled in
 * onCreate and refreshed after clearing. Logout resets the stored user data, posts event code 134
 * and finishes. A SettingActivity that receives code 134 on the main thread also finishes.
 */
package vip.mae.ui.act.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.global.BaseEvent;
import vip.mae.global.Constant;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.me.PersonDataActivity;
import vip.mae.utils.GlideCacheUtil;

/**
 * 设置
 */

public class SettingActivity extends BaseToolBarActivity {


  @BindView(R.id.ll_safe)
  LinearLayout llSafe;
  @BindView(R.id.ll_push)
  LinearLayout llPush;
  @BindView(R.id.ll_about)
  LinearLayout llAbout;
  @BindView(R.id.ll_clear)
  LinearLayout llClear;
  @BindView(R.id.tv_logout)
  TextView tvLogout;
  @BindView(R.id.ll_info)
  LinearLayout ll_info;
  @BindView(R.id.ll_sdk)
  LinearLayout ll_sdk;
  @BindView(R.id.tv_catch_size)
  TextView tvCatchSize;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    ButterKnife.bind(this);
    setToolbarText(getTitle().toString());
    tvCatchSize.setText(GlideCacheUtil.getInstance().getCacheSize(getBaseContext()));
  }


  /**
   * Code 134 is the logout event posted below; other codes are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BaseEvent event) {
    switch (event.getCode()) {
      case 134:
        finish();
        break;
    }
  }


  @OnClick({R.id.ll_info, R.id.ll_safe, R.id.ll_push, R.id.ll_clear,R.id.ll_about, R.id.ll_sdk,R.id.tv_logout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_info:
        startActivity(PersonDataActivity.class);
        break;
      case R.id.ll_safe:
        startActivity(AccountSafeActivity.class);
        break;
      case R.id.ll_push:
        startActivity(MsgSettingActivity.class);
        break;
      case R.id.ll_clear:
        // The size is read into the message before clearing, so the toast reports what was
        // removed; the label is then read again after the clear.
        showShort("成功清理" + GlideCacheUtil.getInstance().getCacheSize(getBaseContext()) + "缓存");
        GlideCacheUtil.getInstance().clearImageAllCache(getBaseContext());
        tvCatchSize.setText(GlideCacheUtil.getInstance().getCacheSize(getBaseContext()));
        break;
      case R.id.ll_about:
        startActivity(AboutUsActivity.class);
        break;
      case R.id.ll_sdk:
        // Extras are passed as a key followed by its value, here the page address under "url".
        String[] arr = {"url", "https://api.example/MaYiAPP1.2/Section/showContent?cs_id=2078"};
        startActivity(MyActWebViewActivity.class, arr);

        break;
      case R.id.tv_logout:
        // 友盟 删除当前用户的推送别名
        UserService service = UserService.service(getBaseContext());
        // The alias is deleted using the user id before setUserId below replaces it; the callback
        // ignores the result.
        PushAgent.getInstance(getBaseContext()).deleteAlias(service.getUserId() + "", "zapai", (b, s) -> {
        });

        service.setUserName("");
        UserService.setToken("-1");
        service.setHeadURL("");
        service.setPhone("", this);
        service.setUserSex("无");
        service.setUserId(Constant.userId);
        // OkGo is re-initialised only after these fields are reset. Event 134 then tells listening
        // screens, this one included, to close.
        MaEApplication.initOkGo(MaEApplication.instance());
        EventBus.getDefault().post(BaseEvent.event(134));
        finish();
        break;
      default:
        break;
    }
  }
}
