/*
 * Lists the phone numbers returned for a course and lets the user share an invite link for it.
 * onCreate first binds the views and an empty adapter. initData then posts the "couId" extra, and
 * on success replaces userList and stores the count, course title and cover. setData refreshes the
 * list and only then enables the share button. Choosing a platform on the share board builds a web
 * link from the user id and course id and shares it with the stored title and thumbnail.
 */
package vip.mae.ui.act.com;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.HelpMeUser;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;

public class InviteFriendsActivity extends BaseToolBarActivity {
    private RecyclerView rlv_help;
    private HelpAdapter adapter;
    /**
     * Starts empty so the adapter reports zero rows before the response arrives. On success it is
     * replaced, not appended to.
     */
    private List<HelpMeUser.DataBean.UserListBean> userList = new ArrayList<>();
    /**
     * Number of friends shown in the prompt text set by setData.
     */
    private int user_number;
    private ImageView iv_share;
    private static final String TAG = "InviteFriendsAct=====";
    private TextView tv_num;
    private String course_title, poster_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // initView must run first, because the response callback uses adapter and tv_num, which
        // initView assigns.
        initView();
        initData();
    }

    private void initData() {
        OkGo.<String>post("https://app.example/api/appCourseUrl/helpMeUser")
                .params("couId", getIntent().getStringExtra("couId"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HelpMeUser helpMeUser = new Gson().fromJson(response.body(), HelpMeUser.class);
                        // A non-zero code only shows the server message; the share button then
                        // never gets a click listener.
                        if (helpMeUser.getCode() == 0) {
                            user_number = helpMeUser.getData().getUser_number();
                            userList = helpMeUser.getData().getUserList();
                            course_title = helpMeUser.getData().getCourse().getName();
                            poster_url = helpMeUser.getData().getCourse().getCover_url();
                            setData();
                        } else {
                            showShort(helpMeUser.getMsg());
                        }
                    }
                });
    }

    private void setData() {
        adapter.notifyDataSetChanged();
        tv_num.setText("② 邀请" + user_number + "名好友下载示例APP\n      并注册即可免费看课程");
        // The listener is attached only after a successful response, so course_title and
        // poster_url are filled whenever a share is started.
        iv_share.setOnClickListener(view -> {
            ShareAction shareAction = new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setShareboardclickCallback((snsPlatform, share_media) -> {
                        // The link is built at tap time from the current user id and the "couId"
                        // extra.
                        String url = "https://app.example/api/activity/page/toinvitationcode?userId=" + UserService.service(getBaseContext()).getUserId() + "&couId=" + getIntent().getStringExtra("couId");
                        UMWeb web = new UMWeb(url);
                        Log.d(TAG, "setData: url  " + url);
                        web.setTitle("" + course_title);
                        // The thumbnail is added only when the course has a cover URL.
                        if (poster_url != null) {
                            web.setThumb(new UMImage(this, poster_url));
                        }
                        web.setDescription("拜托帮我点一下好吗？这次终于能免费看这堂摄影课了，爱你呦！");
                        // A second ShareAction, aimed only at the platform the user picked,
                        // performs the share; the first one only displays the board.
                        new ShareAction(this).withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(share_media).share();
                    });
            // The board appears at the bottom with circular items and no title, cancel button or
            // indicator.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setTitleVisibility(false);
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setCancelButtonVisibility(false);
            config.setIndicatorVisibility(false);
            shareAction.open(config);
        });
    }

    private void initView() {
        setToolbarText(getTitle().toString());
        iv_share = findViewById(R.id.iv_share);
        rlv_help = findViewById(R.id.rlv_help);
        tv_num = findViewById(R.id.tv_num);
        rlv_help.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpAdapter();
        rlv_help.setAdapter(adapter);
    }

    class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_inv_friend, null, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // Each row shows only the tel value of the user at that position.
            viewHolder.tv_phone_inv.setText(userList.get(i).getTel());
        }

        @Override
        public int getItemCount() {
            return userList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_phone_inv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_phone_inv = itemView.findViewById(R.id.tv_phone_inv);
            }
        }
    }

    /**
     * Each share outcome is only logged, and the screen does not react to it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d(TAG, "onError: " + platform.getName() + "    " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel: ");
        }
    };
}
