/*
 * Lets the user pick which sections of a course catalog to download, then hands the picks to
 * DownloadManagerActivity. onCreate reads the course id and name from the intent, wires the
 * select-all and confirm buttons, and calls setData, which posts the id, parses the reply into
 * catalogById and builds an expandable adapter of chapters and their sections. The activity and
 * its inner adapter share catalogById and isAll: each tap on a section or on select-all changes
 * select flags on the parsed beans, refreshes the list and recomputes isAll through
 * initSelectAllImg.
 */
package vip.mae.ui.act.course.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.CatalogById;
import vip.mae.global.ex.BaseToolBarActivity;

public class SelectVideoActivity extends BaseToolBarActivity {
    private CatalogById catalogById;
    private RecyclerView dir_rlv;
    private String id, name;
    private TextView can_use_space, confirm_download;
    private ExpandableSelectItemAdapter adapter;
    private ImageView all_select;
    /**
     * True when every section that select-all would pick is selected; it decides whether the next
     * select-all tap clears or selects.
     */
    boolean isAll = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        setToolbarText(getTitle().toString());
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");

        dir_rlv = findViewById(R.id.dir_rlv);
        can_use_space = findViewById(R.id.can_use_space);
        // Computed once when the screen is created.
        can_use_space.setText("可用空间" + getSDAvailableSize());
        confirm_download = findViewById(R.id.confirm_download);
        all_select = findViewById(R.id.all_select);
        all_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both are set only in setData's network callback, so taps before the reply
                // arrives do nothing.
                if (catalogById == null || adapter == null) {
                    return;
                }
                // Clearing resets every section, including ones select-all would never have
                // picked.
                if (isAll) {
                    for (int t = 0; t < catalogById.getData().size(); t++) {
                        for (int c = 0; c < catalogById.getData().get(t).getSection().size(); c++) {
                            catalogById.getData().get(t).getSection().get(c).setSelect(false);
                        }
                    }
                    isAll = false;
                } else {
                    // Selecting all picks what a tap on each row may pick: free sections, and
                    // discount or paid sections whose is_pay is not "是". Time-limited-free
                    // sections can't be downloaded, and they and any other state keep their flag.
                    for (int t = 0; t < catalogById.getData().size(); t++) {
                        for (int c = 0; c < catalogById.getData().get(t).getSection().size(); c++) {
                            if (catalogById.getData().get(t).getSection().get(c).getState().equals("免费")) {
                                catalogById.getData().get(t).getSection().get(c).setSelect(true);
                            } else if (catalogById.getData().get(t).getSection().get(c).getState().equals("特价优惠") || catalogById.getData().get(t).getSection().get(c).getState().equals("付费")) {
                                if (catalogById.getData().get(t).getSection().get(c).getIs_pay().equals("是")) {
                                    catalogById.getData().get(t).getSection().get(c).setSelect(false);
                                } else {
                                    catalogById.getData().get(t).getSection().get(c).setSelect(true);
                                }
                            }
                        }
                    }
                    isAll = true;
                }
                // Redraws all rows from the changed flags; initSelectAllImg then recomputes isAll
                // from those flags, overwriting the value just set.
                adapter.notifyDataSetChanged();
                initSelectAllImg();
            }
        });
        // The request is asynchronous, so the catalog is still null when the listeners are wired
        // and fills in later.
        setData();

        confirm_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike select-all, this checks only the catalog, not the adapter.
                if (catalogById == null) {
                    return;
                }
                // Collects ids of selected sections in chapter order, then section order; e.g.
                // chapter 0 section 2 with id 15 and chapter 1 section 0 with id 21 give [15, 21].
                List<Integer> arr = new ArrayList<>();
                arr.clear();
                for (int t = 0; t < catalogById.getData().size(); t++) {
                    for (int c = 0; c < catalogById.getData().get(t).getSection().size(); c++) {
                        if (catalogById.getData().get(t).getSection().get(c).isSelect()) {
                            arr.add(catalogById.getData().get(t).getSection().get(c).getId());
                        }
                    }
                }
                // Bundle.putIntArray needs a primitive array, so the boxed list is copied element
                // by element; an empty selection still opens the manager with a zero-length array.
                int[] array = new int[arr.size()];
                for (int i = 0; i < array.length; i++) {
                    array[i] = arr.get(i);
                }
                // The manager receives the selected ids, the course name, the whole parsed catalog
                // and the course id.
                Intent intent = new Intent(SelectVideoActivity.this, DownloadManagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putIntArray("list", array);
                bundle.putString("name", name);
                bundle.putSerializable("catalogByIds", catalogById);
                intent.putExtras(bundle);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    private String getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        // Free bytes are block size times available blocks, multiplied as longs; e.g. 4096-byte
        // blocks with 1,000,000 available give 4,096,000,000 bytes, which Formatter turns into a
        // short readable size.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return Formatter.formatFileSize(this, blockSize * availableBlocks);
    }

    /**
     * Posts the course id; everything that needs the catalog is built inside the success callback
     * because the reply arrives later.
     */
    private void setData() {
        List<MultiItemEntity> dirList = new ArrayList();
        dirList.clear();
        OkGo.<String>post("https://www.course.example/APP1.2/appCourseUrl/getCatalogById")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The parsed catalog becomes the shared model that the buttons, the
                        // adapter and initSelectAllImg all read and change.
                        catalogById = new Gson().fromJson(response.body(), CatalogById.class);
                        // A code of 0 means success; any other code shows the server message and
                        // leaves dirList empty, but an adapter is still built below.
                        if (catalogById.getCode() == 0) {
                            for (int i = 0; i < catalogById.getData().size(); i++) {
                                CatalogById.DataBean item = catalogById.getData().get(i);
                                // Each section becomes a sub-item of its chapter so the adapter
                                // can expand and collapse it under that row; only chapters go
                                // directly into dirList.
                                for (int c = 0; c < catalogById.getData().get(i).getSection().size(); c++) {
                                    item.addSubItem(catalogById.getData().get(i).getSection().get(c));
                                }
                                dirList.add(item);
                            }
                        } else {
                            showShort(catalogById.getMsg());
                        }
                        adapter = new ExpandableSelectItemAdapter(SelectVideoActivity.this, dirList, id);
                        // With a span count of 1 both branches return 1, so every row takes the
                        // full width.
                        final GridLayoutManager manager = new GridLayoutManager(SelectVideoActivity.this, 1);
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (adapter.getItemViewType(position) == ExpandableSelectItemAdapter.TYPE_LEVEL_1) {
                                    return 1;
                                }
                                return manager.getSpanCount();
                            }
                        });
                        dir_rlv.setAdapter(adapter);
                        dir_rlv.setLayoutManager(manager);

                        // Expanding every chapter inserts its sections as rows, so all sections
                        // are visible from the start.
                        adapter.expandAll();
                        // Sets the select-all icon to match the select flags the sections arrived
                        // with.
                        initSelectAllImg();
                    }
                });
    }

    /**
     * 判断全选状态
     */
    private void initSelectAllImg() {//全选
        // Starts true and drops to false only if some unselected section is one that select-all
        // would pick. Unselected paid sections with is_pay "是", time-limited-free sections and
        // other states don't count. An empty catalog shows the checked icon.
        isAll = true;
        // Visits every section of every chapter; order doesn't matter because the loop only ever
        // clears isAll.
        for (int t = 0; t < catalogById.getData().size(); t++) {
            for (int c = 0; c < catalogById.getData().get(t).getSection().size(); c++) {
                if (!catalogById.getData().get(t).getSection().get(c).isSelect()) {
                    if (catalogById.getData().get(t).getSection().get(c).getState().equals("免费")) {
                        isAll = false;
                    } else if (catalogById.getData().get(t).getSection().get(c).getState().equals("特价优惠") || catalogById.getData().get(t).getSection().get(c).getState().equals("付费")) {
                        if (!catalogById.getData().get(t).getSection().get(c).getIs_pay().equals("是")) {
                            isAll = false;
                        }
                    }
                }
            }
        }
        // The icon follows the recomputed flag, so the icon and the next select-all action agree.
        if (isAll) {
            all_select.setImageResource(R.drawable.selected);
        } else {
            all_select.setImageResource(R.drawable.uncheck);
        }
    }

    /**
     * Shows chapters as expandable level-0 rows and sections as level-1 rows, each bound to its
     * own layout; as an inner class it reaches the activity's catalogById and initSelectAllImg.
     */
    public class ExpandableSelectItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public static final int TYPE_LEVEL_0 = 0;
        public static final int TYPE_LEVEL_1 = 1;

        private String id = "";
        private final String TAG = ExpandableSelectItemAdapter.class.getSimpleName() + "=====";
        public Context context;

        public ExpandableSelectItemAdapter(Context context, List<MultiItemEntity> data, String id) {
            super(data);
            this.id = id;
            this.context = context;
            addItemType(TYPE_LEVEL_0, R.layout.item_expandable_lv0);
            addItemType(TYPE_LEVEL_1, R.layout.item_expandable_lv2);
        }

        @Override
        protected void convert(final BaseViewHolder holder, MultiItemEntity item) {

            // Binding depends on the row's view type, which selects between the two layouts
            // registered in the constructor.
            switch (holder.getItemViewType()) {
                case TYPE_LEVEL_0:
                    final CatalogById.DataBean lv0 = (CatalogById.DataBean) item;
                    holder.setText(R.id.chapter_tv, lv0.getChapterName());
                    // The arrow reflects the chapter's current expanded state, which the click
                    // below toggles.
                    holder.setImageResource(R.id.iv_expanded, lv0.isExpanded() ? R.drawable.arrow_g_b : R.drawable.arrow_r_b);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, not bind time, because expanding
                            // or collapsing other chapters shifts rows.
                            int pos = holder.getAdapterPosition();
                            if (lv0.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }
                    });
                    break;
                case TYPE_LEVEL_1:
                    final CatalogById.DataBean.SectionBean lv1 = (CatalogById.DataBean.SectionBean) item;
                    holder.setText(R.id.section_tv, lv1.getName()).setText(R.id.section_tag, lv1.getType());
                    // The icon mirrors the shared select flag, so changes made by select-all show
                    // after notifyDataSetChanged.
                    holder.setImageResource(R.id.iv_select, lv1.isSelect() ? R.drawable.check : R.drawable.point_grey);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = holder.getAdapterPosition();
                            // Scans the catalog for the section whose id matches this row; the
                            // action is applied to lv1 itself, and each break leaves only the
                            // inner loop over that chapter's sections.
                            for (int t = 0; t < catalogById.getData().size(); t++) {
                                for (int c = 0; c < catalogById.getData().get(t).getSection().size(); c++) {
                                    if (lv1.getId() == catalogById.getData().get(t).getSection().get(c).getId()) {
                                        // A time-limited-free section can't be toggled here,
                                        // nor does select-all select it.
                                        if (lv1.getState().equals("限时免费")) {
                                            showShort("限时免费课程不支持下载");
                                            break;
                                        } else if (lv1.getState().equals("免费")) {
                                            // Free sections toggle on each tap, then the list
                                            // redraws and the select-all state is recomputed.
                                            lv1.setSelect(!lv1.isSelect());
                                            notifyDataSetChanged();
                                            initSelectAllImg();
                                            break;
                                        } else if (lv1.getState().equals("特价优惠") || lv1.getState().equals("付费")) {
                                            // Discount or paid sections with is_pay "是" only show
                                            // a message and stay unchanged; others toggle like
                                            // free ones, and any other state has no effect.
                                            if (lv1.getIs_pay().equals("是")) {
                                                showShort("需付费");
                                            } else {
                                                lv1.setSelect(!lv1.isSelect());
                                                notifyDataSetChanged();
                                                initSelectAllImg();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    break;
            }
        }
    }
}
