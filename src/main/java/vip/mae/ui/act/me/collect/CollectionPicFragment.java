/*
 * Shows the user's collected pictures in a two-column staggered grid with pull-to-refresh and
 * page-by-page loading. Creating the view wires the widgets and then posts the first page request.
 * Each successful response either replaces the list (page 1) or appends to it, then redraws the
 * adapter. The fragment's dataBeans list is the one store that the inner adapter and its view
 * holders read by position. index and hasMore carry the paging state between the refresh and
 * load-more listeners, and CollectionPic is the shape Gson fills from the response.
 */
package vip.mae.ui.act.me.collect;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.zhaojiwei.UserPicDetailActivity;

public class CollectionPicFragment extends BaseFragment {
    private LinearLayout ll_null;
    private TextView tv_null_btn;
    /**
     * Set to false once a page comes back empty; while false, load-more only shows the end message
     * and sends no request.
     */
    private boolean hasMore = true;
    /**
     * Page number sent with the next request, starting at 1; refresh resets it to 1 and load-more
     * adds one before requesting.
     */
    private int index = 1;
    /**
     * Shared store that the adapter reads by position; it is cleared and refilled on page 1 and
     * appended to on later pages, so the adapter always sees the same list object.
     */
    private List<CollectionPic.DataBean> dataBeans = new ArrayList<>();
    private RecyclerView rlvPic;
    private SmartRefreshLayout srlPic;
    private View view;

    private CollectionPiccAdapter picAdapter;

    public static CollectionPicFragment getInstance() {
        CollectionPicFragment fragment = new CollectionPicFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_collection_pic, null);
        // initView must run first, because the response callback and the button listener in
        // initData use ll_null, tv_null_btn and picAdapter, which are null until then.
        initView();
        initData();
        return view;
    }

    /**
     * Posts the current index as the page parameter and handles the answer asynchronously; only
     * onSuccess is overridden, so a failed request changes neither the list nor hasMore.
     */
    private void initData() {
        OkGo.<String>post("https://app.example/api1.2/home/getCollectionPic")
                .params("page", index)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Gson fills msg, code and data by field name; code 0 means the page is
                        // usable, and any other code shows msg as a short toast.
                        CollectionPic collectionPic = new Gson().fromJson(response.body(), CollectionPic.class);
                        if (collectionPic.getCode() == 0) {
                            // An empty page ends paging and keeps the items already loaded;
                            // only page 1 shows the empty view.
                            if (!collectionPic.getData().isEmpty()) {
                                // Reached only with a non-empty page, so this sets hasMore to
                                // true; paging stops only when a later request returns an empty
                                // page.
                                hasMore = !collectionPic.getData().isEmpty();
                                // Page 1 replaces the list, as after a pull-to-refresh: with 30
                                // items loaded, a refresh leaves just the first page's items.
                                if (index == 1) {
                                    dataBeans.clear();
                                    dataBeans.addAll(collectionPic.getData());
                                } else {
                                    dataBeans.addAll(collectionPic.getData());
                                }
                                ll_null.setVisibility(View.GONE);
                                // A full redraw; with stable ids set, RecyclerView can still match
                                // rows to their pictures by id.
                                picAdapter.notifyDataSetChanged();
                            } else {
                                hasMore = false;
                                if (index == 1) {
                                    ll_null.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            showShort(collectionPic.getMsg());
                        }
                    }
                });
        tv_null_btn.setOnClickListener(v -> {
        });
    }

    private void initView() {
        ll_null = view.findViewById(R.id.ll_null);
        tv_null_btn = view.findViewById(R.id.tv_null_btn);
        rlvPic = view.findViewById(R.id.rlv_home);
        srlPic = view.findViewById(R.id.srl_home);
        // Header and footer provide the pull-down and pull-up indicators that trigger the two
        // listeners below.
        srlPic.setRefreshHeader(new ClassicsHeader(getActivity()));
        srlPic.setRefreshFooter(new ClassicsFooter(getActivity()));
        srlPic.setOnRefreshListener(refreshLayout -> {
            // The indicator closes after 200 ms, whether or not the request has finished by then.
            refreshLayout.finishRefresh(200);
            // Resetting to 1 makes the next successful response replace the list instead of
            // appending to it.
            index = 1;
            initData();
        });
        srlPic.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            // index moves forward only when a request is actually sent, so it always names the
            // last page asked for.
            if (hasMore) {
                index += 1;
                initData();
            } else {
                showShort(getString(R.string.end_txt));
            }
        });
        rlvPic.setHasFixedSize(true);
        // Two vertical columns whose cells keep their own heights, which bind sets from each
        // picture's size.
        rlvPic.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // RecyclerView's default animator is a DefaultItemAnimator; turning off change animations
        // stops rows from cross-fading each time notifyDataSetChanged redraws them.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) rlvPic.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        picAdapter = new CollectionPiccAdapter();
        rlvPic.setAdapter(picAdapter);
    }

    /**
     * Response shape: a message, a numeric code and a list of picture entries; equals and hashCode
     * compare all three fields.
     */
    class CollectionPic {
        private String msg;
        private Integer code;
        private List<DataBean> data;

        public CollectionPic() {

        }

        /**
         * equals asks the other object to accept this one too, so a subclass that narrows canEqual
         * is never equal to a plain instance.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof CollectionPic;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CollectionPic)) return false;
            final CollectionPic other = (CollectionPic) o;
            if (!other.canEqual((java.lang.Object) this)) return false;
            final java.lang.Object this$msg = this.getMsg();
            final java.lang.Object other$msg = other.getMsg();
            if (this$msg == null ? other$msg != null : !this$msg.equals(other$msg)) return false;
            final java.lang.Object this$code = this.getCode();
            final java.lang.Object other$code = other.getCode();
            if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
            final java.lang.Object this$data = this.getData();
            final java.lang.Object other$data = other.getData();
            if (this$data == null ? other$data != null : !this$data.equals(other$data)) return false;
            return true;
        }

        /**
         * Folds each field into the result with multiplier 59, using 43 for a null field; with all
         * three fields null the result is ((1*59+43)*59+43)*59+43 = 357642.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final java.lang.Object $msg = this.getMsg();
            result = result * PRIME + ($msg == null ? 43 : $msg.hashCode());
            final java.lang.Object $code = this.getCode();
            result = result * PRIME + ($code == null ? 43 : $code.hashCode());
            final java.lang.Object $data = this.getData();
            result = result * PRIME + ($data == null ? 43 : $data.hashCode());
            return result;
        }

        public void setMsg(final String msg) {
            this.msg = msg;
        }

        public void setCode(final Integer code) {
            this.code = code;
        }

        public void setData(final List<DataBean> data) {
            this.data = data;
        }

        @java.lang.Override
        public java.lang.String toString() {
            return "CollectionPicFragment.CollectionPic(msg=" + this.getMsg() + ", code=" + this.getCode() + ", data=" + this.getData() + ")";
        }

        public String getMsg() {
            return this.msg;
        }

        public Integer getCode() {
            return this.code;
        }

        public List<DataBean> getData() {
            return this.data;
        }

        /**
         * One collected picture: its address, pixel width and height, id and display name.
         */
        public class DataBean {
            private String picUrl;
            private Integer width;
            private Integer id;
            private String picName;
            private Integer height;

            public DataBean() {

            }

            protected boolean canEqual(final Object other) {
                return other instanceof DataBean;
            }

            /**
             * Equal only when all five fields match, each compared with equals, where two nulls
             * count as a match.
             */
            @Override
            public boolean equals(final Object o) {
                if (o == this) return true;
                if (!(o instanceof DataBean))
                    return false;
                final DataBean other = (DataBean) o;
                if (!other.canEqual((java.lang.Object) this)) return false;
                final java.lang.Object this$picUrl = this.getPicUrl();
                final java.lang.Object other$picUrl = other.getPicUrl();
                if (this$picUrl == null ? other$picUrl != null : !this$picUrl.equals(other$picUrl))
                    return false;
                final java.lang.Object this$width = this.getWidth();
                final java.lang.Object other$width = other.getWidth();
                if (this$width == null ? other$width != null : !this$width.equals(other$width))
                    return false;
                final java.lang.Object this$id = this.getId();
                final java.lang.Object other$id = other.getId();
                if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
                final java.lang.Object this$picName = this.getPicName();
                final java.lang.Object other$picName = other.getPicName();
                if (this$picName == null ? other$picName != null : !this$picName.equals(other$picName))
                    return false;
                final java.lang.Object this$height = this.getHeight();
                final java.lang.Object other$height = other.getHeight();
                if (this$height == null ? other$height != null : !this$height.equals(other$height))
                    return false;
                return true;
            }

            /**
             * Same folding as the outer hashCode over the five fields in declaration order, so
             * entries that are equal hash alike.
             */
            @Override
            public int hashCode() {
                final int PRIME = 59;
                int result = 1;
                final java.lang.Object $picUrl = this.getPicUrl();
                result = result * PRIME + ($picUrl == null ? 43 : $picUrl.hashCode());
                final java.lang.Object $width = this.getWidth();
                result = result * PRIME + ($width == null ? 43 : $width.hashCode());
                final java.lang.Object $id = this.getId();
                result = result * PRIME + ($id == null ? 43 : $id.hashCode());
                final java.lang.Object $picName = this.getPicName();
                result = result * PRIME + ($picName == null ? 43 : $picName.hashCode());
                final java.lang.Object $height = this.getHeight();
                result = result * PRIME + ($height == null ? 43 : $height.hashCode());
                return result;
            }

            public void setPicUrl(final String picUrl) {
                this.picUrl = picUrl;
            }

            public void setWidth(final Integer width) {
                this.width = width;
            }

            public void setId(final Integer id) {
                this.id = id;
            }

            public void setPicName(final String picName) {
                this.picName = picName;
            }

            public void setHeight(final Integer height) {
                this.height = height;
            }

            @java.lang.Override
            public java.lang.String toString() {
                return "CollectionPicFragment.CollectionPic.DataBean(picUrl=" + this.getPicUrl() + ", width=" + this.getWidth() + ", id=" + this.getId() + ", picName=" + this.getPicName() + ", height=" + this.getHeight() + ")";
            }

            public String getPicUrl() {
                return this.picUrl;
            }

            public Integer getWidth() {
                return this.width;
            }

            public Integer getId() {
                return this.id;
            }

            public String getPicName() {
                return this.picName;
            }

            public Integer getHeight() {
                return this.height;
            }
        }
    }

    /**
     * Binds the enclosing fragment's dataBeans to picture cells; it keeps no list of its own, so
     * every count and lookup reflects the fragment's current list.
     */
    class CollectionPiccAdapter extends RecyclerView.Adapter<CollectionPiccAdapter.ViewHolder> {
        public CollectionPiccAdapter() {
            super();
            // Stable ids come from getItemId, that is, from each picture's id.
            setHasStableIds(true);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_near_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Clearing the Glide request releases the image and cancels any load still pending, so
            // a reused cell does not briefly show an earlier picture; the clear is skipped once
            // getActivity returns null.
            super.onViewRecycled(holder);
            ImageView lastImageView = holder.iv_first;
            if (lastImageView != null && getActivity() != null) {
                GlideApp.with(getActivity()).clear(lastImageView);
            }
        }

        @Override
        public long getItemId(int position) {
            // Unboxes the Integer id to long, so a null id throws here; ids need to be unique
            // across the list for stable ids to match rows correctly.
            return dataBeans.get(position).getId();
        }

        @Override
        public int getItemCount() {
            return dataBeans.size();
        }

        /**
         * Holds one cell's views; ll_img is the box whose height is set from the picture's aspect
         * ratio.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_img;
            private ImageView iv_first;
            private TextView tv_name;
            private LinearLayout ll_land;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ll_img = itemView.findViewById(R.id.ll_img);
                iv_first = itemView.findViewById(R.id.iv_first);
                tv_name = itemView.findViewById(R.id.tv_name);
                ll_land = itemView.findViewById(R.id.ll_land);
            }

            public void bind(int position) {
                GlideApp.with(requireActivity()).load(dataBeans.get(position).getPicUrl()).into(iv_first);
                // The listener keeps the position from bind time and reads dataBeans when tapped,
                // passing the picture id to the detail screen as a string extra.
                iv_first.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), UserPicDetailActivity.class);
                    intent.putExtra("id", "" + dataBeans.get(position).getId());
                    requireActivity().startActivity(intent);
                });
                tv_name.setText(dataBeans.get(position).getPicName());
                // The ll_land part of the cell layout is hidden for every picture.
                ll_land.setVisibility(View.GONE);

                // Scale the cell height to the picture's aspect ratio for a two-column grid
                DisplayMetrics display = new DisplayMetrics();
                requireActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
                int appWidth = display.widthPixels;
                // Integer arithmetic, multiplying before dividing: on a screen 1080 px wide the
                // column is 1080/2-40 = 500, so a picture 800 wide and 600 high gives 600*500/800
                // = 375 px. A null width or height fails on unboxing, and a width of 0 throws
                // ArithmeticException.
                int height = dataBeans.get(position).getHeight() * (appWidth / 2 - 40) / dataBeans.get(position).getWidth();
                // Full column width with the computed height; new params replace the old ones, so
                // any margins from the layout file are dropped.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                ll_img.setLayoutParams(layoutParams);

            }
        }
    }

}
