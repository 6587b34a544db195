/*
 * Shows a fixed list of five price ranges in a vertical RecyclerView. Tapping a row posts a
 * BaseEvent with code 152 and the row's label on the default EventBus, so whichever subscriber
 * handles 152 receives the chosen range.
 */
package vip.mae.ui.askquestion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;

public class AskQuestionFragment extends BaseFragment {
    private View view;
    private RecyclerView rlv_price;
    private List<PriceEntity> priceList = new ArrayList<>();

    /**
     * Factory with no arguments; the fragment needs no bundle.
     */
    public static AskQuestionFragment getInstance() {
        AskQuestionFragment section = new AskQuestionFragment();
        return section;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ask_question, null);
        initView();
        return view;
    }

    /**
     * The entries are appended to the priceList field, so each onCreateView on the same instance
     * adds five more.
     */
    private void initView() {
        rlv_price = (RecyclerView) view.findViewById(R.id.rlv_price);
        rlv_price.setLayoutManager(new LinearLayoutManager(getActivity()));
        priceList.add(new PriceEntity("免费/已有资源"));
        priceList.add(new PriceEntity("1000元以下"));
        priceList.add(new PriceEntity("1001-3000元"));
        priceList.add(new PriceEntity("3001-5000元"));
        priceList.add(new PriceEntity("5000元以上"));

        PriceAdapter adapter = new PriceAdapter();
        rlv_price.setAdapter(adapter);
    }

    /**
     * Lombok generates getName, which the adapter uses, and the one-argument constructor used
     * above.
     */
    @Data
    @AllArgsConstructor
    class PriceEntity {
        private String name;
    }

    private class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_price, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.tv_price.setText(priceList.get(position).getName());
            //设置监听
            holder.itemView.setOnClickListener(v -> {
                // Only the label is sent, so subscribers tell a choice apart by its text.
                EventBus.getDefault().post(BaseEvent.event(152, priceList.get(position).getName()));
            });
        }

        @Override
        public int getItemCount() {
            return priceList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_price;


            public ViewHolder(View view) {
                super(view);
                tv_price = (TextView) view.findViewById(R.id.tv_price);

            }
        }
    }


}
