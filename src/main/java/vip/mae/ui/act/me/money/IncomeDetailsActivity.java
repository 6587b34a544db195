/*
 * Lists the user's income records, reloading them from the server each time the screen resumes.
 * onCreate inflates the shared record layout, and initView binds the list, card, empty-state and
 * link views. onResume then posts the request and parses the JSON reply into an IncomeRecord with
 * Gson. From that reply it fills a new RecordAdapter, or shows the empty state with a link to
 * InvFriendMoneyActivity, or shows the server message and closes. initView has to run before any
 * reply arrives, because the callback writes to the view fields it sets.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

import vip.mae.R;
import vip.mae.entity.IncomeRecord;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.picpay.InvFriendMoneyActivity;

/**
 * Describe:收入明细
 */
public class IncomeDetailsActivity extends BaseToolBarActivity {
    /**
     * Vertical list of income rows; initView gives it its LinearLayoutManager, and onResume swaps
     * in a fresh adapter on each successful load.
     */
    private RecyclerView rlvRecord;
    /**
     * Holds the list and is made visible only when the reply carries at least one record.
     */
    private CardView cardWith;
    /**
     * Empty-state view that replaces cardWith when the record list is empty.
     */
    private LinearLayout llEmpty;
    /**
     * Gets its click listener only in the empty branch of the reply handler.
     */
    private TextView jumpShop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_record);
        setToolbarText("收入明细");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen refetches the list and replaces
        // the adapter instead of updating it.
        OkGo.<String>post("https://www.app.example/MaYiAPP1.2/amyc/get_income_record")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        IncomeRecord incomeRecord = new Gson().fromJson(response.body(), IncomeRecord.class);
                        // A code of 0 is the only success case; any other code shows the server's
                        // msg and closes the screen.
                        if (incomeRecord.getCode() == 0) {
                            // For example, three records build an adapter with three rows and show
                            // the card; zero records hide the card and show llEmpty.
                            if (incomeRecord.getData().size() > 0) {
                                rlvRecord.setAdapter(new RecordAdapter(incomeRecord.getData()));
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
                            showShort(incomeRecord.getMsg());
                            // Closing here drops the user back to the calling screen rather than
                            // leaving an empty page.
                            finish();
                        }
                    }
                });
    }

    private void initView() {
        rlvRecord = findViewById(R.id.rlv_record);
        rlvRecord.setLayoutManager(new LinearLayoutManager(this));
        cardWith = findViewById(R.id.card_with);
        llEmpty = findViewById(R.id.ll_empty);
        jumpShop = findViewById(R.id.jump_shop);
    }

    /**
     * Binds each DataBean of the list it is given, held by reference, to one cell_with_income row.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
        private List<IncomeRecord.DataBean> data;

        public RecordAdapter(List<IncomeRecord.DataBean> data) {
            this.data = data;
        }

        @NonNull
        @Override
        public RecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false takes layout params from the parent but leaves
            // attaching the row to the RecyclerView.
            return new ViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.cell_with_income, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecordAdapter.ViewHolder holder, int position) {
            // tv_money receives the tel field; tv_state shows the income price with a leading "+",
            // so a price of 5 appears as "+5".
            holder.tv_money.setText(data.get(position).getTel());
            holder.tv_time.setText(data.get(position).getPayDate());
            holder.tv_state.setText("+"+data.get(position).getIncome_price());
        }

        @Override
        public int getItemCount() {
            // The row count follows the list size, so an empty list draws no rows.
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
