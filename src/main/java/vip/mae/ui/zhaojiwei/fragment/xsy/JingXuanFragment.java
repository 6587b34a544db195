/*
 * Builds the photography-learning featured tab: a gallery banner of course images, four entry
 * tiles that open other screens, and a two-column staggered grid of student works fetched page by
 * page. onViewCreated must run initViews first, because the banner and paging callbacks use the
 * views and adapter it creates. The grid pages through one endpoint using the shared fields page,
 * loadMore and hasMore. The scroll listener raises page and clears loadMore, and the request
 * callback appends to dataBeans, sets hasMore from whether the page was empty and restores
 * loadMore. Banner taps dispatch on each item's jump type to a screen, a browser, an event bus
 * post or a login gate.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ryan.rv_gallery.GalleryRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CourseLoopImg;
import vip.mae.entity.StringDataEntity;
import vip.mae.global.BaseEvent;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.course.PDFBookActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.picpay.InvFriendMoneyActivity;
import vip.mae.ui.act.picpay.PayVipActivity;
import vip.mae.ui.act.picpay.PreferentialActivity;
import vip.mae.ui.act.picpay.VipComboActivity;
import vip.mae.ui.zhaojiwei.CityListMapActivity;
import vip.mae.ui.zhaojiwei.LandDetailActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.MingXingXueYuanActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.StudentProductShow;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.StudentProductShowAdapter;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.XueYuanGuShiActivity;
import vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu.XueYuanZuoPinActivity;

public class JingXuanFragment extends BaseFragment {
    /**
     * Used as the analytics page name in onResume and onPause, as the user-operation record and as
     * the prefix of the banner click event name.
     */
    private static final String TAG = "学摄影-精选";
    private View              view;
    private GalleryRecyclerView mBanner;
    private LinearLayout      mLlXyzp;
    private LinearLayout      mLlMxxy;
    private LinearLayout      mLlXxjlb;
    private LinearLayout      mLlXygs;
    private RecyclerView      mRlvZpz;
    private StudentProductShowAdapter adapter;
    /**
     * Paging gate. Cleared once a next-page request is sent from the scroll listener and set again
     * when that request completes, so no second page is requested while one is pending.
     */
    private boolean loadMore = true;
    /**
     * Direction latch for the scroll listener. While true, the next downward event only clears it;
     * any upward event sets it again. So the end-of-list check runs only on later non-upward
     * events after that first downward one.
     */
    private boolean slide = true;
    /**
     * 1-based page number sent to the server. It is raised before a request and lowered again,
     * never below 1, when that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * False once a page comes back empty. This stops both the threshold branch and the short-list
     * branch of the scroll listener.
     */
    private boolean hasMore=true;
    /**
     * Every item loaded so far, in page order. The adapter is given this same list, and a page 1
     * response clears it before appending.
     */
    List<StudentProductShow.DataBean> dataBeans = new ArrayList<>();

    public JingXuanFragment() {
    }

    /**
     * Creates a fragment with no arguments; all content comes from network requests made once the
     * view exists.
     */
    public static JingXuanFragment getInstance() {
        JingXuanFragment jingXuanFragment = new JingXuanFragment();
        return jingXuanFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume under the same TAG, so start and end stay
        // paired.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Records a visit under TAG each time the tab becomes visible, not only on first creation.
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The result is kept in the field because initViews looks
        // children up through it, not through the parameter of onViewCreated.
        view = inflater.inflate(R.layout.fragment_jingxuan, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first: it creates the adapter that the product-show callback writes
        // into, and it finds the banner view that the banner callback configures.
        initViews();
        initBanner();
        initStudentProductShow();
    }


    public void initViews() {
        mBanner = (GalleryRecyclerView) view.findViewById(R.id.banner);
        mLlXyzp = (LinearLayout) view.findViewById(R.id.ll_xyzp);
        mLlXyzp.setOnClickListener(view -> {
            startActivity(XueYuanZuoPinActivity.class);
        });
        mLlMxxy = (LinearLayout) view.findViewById(R.id.ll_mxxy);
        mLlMxxy.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MingXingXueYuanActivity.class);
            // This tile passes a scene-transition bundle built from the host activity, unlike the
            // other tiles, which use the base startActivity helper.
            ActivityOptionsCompat compat = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(getActivity());
            ActivityCompat.startActivity(getActivity(), intent, compat.toBundle());

        });
        mLlXxjlb = (LinearLayout) view.findViewById(R.id.ll_xxjlb);
        mLlXxjlb.setOnClickListener(view -> {
            // The club page address is fetched on each tap. The web view opens only when the
            // response code is 0; other codes are ignored.
            OkGo.<String>post("https://api.example/app/firstPage/getClubUrl").execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    StringDataEntity stringDataEntity = new Gson().fromJson(response.body(),StringDataEntity.class);
                    if(stringDataEntity.getCode()==0){
                        startActivity(MyActWebViewActivity.class, "url", stringDataEntity.getData(), "title", "线下俱乐部");
                    }
                }
            });
        });
        mLlXygs = (LinearLayout) view.findViewById(R.id.ll_xygs);
        mLlXygs.setOnClickListener(view -> {
            startActivity(XueYuanGuShiActivity.class);
        });
        mRlvZpz = (RecyclerView) view.findViewById(R.id.rlv_zpz);
        ((DefaultItemAnimator) mRlvZpz.getItemAnimator()).setSupportsChangeAnimations(false); // 去掉动画
        // Two columns; the scroll listener sizes its position array to match this span count.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRlvZpz.setLayoutManager(staggeredGridLayoutManager);
        //瀑布流
        mRlvZpz.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Nothing is checked while a page request is pending.
                if (loadMore){
                    if (slide){
                        if (dy > 0) {
                            // The first downward movement only flips the latch, with no loading
                            // check on this event.
                            slide = false;
                        }
                    }else if (dy < 0){
                        // Scrolling up re-arms the latch, again without a loading check.
                        slide = true;
                    }else {
                        // One slot per span. Only the first span's last visible position is
                        // compared below.
                        int[] lastPositions = new int[2];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // With more than five items, loading waits until the end is near. With
                        // five or fewer, the else branch loads on any qualifying event.
                        if (adapter.getItemCount()>5){
                            Log.d("TAG", "onScrolled: "+(adapter.getItemCount() - 5) +"   "+ lastPositions[0]);
                            // Loads when that position is within the last five items. Example: 20
                            // items gives 15, so a last visible position of 16 in the first span
                            // requests the next page, while 15 does not.
                            if (adapter.getItemCount() - 5 < lastPositions[0]) {
                                if (hasMore){
                                    page++;
                                    initStudentProductShow();
                                    // Cleared after the call returns. The response arrives in a
                                    // later callback, which sets it back to true.
                                    loadMore=false;
                                }
                            }
                        }else {
                            // With five or fewer items, a qualifying scroll event requests
                            // another page while more pages remain.
                            if (hasMore){
                                page++;
                                initStudentProductShow();
                                loadMore=false;
                            }
                        }


                    }
                }
            }
        });
        // Created after the listener is attached and before any data arrives, so it starts empty
        // and is filled through dataBeans.
        adapter = new StudentProductShowAdapter(getActivity(), dataBeans);
        mRlvZpz.setAdapter(adapter);
    }

    private void initBanner(){
        // Requests the looping banner images for the Android platform.
        PostRequest<String> banner = OkGo.<String>post("https://api.example/app/appCourseUrl/getCourseLoopImg").params("platform", "Android");
        banner.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CourseLoopImg courseLoopImg = new Gson().fromJson(response.body(), CourseLoopImg.class);
                // Only code 0 sets up the banner. Any other code shows the server message and
                // leaves the banner without an adapter.
                if (courseLoopImg.getCode() == 0) {
                    List<CourseLoopImg.DataBean.LoopImgBean> loopImg = courseLoopImg.getData().getLoopImg();

                    RecyclerBannerAdapter recyclerBannerAdapter = new RecyclerBannerAdapter(getActivity(), loopImg);
                    mBanner.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    mBanner.setAdapter(recyclerBannerAdapter);
                    // The click listener looks up the tapped item in the same loopImg list the
                    // adapter shows, so one position indexes both. setUp is called last, after
                    // every option is set.
                    mBanner.initFlingSpeed(6000).initPageParams(0, 16).setAnimFactor(0.1f).setAnimType(0).setOnItemClickListener((itemView, position) -> {
                        Log.d("TAG", "onItemClick: " + position);
                        CourseLoopImg.DataBean.LoopImgBean bean = loopImg.get(position);
                        // Logs a click event whose name is TAG plus a banner suffix, converted by
                        // UserService.ToPinyin.
                        MobclickAgent.onEvent(getActivity(), UserService.ToPinyin(TAG + "-banner"));
                        // Dispatches on the server's jump type string. The single field html_url
                        // carries a URL, a course id, a point id or a book id depending on the
                        // type. A type with no matching case does nothing.
                        switch (bean.getJump_type()) {
                            case "0":
                                startActivity(MyActWebViewActivity.class, "url", bean.getHtml_url()
                                );
                                break;
                            case "4":
                                //本教程
                                startActivity(CourseBookActivity.class, "id",
                                        bean.getHtml_url()
                                );
                                break;
                            case "101":
                                //城市列表
                                startActivity(CityListMapActivity.class, "city", UserService.service(getActivity()).getCity(), "city_pic", "");

                                break;
                            case "102":
                                // Appending an empty string turns html_url into a String extra; a
                                // null value becomes the text "null".
                                startActivity(LandDetailActivity.class, "pointId",
                                        bean.getHtml_url() + ""
                                );
                                break;
                            case "103":
                                //学员作品
                                startActivity(XueYuanZuoPinActivity.class);
                                break;
                            case "104":
                                //名星学院
                                startActivity(MingXingXueYuanActivity.class);
                                break;
                            case "105":
                                //线下俱乐部
                                OkGo.<String>post("https://api.example/app/firstPage/getClubUrl").execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        StringDataEntity stringDataEntity = new Gson().fromJson(response.body(),StringDataEntity.class);
                                        if(stringDataEntity.getCode()==0){
                                            startActivity(MyActWebViewActivity.class, "url", stringDataEntity.getData(), "title", "线下俱乐部");
                                        }
                                    }
                                });
                                break;
                            case "106":
                                //学员故事
                                startActivity(XueYuanGuShiActivity.class);
                                break;
                            case "107":
                                //BaseEvent.event(129)
                                EventBus.getDefault().post(BaseEvent.event(129));
                                break;
                            case "108":
                                //BaseEvent.event(130)
                                EventBus.getDefault().post(BaseEvent.event(130));
                                break;
                            case "109":
                                //BaseEvent.event(131)
                                EventBus.getDefault().post(BaseEvent.event(131));
                                break;
                            case "110":
                                addRecord("学摄影");
                                goMiniType("客服");
                                break;
                            case "19":
                                //启动浏览器打开链接
                                Intent intent = new Intent();
                                // A plain ACTION_VIEW intent with no target class, so the system
                                // chooses the app that handles the URI.
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(bean.getHtml_url() + "");
                                intent.setData(content_url);
                                startActivity(intent);
                                break;
                            case "12":
                                //本课程
                                Intent oldBooks = new Intent(getActivity(), CourseBookActivity.class);
                                // Opens the same screen as case 4, but the intent is built by hand
                                // so an empty name extra is passed as well.
                                oldBooks.putExtra("id", bean.getHtml_url() + "");
                                oldBooks.putExtra("name", "");
                                startActivity(oldBooks);
                                break;
                            case "13":
                                //PDF本教程
                                startActivity(PDFBookActivity.class, "id",
                                        bean.getHtml_url() + ""
                                );
                                break;
                            case "14":
                                //旧版 经典版本
                                Intent oldCourses = new Intent(getActivity(), OldCourseBookActivity.class);
                                oldCourses.putExtra("id",  bean.getHtml_url() + "");
                                oldCourses.putExtra("name", "");

                                startActivity(oldCourses);
                                break;
                            case "15":
                                //开通会员
                                Intent intent1 = new Intent(getActivity(), PayVipActivity.class);
                                // Zero is passed for picId and landId. The intent is built before
                                // the login check but started only for a logged-in user; otherwise
                                // the login screen opens instead.
                                intent1.putExtra("picId",0);
                                intent1.putExtra("landId",0);
                                if (UserService.service(getActivity()).isLogin()) {
                                    startActivity(intent1);
                                }else {
                                    startActivity(LoginActivity.class);
                                }
                                break;
                            case "16":
                                //会员购买中心
                                startActivity(VipComboActivity.class);
                                break;
                            case "17":
                                //会员特权
                                if (UserService.service(getActivity()).isLogin()) {
                                    startActivity(PreferentialActivity.class);
                                }else {
                                    startActivity(LoginActivity.class);
                                }
                                break;
                            case "18":
                                //邀请推广
                                if (UserService.service(getActivity()).isLogin()) {
                                    startActivity(InvFriendMoneyActivity.class);
                                }else {
                                    startActivity(LoginActivity.class);
                                }
                                break;
                        }
                    }).autoPlay(true).intervalTime(6000).initPosition(1).setUp();
                } else {
                    showShort(courseLoopImg.getMsg());
                }
            }
        });
    }

    private void initStudentProductShow() {
        // GET of student works filtered by three type labels and the current page. The page value
        // is read when the request is built, so callers must set page before calling.
        GetRequest<String> productShow = OkGo.<String>get("https://crm.example/jeecg-boot/student/jiaowuStudentProductShow/getListByType2").params("type1", "学员作品").params("type2", "美女").params("type3", "儿童").params("page", page);
        productShow.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                StudentProductShow studentProductShow = new Gson().fromJson(response.body(), StudentProductShow.class);
                if (studentProductShow.getCode() == 0) {
                    // Page 1 replaces the list, which covers both the first load and any reload
                    // that starts over; later pages append.
                    if (page == 1) {
                        dataBeans.clear();
                    }
                    // An empty page marks the end. A non-empty page restores hasMore even after an
                    // earlier empty one.
                    hasMore = !studentProductShow.getData().isEmpty();
                    List<StudentProductShow.DataBean> data = studentProductShow.getData();
                    dataBeans.addAll(data);
                    // The adapter gets the same list again, followed by a full refresh of all rows
                    // rather than a range insert.
                    adapter.setItems(dataBeans);
                    adapter.notifyDataSetChanged();
                    loadMore = true;
                    // keep loading while the list is still too short to scroll
                    if (!studentProductShow.getData().isEmpty()&&dataBeans.size()<3){
                        // Example: page 1 returns 2 items, so size 2 < 3 and page 2 is requested
                        // at once. This repeats until a page is empty or at least 3 items are
                        // held.
                        page++;
                        initStudentProductShow();
                    }
                } else {
                    showShort(studentProductShow.getMsg());
                    // Undoes the increment made before this request, so the next attempt asks for
                    // the same page; page 1 is left as is.
                    if (page > 1) {
                        page--;
                    }
                    loadMore = true;
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request takes the same rollback as a non-zero code, but shows no
                // message.
                super.onError(response);
                if (page > 1) {
                    page--;
                }
                loadMore = true;
            }
        });
    }

    /**
     * Feeds the banner gallery with one rounded image per loop item, loaded by Glide from its
     * image URL. The item count is exactly the list size.
     */
    class RecyclerBannerAdapter extends RecyclerView.Adapter<RecyclerBannerAdapter.ViewHolder> {
        private List<CourseLoopImg.DataBean.LoopImgBean> loopImg;
        private Context context;

        public RecyclerBannerAdapter(Context context, List<CourseLoopImg.DataBean.LoopImgBean> loopImg) {
            this.loopImg = loopImg;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_banner, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            GlideApp.with(context).load(loopImg.get(position).getImg_url()).into(holder.riv_banner);

        }

        @Override
        public int getItemCount() {
            return loopImg.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_banner;

            public ViewHolder(@NonNull View view) {
                super(view);
                riv_banner = (RoundedImageView) view.findViewById(R.id.riv_banner);
            }
        }
    }
}
