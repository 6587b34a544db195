/*
 * Shows the same chapter and section catalogue as a checklist. Chapters expand and collapse on
 * tap, with a green or red arrow for their state. Tapping a section toggles its isSelect flag and
 * redraws the list. The selection is kept only on the SectionBean objects in the data list, not in
 * the adapter.
 */
package vip.mae.ui.act.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.CatalogById;

public class ExpandableSelectItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = ExpandableSelectItemAdapter.class.getSimpleName();

    public Context context;
    //一级
    public static final int TYPE_LEVEL_0 = 0;
    //二级
    public static final int TYPE_LEVEL_1 = 1;


    private String id;

    public ExpandableSelectItemAdapter(Context context, List<MultiItemEntity> data,String id) {
        super(data);
        this.id = id;
        this.context = context;
        addItemType(ExpandableSelectItemAdapter.TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        // Sections use a different layout from the plain catalogue, with a check image and a text
        // tag.
        addItemType(ExpandableSelectItemAdapter.TYPE_LEVEL_1, R.layout.item_expandable_lv2);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:

                final CatalogById.DataBean lv0 = (CatalogById.DataBean) item;
                helper.setText(R.id.chapter_tv, lv0.getChapterName())
                        .setImageResource(R.id.iv_expanded, lv0.isExpanded() ? R.drawable.arrow_g_b : R.drawable.arrow_r_b);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = helper.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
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
                helper.setText(R.id.section_tv, lv1.getName())
                .setText(R.id.section_tag, lv1.getType())
                .setImageResource(R.id.iv_select,lv1.isSelect()?R.drawable.check:R.drawable.uncheck);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = helper.getAdapterPosition();
                        Log.d(TAG, "Level 1 item pos: " + pos);
                        // The flag lives on the item itself. notifyDataSetChanged rebinds every
                        // row so the check icon is redrawn from isSelect.
                        lv1.setSelect(!lv1.isSelect());
                        notifyDataSetChanged();
                    }
                });

                break;
            default:
                break;
        }
    }
}
