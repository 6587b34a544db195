/*
 * Shows question records in a RecyclerView, one row per record inflated from the question cell
 * layout, with an image loaded through Glide, a title and a reply count. setData replaces the list
 * and context and asks for a full rebind. The context stored there is used both to inflate rows
 * and to load images, so setData must run before any row is created.
 */
package vip.mae.ui.act.index.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.db.GetQuestionBean;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    private List<GetQuestionBean> questionBeans = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list
     * appear only after another notify call.
     */
    public void setData(Context context,List<GetQuestionBean> questionBeans) {
        this.questionBeans = questionBeans;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.cell_question, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }

    @Override
    public int getItemCount() {
        // Follows the current list size, so an empty list shows no rows.
        return questionBeans.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_img;
        private TextView tv_title;
        private TextView tv_comment;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_comment = itemView.findViewById(R.id.tv_comment);
        }

        public void bind(int position) {
            Glide.with(context).load(questionBeans.get(position).getImg_url()).into(iv_img);
            tv_title.setText(questionBeans.get(position).getTitle());
            // Concatenating with an empty string turns the reply count into text, for example 12
            // becomes "12".
            tv_comment.setText("" + questionBeans.get(position).getReplyNum());
        }
    }
}
