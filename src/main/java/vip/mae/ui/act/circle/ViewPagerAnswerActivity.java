/*
 * Shows one question in the circle section and lets the user swipe between its answers, with a
 * bottom bar for collecting, liking and commenting on the answer in view. Start-up reads the
 * question and reply ids from the intent, loads the question header once, then asks the server for
 * the reply detail, which also carries the full list of reply ids that feeds the pager. Each time
 * a page is selected the reply detail is fetched again for that page's id. When it arrives, initUI
 * binds the bar, fetches the user's collect and like state, installs the click handlers and
 * rebuilds the comment sheet. The pager, bar and comment sheet all read shared fields (data, page,
 * hasMore, commentsData), so those fields always describe the answer most recently bound.
 */
package vip.mae.ui.act.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.AllReplyComment;
import vip.mae.entity.OpenQuestionReply;
import vip.mae.entity.QuestionDetailById;
import vip.mae.entity.ReplyDetail;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseActivity;

/**
 * Every network call here is an OkGo POST whose body is parsed with Gson. Each handler treats a
 * code of 0 as success and otherwise shows the server's message.
 */
public class ViewPagerAnswerActivity extends BaseActivity {

    private int replyId = -1;           //回答id
    private int questionId = -1;       //问题id
    private String title;              //问题标题
    private String message;            //问题描述

    private ImageView ic_collect_num;  //收藏图标
    private ImageView iv_like;         //喜欢图标
    private LinearLayout ll_collect;   //收藏
    private LinearLayout ll_comments;  //评论
    private LinearLayout ll_like;      //喜欢
    private TextView collect_num;      //收藏数量
    private TextView tv_like;           //喜欢数量
    private ImageView action_wx;        //分享到微信
    private ImageView iv_rotating;      //旋转箭头
    private ImageView action_circle;   //分享到朋友圈
    private LinearLayout ll_img;       //图片布局
    private TextView question_title;   //问题标题
    private ImageView iv_ques_1;       //问题图片1
    private ImageView iv_ques_2;       //问题图片2
    private ImageView iv_ques_3;       //问题图片3
    private TextView tv_question_detail; //问题内容
    private LinearLayout ll_show_detail;  //查看全部问题布局
    private TextView tv_reply_num;        //回答数量
    private ImageView action_more;        //更多

    private boolean isCollection = false;   //是否收藏
    private boolean isLike = false;   //是否点赞
    /**
     * Number of description lines shown while the question text is collapsed; both the initial
     * height and the collapse animation use it.
     */
    private int maxDescripLine = 2;
    /**
     * Counters copied from the reply detail and then changed by one locally after each successful
     * collect or like request, so the number shown changes without a reload.
     */
    private int collect_nums;
    private int like_nums;
    private ViewPager vp;
    private MyPagerAdapter mSectionsPagerAdapter;

    /**
     * Starts as an empty bean, so the pager's count and pages come from it until the first reply
     * detail replaces it.
     */
    private ReplyDetail.DataBean data = new ReplyDetail.DataBean();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_answer);

        // initView must run first: it reads "rid" into replyId and creates the pager adapter, and
        // both are used when the reply detail comes back.
        initView();
        initData(replyId);
    }

    private void initView() {

        // Missing extras leave the fields at their -1 defaults; a missing "title" leaves title
        // null until the question detail arrives.
        Intent intent = getIntent();
        questionId = intent.getIntExtra("qid", questionId);
        replyId = intent.getIntExtra("rid", replyId);
        title = intent.getStringExtra("title");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // Set up the ViewPager with the sections adapter.
        vp = findViewById(R.id.viewpager_answer);
        // The adapter reads the outer data field on each call, so replacing data and calling
        // notifyDataSetChanged is enough to change the page count.
        mSectionsPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mSectionsPagerAdapter);
        // A limit this high keeps nearly every answer page the pager has created attached instead
        // of destroying it when it scrolls out of range.
        vp.setOffscreenPageLimit(100);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Maps the selected index back to a reply id and reloads that reply's detail,
                // which in turn rebinds the bottom bar for that answer.
                initData(data.getReplyIdList().get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        ic_collect_num = findViewById(R.id.ic_collect_num);
        iv_like = findViewById(R.id.iv_like);
        ll_collect = findViewById(R.id.ll_collect);
        ll_comments = findViewById(R.id.ll_comments);
        ll_like = findViewById(R.id.ll_like);
        collect_num = findViewById(R.id.collect_num);
        tv_like = findViewById(R.id.tv_like);
        action_wx = findViewById(R.id.action_wx);
        iv_rotating = findViewById(R.id.iv_rotating);
        action_circle = findViewById(R.id.action_circle);
        ll_img = findViewById(R.id.ll_img);
        question_title = findViewById(R.id.question_title);
        iv_ques_1 = findViewById(R.id.iv_ques_1);
        iv_ques_2 = findViewById(R.id.iv_ques_2);
        iv_ques_3 = findViewById(R.id.iv_ques_3);
        tv_question_detail = findViewById(R.id.tv_question_detail);
        ll_show_detail = findViewById(R.id.ll_show_detail);
        tv_reply_num = findViewById(R.id.tv_reply_num);

        // Starts the question header request; its result arrives later and fills the title,
        // description and photo row.
        initQuestionDetail();

        // Fixes the collapsed height at two text lines whatever the real length is; for a line
        // height of 40 px the box is 80 px tall.
        tv_question_detail.setHeight( tv_question_detail.getLineHeight() * maxDescripLine);

        // getLineCount is only valid after layout, so the check is posted to run after the text
        // view has been measured. The "show all" toggle appears only when the description needs
        // more than two lines.
        tv_question_detail.post(new Runnable() {
            @Override
            public void run() {
                ll_show_detail.setVisibility(tv_question_detail.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE);
            }
        });

    }

    /**
     * Fetches the detail of one reply within the current question. The same call serves the first
     * load and every page change, so the replyId parameter, not the field, names the answer being
     * asked for.
     */
    private void initData(final int replyId) {

        PostRequest postRequest= OkGo.<String>post("https://app.example/MaYiAPP1.2/quanzi/getReplyDetail");
        postRequest.params("replyId", replyId)
                .params("questionId",questionId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ReplyDetail replyDetail = new Gson().fromJson(response.body(), ReplyDetail.class);
                        // Only a code of 0 replaces data; any other code keeps the old data and
                        // shows the server message.
                        if (replyDetail.getCode() == 0){

                            // Replacing data also replaces the reply id list the adapter counts,
                            // so the pager is told to recount at once.
                            data = replyDetail.getData();
                            mSectionsPagerAdapter.notifyDataSetChanged();
                            // Only the first response jumps the pager to the answer the activity
                            // was opened on. Later responses come from swipes and must not move
                            // the pager. If the id sits at a later index, setCurrentItem fires
                            // onPageSelected, which requests the same reply again.
                            if (isFirst){
                                isFirst = false;
                                // The loop does not stop at the first match, so if an id were
                                // listed twice the later index would win.
                                for (int i = 0; i < data.getReplyIdList().size(); i++) {
                                    if (data.getReplyIdList().get(i) == replyId){
                                        vp.setCurrentItem(i);
                                    }
                                }
                            }
                            // A reply the user has already swiped past answers too late to
                            // bind the bar: only the page shown gets it.
                            if (data.getReplyIdList().indexOf(replyId) == vp.getCurrentItem()) {
                                initUI(replyId);
                            }
                        }else {
                            showShort(replyDetail.getMsg());
                        }
                    }
                });
    }

    /**
     * Binds the bottom bar to one reply, using the data field that initData has just filled. It
     * then starts the collect and like state request and rebuilds the comment sheet. Listeners set
     * here replace those of the previous answer because setOnClickListener keeps only one listener
     * per view.
     */
    private void initUI(final int replyId) {

        // The label counts entries in the reply id list; for example, five ids give "查看5个回答>".
        tv_reply_num.setText("查看" + data.getReplyIdList().size() + "个回答>");

        TextView write_answer = findViewById(R.id.write_answer);
        write_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the answer editor for this question through the base activity's helper,
                // passing the question id as a string along with the title.
                startActivity(RichEditActivity.class,"questionId",questionId+"","title",title);
            }
        });

        // Seeds the local counters that the collect and like handlers later change by one.
        collect_nums = data.getReplyUser().getCollection_num();
        collect_num.setText(collect_nums + "");

        TextView comment_num = findViewById(R.id.comment_num);
        comment_num.setText(data.getReplyCommentNum()+"");

        like_nums = data.getReplyUser().getLike_num();
        tv_like.setText(like_nums + "");

        ImageView next_answer = findViewById(R.id.next_answer);
        next_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager limits the requested index to the last page, so on the last answer
                // this stays where it is. On other pages the change fires onPageSelected, which
                // loads the next reply.
                vp.setCurrentItem(vp.getCurrentItem() + 1);
            }
        });

        //初始化回答信息模块,是否收藏和点赞
        PostRequest postRequest = OkGo.<String>post("https://app.example/MaYiAPP1.2/quanzi/openQuestionReply");
        // Sends the reply's author id along with the reply id. The response says whether the
        // current user has already collected or liked this answer.
        postRequest.params("replyId", replyId)
                .params("qr_userId", data.getReplyUser().getUser_id())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OpenQuestionReply openQuestionReply = new Gson().fromJson(response.body(), OpenQuestionReply.class);
                        // The bar's click handlers are installed only after the state arrives, so
                        // a tap always acts on the real isCollection and isLike values rather than
                        // the defaults.
                        if (openQuestionReply.getCode() == 0 ){
                            isCollection = openQuestionReply.getData().isIsCollection();
                            isLike = openQuestionReply.getData().isIsLike();
                            showCollectAndLikeState();
                            initClick(replyId);
                        }else {
                            // A failure here closes the whole activity, not just the page.
                            showShort(openQuestionReply.getMsg());
                            finish();
                        }
                    }
                });

        vp.getAdapter();

        // Rebuilt for every answer bound, so the comment sheet, its scroll listener and its send
        // button all carry the replyId of the answer now on screen.
        initComments(replyId);
    }

    /**
     * 初始化问题详细信息
     */
    private void initQuestionDetail() {
        // Shows the title from the intent at once; the server's title replaces it when the
        // response arrives.
        question_title.setText(title);
        PostRequest postRequest = OkGo.post("https://app.example/MaYiAPP1.2/quanzi/getQuestionDeatailByQuestionId").params("questionId", questionId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                QuestionDetailById questionDetailById = new Gson().fromJson(response.body(), QuestionDetailById.class);
                if (questionDetailById.getCode() == 0){
                    // title and message are kept in fields because the reply-count and
                    // write-answer click handlers pass them on to other screens.
                    title = questionDetailById.getData().getQuestion().getTitle();
                    question_title.setText(title);
                    message = questionDetailById.getData().getQuestion().getMessage();
                    tv_question_detail.setText(message);
                    // Image URLs are appended to photos, which starts empty; this request runs
                    // once, from initView.
                    for (int i = 0; i < questionDetailById.getData().getImgs().size(); i++) {
                        photos.add(questionDetailById.getData().getImgs().get(i).getImg_url());
                    }
                    // Photo views and their click handlers are set up only once photos holds the
                    // server's URLs.
                    initQuestionInfo();
                }else {
                    // Without a question header there is nothing useful to show, so a failure
                    // closes the activity.
                    showShort(questionDetailById.getMsg());
                    finish();
                }
            }
        });
    }

    /**
     * 初始化问题信息模块
     */
    private void initQuestionInfo() {
        // Opens the full answer list with the question's title, description, id and photo URLs, so
        // that screen can show the same header.
        tv_reply_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewPagerAnswerActivity.this, AllAnswerActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("message", message);
                intent.putExtra("qid", questionId);
                intent.putStringArrayListExtra("photos", photos);
                startActivity(intent);
            }
        });

        // Shows as many image slots as there are photos, up to three. A size above three matches
        // no case and leaves the slots' visibility as the layout set it.
        switch (photos.size()){
            case 0:
                // With no photos the whole image row is removed from the layout, not just left
                // blank.
                ll_img.setVisibility(View.GONE);
                break;
            case 1:
                iv_ques_1.setVisibility(View.VISIBLE);
                iv_ques_2.setVisibility(View.GONE);
                iv_ques_3.setVisibility(View.GONE);
                Glide.with(this).load(photos.get(0)).into(iv_ques_1);
                break;
            case 2:
                iv_ques_1.setVisibility(View.VISIBLE);
                iv_ques_2.setVisibility(View.VISIBLE);
                iv_ques_3.setVisibility(View.GONE);
                Glide.with(this).load(photos.get(0)).into(iv_ques_1);
                Glide.with(this).load(photos.get(1)).into(iv_ques_2);
                break;
            case 3:
                iv_ques_1.setVisibility(View.VISIBLE);
                iv_ques_2.setVisibility(View.VISIBLE);
                iv_ques_3.setVisibility(View.VISIBLE);
                Glide.with(this).load(photos.get(0)).into(iv_ques_1);
                Glide.with(this).load(photos.get(1)).into(iv_ques_2);
                Glide.with(this).load(photos.get(2)).into(iv_ques_3);
        }
        // Each image opens the photo viewer on the full list, starting at the index of the tapped
        // slot (0, 1 or 2).
        iv_ques_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewPagerAnswerActivity.this, ViewPagerPhotoActivity.class);
                intent.putStringArrayListExtra("photos", photos);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        iv_ques_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewPagerAnswerActivity.this, ViewPagerPhotoActivity.class);
                intent.putStringArrayListExtra("photos", photos);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });
        iv_ques_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewPagerAnswerActivity.this, ViewPagerPhotoActivity.class);
                intent.putStringArrayListExtra("photos", photos);
                intent.putExtra("index", 2);
                startActivity(intent);
            }
        });
    }

    /**
     * The comment sheet's state. These fields are reassigned each time initComments runs for a
     * newly shown answer.
     */
    private SlideUp slideUp;
    private View sliderView;
    private ImageView send_comments;
    private EditText et_comment;
    private RecyclerView rlv_comments;
    private CommentsAdapter commentsAdapter;

    /**
     * A dimming layer behind the sheet; its alpha follows the sheet's slide progress.
     */
    private View dim;

    /**
     * Paging state for the comment list; both fields are shared by every answer and are reset
     * whenever a load starts again from page 1.
     */
    private int page = 1;
    private boolean hasMore = true;

    /**
     * Backs the comment adapter; page 1 replaces its contents and later pages append to it.
     */
    private List<AllReplyComment.DataBean> commentsData = new ArrayList<>();

    private TextView tv_comments_num;

    private int index = 0;
    private ArrayList<String> photos = new ArrayList<>();

    /**
     * Builds the sliding comment sheet for one answer and wires its scroll-to-load-more and send
     * actions to that answer's replyId. The sheet starts hidden and is opened from the bar's
     * comment button.
     */
    private void initComments(final int replyId) {
        //评论弹出框
        sliderView = findViewById(R.id.slideView);
        sliderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShort("click");
            }
        });
        dim = findViewById(R.id.dim);
        dim.setVisibility(View.GONE);

        ImageView iv_close_com = findViewById(R.id.iv_close_com);
        iv_close_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideUp.hide();
            }
        });
        // The sheet starts hidden at the bottom and can be dragged, including from the root view,
        // because gestures are enabled and the drag source is rootView.
        slideUp = new SlideUpBuilder(sliderView)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        //透明度控制
                        dim.setVisibility(View.VISIBLE);
                        // Alpha falls as percent rises; for example, 25 gives 0.75 and 100 gives
                        // 0.
                        dim.setAlpha(1 - (percent / 100));

                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Keeps the dim layer in step with the sheet, so it stops covering the
                        // screen once the sheet is gone.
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


        et_comment = findViewById(R.id.et_comment);
        send_comments = findViewById(R.id.send_comments);
        tv_comments_num = findViewById(R.id.tv_comments_num);
        rlv_comments = findViewById(R.id.rlv_comments);
        // A fresh layout manager is set on each call; the scroll handler below casts the list's
        // layout manager to LinearLayoutManager, which this ensures.
        rlv_comments.setLayoutManager(new LinearLayoutManager(this));
        // Each answer installs its own listener, so the previous answer's one goes first.
        rlv_comments.clearOnScrollListeners();
        rlv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getLayoutManager().getItemCount();

                // itemCount includes the footer row, so this fires once the list comes to rest
                // with the footer as the last visible item. For example, with 10 comments
                // itemCount is 11, and it fires at position 10. page is raised before the
                // request, so the request asks for the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position > itemCount - 2 && hasMore) {       //第一个理解为第几个元素;第二个理解为第一个加载更多条目
                    page = page + 1;
                    initCommentsData(replyId);
                }
            }
        });

        // Posts a new comment on the answer that was bound when this listener was installed.
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is empty after trimming is rejected, but the text sent is the
                // untrimmed original.
                if (et_comment.getText().toString().trim().equals("")){
                    showShort("请输入评论内容");
                }else {
                    PostRequest postRequest = OkGo.<String>post("https://app.example/MaYiAPP1.2/quanzi/addReplyComment");
                    postRequest.params("replyId", replyId)
                            .params("message", et_comment.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData addComment = new Gson().fromJson(response.body(), ResultData.class);
                                    if (addComment.getCode() == 0){
                                        et_comment.setText("");
                                        // After a successful post the list reloads from page 1, so
                                        // the new comment appears and the total count label is
                                        // refreshed.
                                        page = 1;
                                        initCommentsData(replyId);
                                        // Hides the keyboard using the decor view's window token,
                                        // so it works whichever view has focus.
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                    }else {
                                        showShort(addComment.getMsg());
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Loads one page of comments for a reply, using the shared page field as the page number.
     * Callers set page before calling: to 1 for a fresh list, or to one more than before for the
     * next page.
     */
    private void initCommentsData(final int replyId) {
        PostRequest postRequest = OkGo.<String>post("https://app.example/MaYiAPP1.2/quanzi/getAllReplyCommentPage");
        postRequest.params("replyId", replyId).params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AllReplyComment allReplyComment = new Gson().fromJson(response.body(), AllReplyComment.class);
                        if (allReplyComment.getCode() == 0) {
                            // Page 1 clears the list and builds a new adapter, which also drops
                            // rows that belonged to a previously shown answer.
                            if (page == 1) {
                                commentsData.clear();
                                commentsData.addAll(allReplyComment.getData());
                                // Later pages call notifyDataSetChanged on this adapter, so a page
                                // above 1 needs a page-1 load to have run first.
                                commentsAdapter = new CommentsAdapter();
                                rlv_comments.setAdapter(commentsAdapter);
                                tv_comments_num.setText(allReplyComment.getCount() + "条评价");
                            } else {
                                commentsData.addAll(allReplyComment.getData());
                                commentsAdapter.notifyDataSetChanged();
                            }
                            // More pages remain while the loaded rows are fewer than the server's
                            // total; with a total of 25, hasMore turns false once 25 rows are
                            // held. The footer row reads this flag when it is bound.
                            hasMore = allReplyComment.getCount() == commentsData.size() ? false : true;
                        }else {
                            showShort(allReplyComment.getMsg());
                        }
                    }
                });
    }

    //设置收藏和点赞
    private void showCollectAndLikeState(){
        // Picks each icon from the current flags, so callers change a flag first and then call
        // this.
        if (isCollection){
            ic_collect_num.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bottom_collection));
        }else{
            ic_collect_num.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.top_collection));
        }
        if (isLike){
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.praise));
        }else {
            iv_like.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.line_praise));
        }
    }

    /**
     * Installs the bar's handlers for one reply. It runs each time a reply's collect and like
     * state arrives, and each run replaces the handlers from the previous answer.
     */
    private void initClick(final int replyId) {

        // isExpand lives in this listener object, so each new listener installed by a later
        // initClick call starts out collapsed.
        ll_show_detail.setOnClickListener(new View.OnClickListener() {
            boolean isExpand;
            @Override
            public void onClick(View view) {
                // Any running height animation is cleared first so the new one starts from the
                // height the view has now.
                isExpand = !isExpand;
                tv_question_detail.clearAnimation();
                final int deltaValue;       //高度变化量，单位为像素
                // Both directions animate from the current height, so a toggle in mid-animation
                // reverses from wherever it has reached.
                final int startValue = tv_question_detail.getHeight();      //开始高度
                int durationMillis = 350;       //动画持续时间
                if (isExpand) {
                    // Expanding grows to the full text height. With a 40 px line height, 5 lines
                    // and a start of 80 px, the delta is 40 * 5 - 80 = 120 px.
                    deltaValue = tv_question_detail.getLineHeight() * tv_question_detail.getLineCount() - startValue;
                    RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    iv_rotating.startAnimation(animation);
                } else {
                    // Collapsing returns to the two-line height; from a 200 px start with 40 px
                    // lines the delta is 80 - 200 = -120 px.
                    deltaValue = tv_question_detail.getLineHeight() * maxDescripLine - startValue;
                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    iv_rotating.startAnimation(animation);
                }
                // A custom Animation that sets the real height on each frame, so the layout below
                // moves with it. Halfway through the expand example above the height is 80 + 120 *
                // 0.5 = 140 px.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        tv_question_detail.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                animation.setDuration(durationMillis);
                tv_question_detail.startAnimation(animation);
            }
        });

        // The request chosen depends on isCollection at tap time. The flag, the counter and the
        // icon change only after the server returns code 0, and the server's message is shown
        // either way.
        ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCollection){
                    PostRequest postRequest=OkGo.<String>post("https://app.example/MaYiAPP1.2/quanzi/deleteQuestionReplyCollection");
                    postRequest.params("replyId", replyId).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            if (resultData.getCode() == 0) {
                                isCollection = false;
                                // Local arithmetic only: the count is not fetched again, so it
                                // stays one off from the last loaded value until the next reply
                                // detail load.
                                collect_nums -= 1;
                                collect_num.setText(collect_nums + "");
                                showCollectAndLikeState();
                            }
                            showShort(resultData.getMsg());
                        }
                    });
                }else {
                    PostRequest postRequest=OkGo.<String>post("https://app.example/MaYiAPP1.2/quanzi/addQuestionReplyCollection");
                    postRequest.params("replyId", replyId).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            if (resultData.getCode() == 0) {
                                isCollection = true;
                                collect_nums += 1;
                                collect_num.setText(collect_nums + "");
                                showCollectAndLikeState();
                            }
                            showShort(resultData.getMsg());
                        }
                    });
                }
            }
        });

        // Opens the sheet and always reloads from page 1, so the list matches the answer this
        // listener was installed for.
        ll_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideUp.show();
                page = 1;
                initCommentsData(replyId);
            }
        });

        // Same pattern as collecting: the server decides first, then the flag, the like counter
        // and the icon change together.
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLike){
                    PostRequest postRequest=OkGo.<String>post("https://app.example/MaYiAPP1.2/quanzi/deleteQuestionReplyLike");
                    postRequest.params("replyId", replyId).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData like = new Gson().fromJson(response.body(), ResultData.class);
                            if (like.getCode() == 0) {
                                isLike = false;
                                like_nums -= 1;
                                tv_like.setText(like_nums + "");
                                showCollectAndLikeState();
                            }
                            showShort(like.getMsg());
                        }
                    });
                }else {
                    PostRequest postRequest=OkGo.<String>post("https://app.example/MaYiAPP1.2/quanzi/addQuestionReplyLike");
                    postRequest.params("replyId", replyId).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData like = new Gson().fromJson(response.body(), ResultData.class);
                            if (like.getCode() == 0) {
                                isLike = true;
                                like_nums += 1;
                                tv_like.setText(like_nums + "");
                                showCollectAndLikeState();
                            }
                            showShort(like.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * Set to false by the first successful reply detail response, so only that response moves the
     * pager to the requested answer.
     */
    private boolean isFirst = true;

    /**
     * Pages come straight from the reply id list in data. FragmentPagerAdapter keeps the fragment
     * it already made for a position, so notifyDataSetChanged changes the page count but does not
     * rebuild pages that already exist.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page shows one answer, identified by its reply id and the shared question id.
            return RlvAnswerFragment.getInstance(data.getReplyIdList().get(i), questionId);
        }

        @Override
        public int getCount() {
            // The page count is the number of reply ids the server returned for this question.
            return data.getReplyIdList().size();
        }

    }

    /**
     * The back key first closes the comment sheet if it is open, and only otherwise leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        // slideUp is null until the first answer has been bound, so back leaves at once in that
        // case.
        if (slideUp == null) {
            super.onBackPressed();
            finish();
        } else {
            if (slideUp.isVisible()) {
                slideUp.hide();
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 评论适配器
     */
    private class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View types are layout resource ids, so onCreateViewHolder can inflate viewType directly.
         * The last position is always the load-more footer.
         */
        @Override
        public int getItemViewType(int position) {
            // With 3 comments getItemCount is 4, so position 3 is the footer and positions 0 to 2
            // are comments.
            if (getItemCount() == position + 1){
                return R.layout.cell_load_more;
            }
            return R.layout.cell_comments;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, so the row takes the RecyclerView's
            // layout parameters.
            View view =  LayoutInflater.from(ViewPagerAnswerActivity.this).inflate(viewType, parent, false);
            if (viewType == R.layout.cell_comments){
                return new ViewHolder(view);
            }else {
                return new ViewHolderMore(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

            // position is captured by the click handlers below, so a tap acts on the comment that
            // was at this index when the row was bound.
            if (getItemViewType(position) == R.layout.cell_comments) {
                Glide.with(ViewPagerAnswerActivity.this).load(commentsData.get(position).getImg()).into(((ViewHolder)holder).civ_com);

                ((ViewHolder)holder).ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {}
                });
                if (commentsData.get(position).isIsLike()){
                    Glide.with(ViewPagerAnswerActivity.this).load(R.drawable.praise).into(((ViewHolder)holder).iv_praise);
                }else {
                    Glide.with(ViewPagerAnswerActivity.this).load(R.drawable.line_praise).into(((ViewHolder)holder).iv_praise);
                }
                ((ViewHolder)holder).tv_praise.setText(commentsData.get(position).getLike_num() + "");
                ((ViewHolder)holder).tv_com_name.setText(commentsData.get(position).getName());
                ((ViewHolder)holder).tv_comments.setText(commentsData.get(position).getComment_message());
                ((ViewHolder)holder).tv_com_time.setText(commentsData.get(position).getComment_time());

                ((ViewHolder)holder).iv_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Chooses unlike or like from the comment's stored flag. On code 0 the
                        // count, the icon and the flag change together in the model and on the
                        // holder.
                        if (commentsData.get(position).isIsLike()){
                            PostRequest postRequest = OkGo.post("https://app.example/MaYiAPP1.2/quanzi/deleteReplyCommentLike").params("commentId",commentsData.get(position).getId());
                            postRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0){
                                        showShort("取消点赞成功");
                                        // Updates the model as well as the view, so a later rebind
                                        // of this row shows the new count and icon.
                                        commentsData.get(position).setLike_num(commentsData.get(position).getLike_num() - 1);
                                        ((ViewHolder)holder).tv_praise.setText(commentsData.get(position).getLike_num() + "");
                                        Glide.with(ViewPagerAnswerActivity.this).load(R.drawable.line_praise).into(((ViewHolder)holder).iv_praise);
                                        commentsData.get(position).setIsLike(false);
                                    }else {
                                        showShort(resultData.getMsg());
                                    }
                                }
                            });
                        }else {
                            PostRequest postRequest = OkGo.post("https://app.example/MaYiAPP1.2/quanzi/addReplyCommentLike").params("commentId",commentsData.get(position).getId());
                            postRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    if (resultData.getCode() == 0){
                                        showShort("点赞成功");
                                        commentsData.get(position).setLike_num(commentsData.get(position).getLike_num() + 1);
                                        ((ViewHolder)holder).tv_praise.setText(commentsData.get(position).getLike_num() + "");
                                        Glide.with(ViewPagerAnswerActivity.this).load(R.drawable.praise).into(((ViewHolder)holder).iv_praise);
                                        commentsData.get(position).setIsLike(true);
                                    }else {
                                        showShort(resultData.getMsg());
                                    }
                                }
                            });
                        }
                    }
                });
            }else {
                // The footer says loading while hasMore is true and "all loaded" once every
                // comment is held.
                if (hasMore){
                    ((ViewHolderMore)holder).progress_bar_more.setVisibility(View.VISIBLE);
                    ((ViewHolderMore)holder).tv_progress_more.setText("正在加载...");
                }else {
                    ((ViewHolderMore)holder).progress_bar_more.setVisibility(View.GONE);
                    ((ViewHolderMore)holder).tv_progress_more.setText("已加载全部");
                }
            }
        }

        @Override
        public int getItemCount() {
            // One row more than the comments, for the footer; an empty list still shows the footer
            // alone.
            return commentsData.size() + 1;
        }

        /**
         * Holds the footer's spinner and label.
         */
        class ViewHolderMore extends RecyclerView.ViewHolder {

            private TextView tv_progress_more;
            private ProgressBar progress_bar_more;

            ViewHolderMore(View view) {
                super(view);
                tv_progress_more = view.findViewById(R.id.tv_progress_more);
                progress_bar_more = view.findViewById(R.id.progress_bar_more);
            }
        }

        /**
         * Holds the views of one comment row; ll_praise receives only an empty click listener.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civ_com;  //评论人头像
            private TextView tv_com_name; //评论人姓名
            private TextView tv_praise;   //评论点赞量
            private TextView tv_comments; //评论内容
            private TextView tv_com_time; //评论时间
            private ImageView iv_praise;  //是否点赞图标
            private LinearLayout ll_praise;

            public ViewHolder(View itemView) {
                super(itemView);
                civ_com = itemView.findViewById(R.id.civ_com);
                tv_com_name = itemView.findViewById(R.id.tv_com_name);
                tv_praise = itemView.findViewById(R.id.tv_praise);
                tv_comments = itemView.findViewById(R.id.tv_comments);
                tv_com_time = itemView.findViewById(R.id.tv_com_time);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                ll_praise = itemView.findViewById(R.id.ll_praise);
            }
        }
    }

}
