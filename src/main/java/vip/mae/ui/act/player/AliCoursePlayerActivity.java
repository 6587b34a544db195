/*
 * getAllSection fetches the course and its catalog, finds the row matching the returned section
 * and plays it. play() either shows the buy bar or builds the player from the section URL, seeking
 * to saved progress for logged-in users, then redraws the list. currentIndex and sid name the
 * section on screen and move together; addRecord posts progress under sid, so it must run before
 * they change. Event code 100 refetches everything, while the collect button updates the catalog
 * entry in place.
 */
package vip.mae.ui.act.player;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.AllSectionByCou;
import vip.mae.entity.ResultData;
import vip.mae.entity.jsonbean.MyCallback;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.course.pay.OrderConfirmActivity;
import vip.mae.ui.act.login.LoginActivity;

/**
 * Plays one section of a video course and lists the course's other sections. A section that is
 * paid while the course is not bought is not played: the buy bar shows instead and leads to the
 * order screen. Progress is saved on pause and when another section is chosen. 收藏 collects or
 * uncollects the section shown (its isCollection 0 means collected).
 */
public class AliCoursePlayerActivity extends BaseToolBarActivity {
    /**
     * Course id from the intent, sent with every course request and to the order screen.
     */
    private String id;
    /**
     * Section to open, taken from the intent with -1 if absent; afterwards the id of the section
     * on screen.
     */
    private int sid;
    /**
     * Index into catalog of the section on screen; starts at 0.
     */
    private int currentIndex;
    /**
     * Null until the first successful getAllSection; locked() reads it, and it only runs once
     * catalog holds rows from that reply.
     */
    private AllSectionByCou cou;
    private List<AllSectionByCou.DataBean.CatalogBean> catalog = new ArrayList<>();
    private StandardGSYVideoPlayer detailPlayer;
    private LinearLayout ll_buy;
    private TextView video_title, video_total;
    private ImageView action_like;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_course_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        id = getIntent().getStringExtra("id");
        sid = getIntent().getIntExtra("sid", -1);
        detailPlayer = findViewById(R.id.detail_player);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        ll_buy = findViewById(R.id.ll_buy);
        video_title = findViewById(R.id.video_title);
        video_total = findViewById(R.id.video_total);
        findViewById(R.id.buy_course).setOnClickListener(v -> {
            // A negative user id counts as not logged in here, so login comes before buying.
            if (service.getUserId() < 0) startActivity(LoginActivity.class);
            else startActivity(OrderConfirmActivity.class, "id", id);
        });
        action_like = findViewById(R.id.action_like);
        findViewById(R.id.ll_like).setOnClickListener(v -> {
            if (service.getUserId() < 0) {
                startActivity(LoginActivity.class);
                return;
            }
            // Nothing to collect before the catalog has loaded.
            if (catalog.isEmpty()) return;
            AllSectionByCou.DataBean.CatalogBean bean = catalog.get(currentIndex);
            // A value of 0 means collected, so the call removes it; any other value adds it.
            boolean collected = bean.getIsCollection() == 0;
            OkGo.<String>post("https://www.course.example/CourseAPP1.0/appCourseUrl/" + (collected ? "deleteChapterCollection" : "addChapterCollection"))
                    .params("chapterId", bean.getId())
                    .params("userId", service.getUserId())
                    .execute(new MyCallback<ResultData>(ResultData.class) {
                        @Override
                        public void onMySuccess(Response<ResultData> response) {
                            showShort(response.body().getMsg());
                            if (response.body().getCode() == 0) {
                                // The local flag flips only when the server accepts, then the icon
                                // is redrawn, so icon and server agree.
                                bean.setIsCollection(collected ? 1 : 0);
                                initCollection();
                            }
                        }
                    });
        });
        RecyclerView rlv_video = findViewById(R.id.rlv_video);
        rlv_video.setLayoutManager(new LinearLayoutManager(this));
        rlv_video.setAdapter(adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setPadding(32, 24, 32, 24);
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv = (TextView) holder.itemView;
                AllSectionByCou.DataBean.CatalogBean bean = catalog.get(position);
                // Rows are numbered from 1, and locked sections get a 付费 mark.
                tv.setText((position + 1) + ". " + bean.getName() + (locked(bean) ? "  (付费)" : ""));
                tv.setTextColor(position == currentIndex ? 0xFFFF6A00 : 0xFF333333);
                tv.setOnClickListener(v -> {
                    // Tapping the section already on screen does nothing; otherwise progress is
                    // saved under the old sid before currentIndex and sid move, then the new
                    // section plays.
                    if (currentIndex != position) {
                        detailPlayer.onVideoPause();
                        addRecord();
                        currentIndex = position;
                        sid = bean.getId();
                        play();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return catalog.size();
            }
        });
        getAllSection();
    }

    private void getAllSection() {
        OkGo.<String>post("https://www.course-app.example/AppApi/appCourseUrl/allSectionByCou_id")
                .params("cou_id", id)
                .params("secId", sid)
                .params("userId", service.getUserId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        cou = new Gson().fromJson(response.body(), AllSectionByCou.class);
                        // A failing reply closes the screen.
                        if (cou.getCode() != 0) {
                            showShort(cou.getMsg());
                            finish();
                            return;
                        }
                        // If no catalog row matches the returned section, currentIndex keeps its
                        // previous value, which is 0 on the first load.
                        catalog = cou.getData().getCatalog();
                        for (int i = 0; i < catalog.size(); i++)
                            if (catalog.get(i).getId() == cou.getData().getSection().getId()) currentIndex = i;
                        setToolbarText(cou.getData().getCourseName());
                        video_total.setText("共" + cou.getData().getClassHour() + "课时  播放次数: " + cou.getData().getClickNum());
                        // With an empty catalog nothing plays and sid keeps its previous value.
                        if (!catalog.isEmpty()) {
                            sid = catalog.get(currentIndex).getId();
                            play();
                        }
                    }
                });
    }

    private boolean locked(AllSectionByCou.DataBean.CatalogBean bean) {
        // Both conditions are needed: the course reports isPlay 1 and the section's is_pay is 是.
        // For example, isPlay 1 with any other is_pay plays, and isPlay 0 plays every section.
        return cou.getData().getIsPlay() == 1 && "是".equals(bean.getIs_pay());
    }

    private void play() {
        AllSectionByCou.DataBean.CatalogBean bean = catalog.get(currentIndex);
        video_title.setText(bean.getName());
        initCollection();
        if (locked(bean)) {
            ll_buy.setVisibility(View.VISIBLE);
            // Releases the player so the previous section does not keep playing behind the buy
            // bar.
            detailPlayer.release();
        } else {
            ll_buy.setVisibility(View.GONE);
            // The seek start uses the saved jindu only when userId is above 0; everyone else
            // starts at 0.
            new GSYVideoOptionBuilder()
                    .setUrl(bean.getUrl())
                    .setVideoTitle(bean.getName())
                    .setSeekOnStart(service.getUserId() > 0 ? bean.getJindu() : 0)
                    .build(detailPlayer);
            detailPlayer.startPlayLogic();
        }
        // Redraws so the highlight and lock marks follow currentIndex.
        adapter.notifyDataSetChanged();
    }

    private void initCollection() {
        action_like.setImageResource(catalog.get(currentIndex).getIsCollection() == 0 ? R.drawable.top_collection_red : R.drawable.top_collection);
    }

    private void addRecord() {
        // No record is sent for a position of 0, so an unplayed section does not overwrite saved
        // progress with 0.
        if (detailPlayer.getCurrentPositionWhenPlaying() == 0) return;
        OkGo.<String>post("https://www.course-app.example/AppApi/appCourseUrl/addSectionRecord")
                .params("userId", service.getUserId())
                .params("couId", id)
                .params("sectionId", sid)
                .params("jindu", detailPlayer.getCurrentPositionWhenPlaying())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // Code 100 reloads the course, which refreshes lock state, collection flags and saved
        // progress.
        if (event.getCode() == 100) getAllSection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause first, then save, so the recorded position is where playback stopped.
        detailPlayer.onVideoPause();
        addRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every player when the screen is destroyed.
        GSYVideoManager.releaseAllVideos();
    }
}
