/*
 * Shows a mixed community feed in a RecyclerView: items of type 0 are drawn as short posts with
 * pictures, and all other items as article cards. The host passes an Activity and the item list
 * through setData before any row is bound. The picture callback must be set before post rows are
 * created, because each holder copies it once in its constructor. Row click handlers send follow
 * and like requests with OkGo, then update the shared list and either redraw the holder directly
 * or notify the adapter. onMainThread and setItemData let other screens push follow, like and
 * comment changes back into the same list, and both row types open one share sheet built in
 * goShare.
 */
package vip.mae.ui.act.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vip.mae.R;
import vip.mae.db.HotDynamicBean;
import vip.mae.entity.ResultData;
import vip.mae.entity.SplitMsg;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.community.OpenArticalActivity;
import vip.mae.ui.act.community.OpenDynamicActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.PersonPageActivity;
import vip.mae.utils.pic.MessagePicturesLayout;

public class CommunityHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Activity given in setData. It is used to inflate rows, start screens, load images with Glide
     * and open the share sheet, so it stays null until setData runs.
     */
    private Activity context;
    /**
     * Starts empty so getItemCount is 0 before setData. setData swaps in the caller's list object
     * itself, so changes made here are seen by the caller and the other way round.
     */
    private List<HotDynamicBean> list = new ArrayList<>();
    private final static String TAG = "ComHotAdapter=====";
    /**
     * Picture-tap callback handed to each post row's MessagePicturesLayout when its holder is
     * built. Holders created before setPictureClickCallback keep the earlier value.
     */
    private MessagePicturesLayout.Callback mCallback;

    /**
     * Returns this so the call can be chained right after construction.
     */
    public CommunityHotAdapter setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * Applies follow changes broadcast as events. Code 705 marks every row whose author id is in
     * the event's id list as followed ("1"), and 706 marks them as not followed ("0"); each
     * matched row is redrawn. The event's assign must hold a list of Integer ids. For example,
     * with ids [7] and rows by authors 7, 3, 7, rows 0 and 2 change. A row matched by a repeated
     * id is set and notified again. Other codes and an empty feed do nothing.
     */
    public void onMainThread(BaseEvent baseEvent) {
        if (list.size() > 0) {
            //关注
            if (baseEvent.getCode() == 705) {
                List<Integer> userIds = (List<Integer>) baseEvent.getAssign();
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < userIds.size(); j++) {
                        if (list.get(i).getUser_id() == userIds.get(j)) {
                            list.get(i).setIsFollowUser("1");
                            notifyItemChanged(i);
                        }
                    }
                }
                //取消关注
            } else if (baseEvent.getCode() == 706) {
                List<Integer> userIds = (List<Integer>) baseEvent.getAssign();
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < userIds.size(); j++) {
                        if (list.get(i).getUser_id() == userIds.get(j)) {
                            list.get(i).setIsFollowUser("0");
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves context unset, so setData must be called before the RecyclerView inflates any row.
     */
    public CommunityHotAdapter() {
    }

    /**
     * Replaces the whole feed and redraws every row; no diff is computed.
     */
    public void setData(Activity context, List<HotDynamicBean> list) {
        this.context = context;
        this.list = list;
        // Logs the new size as a debugging aid.
        Log.d(TAG, "setData: " + this.list.size());
        notifyDataSetChanged();
    }

    /**
     * position is a row index. The new counts and like flag replace the stored ones, and the row
     * is rebound with them.
     */
    public void setItemData(int position, int commentCount, int likeNum, boolean like) {
        // The flag is stored as the strings "1" and "0", which bind reads back to pick the red or
        // the plain heart.
        if (like) {
            list.get(position).setIsLike("1");
        } else {
            list.get(position).setIsLike("0");
        }
        list.get(position).setLike_num(likeNum);
        list.get(position).setCommentCount(commentCount);
        notifyItemChanged(position);
    }

    /**
     * Layout resource ids double as view-type keys, so onCreateViewHolder can inflate the view
     * type directly.
     */
    private static final int TYPE_FRIEND = R.layout.cell_friend;
    private static final int TYPE_ARTICAL = R.layout.cell_artical;

    @Override
    public int getItemViewType(int position) {
        // Only type 0 is a short post. Any other type value gets the article layout, not just one
        // fixed article code.
        if (list.get(position).getType() == 0) {
            return TYPE_FRIEND;
        } else {
            return TYPE_ARTICAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FRIEND) {
            // Inflating with no parent means the layout root's own layout_ attributes are not
            // applied, and the RecyclerView gives the row default layout parameters.
            return new FriendViewHolder(LayoutInflater.from(context).inflate(viewType, null, false));
        } else {
            return new ArticalViewHolder(LayoutInflater.from(context).inflate(viewType, null, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast must agree with getItemViewType, which uses the same type test, so a holder of
        // the matching class arrives here.
        if (list.get(position).getType() == 0) {
            ((FriendViewHolder) holder).bind(position);
        } else {
            ((ArticalViewHolder) holder).bind(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // No payload means an ordinary change, so the row is bound in full.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String payload = (String) payloads.get(0);
            Log.d(TAG, position + " onBindViewHolder:  " + payload);
            // The payload is stored first so that a later full bind of this row shows the same
            // follow state.
            list.get(position).setIsFollowUser(payload);
            if (list.get(position).getType() == 0) {
                switch (list.get(position).getIsFollowUser()) {
                    case "1":
                        ((FriendViewHolder) holder).iv_focus.setVisibility(View.GONE);
                        break;
                    case "0":
                        ((FriendViewHolder) holder).iv_focus.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                switch (list.get(position).getIsFollowUser()) {
                    case "1":
                        ((ArticalViewHolder) holder).iv_focus.setVisibility(View.GONE);
                        break;
                    case "0":
                        ((ArticalViewHolder) holder).iv_focus.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts whatever list setData last supplied, including rows added to it by the caller.
        return list.size();
    }

    /**
     * Holder for a short post: author avatar, name, time, text, an optional place, a picture grid,
     * and follow, comment, like and share controls.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_img;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_context;
        private ImageView iv_more;
        private ImageView iv_focus;
        private LinearLayout ll_share;
        private LinearLayout ll_comments;
        private LinearLayout ll_praise;
        private TextView tv_comments_num;
        private TextView tv_praise;
        private ImageView iv_praise;
        private NineGridImageView iv_nine_grid;
        private LinearLayout ll_address;
        private TextView tv_address;
        private MessagePicturesLayout lPictures;
        /**
         * Cleared when a like or unlike request starts and set again in that request's onFinish.
         * Taps during a pending request are ignored, so a second, opposite request is not sent.
         */
        private boolean canPraise = true;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            civ_img = itemView.findViewById(R.id.civ_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_context = itemView.findViewById(R.id.tv_context);
            iv_more = itemView.findViewById(R.id.iv_more);
            iv_focus = itemView.findViewById(R.id.iv_focus);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_comments = itemView.findViewById(R.id.ll_comments);
            ll_praise = itemView.findViewById(R.id.ll_praise);
            tv_comments_num = itemView.findViewById(R.id.tv_comments_num);
            tv_praise = itemView.findViewById(R.id.tv_praise);
            iv_praise = itemView.findViewById(R.id.iv_praise);
            iv_nine_grid = itemView.findViewById(R.id.iv_nine_grid);
            ll_address = itemView.findViewById(R.id.ll_address);
            tv_address = itemView.findViewById(R.id.tv_address);
            lPictures = itemView.findViewById(R.id.l_pictures);
            // The callback is fixed at construction; rebinding never changes it.
            lPictures.setCallback(mCallback);
        }

        /**
         * Binds the item at position into the views and attaches fresh click handlers. Every
         * handler captures this bind-time position and reads the list through it when it runs, so
         * it acts on the item the row showed when it was bound.
         */
        public void bind(int position) {
            // 设置图片
            List<Uri> smallTemp = new ArrayList<>();
            List<Uri> bigTemp = new ArrayList<>();
            smallTemp.clear();
            bigTemp.clear();

            // Both lists get the same image URLs, so the small and large views in lPictures load
            // the same files. A post with no pictures passes two empty lists.
            for (int i = 0; i < list.get(position).getPics().size(); i++) {
                bigTemp.add(Uri.parse(list.get(position).getPics().get(i).getImg_url()));
                smallTemp.add(Uri.parse(list.get(position).getPics().get(i).getImg_url()));
            }

            lPictures.set(smallTemp, bigTemp);

            //头像进入个人页面
            civ_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The author id goes to the profile screen as a string extra under userId.
                    Intent intent = new Intent(context, PersonPageActivity.class);
                    intent.putExtra("userId", "" + list.get(position).getUser_id());
                    context.startActivity(intent);
                }
            });
            // The overflow menu is hidden on every row of this feed.
            iv_more.setVisibility(View.GONE);
            // "1" and "2" both hide the follow button and "0" shows it. Any other string leaves
            // the recycled view's previous visibility.
            switch (list.get(position).getIsFollowUser()) {
                case "1":
                    //关注
                    iv_focus.setVisibility(View.GONE);
                    break;
                case "0":
                    //未关注
                    iv_focus.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    iv_focus.setVisibility(View.GONE);
                    break;
            }

            //关注
            iv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative stored user id means nobody is signed in, so the login screen
                    // opens instead of sending the request.
                    if (UserService.service(context).getUserId() < 0) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/quanzi/addFollowUser")
                                .params("beiUserId", list.get(position).getUser_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        // A code of 0 or the server's already-followed message
                                        // both mean the author is now followed; any other reply
                                        // only shows its message.
                                        ResultData follow = new Gson().fromJson(response.body(), ResultData.class);
                                        if (follow.getCode() == 0) {
                                            // The holder may have been recycled for another row
                                            // while the request ran, so the button is hidden
                                            // directly only if it still shows the same position.
                                            // The list update and notifications below cover the
                                            // other cases.
                                            if (getAdapterPosition() == position) {
                                                iv_focus.setVisibility(View.GONE);
                                            }
                                            // All rows by the same author are marked followed and
                                            // redrawn, because one author can have several posts
                                            // in the feed. For example, following from row 2 when
                                            // rows 2 and 5 share an author notifies both rows.
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                    list.get(i).setIsFollowUser("1");
                                                    notifyItemChanged(i);
                                                }
                                            }
                                        } else if (follow.getMsg().equals("已关注该用户")) {
                                            if (getAdapterPosition() == position) {
                                                iv_focus.setVisibility(View.GONE);
                                            }
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                    list.get(i).setIsFollowUser("1");
                                                    notifyItemChanged(i);
                                                }
                                            }
                                        }
                                        // The server's message is shown for success and failure
                                        // alike.
                                        Toast.makeText(context, follow.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });
            //位置
            if (list.get(position).getPlace_name().equals("")) {
                ll_address.setVisibility(View.GONE);
            } else {
                ll_address.setVisibility(View.VISIBLE);
                tv_address.setText(list.get(position).getPlace_name());
            }

            // A count of zero shows the word 赞 in place of a number. The comment count below uses
            // 评论 the same way.
            if (list.get(position).getLike_num() != 0) {
                tv_praise.setText("" + list.get(position).getLike_num());
            } else {
                tv_praise.setText("赞");
            }
            // The item's img URL is the author's avatar here and also the thumbnail when this post
            // is shared.
            Glide.with(context).load(list.get(position).getImg()).into(civ_img);
            // Only "0" draws the plain heart; any other flag value draws the red one.
            if (list.get(position).getIsLike().equals("0")) {
                iv_praise.setImageResource(R.drawable.sq_praise);
            } else {
                iv_praise.setImageResource(R.drawable.praise_red);
            }
            tv_context.setText(list.get(position).getMessage());
            if (list.get(position).getCommentCount() != 0) {
                tv_comments_num.setText("" + list.get(position).getCommentCount());
            } else {
                tv_comments_num.setText("评论");
            }
            // The update time is shown as the server sent it, with no formatting.
            tv_time.setText(list.get(position).getUpdate_time());
            tv_name.setText(list.get(position).getName());
            //item
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row and a tap on the comment button both open the post detail
                    // screen for this post id.
                    Intent intent = new Intent(context, OpenDynamicActivity.class);
                    intent.putExtra("dynId", list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            //评论
            ll_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OpenDynamicActivity.class);
                    intent.putExtra("dynId", list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            //设置图片
            iv_nine_grid.setAdapter(new NineGridImageViewAdapter<HotDynamicBean.PicsBean>() {
                // Each grid picture is loaded from its own URL with Glide.
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, HotDynamicBean.PicsBean s) {
                    Glide.with(context)
                            .load(s.getImg_url())
                            .into(imageView);
                }

                // The list parameter here holds the grid's pictures and hides the adapter's feed
                // list. The URLs of all grid pictures, in order, go to the full-screen pager
                // together with the tapped index, so the pager opens on that picture.
                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<HotDynamicBean.PicsBean> list) {
                    super.onItemImageClick(context, imageView, index, list);
                    Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
                    List<String> photos = new ArrayList<String>();
                    photos.clear();
                    for (int i = 0; i < list.size(); i++) {
                        photos.add(list.get(i).getImg_url());
                    }
                    intent.putStringArrayListExtra("photos", (ArrayList<String>) photos);
                    intent.putExtra("index", index);
                    context.startActivity(intent);
                }
            });

            // Like toggle: the current flag picks the like or unlike endpoint. The stored flag and
            // count change only after the server answers with code 0.
            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserService.service(context).getUserId() < 0) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        if (canPraise) {
                            canPraise = false;
                            // Both requests send the post id and its author id. A failure reply
                            // leaves the flag and count unchanged and shows the server message.
                            if (list.get(position).getIsLike().equals("0")) {
                                //点赞
                                OkGo.<String>post("https://www.app.example/MaYiAPP1.2/adc/likeDynamic")
                                        .params("dynId", list.get(position).getId())
                                        .params("noticeUserId", list.get(position).getUser_id())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData like = new Gson().fromJson(response.body(), ResultData.class);
                                                if (like.getCode() == 0) {
                                                    list.get(position).setIsLike("1");
                                                    // The stored count changes even if the holder was
                                                    // recycled, so the next bind of this row shows it.
                                                    // For example, 4 likes become 5.
                                                    list.get(position).setLike_num(list.get(position).getLike_num() + 1);
                                                    if (getAdapterPosition() == position) {
                                                        iv_praise.setImageResource(R.drawable.praise_red);
                                                        tv_praise.setText("" + list.get(position).getLike_num());
                                                    }
                                                } else {
                                                    Toast.makeText(context, like.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Runs when the request has ended, so the like
                                                // button accepts taps again.
                                                canPraise = true;
                                            }
                                        });
                            } else {
                                //取消点赞
                                OkGo.<String>post("https://www.app.example/MaYiAPP1.2/adc/NolikeDynamic")
                                        .params("dynId", list.get(position).getId())
                                        .params("noticeUserId", list.get(position).getUser_id())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData nolike = new Gson().fromJson(response.body(), ResultData.class);
                                                if (nolike.getCode() == 0) {
                                                    list.get(position).setIsLike("0");
                                                    // Unliking lowers the count by one. Reaching zero
                                                    // switches the label back to 赞; for example, 1 like
                                                    // becomes the word.
                                                    list.get(position).setLike_num(list.get(position).getLike_num() - 1);
                                                    if (getAdapterPosition() == position) {
                                                        iv_praise.setImageResource(R.drawable.sq_praise);
                                                        if (list.get(position).getLike_num() != 0) {
                                                            tv_praise.setText("" + list.get(position).getLike_num());
                                                        } else {
                                                            tv_praise.setText("赞");
                                                        }
                                                    }
                                                } else {
                                                    Toast.makeText(context, nolike.getMsg(), Toast.LENGTH_SHORT).show();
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
            //分享
            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the post with the author's avatar as thumbnail, a title quoting the
                    // author's name, and the post text as description.
                    goShare(list.get(position).getImg(),
                            "「" + list.get(position).getName() + "」的动态",
                            list.get(position).getMessage(),
                            list.get(position).getId());
                }
            });

        }
    }

    /**
     * Share callbacks only write to the log; success, failure and cancel are not shown to the
     * user.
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

    //分享
    private void goShare(String icon, String title, String desc, int id) {
        // Opens a bottom share board with five platforms. The link is built only when the user
        // picks a platform. It points at the server's share page for this post id with userId
        // fixed at -1, carries the given title, description and an icon-URL thumbnail, and is sent
        // to the picked platform with the logging listener.
        ShareAction shareAction = new ShareAction(context)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        UMWeb web = new UMWeb("https://www.app.example/MaYiAPP1.2/adc/openDynamicShare" + "?userId=" + -1 + "&dynId=" + id);
                        web.setTitle(title);//标题
                        UMImage image = new UMImage(context, icon);
                        web.setThumb(image);  //缩略图
                        web.setDescription(desc);//描述
                        new ShareAction(context).withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(share_media)
                                .share();

                    }
                });
        // Board look: no title, cancel button or page indicator, and round item backgrounds.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        shareAction.open(config);
    }

    /**
     * Flattens an HTML article into an ordered list of pieces. Each p element gives its text and
     * each img gives its src, in document order; all other tags, including the html, head and body
     * wrappers Jsoup adds, give nothing. For example, "<p>Hi</p><img src='a.jpg'>" yields (false,
     * "Hi") then (true, "a.jpg"). Text outside any p is dropped, and a string with neither tag
     * gives an empty list.
     */
    private List<SplitMsg> goSplits(String article) {
        List<SplitMsg> splitMsgs = new ArrayList<>();

        Document doc = Jsoup.parse(article);//解析HTML字符串返回一个Document实现
        Elements es = doc.getAllElements();
        for (int i = 0; i < es.size(); i++) {//排除掉不需要的标签
            Element element = es.get(i);
            if ((element.tagName()).equalsIgnoreCase("p")) {
                // element.text() includes the text of child elements, so a paragraph with bold or
                // linked words keeps all of its words.
                splitMsgs.add(new SplitMsg(false, element.text()));
            }
            if ((element.tagName()).equalsIgnoreCase("img")) {
                splitMsgs.add(new SplitMsg(true, element.attr("src")));
            }
        }

        return splitMsgs;
    }

    /**
     * Holder for an article card: the author avatar and name shown twice, time, a fixed
     * announcement line, the title, a cover image, and follow, comment, like and share controls.
     */
    class ArticalViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_img, civ_small;
        private TextView tv_name, tv_name_small;
        private TextView tv_time;
        private TextView tv_art;
        private TextView tv_context;
        private ImageView iv_more;
        private ImageView iv_focus;
        private LinearLayout ll_share;
        private LinearLayout ll_comments;
        private LinearLayout ll_praise;
        private TextView tv_comments_num;
        private TextView tv_praise;
        private ImageView iv_praise;
        private ImageView iv_bg;
        private boolean canPraise = true;

        public ArticalViewHolder(@NonNull View itemView) {
            super(itemView);
            civ_img = itemView.findViewById(R.id.civ_img);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_context = itemView.findViewById(R.id.tv_context);
            iv_more = itemView.findViewById(R.id.iv_more);
            iv_focus = itemView.findViewById(R.id.iv_focus);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_comments = itemView.findViewById(R.id.ll_comments);
            ll_praise = itemView.findViewById(R.id.ll_praise);
            tv_comments_num = itemView.findViewById(R.id.tv_comments_num);
            tv_praise = itemView.findViewById(R.id.tv_praise);
            iv_praise = itemView.findViewById(R.id.iv_praise);
            iv_bg = itemView.findViewById(R.id.iv_bg);
            civ_small = itemView.findViewById(R.id.civ_small);
            tv_name_small = itemView.findViewById(R.id.tv_name_small);
            tv_art = itemView.findViewById(R.id.tv_art);

        }

        /**
         * Same binding pattern as the post row: handlers capture the bind-time position and read
         * the shared list when tapped.
         */
        public void bind(int position) {
            civ_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonPageActivity.class);
                    intent.putExtra("userId", "" + list.get(position).getUser_id());
                    context.startActivity(intent);
                }
            });
            iv_more.setVisibility(View.GONE);
            // Same follow-flag rule as the post row: only "0" shows the follow button.
            switch (list.get(position).getIsFollowUser()) {
                case "1":
                    //关注
                    iv_focus.setVisibility(View.GONE);
                    break;
                case "0":
                    //未关注
                    iv_focus.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    iv_focus.setVisibility(View.GONE);
                    break;
            }
            //关注
            iv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserService.service(context).getUserId() < 0) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // Follow handling matches the post row, including marking every row by
                        // this author as followed.
                        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/quanzi/addFollowUser")
                                .params("beiUserId", list.get(position).getUser_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ResultData follow = new Gson().fromJson(response.body(), ResultData.class);
                                        if (follow.getCode() == 0) {
                                            if (getAdapterPosition() == position) {
                                                iv_focus.setVisibility(View.GONE);
                                            }
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                    list.get(i).setIsFollowUser("1");
                                                    notifyItemChanged(i);
                                                }
                                            }
                                        } else if (follow.getMsg().equals("已关注该用户")) {
                                            if (getAdapterPosition() == position) {
                                                iv_focus.setVisibility(View.GONE);
                                            }
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                    list.get(i).setIsFollowUser("1");
                                                    notifyItemChanged(i);
                                                }
                                            }
                                        }
                                        Toast.makeText(context, follow.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });
            if (list.get(position).getLike_num() != 0) {
                tv_praise.setText("" + list.get(position).getLike_num());
            } else {
                tv_praise.setText("赞");
            }
            // The author avatar fills both the large and the small avatar views.
            Glide.with(context).load(list.get(position).getImg()).into(civ_img);
            Glide.with(context).load(list.get(position).getImg()).into(civ_small);
            if (list.get(position).getIsLike().equals("0")) {
                iv_praise.setImageResource(R.drawable.sq_praise);
            } else {
                iv_praise.setImageResource(R.drawable.praise_red);
            }
            if (list.get(position).getCommentCount() != 0) {
                tv_comments_num.setText("" + list.get(position).getCommentCount());
            } else {
                tv_comments_num.setText("评论");
            }
            // This line is built from the title, not from the item's message, which the share
            // handler parses as article HTML.
            tv_context.setText("我新发布了文章：《" + list.get(position).getTitle() + "》");
            tv_art.setText(list.get(position).getTitle());

            tv_time.setText(list.get(position).getUpdate_time());
            tv_name.setText(list.get(position).getName());
            tv_name_small.setText(list.get(position).getName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row and a tap on the comment button both open the article
                    // screen, passing the id under the same dynId key the post rows use.
                    Intent intent = new Intent(context, OpenArticalActivity.class);
                    intent.putExtra("dynId", list.get(position).getId());
                    context.startActivity(intent);
                }
            });

            ll_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OpenArticalActivity.class);
                    intent.putExtra("dynId", list.get(position).getId());
                    context.startActivity(intent);
                }
            });
            // The first_img drawable shows while the cover loads and also when loading fails.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.first_img);
            options.error(R.drawable.first_img);
            Glide.with(context).setDefaultRequestOptions(options).load(list.get(position).getCover_url()).into(iv_bg);


            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserService.service(context).getUserId() < 0) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        // Same one-request-at-a-time guard as the post row, written as an early
                        // return.
                        if (!canPraise) {
                            return;
                        }
                        canPraise = false;
                        // The like and unlike requests, the count changes, the recycled-row check
                        // and the zero-count label all match the post row.
                        if (list.get(position).getIsLike().equals("0")) {
                            //点赞
                            OkGo.<String>post("https://www.app.example/MaYiAPP1.2/adc/likeDynamic")
                                    .params("dynId", list.get(position).getId())
                                    .params("noticeUserId", list.get(position).getUser_id())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData like = new Gson().fromJson(response.body(), ResultData.class);
                                            if (like.getCode() == 0) {
                                                list.get(position).setIsLike("1");
                                                list.get(position).setLike_num(list.get(position).getLike_num() + 1);
                                                if (getAdapterPosition() == position) {
                                                    iv_praise.setImageResource(R.drawable.praise_red);
                                                    tv_praise.setText("" + list.get(position).getLike_num());
                                                }
                                            } else {
                                                Toast.makeText(context, like.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            canPraise = true;
                                        }
                                    });
                        } else {
                            //取消点赞
                            OkGo.<String>post("https://www.app.example/MaYiAPP1.2/adc/NolikeDynamic")
                                    .params("dynId", list.get(position).getId())
                                    .params("noticeUserId", list.get(position).getUser_id())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData nolike = new Gson().fromJson(response.body(), ResultData.class);
                                            if (nolike.getCode() == 0) {
                                                list.get(position).setIsLike("0");
                                                list.get(position).setLike_num(list.get(position).getLike_num() - 1);
                                                if (getAdapterPosition() == position) {
                                                    iv_praise.setImageResource(R.drawable.sq_praise);
                                                    if (list.get(position).getLike_num() != 0) {
                                                        tv_praise.setText("" + list.get(position).getLike_num());
                                                    } else {
                                                        tv_praise.setText("赞");
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(context, nolike.getMsg(), Toast.LENGTH_SHORT).show();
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
            });
            //分享
            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first piece of the article HTML becomes the share description. That
                    // piece is a paragraph's text or an image's src, whichever comes first. An
                    // article with neither falls back to its title. The cover image is the
                    // thumbnail in both cases.
                    if (goSplits(list.get(position).getMessage()).size() > 0) {
                        goShare(list.get(position).getCover_url(),
                                list.get(position).getTitle(),
                                goSplits(list.get(position).getMessage()).get(0).getMsg(),
                                list.get(position).getId());
                    } else {
                        goShare(list.get(position).getCover_url(),
                                list.get(position).getTitle(),
                                list.get(position).getTitle(),
                                list.get(position).getId());
                    }
                }
            });

        }
    }

}
