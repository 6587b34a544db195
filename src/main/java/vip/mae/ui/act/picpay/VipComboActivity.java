/*
 * Shows a screen that offers VIP-plus-course combo packages and lists the VIP privileges, both
 * fetched by two separate POST requests whose replies fill a vertical list and a three-column
 * grid. Tapping a combo cover opens the payment screen, or the login screen when no user is logged
 * in, and tapping its course text opens a reader chosen by the course category. Tapping a
 * privilege that has a detail image shows the rl_bg overlay with a horizontal gallery that starts
 * at that privilege. The views must be looked up before the requests are sent, because the
 * callbacks write straight into them.
 */
package vip.mae.ui.act.picpay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ryan.rv_gallery.GalleryRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.VipCombo;
import vip.mae.entity.VipPrivilege;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;
import vip.mae.ui.act.login.LoginActivity;

public class VipComboActivity extends BaseToolBarActivity {

    private static final String TAG = "VipComboAct=====";
    private ImageView ivTitle, ivTips;
    private RecyclerView rlBuy, rlvPrivilege;
    private TextView tv_vip;
    private RelativeLayout rl_bg;
    /**
     * Stays null until the overlay is first opened; initBanner assigns it and onDestroy releases
     * it only when set.
     */
    private GalleryRecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_combo);

        setToolbarText("VIP年卡+课程组合套餐");
        // initView sets the toolbar text again from getTitle(), so that later call decides the
        // text shown.
        initView();
        // Must follow initView, because both response callbacks fill rlBuy, ivTitle, ivTips and
        // rlvPrivilege.
        initData();


    }

    private void initData() {
        // The two requests are independent, and either may complete first; each fills its own
        // views.
        OkGo.<String>post("https://www.course-app.example/AppApi1.2/appCourseUrl/getTaocan")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        VipCombo vipCombo = new Gson().fromJson(response.body(), VipCombo.class);
                        // Only code 0 fills the combo list and the title and tips images; any
                        // other code leaves them empty and shows no message.
                        if (vipCombo.getCode() == 0) {
                            List<VipCombo.DataBean.TaocanBean> beanList = vipCombo.getData().getTaocan();
                            rlBuy.setAdapter(new BuyVipComboActivity(beanList));
                            GlideApp.with(getBaseContext()).load(vipCombo.getData().getTitle()).into(ivTitle);
                            GlideApp.with(getBaseContext()).load(vipCombo.getData().getTips()).into(ivTips);


                        }
                    }

                });

        // Asks for the privileges of the annual membership type; a non-zero code shows the
        // server's message as a short toast.
        OkGo.<String>post("https://www.course-app.example/AppApi1.2/firstPage/getVipPrivilege")
                .params("type", "年会员")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        VipPrivilege vipPrivilege = new Gson().fromJson(response.body(), VipPrivilege.class);
                        if (vipPrivilege.getCode() == 0) {
                            PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter(vipPrivilege.getData());

                            rlvPrivilege.setAdapter(privilegeAdapter);
                        } else {
                            showShort(vipPrivilege.getMsg());
                        }
                    }
                });
    }

    private void initView() {
        setToolbarText(getTitle().toString());

        ivTitle = findViewById(R.id.iv_title);
        rlBuy = findViewById(R.id.rl_buy);
        rlvPrivilege = findViewById(R.id.rlv_privilege);
        tv_vip = findViewById(R.id.tv_vip);
        ivTips = findViewById(R.id.iv_tips);
        rl_bg = findViewById(R.id.rl_bg);



        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        rlBuy.setLayoutManager(linearLayout);

        // Tapping the overlay only hides it; the gallery stays built until the next opening
        // replaces its adapter.
        rl_bg.setOnClickListener((t) -> {
            rl_bg.setVisibility(View.GONE);
        });


        rlvPrivilege.setHasFixedSize(true);
        rlvPrivilege.setNestedScrollingEnabled(false);
        // Privileges are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rlvPrivilege.setLayoutManager(gridLayoutManager);
    }

    /**
     * Gets the full privilege list and the tapped index in that list. An empty detail image gives
     * a toast and no overlay; otherwise the overlay is shown and the gallery is rebuilt.
     */
    private void showAlert(List<VipPrivilege.DataBean> data, int position) {

        if (data.get(position).getDetails_img().equals("")) {
            showShort("敬请期待");
        } else {
            rl_bg.setVisibility(View.VISIBLE);
            initBanner(data, position);

        }
    }


    /**
     * Adapter for the combo rows; each row shows a cover image and gets click handlers for buying
     * and for opening the course.
     */
    private class BuyVipComboActivity extends RecyclerView.Adapter<BuyVipComboActivity.ViewHolder> {

        List<VipCombo.DataBean.TaocanBean> beans;

        public BuyVipComboActivity(List<VipCombo.DataBean.TaocanBean> beans) {
            this.beans = beans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_vip_combo, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GlideApp.with(getBaseContext()).load(beans.get(position).getCover_url()).into(holder.iv_buy_type);
            Log.d(TAG, "onBindViewHolder()" + beans.get(position).getCover_url());
            // The handlers capture the bound position, so a recycled holder gets fresh handlers
            // each time it is rebound.
            holder.bind(position);

        }

        @Override
        public int getItemCount() {
            return beans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_buy_type;
            private TextView tv_course;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_buy_type = itemView.findViewById(R.id.iv_buy_type);
                tv_course = itemView.findViewById(R.id.tv_course);
            }

            public void bind(int position) {
                iv_buy_type.setOnClickListener(v -> {
                    // Passes the combo's activity price and course id, zero picture ids and goods
                    // type "T" to the payment screen.
                    if (service.isLogin()) {
                        Intent intent = new Intent(VipComboActivity.this, PicPayTypeActivity.class);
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


                tv_course.setOnClickListener(v -> {
                    // The category name picks the screen, and the former course id is passed as a
                    // String via "" + id; a category other than these three names does nothing.
                    switch (beans.get(position).getCt_name()) {
                        case "旅行攻略书":
                            Intent intent = new Intent(VipComboActivity.this, PDFBookActivity.class);
                            intent.putExtra("id", "" + beans.get(position).getFormer_cou_id());
                            startActivity(intent);
                            break;
                        case "系列课程":
                            Intent intent1 = new Intent(VipComboActivity.this, OldCourseBookActivity.class);
                            intent1.putExtra("id", "" + beans.get(position).getFormer_cou_id());
                            intent1.putExtra("name", beans.get(position).getName());
                            startActivity(intent1);
                            break;
                        case "手机课程":
                            Intent intent2 = new Intent(VipComboActivity.this, CourseBookActivity.class);
                            intent2.putExtra("id", "" + beans.get(position).getFormer_cou_id());
                            intent2.putExtra("name", beans.get(position).getName());
                            startActivity(intent2);
                            break;
                    }
                });
            }
        }
    }


    /**
     * Adapter for the privilege grid: each cell loads the logo into a round image, sets the
     * privilege text and on tap calls showAlert.
     */
    public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.ViewHolder> {

        List<VipPrivilege.DataBean> data;

        public PrivilegeAdapter(List<VipPrivilege.DataBean> dataBeans) {
            this.data = dataBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_privilege, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            GlideApp.with(getBaseContext()).load(data.get(position).getLogo()).into(holder.iv_img);
            holder.tv_txt.setText(data.get(position).getPrivilege());

            holder.itemView.setOnClickListener(v -> {
                // Passes the position in the full list; initBanner converts it to the gallery's
                // filtered index.
                showAlert(data, position);
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView iv_img;
            private TextView tv_txt;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_img = itemView.findViewById(R.id.iv_img);
                tv_txt = itemView.findViewById(R.id.tv_txt);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mRecyclerView) {
            // Releases the gallery only if the overlay was opened at least once.
            mRecyclerView.release();
        }
    }


    /**
     * Runs on every opening of the overlay. It installs a new adapter and layout manager over the
     * privileges that have a detail image, starting at the tapped one.
     */
    private void initBanner(List<VipPrivilege.DataBean> data, int position) {
        mRecyclerView = (GalleryRecyclerView) findViewById(R.id.rlv_banner);
        GalleryAdapter adatper = new GalleryAdapter(data);
        // Counts the earlier entries that have a detail image, which turns the full-list position
        // into the gallery index. Example: detail images "a", "", "b", "c" and a tap at position 3
        // count entries 0 and 2, giving start 2, the index of "c" in the filtered list a, b, c.
        int start = 0;
        for (int i = 0; i < position; i++) {
            // This test must match the filter in the GalleryAdapter constructor, or start would
            // point to the wrong picture.
            if (!data.get(i).getDetails_img().equals("")) {
                start++;
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(VipComboActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adatper);


        // Sets fling speed, page parameters, animation, autoplay and the interval on the gallery,
        // with an empty item-click handler; initPosition(start) opens it at the tapped privilege,
        // and setUp ends the chain.
        mRecyclerView.initFlingSpeed(9000)
                .initPageParams(0, 50)
                .setAnimFactor(0.1f)
                .setAnimType(0)
                .setOnItemClickListener(((view, position1) -> {
                }))
                .autoPlay(true)
                .intervalTime(40000)
                .initPosition(start)
                .setUp();
    }


    private class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private List<VipPrivilege.DataBean> dataBeans;

        /**
         * Copies into a new list only the entries with a non-empty detail image, so its indices
         * differ from those of the full list.
         */
        public GalleryAdapter(List<VipPrivilege.DataBean> dataBeans) {
            this.dataBeans = new ArrayList<>();
            for (VipPrivilege.DataBean bean : dataBeans) {
                if (!bean.getDetails_img().equals("")) {
                    this.dataBeans.add(bean);
                }
            }
        }

        @Override
        public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_gallery_vip, viewGroup, false);
            return new GalleryAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GalleryAdapter.ViewHolder viewHolder, int i) {
            VipPrivilege.DataBean bean = dataBeans.get(i);
            // Each gallery page shows the privilege's detail image, not its logo.
            GlideApp.with(getBaseContext()).load(bean.getDetails_img()).into(viewHolder.iv_photo);

        }

        @Override
        public int getItemCount() {
            // the constructor keeps only entries that have a detail image
            return dataBeans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_photo;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            }
        }
    }


}
