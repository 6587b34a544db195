/*
 * Shows the user's message-notification switches and keeps them in step with the server. onCreate
 * asks the server for the current setting. On success the response's data object is stored in
 * data, the switches are set from it, and only then are change listeners attached. Each listener
 * writes 1 or 0 into data and posts all four flags back, and every reply triggers a fresh fetch so
 * the switches show what the server holds. A failed fetch shows the server's message and closes
 * the screen.
 */
package vip.mae.ui.act.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UserSetting;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * 消息设置
 */

public class MsgSettingActivity extends BaseToolBarActivity {


  @BindView(R.id.iv_comment)
  Switch ivComment;
  @BindView(R.id.ll_comment)
  LinearLayout llComment;
  @BindView(R.id.iv_fans)
  Switch ivFans;
  @BindView(R.id.ll_fans)
  LinearLayout llFans;
  @BindView(R.id.iv_praise)
  Switch ivPraise;
  @BindView(R.id.ll_praise)
  LinearLayout llPraise;
  @BindView(R.id.iv_msg)
  Switch ivMsg;
  @BindView(R.id.ll_msg)
  LinearLayout llMsg;
  @BindView(R.id.iv_system)
  Switch ivSystem;
  @BindView(R.id.ll_system)
  LinearLayout llSystem;
  /**
   * Server copy of the four flags; it is null until the first fetch succeeds, which is why
   * listeners are attached only after it is set.
   */
  private UserSetting.DataBean data;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_msg_setting);
    ButterKnife.bind(this);
    setToolbarText(getTitle().toString());
    initUserSetting();

  }

  /**
   * On the first load this runs after initSetting, so setting the switches from server data sends
   * no update. Each switch maps checked to 1 and unchecked to 0 for one flag.
   */
  private void initClick() {
    ivComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          data.setComment(1);
        }else{
          data.setComment(0);
        }
        updateSetting();
      }
    });
    ivFans.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          data.setFollow(1);
        }else{
          data.setFollow(0);
        }
        updateSetting();
      }
    });
    ivPraise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          data.setLike(1);
        }else{
          data.setLike(0);
        }
        updateSetting();
      }
    });
    ivMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          data.setSystem(1);
        }else{
          data.setSystem(0);
        }
        updateSetting();
      }
    });
    // This switch sets all four flags at once: checking it turns comment, follow, like and system
    // to 1, unchecking turns them all to 0, and a single update carries them.
    ivSystem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
          data.setComment(1);
          data.setFollow(1);
          data.setLike(1);
          data.setSystem(1);
        }else{
          data.setComment(0);
          data.setFollow(0);
          data.setLike(0);
          data.setSystem(0);
        }
        updateSetting();
      }
    });
  }

  /**
   * Posts the current values of all four flags, not just the one that changed, so the server
   * receives the full set each time.
   */
  private void updateSetting() {
    OkGo.<String>post("https://api.example/MaYiAPP1.2/amyc/myUserSetting")
            .params("comment", data.getComment())
            .params("like", data.getLike())
            .params("follow", data.getFollow())
            .params("system",data.getSystem())
            .execute(new StringCallback() {
              @Override
              public void onSuccess(Response<String> response) {
                // On a non-zero code the server's message is shown; in either case the setting is
                // fetched again to resync the switches.
                ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                if (data.getCode()!= 0) {
                  showShort(data.getMsg());
                  initUserSetting();
                }
                initUserSetting();
              }
            });
  }


  private void initUserSetting() {
    OkGo.<String>post("https://api.example/MaYiAPP1.2/amyc/getUserSetting")
            .execute(new StringCallback() {
              @Override
              public void onSuccess(Response<String> response) {
                UserSetting userSetting = new Gson().fromJson(response.body(), UserSetting.class);
                // Code 0 means success; any other code shows the message and ends the activity.
                if (userSetting.getCode() == 0) {
                  data = userSetting.getData();
                  initSetting();
                  initClick();
                }else{
                  showShort(userSetting.getMsg());
                  finish();
                }
              }
            });
  }

  /**
   * A flag of exactly 1 checks its switch; any other value, such as 0 or 2, leaves it unchecked.
   */
  private void initSetting() {
    if (data.getComment() == 1){
      ivComment.setChecked(true);
    }else{
      ivComment.setChecked(false);

    }
    if (data.getFollow() == 1){
      ivFans.setChecked(true);
    }else{
      ivFans.setChecked(false);
    }
    if (data.getLike() == 1){
      ivPraise.setChecked(true);
    }else{
      ivPraise.setChecked(false);
    }
    if (data.getSystem() == 1){
      ivMsg.setChecked(true);

    }else {
      ivMsg.setChecked(false);
    }
    // The all-flags switch is only unchecked here, when all four flags are 0; in every other case
    // its state is left as it was.
    if (data.getComment() == 0 && data.getFollow() == 0 && data.getLike() == 0 && data.getSystem() == 0){
      ivSystem.setChecked(false);
    }

  }


  @OnClick({R.id.ll_comment, R.id.ll_fans, R.id.ll_praise, R.id.ll_msg, R.id.ll_system})
  public void onViewClicked(View view) {
    switch (view.getId()) {
    }
  }
}
