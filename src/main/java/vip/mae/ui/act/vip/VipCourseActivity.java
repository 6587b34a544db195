/*
 * Shows a vertical list of membership introduction images and, from the server's answer, either
 * the member's profile and expiry or the pay and contact buttons. onResume calls initData each
 * time, so returning to the screen re-reads membership state and the price. initData sends two
 * requests tagged with the activity, and onDestroy cancels them by that tag. The adapter reads the
 * vipIntroduceImages field directly, which the first response replaces before notifying. The pay
 * buttons get their action from the second response, and goPay forwards the price, id and optional
 * code to the payment screen.
 */
package vip.mae.ui.act.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.SuperVipMess;
import vip.mae.global.AddDataStatistics;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.picpay.PicPayTypeActivity;
import vip.mae.ui.zhaojiwei.entity.VipDetailImage;
import vip.mae.utils.UMVerifyCheck;

public class VipCourseActivity extends BaseToolBarActivity {
    private RecyclerView rlv_pic;
    private TextView tv_pay;
    private ImageView iv_wx;
    private TextView tv_bg;
    private RelativeLayout rl_info;
    private TextView tv_name;
    private TextView tv_vip_info;
    private VipPicAdapter adapter;
    /**
     * Starts empty, so the list shows nothing until the first response; the response replaces this
     * reference rather than adding to it.
     */
    private List<VipDetailImage.DataBean.VipIntroduceImagesBean> vipIntroduceImages = new ArrayList<>();
    private TextView tv_home;
    private CircleImageView civ_me;
    /**
     * Stays "" unless the launching intent carries a "code" extra; forwarded unchanged to the
     * payment screen.
     */
    private String code = "";
    private ImageView img_1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course);
        rlv_pic = findViewById(R.id.rlv_pic);
        tv_pay = findViewById(R.id.tv_pay);
        iv_wx  = findViewById(R.id.iv_wx);
        tv_bg = findViewById(R.id.tv_bg);
        rl_info = findViewById(R.id.rl_info);
        tv_name = findViewById(R.id.tv_name);
        tv_vip_info = findViewById(R.id.tv_vip_info);
        tv_home = findViewById(R.id.tv_home);
        civ_me = findViewById(R.id.civ_me);
        iv_wx.setOnClickListener((View v) ->{
            addRecord("我的-购买会员");
            goMiniType("客服");
        });
        // Data is not loaded here; onResume runs after onCreate and performs the first fetch.
        rlv_pic.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VipPicAdapter();
        rlv_pic.setAdapter(adapter);

        if (getIntent().hasExtra("code")) code = getIntent().getStringExtra("code");
    }

    /**
     * Called only from listeners set after a successful price response, so vipMess always has code
     * 0 here.
     */
    private void goPay(SuperVipMess vipMess) {
        AddDataStatistics.addData(getBaseContext(),"388会员页立即加入");
        Intent i = new Intent(VipCourseActivity.this, PicPayTypeActivity.class);
        i.putExtra("price", vipMess.getData().getAndroid_price());
        i.putExtra("id", vipMess.getData().getId());
        i.putExtra("picId", 0);//编辑页面展示图片的id去取
        i.putExtra("landpicId", 2);//落地页面的id
        i.putExtra("t_name", "388页面");//页面名字
        i.putExtra("goodsType", "D");//下单类型
        i.putExtra("code",code);
        // Not logged in: UMVerifyCheck.service is called and the payment screen is not opened.
        if (UserService.service(getBaseContext()).isLogin()) {
            startActivity(i);
        }else {
            UMVerifyCheck.service(VipCourseActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so both requests repeat and the pay listeners are re-bound each
        // time.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancels both tagged requests so their callbacks do not update views after the activity
        // is gone.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void initData() {
        OkGo.post("https://www.app-host.example/AppAPI1.2/firstPage/getVipDetailImage")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        VipDetailImage detailImage = new Gson().fromJson(response.body(), VipDetailImage.class);
                        if (detailImage.getCode()==0){
                            VipDetailImage.DataBean data = detailImage.getData();
                            // Swapping the field and then calling notifyDataSetChanged is enough
                            // because the adapter reads the field on each count and bind.
                            vipIntroduceImages = data.getVipIntroduceImages();
                            adapter.notifyDataSetChanged();
                            // Only 1 counts as a member; any other value shows the pay and contact
                            // buttons and hides the profile block.
                            if (data.getIsVip()==1){
                                tv_bg.setVisibility(View.VISIBLE);
                                rl_info.setVisibility(View.VISIBLE);
                                GlideApp.with(VipCourseActivity.this).load(data.getUserInfo().getImg())
                                        .into(civ_me);
                                tv_name.setText(data.getUserInfo().getName());
                                // The server's expiry text is shown as given, followed by the
                                // Chinese word for "expires".
                                tv_vip_info.setText(data.getExpirationTime()+" 到期");
                                tv_pay.setVisibility(View.GONE);
                                iv_wx.setVisibility(View.GONE);
                            }else {
                                tv_bg.setVisibility(View.GONE);
                                rl_info.setVisibility(View.GONE);
                                tv_pay.setVisibility(View.VISIBLE);
                                iv_wx.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        //超级会员价格
        OkGo.post("https://www.app-host.example/AppAPI1.2/firstPage/getSuperVipMess")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SuperVipMess vipMess = new Gson().fromJson(response.body(), SuperVipMess.class);
                        if (vipMess.getCode()==0){
                            // Both buttons run the same payment flow; until this response arrives
                            // they have no click action.
                            tv_pay.setOnClickListener(view -> goPay(vipMess));
                            tv_home.setOnClickListener(view -> goPay(vipMess));
                        }else {
                            showShort(vipMess.getMsg());
                        }
                    }
                });
    }

    class VipPicAdapter extends RecyclerView.Adapter<VipPicAdapter.ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(VipCourseActivity.this).inflate(R.layout.cell_pic_rlv, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the activity field at bind time, so binds always use the latest list
            // reference.
            GlideApp.with(VipCourseActivity.this).load(vipIntroduceImages.get(position).getUrl())
                    .into(holder.cell_iv);
        }

        @Override
        public int getItemCount() {
            return vipIntroduceImages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private ImageView cell_iv;
            public ViewHolder(View itemView) {
                super(itemView);
                cell_iv = itemView.findViewById(R.id.cell_iv);
            }
        }
    }
}
