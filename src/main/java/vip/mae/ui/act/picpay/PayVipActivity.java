/*
 * Runs a membership purchase screen. On creation it wires the views, then sends three separate
 * POST requests whose callbacks fill the header images, the horizontal list of membership plans
 * and the non-scrolling list of course bundles. Plan selection is kept as flags on the VipBean
 * objects that PayListAdapter and the tv_year click handler share, and the selected plan's button
 * text is mirrored into tv_year. Tapping tv_year passes the selected plan to startPay, which
 * builds an order Intent for PayOrderActivity, or sends the user to login. Bundle cells open
 * PicPayTypeActivity or a course viewer chosen by category name, and an event with code 100 closes
 * the screen.
 */
package vip.mae.ui.act.picpay;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.VipCombo;
import vip.mae.entity.VipList;
import vip.mae.entity.VipUserInfo;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.login.LoginActivity;

public class PayVipActivity extends BaseToolBarActivity {

    private RecyclerView rlv_pay, rlBuy;//选择会员/选择课程
    private TextView tv_year;//确认支付的会员
    private ImageView iv_inv_money, iv_vip_info, vip_detail;//会员信息
    /**
     * Both default to 0 when the starting Intent lacks them, and onEventMainThread treats 0 for
     * both as having no follow-up screen to reopen.
     */
    private int picId, landId;//照片/景区id
    private TextView tv_service;

    private static final String TAG = "PayVipAct=====";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_vip);
        initView();
        initData();
    }

    private void initView() {
        setToolbarText("加入星光影像会员 免费拍");
        picId = getIntent().getIntExtra("picId", 0);
        landId = getIntent().getIntExtra("landId", 0);
        vip_detail = findViewById(R.id.vip_detail);
        iv_inv_money = findViewById(R.id.iv_inv_money);
        tv_year = findViewById(R.id.tv_year);
        iv_vip_info = findViewById(R.id.iv_vip_info);
        tv_service = findViewById(R.id.tv_service);

        rlv_pay = findViewById(R.id.rlv_pay);
        rlBuy = findViewById(R.id.rl_buy);
        // rlv_pay scrolls sideways, while rlBuy below has vertical scrolling turned off, so its
        // layout manager never scrolls the bundle cells itself.
        rlv_pay.setHasFixedSize(true);
        rlBuy.setHasFixedSize(true);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(RecyclerView.HORIZONTAL);
        rlv_pay.setLayoutManager(ll);
        rlBuy.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Opens the service agreement page in MyWebViewActivity, passing the page address and the
        // page title as the "url" and "title" extras.
        tv_service.setOnClickListener(v -> {
            Intent intent = new Intent(PayVipActivity.this, MyWebViewActivity.class);
            intent.putExtra("url", "https://www.photo-app.example/PhotoAPP1.2/Section/showContent?cs_id=490");
            intent.putExtra("title", "会员服务协议");
            startActivity(intent);
        });
        // The top image and the detail image lead to the same PreferentialActivity screen.
        iv_inv_money.setOnClickListener(v -> {
            startActivity(PreferentialActivity.class);
        });
        vip_detail.setOnClickListener(v -> {
            startActivity(PreferentialActivity.class);
        });
    }

    /**
     * The three requests run at the same time and finish in any order; each callback touches only
     * its own views, so no ordering between them is needed.
     */
    private void initData() {
        OkGo.<String>post("https://www.photo-app.example/PhotoAPP1.2/firstPage/getUserInfo").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A response code of 0 means success; any other code only shows the server
                // message, and the header images stay empty.
                VipUserInfo vip = new Gson().fromJson(response.body(), VipUserInfo.class);
                if (vip.getCode() == 0) {
                    VipUserInfo.DataBean data = vip.getData();
                    setUserData(data);
                } else {
                    showShort(vip.getMsg());
                }
            }
        });
        // The plan list is requested for the current picId. Unlike the other two requests, a
        // non-zero code here also finishes the activity.
        OkGo.<String>post("https://www.photo-app.example/PhotoAPP1.2/firstPage/getVipListByAndroid").params("picId", picId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                VipList vip = new Gson().fromJson(response.body(), VipList.class);
                if (vip.getCode() == 0) {
                    VipList.DataBean data = vip.getData();
                    setVipData(data);
                } else {
                    showShort(vip.getMsg());
                    finish();
                }
            }
        });
        // A non-zero code for the bundle request is ignored silently, and rlBuy stays without an
        // adapter.
        OkGo.<String>post("https://www.photo-app.example/PhotoAPP1.2/appCourseUrl/getTaocan").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                VipCombo vip = new Gson().fromJson(response.body(), VipCombo.class);
                if (vip.getCode() == 0) {
                    List<VipCombo.DataBean.TaocanBean> data = vip.getData().getTaocan();
                    rlBuy.setAdapter(new BuyVipComboActivity(data));
                }
            }
        });
    }

    /**
     * Loads three image URLs from the user info into the header views with Glide; the taocan title
     * image goes into iv_vip_info.
     */
    private void setUserData(VipUserInfo.DataBean data) {
        GlideApp.with(getBaseContext()).load(data.getTop_cover()).into(iv_inv_money);
        GlideApp.with(getBaseContext()).load(data.getVip_detail()).into(vip_detail);
        GlideApp.with(getBaseContext()).load(data.getTaocan_title()).into(iv_vip_info);
    }

    /**
     * The adapter has to be created first because its constructor preselects the "年会员" plan and
     * sets tv_year's text. The click handler reads the selection flags only when tapped, so it
     * always sees the latest choice made in the list.
     */
    private void setVipData(VipList.DataBean data) {
        rlv_pay.setAdapter(new PayListAdapter(data));
        tv_year.setOnClickListener(v -> {
            boolean isCheck = false;
            // The null check is part of the loop condition, so a missing plan list skips straight
            // to the "please choose" message.
            for (int i = 0; data.getVip() != null && i < data.getVip().size(); i++) {
                if (data.getVip().get(i).isSelect()) {
                    startPay(data.getVip().get(i), data);
                    isCheck = true;
                }
            }
            if (!isCheck) {
                showShort("请选择要购买的服务");
            }
        });
    }

    /**
     * Despite its name, this is a RecyclerView adapter over the TaocanBean bundles. Each cell
     * shows a cover image with two tap targets: buying the bundle and opening its course content.
     */
    private class BuyVipComboActivity extends RecyclerView.Adapter<BuyVipComboActivity.ViewHolder> {
        List<VipCombo.DataBean.TaocanBean> beans;

        public BuyVipComboActivity(List<VipCombo.DataBean.TaocanBean> beans) {
            this.beans = beans;
        }

        @NonNull
        @Override
        public BuyVipComboActivity.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_vip_combo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BuyVipComboActivity.ViewHolder holder, int position) {
            GlideApp.with(getBaseContext()).load(beans.get(position).getCover_url()).into(holder.iv_buy_type);
            Log.d(TAG, "onBindViewHolder()" + beans.get(position).getCover_url());
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_buy_type;
            private TextView tv_course;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_buy_type = itemView.findViewById(R.id.iv_buy_type);
                tv_course = itemView.findViewById(R.id.tv_course);
            }

            /**
             * The listeners capture the position at bind time, and rebinding a recycled holder
             * replaces them with ones for the new position.
             */
            public void bind(int position) {
                // A logged-in user goes straight to PicPayTypeActivity with the bundle's activity
                // price and cou_id, goodsType "T", and both picture ids set to 0; otherwise
                // LoginActivity opens.
                iv_buy_type.setOnClickListener(v -> {
                    if (service.isLogin()) {
                        Intent intent = new Intent(PayVipActivity.this, PicPayTypeActivity.class);
                        intent.putExtra("price", beans.get(position).getActivity_price());
                        intent.putExtra("id", beans.get(position).getCou_id());
                        intent.putExtra("picId", 0);
                        intent.putExtra("landpicId", 0);
                        intent.putExtra("goodsType", "T");
                        startActivity(intent);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                });
                // ct_name picks the viewer: "旅行攻略书" opens PDFBookActivity, "系列课程" opens
                // OldCourseBookActivity and "手机课程" opens CourseBookActivity. Any other name does
                // nothing, and former_cou_id is always sent as a String.
                tv_course.setOnClickListener(v -> {
                    switch (beans.get(position).getCt_name()) {
                        case "旅行攻略书": {
                            Intent intent = new Intent(PayVipActivity.this, PDFBookActivity.class);
                            intent.putExtra("id", beans.get(position).getFormer_cou_id() + "");
                            startActivity(intent);
                        }
                        break;
                        case "系列课程": {
                            Intent intent = new Intent(PayVipActivity.this, OldCourseBookActivity.class);
                            intent.putExtra("id", beans.get(position).getFormer_cou_id() + "");
                            intent.putExtra("name", beans.get(position).getName());
                            startActivity(intent);
                        }
                        break;
                        case "手机课程": {
                            Intent intent = new Intent(PayVipActivity.this, CourseBookActivity.class);
                            intent.putExtra("id", beans.get(position).getFormer_cou_id() + "");
                            intent.putExtra("name", beans.get(position).getName());
                            startActivity(intent);
                        }
                        break;
                    }
                });
            }
        }
    }

    /**
     * Holds the same VipList.DataBean as setVipData's click handler, so selection flags set here
     * are the ones startPay later reads.
     */
    public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.ViewHolder> {
        private VipList.DataBean data;

        /**
         * Flags only the first "年会员" entry and copies its button name into tv_year; break stops
         * after that match. For example, with types [月会员, 年会员, 超级会员], index 1 is selected. Without
         * such an entry, nothing is preselected and tv_year keeps its layout text.
         */
        public PayListAdapter(VipList.DataBean data) {
            this.data = data;
            if (data.getVip() != null) {
                for (int i = 0; i < data.getVip().size(); i++) {
                    if (data.getVip().get(i).getType().equals("年会员")) {
                        this.data.getVip().get(i).setSelect(true);
                        tv_year.setText(data.getVip().get(i).getButton_name());
                        break;
                    }
                }
            }
        }

        @NonNull
        @Override
        public PayListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_pay_vip, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PayListAdapter.ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // A null plan list shows zero cells instead of failing.
            return data.getVip() == null ? 0 : data.getVip().size();
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_cell, rl_pay;
            private TextView tv_name, tv_old_price, vip_desc, activity_price, tv_vip_name;
            private ImageView iv_sale, iv_card_type, iv_card_type_super;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                rl_cell = itemView.findViewById(R.id.rl_cell);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_vip_name = itemView.findViewById(R.id.tv_vip_name);
                activity_price = itemView.findViewById(R.id.activity_price);
                iv_sale = itemView.findViewById(R.id.iv_sale);
                rl_pay = itemView.findViewById(R.id.rl_pay);
                tv_old_price = itemView.findViewById(R.id.tv_old_price);
                vip_desc = itemView.findViewById(R.id.vip_desc);
                iv_card_type = itemView.findViewById(R.id.iv_card_type);
                iv_card_type_super = itemView.findViewById(R.id.iv_card_type_super);
            }

            public void bind(int position) {
                VipList.DataBean.VipBean bean = data.getVip().get(position);
                // The "+" is escaped because split takes a regex. For example, "年会员+课程" shows
                // "年会员" in tv_name and "+课程" in tv_vip_name. Only the first two parts are
                // displayed, so "a+b+c" shows "a" and "+b".
                String[] vip_name = bean.getVip_name().split("\\+");
                if (vip_name.length > 1) {
                    tv_name.setText(vip_name[0]);
                    tv_vip_name.setVisibility(View.VISIBLE);
                    tv_vip_name.setText("+" + vip_name[1]);
                } else {
                    tv_vip_name.setVisibility(View.GONE);
                    tv_name.setText(bean.getVip_name());
                }
                // "超级会员" uses its own icon view; "年会员" gets the year card, and every other type
                // gets the month card in the shared icon view.
                if (bean.getType().equals("超级会员")) {
                    iv_card_type_super.setVisibility(View.VISIBLE);
                    iv_card_type.setVisibility(View.GONE);
                } else if (bean.getType().equals("年会员")) {
                    iv_card_type_super.setVisibility(View.GONE);
                    iv_card_type.setVisibility(View.VISIBLE);
                    iv_card_type.setImageResource(R.drawable.yearcard);
                } else {
                    iv_card_type_super.setVisibility(View.GONE);
                    iv_card_type.setVisibility(View.VISIBLE);
                    iv_card_type.setImageResource(R.drawable.monthcard);
                }
                // The crossed-out original price appears only when it differs from the activity
                // price. For example, price 198 and activity price 98 show "原价:198元".
                tv_old_price.setVisibility(bean.getPrice() == bean.getActivity_price() ? View.GONE : View.VISIBLE);
                tv_old_price.setText("原价:" + bean.getPrice() + "元");
                // OR-ing the strike-through flag keeps the paint's other flags, and setting it
                // again on later binds has no extra effect.
                tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                vip_desc.setText(bean.getVip_desc());
                activity_price.setText("" + bean.getActivity_price());
                // The super plan always shows its own sale badge; other plans show icon_sale only
                // when discounted.
                if (bean.getType().equals("超级会员")) {
                    iv_sale.setVisibility(View.VISIBLE);
                    iv_sale.setImageResource(R.drawable.sale_super);
                } else {
                    iv_sale.setVisibility(bean.getPrice() == bean.getActivity_price() ? View.GONE : View.VISIBLE);
                    iv_sale.setImageResource(R.drawable.icon_sale);
                }

                // Tapping an unselected cell clears every flag, selects this one and updates
                // tv_year. notifyDataSetChanged then rebinds all cells so each background below
                // matches its flag; tapping the selected cell only rebinds.
                rl_cell.setOnClickListener(v -> {
                    if (!data.getVip().get(position).isSelect()) {
                        for (int i = 0; i < data.getVip().size(); i++) {
                            data.getVip().get(i).setSelect(false);
                        }
                        data.getVip().get(position).setSelect(true);
                        tv_year.setText(bean.getButton_name());
                    }
                    notifyDataSetChanged();
                });
                // The background is taken from the bean's flag at bind time, which is why a
                // selection change needs the full rebind above.
                rl_pay.setBackground(ContextCompat.getDrawable(getBaseContext(), bean.isSelect() ? R.drawable.full_white_12_select : R.drawable.full_white_12_vip));
            }
        }
    }

    /**
     * Maps the plan type to the goodsType and landpicId extras: "照片" and any unknown type give "P"
     * with picId, the four membership types give "D" with 0, and "景区" gives "C" with the land's
     * lanId. The Intent is built first, but it is only launched if the user is logged in.
     */
    private void startPay(VipList.DataBean.VipBean bean, VipList.DataBean data) {
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putExtra("price", bean.getActivity_price());
        intent.putExtra("id", bean.getId());
        intent.putExtra("picId", picId);
        intent.putExtra("vip_name", bean.getVip_name());
        intent.putExtra("vip_type", bean.getType());
        switch (bean.getType()) {
            case "照片":
                intent.putExtra("goodsType", "P");
                intent.putExtra("landpicId", picId);
                break;
            case "年会员":
            case "日会员":
            case "月会员":
            case "超级会员":
                intent.putExtra("goodsType", "D");
                intent.putExtra("landpicId", 0);
                break;
            case "景区":
                intent.putExtra("goodsType", "C");
                intent.putExtra("landpicId", data.getLand().getLanId());
                break;
            default:
                intent.putExtra("goodsType", "P");
                intent.putExtra("landpicId", picId);
                break;
        }
        if (service.isLogin()) {
            startActivity(intent);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * On an event with code 100 the screen always finishes. Before that, PicTeachActivity opens if
     * either id is non-zero; for example, picId 0 and landId 5 opens it with id 0 and landId 5.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event.getCode() == 100) {
            if (picId != 0 || landId != 0) {
                Intent intent = new Intent(this, PicTeachActivity.class);
                intent.putExtra("id", picId);
                intent.putExtra("landId", landId);
                startActivity(intent);
            }
            finish();
        }
    }
}
