/*
 * Binds a list of post comments into rows that show the avatar, name, time, text and a like
 * toggle, plus the quoted parent comment when a row is a reply. Data arrive through setData, which
 * replaces the list and sets the display mode and post id, or through addData, which appends to
 * the list and switches to full mode. One of them must run before any row is created, because
 * inflation uses the context they store. Long-pressing your own comment offers deletion through a
 * server call, which then removes the row locally and broadcasts an event. Tapping the heart adds
 * or removes a like on the server and flips the icon only on success, and row taps go to an
 * optional listener.
 */
package vip.mae.ui.act.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.DynamicCommentByDynId;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.ui.act.login.LoginActivity;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    /**
     * Used for inflation, image loading, dialogs, toasts and starting the login screen; it stays
     * null until setData or addData is called.
     */
    private Context context;
    private int dynId;
    /**
     * Display mode: 0 shows every comment, and any other value limits the list to its first three
     * rows (see getItemCount).
     */
    private int type = 0;
    /**
     * setData replaces this with the caller's own list object, so later appends and deletions here
     * change that same list.
     */
    private List<DynamicCommentByDynId.DataBean.MessBean> mess = new ArrayList<>();

    /**
     * Swaps in a new list and mode without calling any notify method, so the caller must refresh
     * the adapter itself.
     */
    public void setData(Activity context, List<DynamicCommentByDynId.DataBean.MessBean> mess,int type,int dynId) {
        this.context = context;
        this.mess = mess;
        this.type = type;
        this.dynId = dynId;
    }

    /**
     * Appends a page of comments and forces full mode, so a preview capped at three rows grows to
     * show everything; like setData, it leaves notification to the caller.
     */
    public void addData(Activity context, List<DynamicCommentByDynId.DataBean.MessBean> mess) {
        this.context = context;
        this.mess.addAll(mess);
        this.type = 0;
    }


    /**
     * Optional receiver for row taps; it must be set before rows bind, because bind only attaches
     * the tap handler when this is non-null.
     */
    private OnCommentClickListener mOnCommentClickListener;

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        mOnCommentClickListener = onCommentClickListener;
    }

    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Needs the context stored by setData or addData, so one of those must be called before
        // the RecyclerView asks for rows.
        return new CommentsAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_sq_comments, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentsAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Example: with 5 comments, type 0 returns 5, while any other type returns 3; with 2
        // comments, both modes return 2.
        if (type == 0){
            return mess.size();
        }else {
            if (mess.size() > 3){
                return 3;
            }else {
                return mess.size();
            }
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Per-row lock that blocks a second like request from this row until the first one
         * finishes.
         */
        private boolean canPraise = true;
        private RelativeLayout rl_com;
        private RelativeLayout rl_bei;
        private CircleImageView civ_img;
        private ImageView iv_praise;
        private TextView tv_comments;
        private TextView tv_bei_txt;
        private TextView tv_bei_name;
        private TextView tv_name,tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_com = itemView.findViewById(R.id.rl_com);
            rl_bei = itemView.findViewById(R.id.rl_bei);
            civ_img = itemView.findViewById(R.id.civ_img);
            iv_praise = itemView.findViewById(R.id.iv_praise);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comments = itemView.findViewById(R.id.tv_comments);
            tv_bei_name = itemView.findViewById(R.id.tv_bei_name);
            tv_bei_txt = itemView.findViewById(R.id.tv_bei_txt);
        }

        /**
         * Fills the views from mess at this position and attaches handlers that capture this same
         * position.
         */
        public void bind(int position) {
            civ_img.setOnClickListener(v -> {
            });
            if (mOnCommentClickListener != null) {
                rl_com.setOnClickListener(v -> {
                    mOnCommentClickListener.onCommentClick(rl_com, position);
                });
            }
            // Returns true in every case, so the press is consumed even when the comment belongs
            // to someone else and no dialog appears.
            rl_com.setOnLongClickListener(v -> {
                // Deletion is offered only when the comment's user id matches the logged-in user's
                // id.
                if (mess.get(position).getUser_id() == UserService.service(context).getUserId()) {
                    // The comment object is captured so the success callback can find it by
                    // identity even if the list has shifted in the meantime.
                    final DynamicCommentByDynId.DataBean.MessBean bean = mess.get(position);
                    new AlertDialog.Builder(context)
                            .setMessage("是否删除此评论？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OkGo.<String>post("https://www.community.example/app1.2/adc/deleteDynamicComment")
                                            .params("commentId",bean.getId())
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                    // Looks up the current index instead of reusing
                                                    // position, and skips the list update when the
                                                    // comment is already gone (index -1).
                                                    int index = mess.indexOf(bean);
                                                    if (resultData.getCode() == 0) {
                                                        if (index >= 0) {
                                                            int oldCount = getItemCount();
                                                            mess.remove(index);
                                                            // The three-row preview keeps its count while
                                                            // more comments remain, so no row is removed then.
                                                            if (getItemCount() < oldCount) {
                                                                notifyItemRemoved(index);
                                                            }
                                                            // Rebinds rows from the removed index to the end so
                                                            // their captured positions match the shortened list;
                                                            // for example, deleting index 1 of 5 in full mode
                                                            // removes row 1 and refreshes rows 1 to 3.
                                                            notifyItemRangeChanged(index, getItemCount() - index);
                                                        }
                                                        // Event 904 is posted only when the server reports
                                                        // code 0, so other subscribers hear only of
                                                        // deletions that succeeded.
                                                        EventBus.getDefault().post(BaseEvent.event(904));
                                                    }
                                                    // The server's message is shown whether or not the
                                                    // deletion succeeded.
                                                    Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                            .setCancelable(true)
                            .show();
                }
                return true;
            });

            GlideApp.with(context).load(mess.get(position).getImg()).into(civ_img);
            //判断是否已点赞
            if (mess.get(position).getIsLike().equals("1")) {
                // isLike is compared as the string "1"; any other value shows the empty heart.
                iv_praise.setImageResource(R.drawable.praise_red);
            } else {
                iv_praise.setImageResource(R.drawable.sq_praise);
            }

            tv_name.setText(mess.get(position).getName());
            tv_time.setText(mess.get(position).getTime());
            //0级评论
            if (mess.get(position).getParent_id() == 0) {
                rl_bei.setVisibility(View.GONE);
            } else {
                rl_bei.setVisibility(View.VISIBLE);
                // A reply shows "@" plus the parent's name and text, which assumes
                // getParentComment is non-null whenever parent_id is non-zero.
                tv_bei_name.setText("@" + mess.get(position).getParentComment().getName());
                tv_bei_txt.setText(mess.get(position).getParentComment().getMessage());
            }
            tv_comments.setText(mess.get(position).getMessage());

            iv_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative user id means nobody is logged in, so the tap opens the login
                    // screen instead of sending a request.
                    if (UserService.service(context).getUserId() < 0) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // Taps while a request is in flight are ignored, and onFinish releases the
                        // lock after either outcome.
                        if (canPraise) {
                            canPraise = false;
                            // The current flag decides the direction: "1" removes the like, and
                            // anything else adds one.
                            if (mess.get(position).getIsLike().equals("1")) {
                                OkGo.<String>post("https://www.community.example/app1.2/adc/deleteDynamicCommentLike")
                                        .params("commentId",mess.get(position).getId())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                if (resultData.getCode() == 0) {
                                                    // The icon and local flag change only after the
                                                    // server reports code 0, so a failed request leaves
                                                    // the row unchanged and shows the server's message.
                                                    iv_praise.setImageResource(R.drawable.sq_praise);
                                                    mess.get(position).setIsLike("0");
                                                } else {
                                                    Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Runs after success or failure, so the heart
                                                // becomes tappable again even when the request
                                                // errors.
                                                canPraise = true;
                                            }
                                        });

                            } else {
                                OkGo.<String>post("https://www.community.example/app1.2/adc/addDynamicCommentLike")
                                        .params("commentId",mess.get(position).getId())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                if (resultData.getCode() == 0) {
                                                    iv_praise.setImageResource(R.drawable.praise_red);
                                                    mess.get(position).setIsLike("1");
                                                } else {
                                                    Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                canPraise = true;
                                            }
                                        });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped row layout and the position that row was bound at.
     */
    public interface OnCommentClickListener {
        void onCommentClick(View view, int position);
    }
}
