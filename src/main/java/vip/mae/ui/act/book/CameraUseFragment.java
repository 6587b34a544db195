/*
 * Lists one chapter's sections in a two-column grid. Type "video" shows cover images that open a
 * web page or the player; type "pdf" or any other type shows names that open a section URL. The
 * factory methods set the list, course id and type. onCreateView reads id and type back from the
 * arguments and builds the grid, after which setData can replace the list and refresh it.
 */
package vip.mae.ui.act.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CatalogById;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

public class CameraUseFragment extends BaseFragment {
    private View view;
    private RecyclerView rlvSection;
    private GridLayoutManager gridLayoutManager;
    private SectionAdapter sectionAdapter;

    /**
     * Not kept in the arguments, so it stays null after the fragment is recreated until setData
     * supplies it; getItemCount treats null as empty.
     */
    private List<CatalogById.DataBean.SectionBean> data;
    /**
     * Empty unless set; any value other than "video" takes the text-row branch.
     */
    private String type = "";
    private String id;

    /**
     * Fields are set directly on the new instance; id and type are also kept in the arguments so a
     * recreated fragment keeps them. Type "video" selects the cover layout and click handling.
     */
    public static CameraUseFragment getVideoInstance(List<CatalogById.DataBean.SectionBean> data, String id) {
        CameraUseFragment fragment = new CameraUseFragment();
        fragment.id = id;
        fragment.data = data;
        fragment.type = "video";
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", "video");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as getVideoInstance, but with type "pdf", which selects the text rows.
     */
    public static CameraUseFragment getPDFInstance(List<CatalogById.DataBean.SectionBean> data, String id) {
        CameraUseFragment fragment = new CameraUseFragment();
        fragment.id = id;
        fragment.data = data;
        fragment.type = "pdf";
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("type", "pdf");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_camera_use_rlv, null);
        // Arguments override the fields set by the factory. A missing type key falls back to "",
        // which shows text rows.
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("id");
            type = args.getString("type", "");
        }
        initView();
        return view;
    }

    private void initView() {
        // sectionAdapter exists only from here on, so setData needs onCreateView to have run
        // first.
        this.sectionAdapter = new SectionAdapter();
        this.rlvSection = view.findViewById(R.id.rlv_section);
        this.rlvSection.setAdapter(sectionAdapter);
        this.gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        this.rlvSection.setLayoutManager(gridLayoutManager);
    }

    public void setData(List<CatalogById.DataBean.SectionBean> data) {
        this.data = data;
        sectionAdapter.notifyDataSetChanged();
    }

    class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {

        @Override
        public SectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionAdapter.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_section_name, parent, false));
        }

        @Override
        public void onBindViewHolder(SectionAdapter.ViewHolder holder, int position) {
            // Video rows hide the text and load the cover into iv_section. A "图文" section opens
            // MyWebViewActivity on the showContent URL built from the section id, passing the
            // title, course id and section id. A "视频" section opens the player with the course id
            // and "sid", and any other type ignores the tap.
            if (type.equals("video")) {
                holder.iv_section.setVisibility(View.VISIBLE);
                holder.tv_section.setVisibility(View.GONE);

                CatalogById.DataBean.SectionBean bean = data.get(position);
                GlideApp.with(requireActivity()).load(bean.getSection_cover()).into(holder.iv_section);

                holder.itemView.setOnClickListener(v -> {
                    if (bean.getType().equals("图文")) {
                        Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                        intent.putExtra("url", "https://www.course.example/app1.2/Section/showContent?cs_id=" +
                                bean.getId());
                        intent.putExtra("title", bean.getName());
                        intent.putExtra("id", id);
                        intent.putExtra("sid", bean.getId());
                        startActivity(intent);
                    } else if (bean.getType().equals("视频")) {
                        Intent intent = new Intent(getActivity(), AliCoursePlayerActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("sid", bean.getId());
                        startActivity(intent);
                    }
                });

            } else {
                // Text rows show the section name and open MyWebViewActivity on the section's own
                // cs_url.
                holder.iv_section.setVisibility(View.GONE);
                holder.tv_section.setVisibility(View.VISIBLE);
                CatalogById.DataBean.SectionBean bean = data.get(position);
                holder.tv_section.setText(bean.getName());
                holder.itemView.setOnClickListener(v -> {
                    startActivity(MyWebViewActivity.class, "url", bean.getCs_url(), "title", bean.getName());
                });
            }

        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final ImageView iv_section;
            private final TextView tv_section;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_section = itemView.findViewById(R.id.tv_section);
                iv_section = itemView.findViewById(R.id.iv_section);
            }
        }
    }
}
