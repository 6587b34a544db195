/*
 * Shows a user's profile header and a paged list of that user's posts, with pull-to-refresh,
 * scroll-triggered loading, a full-screen zoom for images and a delete option on one's own posts.
 * The user comes from the userId intent extra, or else from the signed-in account. initData
 * reloads the header and restarts the list at page 1, while the scroll listener asks loadListData
 * for further pages. The isLoad flag keeps scrolling from sending another page request while one
 * is pending. The adapter reads the shared data list directly, so every change to data is followed
 * by a notify call.
 */
package vip.mae.ui.napai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.ResultData;
import vip.mae.entity.UserHomeList;
import vip.mae.entity.UserHomeUserInfo;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.act.me.PersonDataActivity;

/**
 * 我的主页
 */
public class MyPageActivity extends BaseActivity {
    private static final String TAG = "MyPageAct=====";
    private RecyclerView rlv_show;
    private SmartRefreshLayout ptr_show;
    private CircleImageView civ_img;
    private TextView tv_name, tv_remark;
    private ImageView iv_back, iv_set;

    private UserInfoAdapter adapter;
    /**
     * Backdrop and image view shared by every full-screen zoom. animator holds the most recent
     * transition and stays null until the first one opens, which onBackPressed relies on.
     */
    private View fullBackground;
    private GestureImageView fullImage;
    private ViewsTransitionAnimator animator;
    /**
     * Next page to request; initData resets it to 1 and the scroll listener advances it before
     * loadListData reads it.
     */
    private int page = 1;
    private List<UserHomeList.DataBean> data = new ArrayList<>();
    /**
     * This blocks further next-page requests while one is pending. It is set after a request is
     * sent and cleared when the request finishes.
     */
    private boolean isLoad = false;
    /**
     * Id whose profile and posts are loaded; it is compared with the signed-in id to decide
     * whether delete controls appear.
     */
    private String userId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_page);
        initView();
        initData();
    }

    public void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.red_person), false);
        iv_set = findViewById(R.id.iv_set);
        // A userId extra means someone else's page, so the settings icon is hidden; otherwise the
        // signed-in user's id is used, converted to a string.
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
            iv_set.setVisibility(View.GONE);
        } else {
            userId = service.getUserId()+"";
        }
        ptr_show = findViewById(R.id.ptr_show);
        civ_img = findViewById(R.id.civ_img);
        tv_name = findViewById(R.id.tv_name);
        tv_remark = findViewById(R.id.tv_remark);
        iv_back = findViewById(R.id.iv_back);
        rlv_show = findViewById(R.id.rlv_show);
        rlv_show.setHasFixedSize(true);

        fullBackground = findViewById(R.id.single_image_back);
        fullImage = findViewById(R.id.single_image_full);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext()) {
            //设置是否可以滑动
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        rlv_show.setLayoutManager(linearLayoutManager);
        ((DefaultItemAnimator) rlv_show.getItemAnimator()).setSupportsChangeAnimations(false);
        ptr_show.setRefreshHeader(new ClassicsHeader(getBaseContext()));
        // Pull-to-refresh reruns initData, which reloads both the header and page 1 of the list.
        ptr_show.setOnRefreshListener(refreshLayout -> initData());

        iv_back.setOnClickListener(v -> finish());
        iv_set.setOnClickListener(v -> {
            MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("个人资料"));
        startActivity(PersonDataActivity.class);
        });
        rlv_show.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are considered, and only when no page request is pending.
                if (dy > 0 && !isLoad) {
                    int linearLayoutManagerPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (adapter.getItemCount() > 5) {
                        Log.d(TAG, "onScrolled: " + (adapter.getItemCount() - 5) + "   " + linearLayoutManagerPosition);
                        // Loads more once the last visible row passes the fifth-from-last index.
                        // With 20 rows the threshold is 15, so reaching position 16 requests the
                        // next page. Lists of 5 or fewer rows never trigger this.
                        if (adapter.getItemCount() - 5 < linearLayoutManagerPosition) {
                            page += 1;
                            loadListData();
                            isLoad = true;
                        }
                    }
                }
            }
        });
        // The adapter is set up after the scroll listener that reads its count; the listener only
        // runs once rows exist to scroll.
        adapter = new UserInfoAdapter();
        rlv_show.setAdapter(adapter);
    }

    private void initData() {
        OkGo.<String>post("https://api.example/api1.2/napai/getOtherUserHomeUserInfo").params("openUserId", userId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UserHomeUserInfo userInfo = new Gson().fromJson(response.body(), UserHomeUserInfo.class);
                // A zero code fills the avatar, name and remark and makes the avatar open the zoom
                // view; any other code shows the server message.
                if (userInfo.getCode() == 0) {
                    GlideApp.with(getBaseContext()).load(userInfo.getData().getImg()).into(civ_img);
                    civ_img.setOnClickListener(v -> {
                        openFullImage(civ_img, userInfo.getData().getImg());
                    });
                    tv_name.setText(userInfo.getData().getName());
                    tv_remark.setText(userInfo.getData().getRemark());
                } else {
                    showShort(userInfo.getMsg());
                }
                // The refresh indicator stops when the header request finishes, whether or not the
                // list request is still running.
                ptr_show.finishRefresh();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ptr_show.finishRefresh();
            }
        });
        // page must be reset before loadListData copies it, so a refresh always asks for the first
        // page.
        page = 1;
        loadListData();
    }

    private void loadListData() {
        // Copies page at send time, so the callback knows whether this response was for page 1
        // even if page has changed since.
        final int requestPage = page;
        OkGo.<String>post("https://api.example/api1.2/acc/getMyDynamic").params("page", requestPage).params("openUserId", userId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UserHomeList imageLish = new Gson().fromJson(response.body(), UserHomeList.class);
                if (imageLish.getCode() == 0) {
                    // A first-page response replaces the list; later pages are appended.
                    if (requestPage == 1) {
                        data.clear();
                    }
                    data.addAll(imageLish.getData());
                    adapter.notifyDataSetChanged();
                    // Success, a non-zero code and a network error all clear isLoad, so scrolling
                    // can request again.
                    isLoad = false;
                } else {
                    showShort(imageLish.getMsg());
                    isLoad = false;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                isLoad = false;
            }
        });
    }

    private class UserInfoAdapter extends RecyclerView.Adapter<UserInfoAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_user_info, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_msg, tv_time_rgdt, tv_count, tv_comment, tv_alert;
            private ImageView iv_praise;
            private NineGridImageView iv_nine_grid;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_msg = itemView.findViewById(R.id.tv_msg);
                tv_time_rgdt = itemView.findViewById(R.id.tv_time_rgdt);
                tv_count = itemView.findViewById(R.id.tv_count);
                iv_praise = itemView.findViewById(R.id.iv_praise);
                tv_comment = itemView.findViewById(R.id.tv_comment);
                tv_alert = itemView.findViewById(R.id.tv_alert);
                iv_nine_grid = itemView.findViewById(R.id.iv_nine_grid);
            }

            public void bind(final int position) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // An empty message hides the text row; otherwise the row is shown and filled.
                if (data.get(position).getMessage().equals("")) {
                    tv_msg.setVisibility(View.GONE);
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                    tv_msg.setText(data.get(position).getMessage());
                }
                tv_time_rgdt.setText(data.get(position).getUpdate_time() + "");
                tv_count.setText(data.get(position).getLike_num() + "");
                tv_comment.setText(data.get(position).getComment_num() + "");
                //判断是否已点赞
                if (data.get(position).getIs_like() == 0) {
                    // An is_like of 0 shows the outline icon; any other value shows the filled
                    // one.
                    iv_praise.setImageResource(R.drawable.sq_icon_praise);
                } else {
                    iv_praise.setImageResource(R.drawable.sq_icon_praised);
                }
                // Each bind installs a fresh grid adapter that loads thumbnails with Glide.
                iv_nine_grid.setAdapter(new NineGridImageViewAdapter<UserHomeList.DataBean.ImagesBean>() {
                    @Override
                    protected void onDisplayImage(Context context, ImageView imageView, UserHomeList.DataBean.ImagesBean zoneImagesModel) {
                        GlideApp.with(getBaseContext()).load(zoneImagesModel.getImg_url()).into(imageView);
                    }

                    @Override
                    protected void onItemImageClick(Context context, ImageView imageView, int index, List<UserHomeList.DataBean.ImagesBean> list) {
                        super.onItemImageClick(context, imageView, index, list);
                        Intent intent = new Intent(MyPageActivity.this, ViewPagerPhotoActivity.class);
                        //必须使ArrayList，不能使LIst,否则出错
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            arrayList.add(list.get(i).getImg_url());
                        }
                        intent.putStringArrayListExtra("photos", arrayList);
                        intent.putExtra("index", index);
                        // Opens the shared zoom from the tapped thumbnail, using that image's URL.
                        openFullImage(imageView, list.get(index).getImg_url());
                    }
                });
                iv_nine_grid.setImagesData(data.get(position).getImages(), 0);
                // Tapping elsewhere on the row opens the post detail with its id and a type extra.
                itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(MyPageActivity.this, DynDetailActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("type", "动态");
                    startActivity(intent);
                });
                // Delete controls appear only when the page belongs to the signed-in user.
                if (userId.equals(service.getUserId() + "")) {
                    tv_alert.setVisibility(View.VISIBLE);
                    tv_alert.setOnClickListener(v -> {
                        // Builds a centred confirmation layer that slides up from the bottom and
                        // can be dismissed by an outside tap or the back key.
                        AnyLayer.with(MyPageActivity.this)
                                .contentView(R.layout.anylayer_delete_tip)
                                .backgroundColorRes(R.color.any_dialog_bg)
                                .gravity(Gravity.CENTER)
                                .cancelableOnTouchOutside(true)
                                .cancelableOnClickKeyBack(true)
                                .contentAnim(new AnyLayer.IAnim() {
                                    @Override
                                    public long inAnim(View view) {
                                        AnimHelper.startBottomInAnim(view, 200L);
                                        // The returned 200 ms tells the layer how long the
                                        // animation runs, matching the duration passed to
                                        // AnimHelper.
                                        return 200L;
                                    }

                                    @Override
                                    public long outAnim(View view) {
                                        AnimHelper.startBottomOutAnim(view, 200L);
                                        return 200L;
                                    }
                                })
                                .onClick(R.id.tv_never_tip, (layer, contentView) -> {
                                    // This button only closes the layer; no request is sent.
                                    layer.dismiss();
                                })
                                .onClick(R.id.tv_know, (layer, contentView) -> {
                                    layer.dismiss();
                                    // The confirm button closes the layer and asks the server to
                                    // delete the post by its integer id. On a zero code the row at
                                    // the position captured when it was bound is removed locally
                                    // without reloading the list; any other code shows the message
                                    // with alert.
                                    OkGo.<String>post("https://api.example/api1.2/acc/deleteMyDynamic").params("dynId", data.get(position).getId().intValue()).execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                            int code = resultData.getCode();
                                            if (code == 0) {
                                                showShort(resultData.getMsg());
                                                //删除成功
                                                data.remove(position);
                                                notifyItemRemoved(position);
                                                // Rows from the removed position onward are rebound
                                                // so their handlers capture shifted positions. For
                                                // example, removing index 3 of 10 leaves 9 items,
                                                // and the range starts at 3 with a count of 6.
                                                notifyItemRangeChanged(position, data.size() - position);
                                            } else {
                                                alert(resultData.getMsg());
                                            }
                                        }
                                    });
                                })
                                .show();
                    });
                } else {
                    tv_alert.setVisibility(View.GONE);
                }
            }
        }

    }

    private void openFullImage(ImageView imageView, String url) {
        // Every open builds a new transition from the tapped view into the single shared
        // full-screen image, replacing the previous animator.
        animator = GestureTransitions.from(imageView).into(fullImage);
        animator.addPositionUpdateListener((position, isLeaving) -> {
            // position runs from 0 when closed to 1 when open. The backdrop fades with it, and
            // both views are hidden only once an exit reaches 0.
            fullBackground.setAlpha(position);
            fullBackground.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
            fullImage.setVisibility(position != 0f || !isLeaving ? View.VISIBLE : View.INVISIBLE);
        });
        if (fullImage.getDrawable() == null) {
            // Setting image drawable to animate back to original ImageView on exit
            fullImage.setImageDrawable(imageView.getDrawable());
        }
        // Starts the animated enter; Glide then loads the image at url into the full view.
        animator.enterSingle(true);
        GlideApp.with(fullImage).load(url).into(fullImage);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen when no zoom has been opened or one is already closing; otherwise
        // it first animates the open zoom closed.
        if (animator == null || animator.isLeaving()) {
            super.onBackPressed();
        } else {
            animator.exit(true);
        }
    }

}
