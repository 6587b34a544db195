/*
 * Shows one post or book section, chosen by the intent's "id" and "type" extras. It loads the item
 * and renders its text, tags, location chips and either a video player or an image pager. It
 * handles collect and like toggles, a comment list with nested replies, reporting, and deleting
 * your own comments. onCreate builds the views and the comment popup, then initData requests the
 * item, and setData fills the screen from the response. onResume reloads comments and starts a
 * timer that onPause reports for any type other than "动态". The reply fields parentId, rootId and
 * noticeUserId are set by whichever reply control was tapped, then read when a comment is posted.
 * The chosen image path is passed along publishComment, compressPic, uploadFile and
 * addDynamicComment.
 */
package vip.mae.ui.act.dyn;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.qiniu.android.storage.UploadManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.noties.markwon.Markwon;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.stefan.library.mu5viewpager.Mu5Interface;
import me.stefan.library.mu5viewpager.Mu5ViewPager;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AntCoinsMyPopup;
import vip.mae.entity.OpenDynamicH;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.ui.act.ai.AIMainActivity;
import vip.mae.ui.act.ai.GlideEngine;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.course.calendar.ChooseCalendarActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.napai.MyPageActivity;
import vip.mae.ui.video.FreeListActivity;
import vip.mae.ui.video.list.VideoListActivity;
import vip.mae.ui.zhaojiwei.LandDetailActivity;
import vip.mae.ui.zhaojiwei.entity.DynamicCommentByType;
import vip.mae.utils.ComcomPopup;

/**
 * Implements the parent's player hooks with detailPlayer and builder. builder is only created when
 * setData finds a video, so the hooks only have options to return once a video item has loaded.
 */
public class DynDetailActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {
    public static final String TAG = "DynDetailActivity";
    private StandardGSYVideoPlayer detailPlayer;
    private TextView tv_blue, tv_msg, tv_comments_count, tv_collect_count, tv_praise_pic_count, tv_he, tv_tag_text, tv_tag_count;
    private ImageView iv_collection, iv_praise_pic;

    private LinearLayout ll_comments, ll_he, ll_tag;
    private RecyclerView rlv_comment;
    private CommentAdapter commentsAdapter;
    private TextView tv_empty_comment;

    private LinearLayout ll_comments2;
    private CircleImageView civ_img;
    private TextView tv_name;
    private Mu5ViewPager mu5viewpager;

    private RelativeLayout rl_pic_list;

    private KProgressHUD hud;
    private LinearLayout ll_collect, ll_praise_pic, iv_add_course;
    /**
     * id comes from the intent. parentId, rootId and noticeUserId describe the target of the next
     * comment and are reset or overwritten before each popup opens. isCollect and isLike hold the
     * current 0/1 state. startLike keeps the like state as loaded, so onBackPressed can tell
     * whether it changed.
     */
    private int id, parentId = 0, autherId = 0, noticeUserId = 0, rootId = 0, isCollect = 0, isLike = 0, startLike = 0;
    /**
     * Overwritten in initView by the "type" extra. type.equals is called on it in initView,
     * initData, setData and onPause, so callers must pass that extra.
     */
    private String type = "";
    /**
     * Keeps the last custom toast so showShortColl and showShortLike can cancel it before showing
     * another; fast repeated taps then replace the toast rather than queue behind it.
     */
    private Toast toastStart;

    /**
     * Assigned only in the video branch of setData. getGSYVideoOptionBuilder chains setters onto
     * this same instance.
     */
    private GSYVideoOptionBuilder builder;
    private ComcomPopup mCmmtPopup;
    /**
     * Seeded from the server in setData, then moved by exactly one on each successful collect or
     * like toggle, with no refetch.
     */
    private int collectcount = 0, praise_pic_count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyn_detail);
        // initView must run first: initComcomPopup attaches listeners to ll_comments and
        // ll_comments2, which only initView looks up. initData runs last because its callbacks
        // write into those views.
        initView();
        initComcomPopup();
        initData();
    }

    private void initView() {
        // Falls back to 0 when the extra is missing; that value is then sent as-is in every item
        // request.
        id = getIntent().getIntExtra("id",0);
        type = getIntent().getStringExtra("type");
        flow_land = findViewById(R.id.flow_land);
        ll_hot_land = findViewById(R.id.ll_hot_land);
        civ_img = findViewById(R.id.civ_img);
        tv_name = findViewById(R.id.tv_name);
        detailPlayer = findViewById(R.id.detail_player);
        // Title and back button start hidden; setData shows the title again only when the item
        // turns out to be a video.
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        tv_comments_count = findViewById(R.id.tv_comments_count);
        tv_collect_count = findViewById(R.id.tv_collect_count);
        tv_praise_pic_count = findViewById(R.id.tv_praise_pic_count);
        ll_tag = findViewById(R.id.ll_tag);
        tv_tag_text = findViewById(R.id.tv_tag_text);
        tv_tag_count= findViewById(R.id.tv_tag_count);

        rl_pic_list = findViewById(R.id.rl_pic_list);

        iv_collection = findViewById(R.id.iv_collection);
        iv_praise_pic = findViewById(R.id.iv_praise_pic);
        tv_empty_comment = findViewById(R.id.tv_empty_comment);
        mu5viewpager = findViewById(R.id.mu5viewpager);
        tv_msg = findViewById(R.id.tv_msg);
        ll_he = findViewById(R.id.ll_he);
        tv_he = findViewById(R.id.tv_he);
        tv_blue = findViewById(R.id.tv_blue);

        // One cancellable HUD, shared by the whole comment-publishing chain; each step that ends
        // the chain dismisses it.
        hud = new KProgressHUD(this);
        hud.setCancellable(true);

        ll_collect = findViewById(R.id.ll_collect);
        ll_praise_pic = findViewById(R.id.ll_praise_pic);

        // Picks the add or remove endpoint from the current isCollect. The flag, icon and count
        // change only when the server answers with code 0; any other code only shows the server
        // message. Example: isCollect 0 and collectcount 5, success leads to isCollect 1 and the
        // count shows 6.
        ll_collect.setOnClickListener(v -> {
            if (isCollect == 0) {
                OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/home/addDynamicCollect")
                        .params("id", id)
                        .params("type", type)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isCollect = 1;
                                    // The collection toast appears only when adding; removing
                                    // updates the icon and count silently.
                                    showShortColl();
                                    iv_collection.setImageResource(R.drawable.top_collection_red);
                                    collectcount++;
                                    tv_collect_count.setText(collectcount + "");
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            } else {
                OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/home/removeDynamicCollect")
                        .params("id", id)
                        .params("type", type)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isCollect = 0;
                                    iv_collection.setImageResource(R.drawable.top_collection);
                                    collectcount--;
                                    tv_collect_count.setText(collectcount + "");
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            }
        });

        // Mirrors the collect toggle for likes. startLike is left untouched, so after any number
        // of taps onBackPressed still compares against the state the item loaded with.
        ll_praise_pic.setOnClickListener(v -> {
            if (isLike == 0) {
                OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/home/addDynamicLike")
                        .params("id", id)
                        .params("type", type)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isLike = 1;
                                    showShortLike();
                                    iv_praise_pic.setImageResource(R.drawable.sq_icon_praised);
                                    praise_pic_count++;
                                    tv_praise_pic_count.setText(praise_pic_count + "");
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            } else {
                OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/home/removeDynamicLike")
                        .params("id", id)
                        .params("type", type)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isLike = 0;
                                    iv_praise_pic.setImageResource(R.drawable.sq_icon_praise);
                                    praise_pic_count--;
                                    tv_praise_pic_count.setText(praise_pic_count + "");
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            }
        });

        ll_comments = findViewById(R.id.ll_comments);
        ll_comments2 = findViewById(R.id.ll_comments2);

        rlv_comment = findViewById(R.id.rlv_comment);
        rlv_comment.setNestedScrollingEnabled(false);
        rlv_comment.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty. initCommentData fills it, and that first runs from onResume.
        commentsAdapter = new CommentAdapter();
        rlv_comment.setAdapter(commentsAdapter);

        iv_add_course = findViewById(R.id.iv_add_course);

        ImageView base_toolbar = findViewById(R.id.base_toolbar);
        base_toolbar.setOnClickListener(v -> onBackPressed());

        // Only the "图文书" type shows the add-to-calendar button. It passes the id as a string
        // together with the fixed type "节".
        if (type.equals("图文书")) {
            iv_add_course.setVisibility(View.VISIBLE);
            iv_add_course.setOnClickListener(v -> {
                //日程添加
                startActivity(ChooseCalendarActivity.class, "id", "" + id, "type", "节");
            });
        } else {
            iv_add_course.setVisibility(View.GONE);
        }

    }

    private void initComcomPopup() {
        // The quick-comment listener reads the text of the tapped tag, puts it into the input, and
        // publishes at once, without waiting for the publish button.
        mCmmtPopup = ComcomPopup.create(this)
                .setOneComListener(v -> {
                    String text = ((TextView) v.findViewById(R.id.tv_tag)).getText().toString();
                    mCmmtPopup.et_comment.setText(text);
                    publishComment();
                })
                .apply();
        // Enables the publish button only while the trimmed text is non-empty, and dims its colour
        // otherwise. For example, input of only spaces trims to "" and leaves the button disabled.
        mCmmtPopup.et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString().trim();
                if (s.equals("")) {
                    mCmmtPopup.tv_publish.setEnabled(false);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext_null));
                } else {
                    mCmmtPopup.tv_publish.setEnabled(true);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                }
            }
        });

        // Opens the popup for a top-level comment. parentId and rootId go back to 0 and the post
        // author is notified, because a previous reply tap may have left them pointing at another
        // comment.
        ll_comments.setOnClickListener(v -> {
            noticeUserId = autherId;
            parentId = 0;
            rootId = 0;
            mCmmtPopup.et_comment.setHint("说点什么...");
            showCom();
        });


        // Same reset as the first comment entry point, so both bars start a top-level comment no
        // matter what was last replied to.
        ll_comments2.setOnClickListener(v -> {
            noticeUserId = autherId;
            parentId = 0;
            rootId = 0;
            mCmmtPopup.et_comment.setHint("说点什么...");
            showCom();
        });

        // On dismiss, clears focus and hides the soft keyboard for the input's window, so the
        // keyboard does not outlive the popup.
        mCmmtPopup.setOnDismissListener(() -> {
            Log.d("TAG1", "onDismiss() called");
            mCmmtPopup.et_comment.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCmmtPopup.et_comment.getWindowToken(), 0);
        });

        // If read-storage permission is missing, it checks whether Android would show a rationale,
        // which happens after an earlier denial. If so, it only shows a toast. If not, it shows
        // the explanation layer and closes the popup, and permission_check runs from that layer.
        // With permission already granted, it goes straight to the picker.
        mCmmtPopup.iv_select.setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(getBaseContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showShort("应用存储权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                } else {
                    //先弹窗提示
                    ShowAnyLayer();
                    mCmmtPopup.dismiss();
                }
            } else {
                choosePic();
            }
        });

        // The preview area stays hidden until an image is picked. Clearing commentPicUrl on close
        // is what makes publishComment skip compressing and uploading.
        mCmmtPopup.rl_img.setVisibility(View.GONE);
        mCmmtPopup.iv_close.setOnClickListener(v -> {
            commentPicUrl = "";
            mCmmtPopup.rl_img.setVisibility(View.GONE);
        });

        // Opens the full-screen viewer on a one-item list holding the picked local path, with a
        // shared-element transition from the thumbnail.
        mCmmtPopup.riv_img.setOnClickListener(v -> {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(commentPicUrl);
            Intent intent = new Intent(getBaseContext(), ViewPagerPhotoActivity.class);
            intent.putStringArrayListExtra("photos", strings);
            intent.putExtra("index", 0);
            ActivityOptions options =
                    ActivityOptions.makeSceneTransitionAnimation(this, mCmmtPopup.riv_img, "shared_element_tui_dyn");
            startActivity(intent, options.toBundle());
        });

        mCmmtPopup.tv_publish.setOnClickListener(v -> publishComment());
    }

    /**
     * Book sections and ordinary posts come from different endpoints, but both are parsed as
     * OpenDynamicH and passed to setData only on code 0.
     */
    private void initData() {
        PostRequest<String> request;
        if (type.equals("图文书")) {
            request = OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/home/openMaeBookSection");
        } else {
            request = OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/home/openDynamic");
        }
        request.params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OpenDynamicH result = new Gson().fromJson(response.body(), OpenDynamicH.class);
                        if (result.getCode() == 0) {
                            OpenDynamicH.DataBean dataBean = result.getData();
                            setData(dataBean);
                        } else {
                            showShort(result.getMsg());
                        }
                    }
                });

        // This second request is independent of the item request. It asks whether a promotional
        // image exists for this section id.
        OkGo.<String>get("https://www.app-host.example/MaYiAPP1.2/home/getFreeCourseLearnPopup")
                .params("secId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AntCoinsMyPopup antCoinsMyPopup = new Gson().fromJson(response.body(), AntCoinsMyPopup.class);
                        if (antCoinsMyPopup.getCode() == 0) {
                            // The popup check runs only after a code-0 answer. todayIsShow also
                            // records today, so it limits the popup to once per calendar day per
                            // key.
                            if (todayIsShow("CourseLearnPopup")) {
                                showAlert(antCoinsMyPopup.getData().getPic_url());
                            }
                        }
                    }
                });
    }

    private void showAlert(String url) {
        // Builds a centred layer that slides in and out from the bottom over 200 ms. Tapping the
        // image closes it and calls goMiniType with "客服".
        AnyLayer anyLayer = AnyLayer.with(this)
                .contentView(R.layout.anylayer_img)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(@NonNull View target) {
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(@NonNull View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.iv_img, (layer, v) -> {
                    layer.dismiss();
                    goMiniType("客服");
                });

        // The content view already exists before show(), so the image can be loaded into it first.
        ImageView imageView = anyLayer.getContentView().findViewById(R.id.iv_img);
        GlideApp.with(imageView.getContext()).load(url).into(imageView);
        anyLayer.show();
    }

    /**
     * Reads the value kv holds for mark, using the default "123", which has no dashes and so can
     * never equal a yyyy-MM-dd string. It compares that value with today's formatted date, then
     * always encodes today under mark. The first call on a given day returns true; later calls
     * that day return false.
     */
    private boolean todayIsShow(String mark) {
        String lastShownDate = kv.decodeString(mark, "123");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        String now = fmt.format(new Date());
        boolean shownToday = lastShownDate.equals(now);
        kv.encode(mark, now);
        //每日打开显示一次
        Log.d(TAG, "todayIsShow: " + !shownToday);
        return !shownToday;
    }

    /**
     * Fetches only page 1 and replaces the adapter's whole list with it. It shows either the list
     * or the empty-state text depending on whether that page has entries. The count label uses the
     * server's total, not the page size. It is called from onResume, after a delete succeeds and
     * after a comment is posted.
     */
    public void initCommentData() {
        OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/firstPage/getDynamicCommentByType")
                .params("page", 1)
                .params("dynId", id)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DynamicCommentByType dynamicComment = new Gson().fromJson(response.body(), DynamicCommentByType.class);
                        if (dynamicComment.getCode() == 0) {
                            commentsAdapter.setData(dynamicComment.getData().getMess());
                            if (dynamicComment.getData().getMess().size() > 0) {
                                rlv_comment.setVisibility(View.VISIBLE);
                                tv_empty_comment.setVisibility(View.GONE);
                            } else {
                                rlv_comment.setVisibility(View.GONE);
                                tv_empty_comment.setVisibility(View.VISIBLE);
                            }
                            tv_comments_count.setText(dynamicComment.getData().getCommentCount() + "");
                        } else {
                            alert(dynamicComment.getMsg());
                        }
                    }
                });
    }

    private TagFlowLayout flow_land;
    private LinearLayout ll_hot_land;

    /**
     * The book type always shows a fixed promo row. Other items pick one of two promo rows by
     * typename, and any other typename hides the row.
     */
    private void setData(OpenDynamicH.DataBean dataBean) {
        if (type.equals("图文书")) {
            ll_he.setVisibility(View.VISIBLE);
            tv_he.setText("更多摄影知识，点击查看");
            tv_blue.setText("#《三大系统学会人像讨论》《20篇精选场景拍大片》书籍#");
            ll_he.setOnClickListener(v -> {
                startActivity(FreeListActivity.class);
            });
        } else {
            switch (dataBean.getTypename()) {
                case "相机摄影教程":

                    ll_he.setVisibility(View.VISIBLE);
                    tv_he.setText("更多相机摄影教程，每周三、周五20:00更新");
                    tv_blue.setText("#《相机摄影教程-新手必看》#");
                    ll_he.setOnClickListener(v -> {
                        String typeString[] = {"type", "相机摄影教程"};
                        startActivity(VideoListActivity.class, typeString);
                    });
                    break;
                case "手机摄影技巧":
                    ll_he.setVisibility(View.VISIBLE);
                    tv_he.setText("更多手机摄影技巧，每周三、周五20:00更新");
                    tv_blue.setText("#《手机摄影技巧-新手必看》#");
                    ll_he.setOnClickListener(v -> {
                        String typeString[] = {"type", "手机摄影技巧"};
                        startActivity(VideoListActivity.class, typeString);
                    });
                    break;
                default:
                    ll_he.setVisibility(View.GONE);
                    break;
            }
        }

        // Items of type 6 have their message rendered as Markdown through Markwon; all others show
        // it as plain text.
        final Markwon markwon = Markwon.create(this);
        if (dataBean.getType() == 6) {
            markwon.setMarkdown(tv_msg, dataBean.getMessage());
        } else {
            tv_msg.setText(dataBean.getMessage());
        }

        // The title must be non-null, since isEmpty is called on it. An empty title hides the tag
        // row; otherwise the row shows the title and its lookcount.
        if (!dataBean.getTitle().isEmpty()) {
            ll_tag.setVisibility(View.VISIBLE);
            tv_tag_text.setText(dataBean.getTitle());
            tv_tag_count.setText(dataBean.getLookcount() + " 人使用");
            ll_tag.setOnClickListener(v -> {
                startActivity(AIMainActivity.class);
            });
        } else {
            ll_tag.setVisibility(View.GONE);
        }

        // Names and ids are collected into parallel lists at matching indexes. That is what lets
        // the tag-click position look up the right point id.
        if (!dataBean.getLands().isEmpty()) {
            ll_hot_land.setVisibility(View.VISIBLE);
            flow_land.setVisibility(View.VISIBLE);
            List<String> landNames = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < dataBean.getLands().size(); i++) {
                landNames.add(dataBean.getLands().get(i).getName());
                ids.add(dataBean.getLands().get(i).getId());
            }
            final TagAdapter<String> tagAdapter = new TagAdapter<String>(landNames) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView view = (TextView) LayoutInflater.from(DynDetailActivity.this)
                            .inflate(R.layout.flow_tv_land, null, false);
                    view.setText(s);
                    return view;
                }
            };
            flow_land.setAdapter(tagAdapter);
            flow_land.setOnTagClickListener((view, position, parent) -> {
                String pointId = String.valueOf(ids.get(position));
                startActivity(LandDetailActivity.class, "pointId", "" + pointId);
                return false;
            });
        } else {
            ll_hot_land.setVisibility(View.GONE);
            flow_land.setVisibility(View.GONE);
        }

        GlideApp.with(this).load(dataBean.getImg()).into(civ_img);
        tv_name.setText(dataBean.getName());
        // The author id is only known from here on. Top-level comments send it as noticeUserId, so
        // a comment opened before this runs would carry 0.
        autherId = dataBean.getUserId();
        ArrayList<String> pics = new ArrayList<>();

        for (OpenDynamicH.DataBean.ImagesBean bean : dataBean.getImages()) {
            pics.add(bean.getImg_url());
        }

        // These flags arrive as strings. Integer.parseInt throws on anything non-numeric, so the
        // server must send digits.
        isCollect = Integer.parseInt(dataBean.getIsCollect());
        isLike = Integer.parseInt(dataBean.getIsLike());
        // Snapshot of the loaded like state, used later by onBackPressed.
        startLike = Integer.parseInt(dataBean.getIsLike());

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


        // With no images or video the screen shows a toast and closes. The early return also skips
        // the counts at the end of this method.
        if (dataBean.getImages().isEmpty()) {
            showShort("空");
            finish();
            return;
        }

        // Only the first entry decides the layout. If its URL contains ".mp4", the entry is played
        // as video and the pager is hidden; otherwise every URL in pics goes to the pager.
        if (dataBean.getImages().get(0).getImg_url().contains(".mp4")) {
            rl_pic_list.setVisibility(View.GONE);
            detailPlayer.setVisibility(View.VISIBLE);

            detailPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            detailPlayer.getTitleTextView().setSingleLine();

            detailPlayer.getBackButton().setVisibility(View.GONE);

            String video_url = dataBean.getImages().get(0).getImg_url();
            builder = new GSYVideoOptionBuilder();

            builder.setUrl(video_url)
                    .setIsTouchWiget(false)
                    .setNeedOrientationUtils(false);

            // Every video request carries this Referer header via setMapHeadData.
            Map<String, String> header = new HashMap<>();
            header.put("Referer", "https://www.app-host.example");

            builder.setMapHeadData(header);

            // builder gets its URL, touch and orientation settings before initVideoBuilderMode and
            // startPlayLogic run.
            initVideoBuilderMode();
            detailPlayer.startPlayLogic();

            // On API 28 and above, lets the window lay out into a short-edge display cutout. The
            // null check guards getWindow.
            if (getWindow() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

            // Scales the player height to the screen width while keeping the media's aspect ratio:
            // playerHeight = mediaHeight * screenWidth / mediaWidth. Example: 1080 px screen and
            // 720×1280 media gives 1280*1080/720 = 1920 px. The multiplication happens before the
            // integer division, so little precision is lost.
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            int width = mDisplayMetrics.widthPixels;
            int mediaHeight = dataBean.getImages().get(0).getHeight();
            int mediaWidth = dataBean.getImages().get(0).getWidth();
            int playerHeight = (mediaHeight * width) / mediaWidth;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, playerHeight);

            detailPlayer.setLayoutParams(layoutParams);
        } else {
            rl_pic_list.setVisibility(View.VISIBLE);
            detailPlayer.setVisibility(View.GONE);


            // Each page is loaded as a Bitmap with placeholder and error images. The tap-to-view
            // listener is attached only in onResourceReady, so a page whose image failed to load
            // cannot be tapped. A tap opens the viewer on the full pics list at that page's
            // position.
            mu5viewpager.setData(pics, new Mu5Interface() {
                @Override
                public void onLoadImage(ImageView imageView, String url, int position) {
                    GlideApp.with(getBaseContext()).asBitmap().load(url)
                            .placeholder(R.drawable.ps_image_placeholder)
                            .error(R.drawable.image_download_failed)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource,
                                                            @Nullable Transition<? super Bitmap> transition) {
                                    mu5viewpager.bindSource(resource, position, imageView);
                                    imageView.setOnClickListener(v -> {
                                        Intent intent = new Intent(DynDetailActivity.this, ViewPagerPhotoActivity.class);
                                        intent.putStringArrayListExtra("photos", pics);
                                        intent.putExtra("index", position);
                                        ActivityOptions options =
                                                ActivityOptions.makeSceneTransitionAnimation(DynDetailActivity.this, imageView, "shared_element_tui_dyn");
                                        startActivity(intent, options.toBundle());
                                    });
                                }
                            });
                }

                @Override
                public void onIndexChange(int index) {

                }
            });
        }

        // Server totals are applied last. Later toggles adjust these fields by one instead of
        // reloading.
        collectcount = dataBean.getCollection_num();
        praise_pic_count = dataBean.getLike_num();
        tv_collect_count.setText(collectcount + "");
        tv_praise_pic_count.setText(praise_pic_count + "");

    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        // The player the parent controls.
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // Adds play-time caching, fixed rotation, no full-screen animation, lock-in-full-screen
        // and a seek ratio of 1 to the builder set up in setData. Each setter returns the same
        // builder.
        return builder.setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Always reports auto-rotation as enabled for this detail screen.
        return true;
    }

    @Override
    public void clickForFullScreen() {

    }

    /**
     * startTime is set in onResume and endTime in onPause, so each interval covers one visible
     * span.
     */
    private long startTime, endTime;

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback whenever the screen leaves the foreground.
        detailPlayer.onVideoPause();
        endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        // The cast applies to elapsedTime before the division, so this is whole-second integer
        // division. Example: 65432 ms gives 65 seconds.
        int time = (int) elapsedTime / 1000;
        Log.d(TAG, "用户在当前 Activity 停留了 " + time + " 秒");
        // Every type except "动态" sends a learn record with jindu 1 and the elapsed seconds. The
        // response is ignored.
        if (!type.equals("动态")) {
            PostRequest<String> request = OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/home/addCourseLearnRecord")
                    .params("secId", id)
                    .params("jindu", 1)
                    .params("times", time);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts on every resume, so each pause reports only the most recent visible
        // span. Comments are refetched on every return to the screen.
        startTime = System.currentTimeMillis();
        detailPlayer.onVideoResume();
        initCommentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players managed by GSYVideoManager once the activity is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The video callback is cleared before the back navigation runs.
        detailPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
        // Posts event 150 with this id only if the like state differs from the loaded one.
        // Example: loaded as 1, unliked to 0, so the event is sent. Liking again to 1 before
        // leaving sends nothing.
        if (startLike != isLike) {
            EventBus.getDefault().post(BaseEvent.event(150, id));
        }
    }

    /**
     * 弹出举报
     */
    public void showJuBaoAlert(int dynamicId) {
        // Inflates the three-option report menu in a cancelable dialog. Each option sends its own
        // reportType (4, 5 or 6) for dynamicId and then closes the dialog if it is still showing.
        View v = LayoutInflater.from(this).inflate(R.layout.cell_menu_report, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).setCancelable(true).show();

        TextView tv_report1 = v.findViewById(R.id.tv_report1);
        TextView tv_report2 = v.findViewById(R.id.tv_report2);
        TextView tv_report3 = v.findViewById(R.id.tv_report3);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);

        tv_report1.setOnClickListener(view -> {
            reportOk(dynamicId, 4);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        tv_report2.setOnClickListener(view -> {
            reportOk(dynamicId, 5);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        tv_report3.setOnClickListener(view -> {
            reportOk(dynamicId, 6);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        tv_cancel.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * reportType is the report category, sent under the same name.
     */
    private void reportOk(int dynamicId, int reportType) {
        // Shows the server message whatever the code, so the user sees both success and rejection
        // text.
        OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/adc/reportDynamic")
                .params("dynId", dynamicId)
                .params("reportType", reportType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        showShort(resultData.getMsg());
                    }
                });
    }

    private void ShowDelAnyLayer(int id) {
        // Confirmation layer for deleting a comment. tv_know closes it and calls deleteCom;
        // tv_never_tip only closes it.
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_del_com)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(@NonNull View target) {
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(@NonNull View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> layer.dismiss())
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    deleteCom(id);
                })
                .show();
    }

    private void deleteCom(int id) {
        // The comment list reloads only on code 0, but the server message is shown in both cases.
        OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/adc/deleteDynamicComment")
                .params("commentId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0) {
                            initCommentData();
                        }
                        showShort(resultData.getMsg());
                    }
                });
    }

    /**
     * Adapter for top-level comments. Stable ids come from the comment ids, which therefore must
     * be unique within a page. Each row holds its own Comment2Adapter for replies.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

        List<DynamicCommentByType.DataBean.MessBean> data = new ArrayList<>();

        public CommentAdapter() {
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Uses the server comment id as the stable id.
            return data.get(position).getId();
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(getBaseContext())
                    .inflate(R.layout.cell_comment, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The avatar opens that commenter's page by user id.
            GlideApp.with(getBaseContext()).load(data.get(position).getImg()).into(holder.civ_com);
            holder.civ_com.setOnClickListener(v -> {
                //查看他的个人信息
                startActivity(MyPageActivity.class, "userId", "" + data.get(position).getUser_id());
            });
            holder.tv_com_time.setText(data.get(position).getUpdate_time());

            // Comments from user id 18 get the name tag and the accent name colour. Every bind
            // resets both branches, which matters because rows are recycled.
            if (data.get(position).getUser_id() == 18) {
                holder.tv_com_name_tag.setVisibility(View.VISIBLE);
                holder.tv_com_name.setTextColor(getResources().getColor(R.color.alivc_ext));
            } else {
                holder.tv_com_name_tag.setVisibility(View.GONE);
                holder.tv_com_name.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_333));
            }

            // These two server strings double as label text: an empty string hides the label, any
            // other value is shown as-is.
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

            if (data.get(position).getTop() == 0) {
                holder.tv_top_tag.setVisibility(View.GONE);
            } else {
                holder.tv_top_tag.setVisibility(View.VISIBLE);
            }

            holder.tv_com_name.setText(data.get(position).getName());
            String message = data.get(position).getMessage();

            // The server's deletion marker is replaced by a grey placeholder. ll_replay checks the
            // same marker to block replies to deleted comments.
            if (message.equals("**该条评论已被删除**")) {
                holder.tv_comments.setText("--该条评论已被删除--");
                holder.tv_comments.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_999));
            } else {
                holder.tv_comments.setText(message);
                holder.tv_comments.setTextColor(getResources().getColor(R.color.alivc_common_bg_black));
            }

            if (data.get(position).getIsLike().equals("1")) {
                holder.iv_praise.setImageResource(R.drawable.sq_icon_praised);
            } else {
                holder.iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
            }
            holder.tv_praise.setText(data.get(position).getLike_num() + "");

            // A new grid adapter is set on every bind. A tapped image opens the viewer on a copy
            // of the grid's list at the tapped index.
            holder.iv_nine_grid.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String s) {
                    GlideApp.with(context).load(s).into(imageView);
                }

                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    super.onItemImageClick(context, imageView, index, list);
                    Intent intent = new Intent(getBaseContext(), ViewPagerPhotoActivity.class);

                    ArrayList<String> strings = new ArrayList<>();
                    strings.clear();
                    for (int i = 0; i < list.size(); i++) {
                        strings.add(list.get(i));
                    }

                    intent.putStringArrayListExtra("photos", strings);
                    intent.putExtra("index", index);

                    startActivity(intent);
                }
            });
            // dynimage holds comma-separated URLs, so "a.jpg,b.jpg" becomes two grid images. A
            // null value skips setting data, and both null and empty hide the grid.
            if (data.get(position).getDynimage() != null) {
                List<String> strings = Arrays.asList(data.get(position).getDynimage().split(","));
                holder.iv_nine_grid.setImagesData(strings, 0);
            }
            if (data.get(position).getDynimage() != null && !data.get(position).getDynimage().isEmpty()) {
                holder.iv_nine_grid.setVisibility(View.VISIBLE);
            } else {
                holder.iv_nine_grid.setVisibility(View.GONE);
            }

            holder.bind(position);

            // Each bind builds a fresh reply adapter. It passes the parent comment's id as yijiId
            // so replies made inside it keep this comment as their root.
            holder.rlv_2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            Comment2Adapter adapter = new Comment2Adapter(data.get(position).getComment(), data.get(position).getId());
            holder.rlv_2.setAdapter(adapter);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void setData(List<DynamicCommentByType.DataBean.MessBean> comments) {
            // Keeps the list reference passed in and redraws every row.
            this.data = comments;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RecyclerView rlv_2;
            private CircleImageView civ_com;
            private LinearLayout ll_praise, ll_replay, ll_jubao;
            /**
             * Belongs to one holder. It blocks a second like request from this row until the
             * current one's onFinish runs, whether the request succeeded or failed.
             */
            private boolean canPraise = true;
            private TextView tv_com_name, tv_comments, tv_com_time, tv_com_name_tag, tv_praise;
            private ImageView iv_praise;
            private NineGridImageView iv_nine_grid;
            private TextView tv_tag3, tv_tag4, tv_top_tag;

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

            public void bind(int position) {
                // Reports the comment shown at this position via showJuBaoAlert.
                ll_jubao.setOnClickListener(v -> {
                    showJuBaoAlert(data.get(position).getId());
                });

                // Replying to a top-level comment sets parentId and rootId both to its id and
                // notifies its author. Deleted comments cannot be replied to.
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

                // Only the signed-in user's own comments offer deletion. For any other comment it
                // returns false, so the long press is not consumed.
                ll_replay.setOnLongClickListener(v -> {
                    if (UserService.service(getBaseContext()).getUserId() == data.get(position).getUser_id()) {
                        ShowDelAnyLayer(data.get(position).getId());
                        return true;
                    }
                    return false;
                });

                // Unlikes when the comment's isLike is "1" and likes otherwise. On code 0 it flips
                // the stored flag and moves the shown count by one, parsed from the label's
                // current text. Example: label "4" after a like shows "5".
                ll_praise.setOnClickListener(v -> {
                    if (canPraise) {
                        canPraise = false;
                        if (data.get(position).getIsLike().equals("1")) {
                            PostRequest<String> request = OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/adc/deleteDynamicCommentLike")
                                    .params("commentId", data.get(position).getId())
                                    .params("type", type);
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
                                        data.get(position).setIsLike("0");
                                        tv_praise.setText((Integer.parseInt(tv_praise.getText().toString()) - 1) + "");
                                    } else {
                                        showShort(resultData.getMsg());
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    canPraise = true;
                                }
                            });
                        } else {
                            PostRequest<String> request = OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/adc/addDynamicCommentLike")
                                    .params("commentId", data.get(position).getId())
                                    .params("type", type);
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                        data.get(position).setIsLike("1");
                                        tv_praise.setText((Integer.parseInt(tv_praise.getText().toString()) + 1) + "");
                                    } else {
                                        showShort(resultData.getMsg());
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
     * Adapter for replies under one top-level comment. It shows at most three at first and adds
     * five per tap of the expand label.
     */
    class Comment2Adapter extends RecyclerView.Adapter<Comment2Adapter.ViewHolder> {
        List<DynamicCommentByType.DataBean.MessBean.CommentBean> comment;
        private int yijiId;
        /**
         * -1 means not yet computed. The first getItemCount call fixes it to min(size, 3), and
         * only the expand label changes it after that.
         */
        private int commentSize = -1;

        public Comment2Adapter(List<DynamicCommentByType.DataBean.MessBean.CommentBean> comment, int yijiId) {
            this.comment = comment;
            this.yijiId = yijiId;
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Stable ids are reply ids.
            return comment.get(position).getId();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext())
                    .inflate(R.layout.cell_comment2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Same avatar-to-profile link as the top-level rows.
            GlideApp.with(getBaseContext()).load(comment.get(position).getImg()).into(holder.civ_com);
            holder.civ_com.setOnClickListener(v -> {
                //查看他的个人信息
                startActivity(MyPageActivity.class, "userId", "" + comment.get(position).getUser_id());
            });
            holder.name.setText(comment.get(position).getName());
            holder.replyName.setText(comment.get(position).getReplyName());

            // User id 18 gets a tag beside the author name and, separately, beside the reply
            // target's name, with the accent colour in each place.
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

            String message = comment.get(position).getMessage();
            // Same deletion-marker substitution as the top-level rows.
            if (message.equals("**该条评论已被删除**")) {
                holder.message.setText("--该条评论已被删除--");
                holder.message.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_999));
            } else {
                holder.message.setText(message);
                holder.message.setTextColor(getResources().getColor(R.color.alivc_common_bg_black));
            }


            holder.update_time.setText(comment.get(position).getUpdate_time());
            holder.tv_praise.setText(comment.get(position).getLike_num() + "");
            if (comment.get(position).getIsLike().equals("1")) {
                holder.iv_praise.setImageResource(R.drawable.sq_icon_praised);
            } else {
                holder.iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
            }
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Example: ten replies show three the first time.
            if (commentSize == -1) {
                commentSize = Math.min(comment.size(), 3);
            }
            return commentSize;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_tag1, tv_tag2, message, update_time, replyName, name, tv_num, tv_praise;
            private CircleImageView civ_com;
            private LinearLayout ll_praise, ll_replay;
            private boolean canPraise = true;
            private ImageView iv_praise;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_tag1 = itemView.findViewById(R.id.tv_tag1);
                tv_tag2 = itemView.findViewById(R.id.tv_tag2);
                message = itemView.findViewById(R.id.message);
                update_time = itemView.findViewById(R.id.update_time);
                replyName = itemView.findViewById(R.id.replyName);
                name = itemView.findViewById(R.id.name);
                ll_praise = itemView.findViewById(R.id.ll_praise);
                civ_com = itemView.findViewById(R.id.civ_com);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                tv_praise = itemView.findViewById(R.id.tv_praise);
                ll_replay = itemView.findViewById(R.id.ll_replay);
                tv_num = itemView.findViewById(R.id.tv_num);
            }

            public void bind(int position) {
                // Replying to a reply sets parentId to the reply's id but rootId to yijiId, the
                // top-level comment. This keeps the whole thread under one root, and the reply's
                // author is notified.
                ll_replay.setOnClickListener(v -> {
                    if (comment.get(position).getMessage().equals("**该条评论已被删除**")) {
                        return;
                    }
                    mCmmtPopup.et_comment.setHint("回复 @" + comment.get(position).getName());
                    parentId = comment.get(position).getId();
                    noticeUserId = comment.get(position).getUser_id();
                    rootId = yijiId;
                    showCom();
                });

                // Own replies can be deleted by long press, just like top-level comments.
                ll_replay.setOnLongClickListener(v -> {
                    if (UserService.service(getBaseContext()).getUserId() == comment.get(position).getUser_id()) {
                        ShowDelAnyLayer(comment.get(position).getId());
                        return true;
                    }
                    return false;
                });

                // The expand label appears only when there are more than three replies. At the
                // initial three, the third row shows the hidden count. Once expanded, the last
                // visible row shows a generic label until every reply is shown. Example with ten
                // replies: three shown with "7" on row 2, then eight shown with the label on row
                // 7, then all ten shown and no label.
                if (comment.size() > 3) {
                    if (getItemCount() == 3 && position == 2) {
                        tv_num.setVisibility(View.VISIBLE);
                        tv_num.setText("——展开更多" + (comment.size() - 3) + "条回复 ");
                    } else if (getItemCount() < comment.size() && position + 1 == getItemCount()) {
                        tv_num.setVisibility(View.VISIBLE);
                        tv_num.setText("——展开更多回复 ");
                    } else {
                        tv_num.setVisibility(View.GONE);
                    }
                } else {
                    tv_num.setVisibility(View.GONE);
                }

                tv_num.setOnClickListener(v -> {
                    Log.d("TAG1", "bind: " + commentSize + " " + comment.size());
                    // Adds five but never goes past the total. Example: 8 + 5 = 13 > 10, so it
                    // becomes 10.
                    if (commentSize + 5 > comment.size()) {
                        commentSize = comment.size();
                    } else {
                        commentSize += 5;
                    }
                    Log.d("TAG2", "bind: " + commentSize + " " + comment.size());
                    // Redraws every row so the expand label moves to the new last visible row.
                    notifyDataSetChanged();
                });

                ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A user id below zero counts as signed out and opens the login screen
                        // instead of sending a like.
                        if (UserService.service(getBaseContext()).getUserId() < 0) {
                            startActivity(new Intent(getBaseContext(), LoginActivity.class));
                        } else {
                            // Same guarded like toggle as for top-level comments, applied to this
                            // reply.
                            if (canPraise) {
                                canPraise = false;
                                if (comment.get(position).getIsLike().equals("1")) {
                                    PostRequest<String> request = OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/adc/deleteDynamicCommentLike")
                                            .params("commentId", comment.get(position).getId())
                                            .params("type", type);
                                    request.execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
                                                comment.get(position).setIsLike("0");
                                                tv_praise.setText((Integer.parseInt(tv_praise.getText().toString()) - 1) + "");
                                            } else {
                                                showShort(resultData.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            canPraise = true;
                                        }
                                    });
                                } else {
                                    PostRequest<String> request = OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/adc/addDynamicCommentLike")
                                            .params("commentId", comment.get(position).getId())
                                            .params("type", type);
                                    request.execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                                comment.get(position).setIsLike("1");
                                                tv_praise.setText((Integer.parseInt(tv_praise.getText().toString()) + 1) + "");
                                            } else {
                                                showShort(resultData.getMsg());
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


    /**
     * Replaces any current custom toast with the collection layout. It is placed 40% of the
     * display height from the top; for example, a 2000 px display gives y = 800.
     */
    public void showShortColl() {
        if (toastStart != null) {
            toastStart.cancel();
        }
        View view = LayoutInflater.from(getBaseContext())
                .inflate(R.layout.toast_collection, null);
        toastStart = new Toast(getBaseContext());

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int height = display.getHeight();
        int y = height * 4 / 10;

        toastStart.setGravity(Gravity.TOP, 0, y);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(view);
        toastStart.show();
    }

    /**
     * Same as showShortColl, but with the like layout.
     */
    public void showShortLike() {
        if (toastStart != null) {
            toastStart.cancel();
        }
        View view = LayoutInflater.from(getBaseContext())
                .inflate(R.layout.toast_like, null);
        toastStart = new Toast(getBaseContext());

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int height = display.getHeight();
        int y = height * 4 / 10;

        toastStart.setGravity(Gravity.TOP, 0, y);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(view);
        toastStart.show();
    }

    /**
     * 存储、相机权限说明弹窗
     */
    private void ShowAnyLayer() {
        // Explains the permissions before they are requested. Only tv_know goes on to
        // permission_check.
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_io_camera_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(@NonNull View target) {
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(@NonNull View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> layer.dismiss())
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    permission_check();
                })
                .show();
    }

    /**
     * Requests write storage, camera and read storage together. RxPermissions emits a single true
     * only if all three are granted, and only then does the picker open.
     */
    private void permission_check() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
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
     * Local path of the image picked for the next comment. An empty value means a text-only
     * comment.
     */
    private String commentPicUrl = "";
    /**
     * Request code for the Matisse result handled in onActivityResult.
     */
    private final int REQUEST_CODE_CHOOSE = 666;

    /**
     * Entry point of the publish chain. It shows the HUD and always fetches an upload token first.
     * With an image, the chain continues compress, upload, addDynamicComment; without one it goes
     * straight to addDynamicComment. Every path ends by dismissing the HUD.
     */
    private void publishComment() {
        String comment = mCmmtPopup.et_comment.getText().toString();
        // Only an exactly empty input is refused here; the TextWatcher is what keeps the button
        // disabled for whitespace-only text.
        if (comment.equals("")) {
            alert("请输入评论内容");
            return;
        }
        if (!hud.isShowing()) {
            hud.show();
        }
        OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/demo/uploadImage")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UploadImage imageResult = new Gson().fromJson(response.body(), UploadImage.class);
                        if (!commentPicUrl.isEmpty()) {
                            compressPic(imageResult.getUptoken());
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

    /**
     * Written in compressPic and read in addDynamicComment to build the image URL, so it must
     * still hold the key used for the upload.
     */
    String picKey = "";

    private void compressPic(String token) {
        // The UUID without dashes is 32 hex characters, and substring(10) keeps the last 22. The
        // current epoch milliseconds are then appended, so the key is the 22 characters followed
        // by the timestamp digits.
        picKey = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
        Luban.with(this)
                .load(new File(commentPicUrl))                                   //传入要压缩的图片
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is uploaded under picKey using the token from
                        // publishComment.
                        uploadFile(file, picKey, token);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure ends the chain with only the HUD dismissed; no
                        // comment is posted.
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                }).launch();
    }

    /**
     * 上传图片
     */
    private void uploadFile(File file, String key, String token) {
        final UploadManager uploadManager = new UploadManager();
        // The completion handler continues to addDynamicComment only when the upload info reports
        // OK. Otherwise it shows an error and dismisses the HUD. No extra upload options are
        // passed.
        uploadManager.put(file, key, token, (key1, info, res) -> {
            if (!info.isOK()) {
                showShort("图片上传出错，请重试");
                if (hud.isShowing()) {
                    hud.dismiss();
                }
                return;

            }
            addDynamicComment();
        }, null);
    }

    private void addDynamicComment() {
        // The image URL is built only when a picture was chosen, from a fixed prefix plus picKey,
        // so it points at the key just uploaded.
        String image = "";
        if (!commentPicUrl.isEmpty()) {
            //有图片，转地址
            image = "http://pic.app-host.example/" + picKey;
        }
        // Sends the reply target fields last set by a comment or reply tap. On code 0 it clears
        // the text and image, closes the popup and reloads the comments. onFinish dismisses the
        // HUD in every outcome.
        OkGo.<String>post("https://www.app-host.example/MaYiAPP1.2/firstPage/addDynamicComment")
                .params("dynId", id)
                .params("userId", UserService.service(getBaseContext()).getUserId())
                .params("parentId", parentId)
                .params("message", mCmmtPopup.et_comment.getText().toString())
                .params("rootId", rootId)
                .params("image", image)
                .params("noticeUserId", noticeUserId)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0) {
                            showShort(resultData.getMsg());
                            mCmmtPopup.et_comment.setText("");
                            commentPicUrl = "";
                            mCmmtPopup.rl_img.setVisibility(View.GONE);
                            mCmmtPopup.dismiss();
                            initCommentData();
                        } else {
                            alert(resultData.getMsg());
                        }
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

    private void showCom() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Anchors the popup to the bottom of the window.
        mCmmtPopup.showAtLocation(ll_comments2, Gravity.BOTTOM, 0, 0);

        // Posting the focus request delays it until the popup's input is attached and can take
        // focus.
        mCmmtPopup.et_comment.post(() -> {
            mCmmtPopup.et_comment.setFocusable(true);
            mCmmtPopup.et_comment.setFocusableInTouchMode(true);
            mCmmtPopup.et_comment.requestFocus();
            mCmmtPopup.et_comment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(mCmmtPopup.et_comment, 0);
                }
            }, 400);//弹出后400毫秒再show出键盘
        });
    }

    public void choosePic() {
        // Opens the PictureSelector gallery for images only, with Glide loading and at most one
        // selection.
        PictureSelector.create(DynDetailActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.d(TAG, "onResult: result.size() " + result.size());

                        // 分析图片 获取宽高
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    /**
     * 分析选择结果
     */
    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        // Fills in width and height when the picker reports zero, reading them from the image or
        // video file at its path.
        for (LocalMedia media : result) {
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(DynDetailActivity.this, media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(DynDetailActivity.this, media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }
        // The preview update is posted to the UI thread. Each result overwrites commentPicUrl, so
        // with several results the last one wins.
        runOnUiThread(() -> {
            for (int i = 0; i < result.size(); i++) {
                publishImg(result.get(i).getRealPath());
            }
        });
    }


    private void publishImg(String url) {
        // Shows the preview and stores the path that publishComment will compress and upload.
        mCmmtPopup.rl_img.setVisibility(View.VISIBLE);
        commentPicUrl = url;
        GlideApp.with(getBaseContext()).load(new File(commentPicUrl)).into(mCmmtPopup.riv_img);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is handled. For REQUEST_CODE_CHOOSE, the first
        // Matisse path becomes the comment image and its preview is shown.
        if (resultCode == RESULT_OK) {
            //显示一下
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_CHOOSE:
                        List<String> mSelected = Matisse.obtainPathResult(data);
                        if (!mSelected.isEmpty()) {
                            commentPicUrl = mSelected.get(0);
                            mCmmtPopup.rl_img.setVisibility(View.VISIBLE);
                            GlideApp.with(getBaseContext()).load(new File(commentPicUrl)).into(mCmmtPopup.riv_img);
                        }
                        break;

                }
            }
        }
    }
}
