/*
 * Loads the daily items once, when the screen is created, and lists each with its cover, title and
 * message. The response replaces dData, which the adapter reads for both count and rows, so the
 * list stays empty until the request succeeds. A tap routes on the item's jump type. Three types
 * open the detail screen with a shared-element transition from the cover. One opens the course
 * screen by id. Any other type does nothing.
 */
package vip.mae.ui.video.free;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.DailyData;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.book.NoContentCourseActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;

/**
 * All of the daily items LearnCameraFragment shows in a row, as a list; a tap opens the item as
 * there (a post or picture-book section in DynDetailActivity, a course without content in
 * NoContentCourseActivity).
 */
public class DailyActivity extends BaseToolBarActivity {
    /**
     * Replaced as a whole, not filled, by the response; it starts empty so getItemCount gives 0
     * before data arrives.
     */
    private List<DailyData.DataBean> dData = new ArrayList<>();
    private RecyclerView rlv_pic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_simple_card);
        rlv_pic = findViewById(R.id.rlv_pic);
        rlv_pic.setLayoutManager(new LinearLayoutManager(this));
        rlv_pic.setAdapter(new DailyAdapter());
        OkGo.<String>get("https://api.example/App1.2/appCourseUrl/getDailyData")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DailyData model = new Gson().fromJson(response.body(), DailyData.class);
                        // A code other than 0 toasts the server's message and leaves the list as
                        // it was.
                        if (model.getCode() == 0) {
                            dData = model.getData();
                            rlv_pic.getAdapter().notifyDataSetChanged();
                        } else {
                            showShort(model.getMsg());
                        }
                    }
                });
    }

    class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(DailyActivity.this).inflate(R.layout.item_jiqiao, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DailyData.DataBean item = dData.get(position);
            GlideApp.with(DailyActivity.this).load(item.getCover()).into(holder.iv_cover);
            holder.tv_title.setText(item.getTitle());
            holder.tv_message.setText(item.getMessage());
            holder.itemView.setOnClickListener(v -> {
                // Jump types not named below match no case, so such a tap opens nothing.
                switch (item.getJump_type()) {
                    case "动态-文章":
                    case "动态-视频":
                    case "图文书-节":
                        Intent intent_dyn = new Intent(DailyActivity.this, DynDetailActivity.class);
                        // jump_id arrives as a string but the detail screen receives an int, so
                        // here it must hold a whole number.
                        intent_dyn.putExtra("id", Integer.parseInt(item.getJump_id()));
                        // Tells the detail screen the kind of content: a picture-book section is
                        // sent as 图文书, both post types as 动态.
                        intent_dyn.putExtra("type", item.getJump_type().equals("图文书-节") ? "图文书" : "动态");
                        // The cover view and transition name pair this image with the detail
                        // screen's shared element, so the cover animates across.
                        startActivity(intent_dyn, ActivityOptions.makeSceneTransitionAnimation(
                                DailyActivity.this, holder.iv_cover, "shared_element_tui_dyn").toBundle());
                        break;
                    case "无内容课":
                        // Here the id stays a string extra, unlike the int sent to the detail
                        // screen.
                        startActivity(NoContentCourseActivity.class, "id", item.getJump_id() + "");
                        break;
                }
            });
        }

        @Override
        public int getItemCount() {
            return dData.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iv_cover;
            private final TextView tv_title;
            private final TextView tv_message;

            ViewHolder(View itemView) {
                super(itemView);
                iv_cover = itemView.findViewById(R.id.iv_cover);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_message = itemView.findViewById(R.id.tv_message);
            }
        }
    }
}
