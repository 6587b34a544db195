/*
 * Shows one question, taken from the launching intent with its title, text and up to three photos,
 * together with a paged list of its answers and a slide-up panel that lists and posts comments on
 * one answer. onCreate reads the extras and binds views, loads the question's follow state, wires
 * the clicks and requests the first page of answers. Each answer page fills the shared message
 * list, which AnswerAdapter renders with a trailing footer row; reaching that footer by scrolling
 * requests the next page. A page-1 load also rebuilds the comment panel, whose list is filled by
 * initCommentsData when an answer's comments row is tapped. Paging state (page, orderType,
 * hasMore, answerLoading, commentPage, commentHasMore, commentReplyId) lives in activity fields
 * that the network callbacks and adapters read and write.
 */
package vip.mae.ui.act.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.AllReplyComment;
import vip.mae.entity.QuestionCollection;
import vip.mae.entity.QuestionTypeIdByQuestionId;
import vip.mae.entity.ReplyByPage;
import vip.mae.entity.ReplyDetail;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseActivity;

public class AllAnswerActivity extends BaseActivity {

    /**
     * Stays -1 unless the intent carries "qid"; every request for this screen sends it as
     * questionId.
     */
    private int questionId = -1;
    private String title;
    private String questionMessage;
    private ImageView action_wx;
    private ImageView iv_rotating;
    private ImageView action_circle;
    private TextView focus_num;
    private TextView tv_collection;
    private TextView order_type;
    private TextView tv_answer;
    private ImageView iv_collection;
    private TextView focus_question;
    private LinearLayout ll_collection;
    private LinearLayout ll_inv;
    private TextView tv_question_detail;
    private LinearLayout ll_show_detail;
    private boolean isCollection = false;
    /**
     * Number of lines the question text shows when collapsed; it also decides whether the expand
     * toggle is visible.
     */
    private int maxDescripLine = 2;
    /**
     * Replaced in initView by the intent's "photos" list; its size picks how many question
     * thumbnails are shown, and it is handed on whole to the photo viewer and the answer pager.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private TextView tv_type_time;
    private TextView tv_answer_num;
    private TextView tv_type_quality;
    /**
     * Sort popup layout, inflated once in initView; every popup built by getPopwindow reuses it,
     * so the two option listeners set in initClick stay attached.
     */
    private View contentView;
    /**
     * Stays null until order_type is first tapped; the option handlers dismiss it, and they can
     * only be reached through a shown popup.
     */
    private PopupWindow popupWindow = null;
    /**
     * Answer sort order sent to the server: 0 for the quality option, 1 for the time option.
     */
    private int orderType = 0;
    /**
     * 1-based answer page. It is reset to 1 on resume and on a sort change, and raised by one when
     * the footer scrolls into view.
     */
    private int page = 1;
    /**
     * Answers loaded so far across pages, in server order. Page 1 replaces the list and later
     * pages append to it; its size is also the footer's position in AnswerAdapter.
     */
    private List<ReplyByPage.DataBean.MessageBean> message = new ArrayList<>();
    private RecyclerView rlv_answer;
    /**
     * True while the server's reply count is above the number of answers loaded; it gates scroll
     * paging and the footer text.
     */
    private boolean hasMore = true;
    /**
     * Set while an answer request is pending so scrolling cannot start a second page request at
     * the same time.
     */
    private boolean answerLoading = false;
    private AnswerAdapter adapter;
    private CommentsAdapter commentsAdapter;
    private SlideUp slideUp;
    private View dim;
    private View sliderView;
    private EditText et_comment;
    private ImageView send_comments;
    /**
     * 1-based page of comments for commentReplyId; reset to 1 when the panel opens or after a
     * comment is posted.
     */
    private int commentPage = 1;
    /**
     * Id of the answer whose comments are shown; set by initCommentsData and read by comment
     * paging and by the send button.
     */
    private int commentReplyId;
    /**
     * Recomputed after each comment page as "server count differs from the loaded count".
     */
    private boolean commentHasMore = true;
    private RecyclerView rlv_comments;
    private TextView tv_comments_num;
    /**
     * Comments loaded so far for commentReplyId, rendered by CommentsAdapter with a footer row.
     */
    private List<AllReplyComment.DataBean> commentsData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView has to run first: it reads questionId and the photos from the intent and binds
        // the views and contentView that the other three steps use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_answer);
        initView();
        initFocus();
        initClick();
        initData();
    }

    /**
     * Reloads answers from the first page with the current sort order. Because onResume also
     * follows onCreate, the first page is requested twice on start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        initData();
    }

    /**
     * Builds a new wrap-content popup around the shared contentView and shows it below order_type.
     * Because it is focusable and outside-touchable and has a background drawable, a tap outside
     * closes it. The caller gets the shown window back and keeps it so the option handlers can
     * dismiss it.
     */
    public PopupWindow getPopwindow(View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(order_type);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                getWindow().setAttributes(lp);
            }
        });
        return popupWindow;
    }

    private void initClick() {
        // Each tap builds a fresh popup; the previous PopupWindow object is simply replaced in the
        // field.
        order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow = getPopwindow(contentView);
                popupWindow.showAsDropDown(order_type);
            }
        });
        // Toggles the question text between two lines and its full height. isExpand belongs to
        // this listener instance and starts false to match the collapsed height set in initView.
        ll_show_detail.setOnClickListener(new View.OnClickListener() {
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                int deltaValue;   //The height difference value
                // Cancelling any running height animation and starting from the current height
                // lets a second tap reverse smoothly from wherever the first animation had
                // reached.
                tv_question_detail.clearAnimation();
                final int startValue = tv_question_detail.getHeight();
                if (isExpand) {
                    // Target is the full text height. For example, with a 40 px line height, 5
                    // lines and a collapsed height of 80 px, delta is 200 - 80 = 120.
                    deltaValue = tv_question_detail.getLineHeight() * tv_question_detail.getLineCount() - startValue;
                    // The arrow turns 0 to 180 degrees about its centre; setFillAfter keeps it
                    // turned after the animation ends.
                    RotateAnimation anim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(350);
                    anim.setFillAfter(true);
                    iv_rotating.startAnimation(anim);
                } else {
                    // Target is the two-line height, so from the expanded 200 px in the example
                    // delta is 80 - 200 = -120.
                    deltaValue = tv_question_detail.getLineHeight() * maxDescripLine - startValue;
                    RotateAnimation anim = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(350);
                    anim.setFillAfter(true);
                    iv_rotating.startAnimation(anim);
                }
                // Changes the real view height on each frame rather than scaling, so the views
                // below move with it. Halfway through the example expansion the height is 80 + 120
                // * 0.5 = 140.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        tv_question_detail.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                tv_question_detail.startAnimation(animation);
            }
        });
        // The collection row and the follow button both call clickFocus, so they toggle the same
        // server flag and are redrawn together by initFocus.
        ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFocus();
            }
        });
        focus_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFocus();
            }
        });
        // The invite screen needs the question's type id, so it is fetched first;
        // InvitationUserActivity starts only when the response code is 0, otherwise the server
        // message is shown.
        ll_inv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OkGo.<String>post("https://api.example/quanzi/getQuestionTypeIdByQuestionId").params("questionId", questionId)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                QuestionTypeIdByQuestionId data = new Gson().fromJson(response.body(), QuestionTypeIdByQuestionId.class);
                                if (data.getCode() == 0) {
                                    Intent intent = new Intent(AllAnswerActivity.this, InvitationUserActivity.class);
                                    intent.putExtra("questionTypeId", data.getData().getType_id());
                                    intent.putExtra("questionId", questionId);
                                    startActivity(intent);
                                } else {
                                    showShort(data.getMsg());
                                }
                            }
                        });
            }
        });
        tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the answer editor with the question id passed as a string together with
                // the title.
                startActivity(RichEditActivity.class, "questionId", questionId + "", "title", title);
            }
        });
        // Selecting the sort order that is already active only closes the popup. A new order
        // resets to page 1, reloads, and copies the option's text onto order_type.
        tv_type_quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderType != 0) {
                    page = 1;
                    orderType = 0;
                    initData();
                    order_type.setText(tv_type_quality.getText());
                }
                popupWindow.dismiss();
            }
        });
        // Same as the quality option but for orderType 1.
        tv_type_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderType != 1) {
                    page = 1;
                    orderType = 1;
                    initData();
                    order_type.setText(tv_type_time.getText());
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 获取问题关注信息
     */
    private void initFocus() {
        // Reads whether the user follows this question and how many people do. isCollection, set
        // here, decides which endpoint clickFocus calls next, and the follow button and the
        // collection row are both redrawn from it.
        OkGo.<String>post("https://api.example/quanzi/getQuestionCollection").params("questionId", questionId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        QuestionCollection data = new Gson().fromJson(response.body(), QuestionCollection.class);
                        if (data.getCode() == 0) {
                            isCollection = data.getData().isIsCollection();
                            // Follower count with a fixed suffix; initData overwrites the same
                            // label from each answer page.
                            focus_num.setText(data.getData().getCollectionNum() + "人关注");
                            if (isCollection) {
                                focus_question.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.blackModule));
                                focus_question.setText("取消关注");
                                tv_collection.setText("取消收藏");
                                iv_collection.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.icon_collection));
                            } else {
                                focus_question.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                                focus_question.setText("+ 关注问题");
                                tv_collection.setText("收藏问题");
                                iv_collection.setImageDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable.top_collection));
                            }
                        } else showShort(data.getMsg());
                    }
                });
    }

    private void initView() {
        Intent intent = getIntent();
        // The current value of -1 is used as the default when the extra is absent.
        questionId = intent.getIntExtra("qid", questionId);
        title = intent.getStringExtra("title");
        questionMessage = intent.getStringExtra("message");
        // The caller must supply a "photos" extra: getStringArrayListExtra returns null when it is
        // missing, and photos.size() is called below without a check.
        photos = intent.getStringArrayListExtra("photos");

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(false);//取消默认标题
        }
        action_wx = findViewById(R.id.action_wx);
        iv_rotating = findViewById(R.id.iv_rotating);
        action_circle = findViewById(R.id.action_circle);
        focus_num = findViewById(R.id.focus_num);
        tv_collection = findViewById(R.id.tv_collection);
        ll_inv = findViewById(R.id.ll_inv);
        order_type = findViewById(R.id.order_type);
        tv_answer = findViewById(R.id.tv_answer);
        iv_collection = findViewById(R.id.iv_collection);
        focus_question = findViewById(R.id.focus_question);
        ll_collection = findViewById(R.id.ll_collection);
        LinearLayout ll_img = findViewById(R.id.ll_img);
        TextView question_title = findViewById(R.id.question_title);
        ImageView iv_ques_1 = findViewById(R.id.iv_ques_1);
        ImageView iv_ques_2 = findViewById(R.id.iv_ques_2);
        ImageView iv_ques_3 = findViewById(R.id.iv_ques_3);
        tv_question_detail = findViewById(R.id.tv_question_detail);
        ll_show_detail = findViewById(R.id.ll_show_detail);
        //设置问题内容
        question_title.setText(title);
        tv_question_detail.setText(questionMessage);
        // Sets the collapsed two-line height before layout; ll_show_detail's animation later
        // changes the height from here.
        tv_question_detail.setHeight(maxDescripLine * tv_question_detail.getLineHeight());
        // getLineCount is only valid after layout, so the check is posted. With 3 or more wrapped
        // lines the toggle is shown, and with 1 or 2 it is hidden.
        tv_question_detail.post(new Runnable() {
            @Override
            public void run() {
                ll_show_detail.setVisibility(tv_question_detail.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE);
            }
        });
        rlv_answer = findViewById(R.id.rlv_answer);
        rlv_answer.setLayoutManager(new LinearLayoutManager(this));
        rlv_answer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The casts rely on the LinearLayoutManager set just above.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int allItemCount = recyclerView.getLayoutManager().getItemCount();
                // Fires on every scroll-state change while the footer row is the last visible
                // item. For example, 10 answers plus the footer give allItemCount 11, so it fires
                // when lastVisibleItemPosition is 10. Each firing moves to the next page while
                // hasMore is true and no answer request is pending.
                if (lastVisibleItemPosition > allItemCount - 2) {
                    if (hasMore && !answerLoading) {
                        page++;
                        initData();
                    }
                }
            }
        });
        //设置问题是否有图片
        switch (photos.size()) {
            case 0: {
                ll_img.setVisibility(View.GONE);
                break;
            }
            case 1: {
                iv_ques_1.setVisibility(View.VISIBLE);
                iv_ques_2.setVisibility(View.GONE);
                iv_ques_3.setVisibility(View.GONE);
                Glide.with(this).load(photos.get(0)).into(iv_ques_1);
                break;
            }
            case 2: {
                iv_ques_1.setVisibility(View.VISIBLE);
                iv_ques_2.setVisibility(View.VISIBLE);
                iv_ques_3.setVisibility(View.GONE);
                Glide.with(this).load(photos.get(0)).into(iv_ques_1);
                Glide.with(this).load(photos.get(1)).into(iv_ques_2);
                break;
            }
            case 3: {
                iv_ques_1.setVisibility(View.VISIBLE);
                iv_ques_2.setVisibility(View.VISIBLE);
                iv_ques_3.setVisibility(View.VISIBLE);
                Glide.with(this).load(photos.get(0)).into(iv_ques_1);
                Glide.with(this).load(photos.get(1)).into(iv_ques_2);
                Glide.with(this).load(photos.get(2)).into(iv_ques_3);
                break;
            }
            default:
                break;
        }
        // Each thumbnail opens the full-screen viewer with the whole list, starting at that
        // thumbnail's index.
        iv_ques_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllAnswerActivity.this, ViewPagerPhotoActivity.class);
                intent.putStringArrayListExtra("photos", photos);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        iv_ques_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllAnswerActivity.this, ViewPagerPhotoActivity.class);
                intent.putStringArrayListExtra("photos", photos);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        });
        iv_ques_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AllAnswerActivity.this, ViewPagerPhotoActivity.class);
                intent.putStringArrayListExtra("photos", photos);
                intent.putExtra("index", 2);
                startActivity(intent);
            }
        });
        //初始化问题排序弹出框
        contentView = LayoutInflater.from(this).inflate(R.layout.order_type, null);
        tv_type_time = contentView.findViewById(R.id.tv_type_time);
        // The answer count label belongs to the activity layout, while the two sort options come
        // from contentView.
        tv_answer_num = findViewById(R.id.tv_answer_num);
        tv_type_quality = contentView.findViewById(R.id.tv_type_quality);
    }

    /**
     * 收藏或取消收藏问题
     */
    private void clickFocus() {
        // Picks the endpoint from the last follow state loaded by initFocus. On success it reloads
        // that state from the server instead of flipping it locally, so the button and the
        // follower count both show server values. The server message is shown whether the call
        // succeeded or not.
        if (isCollection) {
            OkGo.<String>post("https://api.example/quanzi/deleteQuestionCollection").params("questionId", questionId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                            if (data.getCode() == 0) {
                                initFocus();
                            }
                            showShort(data.getMsg());
                        }
                    });
        } else {
            OkGo.<String>post("https://api.example/quanzi/addQuestionCollection").params("questionId", questionId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                            if (data.getCode() == 0) {
                                initFocus();
                            }
                            showShort(data.getMsg());
                        }
                    });
        }
    }

    private void initData() {
        // Set before sending; onFinish clears it, and OkGo calls onFinish at the end of a request
        // whether it succeeded or failed, so a failed page does not stop later scroll paging.
        answerLoading = true;
        OkGo.<String>post("https://api.example/quanzi/getReplyByPage").params("page", page).params("orderType", orderType).params("questionId", questionId)
                .execute(new StringCallback() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        answerLoading = false;
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed twice: once as ReplyDetail to check the code and
                        // message, then as ReplyByPage for the answer payload.
                        ReplyDetail reply = new Gson().fromJson(response.body(), ReplyDetail.class);
                        if (reply.getCode() == 0) {
                            ReplyByPage data = new Gson().fromJson(response.body(), ReplyByPage.class);
                            if (data.getCode() == 0) {
                                // The follower and answer counts are refreshed from every page
                                // that is returned.
                                focus_num.setText(data.getData().getCollectionNum() + "人关注");
                                tv_answer_num.setText(data.getData().getReplyCount() + "个回答");
                                // Page 1 replaces the list and installs a fresh adapter, which
                                // also brings the list back to the top. It then rebuilds the
                                // comment panel, which happens only when at least one answer came
                                // back.
                                if (page == 1) {
                                    message.clear();
                                    message.addAll(data.getData().getMessage());
                                    adapter = new AnswerAdapter();
                                    rlv_answer.setAdapter(adapter);
                                    if (!message.isEmpty()) {
                                        initComments(message.get(0).getId());
                                    }
                                } else {
                                    // Later pages are appended to the adapter that page 1 created.
                                    message.addAll(data.getData().getMessage());
                                    adapter.notifyDataSetChanged();
                                }
                                // For example, with a reply count of 25 and 10 answers per page,
                                // the loaded sizes go 10, 20, 25, so hasMore goes true, true,
                                // false.
                                hasMore = data.getData().getReplyCount() > message.size();
                            }
                        } else showShort(reply.getMsg());
                    }
                });
    }

    /**
     * Shows each answer in message and then one footer row. The layout id is used as the view
     * type, so onCreateViewHolder can inflate it directly and pick the holder class from it.
     */
    public class AnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // With 3 answers the item count is 4, so position 3 gets the footer layout and
            // positions 0 to 2 get answer rows.
            if (getItemCount() == position + 1) {
                return R.layout.cell_load_more;
            } else
                return R.layout.cell_answer_list;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflated layout is decided by the view type, which is always one of the two
            // layout ids returned by getItemViewType.
            View v = LayoutInflater.from(AllAnswerActivity.this).inflate(viewType, parent, false);
            if (viewType == R.layout.cell_answer_list) {
                return new ViewHolder(v);
            } else {
                return new ViewHolderMore(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Position message.size() is the footer row; every smaller position is an answer.
            if (position != message.size()) {
                // Holders are recycled, so each image branch sets the visibility of every image
                // view. Unused slots are INVISIBLE rather than GONE, so the shown thumbnails keep
                // their widths. With more than three images the first three are shown together
                // with the total count, so 5 images shows "+5".
                if (message.get(position).getMainBodyImg().size() == 0) {
                    ((ViewHolder) holder).ll_imgs.setVisibility(View.GONE);//不显示回答中的图片
                } else if (message.get(position).getMainBodyImg().size() == 1) {
                    ((ViewHolder) holder).ll_imgs.setVisibility(View.VISIBLE);//显示回答中的图片
                    ((ViewHolder) holder).iv_answer_1.setVisibility(View.VISIBLE);//显示第一张图片
                    ((ViewHolder) holder).iv_answer_2.setVisibility(View.INVISIBLE);//隐藏第二张图片
                    ((ViewHolder) holder).iv_answer_3.setVisibility(View.INVISIBLE);//隐藏第三张图片
                    ((ViewHolder) holder).tv_photo_num.setVisibility(View.GONE);
                    Glide.with(getBaseContext()).load(message.get(position).getMainBodyImg().get(0))
                            .into(((ViewHolder) holder).iv_answer_1);
                } else if (message.get(position).getMainBodyImg().size() == 2) {
                    ((ViewHolder) holder).ll_imgs.setVisibility(View.VISIBLE);//显示回答中的图片
                    ((ViewHolder) holder).iv_answer_1.setVisibility(View.VISIBLE);//显示第一张图片
                    ((ViewHolder) holder).iv_answer_2.setVisibility(View.VISIBLE);//显示第二张图片
                    ((ViewHolder) holder).iv_answer_3.setVisibility(View.INVISIBLE);//隐藏第三张图片
                    ((ViewHolder) holder).tv_photo_num.setVisibility(View.GONE);
                    Glide.with(getBaseContext()).load(message.get(position).getMainBodyImg().get(0))
                            .into(((ViewHolder) holder).iv_answer_1);
                    Glide.with(getBaseContext()).load(message.get(position).getMainBodyImg().get(1))
                            .into(((ViewHolder) holder).iv_answer_2);
                } else if (message.get(position).getMainBodyImg().size() == 3) {
                    ((ViewHolder) holder).ll_imgs.setVisibility(View.VISIBLE);//显示回答中的图片
                    ((ViewHolder) holder).iv_answer_1.setVisibility(View.VISIBLE);//显示第一张图片
                    ((ViewHolder) holder).iv_answer_2.setVisibility(View.VISIBLE);//显示第二张图片
                    ((ViewHolder) holder).iv_answer_3.setVisibility(View.VISIBLE);//显示第三张图片
                    ((ViewHolder) holder).tv_photo_num.setVisibility(View.GONE);
                    Glide.with(getBaseContext()).load(message.get(position).getMainBodyImg().get(0))
                            .into(((ViewHolder) holder).iv_answer_1);
                    Glide.with(getBaseContext()).load(message.get(position).getMainBodyImg().get(1))
                            .into(((ViewHolder) holder).iv_answer_2);
                    Glide.with(getBaseContext()).load(message.get(position).getMainBodyImg().get(2))
                            .into(((ViewHolder) holder).iv_answer_3);
                } else if (message.get(position).getMainBodyImg().size() > 3) {
                    ((ViewHolder) holder).ll_imgs.setVisibility(View.VISIBLE);//显示回答中的图片
                    ((ViewHolder) holder).iv_answer_1.setVisibility(View.VISIBLE);//显示第一张图片
                    ((ViewHolder) holder).iv_answer_2.setVisibility(View.VISIBLE);//显示第二张图片
                    ((ViewHolder) holder).iv_answer_3.setVisibility(View.VISIBLE);//显示第三张图片
                    ((ViewHolder) holder).tv_photo_num.setVisibility(View.VISIBLE);//显示图片总数
                    Glide.with(getBaseContext()).load(message.get(position).getMainBodyImg().get(0))
                            .into(((ViewHolder) holder).iv_answer_1);
                    Glide.with(getBaseContext()).load(message.get(position).getMainBodyImg().get(1))
                            .into(((ViewHolder) holder).iv_answer_2);
                    Glide.with(getBaseContext()).load(message.get(position).getMainBodyImg().get(2))
                            .into(((ViewHolder) holder).iv_answer_3);
                    ((ViewHolder) holder).tv_photo_num.setText("+" + message.get(position).getMainBodyImg().size());
                }
                //点击图片查看大图
                ((ViewHolder) holder).iv_answer_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AllAnswerActivity.this, ViewPagerPhotoActivity.class);
                        intent.putStringArrayListExtra("photos", (ArrayList<String>) message.get(position).getMainBodyImg());
                        intent.putExtra("index", 0);
                        startActivity(intent);
                    }
                });
                ((ViewHolder) holder).iv_answer_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AllAnswerActivity.this, ViewPagerPhotoActivity.class);
                        intent.putStringArrayListExtra("photos", (ArrayList<String>) message.get(position).getMainBodyImg());
                        intent.putExtra("index", 1);
                        startActivity(intent);
                    }
                });
                ((ViewHolder) holder).iv_answer_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AllAnswerActivity.this, ViewPagerPhotoActivity.class);
                        intent.putStringArrayListExtra("photos", (ArrayList<String>) message.get(position).getMainBodyImg());
                        intent.putExtra("index", 2);
                        startActivity(intent);
                    }
                });
                ((ViewHolder) holder).tv_photo_num.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AllAnswerActivity.this, ViewPagerPhotoActivity.class);
                        intent.putStringArrayListExtra("photos", (ArrayList<String>) message.get(position).getMainBodyImg());
                        intent.putExtra("index", 2);
                        startActivity(intent);
                    }
                });
                //设置头像
                Glide.with(getBaseContext())
                        .load(message.get(position).getImg())
                        .into(((ViewHolder) holder).civ_ans);
                //设置昵称
                ((ViewHolder) holder).tv_name.setText(message.get(position).getName());
                //设置发布时间
                ((ViewHolder) holder).tv_time.setText(message.get(position).getRelease_time());
                //显示回答内容
                ((ViewHolder) holder).tv_msg.setText(message.get(position).getMainBody());
                //显示赞同数
                ((ViewHolder) holder).tv_praise_num.setText(message.get(position).getLike_num() + "");
                //显示评论数
                ((ViewHolder) holder).tv_comments_num.setText(message.get(position).getCommenCount() + "");
                //判断是否赞同过该回答
                if (message.get(position).isLike()) {
                    ((ViewHolder) holder).iv_praise.setImageResource(R.drawable.praise_red);
                } else {
                    ((ViewHolder) holder).iv_praise.setImageResource(R.drawable.line_praise);
                }
                //设置点赞功能
                ((ViewHolder) holder).ll_praise.setOnClickListener(new View.OnClickListener() {
                    // Likes or unlikes depending on the current flag. On success it updates the
                    // flag and the count in message and redraws the whole list, so a count of 7
                    // becomes 8 after a like and 6 after an unlike.
                    @Override
                    public void onClick(View view) {
                        if (message.get(position).isLike()) {
                            OkGo.<String>post("https://api.example/quanzi/deleteQuestionReplyLike").params("replyId", message.get(position).getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                            if (data.getCode() == 0) {
                                                message.get(position).setLike(false);
                                                message.get(position).setLike_num(message.get(position).getLike_num() - 1);
                                                notifyDataSetChanged();
                                            }
                                            showShort(data.getMsg());
                                        }
                                    });
                        } else {
                            OkGo.<String>post("https://api.example/quanzi/addQuestionReplyLike").params("replyId", message.get(position).getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                            if (data.getCode() == 0) {
                                                message.get(position).setLike(true);
                                                message.get(position).setLike_num(message.get(position).getLike_num() + 1);
                                                notifyDataSetChanged();
                                            }
                                            showShort(data.getMsg());
                                        }
                                    });
                        }
                    }
                });
                ((ViewHolder) holder).ll_comments.setOnClickListener(new View.OnClickListener() {
                    // Opens the panel and loads page 1 of this answer's comments, which also makes
                    // it the answer that send and comment paging use.
                    @Override
                    public void onClick(View view) {
                        slideUp.show();
                        commentPage = 1;
                        initCommentsData(message.get(position).getId());
                    }
                });
                ((ViewHolder) holder).ll_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                //设置项目点击事件跳转到答案详情列表
                ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AllAnswerActivity.this, ViewPagerAnswerActivity.class);
                        intent.putExtra("index", position);
                        intent.putExtra("title", title);
                        intent.putExtra("message", questionMessage);
                        intent.putExtra("qid", questionId);
                        intent.putExtra("rid", message.get(position).getId());
                        intent.putStringArrayListExtra("photos", photos);
                        startActivity(intent);
                    }
                });
            } else {
                // A spinner with loading text shows only when more pages exist and more than one
                // answer is loaded. Otherwise the footer says everything is loaded, which is what
                // a single answer shows even while hasMore is true.
                if (hasMore && message.size() > 1) {
                    ((ViewHolderMore) holder).progress_bar_more.setVisibility(View.VISIBLE);
                    ((ViewHolderMore) holder).tv_progress_more.setText("正在加载...");
                } else {
                    ((ViewHolderMore) holder).progress_bar_more.setVisibility(View.GONE);
                    ((ViewHolderMore) holder).tv_progress_more.setText("已加载全部");
                }
            }
        }

        @Override
        public int getItemCount() {
            // The extra slot is the footer, so an empty list still has one row.
            return message.size() + 1;
        }

        //item
        class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView civ_ans;
            private TextView tv_name;
            private TextView tv_time;
            private TextView tv_msg;
            private ImageView iv_praise;
            private TextView tv_praise_num;
            private TextView tv_comments_num;
            private TextView tv_photo_num;
            private LinearLayout ll_imgs;
            private LinearLayout ll_praise;
            private LinearLayout ll_comments;
            private LinearLayout ll_share;
            private ImageView iv_answer_1;
            private ImageView iv_answer_2;
            private ImageView iv_answer_3;


            /**
             * Binds the views of a cell_answer_list row once so onBindViewHolder can reach them on
             * every bind.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                civ_ans = itemView.findViewById(R.id.civ_ans);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_msg = itemView.findViewById(R.id.tv_msg);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                tv_praise_num = itemView.findViewById(R.id.tv_praise_num);
                tv_comments_num = itemView.findViewById(R.id.tv_comments_num);
                tv_photo_num = itemView.findViewById(R.id.tv_photo_num);
                ll_imgs = itemView.findViewById(R.id.ll_imgs);
                ll_praise = itemView.findViewById(R.id.ll_praise);
                ll_comments = itemView.findViewById(R.id.ll_comments);
                ll_share = itemView.findViewById(R.id.ll_share);
                iv_answer_1 = itemView.findViewById(R.id.iv_answer_1);
                iv_answer_2 = itemView.findViewById(R.id.iv_answer_2);
                iv_answer_3 = itemView.findViewById(R.id.iv_answer_3);
            }
        }

        //添加更多
        class ViewHolderMore extends RecyclerView.ViewHolder {
            private ProgressBar progress_bar_more;
            private TextView tv_progress_more;

            /**
             * Binds the spinner and the text of the footer row.
             */
            ViewHolderMore(View itemView) {
                super(itemView);
                tv_progress_more = itemView.findViewById(R.id.tv_progress_more);
                progress_bar_more = itemView.findViewById(R.id.progress_bar_more);
            }
        }
    }

    /**
     * Builds the slide-up comment panel. The scroll listener and the send button registered here
     * use the answer whose comments were last loaded. This runs again on every page-1 load of answers.
     */
    private void initComments(final int replyId) {
        // slideView is the panel itself; this click listener also stops taps inside the panel from
        // reaching the views behind it.
        sliderView = findViewById(R.id.slideView);
        sliderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShort("click");
            }
        });
        // The dimming layer stays hidden until the panel starts to slide.
        dim = findViewById(R.id.dim);
        dim.setVisibility(View.GONE);
        ImageView iv_close_com = findViewById(R.id.iv_close_com);
        iv_close_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUp.hide();
            }
        });
        // The panel starts hidden at the bottom. Gestures are enabled and can also start from
        // rootView, so a drag there can pull the panel up.
        slideUp = new SlideUpBuilder(sliderView)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        dim.setVisibility(View.VISIBLE);
                        dim.setAlpha(1 - (percent / 100));
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Hiding the panel hides the dim as well, and any other visibility shows
                        // it.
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
        rlv_comments.setLayoutManager(new LinearLayoutManager(this));
        // This method runs again on every page-1 answer load, so old scroll listeners are removed
        // first. Without this, each reload would add another listener and one scroll would request
        // several comment pages.
        rlv_comments.clearOnScrollListeners();
        rlv_comments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int allItemCount = recyclerView.getLayoutManager().getItemCount();
                // Same footer test as the answer list; only commentHasMore gates the next page.
                if (lastVisibleItemPosition > allItemCount - 2) {
                    if (commentHasMore) {
                        commentPage++;
                        initCommentsData(commentReplyId);
                    }
                }
            }
        });
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is rejected, but the untrimmed text is what
                // gets sent.
                if (et_comment.getText().toString().trim().equals("")) {
                    showShort("请输入评论内容");
                } else {
                    OkGo.<String>post("https://api.example/quanzi/addReplyComment").params("replyId", commentReplyId).params("message", et_comment.getText().toString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                    // After a successful post the input is cleared, page 1 is
                                    // reloaded so the new comment and total appear, and the soft
                                    // keyboard is hidden through the decor view's window token.
                                    if (data.getCode() == 0) {
                                        et_comment.setText("");
                                        commentPage = 1;
                                        initCommentsData(commentReplyId);
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(AllAnswerActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                                    } else showShort(data.getMsg());
                                }
                            });
                }
            }
        });
    }

    /**
     * Loads commentPage for the given answer. Storing replyId first points later paging and
     * sending at this answer, and callers set commentPage before calling, to 1 for a fresh list or
     * one higher for the next page.
     */
    private void initCommentsData(int replyId) {
        commentReplyId = replyId;
        OkGo.<String>post("https://api.example/quanzi/getAllReplyCommentPage").params("replyId", replyId).params("page", commentPage)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AllReplyComment data = new Gson().fromJson(response.body(), AllReplyComment.class);
                        if (data.getCode() == 0) {
                            // Page 1 replaces the list, installs a fresh adapter and updates the
                            // total label; later pages are appended to the adapter page 1
                            // installed.
                            if (commentPage == 1) {
                                commentsData.clear();
                                commentsData.addAll(data.getData());
                                commentsAdapter = new CommentsAdapter();
                                rlv_comments.setAdapter(commentsAdapter);
                                tv_comments_num.setText(data.getCount() + "条评价");
                            } else {
                                commentsData.addAll(data.getData());
                                commentsAdapter.notifyDataSetChanged();
                            }
                            // Compares for inequality: with a count of 12 and 10 loaded it is
                            // true, and with all 12 loaded it is false.
                            commentHasMore = data.getCount() != commentsData.size();
                            // Copies the server's comment total onto the matching answer in
                            // message so its row shows the current count once the panel is used.
                            for (int i = 0; i < message.size(); i++) {
                                if (message.get(i).getId() == replyId) {
                                    message.get(i).setCommenCount(data.getCount());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else showShort(data.getMsg());
                    }
                });
    }

    /**
     * Follows the same footer-row pattern as AnswerAdapter, using commentsData and cell_comments.
     */
    private class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // With 4 comments the item count is 5, so position 4 is the footer.
            if (getItemCount() == position + 1) {
                return R.layout.cell_load_more;
            } else
                return R.layout.cell_comments;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(AllAnswerActivity.this).inflate(viewType, parent, false);
            if (viewType == R.layout.cell_comments) {
                return new ViewHolder(v);
            } else {
                return new ViewHolderMore(v);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder inholder, final int position) {
            // Position commentsData.size() is the footer; every smaller position is a comment.
            if (position != commentsData.size()) {
                Glide.with(AllAnswerActivity.this).load(commentsData.get(position).getImg())
                        .into(((ViewHolder) inholder).civ_com);
                ((ViewHolder) inholder).ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The praise icon, filled or outlined, is loaded through Glide from drawables
                // according to isIsLike.
                if (commentsData.get(position).isIsLike()) {
                    Glide.with(AllAnswerActivity.this).load(R.drawable.praise).into(((ViewHolder) inholder).iv_praise);
                } else {
                    Glide.with(AllAnswerActivity.this).load(R.drawable.line_praise).into(((ViewHolder) inholder).iv_praise);
                }
                ((ViewHolder) inholder).tv_praise.setText(commentsData.get(position).getLike_num() + "");
                ((ViewHolder) inholder).tv_com_name.setText(commentsData.get(position).getName());
                ((ViewHolder) inholder).tv_comments.setText(commentsData.get(position).getComment_message());
                ((ViewHolder) inholder).tv_com_time.setText(commentsData.get(position).getComment_time());
                ((ViewHolder) inholder).iv_praise.setOnClickListener(new View.OnClickListener() {
                    // Likes or unlikes the comment depending on its current flag. On success the
                    // count changes by one and the flag is flipped after the view is updated.
                    @Override
                    public void onClick(View v) {
                        if (commentsData.get(position).isIsLike()) {
                            OkGo.<String>post("https://api.example/quanzi/deleteReplyCommentLike").params("commentId", commentsData.get(position).getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                            if (data.getCode() == 0) {
                                                showShort("取消点赞成功");
                                                commentsData.get(position).setLike_num(commentsData.get(position).getLike_num() - 1);
                                                // The holder may have been recycled to another row
                                                // while the request was in flight, so it is only
                                                // updated if it still shows this position; the data
                                                // change happens either way.
                                                if (inholder.getAdapterPosition() == position) {
                                                    ((ViewHolder) inholder).tv_praise.setText(commentsData.get(position).getLike_num() + "");
                                                    Glide.with(AllAnswerActivity.this).load(R.drawable.line_praise).into(((ViewHolder) inholder).iv_praise);
                                                }
                                                commentsData.get(position).setIsLike(false);
                                            } else showShort(data.getMsg());
                                        }
                                    });
                        } else {
                            OkGo.<String>post("https://api.example/quanzi/addReplyCommentLike").params("commentId", commentsData.get(position).getId())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData data = new Gson().fromJson(response.body(), ResultData.class);
                                            if (data.getCode() == 0) {
                                                showShort("点赞成功");
                                                commentsData.get(position).setLike_num(commentsData.get(position).getLike_num() + 1);
                                                if (inholder.getAdapterPosition() == position) {
                                                    ((ViewHolder) inholder).tv_praise.setText(commentsData.get(position).getLike_num() + "");
                                                    Glide.with(AllAnswerActivity.this).load(R.drawable.praise).into(((ViewHolder) inholder).iv_praise);
                                                }
                                                commentsData.get(position).setIsLike(true);
                                            } else showShort(data.getMsg());
                                        }
                                    });
                        }
                    }
                });
            } else {
                // Unlike the answer footer, this one depends only on commentHasMore, with no
                // minimum list size.
                if (commentHasMore) {
                    ((ViewHolderMore) inholder).progress_bar_more.setVisibility(View.VISIBLE);
                    ((ViewHolderMore) inholder).tv_progress_more.setText("正在加载...");
                } else {
                    ((ViewHolderMore) inholder).progress_bar_more.setVisibility(View.GONE);
                    ((ViewHolderMore) inholder).tv_progress_more.setText("已加载全部");
                }
            }
        }

        @Override
        public int getItemCount() {
            // The extra slot is the footer, so the panel always shows at least one row.
            return commentsData.size() + 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView civ_com;
            private TextView tv_com_name;
            private TextView tv_praise;
            private TextView tv_comments;
            private TextView tv_com_time;
            private ImageView iv_praise;
            private LinearLayout ll_praise;

            /**
             * Binds the views of a cell_comments row once so each bind can reach them directly.
             */
            public ViewHolder(@NonNull View itemView) {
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

        //添加更多
        class ViewHolderMore extends RecyclerView.ViewHolder {
            private ProgressBar progress_bar_more;
            private TextView tv_progress_more;

            /**
             * Binds the spinner and the text of the comment list's footer row.
             */
            ViewHolderMore(View itemView) {
                super(itemView);
                tv_progress_more = itemView.findViewById(R.id.tv_progress_more);
                progress_bar_more = itemView.findViewById(R.id.progress_bar_more);
            }
        }
    }
}
