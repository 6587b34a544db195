/*
 * Shows one of two paged community feeds, picked by pos: 0 is the follow feed, any other value is
 * the hot feed. initView picks the endpoint, wires pull-to-refresh and load-more, creates both
 * adapters and DAOs, and first shows rows cached in the local database. initData then posts the
 * current page number and parses the JSON reply with Gson. Page 1 rewrites the cached table and
 * the in-memory list, while later pages are appended in memory only. initView must run before
 * initData, because initData uses the views, url, adapters and DAOs it sets. EventBus events from
 * elsewhere patch like and comment counts in the loaded rows.
 */
package vip.mae.ui.act.community;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.FollowDynamicBean;
import vip.mae.db.FollowDynamicBeanDao;
import vip.mae.db.HotDynamicBean;
import vip.mae.db.HotDynamicBeanDao;
import vip.mae.entity.DetailResult;
import vip.mae.entity.FollowDynamic;
import vip.mae.entity.HotDynamic;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.community.adapter.CommunityFollowAdapter;
import vip.mae.ui.act.community.adapter.CommunityHotAdapter;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.utils.CommonUtil;
import vip.mae.utils.pic.MessagePicturesLayout;

/**
 * Holds one feed's paging state, its cached rows and its empty-state views; the two tabs are
 * separate instances with separate state.
 */
public class CommunityPageFragment extends BaseFragment {
    private View view;
    /**
     * One-based page number sent as the "page" parameter. Load-more raises it, refresh resets it
     * to 1, and a failed request lowers it again when it is above 1.
     */
    private int page = 1;
    /**
     * Endpoint chosen in initView from pos; initData posts to it.
     */
    private String url;
    /**
     * Used as the log tag, as the analytics page name and as the operation recorded through
     * UserService.
     */
    private String TAG;
    private SmartRefreshLayout community_srl;
    private RecyclerView rlv_community;
    public CommunityFollowAdapter followAdapter;
    public CommunityHotAdapter hotAdapter;
    /**
     * Assigned only by getInstance; every branch in this class tests it against 0 or 1.
     */
    private int pos;

    private FollowDynamicBeanDao followDynamicBeanDao;
    private HotDynamicBeanDao hotDynamicBeanDao;
    /**
     * Every follow row loaded so far, across all pages; this list is what the adapter shows and
     * what events patch.
     */
    private List<FollowDynamicBean> followDynamicBeans = new ArrayList<>();
    private List<HotDynamicBean> hotDynamicBeans = new ArrayList<>();
    /**
     * True while the last page fetched is below the server's pageCount. Example: page 2 of
     * pageCount 3 gives true, page 3 gives false.
     */
    private boolean hasMore = true;
    /**
     * Set after the first build and load; setUserVisibleHint reloads only once this is true.
     */
    private boolean isview = false;

    private LinearLayout ll_null;
    private ImageView iv_null;
    private TextView tv_null_title, tv_null_msg, tv_null_btn;

    /**
     * Sets pos and the per-instance TAG directly on the new fragment.
     */
    public static CommunityPageFragment getInstance(int pos) {
        CommunityPageFragment communityPageFragment = new CommunityPageFragment();
        communityPageFragment.pos = pos;
        if (pos == 0) {
            // TAG is kept per instance, so each fragment keeps its own label.
            communityPageFragment.TAG = "首页社区关注";
        } else {
            communityPageFragment.TAG = "首页社区热门";
        }
        return communityPageFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());   //统计页面Fragment
        // Ends the analytics page that onResume started under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        // Balances the register call in onCreateView, so a recreated view does not leave a second
        // subscription.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.community_page_fragment, container, false);
        // Registers on every view creation; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        // The hot tab builds and loads at once. The follow tab waits for onResume.
        if (pos == 1) {
            initView();
            initData();
            isview = true;
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (pos == 0) {
            // Builds only while no follow rows are held, so returning to a loaded tab does not
            // refetch. If the user is logged out or the feed is empty, the list stays empty and
            // each resume rebuilds.
            if (followDynamicBeans.size() == 0) {
                initView();
                initData();
                isview = true;
            }
        }
        MobclickAgent.onResume(getActivity());                  //统计页面Fragment
        // Records a user operation under TAG on every resume.
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        followDynamicBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getFollowDynamicBeanDao();

        // The DAO is looked up again above because this callback can arrive before initView. A
        // reload happens only for the follow tab when it becomes visible, the view was already
        // built once, and the cached follow table holds no rows.
        if (isVisibleToUser && pos == 0 && followDynamicBeanDao.count() == 0 && isview) {
            // Forces the first page, so the reply rewrites the cached table.
            page = 1;
            initView();
            initData();
        }
    }

    private void initData() {


        // When offline, the empty state shows a network error, but the request below is still
        // sent. A successful reply replaces this state.
        if (!CommonUtil.isNetworkConnected(getActivity())) {
            rlv_community.setVisibility(View.GONE);
            ll_null.setVisibility(View.VISIBLE);
            iv_null.setImageResource(R.drawable.lose_net);
            tv_null_title.setText("网络连接失败");
            tv_null_msg.setText("建议您检查网络连接是否正常");
            tv_null_btn.setText("重新加载");
        }

        OkGo.<String>post(url).params("page", page).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (pos == 0) {

                    FollowDynamic followDynamic = new Gson().fromJson(response.body(), FollowDynamic.class);
                    // Follow results are used only when code is 0 and the stored user id is
                    // positive; otherwise the list and the views are left unchanged.
                    if (followDynamic.getCode() == 0 && UserService.service(getActivity()).getUserId() > 0) {
                        if (followDynamic.getData().getPageCount() > 0) {
                            // Example: page 1 with pageCount 1 turns hasMore off, so the next
                            // load-more only shows the end message.
                            hasMore = page < followDynamic.getData().getPageCount();
                            if (page == 1) {
                                // Clear, insert in one transaction, then reload. The list then
                                // matches exactly what is stored, and insertOrReplace collapses
                                // rows that share a key.
                                followDynamicBeanDao.deleteAll();
                                followDynamicBeanDao.insertOrReplaceInTx(followDynamic.getData().getMess());
                                followDynamicBeans.clear();
                                followDynamicBeans.addAll(followDynamicBeanDao.loadAll());
                            } else {
                                // Later pages are kept in memory only, so the cache holds just the
                                // latest first page.
                                followDynamicBeans.addAll(followDynamic.getData().getMess());
                            }
                            followAdapter.setData(getActivity(), followDynamicBeans, true, false);
                            rlv_community.setVisibility(View.VISIBLE);
                            ll_null.setVisibility(View.GONE);
                            followAdapter.notifyDataSetChanged();
                        } else {
                            // With zero pages, the list is hidden and the empty layout shows the
                            // no-follow image.
                            rlv_community.setVisibility(View.GONE);
                            ll_null.setVisibility(View.VISIBLE);
                            iv_null.setImageResource(R.drawable.no_follow);
                            if (UserService.service(getActivity()).getUserId() < 0) {
                                showShort("登录即可查看关注内容");
                                rlv_community.setVisibility(View.GONE);
                                ll_null.setVisibility(View.VISIBLE);
                                tv_null_title.setText("您还没有关注的人");
                                tv_null_msg.setText("关注感兴趣的人，可以看到TA发布的内容");
                                tv_null_btn.setText("去看看");
                            } else {
                                Log.d(TAG, "onSuccess: 数据为空");
                            }
                        }
                    }
                } else {
                    HotDynamic hotDynamic = new Gson().fromJson(response.body(), HotDynamic.class);
                    // The hot feed needs only code 0; it does not check the login.
                    if (hotDynamic.getCode() == 0) {
                        if (hotDynamic.getData().getPageCount() > 0) {
                            hasMore = page < hotDynamic.getData().getPageCount();
                            if (page == 1) {
                                // Same page-1 cache rewrite as the follow branch, on the hot
                                // table.
                                hotDynamicBeanDao.deleteAll();
                                hotDynamicBeanDao.insertOrReplaceInTx(hotDynamic.getData().getMess());

                                hotDynamicBeans.clear();
                                hotDynamicBeans.addAll(hotDynamicBeanDao.loadAll());
                            } else {
                                hotDynamicBeans.addAll(hotDynamic.getData().getMess());
                            }
                            hotAdapter.setData(getActivity(), hotDynamicBeans);

                            hotAdapter.notifyDataSetChanged();
                            rlv_community.setVisibility(View.VISIBLE);
                            ll_null.setVisibility(View.GONE);
                        } else {
                            // With zero pages, the hot tab shows the same empty-state texts as the
                            // follow tab.
                            rlv_community.setVisibility(View.GONE);
                            ll_null.setVisibility(View.VISIBLE);
                            tv_null_title.setText("您还没有关注的人");
                            tv_null_msg.setText("关注感兴趣的人，可以看到TA发布的内容");
                            tv_null_btn.setText("去看看");
                        }
                    }
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Steps the page back so the next load-more asks for the same page again. Example:
                // load-more moves 2 to 3, the request fails, and page returns to 2.
                if (page > 1) {
                    page--;
                }
            }
        });
        // Reassigned on each initData call. It reloads when the user id is positive and opens
        // LoginActivity otherwise.
        tv_null_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserService.service(getActivity()).getUserId() > 0) {
                    initData();
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }


    /**
     * Builds the views and listeners for the current tab; it must run before initData.
     */
    private void initView() {
        if (pos == 0) {
            url = "https://api.example/MaYiAPP1.2/adc/getFollowDynamic";
        } else {
            url = "https://api.example/MaYiAPP1.2/adc/getHotDynamic";
        }
        community_srl = view.findViewById(R.id.community_srl);
        community_srl.setRefreshHeader(new ClassicsHeader(getActivity()));
        community_srl.setRefreshFooter(new ClassicsFooter(getActivity()));
        community_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the header animation after a 200 ms delay, whether or not the request below
                // succeeds.
                refreshLayout.finishRefresh(200);
                page = 1;
                initData();
            }
        });
        community_srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more closes its footer the same way. It only raises the page and fetches
                // while hasMore is true.
                refreshLayout.finishLoadMore(200);
                if (hasMore) {
                    page++;
                    initData();
                } else {
                    showShort(getString(R.string.end_txt));
                }

            }
        });

        rlv_community = view.findViewById(R.id.rlv_community);
        ll_null = view.findViewById(R.id.ll_null);
        iv_null = view.findViewById(R.id.iv_null);
        tv_null_title = view.findViewById(R.id.tv_null_title);
        tv_null_msg = view.findViewById(R.id.tv_null_msg);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rlv_community.setLayoutManager(linearLayoutManager);

        // Both adapters are created whatever the tab, because onEventMainThread forwards events to
        // both.
        followAdapter = new CommunityFollowAdapter();
        hotAdapter = new CommunityHotAdapter();

        followAdapter.setPictureClickCallback(new MessagePicturesLayout.Callback() {
            @Override
            public void onThumbPictureClick(ImageView imageView, SparseArray<ImageView> imageViews, List<Uri> photos) {
            }
        });
        hotAdapter.setPictureClickCallback(new MessagePicturesLayout.Callback() {
            @Override
            public void onThumbPictureClick(ImageView imageView, SparseArray<ImageView> imageViews, List<Uri> photos) {
            }
        });

        // Both DAOs come from the application's shared DAO session; initData and onMessageEvent
        // depend on them being set here.
        followDynamicBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getFollowDynamicBeanDao();
        hotDynamicBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getHotDynamicBeanDao();
        if (pos == 0) {
            // A logged-out user gets a login prompt and the empty state, and no adapter is
            // attached to the list in this case.
            if (UserService.service(getActivity()).getUserId() < 0) {
                showShort("登录即可查看社区关注内容");
                rlv_community.setVisibility(View.GONE);
                ll_null.setVisibility(View.VISIBLE);
                tv_null_title.setText("您还没有关注的人");
                tv_null_msg.setText("关注感兴趣的人，可以看到TA发布的内容");
                tv_null_btn.setText("去看看");
            } else {
                // Logged-in users first see the cached first page, until the network reply
                // arrives.
                followAdapter.setData(getActivity(), followDynamicBeanDao.loadAll(), true, false);
                rlv_community.setAdapter(followAdapter);
            }

        } else {
            hotAdapter.setData(getActivity(), hotDynamicBeanDao.loadAll());
            rlv_community.setAdapter(hotAdapter);
        }
        ((DefaultItemAnimator) rlv_community.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    // 这个是自定义的消息，用到了注解
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DetailResult detailMessageEvent) {
        // Copies the new counts and like state from a detail result onto every loaded row with the
        // same dynamic id.
        int id = detailMessageEvent.getDynId();
        int commentCount = detailMessageEvent.getCommentSumCount();
        int likeCount = detailMessageEvent.getLikeNum();
        boolean isLiked = detailMessageEvent.isLike();
        Log.d(TAG, "onEventMainThread: " + id);

        if (pos == 0) {
            // Scans the whole list, so duplicate ids are all updated.
            for (int i = 0; i < followDynamicBeans.size(); i++) {
                if (followDynamicBeans.get(i).getId() == id) {
                    followDynamicBeans.get(i).setCommentCount(commentCount);
                    // The like flag is stored as the string "1" or "0".
                    if (isLiked) {
                        followDynamicBeans.get(i).setIsLike("1");
                    } else {
                        followDynamicBeans.get(i).setIsLike("0");
                    }
                    followDynamicBeans.get(i).setLike_num(likeCount);
                    // Follow rows are patched in memory and in the adapter only; the follow table
                    // is not written.
                    followAdapter.setItemData(i, commentCount, likeCount, isLiked);
                }
            }


        } else {
            for (int i = 0; i < hotDynamicBeans.size(); i++) {
                if (hotDynamicBeans.get(i).getId() == id) {
                    hotDynamicBeans.get(i).setCommentCount(commentCount);
                    if (isLiked) {
                        hotDynamicBeans.get(i).setIsLike("1");
                    } else {
                        hotDynamicBeans.get(i).setIsLike("0");
                    }
                    hotDynamicBeans.get(i).setLike_num(likeCount);
                    // The hot table is cleared and refilled with the whole in-memory list,
                    // including pages beyond the first. This happens once for each matching row.
                    hotDynamicBeanDao.deleteAll();
                    hotDynamicBeanDao.insertOrReplaceInTx(hotDynamicBeans);
                    hotAdapter.setItemData(i, commentCount, likeCount, isLiked);
                }
            }
        }

    }

    /**
     * Receives app-wide BaseEvent posts on the main thread; codes other than 705 and 706 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // 705 and 706 are forwarded to both adapters
        if (event.getCode() == 705 || event.getCode() == 706) {
            hotAdapter.onMainThread(event);
            followAdapter.onMainThread(event);
        }
    }

}
