/*
 * Builds a scrolling page of free photography content: a tag strip at the top jumps to sections,
 * and two network requests fill those sections. initView binds the views, wires tag and button
 * clicks and creates both pager adapters. Then initData fills the tag list and posts one request
 * for the region data and one for the member-free activity. The region data covers book tutorials,
 * camera videos, member previews, live and mobile videos. The inner adapters read activity fields
 * directly, so maeBookData, freeFragments and liveFragments must be filled before each matching
 * setAdapter call, and every section stays empty until its response arrives with code 0.
 */
package vip.mae.ui.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.DailyDataByType;
import vip.mae.entity.FreeRegion;
import vip.mae.entity.MaeBook;
import vip.mae.entity.VipCourseFree;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.book.BookSectionActivity;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.book.IntroPhotoActivity;
import vip.mae.ui.act.course.OldCourseBookActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.video.free.FreeLookActivity;
import vip.mae.ui.video.free.FreeReceiveFragment;
import vip.mae.ui.video.list.VideoListActivity;
import vip.mae.ui.video.live.LiveFragment;

public class FreeListActivity extends BaseActivity {
    private NestedScrollView scrollView;
    /**
     * Section containers used as scroll targets by the tag strip; ll_3 and ll_5 are hidden in
     * initView and have no tag, and ll_top acts as a scroll-to-top button.
     */
    private LinearLayout ll_1, ll_2, ll_3, ll_4, ll_5, ll_6, ll_top;

    private TagFlowLayout flow_free;
    /**
     * Tag labels, filled in initData after the adapter is attached; their order must match the
     * position switch in the tag click listener, or a tag scrolls to the wrong section.
     */
    private List<String> freeList = new ArrayList<String>();

    private TextView tv_look_book;
    private RecyclerView rlv_book;
    /**
     * Replaced wholesale by the region response; MaeBookAdapter reads this field at bind time
     * instead of holding its own copy, so it must be assigned before that adapter is attached.
     */
    List<MaeBook.DataBean> maeBookData = new ArrayList<>();

    private RoundedImageView riv_img_camera;
    private RecyclerView rlv_camera;
    private TextView tv_camera_desc, tv_video_list_camera, tv_camera_msg, tv_camera_title;

    private TextView tv_free_desc;
    private SlidingTabLayout tabLayout_free;
    private ViewPager vp_free;
    /**
     * Page titles indexed by position in FreePagerAdapter; freeFragments must never hold more
     * entries than this array has, or getPageTitle goes out of range.
     */
    private final String[] mTitles = {
            "本期活动", "下期预告"
    };
    private FreePagerAdapter freeAdapter;
    /**
     * Filled only when the member-free response succeeds; its size is the page count reported by
     * freeAdapter.
     */
    private ArrayList<Fragment> freeFragments = new ArrayList<>();

    private RoundedImageView iv_1, iv_2, iv_3;
    private TextView tv_vip_desc, tv_vip_all;

    private TextView tv_live_desc, tv_live_all;
    /**
     * Page titles indexed by position in LivePagerAdapter, so liveFragments must hold at most two
     * entries.
     */
    private final String[] liveTitles = {
            "直播回放", "直播预约"
    };
    private LivePagerAdapter liveAdapter;
    private SlidingTabLayout tabLayout_live;
    private ViewPager vp_live;
    private ArrayList<Fragment> liveFragments = new ArrayList<>();

    private RoundedImageView riv_img_mobile;
    private RecyclerView rlv_mobile;
    private TextView tv_mobile_desc, tv_video_list_mobile, tv_mobile_msg, tv_mobile_title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData because initData calls flow_free.getAdapter().
        setContentView(R.layout.activity_free_list);
        initView();
        initData();
    }

    private void initView() {
        scrollView = findViewById(R.id.scroll_view);
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        ll_3 = findViewById(R.id.ll_3);
        ll_4 = findViewById(R.id.ll_4);
        ll_5 = findViewById(R.id.ll_5);
        ll_6 = findViewById(R.id.ll_6);

        // These hidden sections have no tag, which is why the click switch jumps from ll_2 to
        // ll_4.
        ll_3.setVisibility(View.GONE);
        ll_5.setVisibility(View.GONE);

        flow_free = findViewById(R.id.flow_free);
        // The adapter wraps freeList itself, so labels added later appear once notifyDataChanged
        // is called.
        flow_free.setAdapter(new TagAdapter<String>(freeList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(FreeListActivity.this).inflate(R.layout.flow_free_tv, null, false);
                tv.setText(s);
                return tv;
            }
        });
        // Positions follow the order tags are added in initData: 0 scrolls to ll_1, 1 to ll_2, 2
        // to ll_4 and 3 to ll_6; any other position does nothing.
        flow_free.setOnTagClickListener((view, position, parent) -> {
            switch (position) {
                case 0:
                    scrollView.smoothScrollTo(0, ll_1.getTop());
                    break;
                case 1:
                    scrollView.smoothScrollTo(0, ll_2.getTop());
                    break;
                case 2:
                    scrollView.smoothScrollTo(0, ll_4.getTop());
                    break;
                case 3:
                    scrollView.smoothScrollTo(0, ll_6.getTop());
                    break;
            }
            return false;
        });

        tv_look_book = findViewById(R.id.tv_look_book);
        rlv_book = findViewById(R.id.rlv_book);
        rlv_book.setLayoutManager(new LinearLayoutManager(this));
        // The link opens the full book tutorial screen; the inline list below shows only a
        // preview.
        tv_look_book.setOnClickListener(v -> startActivity(IntroPhotoActivity.class));

        riv_img_camera = findViewById(R.id.riv_img_camera);
        rlv_camera = findViewById(R.id.rlv_camera);
        tv_camera_desc = findViewById(R.id.tv_camera_desc);
        tv_video_list_camera = findViewById(R.id.tv_video_list);
        tv_camera_title = findViewById(R.id.tv_camera_title);
        tv_camera_msg = findViewById(R.id.tv_camera_msg);
        LinearLayoutManager cameraManager = new LinearLayoutManager(this);
        rlv_camera.setLayoutManager(cameraManager);
        // Opens the full video list, passing the camera course type string as the "type" extra so
        // the list is filtered to that course.
        tv_video_list_camera.setOnClickListener(v -> startActivity(VideoListActivity.class, "type", "相机摄影教程"));

        tv_free_desc = findViewById(R.id.tv_free_desc);
        vp_free = findViewById(R.id.vp_free);
        tabLayout_free = findViewById(R.id.tabLayout_free);
        // Created now but attached only after the member-free response fills freeFragments, since
        // its page count comes from that list.
        freeAdapter = new FreePagerAdapter(getSupportFragmentManager());

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        tv_vip_desc = findViewById(R.id.tv_vip_desc);
        tv_vip_all = findViewById(R.id.tv_vip_all);
        tv_vip_all.setOnClickListener(v -> startActivity(FreeLookActivity.class));

        tv_live_desc = findViewById(R.id.tv_live_desc);
        tabLayout_live = findViewById(R.id.tabLayout_live);
        vp_live = findViewById(R.id.vp_live);
        tv_live_all = findViewById(R.id.tv_live_all);
        // Like freeAdapter, attached only once the region response has added the live fragments.
        liveAdapter = new LivePagerAdapter(getSupportFragmentManager());
        tv_live_all.setOnClickListener(v -> {
        });

        riv_img_mobile = findViewById(R.id.riv_img_mobile);
        rlv_mobile = findViewById(R.id.rlv_mobile);
        tv_mobile_desc = findViewById(R.id.tv_mobile_desc);
        tv_video_list_mobile = findViewById(R.id.tv_video_list_mobile);
        tv_mobile_title = findViewById(R.id.tv_mobile_title);
        tv_mobile_msg = findViewById(R.id.tv_mobile_msg);
        LinearLayoutManager mobileManager = new LinearLayoutManager(this);
        rlv_mobile.setLayoutManager(mobileManager);
        // Same list screen as the camera link, but with the mobile course type string as the
        // "type" extra.
        tv_video_list_mobile.setOnClickListener(v -> startActivity(VideoListActivity.class, "type", "手机摄影技巧"));

        ll_top = findViewById(R.id.ll_top);
        ll_top.setOnClickListener(v -> {
            // Scrolling to offset 0 returns to the tag strip at the top.
            scrollView.smoothScrollTo(0, 0);
        });
    }

    private void initData() {
        freeList.add("摄影入门宝典");
        freeList.add("相机摄影教程");
        freeList.add("免费试看");
        freeList.add("手机拍照技巧");
        // Needed because the adapter was attached in initView while freeList was still empty.
        flow_free.getAdapter().notifyDataChanged();

        // The two requests are independent and may finish in either order; each touches only its
        // own sections. Only onSuccess is handled, so a failed request leaves its sections blank.
        OkGo.post("https://www.app.example/api/appCourseUrl/getFreeRegion")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        FreeRegion freeRegion = new Gson().fromJson(response.body(), FreeRegion.class);
                        // Code 0 means success; any other code shows the server message as a short
                        // toast and leaves every region section untouched.
                        if (freeRegion.getCode() == 0) {
//                            图文教程
                            maeBookData = freeRegion.getData().getMaeBook().getData();

                            // A new adapter is attached after maeBookData is replaced, so it binds
                            // the fresh list; it shows at most two books.
                            rlv_book.setAdapter(new MaeBookAdapter());
//                            相机摄影教程
                            FreeRegion.DataBean.CameraBean cameraBean = freeRegion.getData().getCamera();
                            setCameraData(cameraBean);
//                            免费看会员
                            FreeRegion.DataBean.VipBean vipBean = freeRegion.getData().getVip();
                            List<FreeRegion.DataBean.VipBean.VipDataBean> vipDataList = vipBean.getData();
                            tv_vip_desc.setText(vipBean.getDescribe());
                            // With fewer than three entries, all three images and their clicks
                            // stay unset. With three or more, only the first three are used: the
                            // first two load the heng image and the third loads the shu image.
                            if (vipDataList.size() >= 3) {
                                GlideApp.with(FreeListActivity.this)
                                        .load(vipDataList.get(0).getHeng())
                                        .into(iv_1);
                                GlideApp.with(FreeListActivity.this)
                                        .load(vipDataList.get(1).getHeng())
                                        .into(iv_2);
                                GlideApp.with(FreeListActivity.this)
                                        .load(vipDataList.get(2).getShu())
                                        .into(iv_3);
                                // Each listener captures its own list element, so the jump target
                                // is fixed when the response arrives.
                                iv_1.setOnClickListener(v -> JumpWithType(vipDataList.get(0)));
                                iv_2.setOnClickListener(v -> JumpWithType(vipDataList.get(1)));
                                iv_3.setOnClickListener(v -> JumpWithType(vipDataList.get(2)));
                            }
//                            直播
                            FreeRegion.DataBean.LiveBean liveBean = freeRegion.getData().getLive();
                            liveBean.getData();
                            tv_live_desc.setText(liveBean.getDescribe());
                            // Clearing first keeps the list at two fragments if this runs again,
                            // matching the two live tab titles; LiveFragment receives 0 or 1 as
                            // its page index.
                            liveFragments.clear();
                            liveFragments.add(LiveFragment.getInstance(0));
                            liveFragments.add(LiveFragment.getInstance(1));
                            vp_live.setAdapter(liveAdapter);
                            // A limit equal to the page count keeps both pages alive, so switching
                            // tabs does not recreate them.
                            vp_live.setOffscreenPageLimit(liveFragments.size());
                            // The tab layout reads titles from the pager adapter, so it is linked
                            // only after setAdapter.
                            tabLayout_live.setViewPager(vp_live);
//                            手机摄影
                            FreeRegion.DataBean.MobileBean mobileBean = freeRegion.getData().getMobile();
                            setMobileData(mobileBean);
                        } else {
                            showShort(freeRegion.getMsg());
                        }
                    }
                });

        OkGo.get("https://www.app.example/api/appCourseUrl/getVipCourseFree")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        VipCourseFree vipCourseFree = new Gson().fromJson(response.body(), VipCourseFree.class);
                        if (vipCourseFree.getCode() == 0) {
                            VipCourseFree.DataBean vipFreeData = vipCourseFree.getData();
                            tv_free_desc.setText(vipFreeData.getDescribe());
                            // Cleared and refilled with two FreeReceiveFragment pages, index 0 and
                            // 1, both given the same data object; two pages match the two entries
                            // in mTitles.
                            freeFragments.clear();
                            freeFragments.add(FreeReceiveFragment.getInstance(0, vipFreeData));
                            freeFragments.add(FreeReceiveFragment.getInstance(1, vipFreeData));
                            vp_free.setAdapter(freeAdapter);
                            vp_free.setOffscreenPageLimit(freeFragments.size());
                            // Linked after setAdapter so the tabs take their titles from
                            // FreePagerAdapter.
                            tabLayout_free.setViewPager(vp_free);
                        } else {
                            showShort(vipCourseFree.getMsg());
                        }
                    }
                });
    }

    /**
     * 根据cou_id跳转详情
     */
    private void JumpWithType(FreeRegion.DataBean.VipBean.VipDataBean vipDataBean) {
        // Course id 2 opens the camera usage screen and any other id opens the course book screen.
        // The id travels as a String, so 2 becomes "2", together with the course name as "title".
        Intent intent;
        if (vipDataBean.getCou_id() == 2) {
            intent = new Intent(this, CameraUsageActivity.class);
        } else {
            intent = new Intent(this, OldCourseBookActivity.class);
        }
        intent.putExtra("id", vipDataBean.getCou_id() + "");
        intent.putExtra("title", vipDataBean.getName());
        startActivity(intent);
    }

    /**
     * 相机摄影教程
     */
    private void setCameraData(FreeRegion.DataBean.CameraBean cameraBean) {
        // Fills the camera section header, replaces its video list adapter, and loads the cover
        // into the large rounded image.
        tv_camera_desc.setText(cameraBean.getDescribe());
        tv_camera_title.setText(cameraBean.getTitle());
        tv_camera_msg.setText(cameraBean.getMessage());
        // A fresh adapter is built for each response; it lists at most three videos.
        cameraVideoItemAdapter = new VideoItemAdapter(cameraBean.getData());
        rlv_camera.setAdapter(cameraVideoItemAdapter);
        GlideApp.with(this)
                .load(cameraBean.getCover())
                .into(riv_img_camera);
    }

    /**
     * 手机摄影
     */
    private void setMobileData(FreeRegion.DataBean.MobileBean mobileBean) {
        // Mirrors setCameraData for the mobile section, using the mobile views and a separate
        // adapter instance.
        tv_mobile_desc.setText(mobileBean.getDescribe());
        tv_mobile_title.setText(mobileBean.getTitle());
        tv_mobile_msg.setText(mobileBean.getMessage());
        mobileVideoItemAdapter = new VideoItemAdapter(mobileBean.getData());
        rlv_mobile.setAdapter(mobileVideoItemAdapter);
        GlideApp.with(this)
                .load(mobileBean.getCover())
                .into(riv_img_mobile);
    }

    /**
     * Hold the latest adapters created by setCameraData and setMobileData.
     */
    private VideoItemAdapter cameraVideoItemAdapter, mobileVideoItemAdapter;

    /**
     * 视频列表适配器
     */
    class VideoItemAdapter extends RecyclerView.Adapter<VideoItemAdapter.ViewHolder> {
        /**
         * List taken from the response and held as given; the camera and mobile sections share
         * this item type.
         */
        List<DailyDataByType.DataBean.CameraDataBean> data;

        public VideoItemAdapter(List<DailyDataByType.DataBean.CameraDataBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(FreeListActivity.this).inflate(R.layout.item_video_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Cover, title, message and like count fill the row; the like count is turned into
            // text with + "".
            DailyDataByType.DataBean.CameraDataBean itemData = data.get(position);
            GlideApp.with(FreeListActivity.this).load(itemData.getCover()).into(holder.riv_img);
            holder.tv_title.setText(itemData.getTitle());
            holder.tv_time.setText(itemData.getMessage());
            holder.tv_count_like.setText(itemData.getLike_num() + "");
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(FreeListActivity.this, DynDetailActivity.class);
                // jump_id must be a numeric string, because parseInt throws NumberFormatException
                // otherwise; for example "123" opens detail 123 as an int extra.
                intent.putExtra("id", Integer.parseInt(itemData.getJump_id()));
                intent.putExtra("type", "动态");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            // Caps the section at three rows: a list of 5 shows 3, and a list of 2 shows 2.
            return Math.min(data.size(), 3);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_img;
            private TextView tv_title;
            private TextView tv_time;
            private TextView tv_count_like;

            public ViewHolder(View itemView) {
                super(itemView);

                riv_img = itemView.findViewById(R.id.riv_img);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_count_like = itemView.findViewById(R.id.tv_count_like);
            }
        }
    }

    /**
     * 图文教程
     */
    class MaeBookAdapter extends RecyclerView.Adapter<MaeBookAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.item_intro_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The lambda keeps the position it was bound with; the annotation silences the lint
            // warning about this, so the list must not change without a rebind.
            holder.itemView.setOnClickListener(v -> {
                // The visit is recorded on every click before the type check, so an item whose
                // type is neither of the two checked values is recorded but opens nothing. In both
                // branches, course id 2 opens the camera usage screen and other ids open the
                // section list, with the id as a String and the name as title.
                addRecord("摄影入门-" + maeBookData.get(position).getName());
                if (maeBookData.get(position).getType().equals("图文")) {
                    startActivity(maeBookData.get(position).getCou_id() == 2 ? CameraUsageActivity.class :
                            BookSectionActivity.class, "id", maeBookData.get(position).getCou_id() + "",
                            "title", maeBookData.get(position).getName());
                } else if (maeBookData.get(position).getType().equals("视频")) {
                    startActivity(maeBookData.get(position).getCou_id() == 2 ? CameraUsageActivity.class :
                                    BookSectionActivity.class, "id", maeBookData.get(position).getCou_id() + "",
                            "title", maeBookData.get(position).getName());
                }
            });
            holder.tv_title.setText(maeBookData.get(position).getName());
            GlideApp.with(FreeListActivity.this)
                    .load(maeBookData.get(position).getCover_url())
                    .into(holder.riv_img);
            // Label "1" shows the green face icon; any other value shows the red one.
            if (maeBookData.get(position).getLabel().equals("1")) {
                holder.iv_face.setImageResource(R.drawable.icon_green_face);
            } else {
                holder.iv_face.setImageResource(R.drawable.icon_red_face);
            }
            // The forpeople text fills tv_shihe and the detailed remark fills tv_intro.
            holder.tv_shihe.setText(maeBookData.get(position).getForpeople());
            holder.tv_intro.setText(maeBookData.get(position).getDetailed_remark());
        }

        @Override
        public int getItemCount() {
            // At most two books appear: with 4 entries only the first 2 are bound.
            return Math.min(maeBookData.size(), 2);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_img;
            private TextView tv_title;
            private TextView tv_shihe;
            private TextView tv_intro;
            private ImageView iv_face;

            public ViewHolder(View itemView) {
                super(itemView);

                riv_img = itemView.findViewById(R.id.riv_img);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_shihe = itemView.findViewById(R.id.tv_shihe);
                tv_intro = itemView.findViewById(R.id.tv_intro);
                iv_face = itemView.findViewById(R.id.iv_face);
            }
        }
    }

    /**
     * 会员免费看适配器
     */
    private class FreePagerAdapter extends FragmentPagerAdapter {
        public FreePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 until the member-free response fills freeFragments.
            return freeFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions 0 and 1, the indices of mTitles.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance kept in freeFragments, not a new one.
            return freeFragments.get(position);
        }
    }

    /**
     * 直播适配器
     */
    private class LivePagerAdapter extends FragmentPagerAdapter {

        public LivePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Returns 0 until the region response adds the live fragments.
            return liveFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions 0 and 1, the indices of liveTitles.
            return liveTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance kept in liveFragments, not a new one.
            return liveFragments.get(position);
        }
    }
}
