/*
 * Builds a course home screen as one RecyclerView: a header row with a banner, three type names,
 * three book courses and two free courses, then one row per series course. On view creation the
 * fragment's lists are first filled from the local DAO tables, so cached content can show at once.
 * initData then posts two independent requests. The type-name reply replaces typeNameData and its
 * table. The home-data reply replaces the book, free, loop-image and series lists and rewrites
 * their tables. Pull-to-refresh resets the page to 1 and repeats initData, while load-more raises
 * the page and nextData appends series rows as long as hasMore holds. The adapter reads the
 * fragment's lists directly, so each change to them has to be followed by a notify or a fresh
 * setAdapter call before it shows.
 */
package vip.mae.ui.fragment.old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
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
import vip.mae.entity.jsonbean.MyCallback;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.ui.act.course.CourseBookActivity;
import vip.mae.ui.act.course.MyWebViewActivity;
import vip.mae.ui.act.course.search.SearchFlowLayoutActivity;

public  class HomeClassFragment extends BaseFragment {

    /**
     * Serves as the page name for MobclickAgent, as the operation recorded through UserService and
     * as the log tag.
     */
    private static final String TAG = "课程模块";

    private View view;
    private TextView tv_search;
    private RecyclerView rlv_index;
    private SmartRefreshLayout  refreshLayout;
    private LinearLayout search_main;
    private IndexAdapter adapter;
    private DataCourseBookBeanDao dataCourseBookBeanDao;
    private DataCourseFreeBeanDao dataCourseFreeBeanDao;
    private DataCourseLoopimgBeanDao dataCourseLoopimgBeanDao;
    private DataCourseSeriesBeanDao dataCourseSeriesBeanDao;
    private TypeNameDataBeanDao typeNameDataBeanDao;

    /**
     * Banner URLs copied from loopimgBeans on each header bind, in the same order, so a banner
     * position also indexes loopimgBeans.
     */
    private List<String> image_url = new ArrayList<>();
    /**
     * Single fallback image, shown when there are no loop images.
     */
    private List<String> banner_img = new ArrayList<>();
    private List<TypeNameDataBean> typeNameData = new ArrayList<>();
    /**
     * Page number of the last series page asked for. Page 1 comes with the home data, and
     * load-more asks for 2, 3 and so on.
     */
    private int index = 1;
    /**
     * Recomputed from pageCount > index on every reply. For example, pageCount 3 with index 3
     * gives false, and load-more then only closes the footer.
     */
    private boolean hasMore = true;
    /**
     * These four lists back the header and series rows. They are filled from the cache, replaced
     * by initData and appended to by nextData.
     */
    private List<DataCourseBookBean> bookBeans = new ArrayList<>();
    private List<DataCourseFreeBean> freeBeans = new ArrayList<>();
    private List<DataCourseSeriesBean> seriesBeans = new ArrayList<>();
    private List<DataCourseLoopimgBean> loopimgBeans = new ArrayList<>();

    /**
     * Reports the page start to MobclickAgent and records the visit each time the fragment
     * resumes. onPause closes the page with the same TAG.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * Ends the MobclickAgent page opened in onResume. Both use TAG, so the start and end events
     * match.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Inflates the layout and wires it. initView already starts the first requests, and each
     * request reads index when it is built.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_class_fragment, container, false);
        initView(view);
        index = 1;
        return view;
    }

    /**
     * The lists are cleared before initDao appends to them, so creating the view again does not
     * add the cached rows a second time.
     */
    private void initView(View view) {
        tv_search = view.findViewById(R.id.tv_search);
        typeNameData.clear();
        bookBeans.clear();
        freeBeans.clear();
        seriesBeans.clear();
        loopimgBeans.clear();
        search_main = view.findViewById(R.id.search_main);
        // The search bar is only a button: tapping it opens the separate search activity.
        search_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SearchFlowLayoutActivity.class);
            }
        });
        // Keeps the soft keyboard hidden while this screen shows, since no text is typed here.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rlv_index = view.findViewById(R.id.rlv_index);
        rlv_index.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new IndexAdapter();
        rlv_index.setAdapter(adapter);


        // The Classics header and footer give the pull-down refresh and the pull-up load-more
        // indicators.
        refreshLayout = view.findViewById(R.id.index_refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(200);

                // Goes back to page 1, so the home reply restarts the series list and later
                // load-mores count again from 2.
                index = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Like refresh, the footer closes after 200 ms, apart from the request.
                refreshLayout.finishLoadMore(200);

                if (hasMore) {
                    // The page number is raised before the request is sent, and nextData's
                    // callback lowers it again if that page fails.
                    index++;
                    nextData();
                }
            }
        });
        // initDao runs before initData so the cached rows are already in the lists when the
        // adapter first lays out. The network reply replaces them afterwards.
        initDao();
        initData();
    }

    /**
     * Asks for series page index and appends its rows. The body is parsed here with Gson, not
     * through MyCallback as the home data is.
     */
    private void nextData() {
        OkGo.<String>post("https://www.photo-app.example/api/appCourseUrl/getServiesByPageCount")
                .params("page", index)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        ServiesByPageCount json = gson.fromJson(response.body(), ServiesByPageCount.class);
                        // hasMore is set before the code is checked, so a reply with a nonzero
                        // code still updates it from its pageCount. For example, index 2 with
                        // pageCount 2 stops further loads.
                        hasMore = json.getPageCount() > index;
                        if (json.getCode() == 0) {

                            // Series rows are appended only on code 0. A failed page adds nothing
                            // and gives its page number back.
                            seriesBeans.addAll(json.getData().getData_course_series());
                            adapter.notifyDataSetChanged();
                        } else {
                            index--;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        index--;
                    }
                });
    }

    /**
     * Takes five DAOs from the application's shared DAO session and appends every stored row to
     * the matching list. initView clears the lists first.
     */
    private void initDao() {
        typeNameDataBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getTypeNameDataBeanDao();
        dataCourseBookBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getDataCourseBookBeanDao();
        dataCourseFreeBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getDataCourseFreeBeanDao();
        dataCourseLoopimgBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getDataCourseLoopimgBeanDao();
        dataCourseSeriesBeanDao = MaEApplication.instance().getDbManager().getDaoSession().getDataCourseSeriesBeanDao();
        bookBeans.addAll(dataCourseBookBeanDao.loadAll());
        freeBeans.addAll(dataCourseFreeBeanDao.loadAll());
        loopimgBeans.addAll(dataCourseLoopimgBeanDao.loadAll());
        seriesBeans.addAll(dataCourseSeriesBeanDao.loadAll());
        typeNameData.addAll(typeNameDataBeanDao.loadAll());
    }

    /**
     * Fires two requests in no set order: type names, and the home data for page index. Either may
     * answer first, and neither waits for the other.
     */
    private void initData() {
        OkGo.<String>post("https://www.photo-app.example/api/appCourseUrl/getTypeName")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        TypeName json = gson.fromJson(response.body(), TypeName.class);
                        // On code 0 the old list is emptied and the field then points at the
                        // parsed list. The table is emptied and refilled in one transaction, so
                        // the next start loads these names.
                        if (json.getCode() == 0) {
                            typeNameData.clear();
                            typeNameData =json.getData();
                            typeNameDataBeanDao.deleteAll();
                            typeNameDataBeanDao.insertOrReplaceInTx(typeNameData);
                        } else {
                            // A nonzero code shows the server's message as a short toast.
                            showShort(json.getMsg());
                        }
                    }
                });

        // MyCallback is built with CourseHomeData.class and hands the typed body to onMySuccess.
        OkGo.<CourseHomeData>post("https://www.photo-app.example/api/appCourseUrl/getCourseHomeData")
                .params("page", index)
                .execute(new MyCallback<CourseHomeData>(CourseHomeData.class) {
                    @Override
                    public void onMySuccess(Response<CourseHomeData> response) {
                        CourseHomeData json = response.body();
                        // Same page test as in nextData, here with the page this request was sent
                        // with.
                        hasMore = json.getPageCount() > index;

                        // All four lists are replaced, not appended to. The series list restarts
                        // from this page, so cached rows and pages loaded earlier are dropped.
                        bookBeans.clear();
                        freeBeans.clear();
                        loopimgBeans.clear();
                        bookBeans.addAll(json.getData().getData_course_book());
                        freeBeans.addAll(json.getData().getData_course_free());
                        loopimgBeans.addAll(json.getData().getData_course_loopimg());
                        seriesBeans.clear();
                        seriesBeans.addAll(json.getData().getData_course_series());
                        // Setting the adapter again rebinds every row from scratch, including the
                        // header and its banner, before the notify.
                        rlv_index.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // After the screen is updated, each table is emptied and then filled in a
                        // transaction, so the cache always mirrors the latest home reply.
                        dataCourseBookBeanDao.deleteAll();
                        dataCourseBookBeanDao.insertOrReplaceInTx(bookBeans);
                        dataCourseFreeBeanDao.deleteAll();
                        dataCourseFreeBeanDao.insertOrReplaceInTx(freeBeans);
                        dataCourseLoopimgBeanDao.deleteAll();
                        dataCourseLoopimgBeanDao.insertOrReplaceInTx(loopimgBeans);
                        dataCourseSeriesBeanDao.deleteAll();
                        dataCourseSeriesBeanDao.insertOrReplaceInTx(seriesBeans);
                    }

                    @Override
                    public void onMyFailure(Response<CourseHomeData> response) {
                        super.onMyFailure(response);
                        image_url.clear();
                        Log.d(TAG, "onError: " + response.body().getMsg());
                    }
                });
    }

    /**
     * Runs on every bind of row 0. It configures the banner, then starts it with the loop images,
     * or with the fallback list when there are none. For example, three loop images start a
     * three-page banner, and zero start the single fallback image.
     */
    private void initBanner(Banner banner) {
        banner_img.clear();
        banner_img.add("https://www.photo-app.example/apipic/1807");
        banner.setIndicatorGravity(6)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setBannerAnimation(Transformer.ZoomOut)
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setImageLoader(new GlideImageLoader());
        // The fallback list is set first, so the banner has images even before the loop images are
        // checked.
        banner.setImages(banner_img);
        banner.setBannerAnimation(Transformer.Default);
        image_url.clear();
        // One URL per loop image, kept in order, so a click on banner position p reads
        // loopimgBeans entry p.
        for (int i = 0; i < loopimgBeans.size(); i++) {
            image_url.add(loopimgBeans.get(i).getImg_url());
        }
        if (image_url.size() > 0) {
            banner.setImages(image_url)
                    .start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // jump_type "0" opens html_url in the web view with an empty title. "1" passes
                    // html_url as the course id to CourseBookActivity. Any other value does
                    // nothing.
                    switch (loopimgBeans.get(position).getJump_type()) {
                        case "0":
                            Intent intent = new Intent(getActivity(), MyWebViewActivity.class);
                            intent.putExtra("url", loopimgBeans.get(position).getHtml_url());
                            intent.putExtra("title", "");
                            startActivity(intent);
                            break;
                        case "1":
                            startActivity(CourseBookActivity.class, "id", loopimgBeans.get(position).getHtml_url());
                            break;
                    }
                }
            });
        } else {
            // No loop images: the banner starts with the fallback list and no click listener is
            // set.
            image_url.clear();
            banner.setImages(banner_img)
                    .start();
        }

    }

    /**
     * The banner calls this loader for each entry in its image list, where path is a URL string.
     * Glide is bound to the fragment's activity, not to the context passed in.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(getActivity()).load(path).into(imageView);

        }
    }

    /**
     * The layout resource id is used as the view type, so onCreateViewHolder can inflate viewType
     * directly and choose the holder by comparing it with the header layout.
     */
    private class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(viewType, parent, false);
            if (viewType == R.layout.cell_index_main) {
                return new IndexViewHolder(view);
            } else {
                return new ViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Row 0 is the header. Each bind resets its banner and all of its listeners from the
            // current lists.
            if (position == 0) {
                IndexViewHolder viewHolder = (IndexViewHolder) holder;
                initBanner(viewHolder.banner);
                // The two "more" links only show a toast.
                viewHolder.more_course.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShort("更多课程");
                    }
                });
                viewHolder.more_free.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShort("更多好课");
                    }
                });
                // Each book and free slot checks the list size before indexing, so a tap on a slot
                // with no data does nothing. For example, with two books, ll_book3 ignores taps.
                viewHolder.ll_book1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bookBeans.size() > 0) {
                            startActivity(CourseBookActivity.class, "id", bookBeans.get(0).getId() + "");
                        }
                    }
                });
                viewHolder.ll_book2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bookBeans.size() > 1) {
                            startActivity(CourseBookActivity.class, "id", bookBeans.get(1).getId() + "");
                        }
                    }
                });
                viewHolder.ll_book3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bookBeans.size() > 2) {
                            startActivity(CourseBookActivity.class, "id", bookBeans.get(2).getId() + "");
                        }
                    }
                });
                viewHolder.ll_free1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (freeBeans.size() > 0) {
                            startActivity(CourseBookActivity.class, "id", freeBeans.get(0).getId() + "");
                        }
                    }
                });
                viewHolder.ll_free2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (freeBeans.size() > 1) {
                            startActivity(CourseBookActivity.class, "id", freeBeans.get(1).getId() + "");
                        }
                    }
                });

                // The names are set only once typeNameData holds at least three entries,
                // whether from the cache or from the server.
                if (typeNameData.size() >= 3) {
                    viewHolder.tv_type_1.setText(typeNameData.get(0).getName());
                    viewHolder.tv_type_2.setText(typeNameData.get(1).getName());
                    viewHolder.tv_type_3.setText(typeNameData.get(2).getName());
                }

                // Filled only when the list holds books, so with no data the header keeps its
                // layout defaults. A non-empty bookBeans is expected to hold at least three books,
                // and freeBeans at least two.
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
                    // The click count is shown with a fixed text suffix.
                    viewHolder.free_pv1.setText(freeBeans.get(0).getClick_num() + "人看过");
                    viewHolder.free_pv2.setText(freeBeans.get(1).getClick_num() + "人看过");

                    // Cover images are loaded through Glide into the three book slots and the two
                    // rounded free-course slots.
                    Glide.with(getActivity()).load(bookBeans.get(0).getCover_url()).into(viewHolder.course_book_img1);
                    Glide.with(getActivity()).load(bookBeans.get(1).getCover_url()).into(viewHolder.course_book_img2);
                    Glide.with(getActivity()).load(bookBeans.get(2).getCover_url()).into(viewHolder.course_book_img3);
                    Glide.with(getActivity()).load(freeBeans.get(0).getCover_url()).into(viewHolder.free_cover_img1);
                    Glide.with(getActivity()).load(freeBeans.get(1).getCover_url()).into(viewHolder.free_cover_img2);

                }
            } else {
                // Row r shows seriesBeans entry r - 1. For example, row 1 shows entry 0. The click
                // listener reads the row position captured at bind time.
                if (seriesBeans.size() != 0) {
                    Glide.with(getActivity()).load(seriesBeans.get(position - 1).getCover_url()).into(((ViewHolder) holder).series_img);
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens CourseBookActivity with the series id and a fixed name extra.
                            startActivity(CourseBookActivity.class, "id", seriesBeans.get(position - 1).getId() + "", "name", "系列课程");
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // One header row plus one row per series entry, so an empty series list still shows
            // the header.
            return seriesBeans.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the only header row. Every other position uses the series cell layout.
            if (position == 0) {
                return R.layout.cell_index_main;
            } else {
                return R.layout.cell_index;

            }
        }

        /**
         * Holds the header's views, looked up once when the holder is created and reused on each
         * bind.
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

            public IndexViewHolder(View view) {
                super(view);
                banner = view.findViewById(R.id.banner_index);
                more_course = view.findViewById(R.id.more_course);
                more_free = view.findViewById(R.id.more_free);
                ll_book1 = view.findViewById(R.id.ll_book1);
                ll_book2 = view.findViewById(R.id.ll_book2);
                ll_book3 = view.findViewById(R.id.ll_book3);
                ll_free1 = view.findViewById(R.id.ll_free1);
                ll_free2 = view.findViewById(R.id.ll_free2);
                tv_type_1 = view.findViewById(R.id.tv_type_1);
                tv_type_2 = view.findViewById(R.id.tv_type_2);
                tv_type_3 = view.findViewById(R.id.tv_type_3);
                is_pay1 = view.findViewById(R.id.is_pay1);
                is_pay2 = view.findViewById(R.id.is_pay2);
                course_book_img1 = view.findViewById(R.id.course_book_img1);
                course_book_img2 = view.findViewById(R.id.course_book_img2);
                course_book_img3 = view.findViewById(R.id.course_book_img3);
                free_cover_img1 = view.findViewById(R.id.free_cover_img1);
                free_cover_img2 = view.findViewById(R.id.free_cover_img2);
                course_book_title1 = view.findViewById(R.id.course_book_title1);
                course_book_title2 = view.findViewById(R.id.course_book_title2);
                course_book_title3 = view.findViewById(R.id.course_book_title3);
                course_book_desc1 = view.findViewById(R.id.course_book_desc1);
                course_book_desc2 = view.findViewById(R.id.course_book_desc2);
                course_book_desc3 = view.findViewById(R.id.course_book_desc3);
                free_title1 = view.findViewById(R.id.free_title1);
                free_title2 = view.findViewById(R.id.free_title2);
                free_desc1 = view.findViewById(R.id.free_desc1);
                free_desc2 = view.findViewById(R.id.free_desc2);
                free_pv1 = view.findViewById(R.id.free_pv1);
                free_pv2 = view.findViewById(R.id.free_pv2);
            }
        }


        /**
         * Holder for a series row. Its only view is the cover image, and the whole row takes the
         * click.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private RoundedImageView series_img;

            public ViewHolder(View view) {
                super(view);
                series_img = view.findViewById(R.id.series_img);
            }
        }
    }

}
