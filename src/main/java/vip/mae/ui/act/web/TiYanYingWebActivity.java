package vip.mae.ui.act.web;

import android.os.Bundle;

import vip.mae.global.JSWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.utils.MD5Util;

/**
 * 体验营: the workshop page, opened from the home page and from WeChat messages carrying "workshop".
 */
public class TiYanYingWebActivity extends JSWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UserService user = UserService.service(this);
        getIntent().putExtra("title", "体验营").putExtra("url", "https://webfront.example/qz/pages/workshop/workshop?userId="
                + user.getUserId() + "&token=" + MD5Util.tokenMD5(UserService.getToken()) + "&phone=" + user.getPhone());
        super.onCreate(savedInstanceState);
    }
}
