/*
 * Renders a list of community posts as cards and keeps each card's like state in step with the
 * server. The host screen supplies the list and context through setData. onBindViewHolder fills
 * each card from a DynDataMessBean: the first picture sized to half the screen width, the avatar,
 * the title and the like count. Tapping the like icon sends a like or unlike request and, on
 * success, changes the bean's own fields. isBoundTo redraws the card only if it still shows that
 * bean. Tapping the card opens the detail screen with the posts from that one onward.
 */
package vip.mae.ui.act.com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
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
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.DynDataMessBean;
import vip.mae.entity.ResultData;
import vip.mae.global.UserService;
import vip.mae.ui.act.com.ComHotDetailActivity;
import vip.mae.ui.act.login.LoginActivity;

public class ComHotAdapter extends RecyclerView.Adapter<ComHotAdapter.ViewHolder> {
    private Activity context;
    /**
     * Untyped list that can hold any objects; only DynDataMessBean entries get their views filled
     * and a click listener, and other entries are left as inflated.
     */
    private List mess = new ArrayList<>();
    /**
     * These three values are not used for display; bind copies them into the extras of the detail
     * screen intent.
     */
    private int openUserId;
    private boolean isHome;
    private String type;
    static final int TYPE_DATA = 0;
    static final int TYPE_AD = 1;

    public ComHotAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mess.size();
    }

    //获取数据
    public void setData(int uId, boolean isHome, List mData, String type) {
        // The list is held by reference, not copied, and nothing is notified here, so the caller
        // must call a notify method afterwards for rows to change.
        this.mess = mData;
        this.openUserId = uId;
        this.isHome = isHome;
        this.type = type;
    }


    @NonNull
    @Override
    public ComHotAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The layout comes from the view type: TYPE_AD inflates the ad layout and any other type
        // inflates the post cell.
        int res;
        if (viewType == TYPE_AD) {
            res = R.layout.item_express_ad;
        } else {
            res = R.layout.cell_com_hot;
        }
        View view = LayoutInflater.from(context).inflate(res, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ComHotAdapter.ViewHolder viewHolder, final int i) {
        getItemViewType(i);
        if (mess.get(i) instanceof DynDataMessBean) {
            final DynDataMessBean bean = (DynDataMessBean) mess.get(i);
            // The window's current width in pixels is the base for the picture's height, so cards
            // keep the picture's aspect ratio at half the screen width.
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            if (bean.getPics().size() > 0) {
                // Multiplication runs before division to keep integer precision: on a 1080 px
                // screen a 800 by 1200 picture gives 540 * 1200 / 800 = 810 px.
                int height = (widthPixels / 2) * bean.getPics().get(0).getHeight() / bean.getPics().get(0).getWidth();
                viewHolder.ll_img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                Picasso.get().load(bean.getPics().get(0).getImg_url()).into(viewHolder.iv_first);
                viewHolder.ll_img.setVisibility(View.VISIBLE);
            } else {
                // A recycled holder may still have a Picasso load pending from an earlier post
                // with pictures; cancelling it keeps that image from landing in this picture-less
                // card.
                Picasso.get().cancelRequest(viewHolder.iv_first);
                viewHolder.iv_first.setImageDrawable(null);
                viewHolder.ll_img.setVisibility(View.GONE);
            }
            viewHolder.tv_text.setText(bean.getTitle());
            Glide.with(context).load(bean.getImg()).into(viewHolder.civ_header);
            viewHolder.tv_praise_count.setText(bean.getLike_num() + "");
            // The server's isLike string picks the icon: "0" shows the not-liked icon and any
            // other value shows the liked one.
            if (bean.getIsLike().equals("0")) {
                //没点赞
                Glide.with(context).load(R.drawable.sq_icon_praise).into(viewHolder.iv_praise);
            } else {
                //已点赞
                Glide.with(context).load(R.drawable.sq_icon_praised).into(viewHolder.iv_praise);
            }
            viewHolder.tv_user_name.setText(bean.getName());

            // The click listener is set again on every bind, because holders are reused for other
            // positions.
            viewHolder.bind(i);

            viewHolder.iv_praise.setOnClickListener(view -> {
                // A user id below zero means no one is logged in, so the login screen opens and no
                // request is sent.
                if (UserService.service(context).getUserId() < 0) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (bean.getIsLike().equals("0")) {
                        // The like request sends the post id and its author's id. The bean is
                        // captured by this listener, so the callback changes that same object even
                        // if the row has scrolled away.
                        OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/likeDynamic")
                                .params("dynId", bean.getId())
                                .params("noticeUserId", bean.getUser_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String json = response.body();
                                        Gson gson = new Gson();
                                        ResultData resultData = gson.fromJson(json, ResultData.class);
                                        // Only code 0 counts as success; the local like flag and
                                        // count are changed here without reloading, and any other
                                        // code shows the server's message.
                                        if (resultData.getCode() == 0) {
                                            bean.setIsLike("1");

                                            ///点赞列表本地数据加1
                                            bean.setLike_num(bean.getLike_num() + 1);
                                            // By the time the response arrives the holder may show
                                            // another post, so the icon and count are redrawn only
                                            // if it still holds this exact bean.
                                            if (isBoundTo(viewHolder, bean)) {
                                                viewHolder.iv_praise.setImageResource(R.drawable.sq_icon_praised);
                                                ///给textView赋值
                                                viewHolder.tv_praise_count.setText(bean.getLike_num() + "");
                                            }
                                        } else {
                                            Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        // The unlike request mirrors the like request, with the same parameters.
                        OkGo.<String>post("https://api.example/MaYiAPP1.2/adc/NolikeDynamic")
                                .params("dynId", bean.getId())
                                .params("noticeUserId", bean.getUser_id())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        String json = response.body();
                                        Gson gson = new Gson();
                                        ResultData resultData = gson.fromJson(json, ResultData.class);
                                        if (resultData.getCode() == 0) {
                                            bean.setIsLike("0");

                                            ///点赞列表本地数据减1
                                            bean.setLike_num(bean.getLike_num() - 1);
                                            // The bean is already updated, so a later bind of its
                                            // row will show the new state even when this holder
                                            // has moved on.
                                            if (!isBoundTo(viewHolder, bean)) {
                                                return;
                                            }
                                            viewHolder.iv_praise.setImageResource(R.drawable.sq_icon_praise);
                                            ///给textView赋值
                                            if (bean.getLike_num() != 0) {
                                                viewHolder.tv_praise_count.setText(bean.getLike_num() + "");
                                            } else {
                                                viewHolder.tv_praise_count.setText("0");
                                            }
                                        } else {
                                            Toast.makeText(context, resultData.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }

                }
            });

        }


    }


    /**
     * Checks by object identity, not equality, that the holder's current adapter position still
     * maps to the given bean. NO_POSITION or a position past the list's end after a shrink returns
     * false. Example: a holder at position 3 returns true only if mess.get(3) is that same bean.
     */
    private boolean isBoundTo(ViewHolder holder, Object bean) {
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < mess.size() && mess.get(pos) == bean;
    }

    /**
     * Every position reports TYPE_DATA, so each row uses the post cell layout.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_DATA;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_first;
        private ImageView iv_praise;
        private TextView tv_text;
        private TextView tv_user_name;
        private TextView tv_praise_count;
        private CircleImageView civ_header;
        private LinearLayout ll_img;
        /**
         * Looked up by the ad container id; it is public so code outside this holder can reach it.
         */
        public ViewGroup container;

        public ViewHolder(View view) {
            super(view);
            iv_first = view.findViewById(R.id.iv_first);
            iv_praise = view.findViewById(R.id.iv_praise);
            tv_text = view.findViewById(R.id.tv_text);
            civ_header = view.findViewById(R.id.civ_header);
            tv_user_name = view.findViewById(R.id.tv_user_name);
            ll_img = view.findViewById(R.id.ll_img);
            tv_praise_count = view.findViewById(R.id.tv_praise_count);
            container = view.findViewById(R.id.express_ad_container);
        }

        /**
         * Builds the intent when the card is clicked, not when it is bound, so the list read then
         * is the adapter's list at that moment.
         */
        public void bind(final int i) {
            if (mess.get(i) instanceof DynDataMessBean) {
                final DynDataMessBean bean = (DynDataMessBean) mess.get(i);
                itemView.setOnClickListener(view -> {

                    Intent intent = new Intent(context, ComHotDetailActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("openUserId", openUserId);
                    intent.putExtra("isHome", isHome);
                    intent.putExtra("type", type);
                    intent.putExtra("page",bean.getPage());
                    List<DynDataMessBean> beanList = new ArrayList<>();
                    beanList.clear();
                    // Collects the posts from the clicked index to the end, skipping non-bean
                    // entries. Example: with five beans and a click at i = 2, the list holds
                    // entries 2, 3 and 4.
                    for (int j = 0; j < mess.size(); j++) {
                        if (j >= i) {
                            if (mess.get(j) instanceof DynDataMessBean) {
                                beanList.add((DynDataMessBean) mess.get(j));
                            }
                        }
                    }
                    // ArrayList is Serializable, so the cast lets the whole list travel as one
                    // intent extra under "data".
                    intent.putExtra("data", (Serializable) beanList);
                    context.startActivity(intent);
                });
            }
        }
    }


}
