/*
 * Lists shared photo posts, each with avatar, name, time, text, like and comment counts and a grid
 * of images. Tapping an image opens a pager over that post's images at the tapped index. The like
 * button sends an add or remove request with OkGo, picked by the post's current like state. A
 * result code of 0 updates the post object, and also the icon and count if the holder still shows
 * that post. Per-holder canPraise and boundItem block repeat taps while a request is pending and
 * stop late responses from drawing onto a holder rebound to another post.
 */
package vip.mae.ui.act.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.QueryPicShare;
import vip.mae.entity.ResultData;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;

public class PicShareAdapter extends RecyclerView.Adapter<PicShareAdapter.ViewHolder> {
    private List<QueryPicShare.DataBean.ShareListBean> shareList = new ArrayList<>();
    private Context context;
    /**
     * Optional. It is read during bind, so it must be set before rows are bound for their comment
     * taps to be forwarded.
     */
    private OnCommentClickListener mOnCommentClickListener;

    public interface OnCommentClickListener {
        void onCommentClick(View itemView, int position);
    }

    public void setOnCommentClickListener(OnCommentClickListener mOnCommentClickListener) {
        this.mOnCommentClickListener = mOnCommentClickListener;
    }


    public void setData(Context context,List<QueryPicShare.DataBean.ShareListBean> shareList){
        this.shareList=shareList;
        this.context=context;
        notifyDataSetChanged();

    }


    @Override
    public PicShareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicShareAdapter.ViewHolder(LayoutInflater.from(context).inflate
                (R.layout.cell_share_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(PicShareAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return shareList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private NineGridImageView nineGridImageView;


        private CircleImageView civ_head;

        private TextView tv_prise;
        private TextView tv_comment;
        private LinearLayout ll_comment;

        private TextView tv_name;

        private TextView tv_time;

        private TextView tv_content;
        private LinearLayout ll_praise;
        private ImageView iv_praise;

        /**
         * True when no like request for the currently bound post is pending on this holder.
         */
        private boolean canPraise = true;

        /**
         * Compared by reference to tell whether the holder still shows the post a request was sent
         * for.
         */
        private QueryPicShare.DataBean.ShareListBean boundItem;


        public ViewHolder(View itemView) {
            super(itemView);

            nineGridImageView = itemView.findViewById(R.id.iv_nine_grid);

            civ_head = itemView.findViewById(R.id.civ_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);

            tv_prise = itemView.findViewById(R.id.tv_prise);
            tv_comment = itemView.findViewById(R.id.tv_comment);

            iv_praise = itemView.findViewById(R.id.iv_praise);
            ll_praise = itemView.findViewById(R.id.ll_praise);


            ll_comment = itemView.findViewById(R.id.ll_comment);
        }


        public void bind(int position) {
            // Rebinding to a different object unblocks the button, since the pending request
            // belongs to the old post. Rebinding the same object keeps it blocked. Example: post A
            // is tapped, then the holder is rebound to post B, which makes canPraise true. A's
            // later onFinish then sees boundItem is not A and leaves the flag alone.
            if (boundItem != shareList.get(position)) canPraise = true;
            boundItem = shareList.get(position);
            GlideApp.with(context).load(shareList.get(position).getImg()).into(civ_head);

            tv_name.setText(shareList.get(position).getName());

            tv_time.setText(shareList.get(position).getTime());

            tv_prise.setText("" + shareList.get(position).getLikeNum());

            tv_comment.setText("" + shareList.get(position).getEvalCount());


            tv_content.setText(shareList.get(position).getMessage());


            // A new grid adapter is set on every bind. Its image taps open the pager using the
            // list the grid passes in.
            nineGridImageView.setAdapter(new NineGridImageViewAdapter<QueryPicShare.DataBean.ShareListBean.ImgsBean>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView,
                                              QueryPicShare.DataBean.ShareListBean.ImgsBean item) {
                    GlideApp.with(context)
                            .load(item.getImg_url())
                            .into(imageView);

                }


                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index,
                                                List<QueryPicShare.DataBean.ShareListBean.ImgsBean> list) {
                    super.onItemImageClick(context, imageView, index, list);


                    Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
                    // Collects the image URLs in grid order so that index points at the tapped
                    // image in the pager.
                    ArrayList<String> strings = new ArrayList<>();
                    strings.clear();
                    for (int i = 0; i < list.size(); i++) {
                        strings.add(list.get(i).getImg_url());
                    }
                    intent.putStringArrayListExtra("photos", strings);
                    intent.putExtra("index", index);
                    context.startActivity(intent);


                }
            });
            nineGridImageView.setImagesData(shareList.get(position).getImgs(), 0);


            if (shareList.get(position).isIsLike()) {
                iv_praise.setImageResource(R.drawable.praise_red);
            } else {
                iv_praise.setImageResource(R.drawable.line_praise);
            }
            // The listener captures the bind-time position and reads the like state and id from
            // the list when tapped. The update itself goes to the object captured from boundItem.
            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (canPraise) {

                        // Cleared before sending. onFinish, or a rebind to another post, sets it
                        // back, so a failed request does not leave the button dead.
                        canPraise = false;
                        // Captured so both callbacks change this exact post object even if the
                        // holder is rebound before the response arrives.
                        final QueryPicShare.DataBean.ShareListBean item = boundItem;
                        if (shareList.get(position).isIsLike()) {
                            //已点赞，则取消点赞
                            PostRequest<String> request = OkGo.<String>post("https://api.photo-app.example/firstPage/deleteShareLike")
                                    .params("shareId", shareList.get(position).getId());
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {


                                    // Any code other than 0 shows the server message and leaves
                                    // the post unchanged.
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    //判断返回码
                                    if (resultData.getCode() == 0) {
                                        //点赞取消成功
                                        item.setIsLike(false);
                                        // The count is adjusted locally rather than fetched again.
                                        // For example, likeNum 5 becomes 4.
                                        item.setLikeNum(item.getLikeNum() - 1);
                                        // If the holder now shows another post, only the object
                                        // changes, and its next bind draws the new state.
                                        if (boundItem == item) {
                                            iv_praise.setImageResource(R.drawable.line_praise);
                                            tv_prise.setText("" + item.getLikeNum());
                                        }


                                    } else {
                                        Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();

                                    }


                                }


                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Only re-enables the button if the holder still shows this
                                    // post. Otherwise the flag may already guard another post's
                                    // pending request.
                                    if (boundItem == item) canPraise = true;
                                }
                            });

                        } else {
                            //没点赞，则点赞
                            PostRequest<String> request = OkGo.<String>post("https://api.photo-app.example/firstPage/addShareLike")
                                    .params("shareId", shareList.get(position).getId());
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {


                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    //判断返回码
                                    if (resultData.getCode() == 0) {
                                        //点赞成功
                                        item.setIsLike(true);
                                        // Local increment, for example 5 becomes 6, drawn only if
                                        // this post is still bound.
                                        item.setLikeNum(item.getLikeNum() + 1);
                                        if (boundItem == item) {
                                            iv_praise.setImageResource(R.drawable.praise_red);
                                            tv_prise.setText("" + item.getLikeNum());
                                        }

                                    } else {

                                        Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();


                                    }
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();

                                    // Same guard as the remove path: a late finish for an old post
                                    // must not unblock the current one.
                                    if (boundItem == item) canPraise = true;
                                }
                            });

                        }

                    }
                }
            });

            // Without a listener no click handler is attached here. The handler passes the comment
            // row view and the bind-time position.
            if (mOnCommentClickListener != null) {
                ll_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnCommentClickListener.onCommentClick(ll_comment, position);

                    }
                });
            }

        }


    }
}
