/*
 * Shows an order confirmation for a single picture. It takes the title, cover URL, price and id
 * from the starting Intent, shows the same price as unit price, subtotal and amount paid, and on
 * submit forwards to PicPayTypeActivity with goodsType "B", then closes itself.
 */
package vip.mae.ui.act.picpay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;

/**
 * @Title: PicOrderDetailActivity.java
 * @Package vip.mae.ui.act.picpay
 * @Description: 图片详情订单支付 - 订单确认页面
 */
public class PicOrderDetailActivity extends BaseToolBarActivity {

    private TextView tvsubmitorder; //提交订单
    private TextView tvrealprice;   //实付
    private TextView subtotaltv;    //小计
    private TextView tvprice;       //单价
    private TextView tvtitle;       //标题
    private ImageView ivcover;      //图片封面
    private TextView tvbuyname;     //购买人姓名

    private double price;           //单价
    private int id;                 //图片id

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_order_detail);
        initView();
    }

    private void initView() {
        setToolbarText("确认订单");
        tvsubmitorder = (TextView) findViewById(R.id.tv_submit_order);
        tvrealprice = (TextView) findViewById(R.id.tv_real_price);
        subtotaltv = (TextView) findViewById(R.id.subtotal_tv);
        tvprice = (TextView) findViewById(R.id.tv_price);
        tvtitle = (TextView) findViewById(R.id.tv_title);
        ivcover = (ImageView) findViewById(R.id.iv_cover);
        tvbuyname = (TextView) findViewById(R.id.tv_buy_name);
       // The buyer name comes from the logged-in user record held by UserService.
       tvbuyname.setText(UserService.service(getBaseContext()).getUserName());
        initData();

        // Missing extras fall back to price 1.0 and id 1. No quantity is applied, so price 9.9
        // shows "￥9.9", "小计：￥9.9" and "￥9.9".
        price = getIntent().getDoubleExtra("price", 1.0);
        id = getIntent().getIntExtra("id", 1);
        tvprice.setText("￥" + price);
        subtotaltv.setText("小计：￥" + price);
        tvrealprice.setText("￥" + price);

        /*
         *  提交订单点击事件
         */
        tvsubmitorder.setOnClickListener(v -> {
            // The same id is sent as id, picId and landpicId. finish() drops this screen, so
            // backing out of the payment screen does not return here.
            Intent intent = new Intent(this, PicPayTypeActivity.class);
            intent.putExtra("price", price);
            intent.putExtra("id", id);
            intent.putExtra("picId", id);
            intent.putExtra("landpicId", id);
            intent.putExtra("goodsType", "B");
            startActivity(intent);
            finish();
        });
    }

    /**
     * @Title: initData            订单展示
     * @Parameters: NULL
     * @return: NULL
     */
    private void initData() {
        // A missing "name" or "url" extra yields null.
        tvtitle.setText(getIntent().getStringExtra("name"));
        GlideApp.with(ivcover).load(getIntent().getStringExtra("url")).into(ivcover);
    }
}
