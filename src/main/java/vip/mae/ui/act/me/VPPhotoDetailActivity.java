/*
 * Shows a swipeable full-screen gallery of post pictures passed in the launching intent, with an
 * overlay for the picture on screen: a caption, a comment count, a like toggle, sharing and a
 * comment popup. onCreate reads the list and the start position, then sets up the ViewPager
 * adapter and the page listener. Paging and any successful like, unlike or comment either move
 * index or change the shared MessBean, and then call initUI. initUI redraws the overlay from
 * photoData.get(index), rebuilds the share object and reattaches the click listeners through
 * initClick. Server calls go through OkGo, and the replies are parsed into ResultData, where code
 * 0 means success.
 */
package vip.mae.ui.act.me;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AllDynamicPic;
import vip.mae.entity.ResultData;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.login.LoginActivity;

/**
 * Requires intent extras holding a Serializable list of MessBean under "pics", plus an optional
 * int "index"; onCreate reads both straight from the extras bundle.
 */
public class VPPhotoDetailActivity extends BaseActivity {
    private static final String TAG = "VPPhoDetAct=====";
    @BindView(R.id.vp_photo_view)
    ViewPager vpPhotoView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.tv_exp)
    TextView tvExp;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_exp)
    LinearLayout llExp;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_com_num)
    TextView tvComNum;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;
    @BindView(R.id.ll_bottom_pic)
    LinearLayout llBottomPic;
    @BindView(R.id.tv_pic_msg)
    TextView tvPicMsg;
    @BindView(R.id.all_msg)
    TextView allMsg;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.rl_msg)
    RelativeLayout rlMsg;

    /**
     * Replaced in onCreate by the list from the intent. The adapter and every handler read this
     * list, and the like and comment callbacks change its entries in place.
     */
    private List<AllDynamicPic.DataBean.MessBean> photoData = new ArrayList<>();
    private ViewPagerAdapter adapter;
    /**
     * Rebuilt by each initUI call for the entry at index, so goShare shares the picture most
     * recently drawn.
     */
    private UMWeb web;
    /**
     * Position of the page on screen. It starts from the "index" extra (default 0) and follows
     * onPageSelected, and it must stay within photoData because each lookup uses get(index).
     */
    private int index;
    private KProgressHUD hud;
    /**
     * Inflated once. Every popup made by getPopwindow wraps this same view, so et_comment and
     * tv_publish keep their text and listener from one popup to the next.
     */
    private View popupView;
    private TextView tv_publish;
    private PopupWindow popupWindow = null;
    private EditText et_comment;

    /**
     * Cleared when a like or unlike request starts and set again in that request's onFinish, so
     * taps on the like button are ignored while a request is in flight.
     */
    private boolean canPraise = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpphoto_detail);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle bundle = getIntent().getExtras();
        // Unchecked cast: the list arrives as a Serializable, and its element type is only
        // assumed.
        photoData = (List<AllDynamicPic.DataBean.MessBean>) bundle.getSerializable("pics");
        index = bundle.getInt("index", 0);
        adapter = new ViewPagerAdapter();
        vpPhotoView.setAdapter(adapter);
        hud = new KProgressHUD(this);
        // The page listener is added after this call, so selecting the start page does not reach
        // onPageSelected; initUI is therefore called explicitly at the end of onCreate.
        vpPhotoView.setCurrentItem(index);
        vpPhotoView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                index = i;
                initUI();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The popup views must exist before the first initUI, because initClick sets a listener on
        // tv_publish and a hint on et_comment.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_comments, null);
        et_comment = popupView.findViewById(R.id.et_comment);
        tv_publish = popupView.findViewById(R.id.tv_publish);
        initUI();
    }

    /**
     * Redraws the overlay from the entry at index. It also resets the caption panel to its
     * expanded state ("收起" label, message and buttons visible), so every page starts expanded.
     */
    private void initUI() {
        tvComNum.setText("" + photoData.get(index).getCommentCount());
        // One-based counter; for example, index 2 in a list of 5 shows "3/5".
        tvCurrent.setText(index + 1 + "/" + photoData.size());
        tvExp.setText("收起");
        rlMsg.setVisibility(View.VISIBLE);
        llButton.setVisibility(View.VISIBLE);
        tvPicMsg.setText(photoData.get(index).getMessage());
        tvPicMsg.setVisibility(View.VISIBLE);
        ivArrow.setImageResource(R.drawable.arrow_red);
        // The isLike check below runs after this block and sets both the icon and the label in
        // each of its branches, so the like state decides what is finally shown.
        if (photoData.get(index).getCommentCount() == 0) {
            ivPraise.setImageResource(R.drawable.praise_line_white);
            tvPraise.setText("赞");
        } else {
            tvPraise.setText("" + photoData.get(index).getLike_num());
        }
        // isLike is compared as a string: "0" shows the outline icon with the word label, and any
        // other value shows the red icon with like_num.
        if (photoData.get(index).getIsLike().equals("0")) {
            ivPraise.setImageResource(R.drawable.praise_line_white);
            tvPraise.setText("赞");
        } else {
            ivPraise.setImageResource(R.drawable.praise_red);
            tvPraise.setText("" + photoData.get(index).getLike_num());
        }
        // The share link carries the post id; the title and description both use the message text,
        // and the thumbnail uses img_url.
        web = new UMWeb("https://app.example/api/adc/openDynamicShare?userId=-1&dynId=" + photoData.get(index).getId());
        web.setTitle(photoData.get(index).getMessage());//标题
        web.setThumb(new UMImage(this, photoData.get(index).getImg_url()));  //缩略图
        web.setDescription(photoData.get(index).getMessage());//描述
        // Listeners are attached again on every redraw, so checks made inside initClick see the
        // state at the time of the latest initUI.
        initClick();
    }

    private void initClick() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goShare();
            }
        });
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_comment.setHint("写评论...");
                // A negative user id means nobody is logged in, so the login screen opens instead
                // of the comment popup.
                if (UserService.service(getBaseContext()).getUserId() < 0) {
                    startActivity(LoginActivity.class);
                } else {
                    // Each tap builds and shows a new PopupWindow around the shared popupView, and
                    // the keyboard is then toggled for et_comment.
                    popupWindow = VPPhotoDetailActivity.this.getPopwindow(popupView);
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is empty after trimming only shows a toast; no request is sent.
                if (et_comment.getText().toString().trim().equals("")) {
                    showShort("请输入评论内容");
                } else {
                    if (!hud.isShowing()) {
                        hud.show();
                    }
                    // The entry is captured now, so the reply updates the post that was commented
                    // on even if the user swipes to another page before it arrives.
                    final AllDynamicPic.DataBean.MessBean commented = photoData.get(index);
                    OkGo.<String>post("https://app.example/api/adc/addDynamicComment")
                            .params("dynId", photoData.get(index).getId())
                            .params("parentId", 0)
                            .params("message", et_comment.getText().toString())
                            .params("noticeUserId", photoData.get(index).getUser_id())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                    // On code 0 the input is cleared, the local count goes up (for
                                    // example 3 becomes 4), the overlay is redrawn and the popup
                                    // is closed; the server's message is toasted either way.
                                    if (data.getCode() == 0) {
                                        et_comment.setText("");
                                        commented.setCommentCount(commented.getCommentCount() + 1);
                                        initUI();
                                        // Dismissing runs the popup's dismiss listener, which
                                        // restores the window alpha to 1.
                                        if (popupWindow.isShowing()) {
                                            popupWindow.dismiss();
                                        }
                                    }
                                    showShort(data.getMsg());
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    if (hud.isShowing()) {
                                        hud.dismiss();
                                    }
                                }
                            });
                }
            }
        });
        // Login state is read when initClick runs, so whether this button opens login or sends
        // like requests depends on the login state at the latest initUI.
        if (UserService.service(getBaseContext()).getUserId() < 0) {
            llPraise.setOnClickListener(v -> startActivity(LoginActivity.class));
        } else {
            llPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canPraise) {
                        canPraise = false;
                        // The entry is captured for the same reason as for comments: the reply
                        // must update the post that was tapped, not whichever page is showing
                        // later.
                        final AllDynamicPic.DataBean.MessBean praised = photoData.get(index);
                        // isLike "1" sends an unlike request; any other value sends a like
                        // request.
                        if (photoData.get(index).getIsLike().equals("1")) {
                            OkGo.<String>post("https://app.example/api/adc/NolikeDynamic")
                                    .params("dynId", photoData.get(index).getId())
                                    .params("noticeUserId", photoData.get(index).getUser_id())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                            // On success the local state is flipped; for example,
                                            // like_num 10 with isLike "1" becomes 9 with "0", and
                                            // initUI then shows the outline icon.
                                            if (data.getCode() == 0) {
                                                praised.setIsLike("0");
                                                praised.setLike_num(praised.getLike_num() - 1);
                                                initUI();
                                            } else {
                                                showShort(data.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            canPraise = true;
                                        }
                                    });
                        } else {
                            OkGo.<String>post("https://app.example/api/adc/likeDynamic")
                                    .params("dynId", photoData.get(index).getId())
                                    .params("noticeUserId", photoData.get(index).getUser_id())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                            if (data.getCode() == 0) {
                                                praised.setIsLike("1");
                                                praised.setLike_num(praised.getLike_num() + 1);
                                                initUI();
                                            } else {
                                                showShort(data.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            canPraise = true;
                                        }
                                    });
                        }
                    }
                }
            });
        }
        // Taps on allMsg are consumed with no action.
        allMsg.setOnClickListener(view -> {
        });
        // Toggles the message panel and the button row together, switching the label between "展开"
        // when collapsed and "收起" when expanded.
        llExp.setOnClickListener(v -> {
            if (rlMsg.getVisibility() == View.GONE) {
                tvExp.setText("收起");
                rlMsg.setVisibility(View.VISIBLE);
                llButton.setVisibility(View.VISIBLE);
            } else {
                tvExp.setText("展开");
                rlMsg.setVisibility(View.GONE);
                llButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens a share board listing five platforms. Picking one runs a second ShareAction that sends
     * the current web object to that platform and reports to umShareListener.
     */
    private void goShare() {
        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        new ShareAction(VPPhotoDetailActivity.this).withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(share_media)
                                .share();
                    }
                });
        // The board appears at the bottom with circular icons and no title, cancel button or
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
     * Only logs share progress; it does not change the activity's state.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(TAG, "onError: " + platform.getName() + "    " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel: ");
        }
    };

    /**
     * The gestures library's RecyclePagerAdapter reuses ViewHolders across pages. The page count
     * follows photoData, and each bind loads that position's img_url.
     */
    class ViewPagerAdapter extends RecyclePagerAdapter<ViewPagerAdapter.ViewHolder> {

        @Override
        public int getCount() {
            return photoData.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup container) {
            View view = LayoutInflater.from(VPPhotoDetailActivity.this).inflate(R.layout.cell_pic_detail, container, false);
            ViewHolder holder = new ViewHolder(view);
            // Pinch zoom is capped at 6x and double tap zooms to 2x. enableScrollInViewPager lets
            // a drag that reaches the image's edge move the pager instead.
            holder.image.getController().getSettings().setMaxZoom(6f).setDoubleTapZoom(2f);
            holder.image.getController().enableScrollInViewPager(vpPhotoView);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GlideApp.with(VPPhotoDetailActivity.this)
                    .load(photoData.get(position).getImg_url())
                    .into(holder.image);
            // A tap on the picture shows or hides the top bar and the bottom panel together, based
            // on the top bar's current visibility.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (topRl.getVisibility() == View.GONE) {
                        topRl.setVisibility(View.VISIBLE);
                        llBottomPic.setVisibility(View.VISIBLE);
                    } else {
                        topRl.setVisibility(View.GONE);
                        llBottomPic.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onRecycleViewHolder(ViewHolder holder) {
            // Clearing the Glide request stops a late load from an earlier position landing in a
            // holder that has been reused.
            GlideApp.with(holder.image).clear(holder.image);
            holder.image.setImageDrawable(null);
        }

        class ViewHolder extends RecyclePagerAdapter.ViewHolder {
            final GestureImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (GestureImageView) itemView.findViewById(R.id.ges_img);
            }
        }
    }

    /**
     * Builds and shows a bottom popup around view, anchored to llComment's window, and dims the
     * activity window to 0.6 alpha until the popup is dismissed. It is focusable so the EditText
     * can take keyboard input, and the background drawable together with outside touch lets a tap
     * outside close it.
     */
    public PopupWindow getPopwindow(View view) {
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);// 取得焦点
        popup.setOutsideTouchable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        // 设置一个透明的背景色
        popup.setBackgroundDrawable(new ColorDrawable());
        // 保持输入法当前状态
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // 弹出输入法时调整窗口大小
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 在底部显示
        popup.showAtLocation(llComment, Gravity.BOTTOM, 0, 0);
        // 设置窗口显示的动画效果
        popup.setAnimationStyle(android.R.style.Animation_InputMethod);
        popup.update();
        popup.setTouchable(true);
        // Runs on every dismissal, whether it comes from an outside tap or from a successful
        // comment, and puts the window alpha back to 1.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        return popup;
    }
}
