package vip.mae.ui.fragment.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.commons.circle.CircleImageView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.HomePageTJLabelData;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.ui.act.book.BookSectionActivity;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.book.NoContentCourseActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.act.vip.VipDetailWebActivity;
import vip.mae.ui.zhaojiwei.LandDetailActivity;
import vip.mae.utils.MD5Util;

public class TuiJianStaggeredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    private List<HomePageTJLabelData.DataBean> data = new ArrayList<>();

    public TuiJianStaggeredAdapter(Activity context) {
        this.context = context;
    }



    public void setItems(List<HomePageTJLabelData.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list is current, which after setItems is the caller's own list object.
     * The insert range starts at the old size: with 10 items and 5 new ones, the size becomes 15
     * and it notifies start 10, count 5.
     */
    public void addItems(List<HomePageTJLabelData.DataBean> data) {
        this.data.addAll(data);
        notifyItemRangeInserted(this.data.size() - data.size(), data.size());
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is a layout resource id, which onCreateViewHolder inflates directly and
        // also checks to choose the holder class.
        if (data.get(position).getType().equals("直播")) {
            return R.layout.item_tuijian_zhi_bo;
        } else {
            return R.layout.item_tuijian_staggered;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == R.layout.item_tuijian_zhi_bo) {
            return new ZhiboViewHolder(inflate);
        } else {
            return new StaggeredViewHolder(inflate);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        //回收时释放图片资源
        if (holder instanceof StaggeredViewHolder) {
            ImageView imageView = ((StaggeredViewHolder) holder).iv_first;
            if (imageView != null && context != null) GlideApp.with(context).clear(imageView);
        } else if (holder instanceof ZhiboViewHolder) {
            ImageView imageView = ((ZhiboViewHolder) holder).iv_first;
            if (imageView != null && context != null) GlideApp.with(context).clear(imageView);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomePageTJLabelData.DataBean bean = data.get(position);
        // The phone and user id are read at bind time, and the click lambda captures them for the
        // web URL query.
        UserService userService = UserService.service(context);
        String phone = userService.getPhone();
        int userId = userService.getUserId();

        holder.itemView.setOnClickListener(v -> {
            //跳转详情
            MobclickAgent.onEvent(context, UserService.ToPinyin("首页推荐点击"));

            // This is the position from when the holder was bound. Only the first two positions
            // post a click record.
            if (position == 0) {
                addRecord("首页-推荐-第一个窗口");
            } else if (position == 1) {
                addRecord("首页-推荐-第二个窗口");
            }

            switch (bean.getType()) {
                case "动态":
                    //去动态详情页面
                    int id = Integer.parseInt(bean.getId());
                    Intent intent = new Intent(context, DynDetailActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", "动态");
                    ActivityOptions options;
                    // The cover image is the shared element for the transition under the name
                    // "shared_element_tui_dyn". The holder type only decides which cast reaches
                    // iv_first.
                    if (holder instanceof StaggeredViewHolder) {
                        options = ActivityOptions.makeSceneTransitionAnimation(context, ((StaggeredViewHolder) holder).iv_first, "shared_element_tui_dyn");
                        context.startActivity(intent, options.toBundle());
                    } else {
                        options = ActivityOptions.makeSceneTransitionAnimation(context, ((ZhiboViewHolder) holder).iv_first, "shared_element_tui_dyn");
                        context.startActivity(intent, options.toBundle());
                    }
                    break;
                case "无内容课":
                    //去哪个无内容课
                    Intent intent1 = new Intent(context, NoContentCourseActivity.class);
                    intent1.putExtra("id", bean.getId());
                    // Only these four ids post a named click record. Any other id opens the course
                    // screen without one.
                    switch (data.get(position).getId()) {
                        case "10091":
                            //风光实战班
                            addRecord("风光实战班");
                            break;
                        case "10101":
                            //摄影师小红书变现实战班
                            addRecord("摄影师小红书变现实战班");
                            break;
                        case "10090":
                            //人像实战班
                            addRecord("人像实战班");
                            break;
                        case "10092":
                            //视频实战班
                            addRecord("视频实战班");
                            break;
                    }
                    context.startActivity(intent1);
                    break;
                case "图文书":
                    //判断是小节还是课程
                    if (bean.getWay().equals("节")) {
                        //跳转动态详情
                        int id2 = Integer.parseInt(bean.getId());
                        Intent intent2 = new Intent(context, DynDetailActivity.class);
                        intent2.putExtra("id", id2);
                        intent2.putExtra("type", "图文书");
                        ActivityOptions options2;
                        if (holder instanceof StaggeredViewHolder) {
                            options2 = ActivityOptions.makeSceneTransitionAnimation(context, ((StaggeredViewHolder) holder).iv_first, "shared_element_tui_dyn");
                            context.startActivity(intent2, options2.toBundle());
                        } else {
                            options2 = ActivityOptions.makeSceneTransitionAnimation(context, ((ZhiboViewHolder) holder).iv_first, "shared_element_tui_dyn");
                            context.startActivity(intent2, options2.toBundle());
                        }

                    } else if (bean.getWay().equals("课程")) {
                        //跳转目录
                        context.startActivity(new Intent(context, BookSectionActivity.class).putExtra("id", bean.getId()).putExtra("title", bean.getMessage()));
                    }
                    break;
                case "视频课":
                    //去哪个课程
                    if (bean.getWay().equals("课程")) {
                        //视频课程 去老版小节页面
                        Intent intent2;
                        if (data.get(position).getId().equals("2"))
                            intent2 = new Intent(context, CameraUsageActivity.class);
                        else
                            intent2 = new Intent(context, OldCourseBookActivity.class);
                        intent2.putExtra("id", data.get(position).getId() + "");
                        intent2.putExtra("title", data.get(position).getMessage());
                        context.startActivity(intent2);
                    }
                    break;
                case "会员页":
                    //去会员页面
                    Intent intent3 = new Intent(context, VipDetailWebActivity.class);
                    context.startActivity(intent3);
                    break;
                // For these three types the item's id field holds a URL base rather than a number.
                case "广告":
                case "活动":
                case "直播":
                    //跳转 webview
                    Intent intent4 = new Intent(context, MyActWebViewActivity.class);
                    String url = bean.getId();
                    // A "?" is always appended, so the query is built on the base as given. A base
                    // "<base>", phone "p" and userId 7 produce
                    // "<base>?phone=p&userId=7&source=2&token=" followed by the MD5 of the token.
                    url = url + "?phone=" + phone + "&userId=" + userId + "&source=2&token=" + MD5Util.tokenMD5(UserService.getToken());
                    intent4.putExtra("url", url);
                    intent4.putExtra("title", "");
                    context.startActivity(intent4);
                    // A type not listed in any case falls out of the switch without navigating,
                    // though the analytics event and position record have already been sent.
                    break;
            }
        });
        if (holder instanceof StaggeredViewHolder) {
            bindStaggeredViewHolder(((StaggeredViewHolder) holder), bean);
        } else {
            bindZhiBoViewHolder((ZhiboViewHolder) holder, bean);
        }
    }

    private void bindZhiBoViewHolder(ZhiboViewHolder holder, HomePageTJLabelData.DataBean bean) {
        //直播
        GlideApp.with(context).load(bean.getCover()).into(holder.iv_first);
        //gif动态加载本地的gif
        Glide.with(context).load(R.drawable.zhibo_loading).into(holder.iv_gif);
        //标题，预约，头像 昵称。
        holder.tv_yu_yue.setText(bean.getLike_num() + "人已预约");
        WindowManager wm = context.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The live card uses half the screen width minus 80. A 1080 px screen gives 460, so a
        // 1000x1500 item gets a height of 1500 * 460 / 1000 = 690.
        int imgWidth = screenWidth / 2 - 80;
        // With a width of 0 the layout params are left untouched, so a recycled view keeps the
        // height from its previous item.
        if (bean.getWidth() != 0) {
            // The multiplication comes before the integer division, which keeps the precision that
            // dividing first would lose.
            int imgHeight = bean.getHeight() * imgWidth / bean.getWidth();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
            holder.ll_img.setLayoutParams(layoutParams);
        }
        holder.tv_msg.setText(bean.getMessage());
        holder.tv_name.setText(bean.getUsername());
        GlideApp.with(context).load(bean.getImg()).into(holder.civ_img);
    }

    private void bindStaggeredViewHolder(StaggeredViewHolder holder, HomePageTJLabelData.DataBean bean) {
        //动态和图文书的节才显示点赞
        if (bean.getType().equals("动态") || bean.getType().equals("图文书") && bean.getWay().equals("节")) {
            holder.iv_like.setVisibility(View.VISIBLE);
            holder.tv_like.setVisibility(View.VISIBLE);
        } else {
            holder.iv_like.setVisibility(View.GONE);
            holder.tv_like.setVisibility(View.GONE);
        }

        GlideApp.with(context).load(bean.getCover()).into(holder.iv_first);
        int resId = R.drawable.icon_zan_line;
        // Any isLike value other than "0" counts as liked and shows the red icon.
        if (!bean.getIsLike().equals("0")) { //说明自己点过赞--显示红心
            resId = R.drawable.icon_zan_red;
        }
        holder.iv_like.setImageResource(resId);
        holder.tv_like.setText(bean.getLike_num() + "");
        holder.tv_like.setTextColor(bean.getIsLike().equals("0") ? context.getResources().getColor(R.color.ff9d9d9d) : context.getResources().getColor(R.color.burro_primary_ext));

        //按图片比例设置高度
        WindowManager wm = context.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The staggered card subtracts 60 rather than 80. A 1080 px screen gives 480, so an
        // 800x600 item gets 600 * 480 / 800 = 360.
        int imgWidth = screenWidth / 2 - 60;
        if (bean.getWidth() != 0) {
            int imgHeight = bean.getHeight() * imgWidth / bean.getWidth();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
            holder.ll_img.setLayoutParams(layoutParams);
        }
        // The listener is replaced on each bind, so it always carries the currently bound item's
        // landId.
        holder.ll_land.setOnClickListener(v -> {
            //跳转机位详情
            Intent intent = new Intent(context, LandDetailActivity.class);
            intent.putExtra("pointId", bean.getLandId());
            context.startActivity(intent);
        });
        String landName = bean.getLandName();

        // An empty land name hides the whole location row.
        holder.ll_land.setVisibility(landName.isEmpty() ? View.GONE : View.VISIBLE);
        holder.tv_land.setText(landName);
        holder.tv_msg.setText(bean.getMessage());
        holder.tv_name.setText(bean.getUsername());
        GlideApp.with(context).load(bean.getImg()).into(holder.civ_img);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the first item whose string id equals the decimal form of id. It flips isLike, turning
     * "0" into "1" and anything else into "0", then uses the new value to add or subtract one
     * like. For example, "0" with 12 likes becomes "1" with 13. Only that row is redrawn, and if
     * nothing matches, nothing changes.
     */
    public void setPraiseStatusChange(int id) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(id + "")) {
                data.get(i).setIsLike(data.get(i).getIsLike().equals("0") ? "1" : "0");
                data.get(i).setLike_num(data.get(i).getLike_num()+(data.get(i).getIsLike().equals("0")?-1:1));
                notifyItemChanged(i);
                return;
            }
        }

    }


    /**
     * Holder for the live layout. It has no like or location views.
     */
    static class ZhiboViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_first;
        private ImageView iv_gif;
        private TextView tv_yu_yue;
        private TextView tv_msg;
        private TextView tv_name;
        private CircleImageView civ_img;
        private LinearLayout ll_img;

        public ZhiboViewHolder(View itemView) {
            super(itemView);
            ll_img = itemView.findViewById(R.id.ll_img);
            iv_first = itemView.findViewById(R.id.iv_first);
            iv_gif = itemView.findViewById(R.id.iv_gif);
            tv_yu_yue = itemView.findViewById(R.id.tv_yu_yue);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_name = itemView.findViewById(R.id.tv_name);
            civ_img = itemView.findViewById(R.id.civ_img);
        }
    }

    /**
     * Holder for the staggered card. It has the like icon and count and the location row that
     * bindStaggeredViewHolder toggles.
     */
    static class StaggeredViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_first;
        private ImageView iv_like;
        private TextView tv_land;
        private TextView tv_msg;
        private TextView tv_name;
        private TextView tv_like;
        private CircleImageView civ_img;
        private LinearLayout ll_land;
        private LinearLayout ll_img;

        public StaggeredViewHolder(View itemView) {
            super(itemView);
            iv_first = itemView.findViewById(R.id.iv_first);
            iv_like = itemView.findViewById(R.id.iv_like);
            ll_land = itemView.findViewById(R.id.ll_land);
            ll_img = itemView.findViewById(R.id.ll_img);
            tv_land = itemView.findViewById(R.id.tv_land);
            tv_msg = itemView.findViewById(R.id.tv_msg);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_like = itemView.findViewById(R.id.tv_like);
            civ_img = itemView.findViewById(R.id.civ_img);
        }
    }


    /**
     * Posts the platform and the record label as form parameters. The response body is ignored and
     * nothing waits for the call.
     */
    protected void addRecord(String record) {
        OkGo.<String>post("https://www.app-backend.example/api1.2/amyc/addClickRecord")
                .params("platform", "安卓")
                .params("type", record)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }
}
