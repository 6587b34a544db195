/*
 * Shows a paged list of questions fetched from a server, keeps the first page in a local database
 * table so the list can show content before the network answers, and opens a row's single image in
 * a zoomable full-screen overlay. initView wires up the views, loads cached rows into listBeen,
 * attaches the adapter and requests page 1. initData then replaces or extends listBeen depending
 * on page. The fields page, hasMore, loading and listBeen are shared by the scroll listener, the
 * pull-to-refresh handler, the request callbacks and the adapter. The adapter always adds one
 * footer row after the data rows.
 */
package vip.mae.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.HomeCircleBean;
import vip.mae.db.HomeCircleBeanDao;
import vip.mae.entity.HomeCircle;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.circle.AddQuestionActivity;
import vip.mae.ui.act.circle.ViewPagerAnswerActivity;
import vip.mae.utils.MyDecoration;

public class HomeCircleFragment extends BaseFragment implements FragmentBackHandler {
    private static final String TAG = "HomeCirFrag=====";
    private View view;
    //放大显示的图片
    private GestureImageView fullImage;
    /**
     * Dark backdrop behind fullImage; its alpha follows the open/close animation state from 0 to
     * 1.
     */
    private View fullBackground;
    /**
     * Stays null until a single-image thumbnail is tapped; each tap replaces it, and onBackPressed
     * reads it to decide whether to close the overlay.
     */
    private ViewsTransitionAnimator animator;

    /**
     * One-based page number sent to the server. The scroll listener increments it before a
     * request, pull-to-refresh resets it to 1, and onError rolls it back for pages above 1.
     */
    private int page = 1;
    //上拉是否可加载更多
    private boolean hasMore = true;
    /**
     * True from the start of initData until onFinish; only the scroll listener checks it, so
     * overlapping next-page requests are not started.
     */
    private boolean loading = false;
    /**
     * Holds the cached copy of the first page; every successful page-1 response rewrites it.
     */
    private HomeCircleBeanDao homeCircleBeanDao;
    private RecyclerView rlv_circle;
    private PtrClassicFrameLayout ptrFrameLayout;
    private CircleAdapter adapter;
    //列表集合的bean
    private List<HomeCircleBean> listBeen = new ArrayList<>();
    private LinearLayout ll_ask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is stored first because initView looks up every child view through
        // this field.
        view = inflater.inflate(R.layout.home_circle_fragment, container, false);
        initView();
        return view;
    }

    private void initDao() {
        homeCircleBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getHomeCircleBeanDao();
        // Cached rows are appended to listBeen, which initView has just cleared, so the list
        // starts with the previously saved first page.
        listBeen.addAll(homeCircleBeanDao.loadAll());
        Log.d(TAG, "initDao: " + listBeen.size());
    }

    //网络请求数据
    private void initData() {
        loading = true;
        // Sends the current page value; the callbacks below read page again when the answer
        // arrives, so it must not change while a request is in flight.
        OkGo.<String>post("https://app.example/MaYiAPP1.0/quanzi/getHome")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HomeCircle homeCircle = new Gson().fromJson(response.body(), HomeCircle.class);
                        // A code of 0 means success; any other code leaves the list unchanged.
                        if (homeCircle.getCode() == 0) {
                            //刷新完成
                            ptrFrameLayout.refreshComplete();
                            // More pages exist only while the server's page total is above the
                            // page just loaded. For example, a total of 3 with page 3 sets false,
                            // and the footer switches to its "all loaded" state.
                            hasMore =  homeCircle.getPageSum() > page ;
                            // Page 1, from the first load or a pull-to-refresh, replaces the list
                            // instead of appending. A fresh adapter is attached, and the cache is
                            // wiped and refilled so it holds exactly this page.
                            if (page == 1) {
                                listBeen.clear();
                                listBeen.addAll(homeCircle.getData());
                                adapter = new CircleAdapter();
                                rlv_circle.setAdapter(adapter);
                                homeCircleBeanDao.deleteAll();
                                homeCircleBeanDao.insertOrReplaceInTx(listBeen);
                            } else {
                                // Later pages are appended and the existing adapter is told to
                                // redraw; the footer moves down because getItemCount follows
                                // listBeen.
                                listBeen.addAll(homeCircle.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ptrFrameLayout.refreshComplete();
                            // Stops the refresh spinner and passes the server's message to
                            // showShort.
                            showShort(homeCircle.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ptrFrameLayout.refreshComplete();
                        // The scroll listener raised page before this request, so stepping back
                        // lets the next scroll near the end ask for the same page again. For
                        // example, a failed page 3 returns page to 2, and the retry asks for 3.
                        // Page 1 is never lowered, so page stays at least 1.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either onSuccess or onError, so the scroll listener can start
                        // the next request.
                        loading = false;
                    }
                });
    }

    private void initView() {
        //放大图片
        fullImage = (GestureImageView) view.findViewById(R.id.single_image_full);
        fullBackground = view.findViewById(R.id.single_image_back);
        // The fragment instance and its list can outlive the view, so when onCreateView runs
        // again, clearing here stops initDao from adding the cached rows a second time.
        listBeen.clear();

        ll_ask = (LinearLayout) view.findViewById(R.id.ll_ask);

        rlv_circle = (RecyclerView) view.findViewById(R.id.rlv_circle);
        rlv_circle.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_circle.addItemDecoration(new MyDecoration(getActivity(), 0));

        //滑动监听，接近底部时加载下一页
        rlv_circle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //查找出最后一个可见Item对应的Index
                int findLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // The item count includes the footer. With 20 rows the count is 21, so loading
                // starts once the last visible position is 18 or more.
                if (findLastVisibleItemPosition > recyclerView.getLayoutManager().getItemCount() - 4) {
                    if (hasMore && !loading) {
                        // Page is raised before initData because initData sends the field's
                        // current value.
                        page++;
                        initData();
                    }
                }
            }
        });

        //下拉刷新代码 刷新完成在initData中执行
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_circle);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the library's default test: a pull starts a refresh only when the content
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 500 ms after the pull. refreshComplete is called from
                // initData once the request answers or fails.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 sends the response down the replace-and-recache branch of
                        // initData and recomputes hasMore.
                        page = 1;
                        initData();
                    }
                }, 500);
            }
        });
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);

        // Order matters: the DAO must be assigned before initData, because a page-1 success writes
        // to it. The cached rows must be in listBeen before the adapter is attached so they show
        // at once.
        initDao();
        adapter = new CircleAdapter();
        rlv_circle.setAdapter(adapter);
        initData();

        ll_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the screen for asking a new question.
                startActivity(AddQuestionActivity.class);
            }
        });
    }


    //大图打开时先退出大图
    @Override
    public boolean onBackPressed() {
        // With no overlay ever opened, or one already leaving, it returns true. While the overlay
        // is showing, it starts the animated exit and returns false.
        if (animator == null) return true;
        if (!animator.isLeaving()) {
            animator.exit(true);
            return false;
        }
        return true;
    }

    /**
     * Binds one row per entry in listBeen plus a trailing footer that shows either a loading
     * indicator or an end-of-list message.
     */
    private class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Layout resource ids serve as view types, so onCreateViewHolder can inflate the type
            // directly. With 5 rows the count is 6, and only position 5 gets the footer layout.
            return getItemCount() == position + 1 ? R.layout.cell_load_more : R.layout.cell_circle_home;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(viewType, parent, false);
            return viewType == R.layout.cell_circle_home ? new ViewHolder(view) : new ViewHolderMore(view);
        }

        /**
         * Rows are recycled, so every branch below sets each view's visibility explicitly rather
         * than relying on layout defaults.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            //正常情况下
            if (position != listBeen.size()) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                //点击监听
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳往单个问题
                        Intent intent = new Intent(getActivity(), ViewPagerAnswerActivity.class);
                        intent.putExtra("index", 0);
                        intent.putExtra("title", listBeen.get(position).getTitle());
                        intent.putExtra("message", listBeen.get(position).getMessage());
                        intent.putExtra("qid", listBeen.get(position).getQuestionId());
                        intent.putExtra("rid", listBeen.get(position).getReplyId());
                        // putStringArrayListExtra needs an ArrayList, so the cast requires
                        // getImgList to return one.
                        intent.putStringArrayListExtra("photos", (ArrayList<String>) listBeen.get(position).getImgList());
                        startActivity(intent);
                    }
                });

                viewHolder.tv_title.setText(listBeen.get(position).getTitle());
                viewHolder.tv_content.setText(listBeen.get(position).getMessage());
                // The layout depends on the number of images. None gives text with counters at the
                // bottom. One gives a single side image with counters beside it. Two or three fill
                // the image grid, with counters at the bottom.
                switch (listBeen.get(position).getImgList().size()) {
                    case 0:
                        viewHolder.iv_only.setVisibility(View.GONE);
                        viewHolder.left_tools.setVisibility(View.GONE);

                        viewHolder.ll_img_group.setVisibility(View.GONE);
                        viewHolder.iv_ans_1.setVisibility(View.GONE);
                        viewHolder.iv_ans_2.setVisibility(View.GONE);
                        viewHolder.iv_ans_3.setVisibility(View.GONE);
                        viewHolder.bottom_tools.setVisibility(View.VISIBLE);
                        viewHolder.tv_praise_b.setText(String.valueOf(listBeen.get(position).getLikeNum()));
                        viewHolder.tv_comment_b.setText(String.valueOf(listBeen.get(position).getCommentCount()));
                        break;
                    case 1:
                        viewHolder.iv_only.setVisibility(View.VISIBLE);
                        viewHolder.left_tools.setVisibility(View.VISIBLE);

                        viewHolder.ll_img_group.setVisibility(View.GONE);
                        viewHolder.iv_ans_1.setVisibility(View.GONE);
                        viewHolder.iv_ans_2.setVisibility(View.GONE);
                        viewHolder.iv_ans_3.setVisibility(View.GONE);
                        viewHolder.bottom_tools.setVisibility(View.GONE);
                        Glide.with(getActivity())
                                .load(listBeen.get(position).getImgList().get(0))
                                .into(viewHolder.iv_only);

                        //赞数和评论数
                        viewHolder.tv_praise.setText(String.valueOf(listBeen.get(position).getLikeNum()));
                        viewHolder.tv_comment.setText(String.valueOf(listBeen.get(position).getCommentCount()));
                        break;
                    case 2:
                        viewHolder.iv_only.setVisibility(View.GONE);
                        viewHolder.left_tools.setVisibility(View.GONE);

                        viewHolder.ll_img_group.setVisibility(View.VISIBLE);
                        viewHolder.iv_ans_1.setVisibility(View.VISIBLE);
                        viewHolder.iv_ans_2.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the third cell's space in the grid, unlike GONE, so two
                        // images keep the slot positions they would have with three.
                        viewHolder.iv_ans_3.setVisibility(View.INVISIBLE);
                        viewHolder.bottom_tools.setVisibility(View.VISIBLE);
                        Glide.with(getActivity())
                                .load(listBeen.get(position).getImgList().get(0))
                                .into(viewHolder.iv_ans_1);
                        Glide.with(getActivity())
                                .load(listBeen.get(position).getImgList().get(1))
                                .into(viewHolder.iv_ans_2);

                        viewHolder.tv_praise_b.setText(String.valueOf(listBeen.get(position).getLikeNum()));
                        viewHolder.tv_comment_b.setText(String.valueOf(listBeen.get(position).getCommentCount()));
                        break;
                    case 3:
                        viewHolder.iv_only.setVisibility(View.GONE);
                        viewHolder.left_tools.setVisibility(View.GONE);

                        viewHolder.ll_img_group.setVisibility(View.VISIBLE);
                        viewHolder.iv_ans_1.setVisibility(View.VISIBLE);
                        viewHolder.iv_ans_2.setVisibility(View.VISIBLE);
                        viewHolder.iv_ans_3.setVisibility(View.VISIBLE);
                        viewHolder.bottom_tools.setVisibility(View.VISIBLE);
                        Glide.with(getActivity())
                                .load(listBeen.get(position).getImgList().get(0))
                                .into(viewHolder.iv_ans_1);
                        Glide.with(getActivity())
                                .load(listBeen.get(position).getImgList().get(1))
                                .into(viewHolder.iv_ans_2);
                        Glide.with(getActivity())
                                .load(listBeen.get(position).getImgList().get(2))
                                .into(viewHolder.iv_ans_3);

                        viewHolder.tv_praise_b.setText(String.valueOf(listBeen.get(position).getLikeNum()));
                        viewHolder.tv_comment_b.setText(String.valueOf(listBeen.get(position).getCommentCount()));
                        break;
                }

                // Attached on every row, but iv_only is visible only in the one-image layout, so
                // only those rows can open the overlay.
                viewHolder.iv_only.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new animator is built for each tap, from this row's thumbnail to the
                        // shared full-screen view, and stored so onBackPressed can close it.
                        animator = GestureTransitions.from(((ViewHolder) holder).iv_only)
                                .into(fullImage);

                        animator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
                            @Override
                            public void onPositionUpdate(float state, boolean isLeaving) {
                                fullBackground.setAlpha(state);
                                // Backdrop and image are hidden only when the state reaches 0
                                // while leaving, meaning the closing animation has fully finished.
                                fullBackground.setVisibility(state == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
                                fullImage.setVisibility(state == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
                            }
                        });
                        // The thumbnail is copied only when the overlay has never held an image.
                        // On later taps the previous picture stays until Glide replaces it.
                        if (fullImage.getDrawable() == null) {
                            fullImage.setImageDrawable(((ViewHolder) holder).iv_only.getDrawable());
                        }
                        // Clears any zoom or pan left over from the last image opened.
                        fullImage.getController().resetState();
                        animator.enterSingle(true);
                        Glide.with(getActivity())
                                .load(listBeen.get(position).getImgList().get(0))
                                .into(fullImage);
                    }
                });
            } else {
                // The footer reflects hasMore at bind time, so it shows the loading text even
                // before the first response arrives.
                if (hasMore) {
                    ViewHolderMore more = (ViewHolderMore) holder;
                    more.progress_bar_more.setVisibility(View.VISIBLE);
                    more.tv_progress_more.setText("正在加载...");
                } else {
                    ViewHolderMore more = (ViewHolderMore) holder;
                    more.progress_bar_more.setVisibility(View.GONE);
                    more.tv_progress_more.setText("已加载全部");

                }
            }
        }

        @Override
        public int getItemCount() {
            // Adds the footer row; an empty list still yields a count of 1, showing only the
            // footer.
            return listBeen.size() + 1;
        }

        /**
         * Holder for the footer layout, which has a progress bar and a status text.
         */
        class ViewHolderMore extends RecyclerView.ViewHolder {
            private TextView tv_progress_more;
            private ProgressBar progress_bar_more;

            ViewHolderMore(View view) {
                super(view);
                tv_progress_more = (TextView) view.findViewById(R.id.tv_progress_more);
                progress_bar_more = (ProgressBar) view.findViewById(R.id.progress_bar_more);
            }
        }

        /**
         * Holder for a question row. It has views for all three image layouts, and
         * onBindViewHolder shows or hides them per row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title, tv_praise, tv_comment, tv_praise_b, tv_comment_b;
            private ImageView iv_only, iv_ans_1, iv_ans_2, iv_ans_3;
            private TextView tv_content;
            private LinearLayout left_tools, ll_img_group, bottom_tools;

            public ViewHolder(View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_praise = (TextView) view.findViewById(R.id.tv_praise);
                tv_comment = (TextView) view.findViewById(R.id.tv_comment);
                tv_praise_b = (TextView) view.findViewById(R.id.tv_praise_b);
                tv_comment_b = (TextView) view.findViewById(R.id.tv_comment_b);
                iv_only = (ImageView) view.findViewById(R.id.iv_only);
                iv_ans_1 = (ImageView) view.findViewById(R.id.iv_ans_1);
                iv_ans_2 = (ImageView) view.findViewById(R.id.iv_ans_2);
                iv_ans_3 = (ImageView) view.findViewById(R.id.iv_ans_3);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                left_tools = (LinearLayout) view.findViewById(R.id.left_tools);
                ll_img_group = (LinearLayout) view.findViewById(R.id.ll_img_group);
                bottom_tools = (LinearLayout) view.findViewById(R.id.bottom_tools);
            }
        }
    }
}
