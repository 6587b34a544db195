/*
 * Shows a course home screen as one scrolling list: the first row is a header with a banner, three
 * category labels, three book courses and two free courses, and each later row is one series
 * course. On creation the shared lists are filled from local database tables, then the type names
 * and the first page of home data are requested from the server. A successful response replaces
 * the lists, refreshes the list view and rewrites the matching tables, so the next start shows the
 * last fetched data. Pull-to-refresh repeats the first-page load, and load-more fetches later
 * pages of series courses and appends them. The paging counter and the more-pages flag are shared
 * by both paths.
 */
package vip.mae.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.app.MaEApplication;
import vip.mae.db.DataCourseBookBean;
import vip.mae.db.DataCourseBookBeanDao;
import vip.mae.db.DataCourseFreeBean;
import vip.mae.db.DataCourseFreeBeanDao;
import vip.mae.db.DataCourseLoopimgBean;
import vip.mae.db.DataCourseLoopimgBeanDao;
import vip.mae.db.DataCourseSeriesBean;
import vip.mae.db.DataCourseSeriesBeanDao;
import vip.mae.db.TypeNameDataBean;
import vip.mae.db.TypeNameDataBeanDao;
import vip.mae.entity.CourseHomeData;
import vip.mae.entity.ServiesByPageCount;
import vip.mae.entity.TypeName;
import vip.mae.global.ex.BaseFragment;
import vip.mae.global.UserService;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.search.SearchFlowLayoutActivity;

/**
 * Fragment that owns the home lists, the adapter that renders them and the network and database
 * calls that fill them.
 */
public class HomeClassFragment extends BaseFragment {
    /**
     * Obtained in initView, but no method shown here uses it afterwards.
     */
    private UserService service;
    private IndexAdapter adapter;
    private RecyclerView rlv_index;
    private TextView tv_search;
    private LinearLayout search_main;
    /**
     * Root view inflated in onCreateView and handed to initView.
     */
    private View view;
    /**
     * Banner image URLs rebuilt from loopimgBeans on every header bind.
     */
    private List<String> image_url = new ArrayList<>();
    /**
     * Fallback banner list holding one fixed image, shown when loopimgBeans is empty.
     */
    private List<String> banner_img = new ArrayList<>();
    private static final String TAG = "HomeClassFrag=====";
    private TypeNameDataBeanDao typeNameDataBeanDao;
    private DataCourseBookBeanDao dataCourseBookBeanDao;
    private DataCourseFreeBeanDao dataCourseFreeBeanDao;
    private DataCourseLoopimgBeanDao dataCourseLoopimgBeanDao;
    private DataCourseSeriesBeanDao dataCourseSeriesBeanDao;
    /**
     * Category entries; the header shows only the first three names, and only when at least three
     * exist.
     */
    private List<TypeNameDataBean> typeNameData = new ArrayList<>();
    /**
     * 1-based page number of the last series page requested; load-more raises it before its
     * request and lowers it again if the request fails.
     */
    private int index = 1;
    /**
     * True while the server's reported page count is greater than index; load-more does nothing
     * once it turns false.
     */
    private boolean hasMore = true;
    /**
     * Book courses for the header's three book slots.
     */
    private List<DataCourseBookBean> bookBeans = new ArrayList<>();
    /**
     * Free courses for the header's two free slots.
     */
    private List<DataCourseFreeBean> freeBeans = new ArrayList<>();
    /**
     * Series courses; list row n (n at least 1) shows entry n-1, so the row count is this size
     * plus one.
     */
    private List<DataCourseSeriesBean> seriesBeans = new ArrayList<>();
    /**
     * Banner entries whose image URLs feed the header banner.
     */
    private List<DataCourseLoopimgBean> loopimgBeans = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment system adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.home_class_fragment, container, false);
        initView(view);
        // Puts the paging counter back to the first page for a newly created view.
        index = 1;
        return view;
    }

    /**
     * Wires the views and listeners, then fills the lists from the local cache and starts the
     * network load, in that order.
     */
    private void initView(View view) {
        tv_search = view.findViewById(R.id.tv_search);
        // Empties every shared list first, so data kept from an earlier view of this fragment is
        // not shown twice when the cache is loaded again.
        typeNameData.clear();
        bookBeans.clear();
        freeBeans.clear();
        seriesBeans.clear();
        loopimgBeans.clear();

        service = UserService.service(getActivity());
        search_main = view.findViewById(R.id.search_main);
        search_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                startActivity(SearchFlowLayoutActivity.class);

            }
        });
        // Keeps the soft keyboard hidden while this screen is shown; the search box only opens the
        // search activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rlv_index = view.findViewById(R.id.rlv_index);
        rlv_index.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IndexAdapter();
        // The adapter reads the shared lists directly, so changing a list followed by
        // notifyDataSetChanged is all a redraw needs.
        rlv_index.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.index_refreshLayout);

        // Supplies the pull-down header indicator for refresh.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Supplies the pull-up footer indicator for load-more.
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 200 ms, without waiting for the requests it
                // starts.
                refreshlayout.finishRefresh(200);
                // Refresh always starts over from page 1; initData then replaces the series list
                // rather than appending to it.
                index = 1;
                initData();
            }
        });


        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends the load-more animation after 200 ms, whatever the request's outcome.
                refreshlayout.finishLoadmore(200);
                // When the last reported page has been reached, the gesture only closes the footer
                // and no request is made.
                if (hasMore) {
                    // Raises the page before the request so nextData sends the new number; for
                    // example, on page 2 of 3 the next request asks for page 3.
                    index = index + 1;
                    nextData();
                }

            }
        });
        initDao();
        initData();
    }

    /**
     * Fetches the series page numbered index and appends its courses to seriesBeans; appended
     * pages are not written to the database.
     */
    private void nextData() {
        OkGo.<String>post("https://www.courseapp.example/app1.0/appCourseUrl/getServiesByPageCount")
                .params("page", index)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Parses the whole body into the paging model; the code and page count
                        // read below both come from it.
                        ServiesByPageCount pageCount = new Gson().fromJson(response.body(), ServiesByPageCount.class);
                        // Set before the code check, so a failed reply still updates the flag;
                        // with pageCount 3, page 2 gives true and page 3 gives false.
                        hasMore = pageCount.getPageCount() > index;
                        if (pageCount.getCode() == 0) {
                            seriesBeans.addAll(pageCount.getData().getData_course_series());
                            // A full data-set change redraws every row, the header and its banner
                            // included.
                            adapter.notifyDataSetChanged();
                        } else {
                            // Undoes the increment made before the call, so the next load-more
                            // asks for the same page again; for example, a rejected page 3 takes
                            // index back to 2.
                            index = index - 1;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Same rollback as a rejected reply, so a network error does not skip a
                        // page.
                        index = index - 1;
                    }
                });
    }

    /**
     * Looks up the five DAOs from the application's shared session, then appends every cached row
     * to the matching list; it must run before initData, whose callbacks write through these DAOs.
     */
    private void initDao() {
        typeNameDataBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getTypeNameDataBeanDao();
        dataCourseBookBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getDataCourseBookBeanDao();
        dataCourseFreeBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getDataCourseFreeBeanDao();
        dataCourseLoopimgBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getDataCourseLoopimgBeanDao();
        dataCourseSeriesBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getDataCourseSeriesBeanDao();
        // Loads cached rows so the header and series rows have content before the network replies
        // arrive.
        bookBeans.addAll(dataCourseBookBeanDao.loadAll());
        freeBeans.addAll(dataCourseFreeBeanDao.loadAll());
        loopimgBeans.addAll(dataCourseLoopimgBeanDao.loadAll());
        seriesBeans.addAll(dataCourseSeriesBeanDao.loadAll());
        typeNameData.addAll(typeNameDataBeanDao.loadAll());

    }

    /**
     * Sends two separate requests, one for the category names and one for the first-page home
     * data; each reply updates its own lists and cache tables, in whichever order they arrive.
     */
    private void initData() {
        OkGo.<String>post("https://www.courseapp.example/app1.0/appCourseUrl/getTypeName")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Parses the reply into the type-name model; the code, the data list and
                        // the message are all read from it.
                        TypeName typeName = new Gson().fromJson(response.body(), TypeName.class);
                        if (typeName.getCode() == 0) {
                            typeNameData.clear();
                            // Swaps in the server's list object, so the field now refers to the
                            // parsed list rather than the one created at construction.
                            typeNameData = typeName.getData();
                            // Empties the table before inserting, so categories the server no
                            // longer returns are dropped from the cache.
                            typeNameDataBeanDao.deleteAll();
                            typeNameDataBeanDao.insertOrReplaceInTx(typeNameData);
                            adapter.notifyDataSetChanged();

                        } else {
                            // Shows the server's message as a short toast when the code is not
                            // zero.
                            showShort(typeName.getMsg());
                        }

                    }
                });
        OkGo.<String>post("https://www.courseapp.example/app1.0/appCourseUrl/getCourseHomeData")
                .params("page", index)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Parses the reply into the home-data model; its page count and four
                        // course lists feed the fields below.
                        CourseHomeData courseHomeData = new Gson().fromJson(response.body(), CourseHomeData.class);
                        // Computed from the home reply too, so after a refresh load-more is
                        // allowed only when there is a page beyond the first.
                        hasMore = courseHomeData.getPageCount() > index;
                        if (courseHomeData.getCode() == 0) {
                            // Each list is cleared before the server copy is added, so the header
                            // holds only this reply's entries.
                            bookBeans.clear();
                            freeBeans.clear();
                            loopimgBeans.clear();
                            bookBeans.addAll(courseHomeData.getData().getData_course_book());
                            freeBeans.addAll(courseHomeData.getData().getData_course_free());
                            loopimgBeans.addAll(courseHomeData.getData().getData_course_loopimg());
                            // Drops every series page loaded earlier; after a refresh the list
                            // holds page 1 only, to match index.
                            seriesBeans.clear();
                            seriesBeans.addAll(courseHomeData.getData().getData_course_series());
                            // Setting the adapter again makes the RecyclerView drop its existing
                            // holders and bind every row again from the new lists.
                            rlv_index.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Each table is emptied and rewritten from the list just filled, so
                            // the cache mirrors the latest first-page reply.
                            dataCourseBookBeanDao.deleteAll();
                            dataCourseBookBeanDao.insertOrReplaceInTx(bookBeans);
                            dataCourseFreeBeanDao.deleteAll();
                            dataCourseFreeBeanDao.insertOrReplaceInTx(freeBeans);
                            dataCourseLoopimgBeanDao.deleteAll();
                            dataCourseLoopimgBeanDao.insertOrReplaceInTx(loopimgBeans);
                            dataCourseSeriesBeanDao.deleteAll();
                            // Stores page-1 series only; pages added later by load-more are not in
                            // the cache.
                            dataCourseSeriesBeanDao.insertOrReplaceInTx(seriesBeans);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Clears the banner URL list on a failed home request; the next header
                        // bind rebuilds it from loopimgBeans.
                        image_url.clear();
                        // Logs the error body for debugging; the lists keep their cached contents.
                        Log.d(TAG, "onError: " + response.body());

                    }
                });

    }

    /**
     * Called from each bind of the header row: it configures the banner, then shows the
     * loopimgBeans images, or the single fallback image when there are none.
     */
    private void initBanner(Banner banner) {
        // Rebuilds the fallback list each call so it holds exactly one image, not one more per
        // bind.
        banner_img.clear();
        banner_img.add("https://www.courseapp.example/app1.0pic/1807");
        // centered indicator, circle indicator style
        banner.setIndicatorGravity(6)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setBannerAnimation(Transformer.ZoomOut)
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setImageLoader(new GlideImageLoader());

        // Sets the fallback images first; one of the two branches below replaces or repeats them
        // and starts the banner.
        banner.setImages(banner_img);
        // Called after the chained setup, so this animation replaces the one chosen above.
        banner.setBannerAnimation(Transformer.Default);
        // Cleared before refilling, because this method runs again on each header bind and would
        // otherwise repeat every URL.
        image_url.clear();

        // Copies the image URL of each banner entry, in list order.
        for (int i = 0; i < loopimgBeans.size(); i++) {
            image_url.add(loopimgBeans.get(i).getImg_url());
        }
        // Uses the server or cached images when at least one exists.
        if (image_url.size() > 0) {
            banner.setImages(image_url)
                    .start();
            // The click handler is empty, so tapping a banner image does nothing.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                }
            });
        } else {
            // The list is already empty on this branch; only the fallback images are shown.
            image_url.clear();
            banner.setImages(banner_img)
                    .start();
        }
    }


    /**
     * Adapter with two row kinds: the header at position 0 and one series row for each entry of
     * seriesBeans.
     */
    private class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType returns a layout resource id, so the view type doubles as the layout
            // to inflate.
            View view = LayoutInflater.from(getActivity()).inflate(viewType, parent, false);
            // Only the header layout gets the large holder; every other type gets the single-image
            // series holder.
            if (viewType == R.layout.cell_index_main) {

                return new IndexViewHolder(view);
            } else {
                return new ViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The header's data all comes from the shared lists, so it is rebound in full on each
            // data change.
            if (position == 0) {
                IndexViewHolder viewHolder = (IndexViewHolder) holder;
                // Rebuilds the banner images from the current loopimgBeans on each header bind.
                initBanner(viewHolder.banner);
                viewHolder.more_course.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both "more" links only show a short toast; they do not navigate.
                        showShort("更多课程");
                    }
                });
                viewHolder.more_free.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showShort("更多好课");
                    }
                });
                viewHolder.ll_book1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the course with its id as a string and its name. Each slot,
                        // here and below, opens only when its entry exists.
                        if (bookBeans.size() > 0) {
                            startActivity(CourseBookActivity.class, "id", bookBeans.get(0).getId() + "", "name", bookBeans.get(0).getName());
                        }
                    }
                });
                // Second book slot; it opens only when a second book entry exists.
                viewHolder.ll_book2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The size check runs at click time, so it follows whatever the list holds
                        // then, not at bind time.
                        if (bookBeans.size() > 1) {
                            startActivity(CourseBookActivity.class, "id", bookBeans.get(1).getId() + "", "name", bookBeans.get(1).getName());
                        }
                    }
                });
                // Third book slot, guarded the same way with a size of at least three.
                viewHolder.ll_book3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bookBeans.size() > 2) {
                            startActivity(CourseBookActivity.class, "id", bookBeans.get(2).getId() + "", "name", bookBeans.get(2).getName());
                        }
                    }
                });
                // First free slot; free courses open the same course activity as books.
                viewHolder.ll_free1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (freeBeans.size() > 0) {
                            startActivity(CourseBookActivity.class, "id", freeBeans.get(0).getId() + "", "name", freeBeans.get(0).getName());
                        }
                    }
                });
                // Second free slot, guarded by a size of at least two.
                viewHolder.ll_free2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (freeBeans.size() > 1) {
                            startActivity(CourseBookActivity.class, "id", freeBeans.get(1).getId() + "", "name", freeBeans.get(1).getName());
                        }
                    }
                });
                // Type labels are filled only when typeNameData holds at least three entries.
                if (typeNameData.size() > 2) {
                    // Fills the three type labels from the first three categories, in list order.
                    viewHolder.tv_type_1.setText(typeNameData.get(0).getName());
                    viewHolder.tv_type_2.setText(typeNameData.get(1).getName());
                    viewHolder.tv_type_3.setText(typeNameData.get(2).getName());
                }

                // Once the book list holds any entry, this block reads book entries 0 to 2 and
                // free entries 0 and 1, so it expects three books and two free courses to be
                // present together.
                if (bookBeans.size() != 0) {
                    viewHolder.course_book_title1.setText(bookBeans.get(0).getName());
                    viewHolder.course_book_title2.setText(bookBeans.get(1).getName());
                    viewHolder.course_book_title3.setText(bookBeans.get(2).getName());
                    viewHolder.course_book_desc1.setText(bookBeans.get(0).getRemark());
                    viewHolder.course_book_desc2.setText(bookBeans.get(1).getRemark());
                    viewHolder.course_book_desc3.setText(bookBeans.get(2).getRemark());
                    viewHolder.free_title1.setText(freeBeans.get(0).getName());
                    viewHolder.free_title2.setText(freeBeans.get(1).getName());
                    viewHolder.free_desc1.setText(freeBeans.get(0).getRemark());
                    viewHolder.free_desc2.setText(freeBeans.get(1).getRemark());
                    viewHolder.is_pay1.setText(freeBeans.get(0).getIs_pay());
                    viewHolder.is_pay2.setText(freeBeans.get(1).getIs_pay());
                    // Builds the view-count label by adding a fixed suffix to the click number.
                    viewHolder.free_pv1.setText(freeBeans.get(0).getClick_num() + "人看过");
                    viewHolder.free_pv2.setText(freeBeans.get(1).getClick_num() + "人看过");
                    // Glide loads each cover asynchronously into its slot, tied to the activity's
                    // lifecycle.
                    Glide.with(getActivity()).load(bookBeans.get(0).getCover_url()).into(viewHolder.course_book_img1);
                    Glide.with(getActivity()).load(bookBeans.get(1).getCover_url()).into(viewHolder.course_book_img2);
                    Glide.with(getActivity()).load(bookBeans.get(2).getCover_url()).into(viewHolder.course_book_img3);
                    Glide.with(getActivity()).load(freeBeans.get(0).getCover_url()).into(viewHolder.free_cover_img1);
                    Glide.with(getActivity()).load(freeBeans.get(1).getCover_url()).into(viewHolder.free_cover_img2);

                }
            } else {
                // With an empty series list the only row is the header, so this branch is reached
                // only when entries exist.
                if (seriesBeans.size() != 0) {
                    // Row position is offset by one for the header; for example, position 3 shows
                    // seriesBeans entry 2.
                    Glide.with(getActivity()).load(seriesBeans.get(position - 1).getCover_url()).into(((ViewHolder) holder).series_img);
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the course activity with the series entry's id and a fixed
                            // name label instead of the entry's own name.
                            startActivity(CourseBookActivity.class, "id", seriesBeans.get(position - 1).getId() + "", "name", "系列课程");
                        }
                    });

                }

            }

        }

        @Override
        public int getItemCount() {
            // One header row plus one row per series entry; for example, 4 series courses give 5
            // rows.
            return seriesBeans.size() + 1;
        }

        /**
         * Returns a layout id rather than a small integer, which onCreateViewHolder inflates
         * directly.
         */
        @Override
        public int getItemViewType(int position) {

            if (position == 0) {
                return R.layout.cell_index_main;
            } else {
                return R.layout.cell_index;
            }
        }

        /**
         * Holds the header's views, looked up once per inflated header.
         */
        public class IndexViewHolder extends RecyclerView.ViewHolder {
            private Banner banner;
            private TextView more_course;
            private TextView more_free;
            private LinearLayout ll_book1;
            private LinearLayout ll_book2;
            private LinearLayout ll_book3;
            private LinearLayout ll_free1;
            private LinearLayout ll_free2;
            private TextView tv_type_1;
            private TextView tv_type_2;
            private TextView tv_type_3;
            private TextView is_pay1;
            private TextView is_pay2;
            private ImageView course_book_img1;
            private ImageView course_book_img2;
            private ImageView course_book_img3;
            private RoundedImageView free_cover_img1;
            private RoundedImageView free_cover_img2;
            private TextView course_book_title1;
            private TextView course_book_title2;
            private TextView course_book_title3;
            private TextView course_book_desc1;
            private TextView course_book_desc2;
            private TextView course_book_desc3;
            private TextView free_title1;
            private TextView free_title2;
            private TextView free_desc1;
            private TextView free_desc2;
            private TextView free_pv1;
            private TextView free_pv2;


            /**
             * Every lookup uses an id from the header layout; a missing id would leave its field
             * null.
             */
            public IndexViewHolder(View itemView) {
                super(itemView);
                banner = itemView.findViewById(R.id.banner_index);
                more_course = itemView.findViewById(R.id.more_course);
                more_free = itemView.findViewById(R.id.more_free);
                ll_book1 = itemView.findViewById(R.id.ll_book1);
                ll_book2 = itemView.findViewById(R.id.ll_book2);
                ll_book3 = itemView.findViewById(R.id.ll_book3);
                ll_free1 = itemView.findViewById(R.id.ll_free1);
                ll_free2 = itemView.findViewById(R.id.ll_free2);
                tv_type_1 = itemView.findViewById(R.id.tv_type_1);
                tv_type_2 = itemView.findViewById(R.id.tv_type_2);
                tv_type_3 = itemView.findViewById(R.id.tv_type_3);
                is_pay1 = itemView.findViewById(R.id.is_pay1);
                is_pay2 = itemView.findViewById(R.id.is_pay2);
                course_book_img1 = itemView.findViewById(R.id.course_book_img1);
                course_book_img2 = itemView.findViewById(R.id.course_book_img2);
                course_book_img3 = itemView.findViewById(R.id.course_book_img3);
                free_cover_img1 = itemView.findViewById(R.id.free_cover_img1);
                free_cover_img2 = itemView.findViewById(R.id.free_cover_img2);
                course_book_title1 = itemView.findViewById(R.id.course_book_title1);
                course_book_title2 = itemView.findViewById(R.id.course_book_title2);
                course_book_title3 = itemView.findViewById(R.id.course_book_title3);
                course_book_desc1 = itemView.findViewById(R.id.course_book_desc1);
                course_book_desc2 = itemView.findViewById(R.id.course_book_desc2);
                course_book_desc3 = itemView.findViewById(R.id.course_book_desc3);
                free_title1 = itemView.findViewById(R.id.free_title1);
                free_title2 = itemView.findViewById(R.id.free_title2);
                free_desc1 = itemView.findViewById(R.id.free_desc1);
                free_desc2 = itemView.findViewById(R.id.free_desc2);
                free_pv1 = itemView.findViewById(R.id.free_pv1);
                free_pv2 = itemView.findViewById(R.id.free_pv2);

            }
        }

        /**
         * Holds a series row's single cover image.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView series_img;


            public ViewHolder(View itemView) {
                super(itemView);
                series_img = itemView.findViewById(R.id.series_img);
            }
        }
    }

    /**
     * Adapts Glide to the banner library's loader so each banner path is loaded into its image
     * view.
     */
    private class GlideImageLoader extends ImageLoader {

        /**
         * The banner calls this for each image in its list; path here is one of the URL strings
         * passed to setImages.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            //Glide 加载图片简单用法
            Glide.with(getActivity()).load(path).into(imageView);


        }

    }
}
