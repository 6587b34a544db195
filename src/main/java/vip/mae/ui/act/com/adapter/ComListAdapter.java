/*
 * Shows a feed of user posts in a RecyclerView, each row holding a picture pager, text, author,
 * place, like count, a preview of up to two comments and a follow button. The list arrives through
 * setData together with openUserId, and the signed-in user's id from UserService is compared with
 * openUserId to pick between the own-post menu and the menu for other users' posts. Likes,
 * follows, collections, deletes, status changes, reports and comment refreshes each go through an
 * OkGo POST whose callback parses a ResultData-style body with Gson. Only a code of 0 changes the
 * shared list, after which the matching rows are re-bound through notify calls. Sharing opens a
 * Umeng share board, and reporting opens an AnyLayer dialog.
 */
package vip.mae.ui.act.com.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.bumptech.glide.Glide;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.R;
import vip.mae.entity.CommentCounts;
import vip.mae.entity.CommentListBean;
import vip.mae.entity.DynDataMessBean;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.ui.act.com.ComComActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.PersonPageActivity;

/**
 * Every click handler reads the post from mess at the row position captured when the row was
 * bound, so that position is the link between a row's views and its data.
 */
public class ComListAdapter extends RecyclerView.Adapter<ComListAdapter.ViewHolder> {

    /**
     * setData stores the caller's list object itself, so removals and field changes made here also
     * show up in that caller's list.
     */
    private List<DynDataMessBean> mess = new ArrayList<>();
    private Activity context;
    /**
     * Tag used for every Log.d call in this adapter, including the share listener.
     */
    private String TAG = "ComListAdapter=====";
    /**
     * Holds whichever menu dialog showMyAlert or showAlert opened most recently; network callbacks
     * dismiss it through this field if it is still showing.
     */
    private AlertDialog myDialog;
    /**
     * Compared with UserService's current user id: when equal, the menu button opens the own-post
     * dialog and the follow icon stays hidden for authors not yet followed.
     */
    private int openUserId;

    /**
     * An Activity rather than a plain Context is needed because binding reads the window's display
     * metrics and the menus build AlertDialogs on it.
     */
    public ComListAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mess.size();
    }

    /**
     * No notify call happens here, so the caller must refresh the RecyclerView after replacing the
     * data.
     */
    public void setData(List<DynDataMessBean> posts,int openUserId) {
        this.mess = posts;
        this.openUserId = openUserId;
    }

    @NonNull
    @Override
    public ComListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without adding it to the parent, which RecyclerView does itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_com_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ComListAdapter.ViewHolder holder, int position) {

        //获取屏幕宽度
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The pager height is derived from the full screen width in pixels, not from the
        // RecyclerView's own width.
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int currentWidth = outMetrics.widthPixels;
        // Only the first picture's stored size decides the pager height, so later pictures of
        // other proportions are shown in a pager of that height.
        if (mess.get(position).getPics().size() > 0) {
            int height = mess.get(position).getPics().get(0).getHeight();//当前图片原本高
            int width = mess.get(position).getPics().get(0).getWidth();//当前图片原本宽
            // Keeps the first picture's aspect ratio at screen width; for example, an 800x600
            // picture on a 1080-pixel screen gives 600 * 1080 / 800 = 810 pixels, with the
            // multiply done first so integer division loses less.
            int currentHeight = height * currentWidth / width;//按屏幕宽度计算图片显示的高
            // New layout params are set on every bind, because a recycled row may still carry the
            // height computed for an earlier post.
            holder.viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,currentHeight));
            holder.viewPager.setVisibility(View.VISIBLE);
        } else {
            holder.viewPager.setVisibility(View.GONE);
        }

        // bind runs before the text fields are filled; it installs fresh click listeners for this
        // position and sets the comment-preview views.
        holder.bind(position);
        holder.tv_text.setText(mess.get(position).getMessage());
        Glide.with(context).load(mess.get(position).getImg()).into(holder.civ_header);
        holder.tv_praise_count.setText("" + mess.get(position).getLike_num());
        //查看对方用户信息
        holder.civ_header.setOnClickListener(v -> {
            Intent intent = new Intent(context, PersonPageActivity.class);
            intent.putExtra("userId", "" + mess.get(position).getUser_id());
            context.startActivity(intent);
        });
        // Only the exact string "0" gets the not-liked icon, and every other value shows the liked
        // icon; the like click handler uses the same test.
        if (mess.get(position).getIsLike().equals("0")) {
            Glide.with(context).load(R.drawable.com_sq_icon_praise).into(holder.iv_praise);
        } else {
            Glide.with(context).load(R.drawable.com_sq_icon_praised).into(holder.iv_praise);
        }
        holder.tv_user_name.setText(mess.get(position).getName());
        //设置位置栏是否显示
        if (mess.get(position).getPlace_name().equals("") || mess.get(position).getPlace_name().equals("不显示位置")) {
            holder.iv_pos.setVisibility(View.GONE);
            holder.tv_pos.setVisibility(View.GONE);
            holder.tv_place.setVisibility(View.GONE);
        } else {
            holder.iv_pos.setVisibility(View.VISIBLE);
            holder.tv_pos.setVisibility(View.VISIBLE);
            holder.tv_place.setVisibility(View.VISIBLE);
            holder.tv_place.setText(mess.get(position).getPlace_name());
        }
        //设置评论数
        holder.tv_com_count.setText("" + mess.get(position).getCommentCount());

        // Picture URLs are copied into a plain list because the pager adapter takes only URL
        // strings, not picture beans.
        List<DynDataMessBean.PicsBean> pics = mess.get(position).getPics();
        List<String> picUrls = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            picUrls.add(pics.get(i).getImg_url());
        }

        // With no pictures, an empty pager adapter is set and the pager is hidden.
        holder.viewPager.setAdapter(new ViewPagerAdapter(picUrls));

        // Every row shows the signed-in user's own avatar in civ_my, read from UserService on each
        // bind.
        Glide.with(context).load(UserService.service(context).getHeadURL()).into(holder.civ_my);
        holder.tv_time.setText(mess.get(position).getUpdate_time());

        // For example, a value of "0" with openUserId differing from the current user shows the
        // follow icon, while "1" or "2" always hides it, whatever openUserId is.
        String IsFollowUser = mess.get(position).getIsFollowUser();
        if (IsFollowUser.equals("2")) {//自己的动态不显示关注图标
            holder.iv_focus.setVisibility(View.GONE);
        } else if (IsFollowUser.equals("1")) {//已关注不显示关注图标
            holder.iv_focus.setVisibility(View.GONE);
        }else {
            // Any value other than "1" or "2" reaches this branch, so the icon also depends on
            // whether the list being shown belongs to the signed-in user.
            if (openUserId != UserService.service(context).getUserId()){
                holder.iv_focus.setVisibility(View.VISIBLE);
            }else {
                holder.iv_focus.setVisibility(View.GONE);
            }
        }

    }


    //刷新指定动态的评论数据
    public void changeData(int DynamicId) {
        Log.d(TAG, "changeData: " + DynamicId);
        for (int i = 0; i < mess.size(); i++) {
            if (mess.get(i).getId() == DynamicId) {
                // The anonymous callback can only read effectively final locals, so the loop index
                // is copied before the request starts.
                int finalI = i;
                OkGo.<String>post("https://api.example/app1.2/adc/getCommentCount")
                        .params("dynId",DynamicId).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommentCounts commentCounts = new Gson().fromJson(response.body(), CommentCounts.class);
                        // A non-zero code leaves the row untouched and shows nothing to the user.
                        if (commentCounts.getCode() == 0){
                            mess.get(finalI).setCommentCount(commentCounts.getData().getCommentCount());
                            mess.get(finalI).setCommentList(commentCounts.getData().getCommentList());
                            // Re-binding the row also rebuilds the two-comment preview in bind
                            // from the new comment list.
                            notifyItemChanged(finalI);//刷新当前条目
                        }

                    }
                });
            }
        }
    }

    /**
     * Looks up every view of a row once, so later binds only set values and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_header, civ_my;
        private TextView tv_user_name, tv_pos, tv_time, tv_text, tv_praise_count, tv_com_count, tv_com_counts, tv_place;
        private ImageView iv_praise, iv_return, iv_pos, iv_focus, iv_menu,iv_com;
        private ViewPager viewPager;
        private RelativeLayout rl_com;
        private LinearLayout ll_com;
        private TextView tv_name1, tv_content1, tv_name2, tv_content2;

        public ViewHolder(View itemView) {
            super(itemView);
            civ_header = itemView.findViewById(R.id.civ_header);
            civ_my = itemView.findViewById(R.id.civ_my);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_pos = itemView.findViewById(R.id.tv_pos);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_praise_count = itemView.findViewById(R.id.tv_praise_count);
            tv_com_count = itemView.findViewById(R.id.tv_com_count);
            tv_com_counts = itemView.findViewById(R.id.tv_com_counts);
            tv_place = itemView.findViewById(R.id.tv_place);
            viewPager = itemView.findViewById(R.id.mu5viewpager);
            iv_praise = itemView.findViewById(R.id.iv_praise);
            iv_return = itemView.findViewById(R.id.iv_return);
            iv_pos = itemView.findViewById(R.id.iv_pos);
            iv_focus = itemView.findViewById(R.id.iv_focus);
            iv_menu = itemView.findViewById(R.id.iv_menu);
            rl_com = itemView.findViewById(R.id.rl_com);
            ll_com = itemView.findViewById(R.id.ll_com);
            tv_name1 = itemView.findViewById(R.id.tv_name1);
            tv_name2 = itemView.findViewById(R.id.tv_name2);
            tv_content1 = itemView.findViewById(R.id.tv_content1);
            tv_content2 = itemView.findViewById(R.id.tv_content2);
            iv_com = itemView.findViewById(R.id.iv_com);
        }

        /**
         * Called on every bind, so each listener set here replaces the one from the row's previous
         * post; all of them read mess at this position when clicked.
         */
        public void bind(int position) {
            //点赞
            iv_praise.setOnClickListener(v -> {
                // A negative user id from UserService is treated as signed out, and the click
                // opens the login screen instead of sending a request.
                if (UserService.service(context).getUserId() < 0) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The request sent depends on the current flag: "0" sends a like and any other
                    // value sends an unlike, and each success flips the flag so the next click
                    // does the opposite.
                    if (mess.get(position).getIsLike().equals("0")) {
                        OkGo.<String>post("https://api.example/app1.2/adc/likeDynamic")
                                .params("dynId", mess.get(position).getId())
                                .params("noticeUserId", mess.get(position).getUser_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                        if (resultData.getCode() == 0) {
                                            mess.get(position).setIsLike("1");
                                            // The response can arrive after this holder has been
                                            // recycled for another row, so its views are only
                                            // touched when it still shows the same position; the
                                            // list data is updated either way.
                                            if (getAdapterPosition() == position) iv_praise.setImageResource(R.drawable.com_sq_icon_praised);
                                            int like_num = mess.get(position).getLike_num();
                                            // The count is changed locally by one instead of being
                                            // re-read from the server; for example, 4 becomes 5 on
                                            // a like.
                                            like_num = like_num + 1;
                                            mess.get(position).setLike_num(like_num);
                                            if (getAdapterPosition() == position) tv_praise_count.setText("" + mess.get(position).getLike_num());
                                        }else {
                                            Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        OkGo.<String>post("https://api.example/app1.2/adc/NolikeDynamic")
                                .params("dynId", mess.get(position).getId())
                                .params("noticeUserId", mess.get(position).getUser_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                        if (resultData.getCode() == 0) {
                                            mess.get(position).setIsLike("0");
                                            if (getAdapterPosition() == position) iv_praise.setImageResource(R.drawable.com_sq_icon_praise);
                                            int like_num = mess.get(position).getLike_num();
                                            like_num = like_num - 1;
                                            mess.get(position).setLike_num(like_num);
                                            // Once the data is updated, the method stops here when
                                            // the holder now shows a different row, so another
                                            // post's count is not overwritten.
                                            if (getAdapterPosition() != position) return;
                                            // Both branches show the new count as text; a count of
                                            // exactly 0 is written as "0" directly.
                                            if (mess.get(position).getLike_num() != 0)
                                                tv_praise_count.setText("" + mess.get(position).getLike_num());
                                            else tv_praise_count.setText("0");
                                        }else {
                                            Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                }
            });

            //显示评论
            List<CommentListBean> commentList = mess.get(position).getCommentList();
            // A missing comment list is treated as empty, which hides the whole preview area.
            if (commentList == null) commentList = new ArrayList<>();
            int coms = commentList.size();
            // The preview shows either one or two comments, one per name and content pair, with
            // the second pair hidden when there is only one.
            switch (coms) {
                case 0:
                    rl_com.setVisibility(View.GONE);
                    tv_com_counts.setVisibility(View.GONE);
                    break;
                case 1:
                    rl_com.setVisibility(View.VISIBLE);
                    tv_name1.setVisibility(View.VISIBLE);
                    tv_content1.setVisibility(View.VISIBLE);
                    tv_name2.setVisibility(View.GONE);
                    tv_content2.setVisibility(View.GONE);
                    tv_com_counts.setVisibility(View.VISIBLE);
                    // The summary shows the post's total comment count from the data, which can be
                    // larger than the number of comments previewed.
                    tv_com_counts.setText("共" + mess.get(position).getCommentCount() + "条评论 >");
                    tv_name1.setText(commentList.get(0).getUserName() + "：");
                    tv_content1.setText(commentList.get(0).getMessage());
                    break;
                case 2:
                    rl_com.setVisibility(View.VISIBLE);
                    tv_name1.setVisibility(View.VISIBLE);
                    tv_content1.setVisibility(View.VISIBLE);
                    tv_name2.setVisibility(View.VISIBLE);
                    tv_content2.setVisibility(View.VISIBLE);
                    tv_name1.setText(commentList.get(0).getUserName() + "：");
                    tv_content1.setText(commentList.get(0).getMessage());
                    tv_name2.setText(commentList.get(1).getUserName() + "：");
                    tv_content2.setText(commentList.get(1).getMessage());
                    tv_com_counts.setVisibility(View.VISIBLE);
                    tv_com_counts.setText("共" + mess.get(position).getCommentCount() + "条评论 >");
                    break;
            }

            //点击进入评论
            iv_com.setOnClickListener(v -> {
                // The comment icon, the preview block and ll_com all open the comment screen with
                // the post id as the "id" extra.
                Intent intent = new Intent(context, ComComActivity.class);
                intent.putExtra("id",mess.get(position).getId());
                context.startActivity(intent);
            });

            rl_com.setOnClickListener(v -> {
                Intent intent = new Intent(context, ComComActivity.class);
                intent.putExtra("id",mess.get(position).getId());
                context.startActivity(intent);
            });
            ll_com.setOnClickListener(v -> {
                Intent intent = new Intent(context, ComComActivity.class);
                intent.putExtra("id",mess.get(position).getId());
                context.startActivity(intent);
            });

            //关注
            iv_focus.setOnClickListener(v -> {
                if (UserService.service(context).getUserId() < 0){
                    context.startActivity(new Intent(context,LoginActivity.class));
                }else {
                    OkGo.<String>post("https://api.example/app1.2/quanzi/addFollowUser")
                            .params("beiUserId", mess.get(position).getUser_id()).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                            if (resultData.getCode() == 0) {
                                // Hides this row's icon at once, then marks and re-binds every row
                                // by the same author so their follow icons hide as well.
                                iv_focus.setVisibility(View.GONE);
                                for (int i = 0; i < mess.size(); i++) {
                                    if (mess.get(i).getUser_id() == mess.get(position).getUser_id()) {
                                        mess.get(i).setIsFollowUser("1");
                                        notifyItemChanged(i);
                                    }
                                }
                            } else {
                                // When the server rejects the follow with the one message compared
                                // here, the rows are updated exactly as on success, since the
                                // author is followed already.
                                if (resultData.getMsg().equals("已关注该用户")) {
                                    iv_focus.setVisibility(View.GONE);
                                    for (int i = 0; i < mess.size(); i++) {
                                        if (mess.get(i).getUser_id() == mess.get(position).getUser_id()) {
                                            mess.get(i).setIsFollowUser("1");
                                            notifyItemChanged(i);
                                        }
                                    }
                                }
                            }
                            // The server message is toasted whatever the outcome, so success and
                            // failure both give feedback.
                            Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            //分享
            iv_return.setOnClickListener(v -> {
                // The share title wraps the author name in corner brackets, and the post's avatar
                // image, text and id fill the rest of the share.
                goShare(mess.get(position).getImg(),"「" + mess.get(position).getName() + "」的动态"
                        ,mess.get(position).getMessage(),mess.get(position).getId());
            });

            //点击事件，显示菜单弹框
            iv_menu.setOnClickListener(v -> {
                // Logs both ids so the choice between the two menus can be checked.
                Log.d(TAG, "bind: " + openUserId + "  " + UserService.service(context).getUserId());
                // Equal ids mean the list belongs to the signed-in user, so the menu offers
                // visibility and delete options instead of collect, follow and report.
                if (openUserId == UserService.service(context).getUserId()){
                    showMyAlert(position);
                }else {
                    showAlert(position);
                }
            });

        }
    }

    /**
     * 自己的dialog
     * @param position
     */
    private void showMyAlert(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.cell_menu_myalert, null, false);
        myDialog = new AlertDialog.Builder(context)
                .setView(v)
                .setCancelable(true)
                .show();

        TextView tv_public = v.findViewById(R.id.tv_public);
        TextView tv_delete = v.findViewById(R.id.tv_delete);
        View view_div = v.findViewById(R.id.view_div);

        // The visibility toggle and its divider appear only for posts whose type is 0.
        if (mess.get(position).getType() == 0) {
            tv_public.setVisibility(View.VISIBLE);
            view_div.setVisibility(View.VISIBLE);
        } else {
            tv_public.setVisibility(View.GONE);
            view_div.setVisibility(View.GONE);
        }

        // The label and the status sent are chosen from the current status: status 0 offers a
        // switch to 1, and any other status offers a switch to 0.
        if (mess.get(position).getStatus() == 0) {
            tv_public.setText("设为公开");
            tv_public.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAdynamicStatus(position, 1);
                }
            });
        } else {
            tv_public.setText("设为仅自己可见");
            tv_public.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAdynamicStatus(position, 0);
                }
            });
        }

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The delete request is sent straight from the menu with no extra confirmation
                // step.
                OkGo.<String>post("https://api.example/app1.2/amyc/deleteAdynamic")
                        .params("dynId",mess.get(position).getId()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                    if (resultData.getCode() == 0) {
                        // The dialog closes only after the server confirms, so a failed delete
                        // leaves the menu open with the server message toasted.
                        if (myDialog.isShowing())  myDialog.dismiss();
                        // Removing the row shifts later posts down by one, and the range change
                        // re-binds them so their listeners pick up their new positions.
                        mess.remove(position);
                        Log.d(TAG, "removeData: photos.size() " + mess.size());
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, mess.size() - position);
                        // Posts event code 707 with -1 on the default EventBus after the removal,
                        // so subscribers elsewhere in the app can react.
                        EventBus.getDefault().post(BaseEvent.event(707,-1));
                    }
                    Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
            }
        });
    }

    /**
     * 修改展示状态
     * @param position
     * @param states
     */
    private void setAdynamicStatus(int position ,int states){
        OkGo.<String>post("https://api.example/app1.2/amyc/setAdynamicStatus")
                .params("dynId",mess.get(position).getId())
                .params("status",states)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0){
                            if (myDialog.isShowing()) myDialog.dismiss();
                            mess.get(position).setStatus(states);
                        }
                        Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 跳转评论
     * @param position
     */
    private void toCom(int position) {
        Intent intent = new Intent(context, ComComActivity.class);
        intent.putExtra("id",mess.get(position).getId() );
        context.startActivity(intent);
    }

    /**
     * 弹出分享框
     */
    private void goShare(String imgUrl,String title,String text,int dynId) {

        //分享面板显示的平台
        ShareAction shareAction = new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.SINA,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    // The shared web page address carries the post id, so each share points at the
                    // page for this one post.
                    UMWeb umWeb = new UMWeb("https://api.example/app1.2/adc/openDynamicShare?userId=-1&dynId=" + dynId);
                    umWeb.setTitle(title);
                    //发送内容
                    umWeb.setThumb(new UMImage(context, imgUrl));
                    umWeb.setDescription(text);
                    new ShareAction(context)
                            .withMedia(umWeb)
                            .setCallback(umShareListener)
                            .setPlatform(share_media)
                            .share();
                });
        //设置item显示样式
        ShareBoardConfig config = new ShareBoardConfig();
        // Shows the board at the bottom with round item backgrounds and no title, cancel button or
        // indicator.
        config.setTitleVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);     //是否显示取消按钮
        config.setIndicatorVisibility(false);      //是否显示指示器
        shareAction.open(config);
    }

    /**
     * Share outcomes are only logged; no toast or state change follows a share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.d(TAG, "onError: " + share_media.getName() + "    " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d(TAG, "onCancel: ");
        }
    };

    /**
     * Builds the menu for posts shown on another user's list: collect or uncollect, follow or
     * unfollow, and report.
     */
    private void showAlert(int position){
        View v = LayoutInflater.from(context).inflate(R.layout.cell_menu_alert, null, false);
        myDialog = new AlertDialog.Builder(context)
                .setView(v)
                .setCancelable(true)
                .show();
        TextView tv_collection = v.findViewById(R.id.tv_collection);
        TextView tv_focus = v.findViewById(R.id.tv_focus);
        TextView tv_report = v.findViewById(R.id.tv_report);

        // The label reflects the current collection flag; only "1" counts as collected.
        if (mess.get(position).getIsCollection().equals("1")){
            tv_collection.setText("取消收藏");
        }else {
            tv_collection.setText("收藏");
        }

        // The follow entry is hidden for "2", offers unfollow for "1", and offers follow for any
        // other value.
        if (mess.get(position).getIsFollowUser().equals("2")) tv_focus.setVisibility(View.GONE);
        else if (mess.get(position).getIsFollowUser().equals("1")) {
            tv_focus.setVisibility(View.VISIBLE);
            tv_focus.setText("取消关注");
        }else {
            tv_focus.setVisibility(View.VISIBLE);
            tv_focus.setText("关注");
        }

        tv_collection.setOnClickListener(view -> {

            // The menu closes before the request is sent, so the result is shown only as a toast.
            if (myDialog.isShowing()) myDialog.dismiss();

            // A successful uncollect also removes the post from this list and shifts later rows,
            // as delete does.
            if (mess.get(position).getIsCollection().equals("1")){
                OkGo.<String>post("https://api.example/app1.2/adc/deleteDynamicCollection")
                        .params("dynId", mess.get(position).getId()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0){
                            mess.get(position).setIsCollection("0");
                            mess.remove(position);
                            Log.d(TAG, "removeData: photos.size() " + mess.size());
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, mess.size() - position);
                            EventBus.getDefault().post(BaseEvent.event(707,-1));
                        }
                        Toast.makeText(context,resultData.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                });
            }else {
                OkGo.<String>post("https://api.example/app1.2/adc/addDynamicCollection")
                        .params("dynId", mess.get(position).getId()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0){
                            // Collecting changes only the flag; the row stays in the list.
                            mess.get(position).setIsCollection("1");
                        }
                        Toast.makeText(context,resultData.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });

        tv_focus.setOnClickListener(view -> {
            // Unfollow is sent only for "1" and follow only for "0"; any other value sends nothing
            // and just closes the menu.
            if (mess.get(position).getIsFollowUser().equals("1")) {
                OkGo.<String>post("https://api.example/app1.2/quanzi/deleteFollowUser")
                        .params("beiUserId", mess.get(position).getUser_id()).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        if (resultData.getCode() == 0){
                            for (int i = 0; i < mess.size(); i++){
                                // Every post by the same author gets the new follow flag, so their
                                // follow icons change together.
                                if (mess.get(i).getUser_id() == mess.get(position).getUser_id()){
                                    mess.get(i).setIsFollowUser("0");
                                }
                            }
                           // A full refresh re-binds all rows, since several of them may belong to
                           // the author.
                           notifyDataSetChanged();
                        }
                        Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (mess.get(position).getIsFollowUser().equals("0")){
                OkGo.<String>post("https://api.example/app1.2/quanzi/addFollowUser")
                        .params("beiUserId", mess.get(position).getUser_id())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0){
                                    for (int i = 0; i < mess.size(); i++){
                                        if (mess.get(i).getUser_id() == mess.get(position).getUser_id()){
                                            mess.get(i).setIsFollowUser("1");
                                        }
                                    }
                                    notifyDataSetChanged();
                                }else if (resultData.getMsg().equals("已关注该用户")) {
                                    for (int i = 0; i < mess.size(); i++){
                                        if (mess.get(i).getUser_id() == mess.get(position).getUser_id()){
                                            mess.get(i).setIsFollowUser("1");
                                            notifyItemChanged(i);
                                        }
                                    }
                                }
                                Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }

            // The menu closes as soon as the request is sent, without waiting for its result.
            if (myDialog.isShowing()) myDialog.dismiss();
        });

        tv_report.setOnClickListener(view -> {
            // The report reasons open in a separate layer, and the menu is dismissed right after.
            report(mess.get(position).getId());
            if (myDialog.isShowing()) myDialog.dismiss();
        });
    }

    /**
     * 举报原因
     */
    private void report(int dynId){

        AnyLayer.with(context)
                .contentView(R.layout.cell_menu_report)
                .backgroundColorRes(R.color.any_dialog_bg)
                .gravity(Gravity.CENTER)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(true)
                .contentAnim(new AnyLayer.IAnim() {
                    @Override
                    public long inAnim(View target) {
                        // Each animation returns its 200 ms duration so AnyLayer knows how long to
                        // wait before showing or removing the view.
                        AnimHelper.startBottomInAnim(target, 200);
                        return 200;
                    }

                    @Override
                    public long outAnim(View target) {
                        AnimHelper.startBottomOutAnim(target, 200);
                        return 200;
                    }
                })
                .onClick(R.id.tv_report1, (layer, v) -> {
                    // The layer is dismissed before the report request starts, so the user sees
                    // only the resulting toast.
                    layer.dismiss();
                    reportOk(dynId,1);
                })
                .onClick(R.id.tv_report2, (layer, v) -> {
                    layer.dismiss();
                    reportOk(dynId,2);
                })
                .onClick(R.id.tv_report3, (layer, v) -> {
                    layer.dismiss();
                    reportOk(dynId,3);
                })
                .onClick(R.id.tv_cancel, (layer, v) -> {
                    layer.dismiss();
                })
                .show();
    }

    /**
     * 举报
     * @param dynId
     * @param reportType
     */
    private void reportOk(int dynId ,int reportType){
        // Sends the post id and the chosen reason number; the server message is toasted whatever
        // the code.
        OkGo.<String>post("https://api.example/app1.2/adc/reportDynamic")
                .params("dynId", dynId)
                .params("reportType", reportType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        Toast.makeText(context,resultData.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                });
    }




    /**
     * Pages through one post's picture URLs for the pager in a row; an empty list gives zero
     * pages.
     */
    class ViewPagerAdapter extends RecyclePagerAdapter<ViewPagerAdapter.ViewHolder> {

        private List<String> list;

        ViewPagerAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup container) {
            View view = LayoutInflater.from(context).inflate(R.layout.cell_pic_details, container, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each page loads its URL into the gesture image view with Glide.
            Glide.with(context).load(list.get(position)).into(holder.image);
        }

        @Override
        public void onRecycleViewHolder(ViewHolder holder) {
            Glide.with(holder.image).clear(holder.image);
            holder.image.setImageDrawable(null);
        }

        class ViewHolder extends RecyclePagerAdapter.ViewHolder {
            final ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                // The page layout must contain an ImageView with this id, or the cast fails when
                // the page is created.
                image = (ImageView) itemView.findViewById(R.id.ges_img);
            }
        }
    }
}
