/*
 * Shows a horizontally paged, zoomable set of pictures that arrive in the launching intent, pins
 * each picture's labels on top of it, and shows its name plus collection and comment counters,
 * with a slide-up panel that lists paged comments and accepts new text or picture comments. The
 * field index picks the current picture: turning the page refreshes the header and reloads comment
 * page 1, scrolling the comment list fetches later pages, and posting a comment reloads page 1
 * again. Pager, header, comment list and click handlers all share data, index, comPage, isLoad,
 * hasMore and comData. onCreate must run initView before initSlideUp.
 */
package vip.mae.ui.napai;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import vip.mae.R;
import vip.mae.entity.CityPicWhere;
import vip.mae.entity.PicComments;
import vip.mae.entity.PicIsBuy;
import vip.mae.entity.ResultData;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.picpay.PayVipActivity;
import vip.mae.utils.Marker;
import vip.mae.utils.MarkersOverlay;
import vip.mae.utils.SoftKeyBoardListener;

/**
 * Shares the list of pictures with both adapters; every header, collect, buy-check and comment
 * call resolves its picture as data.get(index).
 */
public class PictureDetailActivity extends BaseActivity {
    private static final String TAG = "PicDetailAct=====";
    private ImageView iv_zp;
    private ImageView iv_finish;
    private ImageView iv_collection;
    private TextView tv_name;
    private TextView tv_com_num;
    private TextView tv_collect_num;
    private TextView tv_all_com;
    private LinearLayout ll_com;
    private LinearLayout ll_collect;
    private LinearLayout ll_all_com;
    private View fullBackground;
    private GestureImageView fullImage;
    private ViewPager vp_photo_view;
    private RelativeLayout top_rl;
    private RelativeLayout rl_photo_bottom;
    private RecyclerView rlv_recommended;
    private ViewsTransitionAnimator animator;
    private List<CityPicWhere.DataBean> data = new ArrayList<>();
    /**
     * Position in data of the picture now shown in the pager; it starts from the "index" extra and
     * is updated on each page selection.
     */
    private int index = 0;
    private List<PicComments.DataBean.CommMessBean> comData = new ArrayList<>();
    /**
     * Comment page last requested for the current picture; 1 means the comment list is replaced
     * rather than appended to.
     */
    private int comPage = 1;
    private ViewPagerAdapter adapter;
    private RecommendAdapter recommendAdapter;
    /**
     * Set while a later comment page is in flight so the scroll listener does not send the same
     * page twice.
     */
    private boolean isLoad = false;
    /**
     * Becomes false once a page comes back empty, which stops the scroll listener from requesting
     * further pages.
     */
    private boolean hasMore = true;
    private SlideUp slideUp;
    private View dim;
    private View sliderView;
    /**
     * Tracks whether the top and bottom bars are on screen; tapping the image flips it through
     * showInfo or hideInfo.
     */
    private boolean isShow = true;
    private KProgressHUD hud;
    Toast toastStart;
    private InputMethodManager im;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);
        initView();
        initSlideUp();
    }

    private void initView() {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        Bundle bundle = getIntent().getExtras();
        // The "pics" extra holds the whole picture list and the "index" extra holds the starting
        // position; both must be present, or the reads below fail.
        CityPicWhere cityPicWhere = (CityPicWhere) getIntent().getSerializableExtra("pics");
        data = cityPicWhere.getData();
        vp_photo_view = findViewById(R.id.vp_photo_view);
        top_rl = findViewById(R.id.top_rl);
        rl_photo_bottom = findViewById(R.id.rl_photo_bottom);
        iv_finish = findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(view -> {
            finish();
        });
        iv_zp = findViewById(R.id.iv_zp);
        iv_collection = findViewById(R.id.iv_collection);
        tv_name = findViewById(R.id.tv_name);
        tv_com_num = findViewById(R.id.tv_com_num);
        tv_collect_num = findViewById(R.id.tv_collect_num);
        tv_all_com = findViewById(R.id.tv_all_com);
        ll_com = findViewById(R.id.ll_com);
        ll_collect = findViewById(R.id.ll_collect);
        ll_all_com = findViewById(R.id.ll_all_com);
        fullBackground = findViewById(R.id.single_image_back);
        fullImage = findViewById(R.id.single_image_full);
        index = bundle.getInt("index", 0);
        // initUI needs the header views found above. Its click handlers read slideUp only when
        // clicked, so it is fine that initSlideUp sets that field after initView returns.
        initUI();
        adapter = new ViewPagerAdapter();
        vp_photo_view.setAdapter(adapter);
        // The adapter is set before the start page is selected, so the pager opens directly at the
        // picture that was passed in.
        vp_photo_view.setCurrentItem(index);
        vp_photo_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A new page means a different picture, so the header is redrawn for it and its
                // comments are reloaded from page 1.
                index = position;
                initUI();
                comPage = 1;
                initCommend();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rlv_recommended = findViewById(R.id.rlv_recommended);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        rlv_recommended.setLayoutManager(linearLayoutManager);
        rlv_recommended.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fetches the next page only on a downward scroll, when no load is running, when
                // more pages may exist and when the last visible row has passed comPage*10-5. For
                // example, with comPage 1 page 2 is requested once row 6 becomes visible.
                if (dy <= 0 || isLoad || !(comPage * 10 - 5 < linearLayoutManager.findLastVisibleItemPosition()) || !hasMore)
                    return;
                // comPage is bumped before initCommend because the request reads it, and isLoad is
                // set so further scroll events in the same gesture don't send the same page again;
                // onSuccess or onError clears it.
                comPage++;
                isLoad = true;
                initCommend();
                if (im != null) {
                    im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        recommendAdapter = new RecommendAdapter();
        rlv_recommended.setAdapter(recommendAdapter);
        // Loads the first comment page for the starting picture.
        comPage = 1;
        initCommend();
    }

    private void initCommend() {
        // Page and picture id are captured now so that the callbacks can tell whether the response
        // still matches what the screen shows once it arrives.
        final int page = comPage;
        final int picId = data.get(index).getId();
        OkGo.<String>post("https://api.example/app/napai/getPicComments")
                .params("picId", picId)
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Drops a response whose page or picture has changed since the request,
                        // for example after the user swiped to another picture, so stale comments
                        // never mix into the list.
                        if (page != comPage || picId != data.get(index).getId()) {
                            return;
                        }
                        PicComments picComments = new Gson().fromJson(response.body(), PicComments.class);
                        if (picComments.getCode() == 0) {
                            // Page 1 replaces the list; any later page is appended to it.
                            if (comPage == 1) {
                                comData.clear();
                            }
                            comData.addAll(picComments.getData().getCommMess());
                            recommendAdapter.notifyDataSetChanged();
                            // Counters are refreshed from the server's comment count, replacing
                            // the value initUI took from the picture entry.
                            tv_com_num.setText(picComments.getData().getCommentCount() + "");
                            tv_all_com.setText("查看全部" + picComments.getData().getCommentCount() + "条评论");
                            // An empty page marks the end of the comments, which stops the scroll
                            // listener from asking for more.
                            hasMore = picComments.getData().getCommMess().size() > 0;
                        } else {
                            showShort(picComments.getMsg());
                        }
                        isLoad = false;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (page == comPage && picId == data.get(index).getId()) {
                            // Rolls the page counter back after a failure so the next scroll asks
                            // for the same page again; page 1 is never decremented.
                            if (page > 1) {
                                comPage--;
                            }
                            isLoad = false;
                        }
                    }
                });
        // Hides the soft keyboard whenever comments are (re)loaded.
        if (im != null) {
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Wires the comment panel: close button, picture-comment button, text field with send action,
     * the dimming overlay that follows the panel, and swapping of the two send buttons when the
     * keyboard opens or closes.
     */
    public void initSlideUp() {
        sliderView = findViewById(R.id.slideView);
        dim = findViewById(R.id.dims);
        dim.setVisibility(View.GONE);
        ImageView iv_close_com = findViewById(R.id.iv_close_com);
        EditText et_com = findViewById(R.id.et_com);
        ImageView iv_send_pic = findViewById(R.id.iv_send_pic);
        TextView tv_send = findViewById(R.id.tv_send);
        iv_close_com.setOnClickListener(v -> {
            slideUp.hide();
        });
        iv_send_pic.setOnClickListener(v -> {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;
            // Scales the picture's height to the screen width by its width-to-height ratio, then
            // takes four ninths of that, matching the width below.
            double h = data.get(index).getHeight() * width / data.get(index).getWidth() / 9 * 4;
            // Four ninths of the screen width in integer pixels; for a 1080 px screen, 1080 / 9 =
            // 120 and 120 * 4 = 480.
            double w = width / 9 * 4;
            Intent intent = new Intent(this, PicPaiShowActivity.class);
            intent.putExtra("width", w);
            intent.putExtra("height", h);
            intent.putExtra("picId", data.get(index).getId());
            intent.putExtra("photo", data.get(index).getPicUrl());
            // Only a positive user id opens the picture-comment screen. Request code 123 is
            // matched in onActivityResult, which reloads the comments.
            if (service.getUserId() > 0) {
                startActivityForResult(intent, 123);
            } else {
                startActivity(LoginActivity.class);
            }
        });
        im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        et_com.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (im != null) {
                        im.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }
            }
        });
        et_com.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Returning false leaves the send action to default handling after the comment has been
        // sent and the keyboard hidden.
        et_com.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendCom(et_com);
                if (im != null) {
                    im.hideSoftInputFromWindow(et_com.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        });
        tv_send.setOnClickListener(v -> {
            sendCom(et_com);
        });
        slideUp = new SlideUpBuilder(sliderView)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        dim.setVisibility(View.VISIBLE);
                        // Dim opacity follows the panel's slide percent inversely; for example, 25
                        // gives alpha 0.75 and 100 gives 0.
                        dim.setAlpha(1 - (percent / 100));
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        if (visibility == View.GONE) {
                            dim.setVisibility(View.GONE);
                        } else {
                            dim.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withStartGravity(Gravity.BOTTOM)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .withSlideFromOtherView(findViewById(R.id.rootView))
                .build();
        // While the keyboard is open, the text send button takes the place of the picture button;
        // when it closes, they swap back.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                iv_send_pic.setVisibility(View.GONE);
                tv_send.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                iv_send_pic.setVisibility(View.VISIBLE);
                tv_send.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A negative user id sends the user to login; a blank or whitespace-only message only shows a
     * toast. Otherwise the text is posted with an empty image parameter, and on success the field
     * is cleared and page 1 is reloaded so the new comment appears.
     */
    private void sendCom(EditText et_com) {
        String message = et_com.getText().toString();
        if (UserService.service(getBaseContext()).getUserId() < 0) {
            startActivity(LoginActivity.class);
        } else {
            if (message.trim().equals("")) {
                showShort("填写评论才能发送");
            } else {
                OkGo.<String>post("https://api.example/app/napai/addPicComments")
                        .params("picId", data.get(index).getId())
                        .params("img", "")
                        .params("mess", message)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    et_com.setText("");
                                    comPage = 1;
                                    initCommend();
                                } else {
                                    showShort(resultData.getMsg());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Redraws the header from the current picture's cached entry: name, collected icon and the
     * comment and collection counts. It then re-registers the click handlers, which look up the
     * picture when they fire.
     */
    private void initUI() {
        tv_name.setText(data.get(index).getPicName());
        if (data.get(index).getIsCollection() == 1) {
            iv_collection.setImageResource(R.drawable.img_mark1);
        } else {
            iv_collection.setImageResource(R.drawable.img_mark0);
        }
        tv_com_num.setText(data.get(index).getCommentCount() + "");
        tv_all_com.setText("查看全部" + data.get(index).getCommentCount() + "条评论");
        tv_collect_num.setText(data.get(index).getCollectionNum() + "");
        initClick();
    }

    /**
     * Installs the handlers for the comment panel, the collect toggle and the picture-teach
     * button. Each one reads data.get(index) when clicked, so it acts on whichever picture is
     * current at that moment.
     */
    private void initClick() {
        hud = new KProgressHUD(this);
        ll_all_com.setOnClickListener(v -> {
            slideUp.show();
        });
        ll_com.setOnClickListener(v -> {
            slideUp.show();
        });
        ll_collect.setOnClickListener(v -> {
            if (UserService.service(getBaseContext()).getUserId() < 0) {
                startActivity(LoginActivity.class);
            } else {
                // The picture is captured so a late response updates the entry that was clicked,
                // even if the user has swiped to another picture meanwhile.
                final CityPicWhere.DataBean picked = data.get(index);
                // Sends the un-collect request when the picture is already collected and the
                // collect request otherwise, and changes the local flag and count only after the
                // server returns code 0.
                if (data.get(index).getIsCollection() == 1) {
                    OkGo.<String>post("https://api.example/app/firstPage/picNoLike")
                            .params("picId", data.get(index).getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        picked.setIsCollection(0);
                                        picked.setCollectionNum(picked.getCollectionNum() - 1);
                                        // Redraws the header with the changed count; initUI reads
                                        // data.get(index), so the counter only shows the change if
                                        // that picture is still the one on screen.
                                        initUI();
                                    } else {
                                        showShort(resultData.getMsg());
                                    }

                                }
                            });
                } else {
                    OkGo.<String>post("https://api.example/app/firstPage/picDoLike")
                            .params("picId", data.get(index).getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0) {
                                        picked.setIsCollection(1);
                                        picked.setCollectionNum(picked.getCollectionNum() + 1);
                                        initUI();
                                        showShort();
                                    } else {
                                        showShort(resultData.getMsg());
                                    }
                                }
                            });
                }
            }
        });
        iv_zp.setOnClickListener(v -> {
            // This local progress HUD cannot be cancelled by the user; it stays up until onFinish
            // runs, after either success or error.
            KProgressHUD hud = new KProgressHUD(this);
            hud.setCancellable(false);
            hud.show();
            int picId = data.get(index).getId();
            // Id and landId are captured at click time so the screen opened afterwards belongs to
            // the picture that was tapped.
            int landId = data.get(index).getLandId();
            OkGo.<String>post("https://api.example/app/Near/picIsBuy")
                    .params("id", picId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            PicIsBuy picIsBuy = new Gson().fromJson(response.body(), PicIsBuy.class);
                            if (picIsBuy.getCode() == 0) {
                                // When the flag matches the text checked here, the teach screen
                                // opens directly. Otherwise logged-in users go to the pay screen
                                // and everyone else goes to login.
                                if (picIsBuy.getData().getFlag().equals("可查看")) {
                                    Intent intent = new Intent(getBaseContext(), PicTeachActivity.class);
                                    intent.putExtra("id", picId);
                                    intent.putExtra("landId", landId);
                                    startActivity(intent);
                                } else {
                                    if (UserService.service(getBaseContext()).isLogin()) {
                                        Intent intent = new Intent(getBaseContext(), PayVipActivity.class);
                                        intent.putExtra("picId", picId);
                                        intent.putExtra("landId", landId);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                showShort(picIsBuy.getMsg());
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

        });
    }

    /**
     * Shows a custom collection toast and cancels any previous one first, so repeated taps do not
     * queue toasts. It sits at 40% of the display height from the top; on a 2000 px display the
     * offset is 2000 * 4 / 10 = 800.
     */
    public void showShort() {
        if (toastStart != null) {
            toastStart.cancel();
        }
        View toastView = LayoutInflater.from(this).inflate(R.layout.toast_collection, null);
        toastStart = new Toast(this);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = Objects.requireNonNull(manager).getDefaultDisplay().getHeight();
        toastStart.setGravity(Gravity.TOP, 0, height * 4 / 10);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastView);
        toastStart.show();
    }

    /**
     * Slides the top bar 400 px up and the bottom bar 400 px down over 200 ms. fillAfter keeps
     * them drawn at their end positions.
     */
    private void hideInfo() {
        isShow = false;
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -400f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        top_rl.startAnimation(translateAnimation);
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 400f);
        translateAnimation1.setFillAfter(true);
        translateAnimation1.setDuration(200);
        rl_photo_bottom.startAnimation(translateAnimation1);
    }

    /**
     * Reverses hideInfo, bringing both bars back from their 400 px offsets to their normal places
     * in 200 ms.
     */
    private void showInfo() {
        isShow = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 400f, Animation.ABSOLUTE, 0f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        rl_photo_bottom.startAnimation(translateAnimation);
        TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -400f, Animation.ABSOLUTE, 0f);
        translateAnimation1.setFillAfter(true);
        translateAnimation1.setDuration(200);
        top_rl.startAnimation(translateAnimation1);
    }

    /**
     * Pager adapter that reuses holders; each page is a zoomable image with a marker overlay
     * showing the picture's labels.
     */
    class ViewPagerAdapter extends RecyclePagerAdapter<ViewPagerAdapter.ViewHolder> {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup container) {
            View view = LayoutInflater.from(PictureDetailActivity.this).inflate(R.layout.cell_pic_detail_where, container, false);
            ViewHolder holder = new ViewHolder(view);
            // Allows zoom up to 6x and zooms to 2x on double tap. enableScrollInViewPager lets
            // panning a zoomed image work together with swiping between pages.
            holder.image.getController().getSettings()
                    .setMaxZoom(6f)
                    .setDoubleTapZoom(2f);
            holder.image.getController().enableScrollInViewPager(vp_photo_view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            Picasso.get()
                    .load(data.get(position).getPicUrl())
                    .placeholder(R.drawable.first_img)
                    .into(holder.image);
            // Tapping the image toggles the bars and the label overlay together, using isShow to
            // decide which way.
            holder.image.setOnClickListener(view -> {
                if (!isShow) {
                    showInfo();
                    holder.overlay.setVisibility(View.VISIBLE);
                } else {
                    hideInfo();
                    holder.overlay.setVisibility(View.GONE);
                }
            });
            holder.overlay.attachToImage(holder.image);
            float density = getResources().getDisplayMetrics().density;
            // Markers are offset by 10 dp converted to pixels; for example, a density of 3.0 gives
            // 30 px.
            int iconTipOffsetY = Math.round(10f * density);
            Log.d(TAG, density + "onBindViewHolder: iconTipOffsetY " + iconTipOffsetY);
            for (int i = 0; i < data.get(position).getLables().size(); i++) {
                CityPicWhere.DataBean.LablesBean lablesBean = data.get(position).getLables().get(i);
                View markView = ViewGroup.inflate(getBaseContext(), R.layout.cell_tag_lable, null);
                TextView tv_label = markView.findViewById(R.id.tv_label);
                tv_label.setText(lablesBean.getLable_name());
                // Each label view is never attached to a parent, so it is measured with
                // unspecified specs and laid out by hand to its own size before it can be drawn.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                markView.measure(w, h);
                Log.d(TAG, "onBindViewHolder: " + markView.getMeasuredWidth() + " " + markView.getMeasuredHeight());
                markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());
                // The drawing cache turns the laid-out label view into a bitmap, which the overlay
                // then draws as a pin icon at the label's left/top location.
                markView.buildDrawingCache();
                Bitmap bitmap = markView.getDrawingCache();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                holder.overlay.addMarker(new Marker()
                        .setLocation(lablesBean.getLeft(), lablesBean.getTop())
                        .setGravity(Gravity.TOP | Gravity.LEFT)
                        .setOffset(iconTipOffsetY, iconTipOffsetY)
                        .setIcon(bitmapDrawable)
                        .setMode(Marker.Mode.PIN));


            }
        }

        @Override
        public void onRecycleViewHolder(ViewHolder holder) {
            // Clears any pending image request and drops the drawable so a reused holder does not
            // briefly show the previous picture.
            Glide.with(holder.image).clear(holder.image);
            holder.image.setImageDrawable(null);
        }

        class ViewHolder extends RecyclePagerAdapter.ViewHolder {

            final GestureImageView image;
            private MarkersOverlay overlay;

            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.ges_img);
                overlay = itemView.findViewById(R.id.markers_overlay);
            }
        }
    }

    /**
     * Adapter for the comment list backed by comData; a row shows either the text of a comment or,
     * when the text is empty, a picture pair that opens full screen.
     */
    private class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_com_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return comData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civ_img;
            private LinearLayout ll_pic;
            private RoundedImageView riv_img;
            private RoundedImageView riv_com_img;
            private TextView tv_name, tv_msg, tv_date, tv_count;
            private ImageView iv_praise;
            private LinearLayout ll_cell_1, ll_cell_2;

            public ViewHolder(View itemView) {
                super(itemView);
                civ_img = itemView.findViewById(R.id.civ_img);
                ll_pic = itemView.findViewById(R.id.ll_pic);
                riv_img = itemView.findViewById(R.id.riv_img);
                riv_com_img = itemView.findViewById(R.id.riv_com_img);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_msg = itemView.findViewById(R.id.tv_msg);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_count = itemView.findViewById(R.id.tv_count);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                ll_cell_1 = itemView.findViewById(R.id.ll_cell_1);
                ll_cell_2 = itemView.findViewById(R.id.ll_cell_2);
            }

            public void bind(final int position) {
                PicComments.DataBean.CommMessBean messBean = comData.get(position);
                Glide.with(getBaseContext()).load(messBean.getImg()).into(civ_img);
                tv_name.setText(messBean.getName());
                tv_date.setText(messBean.getRgdt());
                tv_count.setText(messBean.getLike_num() + "");
                if ((messBean.getMy_like_num()) == 0) {
                    iv_praise.setImageResource(R.drawable.sq_icon_praise);
                } else {
                    iv_praise.setImageResource(R.drawable.sq_icon_praised);
                }
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels;
                // Cell size comes from the current pager picture, not from the comment, so every
                // picture-comment row shares one size. The width is three eighths of the screen;
                // for 1080 px that is 1080 / 8 = 135 and 135 * 3 = 405.
                double h = data.get(index).getHeight() * width / data.get(index).getWidth() / 8 * 3;
                int w = width / 8 * 3;
                ll_cell_1.setLayoutParams(new LinearLayout.LayoutParams(w, (int) h));
                ll_cell_2.setLayoutParams(new LinearLayout.LayoutParams(w, (int) h));
                // An empty message marks a picture comment: the original picture and the comment
                // image are shown side by side instead of text.
                if (messBean.getMessage().equals("")) {
                    ll_pic.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.first_img);
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(getBaseContext()).setDefaultRequestOptions(requestOptions).load(messBean.getPicUrl()).into(riv_img);
                    Glide.with(getBaseContext()).setDefaultRequestOptions(requestOptions).load(messBean.getComment_img()).into(riv_com_img);
                    riv_img.setOnClickListener(v -> {
                        openFullImage(riv_img, messBean.getPicUrl());
                    });
                    riv_com_img.setOnClickListener(v -> {
                        openFullImage(riv_com_img, messBean.getComment_img());
                    });
                } else {
                    ll_pic.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.VISIBLE);
                    tv_msg.setText(messBean.getMessage());
                }
                iv_praise.setOnClickListener(v -> {
                    if (UserService.service(getBaseContext()).getUserId() < 0) {
                        startActivity(LoginActivity.class);
                    } else {
                        // The praised icon is set at once, before the request, and before the like
                        // limit below is checked.
                        iv_praise.setImageResource(R.drawable.sq_icon_praised);
                        // The like request is sent only while the local my_like_num is below 10.
                        if (messBean.getMy_like_num() < 10) {
                            OkGo.<String>post("https://api.example/app/napai/addPicCommentsLike")
                                    .params("commId", comData.get(position).getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            if (resultData.getCode() == 0) {
                                                // On success both the user's own like count and the
                                                // total are raised locally, and the counter is
                                                // updated without rebinding the row.
                                                comData.get(position).setMy_like_num(comData.get(position).getMy_like_num() + 1);
                                                comData.get(position).setLike_num(comData.get(position).getLike_num() + 1);
                                                tv_count.setText(comData.get(position).getLike_num() + "");
                                            } else {
                                                showShort(resultData.getMsg());
                                            }
                                        }
                                    });
                        } else {
                            showShort("最多赞十次");
                        }
                    }
                });
            }

            /**
             * Opens an image from a comment row in the shared full-screen viewer with a zoom
             * transition from the thumbnail. The animator is kept in a field so onBackPressed can
             * close it.
             */
            private void openFullImage(ImageView small, String url) {
                animator = GestureTransitions.from(small).into(fullImage);
                animator.addPositionUpdateListener((position, isLeaving) -> {
                    fullBackground.setAlpha(position);
                    // The background fades with the transition position and is hidden, together
                    // with the image, once an exit animation reaches position 0.
                    fullBackground.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
                    fullImage.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
                });

                // If the full view is still empty, it shows the thumbnail's drawable so the
                // transition has content before the full image has loaded.
                if (fullImage.getDrawable() == null) {
                    fullImage.setImageDrawable(small.getDrawable());
                }
                // Resets any zoom and pan left over from a previous image before the entry
                // animation starts.
                fullImage.getController().resetState();
                animator.enterSingle(true);

                // Loads the image at its original size, without disk caching or transformations,
                // and it replaces the thumbnail once ready.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(Target.SIZE_ORIGINAL)
                        .dontTransform();
                Log.d(TAG, "openFullImage: " + url);
                Glide.with(fullImage).load(url).apply(options).into(fullImage);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful return from the picture-comment screen, launched with code 123, reloads
            // page 1 so the new comment is listed.
            if (data != null && requestCode == 123) {
                String path = data.getExtras().getString("path");
                comPage = 1;
                initCommend();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the layers from the top down: first the full-screen image unless it is
        // already leaving, then the comment panel, and only then the activity.
        if ((animator != null) && (!animator.isLeaving())) {
            animator.exit(true);
        } else if (slideUp.isVisible()) {
            slideUp.hide();
        } else {
            super.onBackPressed();
        }
    }
}
