/*
 * Binds a two-level list of camera brands (level 0) and their models (level 1) for
 * BaseMultiItemQuickAdapter. Tapping a brand row expands or collapses its models through the
 * library's expand and collapse. The first row instead posts an EventBus event with code 151 and
 * the text "手机, ". Tapping a model row posts code 151 with "brand,model". Brand rows show a logo
 * for six known brand names and hide it for any other.
 */
package vip.mae.ui.act.course.adapter;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.CameraBrand;
import vip.mae.global.BaseEvent;

/**
 * 相机品牌与机型的可展开列表
 */
public class ExpandableBrandItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = ExpandableBrandItemAdapter.class.getSimpleName();

    public Context context;
    //一级
    public static final int TYPE_LEVEL_0 = 0;
    //二级
    public static final int TYPE_LEVEL_1 = 1;

    public ExpandableBrandItemAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        // Each item's type must be TYPE_LEVEL_0 or TYPE_LEVEL_1 so the library can pick one of
        // these two layouts.
        addItemType(ExpandableBrandItemAdapter.TYPE_LEVEL_0, R.layout.item_expandable_brand);
        addItemType(ExpandableBrandItemAdapter.TYPE_LEVEL_1, R.layout.item_expandable_lv1);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:

                final CameraBrand.DataBean brandBean = (CameraBrand.DataBean) item;
                // The arrow always gets the same down icon, whatever the row's expanded state.
                helper.setText(R.id.chapter_tv, brandBean.getBrand())
                        .setImageResource(R.id.iv_expanded, R.drawable.arrow_down_circle);

                // Only these six brand strings get a logo; an unknown brand falls to default and
                // its logo view is hidden.
                switch (brandBean.getBrand()) {
                    case "哈苏":
                        helper.setVisible(R.id.iv_logo, true);
                        helper.setImageResource(R.id.iv_logo,R.drawable.logo_hs);
                        break;
                    case "尼康":
                        helper.setVisible(R.id.iv_logo, true);
                        helper.setImageResource(R.id.iv_logo,R.drawable.logo_nk);
                        break;
                    case "索尼":
                        helper.setVisible(R.id.iv_logo, true);
                        helper.setImageResource(R.id.iv_logo,R.drawable.logo_sn);
                        break;
                    case "富士":
                        helper.setVisible(R.id.iv_logo, true);
                        helper.setImageResource(R.id.iv_logo,R.drawable.logo_fs);
                        break;
                    case "佳能":
                        helper.setVisible(R.id.iv_logo, true);
                        helper.setImageResource(R.id.iv_logo,R.drawable.logo_jn);
                        break;
                    case "徕卡":
                        helper.setVisible(R.id.iv_logo, true);
                        helper.setImageResource(R.id.iv_logo,R.drawable.logo_lk);
                        break;
                    default:
                        helper.setVisible(R.id.iv_logo, false);
                        break;
                }

                // A brand named "手机" has no expand arrow; every other brand shows one.
                helper.setGone(R.id.iv_expanded, brandBean.getBrand().equals("手机"));
                helper.setVisible(R.id.iv_expanded, !brandBean.getBrand().equals("手机"));


                helper.itemView.setOnClickListener(v -> {
                    // The position is read at click time, not bind time, so it accounts for rows
                    // inserted by expanding an earlier brand.
                    int pos = helper.getAdapterPosition();
                    Log.d(TAG, "Level 0 item pos: " + pos);
                    // Row 0 never expands. It posts directly, with a comma and space after "手机"
                    // and nothing after that.
                    if(pos == 0){
                        EventBus.getDefault().post(BaseEvent.event(151, "手机" + ", " + ""));
                    }else{
                        if (brandBean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });

                break;
            case TYPE_LEVEL_1:
                final CameraBrand.DataBean.ModelBean modelBean = (CameraBrand.DataBean.ModelBean) item;
                helper.setText(R.id.section_tv, modelBean.getModel());

                helper.itemView.setOnClickListener(v -> {
                    int pos = helper.getAdapterPosition();

                    // The model payload joins brand and model with a bare comma, e.g. brand A and
                    // model X give "A,X".
                    final String brandModelStr = modelBean.getBrand() + "," + modelBean.getModel();
                    EventBus.getDefault().post(BaseEvent.event(151, brandModelStr));
                });

                // Every model row gets the video tag and the same lock setting, whichever model it
                // holds.
                helper.setImageResource(R.id.section_tag,R.drawable.lab_video);
                helper.setGone(R.id.iv_lock,false);

                break;
            default:
                break;
        }
    }
}
