/*
 * Shows a paged feed of community posts in a RecyclerView: rows cached in the local database
 * appear first, then pages fetched from a remote endpoint replace or extend them. initView wires
 * the views, the near-end scroll trigger and pull-to-refresh, loads the cache through initDao,
 * sets the adapter and requests the first page. initData posts the current page; page 1 replaces
 * both the list and the cache, while later pages are appended. The fields page, hasMore, loading
 * and listBeen are shared by the network callbacks, the listeners and the adapter. Tapping a
 * single-image post animates that image into a full-screen zoomable viewer.
 */
package vip.mae.ui.fragment.old;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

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

public class HomeCircleFragment extends BaseFragment {
    private static final String TAG = "shequmokuai";
    private RecyclerView rlv_circle;
    private CircleAdapter adapter;
    private PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Page number sent with the next request. The scroll listener raises it before a request,
     * pull-to-refresh resets it to 1, and a failed request above page 1 lowers it again.
     */
    private int page = 1;
    /**
     * Set from the server's page count after each successful load. It gates further paging and
     * picks the footer's text.
     */
    private boolean hasMore=true;
    /**
     * True from the start of a request until its onFinish, so the scroll listener cannot start a
     * second request for the same page.
     */
    private boolean loading=false;
    private LinearLayout ll_ask;
    /**
     * Backing list read by the adapter. Adapter position listBeen.size() is the footer row.
     */
    private List<HomeCircleBean> listBeen=new ArrayList<>();
    private HomeCircleBeanDao homeCircleBeanDao;
    private View view;
    private GestureImageView fullImage;
    private ViewsTransitionAnimator animator;
    private View fullBackground;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_circle_fragment, container,
                false);
        initView();
        return view;
    }
    /**
     * Fills listBeen with every cached row so the list has content before the first response
     * arrives. initView clears the list just before this runs.
     */
    private void initDao() {
        homeCircleBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getHomeCircleBeanDao();
        listBeen.addAll(homeCircleBeanDao.loadAll());
        Log.d(TAG, "initDao: "+listBeen.size());
    }
    private void initData() {
        // Raised before the request goes out so that scroll events during the request do not fire
        // another page load.
        loading=true;
        PostRequest<String> stringPostRequest = OkGo.<String>post("https://app.example/quanzi/getHome")
                .params("page", page);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HomeCircle homeCircle = new Gson().fromJson(response.body(), HomeCircle.class);
                // Only code 0 counts as success. Any other code stops the refresh and shows the
                // server's message instead.
                if(homeCircle.getCode()==0){
                    // A zero code ends the refresh animation here.
                    ptrFrameLayout.refreshComplete();
                    // For example, with pageSum 3, page 2 leaves hasMore true and page 3 sets it
                    // false.
                    if(homeCircle.getPageSum()>page){
                        hasMore=true;
                    }else{
                        hasMore=false;
                    }
                    // Page 1 replaces the list with a fresh adapter. The cache is wiped and
                    // rewritten, so afterwards it holds exactly the first page.
                    if(page==1){
                        listBeen.clear();
                        listBeen.addAll(homeCircle.getData());
                        adapter=new CircleAdapter();
                        rlv_circle.setAdapter(adapter);
                        homeCircleBeanDao.deleteAll();
                        homeCircleBeanDao.insertOrReplaceInTx(listBeen);
                    }else{
                        // Later pages are appended to the end, and the whole data set is redrawn.
                        listBeen.addAll(homeCircle.getData());
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    ptrFrameLayout.refreshComplete();
                    showShort(homeCircle.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure the page number is rolled back, so the next near-end scroll asks for
                // the same page again. Page 1 is never lowered.
                ptrFrameLayout.refreshComplete();
                if(page>1){
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either the success or the error callback, so loading is cleared on
                // both paths.
                loading=false;
            }
        });
    }

    private void initView() {
        fullImage = view.findViewById(R.id.single_image_full);
        fullBackground=view.findViewById(R.id.single_image_back);
        // The fragment object can outlive its view, so rows from an earlier view are dropped
        // before the cache is reloaded; otherwise they would be duplicated.
        listBeen.clear();
        ll_ask = view.findViewById(R.id.ll_ask);
        rlv_circle = view.findViewById(R.id.rlv_circle);
        rlv_circle.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlv_circle.addItemDecoration(new MyDecoration(getActivity(),0));
        rlv_circle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                // The item count includes the footer. With 20 posts the count is 21, so a load
                // starts once the last visible position exceeds 17, which means one of the last
                // three rows is on screen. This is checked only when the scroll state changes.
                if (lastVisibleItemPosition>recyclerView.getLayoutManager().getItemCount()-4){
                    if(hasMore && !loading){
                        page++;
                        initData();
                    }
                }
            }
        });
        ptrFrameLayout=view.findViewById(R.id.ptr_circle);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 500 ms, then resets to page 1 and fetches, so the refresh replaces the
                // list and the cache.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        initData();
                    }
                }, 500);
            }
        });
        // Keys the refresh header's last-update time to this fragment.
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        initDao();
        // The adapter is created after the cached rows are loaded, so they show at once, before
        // initData's response replaces them.
        adapter=new CircleAdapter();
        rlv_circle.setAdapter(adapter);
        initData();
        ll_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddQuestionActivity.class);
            }
        });
    }

    /**
     * Adapts listBeen plus one trailing footer row that reports whether more pages are loading.
     */
    private class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Layout resource ids serve as view types: the last position is the footer and every
            // other position is a post.
            if(getItemCount()==(position+1)){

                return R.layout.cell_load_more;
            }
            return R.layout.cell_circle_home;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Because viewType is itself a layout id, it is inflated directly.
            View inflate = LayoutInflater.from(getActivity()).inflate(viewType, parent, false);
                if (viewType==R.layout.cell_circle_home){
                    return new ViewHolder(inflate);
                }else{
                    return new ViewHolderMore(inflate);
                }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This matches getItemViewType, since the footer's position equals listBeen.size().
            if(position==listBeen.size()){
                if(hasMore){
                    ViewHolderMore holderMore=(ViewHolderMore)holder;
                    holderMore.progress_bar_more.setVisibility(View.VISIBLE);
                    // While hasMore is true, the footer shows the spinner with its in-progress
                    // text; otherwise the spinner is hidden and the finished text shown.
                    holderMore.tv_progress_more.setText("正在加载...");
                }else{
                    ViewHolderMore holderMore=(ViewHolderMore)holder;
                    holderMore.progress_bar_more.setVisibility(View.GONE);
                    holderMore.tv_progress_more.setText("已加载全部");
                }
            }else{
                ViewHolder holderN=(ViewHolder) holder;
                // A tap opens ViewPagerAnswerActivity at index 0, passing the row's title,
                // message, question id, reply id and image list.
                holderN.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ViewPagerAnswerActivity.class);
                        intent.putExtra("index",0);
                        intent.putExtra("title",listBeen.get(position).getTitle());
                        intent.putExtra("message",listBeen.get(position).getMessage());
                        intent.putExtra("qid",listBeen.get(position).getQuestionId());
                        intent.putExtra("rid",listBeen.get(position).getReplyId());
                        intent.putStringArrayListExtra("photos",(ArrayList<String>) listBeen.get(position).getImgList());
                        startActivity(intent);
                    }
                });
                holderN.tv_title.setText(listBeen.get(position).getTitle());
                holderN.tv_content.setText(listBeen.get(position).getMessage());
                // The layout is chosen by image count. With 0 images only the text and bottom
                // counters show. With 1 there is a single image with counters on the left. With 2
                // or 3 the images go in the grid with the bottom counters. Each case sets every
                // view's visibility because holders are recycled between rows.
                int size = listBeen.get(position).getImgList().size();
                switch (size){
                    case 0:
                        holderN.iv_only.setVisibility(View.GONE);
                        holderN.left_tools.setVisibility(View.GONE);
                        holderN.ll_img_group.setVisibility(View.GONE);
                        holderN.iv_ans_1.setVisibility(View.GONE);
                        holderN.iv_ans_2.setVisibility(View.GONE);
                        holderN.iv_ans_3.setVisibility(View.GONE);
                        holderN.bottom_tools.setVisibility(View.VISIBLE);
                        holderN.tv_praise_b.setText(String.valueOf(listBeen.get(position).getLikeNum()));
                        holderN.tv_comment_b.setText(String.valueOf(listBeen.get(position).getCommentCount()));
                        break;
                    case 1:
                        holderN.iv_only.setVisibility(View.VISIBLE);
                        holderN.left_tools.setVisibility(View.VISIBLE);
                        holderN.ll_img_group.setVisibility(View.GONE);
                        holderN.iv_ans_1.setVisibility(View.GONE);
                        holderN.iv_ans_2.setVisibility(View.GONE);
                        holderN.iv_ans_3.setVisibility(View.GONE);
                        holderN.bottom_tools.setVisibility(View.GONE);
                        Glide.with(getActivity()).load(listBeen.get(position).getImgList().get(0)).into(holderN.iv_only);
                        holderN.tv_praise.setText(String.valueOf(listBeen.get(position).getLikeNum()));
                        holderN.tv_comment.setText(String.valueOf(listBeen.get(position).getCommentCount()));
                        break;
                    case 2:
                        holderN.iv_only.setVisibility(View.GONE);
                        holderN.left_tools.setVisibility(View.GONE);
                        holderN.ll_img_group.setVisibility(View.VISIBLE);
                        holderN.iv_ans_1.setVisibility(View.VISIBLE);
                        holderN.iv_ans_2.setVisibility(View.VISIBLE);
                        // With two images the third slot is INVISIBLE rather than GONE, so it
                        // still takes its space in the row.
                        holderN.iv_ans_3.setVisibility(View.INVISIBLE);
                        holderN.bottom_tools.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(listBeen.get(position).getImgList().get(0)).into(holderN.iv_ans_1);
                        Glide.with(getActivity()).load(listBeen.get(position).getImgList().get(1)).into(holderN.iv_ans_2);
                        holderN.tv_praise_b.setText(String.valueOf(listBeen.get(position).getLikeNum()));
                        holderN.tv_comment_b.setText(String.valueOf(listBeen.get(position).getCommentCount()));
                        break;
                    case 3:
                        holderN.iv_only.setVisibility(View.GONE);
                        holderN.left_tools.setVisibility(View.GONE);
                        holderN.ll_img_group.setVisibility(View.VISIBLE);
                        holderN.iv_ans_1.setVisibility(View.VISIBLE);
                        holderN.iv_ans_2.setVisibility(View.VISIBLE);
                        holderN.iv_ans_3.setVisibility(View.VISIBLE);
                        holderN.bottom_tools.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load(listBeen.get(position).getImgList().get(0)).into(holderN.iv_ans_1);
                        Glide.with(getActivity()).load(listBeen.get(position).getImgList().get(1)).into(holderN.iv_ans_2);
                        Glide.with(getActivity()).load(listBeen.get(position).getImgList().get(2)).into(holderN.iv_ans_3);
                        holderN.tv_praise_b.setText(String.valueOf(listBeen.get(position).getLikeNum()));
                        holderN.tv_comment_b.setText(String.valueOf(listBeen.get(position).getCommentCount()));
                        break;
                }
                // Builds a new transition from the thumbnail into fullImage on each tap. The
                // listener fades the backdrop with the transition position, from 0 to 1.
                holderN.iv_only.setOnClickListener((v)  -> {
                    animator = GestureTransitions.from(holderN.iv_only).into(fullImage);
                    animator.addPositionUpdateListener((position1, isLeaving) -> {
                        fullBackground.setAlpha(position1);
                        // Both views are hidden only at position 0 while leaving, when the exit
                        // animation has finished.
                        fullBackground.setVisibility(position1 == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
                        fullImage.setVisibility(position1 == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
                    });
                    // Borrows the thumbnail's drawable so the transition has an image to show
                    // before Glide's load completes.
                    if (fullImage.getDrawable() == null) {
                        fullImage.setImageDrawable(holderN.iv_only.getDrawable());
                    }
                    // Clears any zoom or pan left from viewing an earlier image.
                    fullImage.getController().resetState();
                    animator.enterSingle(true);
                    // Starts the full-screen load after the animation begins. The thumbnail
                    // drawable stays visible until this load finishes.
                    Glide.with(getActivity()).load(listBeen.get(position).getImgList().get(0)).into(fullImage);
                });
            }
        }

        @Override
        public int getItemCount() {
            // Adds one for the footer. An empty list still yields one row, the footer alone.
            return listBeen.size()+1;
        }
        /**
         * Holder for the footer row: a text label and a progress spinner.
         */
        class ViewHolderMore extends RecyclerView.ViewHolder{
            private TextView tv_progress_more;
            private ProgressBar progress_bar_more;

            ViewHolderMore(View itemView) {
                super(itemView);
                tv_progress_more = itemView.findViewById(R.id.tv_progress_more);
                progress_bar_more = itemView.findViewById(R.id.progress_bar_more);
            }

        }
        /**
         * Holds the views for every image-count variant of a post row. onBindViewHolder chooses
         * which of them are visible.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tv_title, tv_praise, tv_comment,tv_praise_b, tv_comment_b,tv_content;
            private ImageView iv_only, iv_ans_1, iv_ans_2, iv_ans_3;
            private LinearLayout left_tools,ll_img_group,bottom_tools;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_title=itemView.findViewById(R.id.tv_title);
                tv_praise=itemView.findViewById(R.id.tv_praise);
                tv_comment=itemView.findViewById(R.id.tv_comment);
                tv_praise_b=itemView.findViewById(R.id.tv_praise_b);
                tv_comment_b=itemView.findViewById(R.id.tv_comment_b);
                iv_only=itemView.findViewById(R.id.iv_only);
                iv_ans_1=itemView.findViewById(R.id.iv_ans_1);
                iv_ans_2=itemView.findViewById(R.id.iv_ans_2);
                iv_ans_3=itemView.findViewById(R.id.iv_ans_3);
                tv_content=itemView.findViewById(R.id.tv_content);
                left_tools=itemView.findViewById(R.id.left_tools);
                ll_img_group=itemView.findViewById(R.id.ll_img_group);
                bottom_tools=itemView.findViewById(R.id.bottom_tools);
            }
        }
    }
}
