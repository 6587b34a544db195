/*
 * Shows one picture, looked up by the "picId" intent extra, as a header with a two-column grid
 * below it of user uploads for the same picture. onCreate binds the views, starts loading grid
 * page 1, then requests the header; only the header response sets dataBean and attaches the
 * adapter, because grid cells size themselves from dataBean. The header, grid paging,
 * pull-to-refresh and upload result share page, isLoad and listData: each page-1 response replaces
 * the list, and each later page appends. Tapping the header picture or a cell image opens a
 * full-screen gesture viewer, which the back key closes before it leaves the screen.
 */
package vip.mae.ui.napai.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.picasso.Picasso;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.OneDaKaXiu;
import vip.mae.entity.OneDaKaXiuList;
import vip.mae.entity.ResultData;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.napai.CityDetailActivity;
import vip.mae.ui.napai.PicPaiShowActivity;

/**
 * 打卡展示类
 */
public class DakaShowActivity extends BaseToolBarActivity {

    private static final String TAG = "DakaShowAct=====";
    private SmartRefreshLayout ptr_show;
    private RoundedImageView riv_pic_show;
    private LinearLayout ll_like;
    private TextView tv_collection;
    private ImageView iv_isc;
    private LinearLayout ll_city;
    private RoundedImageView riv_city;
    private TextView tv_city;
    private RoundedImageView riv_land;
    private TextView tv_land;
    private TextView tv_count;
    private TagFlowLayout flow_tag_left;
    private LinearLayout ll_upload;
    private RecyclerView rlv_show;
    private ShowAdapter adapter;
    private Toast toastStart;
    private TagFlowLayout flow_tag_bottom;
    /**
     * Header record from the last successful getOneDaKaXiu response; null until then, and read by
     * every header click handler and by every grid cell bind.
     */
    private OneDaKaXiu.DataBean dataBean;
    /**
     * Picture id taken from the launching intent and sent with every request in this screen.
     */
    private String picId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, since initView looks up all views by id.
        setContentView(R.layout.activity_daka_show);
        setToolbarText(getTitle().toString());

        initView();
        // The header request is sent after initView has already sent the grid request for page 1,
        // so the two responses can arrive in either order.
        initTopData();

    }

    /**
     * One-based page number of the grid; the scroll listener increments it, and refresh and upload
     * results reset it to 1.
     */
    private int page = 1;
    private LinearLayout ll_land;
    private GridLayoutManager layoutManager;
    /**
     * Accumulated grid rows across pages; the adapter reads this list directly, so it must only be
     * changed on the main thread before a notify call.
     */
    private List<OneDaKaXiuList.DataBean> listData = new ArrayList<>();
    /**
     * Guards against sending a second page request from repeated scroll events before the pending
     * one finishes.
     */
    private boolean isLoad = false;

    private void initView() {
        picId = getIntent().getStringExtra("picId");

        ptr_show = findViewById(R.id.ptr_show);
        riv_pic_show = findViewById(R.id.riv_pic_show);
        ll_like = findViewById(R.id.ll_like);
        tv_collection = findViewById(R.id.tv_collection);
        iv_isc = findViewById(R.id.iv_isc);
        ll_city = findViewById(R.id.ll_city);
        ll_land = findViewById(R.id.ll_land);
        riv_city = findViewById(R.id.riv_city);
        riv_land = findViewById(R.id.riv_land);
        tv_city = findViewById(R.id.tv_city);
        tv_land = findViewById(R.id.tv_land);
        tv_count = findViewById(R.id.tv_count);
        flow_tag_left = findViewById(R.id.flow_tag_left);
        flow_tag_bottom = findViewById(R.id.flow_tag_bottom);
        ll_upload = findViewById(R.id.ll_upload);
        rlv_show = findViewById(R.id.rlv_show);

        // Binds the full-screen viewer views so openFullImage can use them later.
        initAnim();

        rlv_show.setHasFixedSize(true);
        // Two equal columns; vertical scrolling stays enabled.
        layoutManager = new GridLayoutManager(getBaseContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rlv_show.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) rlv_show.getItemAnimator()).setSupportsChangeAnimations(false);
        // Created here but attached to the RecyclerView only after header data arrives, since
        // binding a cell reads dataBean.
        adapter = new ShowAdapter();

        ptr_show.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        // Pull-to-refresh reloads the header and grid page 1; the header callbacks, not the grid
        // callbacks, stop the refresh spinner.
        ptr_show.setOnRefreshListener(refreshLayout -> initData());
        rlv_show.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger the next page.
                if (dy > 0) {

                    // isLoad stops further page requests while one is pending. Every finished
                    // list request clears it.
                    if (!isLoad) {
                        // 获取最后一个可见view的位置
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                        if (adapter.getItemCount() > 5) {
                            Log.d(TAG, "onScrolled: " + (adapter.getItemCount() - 5) + "   " + lastVisiblePosition);

                            // Loads the next page once the last visible cell is within the final
                            // five; for example, with 20 cells, a last visible position of 16
                            // exceeds 15 and triggers page 2.
                            if (adapter.getItemCount() - 5 < lastVisiblePosition) {
                                page += 1;
                                initListData();
                                isLoad = true;
                            }
                        }
                    }
                }
            }
        });

        // The first page is requested at setup, independent of the header request.
        page = 1;
        initListData();
    }

    /**
     * 获取所有信息
     */
    private void initData() {
        initTopData();
        // Resetting to page 1 makes the list callback clear listData, so refresh replaces the grid
        // instead of appending.
        page = 1;
        initListData();
    }

    /**
     * 列表信息
     */
    private void initListData() {
        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/napai/getOneDaKaXiuList")
                .params("page", page)
                .params("picId", picId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The whole response body is parsed as one OneDaKaXiuList; a code other
                        // than 0 only shows the server message and leaves the list unchanged.
                        OneDaKaXiuList bean = new Gson().fromJson(response.body(), OneDaKaXiuList.class);
                        if (bean.getCode() == 0) {
                            // Page 1 replaces the list; later pages are appended after the
                            // existing rows.
                            if (page == 1) {
                                listData.clear();
                            }
                            listData.addAll(bean.getData());
                            // A full notify is used because either case can change every position.
                            adapter.notifyDataSetChanged();

                            isLoad = false;
                        } else {
                            showShort(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and after failure, so a failed page still lets the
                        // next scroll retry; page has already been incremented, though.
                        isLoad = false;
                    }
                });
    }

    /**
     * 头部信息
     */
    private void initTopData() {
        // Fetches the header record for picId; it runs at start-up and on every pull-to-refresh.
        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/napai/getOneDaKaXiu")
                .params("picId", picId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OneDaKaXiu bean = new Gson().fromJson(response.body(), OneDaKaXiu.class);
                        if (bean.getCode() == 0) {
                            // Stored before setTopData and before the adapter is attached, because
                            // both read this field.
                            dataBean = bean.getData();

                            setTopData();

                            // Attaching the adapter here shows any grid rows already loaded; on
                            // refresh the same adapter is set again.
                            rlv_show.setAdapter(adapter);
                        } else {
                            showShort(bean.getMsg());
                        }

                        // Ends the pull-to-refresh animation for both success codes and error
                        // codes; onError covers network failures.
                        ptr_show.finishRefresh();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ptr_show.finishRefresh();
                    }
                });
    }

    /**
     * Fills the header views from dataBean and wires its click handlers; it is called again after
     * each header response, replacing the previous listeners.
     */
    private void setTopData() {
        Picasso.get().load(dataBean.getPicUrl()).placeholder(R.drawable.first_img).into(riv_pic_show);
        Picasso.get().load(dataBean.getCityCover()).placeholder(R.drawable.first_img).into(riv_city);
        Picasso.get().load(dataBean.getLandCover()).placeholder(R.drawable.first_img).into(riv_land);

        tv_city.setText(dataBean.getCityName());
        tv_land.setText(dataBean.getLandName());
        tv_count.setText("拍摄" + dataBean.getTakeCount() + "次  上传" + dataBean.getCommCount() + "张");

        // Opens the upload screen with a preview size of four ninths of the screen width.
        ll_upload.setOnClickListener(view -> {
            DisplayMetrics dm1 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm1);
            int width = dm1.widthPixels;
            // The preview height keeps the picture's aspect ratio; for example, a 1000-wide,
            // 1500-high picture on a 1080 px screen gives 1500*1080/1000/9 = 180, then 180*4 =
            // 720.
            double v = dataBean.getHeight() * width / dataBean.getWidth() / 9;
            double height = (v * 4);
            // The matching width, 1080/9*4 = 480 on a 1080 px screen.
            double width1 = (width / 9) * 4;

            Intent intent = new Intent(DakaShowActivity.this, PicPaiShowActivity.class);

            intent.putExtra("width", width1);
            intent.putExtra("height", height);
            intent.putExtra("picId", dataBean.getPicId());
            intent.putExtra("photo", dataBean.getPicUrl());

            // Only signed-in users with a positive user id reach the upload screen; others go to
            // login. Request code 123 is the one onActivityResult handles.
            if (service.getUserId() > 0) {
                startActivityForResult(intent, 123);
            } else {
                startActivity(LoginActivity.class);
            }
        });

        // Toggles the collection state of the header picture on the server, then mirrors the
        // result locally.
        ll_like.setOnClickListener(v -> {

            if (UserService.service(getBaseContext()).getUserId() < 0) {
                startActivity(LoginActivity.class);
                return;
            }
            // A value of 1 means already collected, so the tap removes it; any other value adds
            // it.
            if (dataBean.getIsCollection() == 1) {
                OkGo.<String>post("https://www.app.example/MaYiAPP1.2/firstPage/picNoLike")
                        .params("picId", picId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData bean = new Gson().fromJson(response.body(), ResultData.class);
                                if (bean.getCode() == 0) {
                                    // The flag and the count change only after the server returns
                                    // code 0, then initUI redraws the icon and count from them.
                                    dataBean.setIsCollection(0);
                                    dataBean.setColletionCount(dataBean.getColletionCount() - 1);

                                    initUI();
                                } else {
                                    showShort(bean.getMsg());
                                }
                            }
                        });
            } else {
                OkGo.<String>post("https://www.app.example/MaYiAPP1.2/firstPage/picDoLike")
                        .params("picId", picId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData bean = new Gson().fromJson(response.body(), ResultData.class);
                                if (bean.getCode() == 0) {
                                    dataBean.setIsCollection(1);
                                    dataBean.setColletionCount(dataBean.getColletionCount() + 1);

                                    initUI();
                                    // The custom collection toast appears only when adding
                                    // succeeds, not when removing.
                                    showShort();
                                } else {
                                    showShort(bean.getMsg());
                                }
                            }
                        });
            }
        });

        // Draws the current collection state once the header data is set, before any tap.
        initUI();


        ll_city.setOnClickListener(v -> {
            // The city id is passed as a string extra under the key "id".
            startActivity(CityDetailActivity.class, "id", dataBean.getCityId() + "");
        });

        ll_land.setOnClickListener(v -> {
            showShort(dataBean.getLandName() + dataBean.getLandId());
        });

        riv_pic_show.setOnClickListener(v -> openFullImage(riv_pic_show, dataBean.getPicUrl()));

        // The tag list goes below the picture when the land type is "横屏" and beside it otherwise.
        boolean isHorizontal = dataBean.getLandType().equals("横屏");
        // With no labels, neither tag layout is filled and both keep their layout-defined
        // visibility.
        if (dataBean.getLables().size() > 0) {
            loadTag(isHorizontal ? flow_tag_bottom : flow_tag_left);

            flow_tag_left.setVisibility(isHorizontal ? View.GONE : View.VISIBLE);
            flow_tag_bottom.setVisibility(isHorizontal ? View.VISIBLE : View.GONE);
        }
    }

    private void loadTag(TagFlowLayout flowLayout) {

        // Each label is drawn wrapped in "#" marks, using the cell_flow_show layout.
        flowLayout.setAdapter(new TagAdapter<OneDaKaXiu.DataBean.LablesBean>(dataBean.getLables()) {
            @Override
            public View getView(FlowLayout parent, int position, OneDaKaXiu.DataBean.LablesBean label) {
                View view = LayoutInflater.from(DakaShowActivity.this).inflate(R.layout.cell_flow_show, parent, false);
                ((TextView) view.findViewById(R.id.tv_label)).setText("#" + label.getLable_name() + "#");
                return view;
            }
        });
    }

    /**
     * Redraws the collection icon and count from dataBean; the callers change dataBean first and
     * then call this.
     */
    private void initUI() {

        // 0 shows the gray mark; any other value shows the red one.
        if (dataBean.getIsCollection() == 0) {
            Glide.with(getBaseContext()).load(R.drawable.img_mark_gray).into(iv_isc);
        } else {
            Glide.with(getBaseContext()).load(R.drawable.img_mark_red).into(iv_isc);
        }
        tv_collection.setText("" + dataBean.getColletionCount());

    }

    /**
     * Shows the collection toast from toast_collection; an existing toast is cancelled first so
     * repeated taps do not queue several.
     */
    public void showShort() {
        if (toastStart != null) {
            toastStart.cancel();
        }

        //获取LayoutInflater对象
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.toast_collection, null);

        toastStart = new Toast(getBaseContext());
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        // The toast sits four tenths of the way down the screen; a 2000 px display gives a 800 px
        // offset from the top.
        int height = wm.getDefaultDisplay().getHeight();
        //设置toast显示的位置
        toastStart.setGravity(Gravity.TOP, 0, 4 * height / 10);

        //设置Toast显示时间
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(view);
        toastStart.show();
    }

    /**
     * Grid adapter over listData; each cell shows an upload image, the uploader's avatar, name and
     * like count, and a like button.
     */
    private class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ViewHolder> {

        @NonNull
        @Override
        public ShowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(DakaShowActivity.this.getBaseContext()).inflate(R.layout.cell_user_show, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ShowAdapter.ViewHolder viewHolder, int i) {
            viewHolder.bind(i);
        }


        @Override
        public int getItemCount() {
            return listData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_img;
            private CircleImageView civ_img;
            private TextView tv_name;
            private TextView tv_count;
            private ImageView iv_praise;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                riv_img = itemView.findViewById(R.id.riv_img);
                civ_img = itemView.findViewById(R.id.civ_img);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_count = itemView.findViewById(R.id.tv_count);
                iv_praise = itemView.findViewById(R.id.iv_praise);
            }

            /**
             * Fills one cell from listData at the given position and sets its click handlers,
             * which capture that position.
             */
            public void bind(int position) {
                DisplayMetrics dm1 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm1);
                int width = dm1.widthPixels;
                // Every cell takes the aspect ratio of the header picture, not its own image, and
                // is sized for half the screen width. For example, height 1500, width 1000 and a
                // 1080 px screen give 1500*1080/1000 = 1620, then 810 px.
                double cellHeight = dataBean.getHeight() * width / dataBean.getWidth() / 2;

                riv_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) cellHeight));

                // Uploads and avatars use a placeholder and full disk caching; the full-screen
                // viewer instead skips the disk cache.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.first_img);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(getBaseContext()).setDefaultRequestOptions(options).load(listData.get(position).getComment_img()).into(riv_img);
                Glide.with(getBaseContext()).setDefaultRequestOptions(options).load(listData.get(position).getImg()).into(civ_img);
                tv_name.setText(listData.get(position).getName());
                tv_count.setText(listData.get(position).getLikeCount() + "");

                // A like count of 0 for the current user shows the empty praise icon; any count
                // above that shows the filled one.
                if (listData.get(position).getMy_like_num() == 0) {
                    iv_praise.setImageResource(R.drawable.sq_icon_praise);
                } else {
                    iv_praise.setImageResource(R.drawable.sq_icon_praised);
                }

                // Each tap adds one like; signed-out users, with a negative id, are sent to login
                // instead.
                iv_praise.setOnClickListener(view -> {
                    if (UserService.service(getBaseContext()).getUserId() < 0) {
                        startActivity(LoginActivity.class);
                    } else {
                        // The filled icon is set at once, before the request completes, and is not
                        // reverted on failure.
                        iv_praise.setImageResource(R.drawable.sq_icon_praised);
                        // A user may like the same upload at most ten times; the limit is checked
                        // against the locally stored count.
                        if (listData.get(position).getMy_like_num() < 10) {
                            OkGo.<String>post("https://www.app.example/MaYiAPP1.2/napai/addPicCommentsLike")
                                    .params("commId", listData.get(position).getCommId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData bean = new Gson().fromJson(response.body(), ResultData.class);
                                            if (bean.getCode() == 0) {
                                                // On success both the user's count and the total
                                                // increase by one, and only the count text is
                                                // redrawn.
                                                listData.get(position).setMy_like_num(listData.get(position).getMy_like_num() + 1);
                                                listData.get(position).setLikeCount(listData.get(position).getLikeCount() + 1);
                                                tv_count.setText(listData.get(position).getLikeCount() + "");
                                            } else {
                                                showShort(bean.getMsg());
                                            }
                                        }
                                    });
                        } else {
                            showShort("最多赞十次");
                        }
                    }
                });

                //   点击展示
                riv_img.setOnClickListener(view -> openFullImage(riv_img, listData.get(position).getComment_img()));
            }
        }
    }

    /*    ******************       全屏放大    **********************/

    private View fullBackground;
    private GestureImageView fullImage;
    /**
     * Replaced by each openFullImage call; null until the first image is opened, which
     * onBackPressed relies on.
     */
    private ViewsTransitionAnimator animator;

    private void initAnim() {
        fullBackground = findViewById(R.id.single_image_back);
        fullImage = findViewById(R.id.single_image_full);

    }

    /**
     * Animates the tapped thumbnail into the full-screen GestureImageView, then loads the image at
     * full size over it.
     */
    private void openFullImage(ImageView view, String url) {
        // Init a new animator from given image view
        animator = GestureTransitions.from(view).into(fullImage);

        // Add animator listener
        animator.addPositionUpdateListener((position, isLeaving) -> {
            // The backdrop fades in and out with the transition; both views are hidden only when a
            // closing transition reaches position 0.
            fullBackground.setAlpha(position);
            fullBackground.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
            fullImage.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
        });

        // Updating displaying drawable
        if (fullImage.getDrawable() == null) {
            // The thumbnail drawable fills an empty viewer during the transition until Glide
            // delivers the full image; once the viewer holds a drawable, this step is skipped.
            fullImage.setImageDrawable(view.getDrawable());
        }

        // Resetting previous state
        fullImage.getController().resetState();

        // Entering transition
        animator.enterSingle(true);

        // The original size, no disk cache and no transformation are used so the viewer gets the
        // untouched full-resolution image for zooming.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
                .dontTransform();

        Log.d(TAG, "openFullImage: " + url);
        Glide.with(fullImage).load(url)
                .apply(options)
                .into(fullImage);
    }


    @Override
    public void onBackPressed() {
        // With no viewer ever opened, or one already closing, back leaves the screen; otherwise it
        // plays the closing transition.
        if (animator == null || animator.isLeaving()) {
            super.onBackPressed();
        } else {
            animator.exit(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // 123 is the request code used when opening the upload screen; a successful upload
            // reloads the grid from page 1 without reloading the header.
            if (requestCode == 123) {
                Bundle bundle = data.getExtras();
                String path = bundle.getString("path");
                page = 1;
                initListData();
            }
        }
    }
}
