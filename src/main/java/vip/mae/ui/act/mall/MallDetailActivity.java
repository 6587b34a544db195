/*
 * Shows the detail page for one shop item. The item id, ad zone and favorites id arrive as intent
 * extras. onCreate starts a lookup of the device's public IPv4 address, then posts that address
 * with the ids to the goods-details endpoint. The first item returned, with its goods record, goes
 * to setData, which fills the photo pager, prices, coupon block and click handlers. setData stores
 * the shown prices in price and oldPrice, which goShare later reads to build the share text. The
 * share button asks the server for a tpwd string through shareGoods, then opens the Umeng share
 * board with it.
 */
package vip.mae.ui.act.mall;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.GoodsDetails;
import vip.mae.entity.ShopTpwdCreate;
import vip.mae.global.ex.BaseActivity;
import vip.mae.utils.AlibcJumpUtils;

/**
 * Views stay unset until initView finds them. The detail block ll_detail starts hidden and becomes
 * visible only when setData runs, so a failed or empty details response leaves the page without
 * it.
 */
public class MallDetailActivity extends BaseActivity {

    private String TAG = "MallDetailAct=====";

    private NestedScrollView nested_scroll;
    private ViewPager vp_photo_view;
    private ImageView iv_finish, iv_share, iv_tianmao, iv_tm_logo;
    private TextView tv_alpha;

    private TextView tv_title, tv_nick, tv_after, tv_coupon_price, tv_old_price
            , tv_detail, coupon_time, tv_indicator, tv_click_shop
            , tv_old_price1, tv_btm_name, tv_price, tv_price1;

    private LinearLayout ll_coupons, ll_shop, ll_jump, ll_detail
            , ll_collect, ll_no_coupon;
    private RelativeLayout rl_coupon;

    /**
     * Read from intent extras in onCreate, each defaulting to 0 when the extra is absent. All
     * three are sent with the details request, and adzone_id also goes into every jump handler.
     */
    private long num_iids, adzone_id, favorites_id;

    /**
     * The final and original prices as shown, kept as strings. They stay empty until setData fills
     * them, then both setData and goShare compare them as doubles to choose between one price and
     * two.
     */
    String price = "", oldPrice = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_detail);
        setTranslucentStatusBar(this);

        num_iids = getIntent().getLongExtra("num_iids", 0L);
        adzone_id = getIntent().getLongExtra("adzone_id", 0L);
        favorites_id = getIntent().getLongExtra("favorites_id", 0L);
        // getNetIp returns at once and the details come back later through its callbacks. OkGo
        // delivers those callbacks on the main thread, so they run after onCreate, and so after
        // initView below has found the views that setData fills.
        getNetIp();

        initData();
        initView();
    }

    private void initView() {
        nested_scroll = findViewById(R.id.nested_scroll);
        vp_photo_view = findViewById(R.id.vp_photo_view);
        tv_indicator = findViewById(R.id.tv_indicator);
        iv_finish = findViewById(R.id.iv_finish);
        iv_share = findViewById(R.id.iv_share);
        tv_alpha = findViewById(R.id.tv_alpha);
        tv_title = findViewById(R.id.tv_title);
        tv_nick = findViewById(R.id.tv_nick);
        ll_coupons = findViewById(R.id.ll_coupons);
        tv_price = findViewById(R.id.tv_price);
        tv_price1 = findViewById(R.id.tv_price1);
        iv_tianmao = findViewById(R.id.iv_tianmao);
        ll_detail = findViewById(R.id.ll_detail);
        tv_after = findViewById(R.id.tv_after);
        tv_old_price = findViewById(R.id.tv_old_price);
        rl_coupon = findViewById(R.id.rl_coupon);
        tv_coupon_price = findViewById(R.id.tv_coupon_price);
        coupon_time = findViewById(R.id.coupon_time);
        tv_detail = findViewById(R.id.tv_detail);
        iv_tm_logo = findViewById(R.id.iv_tm_logo);
        tv_click_shop = findViewById(R.id.tv_click_shop);
        tv_old_price1 = findViewById(R.id.tv_old_price1);
        ll_jump = findViewById(R.id.ll_jump);
        ll_shop = findViewById(R.id.ll_shop);
        ll_collect = findViewById(R.id.ll_collect);
        tv_btm_name = findViewById(R.id.tv_btm_name);
        ll_no_coupon = findViewById(R.id.ll_no_coupon);

        ll_detail.setVisibility(View.GONE);
    }

    private void setData(GoodsDetails.DataBean.GoodsDetailsBean.TbkItemInfoGetResponseBean.ResultsBean.NTbkItemBean bean
            , GoodsDetails.DataBean.goodsBean goods) {

        // getShopInfo is called with the seller id from the goods record, not from bean.
        getShopInfo(goods.getSeller_id());

        ll_detail.setVisibility(View.VISIBLE);

        final List<String> photos = new ArrayList<>();
        // The main picture comes first and the small images follow it, so the indicator count
        // includes the main picture. For example, one main and four small images give "1/5"
        // through "5/5".
        photos.add(bean.getPict_url());
        photos.addAll(bean.getSmall_images().getString());

        vp_photo_view.setAdapter(new ViewPagerAdapter(photos));
        vp_photo_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_indicator.setText((position + 1) + "/" + photos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not call onPageSelected for the page shown first, so the indicator for
        // page one is set here by hand.
        tv_indicator.setText("1/" + photos.size());

        iv_finish.setOnClickListener(v -> {
            finish();
        });

        tv_nick.setText(bean.getNick());

        // One listener opens the goods click URL and is shared by five views. In the coupon
        // branch, ll_jump gets the coupon listener instead.
        View.OnClickListener jump = v -> {
            AlibcJumpUtils.jumpTaoKeTaobao(this, goods.getClick_url(), "" + goods.getSeller_id(), "" + adzone_id);
        };
        tv_detail.setOnClickListener(jump);
        tv_click_shop.setOnClickListener(jump);
        ll_no_coupon.setOnClickListener(jump);
        ll_collect.setOnClickListener(jump);
        ll_shop.setOnClickListener(jump);

        // OR-ing the flag adds strike-through while keeping the paint's other flags. The same bit
        // is not set on tv_old_price1.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        tv_price.setText(goods.getZk_final_price_wap());
        if (goods.getCoupon_click_url().equals("")) {//没优惠券

            rl_coupon.setVisibility(View.GONE);

            // Without a coupon, the crossed-out price is the reserve price and the shown price is
            // the item's final price.
            oldPrice = goods.getReserve_price();
            tv_old_price.setText(oldPrice);
            tv_old_price1.setText(oldPrice);

            tv_after.setText("专享 ￥");

            ll_jump.setOnClickListener(jump);

            price = bean.getZk_final_price();

            tv_price.setText(price);
            tv_price1.setText(price);

            iv_share.setOnClickListener(v -> {
                shareGoods(goods.getClick_url(), goods.getTitle(), goods.getPict_url());
            });
        } else {//有优惠券

            tv_after.setText("券后 ￥");

            String time = "使用期限: " + goods.getCoupon_start_time() + "至" + goods.getCoupon_end_time();
            coupon_time.setText(time);

            rl_coupon.setVisibility(View.VISIBLE);
            String str = goods.getCoupon_info();

            // Takes the text between the last "减" and the last "元", e.g. "满100元减20元" gives "20".
            // If "元" is missing or comes before "减", substring throws, and the caller's
            // catch shows an error and closes the activity.
            str = str.substring(str.lastIndexOf("减") + 1, str.lastIndexOf("元"));
            tv_coupon_price.setText(str);

            // With a coupon, the item's final price becomes the crossed-out one. The shown price
            // is the wap final price minus the coupon amount: for example, "59.9" minus "20" gives
            // "39.9" through sub.
            oldPrice = bean.getZk_final_price();
            tv_old_price.setText(oldPrice);
            tv_old_price1.setText(oldPrice);

            // Coupon taps open the coupon click URL; the other views keep the plain click URL set
            // above.
            View.OnClickListener jump_coupon = v -> {
                AlibcJumpUtils.jumpTaoKeTaobao(this, goods.getCoupon_click_url(), "" + goods.getSeller_id(), "" + adzone_id);
            };

            ll_coupons.setOnClickListener(jump_coupon);
            ll_jump.setOnClickListener(jump_coupon);

            price = sub(goods.getZk_final_price_wap(), str);
            tv_price.setText(price);
            tv_price1.setText(price);

            // Sharing passes the coupon URL here, so the tpwd built by the server points at the
            // coupon.
            iv_share.setOnClickListener(v -> {
                shareGoods(goods.getCoupon_click_url(), goods.getTitle(), goods.getPict_url());
            });
        }
        // Prices compare as numbers, so "99.00" and "99" count as equal. Equal prices hide the old
        // price and the coupon row and label the bottom button "专享"; different prices show both
        // and label it "领券".
        if (Double.parseDouble(oldPrice) == Double.parseDouble(price)) {
            tv_old_price.setVisibility(View.INVISIBLE);
            ll_no_coupon.setVisibility(View.INVISIBLE);
            tv_btm_name.setText("专享");
        } else {
            tv_old_price.setVisibility(View.VISIBLE);
            ll_no_coupon.setVisibility(View.VISIBLE);
            tv_btm_name.setText("领券");
        }

        // Only when user_type is 1 are the two badge images shown and the title prefixed with
        // spaces; any other value hides both and uses the bare title.
        if (goods.getUser_type() == 1) {
            iv_tianmao.setVisibility(View.VISIBLE);
            tv_title.setText("            " + bean.getTitle());
            iv_tm_logo.setVisibility(View.VISIBLE);
        } else {
            iv_tianmao.setVisibility(View.GONE);
            tv_title.setText(bean.getTitle());
            iv_tm_logo.setVisibility(View.GONE);
        }
    }

    private void shareGoods(String url, String text, String logo) {
        OkGo.<String>post("https://shop-api.example/app/ashop/getShopTpwdCreate")
                .params("url", url)
                .params("text", text)
                .params("logo", logo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Code 0 means success, and the tpwd is then taken from the nested create
                        // response. Any other code shows the server's msg as a toast.
                        ShopTpwdCreate model = new Gson().fromJson(response.body(), ShopTpwdCreate.class);
                        if (model.getCode() == 0) {
                            goShare(model.getData().getTbk_tpwd_create_response().getData().getModel(), text);
                        } else {
                            showShort(model.getMsg());
                        }
                    }
                });
    }

    private void goShare(String tpwd, String text) {

        String shareText;
        // The same price test as in setData picks the text format. Equal prices give one price
        // line; different prices add a second line with the coupon price.
        if (Double.parseDouble(oldPrice) == Double.parseDouble(price)) {
            shareText = text + "\n【在售价】" + oldPrice + "元" + "\n-----------------\n复制这条信息，" + tpwd + "，到【手机淘宝】即可查看";
        } else {
            shareText = text + "\n【在售价】" + oldPrice + "元" + "\n【券后价】" + price + "元" + "\n-----------------\n复制这条信息，" + tpwd + "，到【手机淘宝】即可查看";
        }

        // The board lists five platforms. Tapping one builds a second ShareAction that sends only
        // shareText to that platform and reports to umShareListener.
        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    new ShareAction(MallDetailActivity.this).withText(shareText)
                            .setCallback(umShareListener)
                            .setPlatform(share_media).share();
                });
        // The board opens at the bottom with circular icons and no title, cancel button or
        // indicator.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.open(config);
    }

    /**
     * The listener only logs each share event; nothing on screen changes on success, error or
     * cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.d(TAG, "onError: " + share_media.getName() + "    " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d(TAG, "onCancel: ");
        }
    };

    private void jumpDetail(String url) {
    }

    class ViewPagerAdapter extends RecyclePagerAdapter<ViewPagerAdapter.ViewHolder> {

        /**
         * The list is kept by reference, as setData built it.
         */
        List<String> photoData;

        public ViewPagerAdapter(List<String> photoData) {
            this.photoData = photoData;
        }

        @Override
        public int getCount() {
            return photoData.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup container) {
            View view = LayoutInflater.from(MallDetailActivity.this).inflate(R.layout.cell_mall_pic_detail, container, false);
            return new ViewPagerAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Glide loads each URL into the page's image at bind time. onRecycleViewHolder cancels
            // that load before the holder is reused for another position.
            GlideApp.with(MallDetailActivity.this)
                    .load(photoData.get(position))
                    .into(holder.image);

            holder.image.setOnClickListener(v -> {
            });
        }

        @Override
        public void onRecycleViewHolder(ViewHolder holder) {
            // Clearing the request and the drawable keeps a recycled page from briefly showing the
            // previous photo or receiving a late load.
            GlideApp.with(holder.image).clear(holder.image);
            holder.image.setImageDrawable(null);
        }

        class ViewHolder extends RecyclePagerAdapter.ViewHolder {
            final ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                // The holder looks up ges_img in cell_mall_pic_detail, the layout inflated in
                // onCreateViewHolder.
                image = itemView.findViewById(R.id.ges_img);
            }

        }
    }

    /**
     * Returns minuend minus subtrahend, so the argument order matters. BigDecimal keeps the
     * subtraction exact, but the result goes through double, so "39.90" comes back as "39.9".
     */
    public String sub(String minuend, String subtrahend) {
        // new BigDecimal throws NumberFormatException for text that is not a number, such as an
        // empty string.
        BigDecimal bd1 = new BigDecimal(minuend);
        BigDecimal bd2 = new BigDecimal(subtrahend);
        return "" + bd1.subtract(bd2).doubleValue();
    }

    public void getNetIp() {
        // The response text is not parsed as JSON; the regex below picks out the first dotted IPv4
        // address anywhere in the body.
        OkGo.<String>get("http://pv.sohu.com/cityjson?ie=utf-8").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String tempInfo = response.body();
                String ip;
                String ipaddr = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                Pattern pattern = Pattern.compile(ipaddr);
                Matcher matcher = pattern.matcher(tempInfo);
                // If no address is found, no details request is made and the page stays with its
                // detail block hidden.
                if (matcher.find()) {

                    ip = matcher.group();

                    OkGo.<String>post("https://shop-api.example/app/ashop/getGoodsDetails")
                            .params("ip", ip)
                            .params("numIids", num_iids)
                            .params("favorites_id", favorites_id)
                            .params("adzone_id", adzone_id)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                    GoodsDetails model = new Gson().fromJson(response.body(), GoodsDetails.class);
                                    if (model.getCode() == 0) {
                                        // Only the first item of the result list is shown; an
                                        // empty list leaves the page unchanged.
                                        if (model.getData().getGoodsDetails().getTbk_item_info_get_response()
                                                .getResults().getN_tbk_item().size() > 0) {
                                            // Any NullPointerException or StringIndexOutOfBoundsException
                                            // while filling the page shows an error toast and closes the activity.
                                            try {
                                                setData(model.getData().getGoodsDetails().getTbk_item_info_get_response()
                                                        .getResults().getN_tbk_item().get(0), model.getData().getGoods());
                                            }catch (NullPointerException | StringIndexOutOfBoundsException e){
                                                showShort("出错了");
                                                finish();
                                            }
                                        }

                                    } else {
                                        // A nonzero code shows the server's msg as a toast, and
                                        // the activity stays open.
                                        showShort(model.getMsg());
                                    }
                                }
                            });
                }
            }
        });
    }

    private void getShopInfo(long sellerId) {
    }

    private void initData() {
    }
}
