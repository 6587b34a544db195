/*
 * Shows one event's details above a paged list of posts about it, both loaded from the server with
 * OkGo and parsed with Gson. The fields page, loadMore, hasMore, slide and requestId are shared
 * paging state, read and written by the scroll listener, the refresh listener, the event handler,
 * the network callbacks and setListData. Each load goes through initData, whose success path
 * reaches setListData and whose failure paths reach onListFailed. The adapter reads dynData
 * directly: row 0 is the event header and row n shows post n - 1. Like taps update the bound post
 * object in place, so a later rebind shows the new count and icon.
 */
package vip.mae.ui.act.dyn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melnykov.fab.FloatingActionButton;
import com.scwang.smartrefresh.header.StoreHouseHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ActivityDynamic;
import vip.mae.entity.OneActivity;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.napai.MyPageActivity;
import vip.mae.ui.zhaojiwei.PublishCommentActivity;

public class ActiveDetailActivity extends BaseActivity {

    private FloatingActionButton fab;
    private String id;
    /**
     * Posts shown below the header, in server order; cleared only when a page-1 response succeeds,
     * and appended to by every later successful page.
     */
    private List<ActivityDynamic.DataBean> dynData = new ArrayList<>();
    private RecyclerView rlv_dyn;
    private boolean loadMore = true;//防止多次加载数据
    private boolean hasMore = true;//防止一直加载空白数据
    private boolean slide = true;
    /**
     * Page number of the latest request; moved forward before a request is sent and moved back by
     * onListFailed when that request fails.
     */
    private int page = 1;
    /**
     * Set only by the event with code 149; asks setListData to scroll to the first post once page
     * 1 comes back.
     */
    private boolean ScrollToPosition = false;
    private ActiveDetailAdapter adapter;
    private SmartRefreshLayout ptrFrameLayout;
    /**
     * Counter that grows by one for each page-1 request; a callback whose captured value no longer
     * matches it is dropped.
     */
    private int requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);

        initView();
        initData();
    }

    private void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Event id passed by the caller; it is sent with every list and header request and handed
        // on to the publish screen.
        id = getIntent().getStringExtra("id");

        rlv_dyn = findViewById(R.id.rlv_dyn);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Links the button to the list's scrolling, as the fab library provides.
        fab.attachToRecyclerView(rlv_dyn);

        fab.setOnClickListener(view -> startActivity(PublishCommentActivity.class, "id", id));

        adapter = new ActiveDetailAdapter();
        rlv_dyn.setAdapter(adapter);
        // The list's own size does not depend on its content, so adapter changes do not force a
        // fresh measure of the RecyclerView itself.
        rlv_dyn.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlv_dyn.setLayoutManager(linearLayoutManager);
        rlv_dyn.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging runs in two phases: the first downward scroll event only clears slide,
                // and an upward event sets it again. A load is considered only from the second
                // consecutive downward event on. loadMore stays false from a triggered load until
                // that page's response or error arrives.
                if (loadMore) {
                    if (slide) {
                        if (dy > 0) {
                            slide = false;
                        }
                    } else {
                        if (dy < 0) {
                            slide = true;
                        } else {

                            // Example: with 21 rows (header plus 20 posts), 21 - 5 = 16, so a load
                            // starts once the last visible row index is 17 or more, i.e. when
                            // fewer than four rows remain below it.
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            if (adapter.getItemCount() > 5) {
                                if (adapter.getItemCount() - 5 < lastVisibleItemPosition) {
                                    if (hasMore) {
                                        page = page + 1;
                                        initData();
                                        loadMore = false;
                                    }
                                }
                            } else {
                                // With five or fewer rows there is nothing to scroll toward, so
                                // the next page is asked for directly; this branch neither checks
                                // hasMore nor clears loadMore.
                                page = page + 1;
                                initData();
                            }
                        }
                    }
                }
            }
        });

        ptrFrameLayout = findViewById(R.id.ptr_index);
        RefreshHeader refreshHeader = ptrFrameLayout.getRefreshHeader();
        if (refreshHeader instanceof StoreHouseHeader) {
            StoreHouseHeader header = (StoreHouseHeader) refreshHeader;
            // Each array is one line segment given as start x, start y, end x, end y; the
            // store-house header animates these segments while refreshing.
            List<float[]> pointList = new ArrayList<>();
            pointList.add(new float[]{0f, 38f, 36f, 38f});
            pointList.add(new float[]{36f, 38f, 36f, 14f});
            pointList.add(new float[]{36f, 14f, 28f, 14f});
            pointList.add(new float[]{28f, 14f, 24f, 9f});
            pointList.add(new float[]{24f, 9f, 12f, 9f});
            pointList.add(new float[]{12f, 9f, 8f, 14f});
            pointList.add(new float[]{8f, 14f, 0f, 14f});
            pointList.add(new float[]{0f, 14f, 0f, 38f});
            pointList.add(new float[]{12f, 30f, 24f, 30f});
            pointList.add(new float[]{24f, 30f, 24f, 20f});
            pointList.add(new float[]{24f, 20f, 12f, 20f});
            pointList.add(new float[]{12f, 20f, 12f, 30f});
            header.initWithPointList(pointList);
        }

        //下拉刷新
        ptrFrameLayout.setOnRefreshListener(refreshLayout -> {
            // loadMore is reset here so that a pull always sends a request, even while a
            // scroll-triggered load is still waiting for its answer.
            page = 1;
            ScrollToPosition = false;
            loadMore = true;
            initData();
        });

        // Stops the content from scrolling on by itself when a load finishes.
        ptrFrameLayout.setEnableScrollContentWhenLoaded(false);
    }

    private void initData() {
        // Skipped while a scroll-triggered load is pending, since loadMore stays false until that
        // page returns. Responses to requests sent before the latest first-page request are
        // ignored.
        if (loadMore) {
            // Later pages keep the current id, so a pull-to-refresh made while page 3 is loading
            // moves requestId from 1 to 2 and the page-3 answer, carrying 1, is dropped.
            final int request = page == 1 ? ++requestId : requestId;
            OkGo.<String>post("https://www.app.example/api/acc/getActivityDynamic")
                    .params("page", page)
                    .params("id", id)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (request != requestId) {
                                return;
                            }
                            // A body that is not valid JSON makes Gson throw here, before the
                            // refresh indicators are stopped.
                            ActivityDynamic dynamic = new Gson().fromJson(response.body(), ActivityDynamic.class);
                            setListData(dynamic);
                            // setListData handles only code 0; any other code rolls the page back
                            // and releases loadMore.
                            if (dynamic.getCode() != 0) {
                                onListFailed();
                            }
                            // Both indicators are stopped, because the same callback serves the
                            // pull-to-refresh and the paging loads.
                            ptrFrameLayout.finishRefresh();
                            ptrFrameLayout.finishLoadMore();
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (request != requestId) {
                                return;
                            }
                            onListFailed();
                            showShort("网络请求失败");
                        }
                    });
        }
    }

    private void onListFailed() {
        // Undoes the page step taken before the failed request, never going below 1, so the next
        // scroll asks for the same page again.
        if (page > 1) {
            page = page - 1;
        }
        // Releases the paging lock so that scrolling can retry.
        loadMore = true;
        ptrFrameLayout.finishRefresh();
        ptrFrameLayout.finishLoadMore();
    }

    private void setListData(ActivityDynamic dynamic) {
        if (dynamic.getCode() == 0) {
            loadMore = true;
            // A first page replaces the list and allows paging again; later pages only append.
            if (page == 1) {
                hasMore = true;
                dynData.clear();
            }
            dynData.addAll(dynamic.getData());
            //不足8条时继续加载下一页
            if (!dynamic.getData().isEmpty() && dynData.size() < 8) {
                page = page + 1;
                initData();
            }
            // An empty page marks the end, and the scroll listener then stops asking for more once
            // more than five rows are shown.
            hasMore = !dynamic.getData().isEmpty();
            adapter.notifyDataSetChanged();
            // Checked after the page step above, so the scroll runs only when page 1 alone filled
            // eight posts or came back empty. The short delay lets the layout pass from
            // notifyDataSetChanged finish before the list scrolls to row 1, the first post just
            // below the header.
            if (page == 1 && ScrollToPosition) {
                rlv_dyn.postDelayed(() -> rlv_dyn.smoothScrollToPosition(1), 10);
                ScrollToPosition = false;
            }
        }
    }

    private Toast toastStart;

    public void showShortLike() {
        // Cancels the previous toast so that quick repeated likes do not pile up.
        if (toastStart != null) {
            toastStart.cancel();
        }
        View toastView = LayoutInflater.from(getBaseContext())
                .inflate(R.layout.toast_like, null);
        toastStart = new Toast(getBaseContext());
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = windowManager.getDefaultDisplay().getHeight();
        // Places the toast 40% of the screen height down from the top; on a 1920-pixel display
        // that is 1920 * 4 / 10 = 768 pixels.
        toastStart.setGravity(Gravity.TOP, 0, height * 4 / 10);
        toastStart.setDuration(Toast.LENGTH_SHORT);
        toastStart.setView(toastView);
        toastStart.show();
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        // Reloads page 1 and asks for a scroll to the first post. Unlike pull-to-refresh it leaves
        // loadMore unchanged, so the reload goes out only when no scroll-triggered load is
        // pending.
        if (baseEvent.getCode() == 149) {
            page = 1;
            ScrollToPosition = true;
            initData();
        }
    }

    /**
     * Shows one header row followed by one row per post in dynData; the view type is the layout
     * resource id itself, so creation can inflate it directly.
     */
    public class ActiveDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getBaseContext()).inflate(i, viewGroup, false);
            // Only position 0 has the header layout, so every other row gets the post holder.
            if (i == R.layout.item_active_detail) {
                return new ActViewHolder(view);
            } else {
                return new DynViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // Positions are shifted down by one because the header takes row 0.
            if (i == 0) {
                ((ActViewHolder) viewHolder).bind();
            } else {
                ((DynViewHolder) viewHolder).bind(i - 1);
            }
        }

        @Override
        public int getItemCount() {
            return 1 + dynData.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? R.layout.item_active_detail : R.layout.item_dyn_detail;
        }

        class ActViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_cover;
            private ImageView iv_img;
            private TextView tv_title, tv_date, tv_count, tv_status, tv_detail;

            public ActViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_cover = itemView.findViewById(R.id.iv_cover);
                iv_img = itemView.findViewById(R.id.iv_img);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_count = itemView.findViewById(R.id.tv_count);
                tv_status = itemView.findViewById(R.id.tv_status);
                tv_detail = itemView.findViewById(R.id.tv_detail);

            }

            /**
             * Loads the event details from the server each time the header row is bound, and fills
             * the views only when the answer comes back.
             */
            public void bind() {
                OkGo.<String>post("https://www.app.example/api/acc/getOneActivity")
                        .params("id", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                OneActivity.DataBean data = new Gson().fromJson(response.body(), OneActivity.class).getData();
                                GlideApp.with(getBaseContext()).load(data.getCover()).into(iv_cover);
                                GlideApp.with(getBaseContext()).load(data.getDetail_img()).into(iv_img);
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dm);

                                tv_title.setText(data.getTitle());
                                tv_date.setText("活动时间：" + data.getStart() + " 至 " + data.getEnd());
                                tv_count.setText("报名人数：" + data.getDynamiccount());
                                // Status 2, 1 and 0 each get their own label; any other value
                                // leaves the status text as it was.
                                if (data.getStatus() == 2) {
                                    tv_status.setText("活动状态：报名中");
                                } else if (data.getStatus() == 1) {
                                    tv_status.setText("活动状态：已结束");
                                } else if (data.getStatus() == 0) {
                                    tv_status.setText("活动状态：已开启");
                                }
                                tv_detail.setText(data.getMessage());
                            }
                        });
            }
        }

        class DynViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView civ_head;
            private TextView tv_name, tv_time, tv_content, tv_prise, tv_comment;
            private NineGridImageView iv_nine_grid;
            private LinearLayout ll_praise, ll_comment;
            private ImageView iv_praise;

            public DynViewHolder(@NonNull View itemView) {
                super(itemView);
                civ_head = itemView.findViewById(R.id.civ_head);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_content = itemView.findViewById(R.id.tv_content);
                iv_nine_grid = itemView.findViewById(R.id.iv_nine_grid);
                ll_praise = itemView.findViewById(R.id.ll_praise);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                tv_prise = itemView.findViewById(R.id.tv_prise);
                ll_comment = itemView.findViewById(R.id.ll_comment);
                tv_comment = itemView.findViewById(R.id.tv_comment);
            }

            /**
             * Binds post i from dynData; all click handlers keep this data object, so their
             * changes stay with the post and not with the recycled view.
             */
            public void bind(int i) {
                ActivityDynamic.DataBean dataBean = dynData.get(i);
                GlideApp.with(getBaseContext()).load(dataBean.getImg()).into(civ_head);
                // Opens that user's page, passing the user id as a string.
                civ_head.setOnClickListener(view -> startActivity(MyPageActivity.class, "userId", String.valueOf(dataBean.getUser_id())));
                tv_prise.setText("" + dataBean.getLike_num());
                tv_comment.setText("" + dataBean.getComment_num());
                tv_name.setText(dataBean.getName());
                tv_time.setText(dataBean.getUpdate_time());
                // An is_like value of 0 shows the empty icon; any other value shows the filled
                // one.
                iv_praise.setImageResource(dataBean.getIs_like() == 0 ? R.drawable.sq_icon_praise : R.drawable.sq_icon_praised);
                tv_content.setText(dataBean.getMessage());
                // A new grid adapter is set on every bind, so each one captures the post currently
                // shown in this holder.
                iv_nine_grid.setAdapter(new NineGridImageViewAdapter<ActivityDynamic.DataBean.ImagesBean>() {
                    @Override
                    protected void onDisplayImage(Context context, ImageView imageView, ActivityDynamic.DataBean.ImagesBean imagesBean) {
                        GlideApp.with(getBaseContext())
                                .load(imagesBean.getImg_url())
                                .into(imageView);
                    }

                    @Override
                    protected void onItemImageClick(Context context, ImageView imageView, int index, List<ActivityDynamic.DataBean.ImagesBean> list) {
                        super.onItemImageClick(context, imageView, index, list);
                        Intent intent = new Intent(ActiveDetailActivity.this, ViewPagerPhotoActivity.class);
                        // Collects every image URL of the post in grid order, so the viewer can
                        // page through all of them starting at the tapped index.
                        ArrayList<String> photos = new ArrayList<>();
                        photos.clear();
                        for (int i = 0; i < list.size(); i++) {
                            photos.add(list.get(i).getImg_url());
                        }
                        intent.putStringArrayListExtra("photos", photos);
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                });
                iv_nine_grid.setImagesData(dataBean.getImages(), 0);
                // Opens the post's detail screen with its id and the same type label that the like
                // requests send.
                itemView.setOnClickListener(view -> {
                    Intent intent = new Intent(ActiveDetailActivity.this, DynDetailActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("type", "动态");
                    startActivity(intent);
                });
                ll_praise.setOnClickListener(view -> {
                    // The current is_like value decides which request is sent; the local state is
                    // changed only after the server answers with code 0.
                    if (dataBean.getIs_like() == 0) {
                        OkGo.<String>post("https://www.app.example/api/home/addDynamicLike")
                                .params("id", dataBean.getId())
                                .params("type", "动态")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                        if (data.getCode() == 0) {
                                            // Updates the post object first, so that a later
                                            // rebind of this row shows the liked icon and the
                                            // raised count.
                                            dataBean.setIs_like(1);
                                            showShortLike();
                                            iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                            dataBean.setLike_num(dataBean.getLike_num() + 1);
                                            tv_prise.setText("" + dataBean.getLike_num());
                                        } else {
                                            // Shows the server's message when the like is refused,
                                            // and leaves the post unchanged.
                                            showShort(data.getMsg());
                                        }
                                    }
                                });
                    } else {
                        OkGo.<String>post("https://www.app.example/api/home/removeDynamicLike")
                                .params("id", dataBean.getId())
                                .params("type", "动态")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                        if (data.getCode() == 0) {
                                            // Mirrors the like path: the post is marked unliked
                                            // and its count goes down by one, but only after code
                                            // 0.
                                            dataBean.setIs_like(0);
                                            iv_praise.setImageResource(R.drawable.sq_icon_praise);
                                            dataBean.setLike_num(dataBean.getLike_num() - 1);
                                            tv_prise.setText("" + dataBean.getLike_num());
                                        } else {
                                            showShort(data.getMsg());
                                        }
                                    }
                                });
                    }
                });
            }
        }
    }
}
