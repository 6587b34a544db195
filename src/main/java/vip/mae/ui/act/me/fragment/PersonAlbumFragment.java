/*
 * Shows one user's pictures in a three-column grid with pull-to-refresh and load-more paging,
 * fetched by a POST that sends openUserId and a page number. index holds the page being shown or
 * requested: refresh resets it to 1, and load-more raises it only while hasMore is true. A
 * successful response replaces the shared list on page 1 or appends to it otherwise, then redraws
 * the grid. The adapter and the detail screen opened by a tap both read that same list. A failed
 * request for a page above 1 lowers index again, so the next load-more asks for the same page.
 */
package vip.mae.ui.act.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.AllDynamicPic;
import vip.mae.global.BackHandledFragment;
import vip.mae.ui.act.me.VPPhotoDetailActivity;

public class PersonAlbumFragment extends BackHandledFragment {
    private View view;
    private RecyclerView rlvHome;
    private SmartRefreshLayout srlHome;
    private AlbumAdapter albumAdapter;
    private String openUserId;
    private int index;
    private boolean hasMore = true;
    AllDynamicPic pic;
    private List<AllDynamicPic.DataBean.MessBean> list = new ArrayList<>();

    /**
     * The id goes into the arguments bundle as well as the field, because onCreate reads it from
     * the arguments and the bundle is kept when the system recreates the fragment.
     */
    public static PersonAlbumFragment getInstance(String openUserId) {
        PersonAlbumFragment personAlbumFragment = new PersonAlbumFragment();
        personAlbumFragment.openUserId = openUserId;
        Bundle args = new Bundle();
        args.putString("openUserId", openUserId);
        personAlbumFragment.setArguments(args);
        return personAlbumFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            openUserId = getArguments().getString("openUserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person_album, null);
        initView();
        // Each new view starts again from page 1.
        index = 1;
        initData();
        return view;
    }

    private void initView() {
        rlvHome = (RecyclerView) view.findViewById(R.id.rlv_home);
        srlHome = (SmartRefreshLayout) view.findViewById(R.id.srl_home);
        srlHome.setRefreshHeader(new ClassicsHeader(getActivity()));
        srlHome.setRefreshFooter(new ClassicsFooter(getActivity()));
        srlHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator closes after 200 ms whether or not the request has finished yet.
                refreshLayout.finishRefresh(200);
                index = 1;
                initData();
            }
        });
        srlHome.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                // hasMore reflects the last successful response, so it is true before any response
                // arrives.
                if (hasMore) {
                    index++;
                    initData();
                } else {
                    showShort(getString(R.string.end_txt));
                }
            }
        });
        rlvHome.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter receives this same list instance, so later changes to it show after a notify
        // call.
        albumAdapter = new AlbumAdapter();
        albumAdapter.setData(getActivity(), list, listener);
        rlvHome.setAdapter(albumAdapter);
    }

    private void initData() {
        // page fixes which page this request asked for; the callbacks compare it with index, which
        // may have moved on by the time the response arrives.
        final int page = index;
        OkGo.<String>post("https://www.photo-app.example/api1.2/amyc/getAllDynamicPic")
                .params("openUserId", openUserId)
                .params("page", index)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pic = new Gson().fromJson(response.body(), AllDynamicPic.class);
                        if (pic.getCode() == 0) {
                            // Example: with pageCount 5, page 4 leaves hasMore true and page 5
                            // sets it false.
                            hasMore = pic.getData().getPageCount() > page;
                            // Page 1 replaces the contents so a refresh does not duplicate items;
                            // later pages are appended.
                            if (page == 1) {
                                list.clear();
                                list.addAll(pic.getData().getMess());
                            } else {
                                list.addAll(pic.getData().getMess());
                            }
                            albumAdapter.setData(getActivity(), list, listener);
                            albumAdapter.notifyDataSetChanged();
                        } else if (index == page && page > 1) {
                            index--;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (index == page && page > 1) {
                            index--;
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled here.
        return false;
    }

    AlbumAdapter.OnPaintingClickListener listener = new AlbumAdapter.OnPaintingClickListener() {
        @Override
        public void onPaintingClick(int position) {
            Intent intent = new Intent(getActivity(), VPPhotoDetailActivity.class);
            Bundle bundle = new Bundle();
            // The cast holds because list is only ever assigned an ArrayList; position indexes
            // this same list that the grid shows.
            bundle.putSerializable("pics", (Serializable) list);
            bundle.putInt("index", position);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
}
