/*
 * Builds the course home screen: a banner carousel, a scrolling notice line, five shortcut buttons
 * and a course list with mixed row types, all filled from two JSON POST requests. initData runs
 * when the view is built and again on every onResume. The loop-image response refills loopImgBeans
 * and rebuilds the banner and notice through initBanner, while the course response replaces data
 * and refreshes CouAdapter. The adapter and the click listeners read the shared data field when
 * they run, so they see the newest list. Taps are routed by jump codes or category labels to other
 * screens, some only after login.
 */
package vip.mae.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseFirstPage;
import vip.mae.entity.CourseLoopImg;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;
import vip.mae.ui.act.course.PopCourseActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.picpay.InvFriendMoneyActivity;
import vip.mae.ui.act.picpay.PayVipActivity;
import vip.mae.ui.act.picpay.PreferentialActivity;
import vip.mae.ui.act.picpay.VipComboActivity;
import vip.mae.utils.AlibcJumpUtils;

public class MallCourseFragment extends BaseFragment {

    private View                      view;
    /**
     * Used both as the page name for the analytics start/end pair and as the user-operation
     * record, so onResume and onPause must use the same value.
     */
    private String                    TAG = "学摄影-基础课";
    private CollapsingToolbarLayout   collapsingToolbar;
    private AppBarLayout              appBarLayout;
    private RelativeLayout            headerLayout;
    private Banner                    banner;
    private LinearLayout              llMarquee;
    private TextView                  tvMarquee;
    private LinearLayout              llPop;
    private LinearLayout              llNoob;
    private LinearLayout              llStrategy;
    private LinearLayout              llPhone;
    private LinearLayout              llFree;
    private RecyclerView              rlvCourse;
    /**
     * Starts empty so the adapter reports zero rows until the first course response arrives; that
     * response replaces the whole list rather than filling this one.
     */
    List<CourseFirstPage.DataBean> data  = new ArrayList<>();
    private CouAdapter       adapter;
    private LinearLayoutManager      manager;
    /**
     * Built from loopImgBeans in the same order, so a banner position indexes both lists alike.
     */
    private List<String>             banner_img = new ArrayList<>();
    private List<CourseLoopImg.DataBean.LoopImgBean> loopImgBeans = new ArrayList<>();// 轮播图

    /**
     * Returns a new fragment with no arguments; all content comes from the network after the view
     * exists.
     */
    public static MallCourseFragment getInstance() {
        return new MallCourseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mall_home1_fragment, container, false);
        // initView needs the inflated root, so view must be assigned before this call.
        initView();
        return view;
    }

    private void initView() {
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        // The collapsing toolbar is hidden, so the app bar shows only the header content.
        collapsingToolbar.setVisibility(View.GONE);
        //头部
        headerLayout = view.findViewById(R.id.headerLayout);
        banner = view.findViewById(R.id.index_banner);
        llMarquee = (LinearLayout) view.findViewById(R.id.ll_marquee);
        tvMarquee = (TextView) view.findViewById(R.id.tv_marquee);
        llPop = (LinearLayout) view.findViewById(R.id.ll_pop);
        llNoob = (LinearLayout) view.findViewById(R.id.ll_noob);
        llStrategy = (LinearLayout) view.findViewById(R.id.ll_strategy);
        llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
        llFree = (LinearLayout) view.findViewById(R.id.ll_free);
        //课程
        rlvCourse = view.findViewById(R.id.rlv_course);
        //课程列表
        manager = new LinearLayoutManager(getActivity());
        rlvCourse.setLayoutManager(manager);
        adapter = new CouAdapter();
        rlvCourse.setAdapter(adapter);
        // Starts the first load here; onResume calls initData again, so both requests can run
        // twice when the fragment first appears.
        initData();
    }

    /**
     * Runs only after a successful loop-image response has refilled loopImgBeans, and it rebuilds
     * the banner, its click routing and the notice text from that data.
     */
    private void initBanner(final CourseLoopImg.DataBean.TipsBean tips) {
        //轮播图
        banner_img.clear();
        // Collects one image URL per loop entry; the banner loads them through GlideImageLoader.
        for (int i = 0; i < loopImgBeans.size(); i++) {
            banner_img.add(loopImgBeans.get(i).getImg_url());
        }
        //设置样式
        banner.setIndicatorGravity(6).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setBannerAnimation(Transformer.ZoomOut).isAutoPlay(true)
                .setDelayTime(3000).setImageLoader(new GlideImageLoader());
        // This later call replaces the ZoomOut animation set in the chain above, so the banner
        // uses the default transition while still auto-playing every 3000 ms.
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播图
        if (banner_img.size() > 0) {
            // The banner is shown and started only when there is at least one image; an empty list
            // hides it.
            banner.setVisibility(View.VISIBLE);
            banner.setImages(banner_img).start();
        } else {
            banner.setVisibility(View.GONE);
        }
        // 设置点击事件
        banner.setOnBannerListener(position -> {
            // The jump code of the tapped entry picks the target, and html_url carries the id or
            // address for it; a code not listed here does nothing.
            switch (loopImgBeans.get(position).getJump_type()) {
                case "0":// 跳转淘宝
                    AlibcJumpUtils.jumpTaoKeTaobao(getActivity(), loopImgBeans.get(position).getHtml_url(), "", "");
                    break;
                case "12":// 课程书
                    Intent intent1 = new Intent(getActivity(), CourseBookActivity.class);
                    intent1.putExtra("id", "" + loopImgBeans.get(position).getHtml_url());
                    intent1.putExtra("name", "");
                    startActivity(intent1);
                    break;
                case "13":// PDF书籍
                    startActivity(PDFBookActivity.class, "id", "" + loopImgBeans.get(position).getHtml_url());
                    break;
                case "14":// 老版课程
                    Intent intent3 = new Intent(getActivity(), OldCourseBookActivity.class);
                    intent3.putExtra("id", "" + loopImgBeans.get(position).getHtml_url());
                    intent3.putExtra("name", "");
                    startActivity(intent3);
                    break;
                case "15":// 升级会员
                    // Both extras are passed as 0 here; the target is opened only for a logged-in
                    // user, otherwise the login screen opens instead.
                    Intent intent = new Intent(getActivity(), PayVipActivity.class);
                    intent.putExtra("picId", 0);
                    intent.putExtra("landId", 0);
                    if (UserService.service(getActivity()).isLogin()) {
                        startActivity(intent);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                    break;
                case "16":// 超惠组合
                    startActivity(VipComboActivity.class);
                    break;
                case "17":// 领取优惠券
                    if (UserService.service(getActivity()).isLogin()) {
                        startActivity(PreferentialActivity.class);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                    break;
                case "18":// 邀好友返现金
                    if (UserService.service(getActivity()).isLogin()) {
                        startActivity(InvFriendMoneyActivity.class);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                    break;
                case "19":// 外部打开链接
                    // An ACTION_VIEW intent with no component lets the system pick an app that
                    // handles the URL.
                    Intent intent_s = new Intent();
                    intent_s.setAction(Intent.ACTION_VIEW);//采用隐式意图启动
                    intent_s.setData(Uri.parse(loopImgBeans.get(position).getHtml_url() + ""));
                    startActivity(intent_s);
                    break;
                case "20":// 网页
                    // Opens the in-app web view with the entry's URL and an empty title.
                    startActivity(MyActWebViewActivity.class, "url", "" + loopImgBeans.get(position).getHtml_url(), "title", "");
                    break;
            }
        });
        //轮播公告
        tvMarquee.setText(tips.getImg_url());
        // Selecting the TextView is what lets a marquee-style text scroll.
        tvMarquee.setSelected(true);
        //设置点击事件
        llMarquee.setOnClickListener(view -> {
            // The notice handles only codes 0, 12, 13 and 14; any other code makes the tap do
            // nothing.
            switch (tips.getJump_type()) {
                case "0":// 跳转淘宝
                    AlibcJumpUtils.jumpTaoKeTaobao(getActivity(), tips.getHtml_url(), "", "");
                    break;
                case "12":// 课程书
                    Intent intent = new Intent(getActivity(), CourseBookActivity.class);
                    intent.putExtra("id", "" + tips.getHtml_url());
                    intent.putExtra("name", "");
                    startActivity(intent);
                    break;
                case "13":// PDF书籍
                    startActivity(PDFBookActivity.class, "id", "" + tips.getHtml_url());
                    break;
                case "14":// 老版课程
                    Intent intent3 = new Intent(getActivity(), OldCourseBookActivity.class);
                    intent3.putExtra("id", "" + tips.getHtml_url());
                    intent3.putExtra("name", "");
                    startActivity(intent3);
                    break;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume refreshes the banner and list whenever the user returns to this
        // screen.
        initData();
        // Each analytics call here is paired with a matching call in onPause.
        MobclickAgent.onResume(getActivity());//umeng 数据统计
        //添加用户操作记录
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    /***
     * 获取数据
     */
    private void initData() {
        //轮播图
        OkGo.<String>post("https://api.example/app/appCourseUrl/getCourseLoopImg").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed into CourseLoopImg; code 0 means success, any other code
                // shows the server message.
                CourseLoopImg courseImg = new Gson().fromJson(response.body(), CourseLoopImg.class);
                if (courseImg.getCode() == 0) {
                    // The list is cleared before adding so a repeated load replaces the entries
                    // instead of appending them.
                    loopImgBeans.clear();
                    List<CourseLoopImg.DataBean.LoopImgBean> loopImg = courseImg.getData().getLoopImg();
                    loopImgBeans.addAll(loopImg);
                    initBanner(courseImg.getData().getTips());
                } else {
                    showShort(courseImg.getMsg());
                }
            }
        });
        //课程列表
        OkGo.<String>post("https://api.example/app/appCourseUrl/getCourseFirstPage").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Parsed the same way as the loop-image response: code 0 is success, otherwise the
                // message is shown as a toast.
                CourseFirstPage mdoel = new Gson().fromJson(response.body(), CourseFirstPage.class);
                if (mdoel.getCode() == 0) {
                    // Replaces the field with the server's list; notifyDataSetChanged then makes
                    // the adapter re-read data for counts and bindings.
                    data = mdoel.getData();
                    adapter.notifyDataSetChanged();
                    //爆款
                    llPop.setOnClickListener(view -> startActivity(PopCourseActivity.class, "type", "人气摄影课"));
                    //新手摄影
                    llNoob.setOnClickListener(view -> {
                        // Collapsing the app bar first frees the screen so the found row can sit
                        // at the top of the list.
                        appBarLayout.setExpanded(false);
                        // Picks the first row whose jump type equals the category label; for
                        // example, if it first appears at index 4, the list scrolls so row 4
                        // starts at the top. If no row matches, only the collapse happens.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getJumpType().equals("新手摄影书")) {
                                //滚动到该分类并置顶
                                TopSmoothScroller topSmoothScroller = new TopSmoothScroller(getActivity());
                                topSmoothScroller.setTargetPosition(i);
                                manager.startSmoothScroll(topSmoothScroller);
                                return;
                            }
                        }
                    });
                    //旅行攻略
                    llStrategy.setOnClickListener(view -> {
                        appBarLayout.setExpanded(false);
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getJumpType().equals("旅行攻略书")) {
                                //滚动到该分类并置顶
                                TopSmoothScroller topSmoothScroller = new TopSmoothScroller(getActivity());
                                topSmoothScroller.setTargetPosition(i);
                                manager.startSmoothScroll(topSmoothScroller);
                                return;
                            }
                        }
                    });
                    //手机摄影
                    llPhone.setOnClickListener(view -> {
                        appBarLayout.setExpanded(false);
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getJumpType().equals("手机摄影课")) {
                                //滚动到该分类并置顶
                                TopSmoothScroller topSmoothScroller = new TopSmoothScroller(getActivity());
                                topSmoothScroller.setTargetPosition(i);
                                manager.startSmoothScroll(topSmoothScroller);
                                return;
                            }
                        }
                    });
                    //免费好课
                    llFree.setOnClickListener(view -> {
                        appBarLayout.setExpanded(false);
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getJumpType().equals("免费好课")) {
                                //滚动到该分类并置顶
                                TopSmoothScroller topSmoothScroller = new TopSmoothScroller(getActivity());
                                topSmoothScroller.setTargetPosition(i);
                                manager.startSmoothScroll(topSmoothScroller);
                                return;
                            }
                        }
                    });
                } else {
                    showShort(mdoel.getMsg());
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume under the same TAG.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Smooth scroller that aligns the target row's start edge with the list's start edge;
     * LinearSmoothScroller's default scrolls only as far as needed to bring the row into view.
     */
    public static class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
    /**
     * Renders data as three kinds of rows chosen by each entry's layout type; the layout resource
     * id doubles as the view type.
     */
    private class CouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Layout type 0 gives a title row, 1 an image row, and any other value a "more" row.
         */
        @Override
        public int getItemViewType(int position) {
            if (data.get(position).getLayoutType() == 0) {
                return R.layout.cell_course_title;
            } else if (data.get(position).getLayoutType() == 1) {
                return R.layout.cell_course_img;
            } else {
                return R.layout.cell_course_more;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the layout whose id arrived as viewType, which works because
            // getItemViewType returned that resource id.
            if (viewType == R.layout.cell_course_title) {
                return new TitleViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, parent, false));
            } else if (viewType == R.layout.cell_course_img) {
                return new ImgViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, parent, false));
            } else {
                return new MoreViewHolder(LayoutInflater.from(getActivity()).inflate(viewType, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Repeats the layout-type test from getItemViewType, so the cast always matches the
            // holder created for that type.
            if (data.get(position).getLayoutType() == 0) {
                ((TitleViewHolder) holder).bind(position);
            } else if (data.get(position).getLayoutType() == 1) {
                ((ImgViewHolder) holder).bind(position);
            } else {
                ((MoreViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class TitleViewHolder extends RecyclerView.ViewHolder{

            private TextView tv_title;

            public TitleViewHolder(View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
            }

            public void bind(int position) {
                // Title rows show the jump type itself, which is the same label the shortcut
                // buttons search for.
                tv_title.setText(data.get(position).getJumpType());
            }
        }

        class ImgViewHolder extends RecyclerView.ViewHolder{

            private RoundedImageView iv_img;

            public ImgViewHolder(View view) {
                super(view);
                iv_img = (RoundedImageView) view.findViewById(R.id.iv_img);
            }

            public void bind(int position) {
                // Loads the cover image with Glide, tied to the hosting activity.
                GlideApp.with(requireActivity()).load(data.get(position).getCover_url())
                        .into(iv_img);
                // The listener keeps the bound position and reads data at tap time, then logs a
                // click event whose name is built from a fixed prefix and the course id.
                iv_img.setOnClickListener(view -> {
                    //友盟点击统计
                    MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("学摄影-基础课-" + data.get(position).getId()));
                    // The row's jump type picks the screen: one label opens the course book, three
                    // share the old course book, one opens the PDF book, and one sends forpeople
                    // to the Taobao jump; other labels do nothing.
                    switch (data.get(position).getJumpType()) {
                        case "手机摄影课":
                            Intent intent = new Intent(getActivity(), CourseBookActivity.class);
                            intent.putExtra("id", "" + data.get(position).getId());
                            intent.putExtra("name", data.get(position).getForpeople());
                            startActivity(intent);
                            break;
                        case "免费好课":
                        case "人气摄影课":
                        case "蚂蚁精品书":
                            Intent intent1 = new Intent(getActivity(), OldCourseBookActivity.class);
                            intent1.putExtra("id", "" + data.get(position).getId());
                            intent1.putExtra("name", data.get(position).getForpeople());
                            startActivity(intent1);
                            break;
                        case "旅行攻略书":
                            startActivity(PDFBookActivity.class, "id", "" + data.get(position).getId());
                            break;
                        case "新手摄影书1":
                            //跳转到淘宝
                            AlibcJumpUtils.jumpTaoKeTaobao(getActivity(), data.get(position).getForpeople(),"","");
                            break;
                    }
                });
            }
        }

        class MoreViewHolder extends RecyclerView.ViewHolder{

            private TextView tv_more;

            public MoreViewHolder(View view) {
                super(view);
                tv_more = (TextView) view.findViewById(R.id.tv_more);
            }

            public void bind(int position) {
                // Opens the list screen filtered by this row's jump type, while the llPop shortcut
                // always passes a fixed label.
                tv_more.setOnClickListener(view -> startActivity(PopCourseActivity.class,
                        "type", data.get(position).getJumpType()));
            }
        }

    }

    /**
     * Adapter between the banner library and Glide; the banner calls displayImage for each entry
     * in banner_img.
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one of the URL strings from banner_img, loaded into the banner's own
            // ImageView.
            GlideApp.with(context).load(path).into(imageView);
        }
    }
}
