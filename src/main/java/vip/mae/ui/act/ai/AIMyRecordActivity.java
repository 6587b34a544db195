/*
 * Shows the user's past AI photo reviews as a two-column staggered grid of cards, each with an
 * image and its result text, fetched page by page from a POST endpoint. Pull-to-refresh sets the
 * page back to 1 and pull-up moves to the next page, and both then call initData. The initData
 * callback replaces or extends the shared aiRecord list that the adapter reads. A failed request
 * rolls the page counter back so the same page is requested again next time. Tapping a card opens
 * the detail screen for that record.
 */
package vip.mae.ui.act.ai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.AiPhotoRecord;
import vip.mae.global.ex.BaseToolBarActivity;

public class AIMyRecordActivity extends BaseToolBarActivity {

    private RecyclerView rlv_record;
    private RecordAdapter adapter;
    /**
     * Backing list for the adapter: a page-1 response replaces its contents and later pages append
     * to it.
     */
    private List<AiPhotoRecord.DataBean.AiRecordBean> aiRecord = new ArrayList<>();
    /**
     * One-based page number sent with each request; load-more raises it before requesting, and a
     * failed request lowers it again.
     */
    private int page = 1;
    /**
     * Turns false once a page returns no records, after which pull-up only closes the footer and
     * sends no request.
     */
    private boolean hasMore = true;
    private SmartRefreshLayout ptr_near;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aimy_record);
        initView();
        initData();
    }

    private void initView() {
        setToolbarText("点评记录");
        rlv_record = findViewById(R.id.rlv_record);
        rlv_record.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        rlv_record.setLayoutManager(staggeredGridLayoutManager);
        ((DefaultItemAnimator)rlv_record.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new RecordAdapter();
        rlv_record.setAdapter(adapter);
        ptr_near = findViewById(R.id.ptr_near);
        ptr_near.setRefreshHeader(new ClassicsHeader(this));
        ptr_near.setRefreshFooter(new ClassicsFooter(this));
        ptr_near.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                initData();
            }
        });
        ptr_near.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer is closed after 200 ms whether or not another page is requested, so
                // it does not stay open when hasMore is false.
                refreshLayout.finishLoadMore(200);
                if (hasMore) {
                    page++;
                    initData();
                }
            }
        });

    }

    private void initData() {
        OkGo.<String>post("https://www.photo-app.example/PhotoAPP1.2/home/getAiPhotoRecord")
                .params("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AiPhotoRecord record = new Gson().fromJson(response.body(), AiPhotoRecord.class);
                        // A code of 0 counts as success; any other code shows the server's message
                        // instead.
                        if (record.getCode() == 0) {
                            ptr_near.finishRefresh();
                            ptr_near.finishLoadMore();
                            adapter.notifyDataSetChanged();
                            // An empty page ends paging; for example, if page 4 returns zero
                            // records, pull-up stops requesting until a later response brings
                            // records again.
                            hasMore = record.getData().getAiRecord().size() != 0;
                            if (page == 1) aiRecord.clear();
                            aiRecord.addAll(record.getData().getAiRecord());
                        } else {
                            ptr_near.finishRefresh();
                            // Undo the load-more increment so the next pull-up asks for the same
                            // page; a rejected page 3 leaves page at 2, and page 1 is never
                            // lowered.
                            if (page > 1) page--;
                            showShort(record.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ptr_near.finishRefresh();
                        // A network failure rolls back the page in the same way as a rejected
                        // response.
                        if (page > 1) page--;
                    }
                });
    }

    class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

        @Override
        public RecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordAdapter.ViewHolder((LayoutInflater.from(AIMyRecordActivity.this).inflate(R.layout.item_ai_record, parent, false)));
        }

        @Override
        public void onBindViewHolder(RecordAdapter.ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return aiRecord.size();
        }

        @Override
        public void onViewRecycled(RecordAdapter.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Clearing the Glide target cancels or releases the old load so a reused card does not
            // show the previous record's image.
            if (holder.riv_img != null) {
                GlideApp.with(AIMyRecordActivity.this).clear(holder.riv_img);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView riv_img;
            private TextView tv_text;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_img = itemView.findViewById(R.id.riv_img);
                tv_text = itemView.findViewById(R.id.tv_text);
            }

            public void bind(int position) {
                GlideApp.with(AIMyRecordActivity.this).load(aiRecord.get(position).getImage()).into(riv_img);
                String result = aiRecord.get(position).getResult();
                tv_text.setText(result);
                // The click passes the record's result text under "data" and its image under
                // "image" to the detail screen.
                itemView.setOnClickListener(v -> {
                    startActivity(AIDetailActivity.class,"data",aiRecord.get(position).getResult(),"image",aiRecord.get(position).getImage());
                });
            }
        }
    }
}
