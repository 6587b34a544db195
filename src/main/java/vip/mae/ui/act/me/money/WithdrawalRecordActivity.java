/*
 * Lists the user's withdrawal records with a colour-coded status, reloading them each time the
 * screen resumes. onCreate inflates the record layout, and initView binds the list, card,
 * empty-state and link views. onResume posts the record request and parses the reply into a
 * CarryMoneyRecord with Gson. With records it installs a new RecordAdapter and shows the card.
 * With none it shows the empty state, whose link opens InvFriendMoneyActivity. On a nonzero code
 * it shows the server message and closes. Each row shows the amount, the update time and the
 * status text, and the status picks the text colour.
 */
package vip.mae.ui.act.me.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.CarryMoneyRecord;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.picpay.InvFriendMoneyActivity;

/**
 * Describe:提现明细
 */
public class WithdrawalRecordActivity extends BaseToolBarActivity {
    /**
     * Vertical list of withdrawal rows; gets a new adapter on every successful load.
     */
    private RecyclerView rlvRecord;
    /**
     * Wraps the list and is shown only when the reply has at least one record.
     */
    private CardView cardWith;
    /**
     * Shown in place of cardWith when the record list is empty.
     */
    private LinearLayout llEmpty;
    /**
     * Link in the empty state; its listener is attached only when the list comes back empty.
     */
    private TextView jumpShop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        setToolbarText("提现记录");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent from onResume, so returning to this screen always reloads the records.
        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/amyc/get_carry_money_record")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CarryMoneyRecord cMR = new Gson().fromJson(response.body(), CarryMoneyRecord.class);
                        // Only code 0 counts as success; any other code shows msg and finishes the
                        // activity.
                        if (cMR.getCode() == 0) {
                            // For example, two records produce two rows with the card visible, and
                            // an empty list shows llEmpty instead.
                            if (cMR.getData().size() > 0) {
                                rlvRecord.setAdapter(new RecordAdapter(cMR.getData()));
                                cardWith.setVisibility(View.VISIBLE);
                                llEmpty.setVisibility(View.GONE);
                            } else {
                                cardWith.setVisibility(View.GONE);
                                llEmpty.setVisibility(View.VISIBLE);
                                jumpShop.setOnClickListener(v -> {
                                    startActivity(InvFriendMoneyActivity.class);
                                });
                            }
                        } else {
                            showShort(cMR.getMsg());
                            finish();
                        }
                    }
                });
    }

    /**
     * Called from onCreate after setContentView, so the views exist before onResume's request can
     * answer.
     */
    private void initView() {
        rlvRecord = findViewById(R.id.rlv_record);
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));
        cardWith = findViewById(R.id.card_with);
        llEmpty = findViewById(R.id.ll_empty);
        jumpShop = findViewById(R.id.jump_shop);
    }

    /**
     * Maps each DataBean of the given list, kept by reference, to one cell_with_record row.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
        private List<CarryMoneyRecord.DataBean> data;

        public RecordAdapter(List<CarryMoneyRecord.DataBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public RecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_with_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordAdapter.ViewHolder holder, int position) {
            // The amount is wrapped in fixed text, so a money value of 50 reads "提现50元".
            holder.tv_money.setText("提现" + data.get(position).getMoney() + "元");
            holder.tv_time.setText(data.get(position).getUpdate_time());
            // The server's status string is shown as it is and also decides the colour below.
            holder.tv_state.setText(data.get(position).getStatus());

            // Rows are recycled, so every branch sets a colour to keep a reused row from carrying
            // the previous status colour. "审核中" gets burro_primary_ext, "已提现" gets color9, and any
            // other text gets black. A switch on a null String throws NullPointerException, so the
            // status must be non-null.
            switch (data.get(position).getStatus()) {
                case "审核中":
                    holder.tv_state.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.burro_primary_ext));
                    break;
                case "已提现":
                    holder.tv_state.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color9));
                    break;
                default:
                    holder.tv_state.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.black));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Row count equals the list size, so an empty list draws nothing.
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_money;
            private TextView tv_time;
            private TextView tv_state;

            public ViewHolder(View v) {
                super(v);
                tv_money = v.findViewById(R.id.tv_money);
                tv_time = v.findViewById(R.id.tv_time);
                tv_state = v.findViewById(R.id.tv_state);
            }
        }
    }
}
