/*
 * Fetches the purchase options for the picture given by the "picId" extra and shows them as a
 * single-choice list over a blurred copy of the place image. Tapping an option updates the shared
 * isSelect flags in the response data and the total price label. The pay button turns each
 * selected option into a PicPayTypeActivity launch, with a goods type derived from the option's
 * type. A BaseEvent with code 100 opens PicTeachActivity for the same picture and closes this
 * screen.
 */
package vip.mae.ui.act.picpay;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dasu.blur.DBlur;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import vip.mae.R;
import vip.mae.entity.VipList;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;

public class PayPackageActivity extends BaseActivity {

    private ImageView iv_blur;
    private RoundedImageView riv_img;
    private TextView tv_name;
    private TextView tv_num;
    /**
     * Total price label; the adapter's click handler writes to it.
     */
    private TextView tv_prices;
    private TextView tv_pay;
    private RecyclerView rlv_pay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_package);


        initView();
        initData();


    }

    private void initView() {
        setTranslucentStatusBar(this);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_blur = findViewById(R.id.iv_blur);
        riv_img = findViewById(R.id.riv_img);
        tv_name = findViewById(R.id.tv_name);
        tv_num = findViewById(R.id.tv_num);
        tv_prices = findViewById(R.id.tv_price);
        tv_pay = findViewById(R.id.tv_pay);
        rlv_pay = findViewById(R.id.rlv_pay);
        iv_back.setOnClickListener(v -> {
            finish();
        });
        // picId and landId default to 0 when the extras are missing; initView must run before
        // initData because the request sends picId.
        picId = getIntent().getIntExtra("picId",0);
        landId = getIntent().getIntExtra("landId",0);
        rlv_pay.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        PostRequest<String> request = OkGo.<String>post("https://api.app-host.example/MaYiAPP1.2/firstPage/getVipList")
                .params("picId", picId);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                VipList vipList = new Gson().fromJson(response.body(), VipList.class);
                // Only code 0 fills the screen; any other code shows the server message and leaves
                // the views empty.
                if (vipList.getCode() == 0) {
                    VipList.DataBean data = vipList.getData();
                    setData(data);
                } else {
                    showShort(vipList.getMsg());
                }


            }
        });

    }

    private int pay_count;
    private int picId;
    private int landId;

    private void setData(VipList.DataBean data) {

        // Stored in a field because the adapter's bind reads it when filling in each description.
        pay_count = data.getLand().getPay_count();

        Glide.with(this).load(data.getLand().getPicUrl()).into(riv_img);
        tv_name.setText(data.getLand().getName());
        tv_num.setText(String.format("共有%s处最佳拍照点需要付费", data.getLand().getPay_count()));

        Handler handler = new Handler();
        // Runs 80 ms later on a Handler bound to this thread and blurs whatever riv_img displays
        // at that moment into iv_blur.
        handler.postDelayed(() -> DBlur.source(riv_img).intoTarget(iv_blur).animAlpha().build().doBlurSync(), 80);

        PayListAdapter payListAdapter = new PayListAdapter(data);
        rlv_pay.setAdapter(payListAdapter);

        // Every option flagged as selected starts its own payment screen; after any tap on a row,
        // the adapter leaves at most one flagged.
        tv_pay.setOnClickListener(v-> {
            boolean anySelected = false;
            for (int i = 0;i<data.getVip().size();i++){
                if (data.getVip().get(i).isSelect()){
                    startPay(data.getVip().get(i),data);
                    anySelected=true;
                }
            }
            if (!anySelected){
                showShort("请选择要购买的服务");
            }

        });
    }

    /**
     * Builds the PicPayTypeActivity intent: "景区" sends goodsType C with the place's lanId, "年会员"
     * and "月会员" send D with 0, and "照片" or any other type sends P with picId. Because this is a
     * switch on a String, getType must not be null, or it throws NullPointerException.
     */
    private void startPay(VipList.DataBean.VipBean s,VipList.DataBean data) {
        Intent intent = new Intent(this, PicPayTypeActivity.class);
        intent.putExtra("price",s.getActivity_price());
        intent.putExtra("id",s.getId());
        intent.putExtra("picId",picId);

        switch (s.getType()) {
            case "景区":
                intent.putExtra("goodsType","C");
                intent.putExtra("landpicId",data.getLand().getLanId());
                break;
            case "照片":
                intent.putExtra("goodsType","P");
                intent.putExtra("landpicId",picId);
                break;
            case "年会员":
                intent.putExtra("goodsType","D");
                intent.putExtra("landpicId",0);
                break;
            case "月会员":
                intent.putExtra("goodsType","D");
                intent.putExtra("landpicId",0);
                break;

            default:
                intent.putExtra("goodsType","P");
                intent.putExtra("landpicId",picId);
                break;
        }
        startActivity(intent);

    }
    /**
     * Reads and writes selection through the isSelect flags of the shared DataBean, so the state
     * survives rebinding and the pay button sees it.
     */
    public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.ViewHolder> {

        private VipList.DataBean data;

        public PayListAdapter(VipList.DataBean data) {

            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Passing the parent with attachToRoot false lets the row use the RecyclerView's
            // layout params without adding the row itself.
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_pay_list, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {

            return data.getVip().size();
        }



         class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_cell;
            private ImageView iv_select;
            private ImageView iv_crown;
            private TextView tv_name;
            private TextView vip_desc;
            private TextView tv_price;
            private TextView activity_price;
            private TextView tv_time;
            private RelativeLayout rl_pay;

            public ViewHolder(View view) {
                super(view);

                rl_cell = view.findViewById(R.id.rl_cell);
                iv_select = view.findViewById(R.id.iv_select);
                iv_crown = view.findViewById(R.id.iv_crown);
                tv_name = view.findViewById(R.id.tv_name);
                vip_desc = view.findViewById(R.id.vip_desc);
                tv_price = view.findViewById(R.id.tv_price);
                activity_price = view.findViewById(R.id.activity_price);
                tv_time = view.findViewById(R.id.tv_time);
                rl_pay = view.findViewById(R.id.rl_pay);

            }

            /**
             * Fills one row and restyles it from the option's type and selection flag, so every
             * rebind after notifyDataSetChanged redraws icons and backgrounds.
             */
            public void bind(int position) {
                VipList.DataBean.VipBean vipBean = data.getVip().get(position);
                tv_name.setText(vipBean.getVip_name());
                // Replaces every occurrence of the text "25" with pay_count; for example, with
                // pay_count 8, "25处" becomes "8处".
                vip_desc.setText(vipBean.getVip_desc().replace("25", pay_count+""));
                activity_price.setText(vipBean.getActivity_price()+"");
                tv_price.setText(vipBean.getPrice()+"元");
                // The strike-through is OR'ed into the existing paint flags, so other flags are
                // kept and repeated binds do not change the result.
                tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // When the list price equals the activity price, the struck price and tv_time are
                // hidden; otherwise both are shown again, because recycled rows may carry either
                // state.
                if (vipBean.getPrice() ==vipBean.getActivity_price()){
                    tv_time.setVisibility(View.GONE);
                    tv_price.setVisibility(View.GONE);
                }
                else {
                    tv_time.setVisibility(View.VISIBLE);
                    tv_price.setVisibility(View.VISIBLE);
                }
                // Tapping an unselected row clears all flags, selects that row and shows its
                // activity price; tapping the selected row clears all flags and shows "0.0". The
                // position is the one captured at bind time.
                rl_cell.setOnClickListener(v -> {
                    if (!data.getVip().get(position).isSelect()){
                        for (int i = 0;i<data.getVip().size();i++){
                            data.getVip().get(i).setSelect(false);
                        }
                        data.getVip().get(position).setSelect(true);
                        tv_prices.setText(data.getVip().get(position).getActivity_price() +"") ;

                    }else {
                        for (int i = 0;i<data.getVip().size();i++){
                            data.getVip().get(i).setSelect(false);
                        }
                        tv_prices.setText("0.0");
                    }
                    notifyDataSetChanged();
                });
                // Type text containing 年 gets the year colours and the crown, text containing 月
                // gets the month colours, and anything else gets the single-purchase style; 年 is
                // checked first.
                if (vipBean.getType().contains("年")){
                    tv_name.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.year_pay));
                    vip_desc.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.year_pay_desc));
                    Glide.with(getBaseContext()).load(vipBean.isSelect()? R.drawable.year_select_icon: R.drawable.year_unselect_icon).into(iv_select);
                    if (vipBean.isSelect()){
                        rl_pay.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.pay_year_no));
                    }else {
                        rl_pay.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.pay_year));
                    }
                    iv_crown.setVisibility(View.VISIBLE);

                }
                else if (vipBean.getType().contains("月")){
                    tv_name.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.month_pay));
                    vip_desc.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.month_pay));
                    Glide.with(getBaseContext()).load(vipBean.isSelect()? R.drawable.month_select_icon: R.drawable.month_unselect_icon).into(iv_select);
                    if (vipBean.isSelect()){
                        rl_pay.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.pay_month_no));
                    }else {
                        rl_pay.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.pay_month));
                    }
                    iv_crown.setVisibility(View.GONE);


                }
                else {
                    tv_name.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.one_pay));
                    vip_desc.setTextColor(ContextCompat.getColor(getBaseContext(),R.color.one_pay));
                    Glide.with(getBaseContext()).load(vipBean.isSelect()? R.drawable.common_select_icon: R.drawable.common_unselect_icon).into(iv_select);
                    if (vipBean.isSelect()){
                        rl_pay.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.pay_one_no));
                    }else {
                        rl_pay.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.pay_one));
                    }
                    iv_crown.setVisibility(View.GONE);
                }

            }
        }
    }
    /**
     * Only code 100 is acted on: it opens PicTeachActivity with picId as "id" and landId as
     * "landId", then closes this screen.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event.getCode()==100){
            Intent intent = new Intent(PayPackageActivity.this,PicTeachActivity.class);
            intent.putExtra("id",picId);
            intent.putExtra("landId",landId );
            startActivity(intent);
            finish();
        }

    }

}
