/*
 * Holds the list it is given by reference and draws each row from it. setItems swaps the list
 * without notifying, so the change shows only after a notify call. Rows are inflated from the
 * activity, and images load through GlideApp tied to that activity.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy.jingangqu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;

/**
 * One student work per cell: the picture, its words and the student's name.
 */
public class StudentProductShowAdapter extends RecyclerView.Adapter<StudentProductShowAdapter.ViewHolder> {
    private final Activity activity;
    private List<StudentProductShow.DataBean> items;

    public StudentProductShowAdapter(Activity activity, List<StudentProductShow.DataBean> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(List<StudentProductShow.DataBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_student_product_show, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StudentProductShow.DataBean bean = items.get(position);
        // Width and height from the entry are not applied, so the cell layout alone decides the
        // image size.
        GlideApp.with(activity).load(bean.getImage()).into(holder.iv_image);
        holder.tv_content.setText(bean.getContent());
        holder.tv_nickname.setText(bean.getNickname());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before any data does.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_image;
        final TextView tv_content, tv_nickname;

        ViewHolder(View v) {
            super(v);
            iv_image = v.findViewById(R.id.iv_image);
            tv_content = v.findViewById(R.id.tv_content);
            tv_nickname = v.findViewById(R.id.tv_nickname);
        }
    }
}
