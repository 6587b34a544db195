/*
 * Sets up a two-column staggered grid and fills it from one request for the student-works list,
 * filtered by type1 only. No adapter is attached until the response arrives. A code of 0 attaches
 * a new StudentProductShowAdapter over the returned list; any other code only toasts the message.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * 明星学员: every 学员作品 entry, whatever its type2, in two staggered columns.
 */
public class MingXingXueYuanActivity extends BaseToolBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_xing_xue_yuan);
        setToolbarText("明星学员");
        // Until an adapter is set, the grid lays out nothing, so the screen stays blank on
        // failure.
        RecyclerView rlv = findViewById(R.id.rlv_mxxy);
        rlv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        OkGo.<String>get("https://crm.school.example/jeecg-boot-app/student/jiaowuStudentProductShow/getListByType?type1=学员作品")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        StudentProductShow show = new Gson().fromJson(response.body(), StudentProductShow.class);
                        if (show.getCode() == 0)
                            rlv.setAdapter(new StudentProductShowAdapter(MingXingXueYuanActivity.this, show.getData()));
                        else
                            showShort(show.getMsg());
                    }
                });
    }
}
