/*
 * Builds a long, scrolling membership promotion page from images and lists supplied by the server.
 * onCreate runs initView and then initData. initView binds views, reads the screen width, wires
 * taps and swipes to statistics events and fetches the permanent-membership price. That price is
 * what gives the join button its payment action. initData's response reaches setData, which sizes
 * each image view to screen width at the image's aspect ratio, has Glide download the file and
 * fills four horizontal lists. Statistics events are sent by the page, and isSendData allows the
 * deep-scroll event only once per activity instance.
 */
package vip.mae.ui.act.vip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.SuperVipMess;
import vip.mae.entity.Vip388;
import vip.mae.global.AddDataStatistics;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.JumpChatFeedBack;
import vip.mae.ui.act.picpay.PicPayTypeActivity;
import vip.mae.utils.UMVerifyCheck;

//388会员的长图页面
public class Vip388Activity extends BaseToolBarActivity {
    /**
     * Each of these is sized and filled by setImg or setImg2 from a server-supplied URL and
     * height/width pair.
     */
    private SubsamplingScaleImageView img1,img21,img22,img23,img24,img3,img41,img42,img5;
    /**
     * Display width in pixels, read once in initView; setImg uses it both as each image view's
     * width and as the base for its scaled height.
     */
    private double width;
    private RecyclerView rl1,rl2,rl3,rl4;
    private String TAG ="Vip388Act=====";
    private ImageView tvJump,tvJump2,ivEx;
    private RelativeLayout rlWhy;
    private ScrollView scroll_vip;
    /**
     * Flips to true after the deep-scroll statistic is sent, so later scroll events skip it for
     * the rest of this instance.
     */
    private boolean isSendData = false;
    private  TextView tv_join_always;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip388);
        setToolbarText(getTitle().toString());
        // initView must run first: the initData callback calls setData, which reads width and the
        // views that initView assigns.
        initView();
        initData();
    }


    private void initData() {
        OkGo.post("https://www.app-host.example/AppAPI1.2/firstPage/getSuperVipImg")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only a code of 0 fills the page; any other code shows the server's
                        // message through showShort and leaves the images empty.
                        Vip388 vip = new Gson().fromJson(response.body(), Vip388.class);
                        if (vip.getCode() == 0) {
                            setData(vip.getData());
                        } else {
                            showShort(vip.getMsg());
                        }
                    }
                });
    }

    //展示数据
    private void setData(Vip388.DataBean data) {
        setImg(img1,data.getTop1().getUrl(),data.getTop1().getHeight(),data.getTop1().getWidth());
        // get(3) below needs Top2 to hold at least four entries, and Top4 further down needs at
        // least two; shorter lists throw IndexOutOfBoundsException inside the callback.
        setImg(img21,data.getTop2().get(0).getUrl(),data.getTop2().get(0).getHeight(),data.getTop2().get(0).getWidth());
        setImg(img22,data.getTop2().get(1).getUrl(),data.getTop2().get(1).getHeight(),data.getTop2().get(1).getWidth());
        setImg(img23,data.getTop2().get(2).getUrl(),data.getTop2().get(2).getHeight(),data.getTop2().get(2).getWidth());
        setImg(img24,data.getTop2().get(3).getUrl(),data.getTop2().get(3).getHeight(),data.getTop2().get(3).getWidth());
        setImg(img3,data.getTop3().getUrl(),data.getTop3().getHeight(),data.getTop3().getWidth());
        setImg(img41,data.getTop4().get(0).getUrl(),data.getTop4().get(0).getHeight(),data.getTop4().get(0).getWidth());
        // Differs from the other images only in going through setImg2, which builds
        // RelativeLayout.LayoutParams instead of LinearLayout ones.
        setImg2(img42,data.getTop4().get(1).getUrl(),data.getTop4().get(1).getHeight(),data.getTop4().get(1).getWidth());
        setImg(img5,data.getTop5().getUrl(),data.getTop5().getHeight(),data.getTop5().getWidth());
        // Each list gets its own adapter over the server list as given; the horizontal layout
        // managers were set in initView.
        rl1.setAdapter(new HorizontalAdapter(data.getHeng1()));
        rl2.setAdapter(new HorizontalAdapter(data.getHeng2()));
        rl3.setAdapter(new HorizontalAdapter(data.getHeng3()));
        rl4.setAdapter(new HorizontalAdapter(data.getHeng4()));
        //滚动监听
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Registered only on API 23 and later, because View.setOnScrollChangeListener exists
            // from that level; on older devices the deep-scroll statistic is never sent.
            scroll_vip.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // scrollY is the new vertical scroll offset in pixels. The fixed 10000 threshold
                    // does not depend on the real content height.
                    if (scrollY>10000&&!isSendData){
                        //滚动超过10000时统计一次
                        AddDataStatistics.addData(getBaseContext(),"388会员页滑到底部");
                        isSendData = true;
                    }
                }
            });
        }
    }

    private void setImg(SubsamplingScaleImageView imageView,String url, double mHeight, double mWidth){
        // Height keeps the image's ratio: with width 1080 and an image reported as 750 wide and
        // 1500 high, the view becomes 1080 by 2160. A reported width of 0 makes the double ratio
        // infinite and the int cast gives Integer.MAX_VALUE (or 0 when both are 0).
        imageView.setLayoutParams(new LinearLayout.LayoutParams((int) width, (int) (width*mHeight/mWidth)));
        // Zoom is turned off so the view acts as a fixed section of the scrolling page while still
        // decoding the picture itself.
        imageView.setZoomEnabled(false);
        GlideApp.with(Vip388Activity.this)
                .load(url)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });
    }
    private void setImg2(SubsamplingScaleImageView imageView,String url, double mHeight, double mWidth){
        // Same steps as setImg; only the LayoutParams class and the debug log below differ.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams((int) width, (int) (width*mHeight/mWidth)));
        imageView.setZoomEnabled(false);
        GlideApp.with(Vip388Activity.this)
                .load(url)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
                    }
                });
        Log.d("TAG=====", "setImg2() called with: img1 = [" + imageView + "], url = [" + url + "], mHeight = [" + mHeight + "], mWidth = [" + mWidth + "]");
    }

    //圆形图片适配器
    private class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {
        /**
         * Holds the list reference passed in; getItemCount reads its size, so the list must not be
         * null.
         */
        List<Vip388.DataBean.MsgBean> beans;
        public HorizontalAdapter(List<Vip388.DataBean.MsgBean> hengs){
            this.beans = hengs;
        }
        @Override
        public HorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false lets the parent's layout params
            // apply while RecyclerView attaches the view itself.
            View v= LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_ho_vip,parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull HorizontalAdapter.ViewHolder holder, int position) {
            // A new Glide request per bind; loading into a recycled holder's view replaces
            // whatever request that view had before.
            GlideApp.with(Vip388Activity.this).load(beans.get(position).getUrl())
                    .into(holder.riv_img);
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView riv_img;
            public ViewHolder(View itemView) {
                super(itemView);
                riv_img = (RoundedImageView)itemView.findViewById(R.id.riv_img);
            }
        }
    }

    //判断今天是否已发送
    private boolean todayIsShow(){
        // Returns true on the first call of a calendar day and false on later calls that day,
        // because today's date is written back on every call. The default value can never equal a
        // formatted date, so the very first call on a device returns true.
        MMKV mKV = MMKV.defaultMMKV();
        String value = mKV.decodeString("string_im_388", "123");
        // Formatted in the device's default time zone, so "today" follows the local calendar.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean shownToday = value.equals(today);
        mKV.encode("string_im_388",today);
        return !shownToday;
    }
    private void initView() {
        // Limits SendIMUtil.sendMsg to once per local day for this device's storage, however often
        // the page is opened.
        if (todayIsShow()){
            SendIMUtil.sendMsg(this,1);
        }

        ImageView iv_feedback = findViewById(R.id.iv_feedback);//补差价按钮
        iv_feedback.setVisibility(View.GONE);

        iv_feedback.setOnClickListener((View view)->{
            AddDataStatistics.addData(getBaseContext(),"补差价按钮点击");
            if (UserService.service(getBaseContext()).isLogin()) {
                showShort("补差价按钮点击");
            }else {
                UMVerifyCheck.service(this);
            }
        });

        scroll_vip = findViewById(R.id.scroll_vip);
        img1 = findViewById(R.id.img_1);
        img21 = findViewById(R.id.img_2_1);
        ivEx = findViewById(R.id.iv_ex);
        img22 = findViewById(R.id.img_2_2);
        img3 = findViewById(R.id.img_3);
        tvJump = findViewById(R.id.tv_jump);
        img41 = findViewById(R.id.img_4_1);
        img42 = findViewById(R.id.img_4_2);
        tvJump2 = findViewById(R.id.tv_jump2);
        img5 = findViewById(R.id.img_5);

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Pixel width of the default display; used as the full width of every long image.
        width = wm.getDefaultDisplay().getWidth();

        rl1 = findViewById(R.id.rl_1);
        rl2 = findViewById(R.id.rl_2);
        llEx = findViewById(R.id.ll_ex);
        llExc = findViewById(R.id.ll_exc);
        img23 = findViewById(R.id.img_2_3);
        rl3 = findViewById(R.id.rl_3);
        img24 = findViewById(R.id.img_2_4);
        rl4 = findViewById(R.id.rl_4);

        // Each list needs its own layout manager because a LayoutManager can serve only one
        // RecyclerView; all four scroll horizontally.
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl1.setLayoutManager(manager1);

        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl2.setLayoutManager(manager2);

        LinearLayoutManager manager3 = new LinearLayoutManager(this);
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl3.setLayoutManager(manager3);

        LinearLayoutManager manager4 = new LinearLayoutManager(this);
        manager4.setOrientation(LinearLayoutManager.HORIZONTAL);
        rl4.setLayoutManager(manager4);

        // A statistic is sent every time any of the four lists settles after a swipe. All four
        // share this single listener.
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_IDLE is reached when a drag or fling comes to rest, so one swipe
                // yields one event.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AddDataStatistics.addData(getBaseContext(),"388会员页左右滑动");
                }
            }
        };
        rl1.addOnScrollListener(scrollListener);
        rl2.addOnScrollListener(scrollListener);
        rl3.addOnScrollListener(scrollListener);
        rl4.addOnScrollListener(scrollListener);
        // Expanding swaps the collapsed block llExc for the full block llEx; there is no path back
        // to collapsed.
        ivEx.setOnClickListener(view -> {
            AddDataStatistics.addData(getBaseContext(),"388会员页展开1");
            llExc.setVisibility(View.GONE);
            llEx.setVisibility(View.VISIBLE);
        });
        tvJump.setOnClickListener(view -> {
            AddDataStatistics.addData(getBaseContext(),"388会员页跳转-照片");
            showShort("388会员页跳转-照片");
        });
        tvJump2.setOnClickListener(view -> {
            AddDataStatistics.addData(getBaseContext(),"388会员页跳转-点评");
            showShort("388会员页跳转-点评");
        });
        // rlWhy is assigned a few lines below; the lambda reads the field when tapped, after
        // initView has finished, so it is set by then.
        img41.setOnClickListener(view -> {
            AddDataStatistics.addData(getBaseContext(),"388会员页展开2");
            rlWhy.setVisibility(View.VISIBLE);
            img41.setVisibility(View.GONE);
        });
        rlWhy = findViewById(R.id.rl_why);
        tvJoin = findViewById(R.id.tv_join);
        tv_join_always = findViewById(R.id.tv_join_always);
        ivChat = findViewById(R.id.iv_chat);
        tvJoin.setOnClickListener(view -> {
            AddDataStatistics.addData(this,"微信咨询按钮点击");
            goMiniType("低价课");
        });

        //永久会员价格
        OkGo.post("https://www.app-host.example/AppAPI1.2/firstPage/getYongjiuVipMess")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SuperVipMess vipMess = new Gson().fromJson(response.body(), SuperVipMess.class);
                        if (vipMess.getCode()==0){
                            // The int cast drops any fraction from the price shown, e.g. 1299.9 is
                            // displayed as 1299, while the full double is passed to payment below.
                            tv_join_always.setText("加入vip "+((int) vipMess.getData().getAndroid_price())+"元");
                            // The click action exists only after a successful price response;
                            // before that, or after a failure, tapping this button does nothing.
                            tv_join_always.setOnClickListener(view -> {
                                AddDataStatistics.addData(getBaseContext(),"1299点击");
                                Intent i = new Intent(Vip388Activity.this, PicPayTypeActivity.class);
                                i.putExtra("price", vipMess.getData().getAndroid_price());
                                i.putExtra("id", vipMess.getData().getId());
                                i.putExtra("picId", 0);//编辑页面展示图片的id去取
                                i.putExtra("landpicId", 2);//落地页面的id
                                i.putExtra("t_name", "388页面");//页面名字
                                i.putExtra("goodsType", "D");//下单类型
                                // Login is checked at tap time; without a login the payment screen
                                // is not opened and UMVerifyCheck.service is called instead.
                                if (UserService.service(getBaseContext()).isLogin()) {
                                    startActivity(i);
                                }else {
                                    UMVerifyCheck.service(Vip388Activity.this);
                                }
                            });
                        }else {
                            showShort(vipMess.getMsg());
                        }
                    }
                });
        TextView tvRed = findViewById(R.id.tv_red);
        // The red marker starts visible only when UserService.getZixun() is "0"; the view is then
        // handed to the chat helper on tap.
        if (UserService.getZixun().equals("0")){
            tvRed.setVisibility(View.VISIBLE);
        }
        ivChat.setOnClickListener(v -> JumpChatFeedBack.startchat(this, "388VIP",tvRed));
        // Sent on every run of initView, i.e. once per onCreate, including recreations.
        AddDataStatistics.addData(getBaseContext(),"进入388会员页");
    }

    /**
     * Declared after the methods but assigned in initView before any listener that uses them can
     * fire.
     */
    private LinearLayout ivChat,llEx,llExc;
    private TextView tvJoin;


}
