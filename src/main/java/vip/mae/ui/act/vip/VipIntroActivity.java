/*
 * Shows the paid-membership intro page. A vertical list holds a user header, an embedded web page
 * and a run of intro images, and a horizontal row of membership plans appears once the list
 * scrolls past its first item. Each resume asks for the page data again and rebuilds the list only
 * when the parsed data differs from what data already holds. Plans come from separate requests;
 * tapping one marks it selected and rewires a pay button, which checks renew status and then opens
 * the payment page with that plan's price and id. A back press asks the server for a popup, shown
 * at most once per calendar day, before the page may close.
 */
package vip.mae.ui.act.vip;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AntCoinsMyPopup;
import vip.mae.entity.VipRenewStatus;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.picpay.PicPayTypeActivity;
import vip.mae.ui.zhaojiwei.entity.VipDetailImage;
import vip.mae.utils.MyWebSetting;

/**
 * Holds the views found in initView and the data stored by setData. The adapters below are inner
 * classes and read data, vipIntroduceImages, code and tv_pay straight from this instance.
 */
public class VipIntroActivity extends BaseActivity {
    private RecyclerView rlv_intro;
    private RecyclerView rlv_bottom;
    private RelativeLayout rl_bottom;
    private TextView tv_pay;
    private ImageView iv_go_top;
    /**
     * Replaced in setData by the server's list. VipIntroAdapter reads it for both its row count
     * and the image it shows in each image row.
     */
    private List<VipDetailImage.DataBean.VipIntroduceImagesBean> vipIntroduceImages = new ArrayList<>();
    /**
     * Last page data applied by setData. It is null until the first successful response, and
     * initData compares each new response against it to decide whether to rebuild.
     */
    private VipDetailImage.DataBean data;
    private VipIntroAdapter vipIntroAdapter;
    /**
     * Taken from the launching Intent's "code" extra when present, otherwise left empty, and
     * passed on unchanged to the payment page as its "code" extra.
     */
    private String code = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_intro);
        // initView only binds views and listeners; content arrives from the request made in
        // onResume, so the lists stay empty until that response comes back.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, the first included, so returning from the payment page fetches
        // membership state again. The equality check in initData stops an unchanged response from
        // rebuilding the list.
        initData();
    }

    /**
     * Posts for the page data and passes it to setData when the response code is 0 and either
     * nothing is held yet or the new data is not equal to data. A non-zero code leaves the page as
     * it is.
     */
    private void initData() {
        OkGo.<String>post("https://api.member.example/app1.2/firstPage/getVipDetailImage")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        VipDetailImage vip = new Gson().fromJson(response.body(),
                                VipDetailImage.class);
                        if (vip.getCode() == 0) {
                            if (data == null) {
                                setData(vip.getData());
                            } else {
                                // Relies on the data type's equals. A response equal to the held
                                // data skips the rebuild, so the current adapter, its rows and any
                                // plan selection stay in place.
                                if (!data.equals(vip.getData())) {
                                    setData(vip.getData());
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Stores the new data, then rebuilds both lists: a new VipIntroAdapter for the intro list, a
     * new plan request for the bottom row and a replacement scroll listener. It runs again each
     * time initData sees changed data.
     */
    private void setData(VipDetailImage.DataBean data) {
        this.data = data;
        tv_pay = findViewById(R.id.tv_pay);
        // The label depends on isVip: 1 picks the first text and any other value picks the second.
        tv_pay.setText(this.data.getIsVip() == 1 ? "立即续费" : "立即购买");

        // The adapter created below reads this field for its count, so it must be assigned before
        // the adapter is attached.
        vipIntroduceImages = this.data.getVipIntroduceImages();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlv_intro.setLayoutManager(linearLayoutManager);
        // Fixed size lets the row skip re-measuring itself when its items change.
        rlv_bottom.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        // Plans scroll sideways in the bottom row.
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlv_bottom.setLayoutManager(linearLayoutManager2);
        vipIntroAdapter = new VipIntroAdapter();
        rlv_intro.setAdapter(vipIntroAdapter);


        // The bottom row gets its own plan list. A non-zero code shows the server message and
        // closes the page.
        OkGo.<String>post("https://api.member.example/app1.2/home/getVipTypeList")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        VipType vipType = new Gson().fromJson(response.body(),
                                VipType.class);
                        if (vipType.getCode() == 0) {
                            // The adapter constructor preselects a plan and wires tv_pay, so the
                            // page's pay button does nothing until this response has arrived.
                            rlv_bottom.setAdapter(new PayListAdapter(vipType.getData()));
                        } else {
                            showShort(vipType.getMsg());
                            finish();
                        }
                    }
                });
        // setData can run several times while the page is open, so earlier listeners are removed
        // first. Otherwise every old listener would keep toggling rl_bottom as well.
        rlv_intro.clearOnScrollListeners();
        rlv_intro.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Uses the layout manager created above, which is the one attached to rlv_intro.
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Position 0 is the header row. While it is the first visible item the bottom plan
                // row stays hidden, and once it scrolls off the row is shown. isShowBottom makes
                // setVisibility run once per switch rather than on every scroll event.
                if (firstPosition == 0) {
                    if (isShowBottom) {
                        //隐藏他
                        isShowBottom = false;
                        rl_bottom.setVisibility(View.GONE);
                    }
                } else {
                    if (!isShowBottom) {
                        //显示他
                        isShowBottom = true;
                        rl_bottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Scrolling back to position 0 also brings the header to the top, and the listener above
        // then hides the bottom row.
        iv_go_top.setOnClickListener(v -> rlv_intro.smoothScrollToPosition(0));
    }

    /**
     * Tracks whether rl_bottom was last made visible. It starts false, so the first scroll past
     * position 0 shows the row.
     */
    private boolean isShowBottom = false;

    /**
     * Binds the views that stay fixed for the page's life and records one entry event each time
     * the page is created.
     */
    private void initView() {
        rlv_intro = findViewById(R.id.rlv_intro);
        rlv_bottom = findViewById(R.id.rlv_bottom);
        rl_bottom = findViewById(R.id.rl_bottom);
        iv_go_top = findViewById(R.id.iv_go_top);
        // The extra is read only when present, so code stays "" instead of the null that
        // getStringExtra returns for a missing key.
        if (getIntent().hasExtra("code")) code = getIntent().getStringExtra("code");
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        addRecord("进入付费会员页");
    }

    /**
     * Returns true when the day stored under key is not today, and writes today in every case, so
     * it is true at most once per calendar day for each key. Trace: the first call ever reads the
     * default "123", which can never equal a yyyy-MM-dd string, and returns true; a second call
     * the same day reads today and returns false; the first call on the next day returns true
     * again.
     */
    private boolean todayIsShow(String key) {
        String lastShownDay = kv.decodeString(key, "123");

        Date dt = new Date();
        // Formats with the device's default time zone, so the day boundary follows the device
        // clock.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dayFormat.format(dt);

        boolean isShow = lastShownDay.equals(today);

        // Written whatever the result, so one call marks the day as used for this key.
        kv.encode(key, today);
        return !isShow;
    }

    /**
     * Shows a centered image popup that slides in from the bottom and back out over 200 ms.
     * Tapping outside or pressing back dismisses it; tapping the image dismisses it, records the
     * tap and calls goWXMiniProgram.
     */
    private void showAlert(String pic) {
        AnyLayer dialog = AnyLayer.with(this);
        dialog.contentView(R.layout.anylayer_img)
                .backgroundColorRes(R.color.any_dialog_bg)//设置背景色
                .gravity(Gravity.CENTER)//对齐方式
                .cancelableOnTouchOutside(true)//点击外部关闭
                .cancelableOnClickKeyBack(true)//点击返回
                .contentAnim(new AnyLayer.IAnim() {//动画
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
                .onClick(R.id.iv_img, (layer, v) -> {//点击
                    layer.dismiss();
                    addRecord("进入付费会员页超过N次但未下单弹窗");
                    goWXMiniProgram("关键动作");
                });
        ImageView imageView = dialog.getContentView().findViewById(R.id.iv_img);
        GlideApp.with(imageView.getContext()).load(pic).into(imageView);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // super is never called here, so back never closes the page by itself; only this callback
        // calls finish. The page closes when the request fails, the code is non-zero or the popup
        // was already shown today. Otherwise the popup appears and the page stays open.
        OkGo.<String>get("https://api.member.example/app1.2/home/getVipClickPopup").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AntCoinsMyPopup popup = new Gson().fromJson(response.body(),
                        AntCoinsMyPopup.class);
                if (popup.getCode() == 0) {
                    // Trace: on the day's first back press with code 0, the popup shows and the
                    // page stays. After it is dismissed, the next back press makes a new request,
                    // todayIsShow now returns false, and the page finishes.
                    if (todayIsShow("VipClickPopup")) {
                        showAlert(popup.getData().getPic_url());
                    } else {
                        finish();
                    }
                } else finish();
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request closes the page too, so back still leaves the page when the
                // popup cannot be fetched.
                finish();
            }
        });

    }

    /**
     * Adapter for the bottom plan row. It keeps the list it was given and flips each bean's select
     * flag in place. Here tv_pay is the activity's field, so the selected plan drives the page's
     * main pay button.
     */
    public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.ViewHolder> {
        private List<VipType.DataBean> data;

        @NonNull
        @Override
        public PayListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_pay_vip_heng1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PayListAdapter.ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Preselects the first plan whose name equals "年会员", points tv_pay at it and stops at that
         * match. With no match, no plan is selected and tv_pay keeps whatever listener it had
         * before.
         */
        public PayListAdapter(List<VipType.DataBean> data) {
            this.data = data;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getVip_name().equals("年会员")) {
                    // this.data is the list the caller passed in, so the flag is set on the
                    // caller's own bean.
                    this.data.get(i).setSelect(true);
                    initClick(i);
                    return;
                }
            }
        }

        /**
         * Each call replaces tv_pay's click listener, so a tap pays for the most recently chosen
         * index only.
         */
        private void initClick(int i) {
            tv_pay.setOnClickListener(v -> {
                goPay(i);
                addRecord("会员页立即购买");
            });
        }

        /**
         * Asks the server about renew status, sending the platform and the plan id. Code 0 opens
         * PicPayTypeActivity with the plan's activity price and id, picId 0, landpicId 2,
         * goodsType "D" and the page's code. Any other code shows the server message in an alert
         * and the page stays.
         */
        private void goPay(int position) {
            OkGo.<String>get("https://api.member.example/app1.2/home/getVipRenewStatus")
                    .params("platform", "安卓")
                    .params("vipId", data.get(position).getId().intValue())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            VipRenewStatus renewStatus = new Gson().fromJson(response.body(),
                                    VipRenewStatus.class);
                            if (renewStatus.getCode() == 0) {
                                Intent intent = new Intent(VipIntroActivity.this, PicPayTypeActivity.class);
                                intent.putExtra("price", data.get(position).getActivity_price());
                                intent.putExtra("id", data.get(position).getId());
                                intent.putExtra("picId", 0);
                                intent.putExtra("landpicId", 2);
                                intent.putExtra("goodsType", "D");
                                intent.putExtra("code", code);
                                startActivity(intent);
                            } else alert(renewStatus.getMsg());
                        }
                    });
        }

        /**
         * Holds the views of one plan cell inflated from cell_pay_vip_heng1.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rl_cell;
            private RelativeLayout rl_pay;
            private TextView tv_name;
            private TextView tv_old_price;
            private TextView activity_price;
            private TextView tv_icon;
            private TextView tv_tj;


            public ViewHolder(View itemView) {
                super(itemView);
                rl_cell = itemView.findViewById(R.id.rl_cell);
                tv_name = itemView.findViewById(R.id.tv_name);
                activity_price = itemView.findViewById(R.id.activity_price);
                rl_pay = itemView.findViewById(R.id.rl_pay);
                tv_old_price = itemView.findViewById(R.id.tv_old_price);
                tv_icon = itemView.findViewById(R.id.tv_icon);
                tv_tj = itemView.findViewById(R.id.tv_tj);

            }

            /**
             * Every branch sets colors, visibility, text and paint flags explicitly, because a
             * recycled holder keeps whatever the previous plan left on it.
             */
            public void bind(int position) {
                VipType.DataBean bean = data.get(position);
                tv_name.setText(bean.getVip_name());
                // tuijian "1" colors the icon and price with R.color.ff3948 and shows tv_tj. Any
                // other value uses R.color.ff7b00 and hides tv_tj.
                if (bean.getTuijian().equals("1")) {
                    tv_icon.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff3948));
                    activity_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff3948));
                    tv_tj.setVisibility(View.VISIBLE);
                } else {
                    tv_icon.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff7b00));
                    activity_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff7b00));
                    tv_tj.setVisibility(View.GONE);
                }

                // describe "1" shows vip_desc in place of the old price and clears strike-through
                // by ANDing with the inverted flag; otherwise the list price is shown struck
                // through. The clear is needed because a recycled view may still carry the flag
                // from an earlier plan.
                if (bean.getDescribe().equals("1")) {
                    tv_old_price.setText(bean.getVip_desc());
                    tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_old_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff3948));
                } else {
                    tv_old_price.setText("￥" + bean.getPrice());
                    // Strike-through is added to the existing paint flags of this text.
                    tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_old_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff9d9d9d));
                }
                // Adding "" turns the double into text with Java's default formatting, so 199.0
                // shows as "199.0".
                activity_price.setText(bean.getActivity_price() + "");
                // The listener captures position from this bind. notifyDataSetChanged rebinds
                // every row, so listeners and backgrounds are rebuilt from the updated flags.
                // Tapping the plan that is already selected skips the reset and the record but
                // still refreshes the list.
                rl_cell.setOnClickListener(v -> {
                    if (!data.get(position).isSelect()) {
                        // Keeps a single selection: every flag is cleared before the tapped one is
                        // set.
                        for (int c = 0; c < data.size(); c++) {
                            data.get(c).setSelect(false);
                        }
                        data.get(position).setSelect(true);
                        addRecord("会员-" + bean.getVip_name());
                        initClick(position);
                    }
                    notifyDataSetChanged();
                });
                // The selected drawable goes to the plan whose select flag is true, the plain one
                // to every other plan.
                rl_pay.setBackground(ContextCompat.getDrawable(getBaseContext(),
                        bean.isSelect() ? R.drawable.full_vip_12_select : R.drawable.full_f8_12_vip));
            }
        }
    }

    /**
     * Intro list with fixed positions: 0 is the user header, 1 the web page, and each later
     * position shows one image. Example: with 3 images there are 5 rows, and position 4 shows
     * image index 2.
     */
    class VipIntroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View types are layout resource ids, so the type can be inflated directly and then
            // mapped to its holder. An unknown type falls back to an image holder.
            View view = LayoutInflater.from(VipIntroActivity.this).inflate(viewType,
                    parent, false);
            if (viewType == R.layout.cell_pic_rlv)
                return new ViewHolder(view);
            else if (viewType == R.layout.vip_top_item)
                return new TopViewHolder(view);
            else if (viewType == R.layout.vip_web)
                return new WebViewHolder(view);
            else
                return new ViewHolder(view);

        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The casts follow getItemViewType, which maps positions to holder types the same way,
            // so each holder has the expected class.
            if (position == 0) {
                ((TopViewHolder) holder).bind();
            } else if (position == 1) {
                ((WebViewHolder) holder).bind();
            } else {
                ((ViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // Two fixed rows come before the images.
            return vipIntroduceImages.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return R.layout.vip_top_item;
            else if (position == 1) return R.layout.vip_web;
            return R.layout.cell_pic_rlv;
        }

        /**
         * Holds the row that embeds the web intro page.
         */
        class WebViewHolder extends RecyclerView.ViewHolder {
            private WebView vip_web;

            public WebViewHolder(View itemView) {
                super(itemView);
                vip_web = itemView.findViewById(R.id.vip_web);
            }

            /**
             * Configures the WebView and loads the intro page on every bind, then installs a
             * client that turns course links into native pages.
             */
            public void bind() {
                MyWebSetting.setWebSetting(vip_web);
                vip_web.loadUrl("https://web.member.example/qz/pages/memberIntroduce/index");
                vip_web.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d("TAG", "shouldOverrideUrlLoading: " + url);
                        //拦截课程链接,打开课程页
                        if (url.contains("basicCourse?couId=")) {
                            // The text after "couId=" up to the next "&" becomes the id. For
                            // "…basicCourse?couId=12&x=1" the id is "12".
                            String id = url.split("couId=", -1)[1].split("&")[0];
                            startActivity(OldCourseBookActivity.class, "id", id);
                            return true;
                        }
                        // Same id extraction as above. A URL ending in "couId=" gives an empty id:
                        // the -1 limit keeps the trailing empty part, and splitting that part on
                        // "&" yields one empty string.
                        if (url.contains("takePortraits?couId=")) {
                            String id = url.split("couId=", -1)[1].split("&")[0];
                            startActivity(OldCourseBookActivity.class, "id", id);
                            return true;
                        }
                        // The three link kinds differ only in the path marker, and each opens
                        // OldCourseBookActivity with the id under "id". The checks run in order,
                        // so a URL holding more than one marker is handled by the first one that
                        // matches.
                        if (url.contains("monetizationCourse?couId=")) {
                            String id = url.split("couId=", -1)[1].split("&")[0];
                            startActivity(OldCourseBookActivity.class, "id", id);
                            return true;
                        }

                        //http链接交给WebView加载,其他链接拦截
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            return false;
                        }
                        // Other schemes are swallowed: returning true stops the WebView from
                        // loading them, and nothing else opens them.
                        return true;

                    }
                });
            }
        }

        /**
         * Image row holder. Its bind maps a list position to an image index by subtracting the two
         * fixed rows.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView cell_iv;


            public ViewHolder(View itemView) {
                super(itemView);
                cell_iv = itemView.findViewById(R.id.cell_iv);
            }

            public void bind(int position) {
                // Returns before indexing when the list is empty; otherwise Glide loads the image
                // at position - 2 into cell_iv.
                if (position - 2 <= vipIntroduceImages.size()) {
                    if (vipIntroduceImages.isEmpty()) return;
                    String url = vipIntroduceImages.get(position - 2).getUrl();
                    GlideApp.with(VipIntroActivity.this).load(url).into(cell_iv);
                }
            }
        }

        /**
         * Header row holding the user's avatar and name, the membership state, and its own
         * horizontal plan list with its own pay button.
         */
        class TopViewHolder extends RecyclerView.ViewHolder {
            CircleImageView civ_me;
            TextView tv_name;
            TextView tv_vip_info;
            TextView tv_pay;
            TextView tv_vip_time;
            RecyclerView rlv_pay;


            public TopViewHolder(@NonNull View itemView) {
                super(itemView);

                civ_me =itemView. findViewById(R.id.civ_me);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_vip_time = itemView.findViewById(R.id.tv_vip_time);
                tv_vip_info = itemView.findViewById(R.id.tv_vip_info);
                tv_pay = itemView.findViewById(R.id.tv_pay);
                rlv_pay = itemView.findViewById(R.id.rlv_pay);

            }

            /**
             * Does nothing until setData has stored data. isVip 1 shows the expiry line and hides
             * the info line, and any other value does the reverse. Each bind creates a new layout
             * manager and fetches the plans again.
             */
            public void bind() {
                if (data == null) return;
                GlideApp.with(VipIntroActivity.this).load(data.getUserInfo().getImg()).into(civ_me);
                tv_name.setText(data.getUserInfo().getName());
                tv_pay.setText(data.getIsVip() == 1 ? "立即续费" : "立即购买");
                tv_vip_time.setVisibility(data.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                tv_vip_info.setVisibility(data.getIsVip() == 1 ? View.GONE : View.VISIBLE);
                // The text is set even while the view is hidden, so the expiry line already holds
                // the date when it is shown.
                tv_vip_time.setText(data.getExpirationTime() + " 到期");
                rlv_pay.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(VipIntroActivity.this);
                linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                rlv_pay.setLayoutManager(linearLayoutManager2);
                // This fetch parses its own bean objects, so the header list and the bottom row
                // keep their selections apart. A non-zero code shows the message and closes the
                // page.
                OkGo.<String>post("https://api.member.example/app1.2/home/getVipTypeList")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                VipType vipType = new Gson().fromJson(response.body(),
                                        VipType.class);
                                if (vipType.getCode() == 0) {
                                    rlv_pay.setAdapter(new PayListAdapter(vipType.getData()));
                                } else {
                                    showShort(vipType.getMsg());
                                    finish();
                                }
                            }
                        });
            }

            /**
             * Same plan logic as the activity-level adapter, but it inflates cell_pay_vip_heng.
             * Because it is nested in TopViewHolder, tv_pay here resolves to the header's own pay
             * button, while code still comes from the activity.
             */
            public class PayListAdapter extends RecyclerView.Adapter<PayListAdapter.ViewHolder> {
                private List<VipType.DataBean> data;

                public PayListAdapter(List<VipType.DataBean> data) {
                    this.data = data;
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getVip_name().equals("年会员")) {
                            this.data.get(i).setSelect(true);
                            initClick(i);
                            return;
                        }
                    }
                }

                /**
                 * Rewires the header's pay button to the given index and replaces any earlier
                 * listener.
                 */
                private void initClick(int i) {
                    tv_pay.setOnClickListener(v -> {
                        goPay(i);
                        addRecord("会员页立即购买");
                    });

                }

                /**
                 * Same renew-status check and payment launch as the bottom row's goPay, with the
                 * same extras.
                 */
                private void goPay(int position) {
                    OkGo.<String>get("https://api.member.example/app1.2/home/getVipRenewStatus")
                            .params("platform", "安卓")
                            .params("vipId", data.get(position).getId().intValue())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    VipRenewStatus renewStatus = new Gson().fromJson(response.body(),
                                            VipRenewStatus.class);
                                    if (renewStatus.getCode() == 0) {
                                        Intent intent = new Intent(VipIntroActivity.this, PicPayTypeActivity.class);
                                        intent.putExtra("price", data.get(position).getActivity_price());
                                        intent.putExtra("id", data.get(position).getId());
                                        intent.putExtra("picId", 0);
                                        intent.putExtra("landpicId", 2);
                                        intent.putExtra("goodsType", "D");
                                        intent.putExtra("code", code);
                                        startActivity(intent);
                                    } else alert(renewStatus.getMsg());
                                }
                            });
                }

                @NonNull
                @Override
                public PayListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_pay_vip_heng, parent, false));
                }


                @Override
                public void onBindViewHolder(@NonNull PayListAdapter.ViewHolder holder, int position) {
                    holder.bind(position);
                }

                @Override
                public int getItemCount() {
                    return data.size();
                }

                /**
                 * Plan cell holder whose bind follows the same color, strike-through and selection
                 * rules as the bottom row's holder.
                 */
                class ViewHolder extends RecyclerView.ViewHolder {
                    private RelativeLayout rl_cell;
                    private RelativeLayout rl_pay;
                    private TextView tv_name;
                    private TextView tv_old_price;
                    private TextView activity_price;
                    private TextView tv_icon;
                    private TextView tv_tj;


                    public ViewHolder(View itemView) {
                        super(itemView);
                        rl_cell = itemView.findViewById(R.id.rl_cell);
                        tv_name = itemView.findViewById(R.id.tv_name);
                        activity_price = itemView.findViewById(R.id.activity_price);
                        rl_pay = itemView.findViewById(R.id.rl_pay);
                        tv_old_price = itemView.findViewById(R.id.tv_old_price);
                        tv_icon = itemView.findViewById(R.id.tv_icon);
                        tv_tj = itemView.findViewById(R.id.tv_tj);

                    }

                    public void bind(int position) {
                        VipType.DataBean bean = data.get(position);
                        tv_name.setText(bean.getVip_name());
                        if (bean.getTuijian().equals("1")) {
                            tv_icon.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff3948));
                            activity_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff3948));
                            tv_tj.setVisibility(View.VISIBLE);
                        } else {
                            tv_icon.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff7b00));
                            activity_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff7b00));
                            tv_tj.setVisibility(View.GONE);
                        }

                        // describe "1" shows the description without strike-through in
                        // R.color.ff3948; otherwise it shows "￥" plus the list price, struck
                        // through, in R.color.ff9d9d9d.
                        if (bean.getDescribe().equals("1")) {
                            tv_old_price.setText(bean.getVip_desc());
                            tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_old_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff3948));
                        } else {
                            tv_old_price.setText("￥" + bean.getPrice());
                            tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_old_price.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.ff9d9d9d));
                        }
                        activity_price.setText(bean.getActivity_price() + "");
                        // Same single-selection rule: the other flags are cleared only when the
                        // tapped plan was not selected yet, and the whole list is refreshed either
                        // way.
                        rl_cell.setOnClickListener(v -> {
                            if (!data.get(position).isSelect()) {
                                for (int c = 0; c < data.size(); c++) {
                                    data.get(c).setSelect(false);
                                }
                                data.get(position).setSelect(true);
                                addRecord("会员-" + bean.getVip_name());
                                initClick(position);
                            }
                            notifyDataSetChanged();
                        });
                        rl_pay.setBackground(ContextCompat.getDrawable(getBaseContext(),
                                bean.isSelect() ? R.drawable.full_vip_12_select : R.drawable.full_f8_12_vip));
                    }
                }
            }
        }
    }

    /**
     * Gson model for the plan list response: msg, code and the list of plans. equals and hashCode
     * cover all three fields, and a null field is equal only to null.
     */
    class VipType {

        private String msg;
        private Integer code;
        private List<DataBean> data;

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCode(Integer code) {
            this.code = code;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "VipIntroActivity.VipType(msg=" + this.getMsg() + ", code=" + this.getCode() + ", data=" + this.getData() + ")";
        }

        @Override
        public boolean equals(Object o) {
            // Identity comes first as a shortcut; canEqual then lets a subclass refuse equality,
            // so the relation stays symmetric.
            if (o == this) return true;
            if (!(o instanceof VipType)) return false;
            final VipType other = (VipType) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$msg = this.getMsg();
            final Object other$msg = other.getMsg();
            if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
            final Object this$code = this.getCode();
            final Object other$code = other.getCode();
            if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
            final Object this$data = this.getData();
            final Object other$data = other.getData();
            if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Each field is folded in by multiplying by 59 and adding its hash, with 43 used for
            // null. Example: with all fields null the result is ((1*59+43)*59+43)*59+43 = 357642.
            final int PRIME = 59;
            int result = 1;
            final Object $msg = this.getMsg();
            result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
            final Object $code = this.getCode();
            result = result * PRIME + ($code == null ? 43 : $code.hashCode());
            final Object $data = this.getData();
            result = result * PRIME + ($data == null ? 43 : $data.hashCode());
            return result;
        }

        /**
         * Hook called by equals on the other object; here it accepts any VipType.
         */
        protected boolean canEqual(Object other) {
            return other instanceof VipType;
        }

        public Integer getCode() {
            return code;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One plan as parsed by Gson, plus the select flag that the plan adapters set.
         */
        public class DataBean {

            private String duration;
            private String vip_desc;
            private String describe;
            private String vip_name;
            private double activity_price;
            private double price;
            private Integer id;
            private String tuijian;
            /**
             * Marks the plan chosen in its list. equals and hashCode both include it, so selecting
             * a plan changes both results.
             */
            private boolean select = false;

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setVip_desc(String vip_desc) {
                this.vip_desc = vip_desc;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setVip_name(String vip_name) {
                this.vip_name = vip_name;
            }

            public void setActivity_price(double activity_price) {
                this.activity_price = activity_price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setTuijian(String tuijian) {
                this.tuijian = tuijian;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            @Override
            public String toString() {
                return "VipIntroActivity.VipType.DataBean(duration=" + this.getDuration() +
                        ", vip_desc=" + this.getVip_desc() +
                        ", describe=" + this.getDescribe() +
                        ", vip_name=" + this.getVip_name() +
                        ", activity_price=" + this.getActivity_price() +
                        ", price=" + this.getPrice() +
                        ", id=" + this.getId() +
                        ", tuijian=" + this.getTuijian() +
                        ", select=" + this.isSelect() +
                        ")";
            }

            /**
             * Compares every field, select included. Doubles go through Double.compare, so NaN
             * equals NaN and 0.0 differs from -0.0, unlike ==.
             */
            @Override
            public boolean equals(Object o) {
                if (o == this) return true;
                if (!(o instanceof DataBean)) return false;
                final DataBean other = (DataBean) o;
                if (!other.canEqual((Object) this)) return false;
                final Object this$duration = this.getDuration();
                final Object other$duration = other.getDuration();
                if (this$duration == null ? other$duration != null : !this$duration.equals(other$duration)) return false;
                final Object this$vip_desc = this.getVip_desc();
                final Object other$vip_desc = other.getVip_desc();
                if (this$vip_desc == null ? other$vip_desc != null : !this$vip_desc.equals(other$vip_desc)) return false;
                final Object this$describe = this.getDescribe();
                final Object other$describe = other.getDescribe();
                if (this$describe == null ? other$describe != null : !this$describe.equals(other$describe)) return false;
                final Object this$vip_name = this.getVip_name();
                final Object other$vip_name = other.getVip_name();
                if (this$vip_name == null ? other$vip_name != null : !this$vip_name.equals(other$vip_name)) return false;
                if (Double.compare(this.getActivity_price(), other.getActivity_price()) != 0) return false;
                if (Double.compare(this.getPrice(), other.getPrice()) != 0) return false;
                final Object this$id = this.getId();
                final Object other$id = other.getId();
                if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
                final Object this$tuijian = this.getTuijian();
                final Object other$tuijian = other.getTuijian();
                if (this$tuijian == null ? other$tuijian != null : !this$tuijian.equals(other$tuijian)) return false;
                if (this.isSelect() != other.isSelect()) return false;
                return true;
            }

            @Override
            public int hashCode() {
                final int PRIME = 59;
                int result = 1;
                final Object $duration = this.getDuration();
                result = result * PRIME + ($duration == null ? 43 : $duration.hashCode());
                final Object $vip_desc = this.getVip_desc();
                result = result * PRIME + ($vip_desc == null ? 43 : $vip_desc.hashCode());
                final Object $describe = this.getDescribe();
                result = result * PRIME + ($describe == null ? 43 : $describe.hashCode());
                final Object $vip_name = this.getVip_name();
                result = result * PRIME + ($vip_name == null ? 43 : $vip_name.hashCode());
                // Doubles hash from their raw bits, with the high 32 bits XORed into the low 32
                // bits.
                final long $activity_price = Double.doubleToLongBits(this.getActivity_price());
                result = result * PRIME + (int) ($activity_price >>> 32 ^ $activity_price);
                final long $price = Double.doubleToLongBits(this.getPrice());
                result = result * PRIME + (int) ($price >>> 32 ^ $price);
                final Object $id = this.getId();
                result = result * PRIME + ($id == null ? 43 : $id.hashCode());
                final Object $tuijian = this.getTuijian();
                result = result * PRIME + ($tuijian == null ? 43 : $tuijian.hashCode());
                // select adds 79 when true and 97 when false.
                result = result * PRIME + (this.isSelect() ? 79 : 97);
                return result;
            }

            protected boolean canEqual(Object other) {
                return other instanceof DataBean;
            }

            public String getDuration() {
                return duration;
            }

            public String getVip_desc() {
                return vip_desc;
            }

            public String getDescribe() {
                return describe;
            }

            public String getVip_name() {
                return vip_name;
            }

            public double getActivity_price() {
                return activity_price;
            }

            public double getPrice() {
                return price;
            }

            public Integer getId() {
                return id;
            }

            public String getTuijian() {
                return tuijian;
            }

            public boolean isSelect() {
                return select;
            }
        }
    }
}
