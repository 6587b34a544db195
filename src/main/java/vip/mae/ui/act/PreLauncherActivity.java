/*
 * Consent screen shown until the user accepts the privacy terms. Continuing with the checkbox
 * ticked stores first_police as "1" and moves on; continuing without it opens a bottom sheet whose
 * agree button does the same. The text links and the sheet's two links open one of two policy
 * pages in a web view, and the decline button just closes this screen. goMain then routes to the
 * guide pages or the main screen by the first_launch flag.
 */
package vip.mae.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.course.MyWebViewActivity;

public class PreLauncherActivity extends BaseActivity {

    private TextView tv_jump;
    private TextView tv_no;
    private TextView yszc;
    private TextView yszc1;
    private TextView yszc2;
    private TextView yszc3;
    private CheckBox cb;
    private AnyLayer anyLayer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_launcher);

        tv_jump = findViewById(R.id.tv_jump);
        tv_no = findViewById(R.id.tv_no);

        yszc = findViewById(R.id.yszc);
        yszc1 = findViewById(R.id.yszc1);
        yszc2 = findViewById(R.id.yszc2);
        yszc3 = findViewById(R.id.yszc3);

        cb = findViewById(R.id.cb);

        yszc.setOnClickListener(v -> jumpYS(1));
        yszc1.setOnClickListener(v -> jumpYS(1));
        yszc2.setOnClickListener(v -> jumpYS(2));
        yszc3.setOnClickListener(v -> jumpYS(2));

        // The flag is written before navigating so that the splash routes past this screen on
        // later starts.
        tv_jump.setOnClickListener(v -> {
            if (cb.isChecked()) {
                kv.encode("first_police", "1");
                goMain();
            } else {
                ShowAnyLayer();
            }
        });

        tv_no.setOnClickListener(v -> finish());
    }

    private void ShowAnyLayer() {
        // Keeps a second sheet from stacking when continue is tapped again while one is on screen.
        if (anyLayer != null && anyLayer.isShow()) {
            return;
        }
        //xml方式
        anyLayer = AnyLayer.with(this)
                .contentView(R.layout.anylayer_tiao_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.BOTTOM)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    // Slides in from the bottom over 200 ms and reports that same length as the
                    // animation's duration; the out animation mirrors it.
                    @Override
                    public long inAnim(View targetView) {
                        AnimHelper.startBottomInAnim(targetView, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View targetView) {
                        AnimHelper.startBottomOutAnim(targetView, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_agree, (layer, v) -> {
                    // Agreeing in the sheet counts as ticking the box: the sheet closes, the flag
                    // is stored and the user moves on.
                    layer.dismiss();
                    kv.encode("first_police", "1");
                    goMain();
                })
                .onClick(R.id.yszc1, (layer, v) -> {
                    layer.dismiss();
                    jumpYS(1);
                })
                .onClick(R.id.yszc2, (layer, v) -> {
                    layer.dismiss();
                    jumpYS(2);
                });

        anyLayer.show();
    }

    /**
     * 1、跳转到主页
     */
    private void goMain() {
        String flag = kv.decodeString("first_launch", "0");

        // Each branch finishes this screen so Back from the next screen does not return to the
        // consent page.
        if (flag.equals("1")) {
            startActivity(MainIndexActivity.class);
            finish();
        } else {
            startActivity(VPLauncherActivity.class);
            finish();
        }
    }

    /**
     * 2、跳转到隐私政策和服务条款
     *
     * @param page 1:隐私政策;2:友盟
     */
    private void jumpYS(int page) {
        Intent intent = new Intent(this, MyWebViewActivity.class);
        // Any page value other than 1 opens the second policy page; the title extra is left empty
        // in both cases.
        if (page == 1) {
            intent.putExtra("url", "https://www.app-host.example/api/amyc/privacClause");
        } else {
            intent.putExtra("url", "https://www.umeng.com/page/policy");
        }
        intent.putExtra("title", "");
        startActivity(intent);
    }
}
