/*
 * Feedback screen that fetches one text value from the server into tvNumber when it opens. The
 * copy button puts that text on the clipboard, and the submit button posts the typed message and
 * phone text. ButterKnife binding in onCreate must finish before initData, because the network
 * callback writes into the bound tvNumber field. A server answer with code 0 counts as success:
 * the fetched text is shown, or the screen closes after a submit. Any other code shows the
 * server's message as a toast.
 */
package vip.mae.ui.act.me;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.R;
import vip.mae.entity.FeedBackNumber;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseToolBarActivity;

public class FeedBackActivity extends BaseToolBarActivity {

    @BindView(R.id.et_feed_back)
    EditText etFeedBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.feed_submit)
    TextView feedSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout. It has to come before initData, or the callback would find tvNumber still null.
        ButterKnife.bind(this);
        setToolbarText(getTitle().toString());
        initData();
    }

    private void initData() {
        // Gson parses the body into FeedBackNumber. Code 0 puts its data into tvNumber, and any
        // other code toasts the server message. Only onSuccess is overridden here, so no failure
        // handling is defined in this method.
        OkGo.<String>post("https://www.app-service.example/api1.2/amyc/getFanKuiJianYiInfomation").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                FeedBackNumber feedBackNumber = new Gson().fromJson(response.body(),FeedBackNumber.class);
                if (feedBackNumber.getCode() == 0){
                    tvNumber.setText(feedBackNumber.getData());
                }else {
                    showShort(feedBackNumber.getMsg());
                }
            }
        });


    }


    @OnClick({R.id.tv_copy, R.id.feed_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_copy:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                //复制内容到剪贴板
                if (!TextUtils.isEmpty(tvNumber.getText().toString())) {
                    clipboardManager.setText(tvNumber.getText().toString());
                }
                showShort("成功复制到剪贴板");
                break;
            case R.id.feed_submit:
                // The text is trimmed before the check, so input such as "   " counts as empty. It
                // then gets the prompt and focus instead of a request.
                if (etFeedBack.getText().toString().trim().equals("")) {
                    showShort("请填写您的反馈建议");
                    etFeedBack.requestFocus();
                }else{
                    FeedSubmit();
                }
                break;
        }
    }


    private void FeedSubmit() {
        // The untrimmed message and the phone text, which may be empty, go as form params
        // "message" and "tel".
        OkGo.<String>post("https://www.app-service.example/api1.2/amyc/addFeedbackAdvice")
                .params("message",etFeedBack.getText().toString())
                .params("tel",etPhone.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        // The activity finishes only on code 0. On any other code the user stays
                        // on the screen with their text still in place.
                        if (resultData.getCode() == 0) {
                            finish();
                        }
                        // This runs after finish() as well, so the server message is toasted on
                        // success and on failure.
                        showShort(resultData.getMsg());


                    }
                });
    }
}
