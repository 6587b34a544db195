/*
 * Shows one dynamic item, identified by the int extra "id", as a web page with a comment sheet
 * underneath. initData fetches the item, loads its landId address into the WebView and sets the
 * title and the collect/like state, while initCommentData fills a two-level comment list inside a
 * ScrollLayout sheet. Collect, like and comment-like toggles post to the server and change local
 * flags and counters only when the reply code is 0. Publishing first fetches an upload token, then
 * optionally compresses and uploads the chosen picture under picKey, then posts the comment with
 * parentId, rootId and noticeUserId as set by whichever reply control opened the popup. The page's
 * scroll offset is saved per URL in onPause and restored when loading reaches 100, and show_com
 * tracks the sheet's state for the back button and the comment buttons.
 */
package vip.mae.ui.act.dyn;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.OpenDynamicH;
import vip.mae.entity.ResultData;
import vip.mae.entity.UploadImage;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.ai.GlideEngine;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.napai.MyPageActivity;
import vip.mae.ui.zhaojiwei.entity.DynamicCommentByType;
import vip.mae.utils.CacheUtils;
import vip.mae.utils.ComcomPopup;
import vip.mae.utils.MyWebSetting;
import vip.mae.utils.scrolllayout.ScrollLayout;
import vip.mae.utils.scrolllayout.content.ContentRecyclerView;

/**
 * The fields hold two kinds of state: the server's view of the item (flags and counts), and the
 * reply target and picture for the next comment, which the popup handlers set and
 * addDynamicComment reads.
 */
public class ArticleWebViewActivity extends BaseToolBarActivity {

    private static final String TAG = "ArticleWebViewAct=====";
    private WebView art_web;
    private ProgressBar loading_progress;
    private ImageView iv_arrow;
    private ImageView iv_close;
    private ScrollLayout mScrollLayout;
    /**
     * Set only in onScrollFinished: true once the sheet settles in OPENED or CLOSED, false after
     * EXIT; it starts false to match the sheet being put in EXIT in initView.
     */
    private boolean show_com = false;
    private LinearLayout ll_comments, ll_collect, ll_praise_pic;
    private ImageView iv_collection, iv_praise_pic;
    private TextView tv_collect_count, tv_praise_pic_count;
    private LinearLayout ll_comments2;
    private TextView tv_empty_comment;
    private ContentRecyclerView rlv_comment;
    private ComcomPopup mCmmtPopup;

    /**
     * Reply target for the next comment. For a top-level comment parentId and rootId are 0 and
     * noticeUserId is autherId; for a reply to a first-level comment both ids are that comment's
     * id; for a reply to a reply parentId is the reply's id and rootId the first-level id.
     */
    private int parentId = 0, autherId = 0, noticeUserId = 0, rootId = 0;
    /**
     * Read from the intent in initView, -1 when the extra is missing, and sent with every item,
     * collect, like and comment request.
     */
    private int id = 0;

    private TextView tv_comments_count, tv_comments_count2;
    private KProgressHUD hud;
    private CommentAdapter commentsAdapter;
    /**
     * Local file path of the picture attached to the pending comment; empty means no picture,
     * which makes publishComment skip compression and upload.
     */
    private String commentPicUrl = "";

    /**
     * 0 or 1, parsed from the server in initData and flipped only after a successful toggle
     * request; it picks add or remove on the next click.
     */
    private int isCollect = 0;
    private int isLike = 0;
    /**
     * Like state as loaded, left unchanged afterwards, so onBackPressed can tell whether the user
     * changed the like during this visit.
     */
    private int startLike = 0;
    /**
     * Counts shown next to the icons; after load they are only adjusted locally by one per
     * successful toggle, not refetched.
     */
    private int collectcount = 0;
    private int praise_pic_count = 0;
    /**
     * Page address from the server, also used as the key for the saved scroll offset; it stays
     * null until initData succeeds.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData: it reads id from the intent and finds the views that
        // the initData callback writes to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_web_view);
        initView();
        initData();
    }

    private void initData() {
        // Fetches the item by id; the callback runs after the response, so all views and fields it
        // touches were already set up in initView.
        OkGo.<String>post("https://www.server.example/app/home/openDynamic")
                .params("id", id)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 // Gson maps the whole body; a body that is not a matching JSON
                                 // object makes fromJson throw instead of reaching the code check.
                                 OpenDynamicH openDynamicH = new Gson().fromJson(response.body(), OpenDynamicH.class);
                                 if (openDynamicH.getCode() == 0) {
                                     OpenDynamicH.DataBean data = openDynamicH.getData();
                                     // url is assigned before loadUrl so that the progress
                                     // callback, which reads the saved scroll offset under this
                                     // key, uses the right page.
                                     url = data.getLandId();
                                     autherId = data.getUserId();
                                     art_web.loadUrl(url);
                                     setToolbarText(data.getMessage());
                                     Log.d(TAG, "onCreate: url " + url);

                                     // Integer.parseInt throws NumberFormatException if the server
                                     // sends anything but an integer string for these flags.
                                     isCollect = Integer.parseInt(data.getIsCollect());
                                     isLike = Integer.parseInt(data.getIsLike());
                                     // startLike and isLike start equal; only isLike follows later
                                     // like toggles.
                                     startLike = Integer.parseInt(data.getIsLike());
                                     // Any non-zero collect or like value is drawn as the active
                                     // icon.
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

                                     collectcount = data.getCollection_num();
                                     praise_pic_count = data.getLike_num();

                                     // Concatenating with "" passes a String; setText(int) would
                                     // treat the number as a resource id.
                                     tv_collect_count.setText("" + collectcount);
                                     tv_praise_pic_count.setText("" + praise_pic_count);
                                 } else {
                                     // On a non-zero code only the message is shown; the web view
                                     // stays blank and the flags keep their defaults of 0.
                                     showShort(openDynamicH.getMsg());
                                 }

                             }
                         }
                );
    }

    /**
     * Binds the views, reads the item id, sets up the sheet, page progress and the collect and
     * like toggles, and builds the comment list and popup.
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {
        id = getIntent().getIntExtra("id", -1);
        // The progress HUD is shared by the publish chain; each failure branch there dismisses it,
        // and addDynamicComment dismisses it in onFinish.
        hud = new KProgressHUD(this);
        hud.setCancellable(true);
        art_web = findViewById(R.id.art_web);
        loading_progress = findViewById(R.id.loading_progress);
        iv_arrow = findViewById(R.id.iv_arrow);
        iv_close = findViewById(R.id.iv_close);
        mScrollLayout = findViewById(R.id.scroll_down_layout);
        ll_comments = findViewById(R.id.ll_comments);
        ll_praise_pic = findViewById(R.id.ll_praise_pic);
        tv_praise_pic_count = findViewById(R.id.tv_praise_pic_count);
        ll_collect = findViewById(R.id.ll_collect);
        iv_collection = findViewById(R.id.iv_collection);
        iv_praise_pic = findViewById(R.id.iv_praise_pic);
        tv_collect_count = findViewById(R.id.tv_collect_count);
        ll_comments2 = findViewById(R.id.ll_comments2);
        tv_empty_comment = findViewById(R.id.tv_empty_comment);
        tv_comments_count = findViewById(R.id.tv_comments_count);
        tv_comments_count2 = findViewById(R.id.tv_comments_count2);

        // The listener is what keeps show_com and the arrow icon in step with the sheet; setToExit
        // starts the sheet hidden so the page is visible first.
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        mScrollLayout.setToExit();
        // Applies the shared web settings from MyWebSetting to this WebView before any page is
        // loaded.
        MyWebSetting.setWebSetting(art_web);
        art_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(TAG, "onProgressChanged: " + newProgress);
                // Below 100 the bar tracks progress; at 100 the saved offset for this url is
                // restored. Example: leaving the page at scrollY 1800 stores 1800 in onPause, and
                // on the next visit the finished load calls scrollTo(0, 1800); with nothing saved
                // the default 0 keeps it at the top.
                if (newProgress < 100) {
                    //加载中
                    loading_progress.setVisibility(View.VISIBLE);
                    loading_progress.setProgress(newProgress);
                } else {
                    //加载完成
                    int position = CacheUtils.getInt(ArticleWebViewActivity.this, url, 0);
                    art_web.scrollTo(0, position);
                    loading_progress.setVisibility(View.GONE);
                }
            }
        });

        // Toggles the sheet: when shown it exits, otherwise it is made visible and opened;
        // show_com itself changes only when the scroll finishes.
        ll_comments.setOnClickListener(view -> {
            if (show_com) {
                mScrollLayout.scrollToExit();
            } else {
                mScrollLayout.setVisibility(View.VISIBLE);
                mScrollLayout.scrollToOpen();
            }
        });

        // The comment list sits inside the sheet, with nested scrolling turned off on the list
        // itself.
        rlv_comment = findViewById(R.id.rlv_pic);
        rlv_comment.setNestedScrollingEnabled(false);
        rlv_comment.setLayoutManager(new LinearLayoutManager(this));
        commentsAdapter = new CommentAdapter();
        rlv_comment.setAdapter(commentsAdapter);

        // The popup is built before any row can bind, because reply and like handlers in both
        // adapters reach mCmmtPopup.
        initComcomPopup();
        initCommentData();
        // The branch is chosen by isCollect at click time. The flag, icon and count change only on
        // code 0; otherwise the server message is shown and nothing changes. Example: count 12,
        // not collected, success gives isCollect 1 and count 13.
        ll_collect.setOnClickListener(view -> {
            if (isCollect == 0) {
                OkGo.<String>post("https://www.server.example/app/home/addDynamicCollect")
                        .params("id", id)
                        .params("type", "动态")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isCollect = 1;
                                    // The custom collect toast appears only when adding, not when
                                    // removing.
                                    showShortColl();
                                    iv_collection.setImageResource(R.drawable.top_collection_red);
                                    collectcount = collectcount + 1;
                                    tv_collect_count.setText("" + collectcount);
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            } else {
                OkGo.<String>post("https://www.server.example/app/home/removeDynamicCollect")
                        .params("id", id)
                        .params("type", "动态")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isCollect = 0;
                                    iv_collection.setImageResource(R.drawable.top_collection);
                                    collectcount = collectcount - 1;
                                    tv_collect_count.setText("" + collectcount);
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });

            }
        });
        // Same pattern as collect, keyed on isLike: add when 0, remove otherwise, with icon and
        // count updated only on code 0. Example: 5 likes, liked, remove succeeds gives isLike 0
        // and 4.
        ll_praise_pic.setOnClickListener(view -> {
            if (isLike == 0) {
                OkGo.<String>post("https://www.server.example/app/home/addDynamicLike")
                        .params("id", id)
                        .params("type", "动态")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isLike = 1;
                                    showShortLike();
                                    iv_praise_pic.setImageResource(R.drawable.sq_icon_praised);
                                    praise_pic_count = praise_pic_count + 1;
                                    tv_praise_pic_count.setText("" + praise_pic_count);
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            } else {
                OkGo.<String>post("https://www.server.example/app/home/removeDynamicLike")
                        .params("id", id)
                        .params("type", "动态")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    isLike = 0;
                                    iv_praise_pic.setImageResource(R.drawable.sq_icon_praise);
                                    praise_pic_count = praise_pic_count - 1;
                                    tv_praise_pic_count.setText("" + praise_pic_count);
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            }
        });

    }

    /**
     * Reloads only page 1 of the comments and replaces the adapter's whole list; it is also called
     * after a delete and after a successful publish to refresh the sheet.
     */
    public void initCommentData() {
        OkGo.<String>post("https://www.server.example/app/firstPage/getDynamicCommentByType")
                .params("page", 1)
                .params("dynId", id)
                .params("type", "动态")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        DynamicCommentByType dynamicCommentByType = new Gson().fromJson(response.body(), DynamicCommentByType.class);
                        if (dynamicCommentByType.getCode() == 0) {
                            // The list is handed to the adapter as is, so the adapter and this
                            // response share the same list object.
                            List<DynamicCommentByType.DataBean.MessBean> mess = dynamicCommentByType.getData().getMess();
                            commentsAdapter.setData(mess);
                            // An empty list swaps the list for the empty-state text, so the sheet
                            // never shows an empty list area.
                            if (!mess.isEmpty()) {
                                rlv_comment.setVisibility(View.VISIBLE);
                                tv_empty_comment.setVisibility(View.GONE);
                            } else {
                                rlv_comment.setVisibility(View.GONE);
                                tv_empty_comment.setVisibility(View.VISIBLE);
                                tv_empty_comment.setOnClickListener(view -> Log.d(TAG, "onSuccess: "));
                            }
                            // Both labels use the server's commentCount, not the size of the
                            // loaded page, so the count can exceed the rows shown.
                            tv_comments_count.setText(dynamicCommentByType.getData().getCommentCount() + "");
                            tv_comments_count2.setText(dynamicCommentByType.getData().getCommentCount() + "条评论");

                        } else {
                            alert(dynamicCommentByType.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While the sheet is OPENED or CLOSED, back only exits the sheet; a second back then
        // leaves the screen.
        if (show_com) {
            mScrollLayout.scrollToExit();
        } else {
            super.onBackPressed();
            // Posts event 150 with the item id only when the like state differs from the loaded
            // one. Example: loaded 1, unliked gives 0, so the event is posted; liking and then
            // unliking again ends equal and posts nothing.
            if (startLike != isLike) {
                //点赞
                EventBus.getDefault().post(BaseEvent.event(150, id));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (art_web != null) {
            // Saves the current vertical scroll under url so the progress callback can restore it
            // on the next load of the same page.
            int position = art_web.getScrollY();
            CacheUtils.putInt(ArticleWebViewActivity.this, url, position);

        }


    }

    /**
     * Creates the comment popup and wires its input, picture, preview and publish controls, plus
     * the sheet's comment and close buttons.
     */
    private void initComcomPopup() {
        mCmmtPopup = ComcomPopup.create(ArticleWebViewActivity.this)
                .setOneComListener(view -> {
                    // A quick-comment tag is copied into the input and published at once, without
                    // going through the publish button.
                    String tag = ((TextView) view.findViewById(R.id.tv_tag)).getText().toString();
                    mCmmtPopup.et_comment.setText(tag);
                    publishComment();
                }).apply();
        mCmmtPopup.et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only when the trimmed text is non-empty. Example: "   "
                // trims to "" and keeps it disabled, while " hi " enables it.
                String trim = editable.toString().trim();

                if (trim.equals("")) {
                    mCmmtPopup.tv_publish.setEnabled(false);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext_null));
                } else {
                    mCmmtPopup.tv_publish.setEnabled(true);
                    mCmmtPopup.tv_publish.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                }
            }
        });

        //点击评论
        ll_comments2.setOnClickListener(view -> {
            // From a shown sheet this opens the popup for a top-level comment addressed to the
            // author, resetting both ids to 0; from a hidden sheet it only opens the sheet, so a
            // second tap is needed.
            if (show_com) {
                noticeUserId = autherId;
                parentId = 0;
                rootId = 0;
                mCmmtPopup.et_comment.setHint("说点什么...");
                showCom();
            } else {
                mScrollLayout.setVisibility(View.VISIBLE);
                mScrollLayout.scrollToOpen();
            }


        });
        iv_close.setOnClickListener(view -> mScrollLayout.scrollToExit());
        // Clearing focus and hiding the keyboard on dismiss lets showCom request focus again
        // cleanly the next time the popup opens.
        mCmmtPopup.setOnDismissListener(() -> {
            Log.d("TAG1", "onDismiss() called");
            mCmmtPopup.et_comment.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCmmtPopup.et_comment.getWindowToken(), 0); //强制隐藏键盘
        });
        mCmmtPopup.iv_select.setOnClickListener(view -> {
            // Granted read access goes straight to the picker. When denied and a rationale is due,
            // only a toast is shown. Otherwise the explanation layer is shown and the popup
            // dismissed, and confirming that layer runs the runtime request.
            if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showShort("应用存储权限已被拒绝，暂无法使用该功能，若要使用请手动打开应用权限");
                } else {
                    // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale() 返回true
                    ShowAnyLayer();
                    mCmmtPopup.dismiss();
                }
            } else {
                choosePic();
            }

        });

        // The preview starts hidden; publishImg and onActivityResult show it once a picture is
        // chosen.
        mCmmtPopup.rl_img.setVisibility(View.GONE);
        mCmmtPopup.iv_close.setOnClickListener(view -> {
            // Clearing the path makes publishComment send the comment without the upload step.
            commentPicUrl = "";
            mCmmtPopup.rl_img.setVisibility(View.GONE);
        });

        // Opens the viewer on the single attached picture; the shared-element name must match the
        // target view's transition name for the animation to link the two views.
        mCmmtPopup.riv_img.setOnClickListener(view -> {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(commentPicUrl);
            Intent intent = new Intent(getBaseContext(), ViewPagerPhotoActivity.class);
            intent.putStringArrayListExtra("photos", strings);
            intent.putExtra("index", 0);
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(ArticleWebViewActivity.this, mCmmtPopup.riv_img, "shared_element_tui_dyn").toBundle();
            startActivity(intent, bundle);

        });
        mCmmtPopup.tv_publish.setOnClickListener(view -> {
            // Also reachable through the quick-tag listener, so publishComment does its own
            // empty-text check rather than relying on the button state.
            publishComment();
        });

    }

    /**
     * Adapter for first-level comments; each row builds its own Comment2Adapter for the replies
     * under it and writes reply targets into the activity's fields.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
        List<DynamicCommentByType.DataBean.MessBean> data = new ArrayList<>();

        public CommentAdapter() {
            // Stable ids come from getItemId, which returns the comment id, so each comment id is
            // expected to be unique in the list.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return data.get(position).getId();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The avatar opens MyPageActivity with the commenter's user id passed as a string
            // extra.
            GlideApp.with(getBaseContext()).load(data.get(position).getImg()).into(holder.civ_com);
            holder.civ_com.setOnClickListener(v -> startActivity(MyPageActivity.class, "userId", data.get(position).getUser_id() + ""));
            holder.tv_com_time.setText(data.get(position).getUpdate_time());
            // Rows whose user_id equals 18 show tv_com_name_tag and the alivc_ext color; every
            // other id gets the gray style. Both branches set visibility and color so a recycled
            // holder does not keep the previous row's look.
            if (data.get(position).getUser_id() == 18) {
                holder.tv_com_name_tag.setVisibility(View.VISIBLE);
                holder.tv_com_name.setTextColor(getResources().getColor(R.color.alivc_ext));
            } else {
                holder.tv_com_name_tag.setVisibility(View.GONE);
                holder.tv_com_name.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_333));
            }
            // An empty getIsCommentGuanfang hides tv_tag4; any other text is shown in it.
            // getIsLikeGuanfang drives tv_tag3 the same way.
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
            // Any non-zero top value shows the top tag.
            if (data.get(position).getTop() == 0) {
                holder.tv_top_tag.setVisibility(View.GONE);
            } else {
                holder.tv_top_tag.setVisibility(View.VISIBLE);
            }
            holder.tv_com_name.setText(data.get(position).getName());
            String message = data.get(position).getMessage();
            // The server's marker text for a removed comment is swapped for a dashed version in
            // gray; the reply handler in bind checks the same marker and does nothing for such
            // rows.
            if (message.equals("**该条评论已被删除**")) {
                holder.tv_comments.setText("--该条评论已被删除--");
                holder.tv_comments.setTextColor(getResources().getColor(R.color.alivc_common_font_gray_999));
            } else {
                holder.tv_comments.setText(message);
                holder.tv_comments.setTextColor(getResources().getColor(R.color.alivc_common_bg_black));
            }
            // Only the string "1" counts as liked; any other value shows the unliked icon.
            if (data.get(position).getIsLike().equals("1")) {
                holder.iv_praise.setImageResource(R.drawable.sq_icon_praised);
            } else {
                holder.iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
            }
            holder.tv_praise.setText(data.get(position).getLike_num() + "");
            // A fresh grid adapter is set on each bind. Clicking an image copies the grid's list
            // and opens the viewer at the clicked index.
            holder.iv_nine_grid.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String s) {
                    GlideApp.with(context).load(s).into(imageView);
                }

                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    super.onItemImageClick(context, imageView, index, list);
                    Intent intent = new Intent(getBaseContext(), ViewPagerPhotoActivity.class);
                    ArrayList<String> photos = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        photos.add(list.get(i));
                    }
                    intent.putStringArrayListExtra("photos", photos);
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
            });
            // dynimage is a comma-separated list. Example: "a.jpg,b.jpg" gives two images. When it
            // is null the grid keeps whatever it last held, but the visibility check below hides
            // it.
            if (data.get(position).getDynimage() != null) {
                String ps = data.get(position).getDynimage();
                List<String> strings = Arrays.asList(ps.split(","));
                holder.iv_nine_grid.setImagesData(strings, 0);
            }
            if (data.get(position).getDynimage() != null && !data.get(position).getDynimage().isEmpty()) {
                holder.iv_nine_grid.setVisibility(View.VISIBLE);
            } else {
                holder.iv_nine_grid.setVisibility(View.GONE);
            }
            // Listeners are attached with the bound position and read data.get(p) when clicked.
            holder.bind(position);
            holder.rlv_2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            // The replies get their own adapter, with this comment's id as yijiId so replies to
            // replies stay rooted at this first-level comment.
            holder.rlv_2.setAdapter(new Comment2Adapter(data.get(position).getComment(), data.get(position).getId()));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Replaces the list reference and redraws every row; the list is not copied.
         */
        public void setData(List<DynamicCommentByType.DataBean.MessBean> messBeanData) {
            data = messBeanData;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private NineGridImageView iv_nine_grid;
            private CircleImageView civ_com;
            private TextView tv_com_name, tv_comments, tv_com_time, tv_com_name_tag;
            private RecyclerView rlv_2;
            private TextView tv_praise;
            private ImageView iv_praise;
            private LinearLayout ll_replay, ll_praise, ll_jubao;
            private TextView tv_tag3, tv_top_tag, tv_tag4;
            /**
             * Per-holder guard: false while a like request from this row is in flight, reset in
             * onFinish, which OkGo runs after either success or error, so taps during a request
             * are ignored.
             */
            private boolean canPraise = true;


            public ViewHolder(@NonNull View itemView) {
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
             * Attaches the row's report, reply, delete and like handlers for position p.
             */
            public void bind(int p) {
                ll_jubao.setOnClickListener(view -> showJuBaoAlert(data.get(p).getId()));
                // Replying to a first-level comment sets both parentId and rootId to its id and
                // notifies its author; rows showing the deleted marker are ignored.
                ll_replay.setOnClickListener(view -> {
                    if (data.get(p).getMessage().equals("**该条评论已被删除**")) {
                        return;
                    }
                    parentId = data.get(p).getId();
                    noticeUserId = data.get(p).getUser_id();
                    mCmmtPopup.et_comment.setHint("回复 @" + data.get(p).getName());
                    rootId = parentId;
                    showCom();
                });
                // Only the signed-in user's own comments offer delete on long press; returning
                // false for others leaves the long press unconsumed.
                ll_replay.setOnLongClickListener(view -> {
                    if (UserService.service(getBaseContext()).getUserId() == data.get(p).getUser_id()) {
                        ShowDelAnyLayer(data.get(p).getId());
                        return true;
                    }
                    return false;
                });

                // Remove or add is chosen from the stored isLike. On success the icon, the stored
                // flag and the count change; the count is read back from the displayed text.
                // Example: "7" with an add success becomes "8".
                ll_praise.setOnClickListener(view -> {
                    if (canPraise) {
                        canPraise = false;
                        if (data.get(p).getIsLike().equals("1")) {
                            OkGo.<String>post("https://www.server.example/app/adc/deleteDynamicCommentLike")
                                    .params("commentId", data.get(p).getId())
                                    .params("type", "动态")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
                                                data.get(p).setIsLike("0");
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
                            OkGo.<String>post("https://www.server.example/app/adc/addDynamicCommentLike")
                                    .params("commentId", data.get(p).getId())
                                    .params("type", "动态")
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                                data.get(p).setIsLike("1");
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
     * Adapter for the replies under one first-level comment; it shows at most three at first and
     * grows by five on each tap of the expand footer.
     */
    class Comment2Adapter extends RecyclerView.Adapter<Comment2Adapter.ViewHolder> {
        List<DynamicCommentByType.DataBean.MessBean.CommentBean> comment;
        /**
         * Id of the first-level comment these replies belong to; used as rootId when replying to
         * any of them.
         */
        private int yijiId;
        /**
         * -1 means not yet computed; the first getItemCount fixes it at min(size, 3), and
         * afterwards only the expand click changes it.
         */
        private int commentSize = -1;

        public Comment2Adapter(List<DynamicCommentByType.DataBean.MessBean.CommentBean> comment, int yijiId) {
            this.comment = new ArrayList<>();
            // The list given by the caller is used directly, so the rows show that list as it is.
            this.comment = comment;
            this.yijiId = yijiId;
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            return comment.get(position).getId();
        }

        @NonNull
        @Override
        public Comment2Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Comment2Adapter.ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_comment2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Comment2Adapter.ViewHolder holder, int position) {
            GlideApp.with(getBaseContext()).load(comment.get(position).getImg()).into(holder.civ_com);
            holder.civ_com.setOnClickListener(v -> startActivity(MyPageActivity.class, "userId", comment.get(position).getUser_id() + ""));
            holder.name.setText(comment.get(position).getName());
            holder.replyName.setText(comment.get(position).getReplyName());
            // Same styling rule as the first-level rows: user id 18 gets tag1 and the alivc_ext
            // color. The replied-to user id drives tag2 the same way.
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
            // Same deleted-marker handling as the first-level rows.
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
            // Example: 10 replies gives 3 here; taps then raise it to 8 and to 10, since 8 + 5 =
            // 13 exceeds 10 and is capped at the total.
            if (commentSize == -1) {
                commentSize = Math.min(comment.size(), 3);
            }
            return commentSize;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView civ_com;
            private TextView name, message, update_time, replyName, tv_num, tv_tag1, tv_tag2;
            private boolean canPraise = true;
            private TextView tv_praise;
            private ImageView iv_praise;
            private LinearLayout ll_replay, ll_praise;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                civ_com = itemView.findViewById(R.id.civ_com);
                name = itemView.findViewById(R.id.name);
                replyName = itemView.findViewById(R.id.replyName);
                message = itemView.findViewById(R.id.message);
                update_time = itemView.findViewById(R.id.update_time);
                tv_praise = itemView.findViewById(R.id.tv_praise);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                ll_replay = itemView.findViewById(R.id.ll_replay);
                ll_praise = itemView.findViewById(R.id.ll_praise);
                tv_num = itemView.findViewById(R.id.tv_num);
                tv_tag1 = itemView.findViewById(R.id.tv_tag1);
                tv_tag2 = itemView.findViewById(R.id.tv_tag2);
            }

            /**
             * Wires reply, delete, footer and like for reply position p.
             */
            public void bind(int p) {
                // Replying to a reply points parentId at the reply and rootId at the first-level
                // comment, so the new reply lands in the same thread.
                ll_replay.setOnClickListener(view -> {
                    if (comment.get(p).getMessage().equals("**该条评论已被删除**")) {
                        return;
                    }
                    mCmmtPopup.et_comment.setHint("回复 @" + comment.get(p).getName());
                    parentId = comment.get(p).getId();
                    noticeUserId = comment.get(p).getUser_id();
                    rootId = yijiId;
                    showCom();
                });

                // Long press offers delete only on the signed-in user's own replies.
                ll_replay.setOnLongClickListener(view -> {
                    if (UserService.service(getBaseContext()).getUserId() == comment.get(p).getUser_id()) {
                        ShowDelAnyLayer(comment.get(p).getId());
                        return true;
                    }
                    return false;
                });

                // The footer shows on one row only. With exactly 3 of more than 3 shown, the third
                // row gives the hidden count (10 replies: "7"). When expanded but not complete,
                // the last visible row shows generic text (10 replies, 8 shown: row index 7). Once
                // all are shown it is hidden.
                if (comment.size() > 3 && getItemCount() == 3 && p == 2) {
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText("——展开更多" + (comment.size() - 3) + "条回复 ");
                } else if (comment.size() > 3 && getItemCount() < comment.size() && (p + 1) == getItemCount()) {
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText("——展开更多回复 ");
                } else {
                    tv_num.setVisibility(View.GONE);
                }
                tv_num.setOnClickListener(view -> {
                    Log.d("TAG1", "bind: " + commentSize + " " + comment.size());
                    // Adds five rows but caps at the total; notifyDataSetChanged rebinds every row
                    // so the footer moves to the new last row.
                    if (commentSize + 5 > comment.size()) {
                        commentSize = comment.size();
                    } else {
                        commentSize = commentSize + 5;
                    }
                    Log.d("TAG2", "bind: " + commentSize + " " + comment.size());
                    notifyDataSetChanged();
                });
                ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A user id below 0 is treated as not signed in and opens LoginActivity
                        // instead of liking.
                        if (UserService.service(getBaseContext()).getUserId() < 0) {
                            //没有登录
                            startActivity(new Intent(getBaseContext(), LoginActivity.class));
                        } else {
                            if (canPraise) {
                                canPraise = false;
                                // Same guarded toggle as the first-level rows, updating this
                                // reply's flag and the displayed count.
                                if (comment.get(p).getIsLike().equals("1")) {
                                    OkGo.<String>post("https://www.server.example/app/adc/deleteDynamicCommentLike")
                                            .params("commentId", comment.get(p).getId())
                                            .params("type", "动态")
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                    if (resultData.getCode() == 0) {
                                                        iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
                                                        comment.get(p).setIsLike("0");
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
                                    OkGo.<String>post("https://www.server.example/app/adc/addDynamicCommentLike")
                                            .params("commentId", comment.get(p).getId())
                                            .params("type", "动态")
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                    if (resultData.getCode() == 0) {
                                                        iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                                        comment.get(p).setIsLike("1");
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

    //显示举报弹窗
    public void showJuBaoAlert(int comId) {
        // The dialog is shown immediately. Each of the three options sends a report of type 4, 5
        // or 6 for the given comment id and then closes it; cancel only closes.
        View contentView = LayoutInflater.from(this).inflate(R.layout.cell_menu_report, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(contentView).setCancelable(true).show();
        TextView tv_report1 = contentView.findViewById(R.id.tv_report1);
        TextView tv_report2 = contentView.findViewById(R.id.tv_report2);
        TextView tv_report3 = contentView.findViewById(R.id.tv_report3);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_report1.setOnClickListener(view -> {
            reportOk(comId, 4);
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
        tv_report2.setOnClickListener(view -> {
            reportOk(comId, 5);
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
        tv_report3.setOnClickListener(view -> {
            reportOk(comId, 6);
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(view -> {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        });
    }

    private void reportOk(int comId, int reportType) {
        // The comment id is sent under the dynId parameter. The server message is shown whatever
        // the code, since nothing local changes.
        OkGo.<String>post("https://www.server.example/app/adc/reportDynamic")
                .params("dynId", comId)
                .params("reportType", reportType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        showShort(resultData.getMsg());
                    }
                });
    }

    /**
     * Confirmation layer for deleting a comment: tv_know dismisses it and deletes; tv_never_tip
     * only dismisses.
     */
    private void ShowDelAnyLayer(int commentId) {
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_del_com)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)                   // 设置 contentView 在 AnyLayer 中的对齐方式
                .cancelableOnTouchOutside(true)             // 是否可以通过触摸 contentView 以外的透明区域取消显示
                .cancelableOnClickKeyBack(true)             // 是否可以通过点击返回键取消显示
                .contentAnim(new AnyLayer.IAnim() {         // 内容动画
                    @Override
                    public long inAnim(View target) {       // 进场动画
                        // Each animation returns the same 200 ms duration it starts.
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View target) {      // 退场动画
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_never_tip, (layer, v) -> layer.dismiss())
                .onClick(R.id.tv_know, (layer, v) -> {
                    layer.dismiss();
                    deleteCom(commentId);
                })
                .show();
    }

    private void deleteCom(int commentId) {
        // On code 0 the comment list is reloaded from page 1; the server message is shown either
        // way.
        OkGo.<String>post("https://www.server.example/app/adc/deleteDynamicComment")
                .params("commentId", commentId)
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
     * Shared by both custom toasts; cancelling the previous one first keeps at most one of them on
     * screen.
     */
    private Toast toastStart;

    //显示收藏提示
    public void showShortColl() {
        // Places the collect toast 40% of the screen height below the top. Example: height 2000
        // gives 4 * 2000 / 10 = 800; multiplying before dividing keeps integer truncation to the
        // final step.
        if (toastStart != null) {
            toastStart.cancel();
        }
        View layout = LayoutInflater.from(getBaseContext()).inflate(R.layout.toast_collection, null);
        toastStart = new Toast(getBaseContext());
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.TOP, 0, 4 * screenHeight / 10);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(layout);
        toastStart.show();
    }

    //显示点赞提示
    public void showShortLike() {
        // Same placement and replacement rule as the collect toast, with the like layout.
        if (toastStart != null) {
            toastStart.cancel();
        }
        View layout = LayoutInflater.from(getBaseContext()).inflate(R.layout.toast_like, null);
        toastStart = new Toast(getBaseContext());
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.TOP, 0, 4 * screenHeight / 10);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(layout);
        toastStart.show();
    }


    /**
     * Explanation layer shown before the runtime permission prompt; only the tv_know button goes
     * on to permission_check.
     */
    private void ShowAnyLayer() {
        AnyLayer.with(this)
                .contentView(R.layout.anylayer_io_camera_tip)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)                   // 设置 contentView 在 AnyLayer 中的对齐方式
                .cancelableOnTouchOutside(true)             // 是否可以通过触摸 contentView 以外的透明区域取消显示
                .cancelableOnClickKeyBack(true)             // 是否可以通过点击返回键取消显示
                .contentAnim(new AnyLayer.IAnim() {         // 内容动画
                    @Override
                    public long inAnim(View target) {       // 进场动画
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View target) {      // 退场动画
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
     * Requests storage and camera permissions together; the stream emits one Boolean, true only
     * when all three are granted, which opens the picker, and any refusal shows a toast.
     */
    @SuppressLint("CheckResult")
    private void permission_check() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean granted) {
                        if (granted) {
                            //同意

                            choosePic();
                        } else {
                            //拒绝
                            showShort("定位权限被拒绝了，无法提供定位服务...");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the publish chain: token request, then compressPic and uploadFile when a picture is
     * attached, then addDynamicComment. The HUD shown here is closed by whichever step ends the
     * chain.
     */
    private void publishComment() {
        String comment = mCmmtPopup.et_comment.getText().toString();
        // Only an exactly empty string is rejected here; whitespace-only text from the quick-tag
        // path passes through.
        if (comment.equals("")) {
            alert("请输入评论内容");
        } else {
            if (!hud.isShowing()) {
                hud.show();
            }
            // The token is fetched even when no picture is attached; the response is only used
            // when commentPicUrl is set.
            OkGo.post("https://www.server.example/app/demo/uploadImage").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    UploadImage uploadImage = new Gson().fromJson(response.body(), UploadImage.class);
                    if (!commentPicUrl.isEmpty()) {
                        compressPic(uploadImage.getUptoken());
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
    }

    /**
     * Object key of the uploaded picture, written by compressPic before the upload and read by
     * addDynamicComment to build the image address.
     */
    String picKey = "";

    private void compressPic(String uptoken) {
        // A dashless UUID has 32 hex characters; substring(10) keeps the last 22, and the
        // millisecond timestamp is appended to them.
        picKey = UUID.randomUUID().toString().replace("-", "").substring(10) + new Date().getTime();
        // Compresses the selected file; the compressed file goes to uploadFile, and a compression
        // error only dismisses the HUD, with no message.
        Luban.with(this).load(new File(commentPicUrl)).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadFile(file, picKey, uptoken);
            }

            @Override
            public void onError(Throwable e) {
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }
        }).launch();
    }

    /**
     * Uploads the compressed file with the key and token; on success the comment is posted,
     * otherwise a toast is shown and the HUD dismissed.
     */
    private void uploadFile(File file, String picKey, String uptoken) {
        UploadManager uploadManager = new UploadManager();
        uploadManager.put(file, picKey, uptoken, (key, info, res) -> {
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

    /**
     * Posts the comment with the reply target fields as set by the last control that opened the
     * popup.
     */
    private void addDynamicComment() {
        // The image address is the fixed picture host prefix plus picKey when a picture is
        // attached, and empty otherwise.
        String pic = commentPicUrl.isEmpty() ? "" : ("http://pic.server.example/" + picKey);
        OkGo.<String>post("https://www.server.example/app/firstPage/addDynamicComment")
                .params("dynId", id)
                .params("userId", UserService.service(getBaseContext()).getUserId())
                .params("parentId", parentId)
                .params("message", mCmmtPopup.et_comment.getText().toString())
                .params("rootId", rootId)
                .params("image", pic)
                .params("noticeUserId", noticeUserId)
                .params("type", "动态")

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        // On success the text, picture and preview are cleared, the popup closed
                        // and the list reloaded; on failure the text is kept so the user can
                        // retry.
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
                        // onFinish runs after success or error, so the HUD opened in
                        // publishComment is closed on every outcome of this last step.
                        super.onFinish();
                        if (hud.isShowing()) {
                            hud.dismiss();
                        }
                    }
                });

    }

    /**
     * Shows the popup at the bottom, anchored to ll_comments2; the input method manager is fetched
     * once and captured by the delayed runnable.
     */
    private void showCom() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //得到输入方法管理器
        mCmmtPopup.showAtLocation(ll_comments2, Gravity.BOTTOM, 0, 0);
        mCmmtPopup.et_comment.post(() -> {//弹窗大小为动态变化 需要view填充后才能获取到焦点
            mCmmtPopup.et_comment.setFocusable(true);
            mCmmtPopup.et_comment.setFocusableInTouchMode(true);
            mCmmtPopup.et_comment.requestFocus();
            //延迟弹出输入键,避免键盘被状态栏的刷新顶上去
            mCmmtPopup.et_comment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(mCmmtPopup.et_comment, 0);
                }
            }, 400);
        });
    }

    /**
     * Keeps the arrow icon and show_com in step with the sheet.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        @Override
        public void onScrollProgressChanged(float currentProgress) {
            // Progress in [0, 0.3) shows the retract arrow and anything else the open arrow.
            // Example: 0.25 retracts, 0.3 opens.
            if (currentProgress < 0.3 && currentProgress >= 0) {
                iv_arrow.setImageResource(R.drawable.arrow_retract);
            } else {
                iv_arrow.setImageResource(R.drawable.arrow_open);
            }
        }

        @Override
        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            // EXIT clears show_com; CLOSED and OPENED both set it, so the sheet counts as shown in
            // either resting position.
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                Log.d("TAG", "onScrollFinished: EXIT");
                show_com = false;
            } else if (currentStatus.equals(ScrollLayout.Status.CLOSED)) {
                Log.d("TAG", "onScrollFinished: CLOSED");
                show_com = true;
            } else if (currentStatus.equals(ScrollLayout.Status.OPENED)) {
                Log.d("TAG", "onScrollFinished: OPENED");
                show_com = true;
            }
        }

        @Override
        public void onChildScroll(int top) {

        }
    };
    /**
     * Request code matched in onActivityResult for picker results returned through the activity
     * result.
     */
    private final int REQUEST_CODE_CHOOSE = 666;

    /**
     * Opens the gallery for a single image using the Glide engine; the result goes to
     * analyticalSelectResults, and cancelling leaves the current picture as it is.
     */
    public void choosePic() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        Log.d(TAG, "onResult: result.size() " + result.size());
                        analyticalSelectResults(result);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void analyticalSelectResults(ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // Media with a missing width or height get their size read from the file, using the
            // image or video reader chosen by MIME type.
            if (media.getWidth() == 0 || media.getHeight() == 0) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(this, media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(this, media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
        }
        // The preview views are updated on the UI thread; with a maximum of one selection only one
        // path reaches publishImg, and any later call would overwrite commentPicUrl.
        runOnUiThread(() -> {
            for (int i = 0; i < result.size(); i++) {
                publishImg(result.get(i).getRealPath());
            }
        });
    }

    /**
     * Shows the preview, records the path that publishComment checks, and loads the local file
     * into the thumbnail.
     */
    private void publishImg(String path) {
        mCmmtPopup.rl_img.setVisibility(View.VISIBLE);
        commentPicUrl = path;
        GlideApp.with(getBaseContext()).load(new File(commentPicUrl))
                .into(mCmmtPopup.riv_img);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK && data != null) {
            // Only results carrying this request code are handled; the first returned path becomes
            // the attached picture, shown the same way as in publishImg.
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<String> pathResult = Matisse.obtainPathResult(data);
                if (!pathResult.isEmpty()) {
                    commentPicUrl = pathResult.get(0);

                    mCmmtPopup.rl_img.setVisibility(View.VISIBLE);
                    GlideApp.with(getBaseContext()).load(new File(commentPicUrl))
                            .into(mCmmtPopup.riv_img);
                }
            }
        }
    }
}
