/*
 * Binds a course catalogue of chapters (level 0) and their sections (level 1). A chapter row shows
 * an arrow that matches its expanded state, and tapping it toggles expansion. A section row sets
 * its lock and preview views from the state, is_buy and is_pay strings, and shows a tag for its
 * type. Tapping a section opens a reader for "图文" or the player for "视频", passing the section id
 * and, for video, the course id given to the constructor.
 */
package vip.mae.ui.act.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.CatalogById;
import vip.mae.ui.act.book.BookSectionActivity;
import vip.mae.ui.act.book.CameraUsageActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = ExpandableItemAdapter.class.getSimpleName();

    public Context context;
    //一级
    public static final int TYPE_LEVEL_0 = 0;
    //二级
    public static final int TYPE_LEVEL_1 = 1;


    /**
     * Course id, forwarded only to the video player as the "id" extra.
     */
    private String id;

    public ExpandableItemAdapter(Context context, List<MultiItemEntity> data,String id) {
        super(data);
        this.id = id;
        this.context = context;
        addItemType(ExpandableItemAdapter.TYPE_LEVEL_0, R.layout.item_expandable_lv0);
        addItemType(ExpandableItemAdapter.TYPE_LEVEL_1, R.layout.item_expandable_lv1);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:

                final CatalogById.DataBean lv0 = (CatalogById.DataBean) item;
                helper.setText(R.id.chapter_tv, lv0.getChapterName())
                        .setImageResource(R.id.iv_expanded, lv0.isExpanded() ? R.drawable.arrow_down : R.drawable.arrow_right);
                helper.itemView.setOnClickListener(v -> {
                    // Position is taken at click time so that earlier expanded chapters are
                    // counted.
                    int pos = helper.getAdapterPosition();
                    Log.d(TAG, "Level 0 item pos: " + pos);
                    if (lv0.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });

                break;
            case TYPE_LEVEL_1:
                final CatalogById.DataBean.SectionBean lv1 = (CatalogById.DataBean.SectionBean) item;
                helper.setText(R.id.section_tv, lv1.getName());

                // Each of getState, getIs_buy and getIs_pay has equals called on it, so it must be
                // non-null when reached. The first two cases pass false to setGone for both views.
                // A paid section that is not bought passes true only for the lock and shows the
                // lock_ drawable. The remaining case passes true only for tv_see.
                if (lv1.getState().equals("免费") || lv1.getState().equals("限时免费")) {
                    helper.setGone(R.id.tv_see, false);
                    helper.setImageResource(R.id.iv_lock,R.drawable.white_edit);
                    helper.setGone(R.id.iv_lock, false);
                } else if(lv1.getIs_buy().equals("是")){
                    helper.setImageResource(R.id.iv_lock,R.drawable.white_edit);
                    helper.setGone(R.id.tv_see, false);
                    helper.setGone(R.id.iv_lock, false);
                } else{
                    if (lv1.getIs_pay().equals("是")) {
                        helper.setGone(R.id.tv_see, false);
                        helper.setGone(R.id.iv_lock, true);
                        helper.setImageResource(R.id.iv_lock,R.drawable.lock_);
                    }else{
                        helper.setGone(R.id.tv_see, true);
                        helper.setGone(R.id.iv_lock, false);
                        helper.setImageResource(R.id.iv_lock,R.drawable.white_edit);
                    }

                }

                // Any type other than "图文" gets the video tag, but the click handler acts only on
                // "图文" and "视频". A section of another type shows the video tag and does nothing
                // when tapped.
                if(lv1.getType().equals("图文")){
                    helper.setImageResource(R.id.section_tag, R.drawable.lab_tuwen);
                }else{
                    helper.setImageResource(R.id.section_tag, R.drawable.lab_video);
                }

                helper.itemView.setOnClickListener(v -> {
                    int pos = helper.getAdapterPosition();
                    Log.d(TAG, "Level 1 item pos: " + pos);
                    if (lv1.getType().equals("图文")) {
                            // Section id 2 opens CameraUsageActivity and every other text section
                            // opens BookSectionActivity, both receiving id and title as strings.
                            Intent intent = new Intent(context, lv1.getId()==2? CameraUsageActivity.class:BookSectionActivity.class);
                            intent.putExtra("id", lv1.getId() + "");
                            intent.putExtra("title", lv1.getName() + "");
                            context.startActivity(intent);
                    } else if (lv1.getType().equals("视频")) {
                            final Intent intent = new Intent(context, AliCoursePlayerActivity.class);
                            intent.putExtra("id", id);
                            // "sid" carries the raw id value rather than a string, unlike the text
                            // branch, so the player must read it with the matching type.
                            intent.putExtra("sid", lv1.getId());
                            context.startActivity(intent);
                    }
                });

                break;
            default:
                break;
        }
    }
}
