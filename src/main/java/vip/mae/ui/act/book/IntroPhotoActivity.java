/*
 * Loads a list of photography books from the server and shows each one as a card with cover, name,
 * a face icon, a "for people" line and a longer description. The adapter is created only after a
 * successful response, so the list stays blank on failure and a message is shown instead. Tapping
 * a card records a visit and opens CameraUsageActivity for course id 2 or BookSectionActivity for
 * any other id. Both of these pass the id and name.
 */
package vip.mae.ui.act.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.MaeBook;
import vip.mae.global.ex.BaseToolBarActivity;

public class IntroPhotoActivity extends BaseToolBarActivity {

    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by the server's list; the adapter reads it directly by position.
     */
    List<MaeBook.DataBean> data = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_photo);
        setToolbarText("摄影书");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OkGo.post("https://www.course-host.example/api/home/getMaeBook")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MaeBook maeBook = new Gson().fromJson(response.body(), MaeBook.class);
                        // Only code 0 fills the list; any other code shows the server's message.
                        if (maeBook.getCode() == 0) {
                            data = maeBook.getData();
                            recyclerView.setAdapter(new IntroPhotoAdapter());
                        } else {
                            showShort(maeBook.getMsg());
                        }
                    }
                });
    }


    class IntroPhotoAdapter extends RecyclerView.Adapter<IntroPhotoAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated from the base context rather than the activity.
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.item_intro_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(v -> {
                // The visit is recorded on every tap, even when the type matches neither branch
                // below and no screen opens.
                addRecord("摄影入门-"+data.get(position).getName());

                // Both recognised types, "图文" and "视频", go to the same destination with the same
                // extras; any other type does nothing beyond the record.
                if (data.get(position).getType().equals("图文")) {
                    startActivity(data.get(position).getCou_id() == 2 ? CameraUsageActivity.class : BookSectionActivity.class,
                            "id", data.get(position).getCou_id() + "",
                            "title", data.get(position).getName());

                } else if (data.get(position).getType().equals("视频")) {
                    startActivity(data.get(position).getCou_id() == 2 ? CameraUsageActivity.class : BookSectionActivity.class,
                            "id", data.get(position).getCou_id() + "",
                            "title", data.get(position).getName());
                }
            });
            holder.tv_title.setText(data.get(position).getName());

            GlideApp.with(IntroPhotoActivity.this).load(data.get(position).getCover_url()).into(holder.riv_img);
            // Only the label "1" gets the green face; every other label value, including an empty
            // one, gets the red face.
            if (data.get(position).getLabel().equals("1")) {
                holder.iv_face.setImageResource(R.drawable.icon_green_face);
            } else {
                holder.iv_face.setImageResource(R.drawable.icon_red_face);
            }
            holder.tv_shihe.setText(data.get(position).getForpeople());
            holder.tv_intro.setText(data.get(position).getDetailed_remark());

        }

        @Override
        public int getItemCount() {
            // Reads the activity's list, so it reflects whatever onSuccess last assigned before
            // the adapter was attached.
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView riv_img;
            private TextView tv_title;
            private TextView tv_shihe;
            private TextView tv_intro;
            private ImageView iv_face;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_title = itemView.findViewById(R.id.tv_title);
                tv_shihe = itemView.findViewById(R.id.tv_shihe);
                tv_intro = itemView.findViewById(R.id.tv_intro);
                iv_face = itemView.findViewById(R.id.iv_face);
            }
        }
    }
}
