/*
 * Shows a review result: the reviewed image, the review text rendered as Markdown, and a score
 * taken as the largest whole number in that text. Below it a two-column staggered grid lists items
 * fetched by a post request for label 7, page 1; each cell is sized from its cover's dimensions
 * and opens the item's detail screen on tap. The adapter reads the activity's list field, which
 * the request callback replaces before notifying, and the teacher button records the tap before
 * calling goWXMiniProgram.
 */
package vip.mae.ui.act.ai;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.makeramen.roundedimageview.RoundedImageView;

import io.noties.markwon.Markwon;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.HomePageLabelData;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;

/**
 * 1、点评结果详情页
 */
public class AIDetailActivity extends BaseToolBarActivity {

    private RoundedImageView iv_img;
    private TextView tv_text;
    private TextView tv_teacher;
    private RecyclerView rlv_teacher;
    private DianPingImageAdapter adapter;
    /**
     * Starts empty so the grid shows nothing until the request returns; the callback swaps in a
     * new list rather than filling this one, which works because the adapter reads this field on
     * every call.
     */
    private List<HomePageLabelData.DataBean> list = new ArrayList<>();
    private TextView tv_score;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aidetail);

        setToolbarText("点评结果");

        initView();

        initData();
    }



    private void initView() {
        iv_img = findViewById(R.id.iv_img);
        tv_text = findViewById(R.id.tv_text);
        tv_teacher = findViewById(R.id.tv_teacher);
        tv_teacher.setOnClickListener(v -> {
            addRecord("照片点评-找老师点评");
            goWXMiniProgram("关键动作");
        });
        tv_score = findViewById(R.id.tv_score);
        Markwon markwon = Markwon.create(this);
        String s = getIntent().getStringExtra("data");
        // The score comes from the raw text before Markdown rendering, so "Score 85, light 7"
        // shows 85, and text with no digits shows -1.
        int score = extractMaxNumber(s);
        tv_score.setText(score + "");
        markwon.setMarkdown(tv_text, s);

        GlideApp.with(this).load(getIntent().getStringExtra("image")).into(iv_img);

        rlv_teacher = findViewById(R.id.rlv_teacher);
        adapter = new DianPingImageAdapter();
        rlv_teacher.setHasFixedSize(true);
        // Two vertical columns let cells of different heights pack together, which is why each
        // cell gets its own height when bound.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rlv_teacher.setLayoutManager(staggeredGridLayoutManager);
        rlv_teacher.setAdapter(adapter);
    }


    private void initData() {
        PostRequest<String> post = OkGo.post("https://www.app-host.example/api/home/getHomePageLabelData");
        post.params("label", 7);
        post.params("page", 1);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The whole response body is parsed with Gson and its data list becomes the
                // adapter's source.
                HomePageLabelData data = new Gson().fromJson(response.body(), HomePageLabelData.class);
                list = data.getData();
                adapter.notifyDataSetChanged();
            }
        });
    }

    class DianPingImageAdapter extends RecyclerView.Adapter<DianPingImageAdapter.ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(AIDetailActivity.this).inflate(R.layout.item_dianping_image, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;// 截取到屏幕的宽
            int height = list.get(i).getCover().getHeight();//截取到封面图的高

            // Cells keep the cover's aspect ratio at a width of half the screen minus 40 px: on a
            // 1080 px screen with a 600 x 800 cover, 800 * (540 - 40) / 600 = 666 px. Multiplying
            // before dividing keeps precision in the integer maths.
            int finalHeight = height * (width / 2 - 40) / list.get(i).getCover().getWidth();

            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalHeight);
            viewHolder.riv_img.setLayoutParams(layoutParams);

            GlideApp.with(AIDetailActivity.this).load(list.get(i).getCover().getImg_url()).into(viewHolder.riv_img);
            // The listener captures the bind position i, so a tap opens the item bound there, with
            // the type extra "动态".
            viewHolder.riv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AIDetailActivity.this, DynDetailActivity.class);
                    intent.putExtra("id", list.get(i).getId());
                    intent.putExtra("type", "动态");
                    startActivity(intent);
                }
            });
            viewHolder.tv_msg.setText(list.get(i).getMessage());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_img;
            private TextView tv_msg;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_msg = itemView.findViewById(R.id.tv_msg);
            }
        }
    }

    /**
     * Scans the text for runs of ASCII digits and returns the largest as an int; found becomes
     * true on the first match because any parsed value beats Integer.MIN_VALUE, and it tells an
     * empty result apart from a real number. For "12 and 7" the runs give 12 and 7, so 12 is
     * returned; for text with no digits it returns -1.
     */
    public int extractMaxNumber(String text) {
        // 正则表达式用于匹配所有数字
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);
        int maxNumber = Integer.MIN_VALUE;
        boolean found = false;

        // 遍历找到的所有数字
        while (matcher.find()) {
            int num = Integer.parseInt(matcher.group());
            if (num > maxNumber) {
                maxNumber = num;
                found = true;
            }
        }

        if (!found) {
            // 如果没有找到数字，返回-1表示无结果
            return -1;
        } else {
            return maxNumber;
        }
    }

}
