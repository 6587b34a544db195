/*
 * Shows one question passed in through the launching Intent (ids, title, description, photo URLs)
 * and lets the user collect it, expand its description, answer it and invite users to answer.
 * initView reads the extras and binds the views. initClick wires listeners that read the ids
 * initView stored, and initData posts questionTypeId to fetch a user list into the shared data
 * list, which the inner adapter reads by position. initView must run before the other two, because
 * both read the fields it fills. The collected state lives only in isCollection, which setCollect
 * flips after the server answers with code 0.
 */
package vip.mae.ui.act.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.RequestUser4;
import vip.mae.entity.ResultData;
import vip.mae.global.ex.BaseActivity;

public class InvitationActivity extends BaseActivity {

    private ImageView action_wx;
    /**
     * 关注问题
     */
    private TextView focus_question;
    /**
     * 收藏问题
     */
    private TextView collect_ques;
    /**
     * 回答问题
     */
    private TextView btn_answer;
    /**
     * 邀请更多文字
     */
    private TextView inv_more;
    /**
     * 邀请回答文字
     */
    private TextView inv_answer;
    /**
     * 问题描述文字
     */
    private TextView tv_question_detail;
    /**
     * 展开文字
     */
    private LinearLayout ll_show_detail;
    /**
     * 展开图标
     */
    private ImageView iv_rotating;
    /**
     * 分享到圈子
     */
    private ImageView action_circle;
    /**
     * 更多
     */
    private ImageView action_more;
    /**
     * List of users who can be invited; initView gives it a layout manager that refuses vertical
     * scrolling.
     */
    private RecyclerView inv_rlv;
    /**
     * Null until initData's first successful response; each later success replaces it with a new
     * instance.
     */
    private RequestUserAdapter adapter;
    /**
     * 问题最大行数
     */
    private int maxDescripLine = 2;
    /**
     * 问题类型id
     */
    private int questionTypeId = -1;
    /**
     * 问题id
     */
    private int questionId = -1;
    /**
     * 问题标题
     */
    private String title;

    /**
     * Filled only by initData; the adapter reads it by position and the invite click marks entries
     * as invited in place.
     */
    private List<RequestUser4.DataBean> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        initView();
        initClick();
        initData();
    }

    private void initClick() {
        //展开收起
        ll_show_detail.setOnClickListener(new View.OnClickListener() {
            // Per-listener state, starting false to match the collapsed height set in initView; it
            // is flipped before anything else, so the first tap expands.
            boolean isExpand;
            @Override
            public void onClick(View v) {
                isExpand = !isExpand;

                // Stops any running height animation; since each frame already called setHeight,
                // getHeight then returns the mid-animation height, so a quick second tap reverses
                // from where the view is.
                tv_question_detail.clearAnimation();
                final int startValue = tv_question_detail.getHeight();
                int heightChange;
                if (isExpand) {
                    // A change in height, not a target height. With lineHeight 40, 6
                    // lines and a collapsed height of 80, the change is 40*6-80 = 160, so the view
                    // animates from 80 to 240.
                    heightChange = tv_question_detail.getLineHeight() * tv_question_detail.getLineCount() - startValue;
                    // Turns the arrow 0 to 180 degrees about its own centre; fillAfter keeps it
                    // turned after the 350 ms, and the collapse branch turns it back from 180 to
                    // 0.
                    RotateAnimation rotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(350);
                    rotate.setFillAfter(true);
                    iv_rotating.startAnimation(rotate);
                } else {
                    // Back to maxDescripLine lines: with lineHeight 40 and a current height of
                    // 240, the change is 40*2-240 = -160.
                    heightChange = tv_question_detail.getLineHeight() * maxDescripLine - startValue;
                    RotateAnimation rotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(350);
                    rotate.setFillAfter(true);
                    iv_rotating.startAnimation(rotate);
                }

                final int deltaValue = heightChange;
                // Uses interpolatedTime (0 to 1) only to set the real height each frame, e.g.
                // start 80, delta 160 at time 0.5 gives 160. Because setHeight changes layout
                // rather than a drawing transform, the last height stays after the animation ends.
                Animation heightAnimation = new Animation() {

                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        tv_question_detail.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                heightAnimation.setDuration(350);
                tv_question_detail.startAnimation(heightAnimation);
            }
        });

        // Collecting and following both call setCollect, so they toggle the same isCollection flag
        // and both labels change together.
        collect_ques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollect();
            }
        });
        //关注问题
        focus_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollect();
            }
        });
        //邀请更多
        inv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both invite controls open the same user list screen with the same two ids.
                Intent intent = new Intent(InvitationActivity.this, InvitationUserActivity.class);
                intent.putExtra("questionTypeId", questionTypeId);
                intent.putExtra("questionId", questionId);
                startActivity(intent);
            }
        });
        //邀请回答，跳到对应邀请回答页面
        inv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvitationActivity.this, InvitationUserActivity.class);
                intent.putExtra("questionTypeId", questionTypeId);
                intent.putExtra("questionId", questionId);
                startActivity(intent);
            }
        });
        //回答
        btn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // questionId is passed as a string here, unlike the int extras used for the invite
                // screen; finish removes this screen from the back stack once the editor opens.
                startActivity(RichEditActivity.class, "questionId", "" + questionId, "title", title);
                finish();
            }
        });
    }

    /**
     * Starts false on each launch; only setCollect changes it, and only after a code 0 response.
     */
    private boolean isCollection = false;

    /**
     * Picks the delete or add endpoint from isCollection; on code 0 it flips the flag and swaps
     * the texts, and for the follow label also the colour, of both controls. The server message is
     * shown whatever the code.
     */
    private void setCollect() {
        if (isCollection) {
            //取消
            PostRequest<String> postRequest = OkGo.<String>post("https://www.app.example/api/quanzi/deleteQuestionCollection").params("questionId", this.questionId);
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                    if (resultData.getCode() == 0) {
                        isCollection = false;
                        focus_question.setText("+ 关注问题");
                        focus_question.setTextColor(ContextCompat.getColor(InvitationActivity.this, R.color.burro_primary_ext));
                        collect_ques.setText("收藏问题");
                    }
                    showShort(resultData.getMsg());
                }
            });
        } else {
            //收藏
            PostRequest<String> postRequest = OkGo.<String>post("https://www.app.example/api/quanzi/addQuestionCollection").params("questionId", this.questionId);
            postRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                    if (resultData.getCode() == 0) {
                        isCollection = true;
                        focus_question.setText("取消关注");
                        focus_question.setTextColor(ContextCompat.getColor(InvitationActivity.this, R.color.blackModule));
                        collect_ques.setText("取消收藏");
                    }
                    showShort(resultData.getMsg());
                }
            });
        }
    }

    private void initView() {
        // Extras that are absent leave the -1 defaults in place; the photos list is used below
        // without a null check.
        Intent intent = getIntent();
        questionTypeId = intent.getIntExtra("questionTypeId", questionTypeId);
        questionId = intent.getIntExtra("questionId", questionId);
        title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        ArrayList<String> photos = intent.getStringArrayListExtra("photos");

        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);  //设置此可自动显示返回键
            actionBar.setDisplayShowTitleEnabled(false);    //设置此不显示标题栏，否则会显示项目名称
        }
        action_wx = findViewById(R.id.action_wx);
        iv_rotating = findViewById(R.id.iv_rotating);
        action_circle = findViewById(R.id.action_circle);
        action_more = findViewById(R.id.action_more);
        TextView question_title = findViewById(R.id.question_title);
        ImageView iv_ques_1 = findViewById(R.id.iv_ques_1);
        ImageView iv_ques_2 = findViewById(R.id.iv_ques_2);
        ImageView iv_ques_3 = findViewById(R.id.iv_ques_3);
        tv_question_detail = findViewById(R.id.tv_question_detail);
        ll_show_detail = findViewById(R.id.ll_show_detail);
        focus_question = findViewById(R.id.focus_question);
        inv_more = findViewById(R.id.inv_more);
        inv_answer = findViewById(R.id.inv_answer);
        collect_ques = findViewById(R.id.collect_ques);
        btn_answer = findViewById(R.id.btn_answer);
        LinearLayout ll_imgs = findViewById(R.id.ll_img);
        inv_rlv = findViewById(R.id.inv_rlv);
        //添加分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration
                .VERTICAL);
        inv_rlv.addItemDecoration(dividerItemDecoration);
        // Vertical scrolling is switched off on this list's layout manager.
        inv_rlv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滚动
                return false;
            }
        });
        question_title.setText(title);
        tv_question_detail.setText(message);
        // Starts collapsed at a fixed two-line height; the real line count is not known until the
        // text has been laid out.
        tv_question_detail.setHeight(tv_question_detail.getLineHeight() * maxDescripLine);
        // getLineCount is only meaningful after layout, so the check is posted to run then; the
        // expand control stays hidden for text of two lines or fewer.
        tv_question_detail.post(new Runnable() {
            @Override
            public void run() {
                ll_show_detail.setVisibility(tv_question_detail.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE);
            }
        });
        //拼图片
        switch (photos.size()) {
            case 0:
                ll_imgs.setVisibility(View.GONE);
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
                break;
        }
    }

    /**
     * Posts questionTypeId; on code 0 it replaces the list contents and installs a fresh adapter,
     * otherwise it shows the message and leaves the list as it was.
     */
    private void initData() {
        PostRequest<String> postRequest = OkGo.<String>post("https://www.app.example/api/quanzi/requestUser4").params("questionTypeId", questionTypeId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                RequestUser4 requestUser = new Gson().fromJson(response.body(), RequestUser4.class);
                if (requestUser.getCode() == 0) {
                    data.clear();
                    data.addAll(requestUser.getData());
                    adapter = new RequestUserAdapter();
                    inv_rlv.setAdapter(adapter);
                } else {
                    showShort(requestUser.getMsg());
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is the up arrow enabled in initView; other items go to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates cell_req_user rows and binds them to the activity's data list by position.
     */
    private class RequestUserAdapter extends RecyclerView.Adapter<RequestUserAdapter.ViewHolder> {

        @NonNull
        @Override
        public RequestUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(InvitationActivity.this).inflate(R.layout.cell_req_user, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RequestUserAdapter.ViewHolder viewHolder, final int i) {
            Glide.with(InvitationActivity.this).load(data.get(i).getImg()).into(viewHolder.civ_inv_img);
            viewHolder.tv_inv_name.setText(data.get(i).getName());
            viewHolder.iv_invitation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isInv flag on the entry decides between posting an invitation and
                    // showing an already-invited message; it becomes true only after a code 0
                    // response, so taps made before that post again.
                    if (!data.get(i).isInv()) {
                        PostRequest<String> postRequest = OkGo.<String>post("https://www.app.example/api/quanzi/addInviteAskRecord").params("inviteUserId", data.get(i).getUser_id()).params("questionId", questionId);
                        postRequest.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    // Updates only the model entry; the row is not rebound here.
                                    data.get(i).setInv(true);
                                }
                                showShort(resultData.getMsg());
                            }
                        });
                    } else {
                        showShort("已经邀请过了");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the avatar, name and invite button of one row so binding skips the lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView civ_inv_img;
            private TextView tv_inv_name;
            private ImageView iv_invitation;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                civ_inv_img = itemView.findViewById(R.id.civ_inv_img);
                tv_inv_name = itemView.findViewById(R.id.tv_inv_name);
                iv_invitation = itemView.findViewById(R.id.iv_invitation);
            }
        }
    }
}
