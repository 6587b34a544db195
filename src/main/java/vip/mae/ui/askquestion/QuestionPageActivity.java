/*
 * Shows an image for the questionnaire page, fetched from the server. Its single button calls
 * addRecord, then goWXMiniProgram, then closes the activity. If the request returns a non-zero
 * code or an empty data list, the activity closes itself and nothing is shown.
 */
package vip.mae.ui.askquestion;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import lombok.Data;
import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

public class QuestionPageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_page);
        TextView tvJumpIndex = (TextView) findViewById(R.id.tv_jump_index);
        ImageView iv_img = (ImageView) findViewById(R.id.iv_img);

        tvJumpIndex.setOnClickListener(v -> {
            addRecord("加老师领福利");
            goWXMiniProgram("填完问卷");
            finish();
        });

        //获取问卷调查信息
        String url = "https://www.app-server.example/MaYiAPP1.2/acc/getQuestionnairePage";
        OkGo.<String>get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The request completes asynchronously, so the result is dropped if the activity
                // is already going away. This avoids loading into a destroyed activity with Glide.
                if (isFinishing() || isDestroyed()) return;
                // Gson maps the JSON keys onto the field names below. Only the first data entry's
                // pic_url is used.
                QuestionnairePage questionnairePage = new Gson().fromJson(response.body(), QuestionnairePage.class);
                // A code of 0 is treated as success. Any other code closes the page, and so does a
                // success with no data entries.
                if (questionnairePage.getCode() == 0) {
                    if (!questionnairePage.getData().isEmpty()) {
                        GlideApp.with(QuestionPageActivity.this).load(questionnairePage.getData().get(0).getPic_url()).into(iv_img);
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    @Data
    static class QuestionnairePage {

        private String msg;
        private Integer code;
        private List<DataBean> data;

        @Data
        public static class DataBean {

            private String end_date;
            private String activity_name;
            private String html;
            private Integer id;
            private String position;
            private String activity_code;
            private String pic_url;
            private String jump_type;
            private String start_date;
        }
    }
}
