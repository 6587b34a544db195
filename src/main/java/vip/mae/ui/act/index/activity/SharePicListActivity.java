/*
 * Lists the shares of one picture, identified by the "id" intent extra, in pages of ten fetched
 * from the server, with pull-to-refresh and load-more on scroll. initData posts page and rows. A
 * page-1 reply replaces shareList and installs a fresh PicShareAdapter, while later pages append
 * and notify. hasMore and loading gate the scroll listener, so it starts no request while one is
 * running and stops paging after a short page. The adapter adds a footer row whose text reflects
 * hasMore. Each share row shows author details and a nine-grid of images that opens a full-screen
 * pager when tapped.
 */
package vip.mae.ui.act.index.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.QueryPicShare;
import vip.mae.global.ex.BaseToolBarActivity;
import vip.mae.ui.act.circle.ViewPagerPhotoActivity;

public class SharePicListActivity extends BaseToolBarActivity {

    private PtrClassicFrameLayout ptr_share;
    private RecyclerView rlv_share;
    /**
     * Stays true only while the last page came back full. For example, with rows 10, a reply of 7
     * items sets it to false.
     */
    private boolean hasMore=true;
    /**
     * Set when a request starts and cleared in onFinish, which blocks load-more while a request is
     * in flight.
     */
    private boolean loading=false;
    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int page=1;
    private int rows=10;
    /**
     * Backing list for the adapter; the footer row makes the item count shareList.size() + 1.
     */
    private List<QueryPicShare.DataBean.ShareListBean> shareList =new ArrayList<>();
    private PicShareAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_pic_list);

        initView();
        initData();
    }

    private void initView() {
        ptr_share=findViewById(R.id.ptr_share);
        ptr_share.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 500 ms delay, resets to page 1. The page-1 reply then clears and
                // rebuilds the list with a new adapter.
                ptr_share.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        initData();
                    }
                }, 500);
            }
        });
        ptr_share.setLastUpdateTimeRelateObject(this);
        rlv_share = findViewById(R.id.rlv_share);
        rlv_share.setLayoutManager(new LinearLayoutManager(this));
        rlv_share.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on every scroll state change once the last visible position passes count
                // minus 3. For example, 11 items (10 shares plus the footer) give a threshold of
                // 8, so position 9 or 10 triggers a load.
                int lastVisiblePosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if(lastVisiblePosition > recyclerView.getLayoutManager().getItemCount()-3){
                    if(hasMore && !loading)
                    {
                        // The page is advanced before the request; onError steps it back if the
                        // request fails.
                        page++;
                        initData();
                    }

                }
            }
        });
    }

    private void initData() {
        loading=true;
        OkGo.<String>post("https://app.example/api/firstPage/queryPicShare")
                .params("picId",getIntent().getStringExtra("id"))
                .params("page",page)
                .params("rows",rows)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        QueryPicShare queryPicShare=new Gson().fromJson(response.body(),QueryPicShare.class);
                        // A code of 0 means success. Any other code shows the server message and
                        // closes the screen, even for a later page.
                        if(queryPicShare.getCode()==0)
                        {
                            ptr_share.refreshComplete();
                            // A short page ends paging. An exactly full last page still allows one
                            // more request, whose empty reply then sets this to false.
                            hasMore=queryPicShare.getData().getShareList().size()==rows;
                            if(page==1)
                            {
                                // Page 1 replaces the list, which drops any earlier pages after a
                                // pull-to-refresh.
                                shareList.clear();
                                shareList.addAll(queryPicShare.getData().getShareList());
                                adapter=new PicShareAdapter();
                                rlv_share.setAdapter(adapter);
                            }
                            else
                            {
                                shareList.addAll(queryPicShare.getData().getShareList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else
                        {
                            showShort(queryPicShare.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ptr_share.refreshComplete();
                        // Rolls back only a load-more page, so the next scroll retries the same
                        // page; page 1 is never lowered.
                        if(page>1)
                        {
                            page--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after either success or error, re-enabling load-more.
                        loading=false;
                    }
                });
    }



    public class PicShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Layout ids double as view types. The last position is always the footer, so an empty
         * list shows only the footer row.
         */
        @Override
        public int getItemViewType(int position) {
            if (getItemCount() == position + 1) {
                return R.layout.cell_load_more;
            } else {
                return R.layout.cell_share_pic;
            }
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private NineGridImageView nineGridImageView;
            private CircleImageView civ_head;
            private TextView tv_name,tv_time,tv_content,tv_prise,tv_comment;
            public ViewHolder(View itemView) {
                super(itemView);
                nineGridImageView=itemView.findViewById(R.id.iv_nine_grid);
                civ_head=itemView.findViewById(R.id.civ_head);
                tv_name=itemView.findViewById(R.id.tv_name);
                tv_time=itemView.findViewById(R.id.tv_time);
                tv_content=itemView.findViewById(R.id.tv_content);
                tv_prise=itemView.findViewById(R.id.tv_prise);
                tv_comment=itemView.findViewById(R.id.tv_comment);
            }

            public void bind(int position)
            {
                // Each field is read from shareList at the bound position; the like and evaluation
                // counts are turned into strings by concatenation.
                GlideApp.with(getBaseContext()).load(shareList.get(position).getImg()).into(civ_head);
                tv_name.setText(shareList.get(position).getName());
                tv_time.setText(shareList.get(position).getTime());
                tv_prise.setText(shareList.get(position).getLikeNum()+"");
                tv_comment.setText(shareList.get(position).getEvalCount()+"");
                tv_content.setText(shareList.get(position).getMessage());
                // A new grid adapter is set on every bind, so a recycled row never keeps the
                // images of its previous share.
                nineGridImageView.setAdapter(new NineGridImageViewAdapter<QueryPicShare.DataBean.ShareListBean.ImgsBean>() {
                    @Override
                    protected void onDisplayImage(Context context, ImageView imageView, QueryPicShare.DataBean.ShareListBean.ImgsBean imgsBean) {
                        GlideApp.with(getBaseContext()).load(imgsBean.getImg_url()).into(imageView);
                    }

                    @Override
                    protected void onItemImageClick(Context context, ImageView imageView, int index, List<QueryPicShare.DataBean.ShareListBean.ImgsBean> imgsBeanList) {
                        super.onItemImageClick(context, imageView, index, imgsBeanList);
                        // Opens the pager with the URLs of all images in this share, starting at
                        // the tapped index.
                        Intent intent = new Intent(SharePicListActivity.this, ViewPagerPhotoActivity.class);
                        ArrayList<String> photos = new ArrayList<>();
                        photos.clear();
                        for (int i = 0; i < imgsBeanList.size(); i++) {
                            photos.add(imgsBeanList.get(i).getImg_url());
                        }
                        intent.putStringArrayListExtra("photos", photos);
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                });

                nineGridImageView.setImagesData(shareList.get(position).getImgs(), 0);
            }
        }

        /**
         * Footer holder. Because it extends ViewHolder, its constructor also runs the share-row
         * lookups, which find nothing in the footer layout and leave those fields null; bind is
         * only called for share rows.
         */
        private class ViewHolderMore extends ViewHolder {
            private TextView tv_progress_more;
            private ProgressBar progress_bar_more;

            ViewHolderMore(View view) {
                super(view);
                tv_progress_more = view.findViewById(R.id.tv_progress_more);
                progress_bar_more = view.findViewById(R.id.progress_bar_more);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is the layout id itself, so it is inflated directly.
            View view = LayoutInflater.from(getBaseContext()).inflate(viewType, parent, false);
            RecyclerView.ViewHolder viewHolder;
            if (viewType == R.layout.cell_share_pic) {
                viewHolder = new ViewHolder(view);
            } else {
                viewHolder = new ViewHolderMore(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            int viewType = getItemViewType(i);
            if (viewType == R.layout.cell_share_pic) {
                ViewHolder holder = (ViewHolder) viewHolder;
                holder.bind(i);

            } else {
                // The footer shows a spinner with loading text while hasMore is true, and a
                // finished message otherwise.
                if (hasMore) {
                    ViewHolderMore holder = (ViewHolderMore) viewHolder;
                    holder.progress_bar_more.setVisibility(View.VISIBLE);
                    holder.tv_progress_more.setText("正在加载...");
                } else {
                    ViewHolderMore holder = (ViewHolderMore) viewHolder;
                    holder.progress_bar_more.setVisibility(View.GONE);
                    holder.tv_progress_more.setText("已加载全部");
                }
            }

        }

        @Override
        public int getItemCount() {
            // One extra position for the footer row.
            return shareList.size()+1;
        }
    }
}
