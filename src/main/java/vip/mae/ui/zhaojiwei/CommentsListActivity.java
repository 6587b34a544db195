/*
 * Shows the comments on one dynamic post. The post id arrives in the "dynId" extra, and one POST
 * request fetches page 1 of the comments of type "作品" for the current user; the parsed list then
 * replaces the adapter's data. Each row shows the author's avatar, name, time and text, a reply
 * count, and a nine-grid built from the comment's comma-separated image field. Tapping the avatar
 * opens the author's page and tapping the row opens UserPicDetailActivity for the same dynId.
 * Tapping a grid image opens a full-screen pager at that index.
 */
package vip.mae.ui.zhaojiwei;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;
import vip.mae.ui.napai.MyPageActivity;
import vip.mae.ui.zhaojiwei.entity.DynamicCommentByType;

public class CommentsListActivity extends BaseToolBarActivity {
    /**
     * Read once in initView; used both as a request parameter and as the "id" extra when a row is
     * tapped.
     */
    private String dynId;
    private RecyclerView rlv_comments;
    private CommentAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);
        initView();
    }

    private void initView() {
        dynId = getIntent().getStringExtra("dynId");
        rlv_comments = findViewById(R.id.rlv_comments);
        adapter = new CommentAdapter();
        rlv_comments.setLayoutManager(new LinearLayoutManager(this));
        rlv_comments.setAdapter(adapter);

        // The adapter is attached before the request starts, so the list stays empty until
        // onSuccess replaces it.
        initData();
    }

    private void initData() {
        OkGo.<String>post("https://app.example/api/firstPage/getDynamicCommentByType")
                .params("page", 1)
                .params("dynId", dynId)
                .params("userId", service.getUserId())
                .params("type", "作品")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DynamicCommentByType data = new Gson().fromJson(response.body(), DynamicCommentByType.class);
                        // Only code 0 updates the list; any other code leaves the current rows
                        // unchanged.
                        if (data.getCode() == 0) {
                            adapter.setData(data.getData().getMess());
                        }
                    }
                });
    }

    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
        private List<DynamicCommentByType.DataBean.MessBean> data;
        public CommentAdapter() {
            data = new ArrayList<>();
            // Stable ids come from each comment's getId, so ids must be unique within the list for
            // RecyclerView to match rows to their views.
            setHasStableIds(true);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_comment, parent, false));
        }

        @Override
        public long getItemId(int position) {
            return data.get(position).getId();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            GlideApp.with(getBaseContext()).load(data.get(position).getImg()).into(holder.civ_com);
            holder.civ_com.setOnClickListener(v -> {
                // The author's user_id is passed as a string under "userId".
                startActivity(MyPageActivity.class, "userId", data.get(position).getUser_id() + "");
            });


            // The praise controls are always hidden in this list.
            holder.ll_praise.setVisibility(View.GONE);
            // The reply label appears only when the reply list is non-empty; for example, three
            // replies give "查看全部3条回复 >".
            if (!data.get(position).getComment().isEmpty()) {
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.tv_num.setText("查看全部"+data.get(position).getComment().size()+"条回复 >");

            } else {
                holder.tv_num.setVisibility(View.GONE);
            }
            holder.tv_com_time.setText(data.get(position).getUpdate_time());
            holder.tv_com_name.setText(data.get(position).getName());
            holder.tv_comments.setText(data.get(position).getMessage());
            holder.itemView.setOnClickListener(v -> {
                // Every row opens the same detail screen, keyed by this activity's dynId rather
                // than by anything from the comment.
                startActivity(UserPicDetailActivity.class, "id", dynId);
            });
            String dynImage = data.get(position).getDynimage();
            // The image field is a comma-separated URL string; for example, "a,b,c" splits into
            // three grid cells.
            List<String> photos = Arrays.asList(dynImage.split(","));
            //显示图片的九宫格
            holder.iv_nine_grid.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, String s) {

                    GlideApp.with(context).load(s).into(imageView);
                }

                @Override
                protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    super.onItemImageClick(context, imageView, index, list);
                    Intent intent = new Intent(context, ViewPagerPhotoActivity.class);
                    // putStringArrayListExtra takes an ArrayList, so the grid's list is copied
                    // into one element by element.
                    ArrayList<String> photoList = new ArrayList<>();
                    photoList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        photoList.add(list.get(i));
                    }
                    intent.putStringArrayListExtra("photos", photoList);
                    intent.putExtra("index", index);
                    context.startActivity(intent);
                }

            });
            holder.iv_nine_grid.setImagesData(photos, 0);
            // Visibility is decided from the raw image field, after the grid data has been set.
            if (!data.get(position).getDynimage().isEmpty()) {
                holder.iv_nine_grid.setVisibility(View.VISIBLE);
            } else {
                holder.iv_nine_grid.setVisibility(View.GONE);

            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Replaces the list reference rather than copying it, then redraws every row; the caller's
         * list becomes the backing list.
         */
        public void setData(List<DynamicCommentByType.DataBean.MessBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private NineGridImageView iv_nine_grid;
            private TextView tv_num;
            private CircleImageView civ_com;
            private TextView tv_com_name, tv_comments, tv_com_time;
            private LinearLayout ll_praise;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_nine_grid = itemView.findViewById(R.id.iv_nine_grid);
                tv_num = itemView.findViewById(R.id.tv_num);
                civ_com = itemView.findViewById(R.id.civ_com);
                tv_com_name = itemView.findViewById(R.id.tv_com_name);
                tv_comments = itemView.findViewById(R.id.tv_comments);
                tv_com_time = itemView.findViewById(R.id.tv_com_time);
                ll_praise = itemView.findViewById(R.id.ll_praise);
            }
        }
    }
}
