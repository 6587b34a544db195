/*
 * Order confirmation for a single course. initView reads the course id and fetches the course
 * details with a request tagged by this activity. On code 0 it fills the cover, buyer name, title
 * and three price labels, then enables submit, which opens CheckStandActivity with the id and
 * price. Any other code shows the server message and closes the screen. onDestroy cancels the
 * tagged request, and event 100 closes the screen after payment.
 */
package vip.mae.ui.act.course.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseDetailByCourseId;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;

public class OrderConfirmActivity extends BaseToolBarActivity {

    private TextView tv_buy_name;
    private TextView tv_title;
    private TextView tv_submit_order;
    private TextView tv_price;
    private TextView subtotal_tv;
    private TextView tv_real_price;
    private ImageView iv_cover;
    private String id;
    /**
     * Holds the last details reply; the submit listener reads the price from it at click time.
     */
    CourseDetailByCourseId byCourseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        setToolbarText(getTitle().toString());
        tv_buy_name = findViewById(R.id.tv_buy_name);
        tv_title = findViewById(R.id.tv_title);
        tv_price = findViewById(R.id.tv_price);
        subtotal_tv = findViewById(R.id.subtotal_tv);
        tv_real_price = findViewById(R.id.tv_real_price);
        tv_submit_order = findViewById(R.id.tv_submit_order);
        iv_cover = findViewById(R.id.iv_cover);

        // The tag lets onDestroy cancel this request if the screen closes before the reply
        // arrives.
        OkGo.<String>post("https://www.course.example/MaYiAPP1.2/appCourseUrl/queryCourseDetailByCourseId")
                .tag(this)
                .params("courseId",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On a non-zero code, the server message is shown and the screen closes
                        // without wiring submit.
                        byCourseId = new Gson().fromJson(response.body(), CourseDetailByCourseId.class);
                        if (byCourseId.getCode() == 0) {
                            GlideApp.with(OrderConfirmActivity.this).load(byCourseId.getData().getCover_url()).into(iv_cover);
                            tv_buy_name.setText(byCourseId.getData().getUserName());
                            tv_title.setText(byCourseId.getData().getName());
                            tv_price.setText("￥" + byCourseId.getData().getPrice());
                            subtotal_tv.setText("小计：￥" + byCourseId.getData().getPrice());
                            tv_real_price.setText("￥" + byCourseId.getData().getPrice());
                            // Submit gets its click listener only here, after the details have
                            // loaded with code 0.
                            tv_submit_order.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The price is turned into a String because CheckStandActivity
                                    // reads it with getStringExtra.
                                    startActivity(CheckStandActivity.class, "id", id, "price", byCourseId.getData().getPrice() + "");
                                }
                            });
                        } else {
                            showShort(byCourseId.getMsg());
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests tagged with this activity before the base teardown, so their
        // callbacks do not touch a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        // Only code 100 is handled here.
        switch (event.getCode()) {
            case 100://支付成功
                finish();
                break;
        }
    }

}
