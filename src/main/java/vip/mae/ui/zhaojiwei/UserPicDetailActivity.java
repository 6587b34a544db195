/*
 * Shows one photo work, looked up by the "id" extra: an image pager, author, text fields, scene
 * and pose strips, and a two-level comment list, plus collect and like toggles. Both onResume and
 * onNewIntent call initData, which sends two independent requests: the work info goes to setData
 * and the comment list goes to CommentAdapter. Comments are written in a popup; publishComment
 * fetches an upload token, then either adds the comment directly or compresses and uploads the
 * chosen picture first. The fields parentId, rootId and noticeUserId are set by whichever reply
 * control was tapped and say where the new comment hangs. Toggle flags and counters change only
 * when the server returns code 0, and the next initData replaces them.
 */
package vip.mae.ui.zhaojiwei;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.stefan.library.mu5viewpager.Mu5Interface;
import me.stefan.library.mu5viewpager.Mu5ViewPager;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.napai.MyPageActivity;
import vip.mae.ui.zhaojiwei.entity.DynamicCommentByType;
import vip.mae.ui.zhaojiwei.entity.PictureInfo;
import vip.mae.ui.zhaojiwei.fragment.SinglePicAdapter;
import vip.mae.utils.ComcomPopup;
import vip.mae.utils.Glide4Engine;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;
import vip.mae.utils.guideview.muticomponent.MutiComponentDWQ;
import vip.mae.utils.guideview.muticomponent.MutiComponentDaiwoqu;
import vip.mae.utils.guideview.muticomponent.MutiComponentPingLun;
import vip.mae.utils.guideview.muticomponent.MutiComponentShouCang;

public class UserPicDetailActivity extends BaseToolBarActivity {
    /**
     * Work id taken from the "id" extra in initView and replaced in onNewIntent. It is sent as
     * "picId" to the collect and like calls, as "id" to the info call, and as "dynId" when loading
     * or adding comments.
     */
    private String id;
    private RoundedImageView riv_head;
    private TextView tv_name;
    private Mu5ViewPager mu5viewpager;
    private TextView tv_date;
    private RecyclerView rlv_env;
    private RecyclerView rlv_zishi;
    private RecyclerView rlv_comment;
    private TextView tv_env;
    private TextView tv_zishi;
    private TextView tv_comment;
    private TextView tv_comments_count;
    /**
     * Collect state. 0 means not collected and any other value counts as collected. setData seeds
     * it from the server and the toggle callbacks flip it. It decides which endpoint the next tap
     * on ll_collect calls.
     */
    private int isCollect = 0;
    private TextView tv_collect_count;
    private TextView tv_praise_pic_count;
    private ImageView iv_collection;
    private ImageView iv_praise_pic;
    /**
     * Like state of the work, with the same 0 / non-zero meaning as isCollect. It decides whether
     * ll_praise_pic calls the like or the unlike endpoint.
     */
    private int isLike = 0;
    /**
     * Local counters shown in tv_collect_count and tv_praise_pic_count. setData overwrites them
     * with server values, and a successful toggle moves them by one between loads.
     */
    private int collectcount = 0;
    private int praise_pic_count = 0;
    private TextView tv_preface;
    private TextView tv_device;
    private TextView tv_theme;
    private LinearLayout ll_collect;
    private LinearLayout ll_praise_pic;
    private LinearLayout ll_comments;
    private LinearLayout ll_comments2;
    /**
     * Comment input popup. It owns the edit field, the publish button and the picture preview, and
     * all comment and reply entry points share it.
     */
    private ComcomPopup mCmmtPopup;
    /**
     * Shared by showShortColl and showShortLike, so a new custom toast can cancel the one still on
     * screen.
     */
    private Toast toastStart;
    private RelativeLayout iv_go;
    private CommentAdapter commentsAdapter;
    private KProgressHUD hud;
    /**
     * Reply target for the next published comment. A top-level comment on the work uses parentId 0
     * and rootId 0. A reply to a first-level comment sets both to that comment's id. A reply to a
     * second-level reply sets parentId to the reply's id and rootId to its first-level comment's
     * id.
     */
    private int parentId = 0;
    /**
     * Author of the work, read in setData. Top-level comments send it as noticeUserId, and it
     * stays 0 until the info request has answered.
     */
    private int autherId = 0;
    /**
     * User id sent as "noticeUserId" with a new comment. It is set together with parentId and
     * rootId by whichever entry point opened the popup.
     */
    private int noticeUserId = 0;
    private int rootId = 0;
    /**
     * Request code passed to the picker in choosePic and matched again in onActivityResult.
     */
    private final int REQUEST_CODE_CHOOSE = 666;
    /**
     * Local file path of the picture attached to the comment being written, or empty when there is
     * none. publishComment, compressPic and addDynamicComment all branch on whether it is empty.
     */
    private String commentPicUrl = "";
    /**
     * Upload key made in compressPic. addDynamicComment builds the stored image URL from it, so it
     * must keep the same value from upload until the comment is added.
     */
    String picKey = "";
    private TextView tv_address;
    private SinglePicAdapter envPicAdapter;
    private SinglePicAdapter zishiPicAdapter;
    private LinearLayout ll_env;
    private LinearLayout ll_dwq;
    private TextView tv_land_name;
    private String landId;
    /**
     * Most recently built guide overlay. Each showGuideView method overwrites it before showing.
     */
    Guide guide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initComcomPopup, because the popup wiring sets listeners on
        // ll_comments and ll_comments2, which only initView looks up. Loading data is left to
        // onResume, which follows onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pic_detail);
        setToolbarText("作品详情");
        initView();
        initComcomPopup();
    }

    private void initComcomPopup() {
        // A tap on a quick tag copies the tag's text into the edit field and publishes at once,
        // without waiting for the publish button.
        mCmmtPopup = ComcomPopup.create(this).setOneComListener(v -> {
            String comment = ((TextView) v.findViewById(R.id.tv_tag)).getText().toString();
            mCmmtPopup.et_comment.setText(comment);
            publishComment();
        }).apply();
        mCmmtPopup.et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is empty or only whitespace disables publish and greys it out. For
                // example, "  " trims to "" and disables the button, while " a" enables it.
                if (editable.toString().trim().equals("")) {
                    mCmmtPopup.tv_publish.setEnabled(false);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(UserPicDetailActivity.this, R.color.burro_primary_ext_null));
                } else {
                    mCmmtPopup.tv_publish.setEnabled(true);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(UserPicDetailActivity.this, R.color.burro_primary_ext));
                }
            }
        });
        // Both comment entries start a top-level comment on the work. They reset the reply target
        // and the hint, so an earlier reply choice does not leak into the new comment.
        ll_comments.setOnClickListener(v -> {
            noticeUserId = autherId;
            parentId = 0;
            rootId = 0;
            mCmmtPopup.et_comment.setHint("说点什么...");
            showCom();
        });
        ll_comments2.setOnClickListener(v -> {
            noticeUserId = autherId;
            parentId = 0;
            rootId = 0;
            mCmmtPopup.et_comment.setHint("说点什么...");
            showCom();

        });
        // Dismissing the popup clears focus and hides the soft keyboard using the edit field's
        // window token, so the keyboard does not stay up over the page.
        mCmmtPopup.setOnDismissListener(() -> {
            Log.d("TAG1", "onDismiss() called");
            mCmmtPopup.et_comment.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCmmtPopup.et_comment.getWindowToken(), 0);
        });
        mCmmtPopup.iv_select.setOnClickListener(v -> {
            // Camera permission decides the path. If it is granted, the picker opens. If the
            // system says a rationale should be shown, meaning the user refused before, only an
            // alert is shown. Otherwise the explanation layer appears, the popup closes, and
            // permission_check asks for the permissions when the user confirms.
            int cameraPermission = ContextCompat.checkSelfPermission(UserPicDetailActivity.this, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(UserPicDetailActivity.this, Manifest.permission.CAMERA)) {
                    alert("应用拍照权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                } else {
                    ShowAnyLayer();
                    mCmmtPopup.dismiss();
                }
            } else {
                choosePic();
            }

        });
        // The preview row starts hidden. onActivityResult shows it once a picture has been chosen.
        mCmmtPopup.rl_img.setVisibility(View.GONE);
        // Removing the attached picture clears the path, so addDynamicComment sends an empty image
        // and publishComment skips compression and upload.
        mCmmtPopup.iv_close.setOnClickListener(v -> {
            commentPicUrl = "";
            mCmmtPopup.rl_img.setVisibility(View.GONE);
        });
        mCmmtPopup.riv_img.setOnClickListener(v -> {
            // The viewer takes an ArrayList of paths, so the single local path is wrapped in a
            // one-element list and opened at index 0.
            ArrayList<String> imageURLs = new ArrayList<>();
            imageURLs.add(commentPicUrl);
            Intent intent = new Intent(this, ViewPagerPhotoActivity.class);
            intent.putStringArrayListExtra("photos", imageURLs);
            intent.putExtra("index", 0);
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, mCmmtPopup.riv_img, "shared_element_tui_dyn");
            startActivity(intent, activityOptions.toBundle());
        });
        // The publish button and the quick tags both go through publishComment.
        mCmmtPopup.tv_publish.setOnClickListener(v -> {
            publishComment();
        });
    }


    private void showCom() {

        // The popup is anchored to ll_comments2 at the bottom of the window. Focus is requested in
        // a post, so it runs after the popup's view is attached; the keyboard call is then delayed
        // further.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mCmmtPopup.showAtLocation(ll_comments2, Gravity.BOTTOM, 0, 0);
        //延时弹出键盘
        mCmmtPopup.et_comment.post(() -> {
            mCmmtPopup.et_comment.setFocusable(true);
            mCmmtPopup.et_comment.setFocusableInTouchMode(true);
            mCmmtPopup.et_comment.requestFocus();
            mCmmtPopup.et_comment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(mCmmtPopup.et_comment, 0);
                }
            }, 400);
        });
    }

    public void choosePic() {
        // Opens the picker for one image, with in-picker camera capture through the app's file
        // provider. The chosen path comes back to onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "vip.mae.fileprovider"))
                .maxSelectable(1)
                .theme(R.style.Matisse_Dracula)
                .spanCount(3)
                .originalEnable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(1f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or missing data returns early and keeps any picture already attached.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE:
                List<String> pathList = Matisse.obtainPathResult(data);
                // maxSelectable is 1, so only the first path is used. An empty result leaves the
                // current attachment as it is.
                if (pathList.isEmpty()) return;
                commentPicUrl = pathList.get(0);
                mCmmtPopup.rl_img.setVisibility(View.VISIBLE);
                // Shows the chosen local file in the popup's preview before anything is uploaded.
                GlideApp.with(this)
                        .load(new File(commentPicUrl))
                        .into(mCmmtPopup.riv_img);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is brought back with a new intent, the work id is replaced and both
        // the info and comment requests are sent for the new work.
        id = intent.getStringExtra("id");
        initData();
    }

    private void initView() {
        iv_go = findViewById(R.id.iv_go);
        tv_land_name = findViewById(R.id.tv_land_name);
        ll_dwq = findViewById(R.id.ll_dwq);
        ll_env = findViewById(R.id.ll_env);
        tv_comments_count = findViewById(R.id.tv_comments_count);
        tv_collect_count = findViewById(R.id.tv_collect_count);
        tv_praise_pic_count = findViewById(R.id.tv_praise_pic_count);
        iv_collection = findViewById(R.id.iv_collection);
        iv_praise_pic = findViewById(R.id.iv_praise_pic);
        tv_env = findViewById(R.id.tv_env);
        tv_zishi = findViewById(R.id.tv_zishi);
        tv_comment = findViewById(R.id.tv_comment);
        mu5viewpager = findViewById(R.id.mu5viewpager);
        tv_address = findViewById(R.id.tv_address);
        riv_head = findViewById(R.id.riv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_date = findViewById(R.id.tv_date);
        tv_preface = findViewById(R.id.tv_preface);
        tv_device = findViewById(R.id.tv_device);
        tv_theme = findViewById(R.id.tv_theme);
        hud = new KProgressHUD(this);
        // The progress HUD can be cancelled by the user. It covers the publish chain from token
        // fetch to comment insert.
        hud.setCancellable(true);
        //收藏
        ll_collect = findViewById(R.id.ll_collect);
        //点赞
        ll_praise_pic = findViewById(R.id.ll_praise_pic);
//收藏
        ll_collect.setOnClickListener(v -> {
            // Chooses collect or un-collect from isCollect at the moment of the tap. The icon,
            // flag and counter change only after a code 0 answer. For example, with collectcount
            // at 7, a successful collect shows the red icon, the custom toast and "8".
            if (isCollect == 0) {

                OkGo.<String>post("https://www.app-server.example/api/firstPage/picDoCollect")
                        .params("picId", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                if (data.getCode() == 0) {
                                    isCollect = 1;
                                    showShortColl();
                                    iv_collection.setImageResource(R.drawable.top_collection_red);
                                    collectcount++;
                                    tv_collect_count.setText(collectcount + "");
                                } else {
                                    showShort(data.getMsg());
                                }

                            }
                        });

            } else {

                OkGo.<String>post("https://www.app-server.example/api/firstPage/picNoCollect")
                        .params("picId", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                if (data.getCode() == 0) {
                                    // A successful un-collect restores the plain icon and lowers
                                    // the counter. No toast is shown for this direction.
                                    isCollect = 0;
                                    iv_collection.setImageResource(R.drawable.top_collection);
                                    collectcount--;
                                    tv_collect_count.setText(collectcount + "");
                                } else {
                                    showShort(data.getMsg());
                                }

                            }
                        });

            }
        });
//点赞

        ll_praise_pic.setOnClickListener(v -> {
            // Same scheme as collecting, using isLike and praise_pic_count. Liking shows the like
            // toast and the filled icon. Unliking reverts the icon and counter, for example 12 to
            // 11.
            if (isLike == 0) {

                OkGo.<String>post("https://www.app-server.example/api/firstPage/picDoLike")
                        .params("picId", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                if (data.getCode() == 0) {
                                    isLike = 1;
                                    showShortLike();
                                    iv_praise_pic.setImageResource(R.drawable.sq_icon_praised);
                                    praise_pic_count++;
                                    tv_praise_pic_count.setText(praise_pic_count + "");
                                } else {
                                    showShort(data.getMsg());
                                }

                            }
                        });

            } else {

                OkGo.<String>post("https://www.app-server.example/api/firstPage/picNoLike")
                        .params("picId", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                if (data.getCode() == 0) {
                                    isLike = 0;
                                    iv_praise_pic.setImageResource(R.drawable.sq_icon_praise);
                                    praise_pic_count--;
                                    tv_praise_pic_count.setText(praise_pic_count + "");
                                } else {
                                    showShort(data.getMsg());
                                }

                            }
                        });

            }
        });

        ll_comments = (LinearLayout) findViewById(R.id.ll_comments);

        ll_comments2 = (LinearLayout) findViewById(R.id.ll_comments2);
//精彩环境
        rlv_env = (RecyclerView) findViewById(R.id.rlv_env);
        // The scene and pose strips scroll horizontally and share the same adapter type. Each
        // receives comma-split URL arrays from setData.
        rlv_env.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        envPicAdapter = new SinglePicAdapter(this);
        rlv_env.setAdapter(envPicAdapter);
        //机位 姿势
        rlv_zishi = (RecyclerView) findViewById(R.id.rlv_zishi);
        rlv_zishi.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        zishiPicAdapter = new SinglePicAdapter(this);
        rlv_zishi.setAdapter(zishiPicAdapter);

        rlv_comment = (RecyclerView) findViewById(R.id.rlv_comment);
        // Nested scrolling is off, so the first-level comment list scrolls with the enclosing page
        // instead of on its own.
        rlv_comment.setNestedScrollingEnabled(false);
        rlv_comment.setLayoutManager(new LinearLayoutManager(this));
        commentsAdapter = new CommentAdapter();
        rlv_comment.setAdapter(commentsAdapter);
        // The work id is read here, before onResume's first initData, which sends it.
        id = getIntent().getStringExtra("id");
        // The guide appears only while the stored "Guide_daiwoqu" flag reads "0", which is also
        // the default when it is absent. The flag is written as "1" right away, not when the guide
        // is dismissed, so leaving the page within the 1-second delay still counts as shown.
        if (kv.decodeString("Guide_daiwoqu", "0").equals("0")) {
            ll_dwq.postDelayed(this::showGuideViewDWQ, 1000);
            kv.encode("Guide_daiwoqu", "1");
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counts, flags and comments after returning from
        // the photo viewer, map, user page or login screens.
        initData();
    }

    /**
     * Sends the work-info and comment-list requests in parallel. Neither waits for the other, and
     * they may finish in either order.
     */
    private void initData() {
//作品详情
        OkGo.<String>post("https://www.app-server.example/api/firstPage/getPictureInfo")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A code of 0 passes the work to setData. Any other code only shows the
                        // server message, and the previous content stays on screen.
                        PictureInfo data = new Gson().fromJson(response.body(), PictureInfo.class);
                        if (data.getCode() == 0) {
                            PictureInfo.DataBean item = data.getData();
                            setData(item);
                        } else {
                            showShort(data.getMsg());
                        }
                    }

                });
//评论

        OkGo.<String>post("https://www.app-server.example/api/firstPage/getDynamicCommentByType")
                .params("page", 1).params("dynId", id)
                .params("userId", UserService.service(this).getUserId())
                .params("type", "作品")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // Only page 1 of the comments is requested. The list and its heading are
                        // hidden when it is empty. The count label shows the server's commentCount
                        // field, not the list size, so it can differ from the number of rows
                        // shown.
                        DynamicCommentByType data = new Gson().fromJson(response.body(), DynamicCommentByType.class);
                        if (data.getCode() == 0) {
                            commentsAdapter.setData(data.getData().getMess());
                            if (data.getData().getMess().size() > 0) {
                                rlv_comment.setVisibility(View.VISIBLE);
                                tv_comment.setVisibility(View.VISIBLE);

                            } else {
                                rlv_comment.setVisibility(View.GONE);
                                tv_comment.setVisibility(View.GONE);
                            }
                            tv_comments_count.setText(data.getData().getCommentCount() + "");
                        } else {
                            // Comment-load failures use a dialog, while work-info failures use a
                            // short toast.
                            alert(data.getMsg());
                        }
                    }
                });

    }

    /**
     * Overwrites the flags, counters and every text field from the server copy of the work. Local
     * toggle results are replaced on each load.
     */
    private void setData(PictureInfo.DataBean data) {
        isCollect = data.getIscollect();
        isLike = data.getIslike();
        tv_address.setText(data.getIntroduce());
        tv_land_name.setText(data.getLandname());
        autherId = data.getUserid();
        setToolbarText(data.getPicName());
        // A work with no images shows a toast and calls finish(). finish() does not return, so the
        // remaining lines still run against the empty list. Otherwise the locate button is wired
        // to jumpMap with this data.
        if (data.getImages().isEmpty()) {
            showShort("无图");
            finish();
        } else {
            iv_go.setOnClickListener(v -> jumpMap(data));
        }
        // The collect and like icons are picked from the freshly loaded flags, with the same 0 /
        // non-zero rule the toggles use.
        if (isCollect == 0) {
            iv_collection.setImageResource(R.drawable.top_collection);
        } else {
            iv_collection.setImageResource(R.drawable.top_collection_red);
        }
        if (isLike == 0) {
            iv_praise_pic.setImageResource(R.drawable.sq_icon_praise);
        } else {
            iv_praise_pic.setImageResource(R.drawable.sq_icon_praised);
        }
        // Page URLs, in server order. Page positions in the pager match indexes into this list and
        // into idList.
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < data.getImages().size(); i++) {
            pics.add(data.getImages().get(i).getPicUrl());
        }
        mu5viewpager.setData(pics, new Mu5Interface() {
            @Override
            public void onLoadImage(ImageView imageView, String url, int position) {
                // Each page loads as a bitmap and is handed to the pager through bindSource. Its
                // click listener is attached only inside onResourceReady, so a page whose image
                // never loads cannot be tapped.
                GlideApp.with(UserPicDetailActivity.this)
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                mu5viewpager.bindSource(resource, position, imageView);
                                // Image ids parallel to pics, sent as "ids" so the viewer gets
                                // both the URL and the id for each index.
                                ArrayList<Integer> idList = new ArrayList<>();
                                for (int i = 0; i < data.getImages().size(); i++) {
                                    idList.add(data.getImages().get(i).getId());
                                }
                                imageView.setOnClickListener(v -> {
                                    Intent intent = new Intent(UserPicDetailActivity.this, ViewPagerPhotoActivity.class);
                                    intent.putStringArrayListExtra("photos", pics);
                                    intent.putIntegerArrayListExtra("ids", idList);
                                    // Opens the viewer at the tapped page's position, animated
                                    // from that page using the "shared_element_tui_dyn" transition
                                    // name.
                                    intent.putExtra("index", position);

                                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(UserPicDetailActivity.this, imageView, "shared_element_tui_dyn");
                                    startActivity(intent, activityOptions.toBundle());
                                });
                            }
                        });

            }

            @Override
            public void onIndexChange(int position) {

            }
        });
        // Avatar, author name and date come straight from the loaded work.
        GlideApp.with(this).load(data.getHeadimg())
                .into(riv_head);
        tv_name.setText(data.getName());

        tv_date.setText(data.getRgdt());

        // Counters are seeded from the server here. The toggle handlers later adjust them by one.
        collectcount = data.getCollectcount();
        praise_pic_count = data.getLikecount();

        tv_collect_count.setText(collectcount + "");
        tv_praise_pic_count.setText(praise_pic_count + "");

        // The pattern "\\n#" matches a line break followed by '#', and the replacement inserts an
        // empty line before it. For example, "text\n#tag" becomes "text\n\n#tag".
        tv_preface.setText(data.getPreface().replaceAll("\\n#", "\n\n#"));
        tv_device.setText(data.getShebei());

        tv_theme.setText(data.getTicai());

        // Both fields are comma-separated URL lists. "a,b" gives two items, and an empty string
        // gives one empty item. The empty-field checks below hide such a strip, together with its
        // heading.
        envPicAdapter.setData(data.getChangjing().split(","));
        zishiPicAdapter.setData(data.getImagesmore().split(","));
        if (!data.getChangjing().isEmpty()) {
            rlv_env.setVisibility(View.VISIBLE);
            ll_env.setVisibility(View.VISIBLE);
        } else {
            rlv_env.setVisibility(View.GONE);
            ll_env.setVisibility(View.GONE);
        }
        if (!data.getImagesmore().isEmpty()) {
            rlv_zishi.setVisibility(View.VISIBLE);
            tv_zishi.setVisibility(View.VISIBLE);
        } else {
            rlv_zishi.setVisibility(View.GONE);
            tv_zishi.setVisibility(View.GONE);
        }
    }

    /**
     * First step of a three-step guide: the locate area, then collect, then comments. Each step's
     * onDismiss starts the next. The corner radius is 10 dp in pixels, so at density 3.0 it is 10
     * * 3 + 0.5 = 30.5, truncated to 30.
     */
    private void showGuideViewDaiwoqu() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ll_dwq)
                .setAlpha(150)
                .setHighTargetCorner((int) ((10) * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d("TAG", "找机位 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d("TAG", "找机位 onDismiss: ");
                // Closing this step opens the collect step.
                showGuideViewShouCang();
            }
        });
        builder.addComponent(new MutiComponentDaiwoqu(UserPicDetailActivity.this, guide));
        guide = builder.createGuide();
        //如果我们想以不同启动页的方式显示，调用setShouldCheckLocInWindow(boolean shouldCheckLocInWind)
        //方法，当为true时，启动页可以在不同的Activity中展示，反之，启动页仅在我们直接启动的Activity上显示
        guide.setShouldCheckLocInWindow(true);
        guide.show(UserPicDetailActivity.this);
    }

    /**
     * Second guide step, highlighting ll_collect with the same overlay settings. Closing it opens
     * the comment step.
     */
    private void showGuideViewShouCang() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ll_collect)
                .setAlpha(150)
                .setHighTargetCorner((int) ((10) * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d("TAG", "找机位 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d("TAG", "找机位 onDismiss: ");
                showGuideViewPingLun();
            }
        });
        builder.addComponent(new MutiComponentShouCang(UserPicDetailActivity.this, guide));
        guide = builder.createGuide();
        //如果我们想以不同启动页的方式显示，调用setShouldCheckLocInWindow(boolean shouldCheckLocInWind)
        //方法，当为true时，启动页可以在不同的Activity中展示，反之，启动页仅在我们直接启动的Activity上显示
        guide.setShouldCheckLocInWindow(true);
        guide.show(UserPicDetailActivity.this);
    }

    /**
     * Last guide step, highlighting ll_comments. Its onDismiss only logs, which ends the chain.
     */
    private void showGuideViewPingLun() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ll_comments)
                .setAlpha(150)
                .setHighTargetCorner((int) ((10) * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                Log.d("TAG", "找机位 onShown: ");
            }

            @Override
            public void onDismiss() {
                Log.d("TAG", "找机位 onDismiss: ");
            }
        });
        builder.addComponent(new MutiComponentPingLun(UserPicDetailActivity.this, guide));
        guide = builder.createGuide();
        //如果我们想以不同启动页的方式显示，调用setShouldCheckLocInWindow(boolean shouldCheckLocInWind)
        //方法，当为true时，启动页可以在不同的Activity中展示，反之，启动页仅在我们直接启动的Activity上显示
        guide.setShouldCheckLocInWindow(true);
        guide.show(UserPicDetailActivity.this);
    }

    /**
     * With exactly one image, the location screen opens directly. That image's id goes as both
     * "id" and "pid", with index 0, and an analytics event is logged first. With more images, the
     * work's image list screen opens with the work id.
     */
    private void jumpMap(PictureInfo.DataBean data) {

        if (data.getImages().size() == 1) {
            MobclickAgent.onEvent(UserPicDetailActivity.this, UserService.ToPinyin(("作品详情-带我去")));
            Intent intent = new Intent(this, PicLocationActivity.class);
            intent.putExtra("id", data.getImages().get(0).getId());
            intent.putExtra("pid", data.getImages().get(0).getId());
            intent.putExtra("index", 0);
            startActivity(intent);
        } else {
            startActivity(UserPicListActivity.class, "id", id);
        }
    }

    /**
     * Report dialog for a comment. Each of the three rows sends a different reportType (4, 5 or 6)
     * and then dismisses. Cancel only dismisses. isShowing guards against dismissing a dialog that
     * is already gone.
     */
    public void showJuBaoAlert(int commentId) {
        // inflate report menu view
        View messageDialogView = LayoutInflater.from(this).inflate(
                R.layout.cell_menu_report, null, false);
        // Create alert dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(messageDialogView).setCancelable(true);
        // get alert dialog from builder
        final AlertDialog alertDialog = builder.show();
        TextView tv_report1 = (TextView) messageDialogView
                .findViewById(R.id.tv_report1);

        TextView tv_report2 = (TextView) messageDialogView
                .findViewById(R.id.tv_report2);
        TextView tv_report3 = (TextView) messageDialogView
                .findViewById(R.id.tv_report3);
        TextView tv_cancel = (TextView) messageDialogView
                .findViewById(R.id.tv_cancel);
        tv_report1.setOnClickListener(v -> {
            reportOk(commentId, 4);
            // dismiss dialog
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
        tv_report2.setOnClickListener(v -> {
            reportOk(commentId, 5);
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
        tv_report3.setOnClickListener(v -> {
            reportOk(commentId, 6);
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(v -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Sends the comment id as "dynId" together with the report type. The server message is shown
     * whatever code comes back.
     */
    private void reportOk(int dynId, int reportType) {
        OkGo.<String>post("https://www.app-server.example/api/adc/reportDynamic")
                .params("dynId", dynId).params("reportType", reportType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                        showShort(data.getMsg());
                    }

                });
    }

    /**
     * Delete confirmation for one of the user's own comments. tv_know closes the layer and
     * deletes; tv_never_tip only closes it. Both the in and out animations take 200 ms.
     */
    private void ShowDelAnyLayer(int commentId) {
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_del_com)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    deleteCom(commentId);
                })
                .show();
    }

    /**
     * After a successful delete, the whole page reloads through initData, so counts and both
     * comment levels refresh together. The server message is shown either way.
     */
    private void deleteCom(int commentId) {
        OkGo.<String>post("https://www.app-server.example/api/adc/deleteDynamicComment")
                .params("commentId", commentId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                        if (data.getCode() == 0) {
                            initData();
                        }
                        showShort(data.getMsg());
                    }

                });
    }
    //短暂提示 收藏

    public void showShortColl() {
        // Custom collect toast. Any earlier custom toast is cancelled first, so toasts do not
        // queue. The toast sits 40% of the display height below the top; for a 2000 px tall
        // display that is 4 * 2000 / 10 = 800 px.
        if (toastStart != null) {
            toastStart.cancel();
        }
        View mView = LayoutInflater.from(this).inflate(
                R.layout.toast_collection, null);
        toastStart = new Toast(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.TOP, 0, 4 * height / 10);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(mView);
        toastStart.show();
    }

    //短暂提示 点赞

    public void showShortLike() {
        // Like toast with the same placement and cancel-first behaviour, using the like layout.
        if (toastStart != null) {
            toastStart.cancel();
        }
        View mView = LayoutInflater.from(this).inflate(
                R.layout.toast_like, null);
        toastStart = new Toast(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.TOP, 0, 4 * height / 10);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(mView);
        toastStart.show();
    }

    /**
     * Explanation layer shown before the permission request. tv_know leads to permission_check.
     * tv_never_tip only closes the layer, so the picker stays closed.
     */
    private void ShowAnyLayer() {
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_io_camera_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> {
                    layer.dismiss();
                })
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    permission_check();
                })
                .show();
    }

    private void permission_check() {
        // The three permissions are requested together, and a single Boolean comes back. The
        // picker opens only when all of them are granted; otherwise a short message is shown.
        RxPermissions rxPermissions = new RxPermissions(UserPicDetailActivity.this);
        rxPermissions
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            choosePic();
                        } else {
                            showShort("定位权限被拒绝了，无法提供定位服务...");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Publishing runs as a chain: fetch an upload token, then compress and upload if a picture is
     * attached, then add the comment. An exactly empty text is rejected before any request is
     * sent.
     */
    private void publishComment() {
        if (mCmmtPopup.et_comment.getText().toString().equals("")) {
            alert("请输入评论内容");
            return;
        }
        // The HUD is shown once at the start. It is dismissed by the error paths of each stage or
        // by addDynamicComment's onFinish.
        if (!hud.isShowing()) {
            hud.show();
        }
        OkGo.post("https://www.app-server.example/api/demo/uploadImage")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImage data = new Gson().fromJson(response.body(), UploadImage.class);
                        // The token is fetched even without a picture. In that case it goes unused
                        // and the comment is added directly.
                        if (!commentPicUrl.isEmpty()) {
                            compressPic(data.getUptoken());
                        } else {
                            addDynamicComment();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showShort("无法上传图片");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });
    }

    private void compressPic(String token) {
        // Builds the upload key: the 32-hex-character UUID without dashes loses its first 10
        // characters, keeping 22, and the current epoch milliseconds are appended. With a 13-digit
        // time, that gives a 35-character key.
        picKey = UUID.randomUUID().toString().replace("-", "").substring(10) + (new Date().getTime());
        // Compresses the picked file in the background. Only a successful compression goes on to
        // the upload. A failure shows a toast and drops the HUD, and no comment is added.
        Luban.with(this)
                .load(new File(commentPicUrl))
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadFile(file, picKey, token);//上传至七牛云

                    }

                    @Override
                    public void onError(Throwable e) {
                        showShort("图片上传出错，请重试");
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                }).launch();
    }

    private void uploadFile(File commentPicFile, String key, String token) {
        // Uploads the compressed file under picKey with the fetched token. Only an OK upload goes
        // on to add the comment, so a failed upload never posts a comment that points at a missing
        // picture.
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(commentPicFile, key, token, (key1, info, response) -> {
            if (info.isOK()) {
                addDynamicComment();
            } else {
                showShort("图片上传出错，请重试");
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }
        }, null);
    }

    private void addDynamicComment() {
        // With a picture attached, the image parameter is the picture host prefix plus picKey, the
        // same key used for the upload. Without one, it is an empty string.
        String picUrl = commentPicUrl.isEmpty() ? "" : "http://pic.app-server.example/" + picKey;
        // Sends the text together with the reply target fields, as they were set by the last entry
        // point that opened the popup.
        OkGo.<String>post("https://www.app-server.example/api/firstPage/addDynamicComment")
                .params("dynId", id)
                .params("userId", UserService.service(this).getUserId())
                .params("parentId", parentId)
                .params("message", mCmmtPopup.et_comment.getText().toString())
                .params("rootId", rootId)
                .params("image", picUrl)
                .params("noticeUserId", noticeUserId)
                .params("type", "作品")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                        // On success, the text, attachment and preview are cleared and the popup
                        // closes, which also hides the keyboard. The page then reloads. The reply
                        // target fields are left as they are; the next entry point sets them
                        // again.
                        if (data.getCode() == 0) {
                            showShort(data.getMsg());
                            mCmmtPopup.et_comment.setText("");
                            commentPicUrl = "";
                            mCmmtPopup.rl_img.setVisibility(View.GONE);
                            mCmmtPopup.dismiss();
                            initData();
                        } else {
                            alert(data.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success and after failure, so the HUD is dismissed
                        // in both cases.
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });
    }

    /**
     * Single-step guide that initView schedules once. It highlights ll_dwq with a 20 dp corner,
     * and dismissing it starts nothing else.
     */
    private void showGuideViewDWQ() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(ll_dwq)
                .setAlpha(150)
                .setHighTargetCorner((int) ((20) * getResources().getDisplayMetrics().density + 0.5f))
                .setHighTargetPadding(0)
                .setOverlayTarget(false)
                .setEnterAnimationId(android.R.anim.fade_in)
                .setExitAnimationId(android.R.anim.fade_out)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onDismiss() {
            }
        });
        builder.addComponent(new MutiComponentDWQ(UserPicDetailActivity.this, guide));
        guide = builder.createGuide();
        //如果我们想以不同启动页的方式显示，调用setShouldCheckLocInWindow(boolean shouldCheckLocInWind)
        //方法，当为true时，启动页可以在不同的Activity中展示，反之，启动页仅在我们直接启动的Activity上显示
        guide.setShouldCheckLocInWindow(true);
        guide.show(UserPicDetailActivity.this);
    }

    /**
     * Adapter for first-level comments. Each row builds its own nested Comment2Adapter for that
     * comment's replies.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
        List<DynamicCommentByType.DataBean.MessBean> data = new ArrayList<>();

        public CommentAdapter() {
            // Stable ids come from getItemId, which returns the comment's server id. Each comment
            // in a loaded list needs a distinct id for this to hold.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return data.get(position).getId();
        }

        @Override
        public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentAdapter.ViewHolder(LayoutInflater.from(UserPicDetailActivity.this).inflate(R.layout.cell_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(CommentAdapter.ViewHolder holder, int position) {
            // The avatar opens the commenter's user page, with the user id passed as a string.
            GlideApp.with(UserPicDetailActivity.this).load(data.get(position).getImg()).into(holder.civ_com);

            holder.civ_com.setOnClickListener(v -> {
                startActivity(MyPageActivity.class, "userId", data.get(position).getUser_id() + "");
            });
            holder.tv_com_time.setText(data.get(position).getUpdate_time());
            // User id 18 gets the name tag and the highlight colour. The else branch resets both,
            // which recycled rows need.
            if (data.get(position).getUser_id() == 18) {
                holder.tv_com_name_tag.setVisibility(View.VISIBLE);
                holder.tv_com_name.setTextColor(getResources().getColor(R.color.alivc_ext));
            } else {
                holder.tv_com_name_tag.setVisibility(View.GONE);
                holder.tv_com_name.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_333));
            }

            // A non-empty text from getIsCommentGuanfang becomes a visible tag, and an empty one
            // hides it. The same rule applies to getIsLikeGuanfang below.
            if (data.get(position).getIsCommentGuanfang().isEmpty()) {
                holder.tv_tag4.setVisibility(View.GONE);
            } else {
                holder.tv_tag4.setVisibility(View.VISIBLE);
                holder.tv_tag4.setText(data.get(position).getIsCommentGuanfang());
            }
            if (data.get(position).getIsLikeGuanfang().isEmpty()) {
                holder.tv_tag3.setVisibility(View.GONE);
            } else {
                holder.tv_tag3.setVisibility(View.VISIBLE);
                holder.tv_tag3.setText(data.get(position).getIsLikeGuanfang());
            }
            // A top value of 0 hides the pinned tag, and any other value shows it.
            if (data.get(position).getTop() == 0) {
                holder.tv_top_tag.setVisibility(View.GONE);
            } else {
                holder.tv_top_tag.setVisibility(View.VISIBLE);
            }
            holder.tv_com_name.setText(data.get(position).getName());
            String message = data.get(position).getMessage();
            // A comment whose message equals the deleted marker is shown with the replacement text
            // in grey. Replies to it are blocked in bind.
            if (message.equals("**该条评论已被删除**")) {
                holder.tv_comments.setText("--该条评论已被删除--");
                holder.tv_comments.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_999));
            } else {
                holder.tv_comments.setText(message);
                holder.tv_comments.setTextColor(getResources().getColor(R.color.alivc_common_bg_black));
            }
            //点赞状态
            if (data.get(position).getIsLike().equals("1")) {
                holder.iv_praise.setImageResource(R.drawable.sq_icon_praised);
            } else {
                holder.iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
            }
            holder.tv_praise.setText(data.get(position).getLike_num() + "");
            // The grid adapter is created again on every bind. Tapping an image opens the viewer
            // at that index. The list is copied into an ArrayList because the intent extra takes
            // that type.
            holder.iv_nine_grid.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String s) {
                    GlideApp.with(context).load(s).into(imageView);
                }

                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    super.onItemImageClick(context, imageView, index, list);
                    Intent intent = new Intent(UserPicDetailActivity.this, ViewPagerPhotoActivity.class);
                    ArrayList<String> photos = new ArrayList<>();
                    photos.clear();
                    for (int i = 0; i < list.size(); i++) {
                        photos.add(list.get(i));
                    }

                    intent.putStringArrayListExtra("photos", photos);
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
            });
            // The comma-split image list is only set when the field is not null. Visibility is
            // decided separately, so an empty string hides the grid as well.
            if (data.get(position).getDynimage() != null) {
                List<String> list = Arrays.asList(data.get(position).getDynimage().split(","));
                holder.iv_nine_grid.setImagesData(list, 0);
            }

            if (data.get(position).getDynimage() != null && !data.get(position).getDynimage().isEmpty()) {
                holder.iv_nine_grid.setVisibility(View.VISIBLE);
            } else {
                holder.iv_nine_grid.setVisibility(View.GONE);
            }
            // A new Comment2Adapter is made on each bind, so its expand count starts over whenever
            // the row is bound again.
            holder.bind(position);
            holder.rlv_2.setLayoutManager(new LinearLayoutManager(UserPicDetailActivity.this));
            holder.rlv_2.setAdapter(new Comment2Adapter(data.get(position).getComment(), data.get(position).getId()));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void setData(List<DynamicCommentByType.DataBean.MessBean> data) {
            // Replaces the list reference and redraws every row. Item ids for the new rows come
            // from the new list.
            this.data = data;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private NineGridImageView iv_nine_grid;
            private CircleImageView civ_com;
            private TextView tv_com_name;
            private TextView tv_comments;
            private TextView tv_com_time;
            private TextView tv_com_name_tag;
            private RecyclerView rlv_2;
            private TextView tv_praise;
            private ImageView iv_praise;
            private LinearLayout ll_praise;
            private LinearLayout ll_replay;
            private LinearLayout ll_jubao;
            private TextView tv_tag3;
            private TextView tv_tag4;
            private TextView tv_top_tag;
            /**
             * Per-row guard that blocks a second like request until the first one's onFinish runs,
             * whether it succeeded or failed.
             */
            private boolean canPraise = true;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_nine_grid = itemView.findViewById(R.id.iv_nine_grid);
                civ_com = itemView.findViewById(R.id.civ_com);
                tv_com_name = itemView.findViewById(R.id.tv_com_name);
                tv_comments = itemView.findViewById(R.id.tv_comments);
                tv_com_time = itemView.findViewById(R.id.tv_com_time);
                ll_praise = itemView.findViewById(R.id.ll_praise);
                tv_com_name_tag = itemView.findViewById(R.id.tv_com_name_tag);
                rlv_2 = itemView.findViewById(R.id.rlv_2);
                tv_praise = itemView.findViewById(R.id.tv_praise);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                ll_replay = itemView.findViewById(R.id.ll_replay);
                ll_jubao = itemView.findViewById(R.id.ll_jubao);
                tv_tag3 = itemView.findViewById(R.id.tv_tag3);
                tv_tag4 = itemView.findViewById(R.id.tv_tag4);
                tv_top_tag = itemView.findViewById(R.id.tv_top_tag);

            }

            /**
             * Listeners capture this bind's position and read the adapter's current data at that
             * index when tapped.
             */
            public void bind(int position) {
                ll_jubao.setOnClickListener(v -> {
                    showJuBaoAlert(data.get(position).getId());
                });
                // A reply to a first-level comment sets both parentId and rootId to that comment's
                // id and notifies its author. Comments marked as deleted cannot be replied to.
                ll_replay.setOnClickListener(v -> {
                    if (data.get(position).getMessage().equals("**该条评论已被删除**")) {
                        return;
                    }
                    parentId = data.get(position).getId();
                    noticeUserId = data.get(position).getUser_id();
                    mCmmtPopup.et_comment.setHint("回复 @" + data.get(position).getName());
                    rootId = parentId;
                    showCom();
                });
                // Long press offers deletion only when the signed-in user wrote the comment.
                // Returning false in other cases leaves the long press unconsumed.
                ll_replay.setOnLongClickListener(v -> {
                    if (UserService.service(UserPicDetailActivity.this).getUserId() == data.get(position).getUser_id()) {
                        ShowDelAnyLayer(data.get(position).getId());
                        return true;
                    }
                    return false;
                });
                // Toggles the like from the model's isLike value. On code 0, the icon changes, the
                // model flag changes, and the shown count is adjusted from its current text, for
                // example "12" to "13" on liking. The model's like count itself is not changed.
                ll_praise.setOnClickListener(v -> {
                    if (canPraise) {
                        canPraise = false;
                        if (data.get(position).getIsLike().equals("1")) {
                            OkGo.<String>post("https://www.app-server.example/api/adc/deleteDynamicCommentLike")
                                    .params("commentId", data.get(position).getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData result = new Gson().fromJson(response.body(), ResultData.class);
                                            if (result.getCode() == 0) {
                                                iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
                                                data.get(position).setIsLike("0");
                                                tv_praise.setText((Integer.parseInt(tv_praise.getText().toString()) - 1) + "");
                                            } else {
                                                showShort(result.getMsg());

                                            }

                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            canPraise = true;
                                        }
                                    });
                        } else {
                            OkGo.<String>post("https://www.app-server.example/api/adc/addDynamicCommentLike")
                                    .params("commentId", data.get(position).getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData result = new Gson().fromJson(response.body(), ResultData.class);
                                            if (result.getCode() == 0) {
                                                iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                                data.get(position).setIsLike("1");
                                                tv_praise.setText((Integer.parseInt(tv_praise.getText().toString()) + 1) + "");
                                            } else {
                                                showShort(result.getMsg());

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
                });
            }
        }
    }

    /**
     * Adapter for the replies under one first-level comment. yijiId is that comment's id, used as
     * rootId when replying to any of these replies.
     */
    class Comment2Adapter extends RecyclerView.Adapter<Comment2Adapter.ViewHolder> {

        List<DynamicCommentByType.DataBean.MessBean.CommentBean> comment = new ArrayList<>();
        private int yijiId;
        // number of replies currently shown; -1 until first computed
        private int commentSize = -1;


        public Comment2Adapter(List<DynamicCommentByType.DataBean.MessBean.CommentBean> comment, int yijiId) {
            // The reply list is kept by reference. getItemCount caps the visible part.
            this.comment = comment;
            this.yijiId = yijiId;
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Stable ids come from each reply's server id.
            return comment.get(position).getId();
        }

        @Override
        public Comment2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Comment2Adapter.ViewHolder(LayoutInflater.from(UserPicDetailActivity.this).inflate(R.layout.cell_comment2, parent, false));
        }

        @Override
        public void onBindViewHolder(Comment2Adapter.ViewHolder holder, int position) {
            // The avatar opens the reply author's user page.
            GlideApp.with(UserPicDetailActivity.this).load(comment.get(position).getImg()).into(holder.civ_com);

            holder.civ_com.setOnClickListener(v -> {
                startActivity(MyPageActivity.class, "userId", comment.get(position).getUser_id() + "");
            });

            holder.name.setText(comment.get(position).getName());
            // Each row shows the author, the user being replied to and the message. User id 18 on
            // either side gets its tag and the highlight colour.
            holder.replyName.setText(comment.get(position).getReplyName());
            if (comment.get(position).getUser_id() == 18) {
                holder.tv_tag1.setVisibility(View.VISIBLE);
                holder.name.setTextColor(getResources().getColor(R.color.alivc_ext));
            } else {
                holder.tv_tag1.setVisibility(View.GONE);
                holder.name.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_333));
            }
            if (comment.get(position).getReplyUserId() == 18) {
                holder.tv_tag2.setVisibility(View.VISIBLE);
                holder.replyName.setTextColor(getResources().getColor(R.color.alivc_ext));
            } else {
                holder.tv_tag2.setVisibility(View.GONE);
                holder.replyName.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_333));
            }
            //评论内容
            String message = comment.get(position).getMessage();
            // The deleted marker is replaced by grey display text, as in first-level rows.
            if (message.equals("**该条评论已被删除**")) {
                holder.message.setText("--该条评论已被删除--");
                holder.message.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_999));
            } else {
                holder.message.setText(message);
                holder.message.setTextColor(getResources().getColor(R.color.alivc_common_bg_black));
            }
            holder.update_time.setText(comment.get(position).getUpdate_time());
            holder.tv_praise.setText(comment.get(position).getLike_num() + "");
            // The liked state again depends on the string "1". The count shown is the server's
            // like_num for this reply.
            if (comment.get(position).getIsLike().equals("1")) {
                holder.iv_praise.setImageResource(R.drawable.sq_icon_praised);
            } else {
                holder.iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
            }
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // The visible count is computed on the first call only, capped at 3. For example, 10
            // replies show 3 at first. After that, only the expand tap changes it.
            if (commentSize == -1) {
                commentSize = Math.min(comment.size(), 3);
            }
            return commentSize;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civ_com;
            private ImageView iv_praise;
            private TextView name;
            private TextView tv_tag1;
            private TextView replyName;
            private TextView tv_tag2;
            private TextView message;
            private TextView update_time;
            private LinearLayout ll_praise;
            private LinearLayout ll_replay;
            private TextView tv_praise;
            private TextView tv_num;
            private boolean canPraise = true;

            public ViewHolder(View view) {
                super(view);
                civ_com = view.findViewById(R.id.civ_com);
                name = view.findViewById(R.id.name);
                replyName = view.findViewById(R.id.replyName);
                message = view.findViewById(R.id.message);
                update_time = view.findViewById(R.id.update_time);
                tv_praise = view.findViewById(R.id.tv_praise);
                iv_praise = view.findViewById(R.id.iv_praise);
                ll_praise = view.findViewById(R.id.ll_praise);
                tv_num = view.findViewById(R.id.tv_num);
                tv_tag1 = view.findViewById(R.id.tv_tag1);
                tv_tag2 = view.findViewById(R.id.tv_tag2);
                ll_replay = view.findViewById(R.id.ll_replay);
            }

            public void bind(int position) {
                ll_replay.setOnClickListener(v -> {
                    if (comment.get(position).getMessage().equals("**该条评论已被删除**")) {
                        return;
                    }
                    mCmmtPopup.et_comment.setHint("回复 @" + comment.get(position).getName());
                    // A reply to a second-level reply targets that reply as parent, notifies its
                    // author, and keeps the first-level comment as root.
                    parentId = comment.get(position).getId();
                    noticeUserId = comment.get(position).getUser_id();
                    rootId = yijiId;
                    showCom();
                });
                // As with first-level rows, only the author's own reply offers deletion on long
                // press.
                ll_replay.setOnLongClickListener(v -> {
                    if (UserService.service(UserPicDetailActivity.this).getUserId() == comment.get(position).getUser_id()) {
                        ShowDelAnyLayer(comment.get(position).getId());
                        return true;
                    }
                    return false;
                });
                // The expand line appears only on the last visible row while replies are still
                // hidden. With 10 replies, row 2 first reads "7 more". After one tap, 8 are
                // visible and row 7 shows the generic prompt. At 10, no row shows it.
                if (comment.size() > 3 && getItemCount() == 3 && position == 2) {
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText("——展开更多" + (comment.size() - 3) + "条回复 ");

                } else if (comment.size() > 3 && getItemCount() < comment.size() && position + 1 == getItemCount()) {
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText("——展开更多回复 ");
                } else {
                    tv_num.setVisibility(View.GONE);
                }
                tv_num.setOnClickListener(v -> {
                    Log.d("TAG1", "bind: " + commentSize + " " + comment.size());

                    // Each tap shows up to 5 more replies, capped at the list size. For example, 3
                    // becomes 8, and then 8 + 5 = 13 > 10 gives 10.
                    if (commentSize + 5 > comment.size()) {
                        commentSize = comment.size();
                    } else {
                        commentSize += 5;
                    }
                    Log.d("TAG2", "bind: " + commentSize + " " + comment.size());
                    // A full redraw runs bind again for every row, so the expand line moves to the
                    // new last visible row.
                    notifyDataSetChanged();
                });
                ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //登录
                        if (UserService.service(UserPicDetailActivity.this).getUserId() < 0) {
                            startActivity(new Intent(UserPicDetailActivity.this, LoginActivity.class));
                        } else {
                            if (canPraise) {
                                canPraise = false;
                                // Same toggle as for first-level comments. The model flag and the
                                // shown count change only on code 0, and canPraise is restored in
                                // onFinish whatever the outcome.
                                if (comment.get(position).getIsLike().equals("1")) {
                                    OkGo.<String>post("https://www.app-server.example/api/adc/deleteDynamicCommentLike")
                                            .params("commentId", comment.get(position).getId())
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    ResultData result = new Gson().fromJson(response.body(), ResultData.class);
                                                    if (result.getCode() == 0) {
                                                        iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
                                                        comment.get(position).setIsLike("0");
                                                        tv_praise.setText((Integer.parseInt(tv_praise.getText().toString()) - 1) + "");
                                                    } else {
                                                        showShort(result.getMsg());

                                                    }

                                                }

                                                @Override
                                                public void onFinish() {
                                                    super.onFinish();
                                                    canPraise = true;
                                                }
                                            });
                                } else {
                                    OkGo.<String>post("https://www.app-server.example/api/adc/addDynamicCommentLike")
                                            .params("commentId", comment.get(position).getId())
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    ResultData result = new Gson().fromJson(response.body(), ResultData.class);
                                                    if (result.getCode() == 0) {
                                                        iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                                        comment.get(position).setIsLike("1");
                                                        tv_praise.setText((Integer.parseInt(tv_praise.getText().toString()) + 1) + "");
                                                    } else {
                                                        showShort(result.getMsg());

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

                    }
                });

            }
        }

    }

}
