/*
 * Shows a paged list of activities in a RecyclerView, fetching pages from a server endpoint with
 * page numbers starting at 1. Requests start in initData, results go through setListData into the
 * shared data list and the adapter, and the scroll listener asks for the next page as the user
 * nears the end. The loadMore flag is false while a scroll-triggered request is pending, which
 * holds back further requests. A code 135 event carrying this fragment's id restarts from page 1.
 */
package vip.mae.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.ActivityList;
import vip.mae.global.BaseEvent;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.fragment.adapter.ActiveListAdapter;

public class IndexActiveFragment extends BaseFragment {
    View view;
    /**
     * Restored from the arguments in onCreate, so it survives the system recreating the fragment;
     * onEvent compares it with the event's target.
     */
    private int id;
    private String TAG = "首页活动列表";
    private RecyclerView rlv_pic;
    private ActiveListAdapter adapter;
    /**
     * True when a new request may be sent; initData sends nothing while it is false.
     */
    private boolean loadMore = true;
    /**
     * Becomes false once a page comes back empty, after which the scroll listener stops asking for
     * more.
     */
    private boolean hasMore = true;
    /**
     * While this is true, a downward scroll only clears it, and the load check runs on the scroll
     * events that follow. Scrolling up sets it again.
     */
    private boolean slide = true;
    private int page = 1;
    List<ActivityList.DataBean> data = new ArrayList<>();

    public static IndexActiveFragment getInstance(int id) {
        IndexActiveFragment fragment = new IndexActiveFragment();
        fragment.id = id;
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt("id", id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fr_simple_card, null);
        // initView runs first because the response handler writes to the adapter and list it
        // creates.
        initView();
        initData();
        return view;
    }


    private void initView() {
        rlv_pic = view.findViewById(R.id.rlv_pic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        ((DefaultItemAnimator) rlv_pic.getItemAnimator()).setSupportsChangeAnimations(false);
        rlv_pic.setLayoutManager(linearLayoutManager);
        adapter = new ActiveListAdapter(getActivity());
        rlv_pic.setAdapter(adapter);
        rlv_pic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (loadMore) {
                    if (slide) {
                        if (dy > 0) {
                            slide = false;
                        }
                    } else {
                        if (dy < 0) {
                            slide = true;
                        } else {
                            // With 20 items, a load fires once the last visible position is above
                            // 15, that is 16 to 19. With 5 or fewer items, any scroll that is not
                            // upward loads while hasMore holds.
                            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                            if (adapter.getItemCount() > 5) {
                                Log.d(TAG, "onScrolled: " + (adapter.getItemCount() - 5) + "   " + lastVisibleItemPosition);
                                if (adapter.getItemCount() - 5 < lastVisibleItemPosition && hasMore) {
                                    page++;
                                    initData();
                                    // This is set after the request is sent, so that request still
                                    // goes out. Any response or error sets loadMore back to
                                    // true.
                                    loadMore = false;
                                }
                            } else if (hasMore) {
                                page++;
                                initData();
                                loadMore = false;
                            }
                        }
                    }
                }
            }
        });

    }

    private void initData() {

        // A refresh from onEvent that arrives while a scroll request is pending is dropped here,
        // since loadMore is still false.
        if (loadMore) {
            OkGo.<String>post("https://app.example/api/acc/getActivityList")
                    .params("page", page)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ActivityList list = new Gson().fromJson(response.body(), ActivityList.class);
                            setListData(list);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            loadMore = true;
                        }
                    });
        }
    }

    private void setListData(ActivityList list) {
        // 136: list loading finished
        EventBus.getDefault().post(BaseEvent.event(136));
        // Reset before the code check, so a non-zero code also reopens loading. It must be true
        // before the initData call below, or that follow-up request would not be sent.
        loadMore = true;
        if (list.getCode() == 0) {
            if (page == 1) {
                hasMore = true;
                data.clear();
            }
            data.addAll(list.getData());
            // Keeps fetching until at least 8 items are held or a page comes back empty: pages of
            // 3 items give 3, then 6, then 9, and then it stops.
            if (!list.getData().isEmpty() && data.size() < 8) {
                page += 1;
                initData();
            }
            // Set after the follow-up request is sent, so an empty page ends paging however many
            // items came before it.
            hasMore = !list.getData().isEmpty();
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
            // Checked after the possible increment above, so starting from page 1 the scroll to
            // the top runs only when no follow-up page was requested.
            if (page == 1) {
                rlv_pic.postDelayed(() -> rlv_pic.smoothScrollToPosition(0), 1000);
            }
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        // 135: refresh request for the fragment with the given id
        if (event.getCode() == 135) {
            if (id == (int) event.getAssign()) {
                // Page 1 makes setListData clear data and reset hasMore before adding the new
                // results.
                page = 1;
                initData();
            }
        }
    }

}
