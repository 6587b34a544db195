/*
 * Fetches one list of entries from the server, filtered by two fixed category labels, and shows it
 * as a vertical list. onCreate sets up the RecyclerView and starts the request. The JSON reply is
 * parsed with Gson into JiaoWuStudentProductShow, and the adapter is attached only when the
 * reply's code is 0. ArticleAdapter binds each DataBean's image, teacher, nickname and classes to
 * one cell. A tap on a cell opens MyActWebViewActivity with that entry's content.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import lombok.Data;
import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.MyActWebViewActivity;
import vip.mae.global.ex.BaseToolBarActivity;

public class XueYuanGuShiActivity extends BaseToolBarActivity {

    /**
     * The list has no adapter until a successful reply arrives, so it stays empty while loading or
     * when the reply's code is not 0.
     */
    private RecyclerView rlv_xygs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xue_yuan_gu_shi);

        setToolbarText("学员故事");
        rlv_xygs = findViewById(R.id.rlv_xygs);
        // The layout manager is set before the request starts, so the adapter can be attached as
        // soon as the callback runs.
        rlv_xygs.setLayoutManager(new LinearLayoutManager(this));

        // The request runs once per onCreate, so a recreated activity fetches the list again.
        getListByType();
    }

    /**
     * Only onSuccess is overridden, so when the request fails the list keeps no adapter.
     */
    private void getListByType() {
        OkGo.<String>get("https://crm.school.example/jeecg-boot-app/student/jiaowuStudentProductShow/getListByType?type1=学员评价&type2=学员故事")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JiaoWuStudentProductShow jStudentProductShow = new Gson().fromJson(response.body(), JiaoWuStudentProductShow.class);
                        // Code 0 means success here; any other code leaves the list without an
                        // adapter.
                        if (jStudentProductShow.getCode() == 0) {
                            // The adapter keeps the parsed list itself, so getItemCount and each
                            // bind read straight from the reply's data.
                            rlv_xygs.setAdapter(new ArticleAdapter(XueYuanGuShiActivity.this, jStudentProductShow.getData()));
                        }
                    }
                });
    }

    @Data
    class JiaoWuStudentProductShow {

        private String msg;
        private Integer code;
        private List<DataBean> data;

        /**
         * The adapter reads only image, teacher, nickname, classes and content. Gson fills the
         * Object-typed fields with whatever JSON value arrives.
         */
        @Data
        public class DataBean {

            private String image;
            private String type2;
            private String createTime;
            private String classes;
            private String type1;
            private String content;
            private String createBy;
            private Object collectuser;
            private Object updateTime;
            private String teacher;
            private String nickname;
            private Integer width;
            private String qicai;
            private String id;
            private Object updateBy;
            private String status;
            private Integer height;

        }
    }

    /**
     * Builds one cell_article view per row. Each ViewHolder is reused for different positions as
     * the list scrolls.
     */
    class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

        private Context context;
        List<JiaoWuStudentProductShow.DataBean> data;

        public ArticleAdapter(Context context, List<JiaoWuStudentProductShow.DataBean> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public ArticleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with false applies the parent's layout params but leaves attaching
            // the view to RecyclerView.
            return new ArticleAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_article, parent, false));
        }

        @Override
        public void onBindViewHolder(ArticleAdapter.ViewHolder holder, int position) {
            // Glide loads the image asynchronously into the reused ImageView.
            GlideApp.with(context)
                    .load(data.get(position).getImage())
                    .into(holder.mIvImage);
            holder.mTvTeacher.setText(data.get(position).getTeacher());
            holder.mTvNickname.setText(data.get(position).getNickname());
            holder.mTvClasses.setText(data.get(position).getClasses());
            // A new listener is set on every bind because the holder may have shown a different
            // row before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry's content is passed under the key "url" to the base class's
                    // startActivity.
                    startActivity(MyActWebViewActivity.class, "url", data.get(position).getContent());
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvImage;
            TextView mTvTeacher, mTvNickname, mTvClasses;

            public ViewHolder(View convertView) {
                super(convertView);
                mIvImage = convertView.findViewById(R.id.iv_image);
                mTvTeacher = convertView.findViewById(R.id.tv_teacher);
                mTvNickname = convertView.findViewById(R.id.tv_nickname);
                mTvClasses = convertView.findViewById(R.id.tv_classes);
            }
        }
    }
}
