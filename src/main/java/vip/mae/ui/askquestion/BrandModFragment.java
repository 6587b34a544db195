/*
 * Loads camera brands from the server and shows them as an expandable two-column grid. Each brand
 * becomes a header item with its models as sub-items. Brand items span the full row, while each
 * model takes one of the two columns. A non-zero reply code shows the server message instead, and
 * the list is then left empty.
 */
package vip.mae.ui.askquestion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import vip.mae.R;
import vip.mae.entity.CameraBrand;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.adapter.ExpandableBrandItemAdapter;

public class BrandModFragment extends BaseFragment {
    private View view;
    private static final String TAG = "问品牌型号";
    private RecyclerView dir_rlv;

    /**
     * Holds only the top-level brand items; models reach the adapter through each brand's
     * sub-items.
     */
    ArrayList<MultiItemEntity> list = new ArrayList<>();

    ExpandableBrandItemAdapter adapter;

    public static BrandModFragment getInstance() {
        BrandModFragment section = new BrandModFragment();

        return section;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_brand_dir, null);
        initView();
        return view;
    }

    private void initView() {
        dir_rlv = (RecyclerView) view.findViewById(R.id.dir_rlv);

        getList();

    }

    /**
     * The adapter and layout manager are built only after a successful reply, so the RecyclerView
     * has no adapter before then.
     */
    private void getList() {
        OkGo.<String>get("https://www.photo-school.example/App1.2/home/getCameraBrand")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Clearing first keeps a repeated reply from adding the brands twice.
                        list.clear();
                        Gson gson = new Gson();
                        CameraBrand brand = gson.fromJson(response.body(), CameraBrand.class);
                        // Code 0 means success; any other code takes the message branch.
                        if (brand.getCode() == 0) {


                            for (int i = 0; i < brand.getData().size(); i++) {
                                CameraBrand.DataBean dataBean = brand.getData().get(i);
                                for (int j = 0; j < brand.getData().get(i).getModel().size(); j++) {
                                    // Every model is attached to its own brand, so expanding a
                                    // brand reveals exactly its models.
                                    dataBean.addSubItem(brand.getData().get(i).getModel().get(j));
                                }
                                list.add(dataBean);

                            }
                            // A new adapter is built for each successful reply, and the span
                            // lookup below reads this field.
                            adapter = new ExpandableBrandItemAdapter(getActivity(), list);
                            final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    // On a grid of 2 spans, a TYPE_LEVEL_1 item returns 1, so two
                                    // models share a row. Every other type returns 2, a full row.
                                    int type = adapter.getItemViewType(position);
                                    // 型号项占一列，品牌项占满整行
                                    return type == ExpandableBrandItemAdapter.TYPE_LEVEL_1 ? 1 : manager.getSpanCount();
                                }
                            });
                            dir_rlv.setAdapter(adapter);
                            dir_rlv.setLayoutManager(manager);

                        } else {
                            showShort(brand.getMsg());
                        }

                    }
                });
    }


}
