/*
 * Adapter for a shop page list whose first row is a header and whose remaining rows are goods from
 * tbkItem, so adapter position p shows item p-1. When isIndex is set, binding the header loads
 * saved carousel rows from the local database. It then sends two POST requests: one refreshes the
 * carousel and rewrites the stored rows, and one fills three promo image slots. Clicks on goods,
 * carousel images or promo slots open MallDetailActivity or MallListActivity with ids as extras,
 * or pass the link to AlibcJumpUtils. ShopLoopImgBeans is shared by the database load, the banner
 * builder and the banner click handler.
 */
package vip.mae.ui.act.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.ShopLoopImgBeanDao;
import vip.mae.entity.GoodsDataBean;
import vip.mae.entity.ShopLoopImg;
import vip.mae.entity.ShopLoopImgBean;
import vip.mae.entity.TuiJianPageFavorites;
import vip.mae.global.BaseEvent;
import vip.mae.utils.AlibcJumpUtils;

/**
 * The view type is a layout resource id, so header and goods rows are told apart and inflated from
 * the same value.
 */
public class MallIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MallIndexAdapter=====";
    /**
     * Starts empty rather than null, so before setData the adapter still reports one row (the
     * header) and never dereferences null.
     */
    private List<GoodsDataBean> tbkItem = new ArrayList<>();
    private Activity context;
    private boolean isIndex;
    /**
     * Rebuilt from ShopLoopImgBeans on each successful carousel refresh; its order matches that
     * list, so a banner position indexes both.
     */
    private List<String> banner_img = new ArrayList<>();
    private ShopLoopImgBeanDao ShoploopImgBeanDao;
    /**
     * Also read by the banner click handler by position, so it must hold the same rows in the same
     * order as banner_img when a click arrives.
     */
    private List<ShopLoopImgBean> ShopLoopImgBeans = new ArrayList<>();

    /**
     * Passed unchanged to MallDetailActivity when a goods row without a share URL is clicked.
     */
    private long favorites_id;
    private long adzone_id;

    /**
     * isIndex decides whether the header row is shown full height with its network content or
     * collapsed to one pixel.
     */
    public MallIndexAdapter(Activity context, boolean isIndex,long favorites_id,long adzone_id) {
        this.context=context;
        this.isIndex=isIndex;
        this.favorites_id=favorites_id;
        this.adzone_id=adzone_id;

    }

    /**
     * Only swaps the list reference and calls no notify method, so rows change on screen only
     * after the adapter is refreshed.
     */
    public void setData(List<GoodsDataBean> tbkItem) {
        this.tbkItem = tbkItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType and is inflated directly as the layout id; any type
        // other than the header layout gets the goods row holder.
        if (viewType==R.layout.cell_mall_index){
            return new MallIndexViewHolder(LayoutInflater.from(context).inflate(viewType,parent,false));
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(viewType,parent,false));
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Subtracts one for the header, e.g. adapter position 3 binds tbkItem.get(2).
        if (position != 0) {
            ((ViewHolder)holder).bind(position-1);
        }else {
            ((MallIndexViewHolder)holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty goods list still yields a count of 1.
        return tbkItem.size()+1;
    }

    private void showShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Subtracts with BigDecimal but returns the double's string form, e.g. "99" minus "20" gives
     * "79.0"; an empty or non-numeric argument throws NumberFormatException.
     */
    public String sub(String s1, String s2) {
        BigDecimal bd1 = new BigDecimal(s1);
        BigDecimal bd2 = new BigDecimal(s2);
        return bd1.subtract(bd2).doubleValue() + "";
    }

    @Override
    public int getItemViewType(int position) {
        // Returns layout ids as view types, which onCreateViewHolder inflates as is.
        if (position==0)return R.layout.cell_mall_index;
        return R.layout.cell_mall_list;
    }

    /**
     * Holds the views of one goods row; bind fills them from tbkItem using an index that is
     * already shifted past the header.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_mall_list ;
        private TextView tv_old_price ;
        private RoundedImageView riv_pict_url ;
        private TextView tv_title ;
        private TextView tv_coupon_info ;
        private RelativeLayout rl_coupon ;
        private TextView tv_price ;
        private LinearLayout ll_tb ;
        private TextView tv_after ;

        public ViewHolder(View view){
            super(view);
            ll_mall_list = (LinearLayout) view.findViewById(R.id.ll_mall_list);
            tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
            riv_pict_url = (RoundedImageView) view.findViewById(R.id.riv_pict_url);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_coupon_info = (TextView) view.findViewById(R.id.tv_coupon_info);
            rl_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            ll_tb = (LinearLayout) view.findViewById(R.id.ll_tb);
            tv_after = (TextView) view.findViewById(R.id.tv_after);
        }
        public void bind(int i) {
            GoodsDataBean goodsDataBean = tbkItem.get(i);

            GlideApp.with(context)
                    .load(goodsDataBean.getPict_url())
                    .into(riv_pict_url);

            // An empty coupon_share_url opens the in-app detail screen with the item id and this
            // adapter's ids; otherwise the share URL and the seller id as text go to
            // AlibcJumpUtils.
            ll_mall_list.setOnClickListener(v -> {
                if (goodsDataBean.getCoupon_share_url().equals("")) {
                    Intent intent=new Intent(context,MallDetailActivity.class);
                    intent.putExtra("num_iids",goodsDataBean.getNum_iid());
                    intent.putExtra("adzone_id",adzone_id);
                    intent.putExtra("favorites_id",favorites_id);
                    context.startActivity(intent);
                } else {
                    AlibcJumpUtils.jumpTaoKeTaobao(context, goodsDataBean.getCoupon_share_url(), goodsDataBean.getSeller_id() + "", "");
                }
            });
            // ORs in the strike-through flag so other paint flags on the reused view are kept;
            // setting it again on rebind has no further effect.
            tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_title.setText(goodsDataBean.getTitle());
            // Default price; the coupon branch below replaces it with the computed price.
            tv_price.setText(goodsDataBean.getZk_final_price_wap());
            // The no-coupon layout needs both an empty click URL and coupon_info equal to "0"; if
            // either is different, the coupon branch runs and must parse coupon_info.
            if (goodsDataBean.getCoupon_click_url().equals("") && goodsDataBean.getCoupon_info().equals("0")) {
                rl_coupon.setVisibility(View.GONE);
                tv_old_price.setText(goodsDataBean.getReserve_price());
                tv_after.setText("专享 ￥");
                tv_price.setText(goodsDataBean.getZk_final_price_wap());
            } else {
                tv_after.setText("券后 ￥");
                rl_coupon.setVisibility(View.VISIBLE);
                String p = goodsDataBean.getCoupon_info();
                // Takes the text between the last "减" and the last "元", e.g. "满100元减20元" gives
                // "20". A missing "减" makes the start 0, and a missing "元" makes substring throw.
                p = p.substring(p.lastIndexOf("减") + 1, p.lastIndexOf("元"));
                tv_coupon_info.setText("领" + p + "元券");
                // Falls back to zk_final_price when the wap price is empty; with final price "99"
                // and a coupon of "20", the row shows 99 struck through and "79.0".
                if (goodsDataBean.getZk_final_price_wap().equals("")) {
                    tv_old_price.setText(goodsDataBean.getZk_final_price());
                    tv_price.setText(sub(goodsDataBean.getZk_final_price(), p));
                } else {
                    tv_old_price.setText(goodsDataBean.getZk_final_price_wap());
                    tv_price.setText(sub(goodsDataBean.getZk_final_price_wap(), p));
                }
            }
        }
    }

    /**
     * Holds the header row: carousel banner, countdown and three promo images (top, left, right).
     */
    class MallIndexViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;
        private CountdownView mCvCountdownView;
        private LinearLayout ll_mall_top;
        private ImageView iv_top;
        private RoundedImageView riv_left;
        private RoundedImageView riv_right;

        public MallIndexViewHolder(View view){
            super(view);
            banner = (Banner) view.findViewById(R.id.index_banner);
            mCvCountdownView = (CountdownView) view.findViewById(R.id.cv_countdown);
            ll_mall_top = (LinearLayout) view.findViewById(R.id.ll_mall_top);
            iv_top = (ImageView) view.findViewById(R.id.iv_top);
            riv_left = (RoundedImageView) view.findViewById(R.id.riv_left);
            riv_right = (RoundedImageView) view.findViewById(R.id.riv_right);

        }

        public void bind() {
            if (isIndex) {
                // Header content is loaded only on this branch; the other branch keeps the row at
                // position 0 but sets its height to one pixel.
                ll_mall_top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The DAO is kept in a field because the carousel callback below uses it to
                // rewrite the stored rows.
                ShoploopImgBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getShopLoopImgBeanDao();
                ShopLoopImgBeans.addAll(ShoploopImgBeanDao.loadAll());
                // Runs on every header bind. A response code of 0 replaces the shared list,
                // deletes every stored row and reinserts the new ones in one transaction, and then
                // rebuilds the banner; any other code shows the server message as a toast. The
                // banner is built only on this success path.
                OkGo.<String>post("https://www.app.example/api/ashop/getShopLoopImg")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ShopLoopImg shopLoopImg=new Gson().fromJson(response.body(),ShopLoopImg.class);
                                if (shopLoopImg.getCode()==0){
                                    ShopLoopImgBeans.clear();
                                    ShopLoopImgBeans.addAll(shopLoopImg.getData());
                                    ShoploopImgBeanDao.deleteAll();
                                    ShoploopImgBeanDao.insertOrReplaceInTx(ShopLoopImgBeans);
                                    initBanner();
                                }else {
                                    showShort(shopLoopImg.getMsg());
                                }
                            }
                        });
                // Each returned entry's position string picks the slot it fills: top, left or
                // right. Entries with any other position are skipped, and if several share a slot
                // the later entry's image and click listener replace the earlier ones.
                OkGo.<String>post("https://www.app.example/api/ashop/getTuiJianPageFavorites")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                TuiJianPageFavorites tuiJianPageFavorites = new Gson().fromJson(response.body(), TuiJianPageFavorites.class);
                                if (tuiJianPageFavorites.getCode()==0){
                                    for (int i=0;i<tuiJianPageFavorites.getData().size();i++){
                                        switch (tuiJianPageFavorites.getData().get(i).getPosition()){
                                            case "上":
                                                GlideApp.with(context)
                                                        .load(tuiJianPageFavorites.getData().get(i).getImg_url())
                                                        .into(iv_top);
                                                // The loop index is copied into a final local
                                                // because the click lambda can capture only
                                                // effectively final values.
                                                final int index=i;
                                                iv_top.setOnClickListener(v->{
                                                    Intent intent=new Intent(context, MallListActivity.class);
                                                    intent.putExtra("Favorites_id",tuiJianPageFavorites.getData().get(index).getFavorites_id());
                                                    intent.putExtra("Adzone_id",tuiJianPageFavorites.getData().get(index).getAdzone_id());
                                                    // The top slot passes a fixed title to
                                                    // MallListActivity that differs from the one used by
                                                    // the left and right slots.
                                                    intent.putExtra("title","每日福利");
                                                    context.startActivity(intent);
                                                });
                                                break;
                                            case "左":
                                                GlideApp.with(context)
                                                        .load(tuiJianPageFavorites.getData().get(i).getImg_url())
                                                        .into(riv_left);
                                                final int index1=i;
                                                riv_left.setOnClickListener(v->{
                                                    Intent intent=new Intent(context, MallListActivity.class);
                                                    intent.putExtra("Favorites_id",tuiJianPageFavorites.getData().get(index1).getFavorites_id());
                                                    intent.putExtra("Adzone_id",tuiJianPageFavorites.getData().get(index1).getAdzone_id());
                                                    intent.putExtra("title","精选好货");
                                                    context.startActivity(intent);
                                                });
                                                break;
                                            case "右":
                                                GlideApp.with(context)
                                                        .load(tuiJianPageFavorites.getData().get(i).getImg_url())
                                                        .into(riv_right);
                                                final int index2=i;
                                                riv_right.setOnClickListener(v->{
                                                    Intent intent=new Intent(context, MallListActivity.class);
                                                    intent.putExtra("Favorites_id",tuiJianPageFavorites.getData().get(index2).getFavorites_id());
                                                    intent.putExtra("Adzone_id",tuiJianPageFavorites.getData().get(index2).getAdzone_id());
                                                    intent.putExtra("title","精选好货");
                                                    context.startActivity(intent);
                                                });
                                                break;
                                        }
                                    }
                                }
                            }
                        });
                // Counts down the milliseconds until the next local midnight, taken at the moment
                // the header binds.
                mCvCountdownView.start(getTime());
            }else {
                ll_mall_top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }

        // 距离次日零点的毫秒数
        private long getTime() {
            Calendar calendar = Calendar.getInstance();//获取当前日期
            // Day-of-month plus one relies on GregorianCalendar's lenient rollover, e.g. 31
            // January becomes 1 February; at 22:30:00.000 the result is 5,400,000 ms.
            GregorianCalendar ca = new GregorianCalendar(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + 1, 0, 0, 0);
            return ca.getTimeInMillis() - calendar.getTimeInMillis();
        }

        private void initBanner() {
            // Cleared first so that repeated successful refreshes do not append duplicate URLs.
            banner_img.clear();
            for (int i=0;i<ShopLoopImgBeans.size();i++){
                banner_img.add(ShopLoopImgBeans.get(i).getImg_url());
            }
            //设置banner样式
            banner.setIndicatorGravity(6)
                    .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                    .setBannerAnimation(Transformer.ZoomOut)
                    //设置是否自动轮播
                    .isAutoPlay(true)
                    .setDelayTime(3000)
                    .setImageLoader(new GlideImageLoader());
            banner.setBannerAnimation(Transformer.Default);
            // Starts the carousel only when there are images; with none, the banner is hidden.
            if (banner_img.size() > 0) {
                banner.setVisibility(View.VISIBLE);
                banner.setImages(banner_img).start();
            } else {
                banner.setVisibility(View.GONE);
            }
            // The position indexes ShopLoopImgBeans. Jump type "5" opens the goods list, "6" the
            // detail screen, "10" posts an event on the default EventBus, and "0" hands off to
            // AlibcJumpUtils; any other type does nothing. Long.parseLong throws if an id string
            // is empty or non-numeric.
            banner.setOnBannerListener(position->{
                //跳转商品列表
                if (ShopLoopImgBeans.get(position).getJump_type().equals("5")) {
                    Intent intent=new Intent(context,MallListActivity.class);
                    intent.putExtra("Favorites_id",Long.parseLong(ShopLoopImgBeans.get(position).getFavorites_id()));
                    intent.putExtra("Adzone_id",Long.parseLong(ShopLoopImgBeans.get(position).getAdzone_id()));
                    intent.putExtra("title","精选好货");
                    context.startActivity(intent);
                    //跳转商品详情
                } else if (ShopLoopImgBeans.get(position).getJump_type().equals("6")) {
                    Intent intent=new Intent(context,MallDetailActivity.class);
                    intent.putExtra("favorites_id",Long.parseLong(ShopLoopImgBeans.get(position).getFavorites_id()));
                    intent.putExtra("adzone_id",Long.parseLong(ShopLoopImgBeans.get(position).getAdzone_id()));
                    intent.putExtra("num_iids",Long.parseLong(ShopLoopImgBeans.get(position).getNum_iids()));
                    context.startActivity(intent);
                }else if (ShopLoopImgBeans.get(position).getJump_type().equals("10")) {
                    // Posts event code 714; whatever registered subscriber handles that code takes
                    // over from here.
                    EventBus.getDefault().post(BaseEvent.event(714));
                }
                else if (ShopLoopImgBeans.get(position).getJump_type().equals("0")){
                    AlibcJumpUtils.jumpTaoKeTaobao(context, ShopLoopImgBeans.get(position).getAdzone_id(), ShopLoopImgBeans.get(position).getNum_iids(), ShopLoopImgBeans.get(position).getAdzone_id());
                }
            });
        }
    }

    /**
     * Lets the banner load each image with GlideApp, using the Context the banner passes in.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            GlideApp.with(context)
                    .load(path)
                    .into(imageView);
        }
    }
}
