/*
 * Feeds a RecyclerView with a mixed list of FollowDynamicBean posts: type 0 items use the
 * cell_friend layout in FriendViewHolder, and every other type uses cell_artical in
 * ArticalViewHolder. setData supplies the Activity, the list and two flags. isMyself and isHome
 * then decide whether the more button opens the own-post menu, the general menu or the collection
 * menu, or is hidden, and whether the follow button may appear. Clicks post form requests through
 * OkGo and parse each reply with Gson into ResultData, where code 0 counts as success. Results are
 * written back into the shared list and shown either through the adapter's notify calls or by
 * setting views directly. The three popup menus share the myDialog field, and sharing goes through
 * the share board built in goShare.
 */
package vip.mae.ui.act.community.adapter;

import android.app.Activity;
import android.app.AlertDialog;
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

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import vip.mae.R;
import vip.mae.db.FollowDynamicBean;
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

/**
 * Keeps no copy of the data. Every bind and every click handler reads the list field when it runs,
 * so state written by one handler (follow, like, collection, status) is what later binds and menus
 * see.
 */
public class CommunityFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag for the payload-bind, removal and share-callback messages.
     */
    private static final String TAG = "ComFollowAdapter=====";

    /**
     * The Activity given in setData. It serves as inflater source, Glide lifecycle owner, intent
     * source, toast context and share host, so setData must run before the first view holder is
     * created.
     */
    private Activity context;
    /**
     * True when the list shows the current user's own posts; together with isHome it picks the
     * more-button behaviour in both holders.
     */
    private boolean isMyself;
    private MessagePicturesLayout.Callback mCallback;
    /**
     * When true, the follow button stays hidden for users not yet followed, and the more button is
     * hidden on other people's posts.
     */
    private boolean isHome;
    /**
     * The most recently opened menu from showMyAlert, showCollectionAlert or showAlert; request
     * callbacks dismiss whichever dialog this holds when their reply arrives.
     */
    private AlertDialog myDialog;

    /**
     * Starts empty so getItemCount returns 0 before setData. setData replaces it with the caller's
     * own list object, so removals and state changes made here are visible to the caller too.
     */
    private List<FollowDynamicBean> list = new ArrayList<>();

    /**
     * Must be called before holders are created, because FriendViewHolder passes mCallback to its
     * picture layout only in its constructor; a later call does not reach existing holders.
     * Returns this so calls can be chained.
     */
    public CommunityFollowAdapter setPictureClickCallback(MessagePicturesLayout.Callback callback) {
        this.mCallback = callback;
        return this;
    }


    /**
     * Only stores the references and does not notify the RecyclerView, so the caller must trigger
     * a refresh after swapping in a new list.
     */
    public void setData(Activity context, List<FollowDynamicBean> list, boolean isMyself, boolean isHome) {
        this.isMyself = isMyself;
        this.isHome = isHome;
        this.context = context;
        this.list = list;
    }

    /**
     * Writes new comment and like counts plus the like state for one row, then rebinds that row
     * fully. canPraise true stores isLike "1" (red heart), false stores "0". The size check only
     * skips an empty list; pos itself must still be a valid index.
     */
    public void setItemData(int pos, int commNumber, int praiseNumber, boolean canPraise) {
        if (list.size() > 0) {
            if (canPraise) list.get(pos).setIsLike("1");
            else list.get(pos).setIsLike("0");
            list.get(pos).setLike_num(praiseNumber);
            list.get(pos).setCommentCount(commNumber);
            notifyItemChanged(pos);
        }
    }

    /**
     * Uses the layout resource id itself as the view type, so onCreateViewHolder can inflate
     * viewType directly. Type 0 maps to the friend cell and any other type, not only 1, maps to
     * the article cell.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getType() == 0) {
            return R.layout.cell_friend;
        } else {
            return R.layout.cell_artical;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This branch must match getItemViewType so that the casts by item type in
        // onBindViewHolder succeed.
        if (viewType == R.layout.cell_friend) {
            View inflate = LayoutInflater.from(context).inflate(viewType, null, false);
            FriendViewHolder holder = new FriendViewHolder(inflate);
            return holder;
        } else {
            View inflate = LayoutInflater.from(context).inflate(viewType, null, false);
            ArticalViewHolder holder = new ArticalViewHolder(inflate);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Picks the holder class from the item's type again instead of checking the holder's
        // class; this works only while an item's type stays the same between creation and binding.
        if (list.get(position).getType() == 0) {
            FriendViewHolder fHolder = (FriendViewHolder) holder;
            fHolder.bind(position);
        } else {
            ArticalViewHolder aHolder = (ArticalViewHolder) holder;
            aHolder.bind(position);
        }
    }

    /**
     * Partial rebind: an empty payload list falls through to a full bind, while a non-empty one
     * only updates the follow button from the first payload.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // the payload carries the new follow state of the item's user
            String s = (String) payloads.get(0);
            Log.d(TAG, position + " onBindViewHolder:  " + s);
            // The payload is stored as the item's follow state before any view is touched, so
            // later full binds and the menu in showAlert read the same value. A payload that is
            // not a String fails the cast.
            list.get(position).setIsFollowUser(s);

            if (list.get(position).getType() == 0) {
                FriendViewHolder fHolder = (FriendViewHolder) holder;
                // Only "0" and "1" are handled here; any other value, such as "2", leaves the
                // button's visibility as the last bind left it.
                switch (list.get(position).getIsFollowUser()) {
                    case "0":
                        if (isHome) {
                            fHolder.iv_focus.setVisibility(View.GONE);
                        } else {
                            fHolder.iv_focus.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "1":
                        fHolder.iv_focus.setVisibility(View.GONE);
                        break;
                }
            } else {
                // Same rule for the article cell, whose follow button has the same id.
                ArticalViewHolder aHolder = (ArticalViewHolder) holder;
                switch (list.get(position).getIsFollowUser()) {
                    case "0":
                        if (isHome) {
                            aHolder.iv_focus.setVisibility(View.GONE);
                        } else {
                            aHolder.iv_focus.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "1":
                        aHolder.iv_focus.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }


    /**
     * Binds article-type items. The author's avatar and name appear twice, in the header and in
     * the small byline inside the article card, and the cover image goes into iv_bg.
     */
    class ArticalViewHolder extends RecyclerView.ViewHolder {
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
        private ImageView iv_bg;
        private CircleImageView civ_small;
        private TextView tv_name_small;
        private TextView tv_art;
        /**
         * Per-holder guard that ignores a second tap on the like row while a like or unlike
         * request is in flight. It belongs to the holder, not the item, so it moves with the view
         * when the holder is recycled.
         */
        private boolean canPraise = true;


        /**
         * Looks up every child view once, so bind only sets data and listeners.
         */
        public ArticalViewHolder(View itemView) {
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
         * Registers every listener again on each bind. Each listener captures this position and
         * reads list.get(position) when clicked, not when bound.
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

            // Follow button rule: "0" shows it except on the home list, while "1" and "2" hide it.
            // Any other value leaves the visibility from the view's previous use.
            switch (list.get(position).getIsFollowUser()) {
                case "0":
                    if (isHome) {
                        iv_focus.setVisibility(View.GONE);
                    } else {
                        iv_focus.setVisibility(View.VISIBLE);
                    }
                    break;
                case "1":
                    iv_focus.setVisibility(View.GONE);
                    break;
                case "2":
                    iv_focus.setVisibility(View.GONE);
                    break;
            }


            // Runs after the switch so it overrides it: during a full bind, the follow button is
            // hidden on the current user's own posts.
            if (UserService.service(context).getUserId() == list.get(position).getUser_id()) {
                iv_focus.setVisibility(View.GONE);
            }


            iv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative user id from UserService sends the user to LoginActivity instead
                    // of sending the follow request.
                    if (UserService.service(context).getUserId() < 0) {
                        Intent intent1 = new Intent(context, LoginActivity.class);
                        context.startActivity(intent1);
                    } else {
                        // Follows the post's author by user id.
                        OkGo.<String>post("https://api.example/MaYiAPP1.2/quanzi/addFollowUser")
                                .params("beiUserId", list.get(position).getUser_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        // Gson maps the reply body onto ResultData; only getCode
                                        // and getMsg are read from it.
                                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                        // Marks every row by the same author as followed, not only
                                        // this one, and notifies each row so its button refreshes.
                                        // For example, if rows 0 and 3 both belong to user 42,
                                        // following from row 3 updates both.
                                        if (resultData.getCode() == 0) {
                                            iv_focus.setVisibility(View.GONE);
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                    list.get(i).setIsFollowUser("1");
                                                    notifyItemChanged(i);
                                                }
                                            }
                                        } else {
                                            // A failure whose message equals this server text is
                                            // handled like success, which brings the local follow
                                            // state in line with the server's.
                                            if (resultData.getMsg().equals("已关注该用户")) {
                                                iv_focus.setVisibility(View.GONE);
                                                for (int i = 0; i < list.size(); i++) {
                                                    if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                        list.get(i).setIsFollowUser("1");
                                                        notifyItemChanged(i);
                                                    }
                                                }
                                            }
                                        }
                                        // The server's message is toasted after every reply that
                                        // reaches onSuccess, whatever its code.
                                        Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });


            // A zero count shows the fixed like label instead of "0". For example, 5 likes shows
            // "5", and 0 likes shows the label.
            if (list.get(position).getLike_num() != 0) {
                tv_praise.setText(list.get(position).getLike_num() + "");
            } else {
                tv_praise.setText("赞");
            }


            // Glide.with on an Activity ties the load to that activity's lifecycle.
            Glide.with(context)
                    .load(list.get(position).getImg())
                    .into(civ_img);
            // The author's avatar also goes into the small byline inside the article card.
            Glide.with(context)
                    .load(list.get(position).getImg())
                    .into(civ_small);

            // Any isLike value other than "0" draws the red heart.
            if (list.get(position).getIsLike().equals("0")) {
                iv_praise.setImageResource(R.drawable.sq_praise);
            } else {
                iv_praise.setImageResource(R.drawable.praise_red);
            }
            // Same zero rule as the like count, using the fixed comment label.
            if (list.get(position).getCommentCount() != 0) {
                tv_comments_num.setText(list.get(position).getCommentCount() + "");
            } else {
                tv_comments_num.setText("评论");
            }


            // The header line wraps the title in a fixed announcement phrase and title brackets,
            // while tv_art shows the bare title inside the card.
            tv_context.setText("我新发布了文章：《" + list.get(position).getTitle() + "》");
            tv_art.setText(list.get(position).getTitle());
            tv_time.setText(list.get(position).getUpdate_time());
            tv_name.setText(list.get(position).getName());
            tv_name_small.setText(list.get(position).getName());

            //点击进入单条文章
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Picks the detail screen by type, the same way getItemViewType does; both
                    // screens receive the item id under "dynId".
                    if (list.get(position).getType() == 0) {
                        intent = new Intent(context, OpenDynamicActivity.class);
                    } else {
                        intent = new Intent(context, OpenArticalActivity.class);
                    }
                    intent.putExtra("dynId", list.get(position).getId());
                    context.startActivity(intent);
                }
            });

            //点击进入文章详情页
            ll_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The comment row opens the same detail screen as a tap on the row itself.
                    if (list.get(position).getType() == 0) {
                        intent = new Intent(context, OpenDynamicActivity.class);
                    } else {
                        intent = new Intent(context, OpenArticalActivity.class);
                    }
                    intent.putExtra("dynId", list.get(position).getId());
                    context.startActivity(intent);
                }
            });


            // The same placeholder drawable is shown while the cover loads and when its URL fails
            // to load.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.first_img);
            requestOptions.error(R.drawable.first_img);
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(list.get(position).getCover_url())
                    .into(iv_bg);


            // The two flags give four cases. Own posts on home open showMyAlert, and own posts
            // elsewhere open showAlert. Others' posts on home hide the button, and others' posts
            // elsewhere open showCollectionAlert.
            if (isMyself) {
                iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isHome) {
                            showMyAlert(position);
                        } else {
                            showAlert(position);
                        }
                    }
                });
            } else {
                if (isHome) {
                    iv_more.setVisibility(View.GONE);
                } else {
                    iv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCollectionAlert(position);
                        }
                    });
                }
            }

            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before the request and set back in onFinish, which OkGo
                    // calls after success or failure, so the row stays locked only while the
                    // request runs.
                    if (canPraise) {
                        canPraise = false;
                        // The stored isLike decides the direction: "0" sends a like, and any other
                        // value sends an unlike.
                        if (list.get(position).getIsLike().equals("0")) {
                            OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/likeDynamic")
                                    .params("dynId", list.get(position).getId())
                                    .params("noticeUserId", list.get(position).getUser_id())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            // On code 0 the item and its views are updated
                                            // directly, with no notify call, so the row changes in
                                            // place. For example, 4 likes becomes 5 and the heart
                                            // turns red.
                                            if (resultData.getCode() == 0) {
                                                list.get(position).setIsLike("1");
                                                iv_praise.setImageResource(R.drawable.praise_red);
                                                int like_num = list.get(position).getLike_num();
                                                like_num++;
                                                list.get(position).setLike_num(like_num);
                                                tv_praise.setText(list.get(position).getLike_num() + "");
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
                        } else {
                            OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/NolikeDynamic")
                                    .params("dynId", list.get(position).getId())
                                    .params("noticeUserId", list.get(position).getUser_id())
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            // Mirror of the like path: the count drops by one, and
                                            // reaching 0 brings back the like label. For example,
                                            // 1 like goes to 0 and shows the label.
                                            if (resultData.getCode() == 0) {
                                                list.get(position).setIsLike("0");
                                                iv_praise.setImageResource(R.drawable.sq_praise);
                                                int like_num = list.get(position).getLike_num();
                                                like_num--;
                                                list.get(position).setLike_num(like_num);
                                                if (list.get(position).getLike_num() != 0) {
                                                    tv_praise.setText(list.get(position).getLike_num() + "");
                                                } else {
                                                    tv_praise.setText("赞");
                                                }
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
            });

            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share description is the first paragraph text or image source in the
                    // article HTML, whichever comes first in document order. If the HTML yields
                    // no p or img element, the description is empty.
                    List<SplitMsg> splitMsgs = goSplits(list.get(position).getMessage());
                    // The share uses the cover as its thumbnail and the title as its heading.
                    goShare(list.get(position).getCover_url(), list.get(position).getTitle(), splitMsgs.isEmpty() ? "" : splitMsgs.get(0).getMsg(), list.get(position).getId());
                }
            });

        }
    }

    /**
     * Binds type 0 items, which are short posts with optional pictures and a place. The pictures
     * are drawn by MessagePicturesLayout using the click callback from setPictureClickCallback.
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
        /**
         * Same per-holder in-flight guard for the like row as in the article holder.
         */
        private boolean canPraise = true;
        private MessagePicturesLayout lPictures;


        public FriendViewHolder(View itemView) {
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
            // mCallback is read only here, so the callback has to be set before this holder is
            // constructed.
            lPictures.setCallback(mCallback);
        }

        /**
         * As in the article holder, each bind replaces all listeners with new ones that capture
         * this position.
         */
        public void bind(int position) {


            // 九宫格设置
            List<Uri> thumbnailUrls = new ArrayList<>();
            // Each picture URL is parsed into both lists, so the thumbnail list and the full-size
            // list hold the same URIs in the same order. An item with no pictures gives two empty
            // lists; getPics must not be null.
            List<Uri> bigImageUrls = new ArrayList<>();
            thumbnailUrls.clear();
            bigImageUrls.clear();
            for (int i = 0; i < list.get(position).getPics().size(); i++) {
                bigImageUrls.add(Uri.parse(list.get(position).getPics().get(i).getImg_url()));
                thumbnailUrls.add(Uri.parse(list.get(position).getPics().get(i).getImg_url()));
            }
            // Hands both lists, in matching order, to the picture layout.
            lPictures.set(thumbnailUrls, bigImageUrls);


            civ_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonPageActivity.class);
                    intent.putExtra("userId", "" + list.get(position).getUser_id());
                    context.startActivity(intent);
                }
            });

            // Same follow-button rule as in the article holder: "0" shows it except on home, "1"
            // and "2" hide it.
            switch (list.get(position).getIsFollowUser()) {
                case "0":
                    if (isHome) {
                        iv_focus.setVisibility(View.GONE);
                    } else {
                        iv_focus.setVisibility(View.VISIBLE);
                    }
                    break;
                case "1":
                    iv_focus.setVisibility(View.GONE);
                    break;
                case "2":
                    iv_focus.setVisibility(View.GONE);
                    break;
            }


            // Overrides the switch during a full bind, so the current user's own post shows no
            // follow button.
            if (UserService.service(context).getUserId() == list.get(position).getUser_id()) {
                iv_focus.setVisibility(View.GONE);
            }


            iv_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same login gate as in the article holder: a negative user id opens
                    // LoginActivity instead of following.
                    if (UserService.service(context).getUserId() < 0) {
                        Intent intent1 = new Intent(context, LoginActivity.class);
                        context.startActivity(intent1);
                    } else {
                        OkGo.<String>post("https://api.example/MaYiAPP1.2/quanzi/addFollowUser")
                                .params("beiUserId", list.get(position).getUser_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                        // On success every row by this author is marked followed
                                        // and notified, so duplicate author rows stay in step.
                                        if (resultData.getCode() == 0) {
                                            iv_focus.setVisibility(View.GONE);
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                    list.get(i).setIsFollowUser("1");
                                                    notifyItemChanged(i);
                                                }
                                            }
                                        } else {
                                            // The already-followed message is treated the same as
                                            // success, for the same reason as in the article
                                            // holder.
                                            if (resultData.getMsg().equals("已关注该用户")) {
                                                iv_focus.setVisibility(View.GONE);
                                                for (int i = 0; i < list.size(); i++) {
                                                    if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                        list.get(i).setIsFollowUser("1");
                                                        notifyItemChanged(i);
                                                    }
                                                }
                                            }
                                        }
                                        Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });

            // An empty place name hides the address row. The value must not be null, because
            // equals is called on it.
            if (list.get(position).getPlace_name().equals("")) {
                ll_address.setVisibility(View.GONE);
            } else {
                ll_address.setVisibility(View.VISIBLE);
                tv_address.setText(list.get(position).getPlace_name());
            }

            if (list.get(position).getLike_num() != 0) {
                tv_praise.setText(list.get(position).getLike_num() + "");
            } else {
                tv_praise.setText("赞");
            }

            // Only the avatar is loaded here; the post's pictures go through lPictures.
            Glide.with(context)
                    .load(list.get(position).getImg())
                    .into(civ_img);
            if (list.get(position).getIsLike().equals("0")) {
                iv_praise.setImageResource(R.drawable.sq_praise);
            } else {
                iv_praise.setImageResource(R.drawable.praise_red);
            }
            // The full message text is shown as is, while the article cell shows only the title.
            tv_context.setText(list.get(position).getMessage());
            if (list.get(position).getCommentCount() != 0) {
                tv_comments_num.setText(list.get(position).getCommentCount() + "");
            } else {
                tv_comments_num.setText("评论");
            }
            tv_time.setText(list.get(position).getUpdate_time());
            tv_name.setText(list.get(position).getName());

            //点击进入动态详情页
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Chooses the detail screen by type, matching getItemViewType, and passes the
                    // item id as "dynId".
                    if (list.get(position).getType() == 0) {
                        intent = new Intent(context, OpenDynamicActivity.class);
                    } else {
                        intent = new Intent(context, OpenArticalActivity.class);
                    }
                    intent.putExtra("dynId", list.get(position).getId());
                    context.startActivity(intent);
                }
            });

            //点击进入动态详情页
            ll_comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (list.get(position).getType() == 0) {
                        intent = new Intent(context, OpenDynamicActivity.class);
                    } else {
                        intent = new Intent(context, OpenArticalActivity.class);
                    }
                    intent.putExtra("dynId", list.get(position).getId());
                    context.startActivity(intent);
                }
            });


            // The display callback loads each picture URL with Glide. The click callback collects
            // all URLs of the grid in order and opens ViewPagerPhotoActivity at the tapped index;
            // for example, tapping the third of five pictures passes index 2 with all five URLs.
            iv_nine_grid.setAdapter(new NineGridImageViewAdapter<FollowDynamicBean.PicsBean>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, FollowDynamicBean.PicsBean s) {
                    Glide.with(context).load(s.getImg_url()).into(imageView);
                }

                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<FollowDynamicBean.PicsBean> list) {
                    super.onItemImageClick(context, imageView, index, list);
                    Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
                    ArrayList<String> photos = new ArrayList<>();
                    photos.clear();
                    for (int i = 0; i < list.size(); i++) {
                        photos.add(list.get(i).getImg_url());
                    }
                    intent.putStringArrayListExtra("photos", photos);
                    intent.putExtra("index", index);
                    context.startActivity(intent);
                }
            });

            // Same four-way choice as the article holder: own on home shows showMyAlert, own
            // elsewhere shows showAlert, others on home hide the button, and others elsewhere show
            // showCollectionAlert.
            if (isMyself) {
                iv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isHome) {
                            showMyAlert(position);
                        } else {
                            showAlert(position);
                        }
                    }
                });
            } else {
                if (isHome) {
                    iv_more.setVisibility(View.GONE);
                } else {
                    iv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCollectionAlert(position);
                        }
                    });
                }
            }

            ll_praise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the article holder, liking a short post first requires a logged-in
                    // user.
                    if (UserService.service(context).getUserId() < 0) {
                        Intent intent1 = new Intent(context, LoginActivity.class);
                        context.startActivity(intent1);
                    } else {
                        // The guard drops repeat taps until onFinish of the current request sets
                        // it back.
                        if (canPraise) {
                            canPraise = false;
                            if (list.get(position).getIsLike().equals("0")) {
                                OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/likeDynamic")
                                        .params("dynId", list.get(position).getId())
                                        .params("noticeUserId", list.get(position).getUser_id())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                // On code 0 the heart and count are updated in
                                                // place; for example, 2 likes becomes 3.
                                                if (resultData.getCode() == 0) {
                                                    list.get(position).setIsLike("1");
                                                    iv_praise.setImageResource(R.drawable.praise_red);
                                                    int like_num = list.get(position).getLike_num();
                                                    like_num++;
                                                    list.get(position).setLike_num(like_num);
                                                    tv_praise.setText(list.get(position).getLike_num() + "");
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
                            } else {
                                OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/NolikeDynamic")
                                        .params("dynId", list.get(position).getId())
                                        .params("noticeUserId", list.get(position).getUser_id())
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                                // On code 0 the count drops by one, and 0 shows the
                                                // like label again.
                                                if (resultData.getCode() == 0) {
                                                    list.get(position).setIsLike("0");
                                                    iv_praise.setImageResource(R.drawable.sq_praise);
                                                    int like_num = list.get(position).getLike_num();
                                                    like_num--;
                                                    list.get(position).setLike_num(like_num);
                                                    if (list.get(position).getLike_num() != 0) {
                                                        tv_praise.setText(list.get(position).getLike_num() + "");
                                                    } else {
                                                        tv_praise.setText("赞");
                                                    }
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

            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share uses the author's avatar as thumbnail, the author's name in corner
                    // brackets followed by a fixed suffix as title, and the full message text as
                    // description.
                    goShare(list.get(position).getImg(), "「" + list.get(position).getName() + "」的动态", list.get(position).getMessage(), list.get(position).getId());
                }
            });
        }
    }

    /**
     * Counts the items of the current list, so the count is 0 before setData or after every row is
     * removed.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Event handler for BaseEvent. For code 706 the assigned value must be a List of Integer user
     * ids, and each row whose author id matches one of them is reset to follow state "0". Any
     * event code ends with a full refresh when the list is not empty; an empty list ignores the
     * event.
     */
    public void onMainThread(BaseEvent event) {
        if (list.size() > 0) {
            if (event.getCode() == 706) {
                // unfollowed user ids: reset their follow state
                List<Integer> ids = (List<Integer>) event.getAssign();
                // Compares every row against every id, so the work grows as rows times ids; a row
                // that matches an id more than once simply gets reset again with the same result.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < ids.size(); j++) {
                        if (list.get(i).getUser_id() == ids.get(j)) {
                            notifyItemChanged(i);
                            list.get(i).setIsFollowUser("0");
                        }
                    }
                }
            }
            // The full refresh rebinds all rows after their follow flags change, so the follow
            // buttons show again wherever isHome allows.
            notifyDataSetChanged();
        }
    }


    /**
     * Only logs the share lifecycle callbacks; no UI reacts to success, error or cancel.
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
     * Opens the bottom share board with five platforms. Only when the user picks one is the web
     * link built and shared to that platform, carrying the item id as dynId. url is the thumbnail
     * image, and title and msg are the card text.
     */
    private void goShare(String url, String title, String msg, int id) {
        new ShareAction(context).
                setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Apart from a fixed userId parameter, the link carries only the item id,
                        // so the shared page is found by id alone.
                        UMWeb web = new UMWeb("https://api.example/MaYiAPP1.2/adc/openDynamicShare" +
                                "?userId=" + -1 + "&dynId=" + id);
                        web.setTitle(title);//标题
                        web.setThumb(new UMImage(context, url));  //缩略图
                        web.setDescription(msg);//描述
                        // A second ShareAction is needed because the first one only drives the
                        // board; this one carries the media, the logging listener and the chosen
                        // platform.
                        new ShareAction(context)
                                .withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(share_media)
                                .share();

                    }
                })
                .open(new ShareBoardConfig()
                        .setTitleVisibility(false)
                        .setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
                        .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
                        .setCancelButtonVisibility(false)
                        .setIndicatorVisibility(false)
                );
    }

    //显示自己主页的弹窗
    private void showMyAlert(int position) {
        // Own-post menu with a visibility toggle, shown only for type 0 items, and a delete
        // action. The dialog is kept in myDialog so the request callbacks can close it.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_menu_myalert, null, false);
        myDialog = new AlertDialog.Builder(context).setView(view)
                .setCancelable(true)
                .show();

        TextView tv_public = view.findViewById(R.id.tv_public);
        TextView tv_delete = view.findViewById(R.id.tv_delete);
        View view_div = view.findViewById(R.id.view_div);

        // The visibility toggle and its divider appear only for type 0 items; article items get
        // only the delete action.
        if (list.get(position).getType() == 0) {
            tv_public.setVisibility(View.VISIBLE);
            view_div.setVisibility(View.VISIBLE);
        } else {
            tv_public.setVisibility(View.GONE);
            view_div.setVisibility(View.GONE);
        }

        // Status 0 offers making the post public by sending 1; any other status offers making it
        // private by sending 0. The label is chosen when the menu opens.
        if (list.get(position).getStatus() == 0) {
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
                // Deletes the post on the server; the row is removed only after code 0 comes back.
                OkGo.<String>post("https://api.example/MaYiAPP1.2/amyc/deleteAdynamic")
                        .params("dynId", list.get(position).getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);

                                if (resultData.getCode() == 0) {
                                    // isShowing is checked because the user may already have
                                    // closed the cancelable dialog while the request ran.
                                    if (myDialog.isShowing()) {
                                        myDialog.dismiss();
                                    }
                                    // The row is removed from the list first, then the view is
                                    // told. The range rebind refreshes rows after it, whose click
                                    // handlers captured old positions. For example, with 5 items
                                    // and position 1 removed, the new size is 4 and the count
                                    // passed is 4 - 1 = 3, starting at 1.
                                    list.remove(position);
                                    Log.d(TAG, "removeData: photos.size() " + list.size());
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, list.size() - position);

                                    // Once the row is gone, posts a BaseEvent with code 707 and
                                    // value -1 on the default EventBus.
                                    BaseEvent event = BaseEvent.event(707, -1);
                                    EventBus.getDefault().post(event);
                                }
                                // The toast shows the server message whether or not the delete
                                // succeeded.
                                Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    //设置朋友圈是否私密
    private void setAdynamicStatus(int position, int status) {
        //status: 0 仅自己可见  1:公开
        OkGo.<String>post("https://api.example/MaYiAPP1.2/amyc/setAdynamicStatus")
                .params("dynId", list.get(position).getId())
                .params("status", status)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);

                        // On success only the stored status changes and nothing is redrawn; within
                        // this adapter, status is read only for the menu label the next time
                        // showMyAlert opens.
                        if (resultData.getCode() == 0) {
                            if (myDialog.isShowing()) {
                                myDialog.dismiss();
                            }
                            list.get(position).setStatus(status);
                        }
                        Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //显示收藏文章的弹窗
    private void showCollectionAlert(int position) {
        // Menu with one action that deletes the item's collection entry. On code 0 it removes the
        // row, using the same remove-then-notify order as the delete in showMyAlert.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_collection_alert, null, false);
        myDialog = new AlertDialog.Builder(context).setView(view)
                .setCancelable(true)
                .show();

        TextView tv_collection = view.findViewById(R.id.tv_collection);

        tv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/deleteDynamicCollection")
                        .params("dynId", list.get(position).getId())
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);

                                if (resultData.getCode() == 0) {
                                    if (myDialog.isShowing()) {
                                        myDialog.dismiss();
                                    }
                                    // For example, with 3 items and row 2 removed, the new size is
                                    // 2 and the range count is 2 - 2 = 0, so no later rows are
                                    // rebound.
                                    list.remove(position);
                                    Log.d(TAG, "removeData: photos.size() " + list.size());
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, list.size() - position);
                                }
                                Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    //显示动态的显示
    private void showAlert(int position) {
        // General post menu with a collection toggle, a follow toggle and a report action. Its
        // labels are fixed when the menu opens, from the item's isCollection and isFollowUser
        // values.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_menu_alert, null, false);
        myDialog = new AlertDialog.Builder(context).setView(view)
                .setCancelable(true)
                .show();

        TextView tv_collection = view.findViewById(R.id.tv_collection);
        TextView tv_focus = view.findViewById(R.id.tv_focus);
        TextView tv_report = view.findViewById(R.id.tv_report);

        if (list.get(position).getIsCollection().equals("1")) {
            tv_collection.setText("取消收藏");
        } else {
            tv_collection.setText("收藏");
        }
        // "2" hides the follow action entirely, "1" offers unfollow, and any other value offers
        // follow.
        if (list.get(position).getIsFollowUser().equals("2")) {
            tv_focus.setVisibility(View.GONE);
        } else {
            if (list.get(position).getIsFollowUser().equals("1")) {
                tv_focus.setVisibility(View.VISIBLE);
                tv_focus.setText("取消关注");
            } else {
                tv_focus.setVisibility(View.VISIBLE);
                tv_focus.setText("关注");
            }
        }

        tv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the request is sent, so the callback only updates the
                // stored flag and shows the toast.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
                // The stored flag picks the direction: "1" removes the collection entry, and any
                // other value adds one.
                if (list.get(position).getIsCollection().equals("1")) {
                    OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/deleteDynamicCollection")
                            .params("dynId", list.get(position).getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);

                                    if (resultData.getCode() == 0) {
                                        // Only the flag changes, and no row is redrawn because
                                        // neither cell shows the collection state; the next menu
                                        // reads the new flag.
                                        list.get(position).setIsCollection("0");
                                    }
                                    Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/addDynamicCollection")
                            .params("dynId", list.get(position).getId())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);

                                    if (resultData.getCode() == 0) {
                                        list.get(position).setIsCollection("1");
                                    }
                                    Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollow runs when the stored state is "1" and follow when it is "0"; any other
                // value sends nothing and only closes the menu.
                if (list.get(position).getIsFollowUser().equals("1")) {
                    OkGo.<String>post("https://api.example/MaYiAPP1.2/quanzi/deleteFollowUser")
                            .params("beiUserId", list.get(position).getUser_id())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);

                                    if (resultData.getCode() == 0) {
                                        // Every row by this author is reset to "0", then the whole
                                        // list is redrawn so their follow buttons can show again.
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                list.get(i).setIsFollowUser("0");
                                            }
                                        }
                                        notifyDataSetChanged();
                                    }
                                    Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });


                } else if (list.get(position).getIsFollowUser().equals("0")) {
                    OkGo.<String>post("https://api.example/MaYiAPP1.2/quanzi/addFollowUser")
                            .params("beiUserId", list.get(position).getUser_id())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                    // Success marks every row by the author as "1" and redraws all
                                    // rows; the already-followed message sets the same state but
                                    // notifies row by row.
                                    if (resultData.getCode() == 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                list.get(i).setIsFollowUser("1");
                                            }
                                        }
                                        notifyDataSetChanged();
                                    } else {
                                        if (resultData.getMsg().equals("已关注该用户")) {
                                            for (int i = 0; i < list.size(); i++) {
                                                if (list.get(i).getUser_id() == list.get(position).getUser_id()) {
                                                    list.get(i).setIsFollowUser("1");
                                                    notifyItemChanged(i);
                                                }
                                            }
                                        }
                                    }
                                    Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                // The menu closes right after the request is queued, without waiting for the
                // reply; the reply only updates rows and shows a toast.
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });


        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report dialog before closing this menu; the report dialog is held
                // locally, not in myDialog.
                report(list.get(position).getId());
                if (myDialog.isShowing()) {
                    myDialog.dismiss();
                }
            }
        });
    }

    /**
     * Report-reason dialog that the back key or an outside tap cannot close, so the user must pick
     * one of the three reasons or cancel. Each reason sends its number, 1 to 3, as reportType for
     * the given item id and then closes the dialog.
     */
    private void report(int id) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_menu_report, null, false);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .show();
        TextView tv_report1 = view.findViewById(R.id.tv_report1);
        TextView tv_report2 = view.findViewById(R.id.tv_report2);
        TextView tv_report3 = view.findViewById(R.id.tv_report3);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_report1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(id, 1);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_report2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(id, 2);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_report3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportOk(id, 3);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Cancel closes the dialog without sending anything.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Sends the report. The server message is toasted whether or not the code is 0, and nothing
     * local changes.
     */
    private void reportOk(int id, int reportType) {
        OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/reportDynamic")
                .params("dynId", id)
                .params("reportType", reportType)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply is parsed only for its message; the code is not checked.
                        ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                        Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // splits the article html into text paragraphs and image sources
    private List<SplitMsg> goSplits(String html) {
        // getAllElements walks the whole parsed tree in document order, including the root and
        // wrapper elements, which match neither tag and are skipped.
        List<SplitMsg> splitMsgs = new ArrayList<>();
        Elements ele = Jsoup.parse(html).getAllElements();
        for (int i = 0; i < ele.size(); i++) {
            Element e = ele.get(i);
            // A p entry holds the element's combined text, including the text of nested elements,
            // and an img entry holds its src attribute as written. For "<p>Hi</p><img
            // src='a.jpg'>" the result is a text entry "Hi" followed by an image entry "a.jpg",
            // and an empty string gives an empty list.
            if (e.tagName().equalsIgnoreCase("p")) {
                splitMsgs.add(new SplitMsg(false, e.text()));
            }
            if (e.tagName().equalsIgnoreCase("img")) {
                splitMsgs.add(new SplitMsg(true, e.attr("src")));
            }
        }
        return splitMsgs;
    }

}
