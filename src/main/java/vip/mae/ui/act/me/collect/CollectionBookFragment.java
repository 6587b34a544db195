/*
 * Shows the user's collected books as a paged list: initData posts the page in index, replaces the
 * list on page 1 and appends on later pages. Pull to refresh resets index to 1, and load more
 * raises it while hasMore holds. Each reply is checked against the page it asked for, so a late
 * reply from an older load does not mix into a refreshed list. Tapping a row opens the PDF reader
 * or the section list depending on the book's type.
 */
package vip.mae.ui.act.me.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.book.BookSectionActivity;
import vip.mae.ui.act.course.PDFBookActivity;

/**
 * 电子书 tab of the collection: the books the user keeps, a page at a time.
 */
public class CollectionBookFragment extends BaseFragment {
    private View view;
    private SmartRefreshLayout srlPic;
    private LinearLayout ll_null;
    /**
     * Cleared once a page comes back empty; load more then only shows the end message.
     */
    private boolean hasMore = true;
    /**
     * Page last asked for, starting at 1.
     */
    private int index = 1;
    private final List<CollectionBook.DataBean> dataBeans = new ArrayList<>();
    private final BookAdapter bookAdapter = new BookAdapter();

    public static CollectionBookFragment getInstance() {
        return new CollectionBookFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collection_pic, null);
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Captured so the callbacks can compare the page they asked for with the current index.
        final int page = index;
        OkGo.<String>post("https://www.photoapp.example/AppApi1.2/home/getCollectionBook").params("page", page).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Rolls back only a failed later page that is still the newest request, so the
                // next load more asks for it again: page 3 fails, index goes from 3 to 2, and the
                // next pull asks for 3.
                if (page > 1 && page == index) {
                    index--;
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                srlPic.finishRefresh();
                srlPic.finishLoadMore();
                // A later page answering after a refresh has reset index to 1 is dropped, so it is
                // not appended to the new first page.
                if (page > 1 && index == 1) {
                    return;
                }
                CollectionBook book = new Gson().fromJson(response.body(), CollectionBook.class);
                if (book.getCode() != 0) {
                    showShort(book.getMsg());
                    return;
                }
                // An empty page ends paging; a non-empty last page still leaves it open, so one
                // more pull is needed to reach the end.
                hasMore = !book.getData().isEmpty();
                // Page 1 replaces the list so a refresh does not duplicate rows.
                if (page == 1) dataBeans.clear();
                dataBeans.addAll(book.getData());
                // The empty view follows the whole list, not just this page.
                ll_null.setVisibility(dataBeans.isEmpty() ? View.VISIBLE : View.GONE);
                bookAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        ll_null = view.findViewById(R.id.ll_null);
        srlPic = view.findViewById(R.id.srl_home);
        srlPic.setRefreshHeader(new ClassicsHeader(getActivity()));
        srlPic.setRefreshFooter(new ClassicsFooter(getActivity()));
        srlPic.setOnRefreshListener(refreshLayout -> {
            // The spinner is closed after 200 ms here, and onSuccess closes it again when the
            // reply arrives.
            refreshLayout.finishRefresh(200);
            index = 1;
            initData();
        });
        srlPic.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            if (hasMore) {
                index++;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }
        });
        RecyclerView rlvPic = view.findViewById(R.id.rlv_home);
        rlvPic.setLayoutManager(new LinearLayoutManager(getActivity()));
        rlvPic.setAdapter(bookAdapter);
    }

    class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {
            private final RoundedImageView riv_cover;
            private final TextView tv_name;

            ViewHolder(View view) {
                super(view);
                riv_cover = view.findViewById(R.id.riv_cover);
                tv_name = view.findViewById(R.id.tv_name);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_collection_book, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CollectionBook.DataBean bean = dataBeans.get(position);
            GlideApp.with(requireActivity()).load(bean.getCover_url()).into(holder.riv_cover);
            holder.tv_name.setText(bean.getName());
            // 旅行攻略书 are PDF books; the others are picture-and-text books
            holder.itemView.setOnClickListener(v -> {
                if ("旅行攻略书".equals(bean.getType()))
                    startActivity(PDFBookActivity.class, "id", "" + bean.getCou_id());
                else
                    startActivity(BookSectionActivity.class, "id", "" + bean.getCou_id(), "title", bean.getName());
            });
        }

        @Override
        public int getItemCount() {
            return dataBeans.size();
        }
    }

    @Data
    static class CollectionBook {
        private String msg;
        private Integer code;
        private List<DataBean> data;

        @Data
        static class DataBean {
            private Integer cou_id;
            private String name;
            private String cover_url;
            private String type;
        }
    }
}
