/*
 * Shows the signed-in user's profile page: avatar, name, post, fan and follow counts, an
 * unread-message badge, a VIP banner, and a grid of entries that open other screens. Each resume
 * and each pull-to-refresh runs initData. It first paints the cached GetMyHomeBean row from the
 * local database. Then, for a logged-in user, it posts to the profile endpoint, replaces the cache
 * with the reply and paints again through setData. setData also posts the bean on the default
 * EventBus. One ButterKnife click handler routes taps by view id, and the photo entry returns its
 * pick through onActivityResult.
 */
package vip.mae.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.GetMyHomeBean;
import vip.mae.db.GetMyHomeBeanDao;
import vip.mae.entity.GetMyHome;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.me.MyFollowActivity;
import vip.mae.ui.act.me.collect.MyCollectionActivity;
import vip.mae.ui.act.me.money.MyMoneyActivity;
import vip.mae.ui.act.me.msg.MessageIndexActivity;
import vip.mae.ui.act.me.setting.SettingActivity;
import vip.mae.ui.act.me.study.MyStudyActivity;
import vip.mae.ui.act.picpay.InvitationCodeActivity;
import vip.mae.ui.act.vip.VipCourseActivity;
import vip.mae.ui.act.course.download.DownloadManagerActivity;
import vip.mae.ui.napai.MyPageActivity;
import vip.mae.utils.Glide4Engine;
import vip.mae.utils.guideview.Guide;

/**
 * Views are bound in onCreateView and released in onDestroyView, so network callbacks check
 * getView() before they touch any bound field.
 */
public class HomeInfoFragment extends BaseFragment {

    @BindView(R.id.civ_me)
    CircleImageView civMe;
    @BindView(R.id.tv_unread)
    TextView tvUnread;
    @BindView(R.id.card_record)
    RelativeLayout cardRecord;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_dt)
    TextView tvDt;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_focus)
    TextView tvFocus;

    @BindView(R.id.rl_focus)
    RelativeLayout rlFocus;
    @BindView(R.id.rl_fans)
    RelativeLayout rlFans;
    @BindView(R.id.rl_dyn)
    RelativeLayout rlDyn;

    @BindView(R.id.ll_vip)
    LinearLayout ll_vip;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.riv_vip)
    RoundedImageView riv_vip;
    @BindView(R.id.tv_get_vip)
    TextView tv_get_vip;
    @BindView(R.id.iv_screen)
    ImageView iv_screen;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;

    @BindView(R.id.ll_study)
    LinearLayout llStudy;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.ll_inv)
    LinearLayout ll_inv;
    @BindView(R.id.ll_msg)
    LinearLayout ll_msg;
    @BindView(R.id.ll_package)
    LinearLayout ll_package;
    @BindView(R.id.ll_mae)
    LinearLayout ll_mae;
    @BindView(R.id.ll_case3)
    LinearLayout ll_case3;
    @BindView(R.id.ll_case4)
    LinearLayout ll_case4;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.ll_money)
    LinearLayout ll_money;
    @BindView(R.id.ll_photo)
    LinearLayout ll_photo;

    @BindView(R.id.rl_news)
    RelativeLayout rlNews;

    @BindView(R.id.iv_icown)
    ImageView iv_icown;
    @BindView(R.id.tv_vip_info)
    TextView tv_vip_info;

    @BindView(R.id.ll_ka)
    LinearLayout llKa;
    @BindView(R.id.rl_home)
    RelativeLayout rl_home;
    @BindView(R.id.community_srl)
    SmartRefreshLayout communitySrl;
    /**
     * Root view inflated once per onCreateView; the unbinder below comes from binding this same
     * view.
     */
    private View view;
    Unbinder unbinder;
    /**
     * Serves as the analytics page name, the operation record sent to UserService, and the log
     * tag.
     */
    private static final String TAG = "我的模块";
    GetMyHomeBeanDao getMyHomeBeanDao;
    /**
     * The profile that setData paints; it is replaced first by the cached row, then by the stored
     * server reply.
     */
    GetMyHomeBean data;
    Guide guide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_info_fragment, container, false);
        // Binding must come before initRefresh, which reads communitySrl and tvName.
        unbinder = ButterKnife.bind(this, view);
        initRefresh();
        return view;
    }

    private void initRefresh() {
        RefreshHeader refreshHeader = communitySrl.getRefreshHeader();
        // Custom segments are applied only when the layout supplies a StoreHouseHeader; any other
        // header keeps its own drawing.
        if (refreshHeader instanceof StoreHouseHeader) {
            // Line segments (x1, y1, x2, y2) drawn by the refresh header
            List<float[]> point = new ArrayList<>();
            // The first eight segments chain end to end and close back at (0, 38); the last four
            // close a separate rectangle spanning x 12–24 and y 20–30.
            point.add(new float[]{0, 38, 36, 38});
            point.add(new float[]{36, 38, 36, 14});
            point.add(new float[]{36, 14, 28, 14});
            point.add(new float[]{28, 14, 24, 9});
            point.add(new float[]{24, 9, 12, 9});
            point.add(new float[]{12, 9, 8, 14});
            point.add(new float[]{8, 14, 0, 14});
            point.add(new float[]{0, 14, 0, 38});
            point.add(new float[]{12, 30, 24, 30});
            point.add(new float[]{24, 30, 24, 20});
            point.add(new float[]{24, 20, 12, 20});
            point.add(new float[]{12, 20, 12, 30});
            ((StoreHouseHeader) refreshHeader).initWithPointList(point);
        }
        // A pull reuses the resume path, and initData ends the spinner on both the guest and the
        // network branch.
        communitySrl.setOnRefreshListener((refreshLayout) ->
                initData()
        );

        tvName.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on screens opened from here, such as
        // follows or messages read.
        initData();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    private void initData() {
        // The DAO is fetched again on each call; the network callback uses this field, so it must
        // be set before the request.
        getMyHomeBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getGetMyHomeBeanDao();
        // With an empty cache nothing is painted until the server answers; only the first row is
        // ever shown.
        if (getMyHomeBeanDao.loadAll().size() > 0) {
            data = getMyHomeBeanDao.loadAll().get(0);
            setData();
        }
        // A user id of 0 or below is treated as logged out. No request is sent, but the refresh is
        // still finished so a pull does not spin forever.
        if (UserService.service(getActivity()).getUserId() > 0) {
            OkGo.<String>post("https://www.app.example/api/getMyHome")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // The reply can arrive after the view was destroyed and unbound, so
                            // returning here avoids touching stale view fields.
                            if (getView() == null) return;
                            GetMyHome myHome = new Gson().fromJson(response.body(), GetMyHome.class);
                            // Only code 0 counts as success; any other code leaves the shown data
                            // as it was.
                            if (myHome.getCode() == 0) {
                                data = myHome.getData();
                                // Clearing before inserting keeps the table at one row, so get(0)
                                // on the next load is this reply.
                                getMyHomeBeanDao.deleteAll();
                                getMyHomeBeanDao.insertOrReplaceInTx(data);
                                if (getMyHomeBeanDao.loadAll().size() > 0) {
                                    data = getMyHomeBeanDao.loadAll().get(0);
                                    setData();
                                }
                            } else {
                                // The server's msg is shown through BaseFragment's showShort.
                                showShort(myHome.getMsg());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // This runs once the request completes, whether or not it succeeded,
                            // so the spinner stops even when the reply is an error.
                            if (getView() != null) communitySrl.finishRefresh();
                        }
                    });
        } else {
            communitySrl.finishRefresh();
        }
    }


    private void setData() {
        // requireActivity throws if the fragment is detached; both callers reach here only while
        // the fragment is shown.
        GlideApp.with(requireActivity()).load(data.getImg()).into(civMe);
        tvName.setText(data.getName());
        tvDesc.setText(data.getRemark());
        // Concatenating with "" makes the count text; passing an int straight to setText would be
        // read as a string resource id.
        tvDt.setText("" + data.getDynmicCount());
        tvFans.setText("" + data.getFollowUser());
        tvFocus.setText("" + data.getFollow());
        // Each createFromAsset call loads the font file again, so this is three loads per setData.
        tvDt.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINPro-Medium.ttf"));
        tvFans.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINPro-Medium.ttf"));
        tvFocus.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINPro-Medium.ttf"));
        // For example, 0 hides the badge, 5 shows "5" and 150 is capped to "99+".
        if (data.getUnread() == 0) {
            tvUnread.setVisibility(View.GONE);
        } else {
            tvUnread.setVisibility(View.VISIBLE);
            if (data.getUnread() > 99) {
                tvUnread.setText("99+");
            } else {
                tvUnread.setText("" + data.getUnread());
            }
        }
        // Subscribers get the bean on each paint, which can mean twice per resume: once from the
        // cache and once from the server.
        EventBus.getDefault().post(data);
        // One VIP flag toggles the expiry text and both VIP icons together.
        tv_vip_info.setVisibility(data.getIsVip() ? View.VISIBLE : View.GONE);
        iv_vip.setVisibility(data.getIsVip() ? View.VISIBLE : View.GONE);
        iv_icown.setVisibility(data.getIsVip() ? View.VISIBLE : View.GONE);
        tv_vip_info.setText(data.getExpire_date());
        GlideApp.with(getActivity()).load(data.getPublicity_pictures_new()).into(riv_vip);
        // The button offers renewal to VIP users and opening VIP to everyone else.
        tv_get_vip.setText(data.getIsVip() ? "续费>" : "开通>");
        // A new listener replaces the previous one on each paint, so taps never stack.
        riv_vip.setOnClickListener(view -> {
            MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("VIP介绍续费"));
            startActivity(VipCourseActivity.class);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; after this, callbacks rely on their getView() checks.
        unbinder.unbind();
    }

    /**
     * Only the ids listed here reach this method; ids without a case fall to default and do
     * nothing.
     */
    @OnClick({R.id.ll_package, R.id.rl_home, R.id.rl_news, R.id.civ_me, R.id.tv_home, R.id.rl_dyn, R.id.rl_fans, R.id.rl_focus, R.id.card_record, R.id.ll_photo, R.id.ll_ka, R.id.ll_study, R.id.ll_setting, R.id.ll_inv, R.id.ll_money, R.id.ll_msg, R.id.ll_mae, R.id.ll_case3, R.id.ll_case4, R.id.ll_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card_record:
                // The bottom sheet appears only while the publish-tip flag is set; "never tip"
                // clears it, so later taps on this card do nothing, while "know" only dismisses.
                if (UserService.getPublishShow()) {
                    AnyLayer.with(getActivity())
                            .contentView(R.layout.anylayer_select_pic)
                            .backgroundColorRes(R.color.any_dialog_bg)
                            .gravity(Gravity.BOTTOM)
                            .cancelableOnTouchOutside(true)
                            .cancelableOnClickKeyBack(true)
                            .contentAnim(new AnyLayer.IAnim() {
                                @Override
                                public long inAnim(View target) {
                                    // The returned 200 matches the animation length, telling
                                    // AnyLayer how long to wait before showing or removing the
                                    // layer.
                                    AnimHelper.startBottomInAnim(target, 200);
                                    return 200;
                                }

                                @Override
                                public long outAnim(View target) {
                                    AnimHelper.startBottomOutAnim(target, 200);
                                    return 200;
                                }
                            })
                            .onClick(R.id.tv_never_tip, (anyLayer, v) -> {
                                anyLayer.dismiss();
                                UserService.setPublishShow(false);
                            })
                            .onClick(R.id.tv_know, (anyLayer, v) -> anyLayer.dismiss())
                            .show();
                }
                break;
            case R.id.rl_fans:
                // Fans and follows open the same screen, told apart by isFollow "0" or "1"; extras
                // are passed as alternating key and value strings.
                startActivity(MyFollowActivity.class, new String[]{"isFollow", "0"});
                break;
            case R.id.rl_focus:
                startActivity(MyFollowActivity.class, new String[]{"isFollow", "1"});
                break;
            // The name, home row, avatar and posts count all fall through to the user's own page.
            case R.id.tv_home:
            case R.id.rl_home:
            case R.id.civ_me:
            case R.id.rl_dyn:
                startActivity(MyPageActivity.class);
                break;
            case R.id.ll_case3:
                // The web screen takes its title and page address as extras.
                startActivity(MyActWebViewActivity.class, new String[]{"title", "师资力量", "url", "https://www.app.example/case-product3.html"});
                break;
            case R.id.ll_case4:
                startActivity(MyActWebViewActivity.class, new String[]{"title", "学员成果", "url", "https://www.app.example/case-product4.html"});
                break;

            case R.id.ll_inv:
                startActivity(InvitationCodeActivity.class);
                break;
            case R.id.ll_mae:
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("走进蚂蚁"));
                startActivity(MyActWebViewActivity.class, new String[]{"title", "走进蚂蚁", "url", "https://www.app.example/case-product2.html"});
                break;

            case R.id.rl_news:
                startActivity(MessageIndexActivity.class);
                break;
            case R.id.ll_msg:
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("联系老师"));
                // Contacting a teacher logs an analytics event and an operation record before
                // goMiniType is called with the service type.
                addRecord("我的-联系老师");
                goMiniType("客服");
                break;
            case R.id.ll_package:
                startActivity(DownloadManagerActivity.class);
                break;
            case R.id.ll_money:
                startActivity(MyMoneyActivity.class);
                break;

            case R.id.ll_collect:
                // Each analytics event name goes through UserService.ToPinyin before it is sent.
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的收cang"));
                startActivity(MyCollectionActivity.class);
                break;
            case R.id.ll_study:
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("我的学习"));

                startActivity(MyStudyActivity.class);
                break;
            case R.id.ll_setting:
                MobclickAgent.onEvent(getActivity(), UserService.ToPinyin("设置"));
                startActivity(SettingActivity.class);
                break;

            case R.id.ll_photo:
                // Opens an image-only picker in three columns with no count badges, any
                // orientation, full-size thumbnails and Glide loading. The pick returns to
                // onActivityResult under REQUEST_CODE_CHOOSE.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(false)
                        .theme(R.style.Matisse_Dracula)
                        .spanCount(3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(1.0f)
                        .imageEngine(new Glide4Engine())
                        .forResult(REQUEST_CODE_CHOOSE);
                break;
            default:
                break;
        }
    }

    /**
     * This is an instance field set at construction, so it already holds 666 when the click
     * handler above reads it.
     */
    private int REQUEST_CODE_CHOOSE = 666;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; a cancelled pick, a null intent or another request's result
        // is ignored, and only the first chosen path is logged.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_CODE_CHOOSE) {
            List<String> resultPath = Matisse.obtainPathResult(data);
            Log.d(TAG, "onActivityResult: " + resultPath.get(0));
        }
    }

}
