/*
 * Shows one course's chapters in one list and the sections of the selected chapter in a second
 * list, plus a toggle that adds the course to or removes it from a want-to-learn list. initView
 * builds the views and fetches the toggle's state. onResume fetches the catalog, stores it in data
 * and attaches both adapters. Both adapters read the shared data list and currentIndex: tapping a
 * chapter sets currentIndex and refreshes both lists, so the section list shows the chapter at
 * currentIndex. The wantLearn flag is shared by the state fetch and both toggle requests, and it
 * picks which request the next tap sends.
 */
package vip.mae.ui.act.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import vip.mae.GlideApp;
import vip.mae.R;
import vip.mae.entity.CatalogById;
import vip.mae.entity.OpenCourse;
import vip.mae.entity.ResultData;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.course.calendar.ChooseCalendarActivity;
import vip.mae.ui.act.dyn.DynDetailActivity;
import vip.mae.ui.act.player.AliCoursePlayerActivity;
import vip.mae.ui.act.vip.VipDetailWebActivity;

public class BookSectionActivity extends BaseActivity {

    private ImageView iv_collection;
    private ImageView iv_add_course;
    private ImageView base_toolbar;

    private TextView toolbar_title;
    private RecyclerView rlvBrand;
    private RecyclerView rlv_single;
    /**
     * Starts empty, so both adapters report no rows until a catalog response replaces it; each
     * element is one chapter with its own section list.
     */
    private List<CatalogById.DataBean> data = new ArrayList<>();
    /**
     * Index into data of the selected chapter. It stays 0 until a chapter row is tapped, and it is
     * not reset when the catalog is fetched again.
     */
    private int currentIndex = 0;
    /**
     * Replaced in initView by the "id" extra. It is sent with each of the four requests on this
     * screen.
     */
    private String id = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_book_section);
        initView();
    }

    private void initView() {
        iv_collection = findViewById(R.id.iv_collection);
        iv_add_course = findViewById(R.id.iv_add_course);

        base_toolbar = findViewById(R.id.base_toolbar);
        base_toolbar.setOnClickListener(view -> finish());

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getIntent().getStringExtra("title"));

        rlvBrand = findViewById(R.id.rlv_brand);
        rlv_single = findViewById(R.id.rlv_single);

        rlvBrand.setLayoutManager(new LinearLayoutManager(this));
        rlv_single.setLayoutManager(new LinearLayoutManager(this));

        // Must be read before the requests below and before onResume runs, since they all send it.
        id = getIntent().getStringExtra("id");

        // Opens the calendar screen with this course id and the type "课程".
        iv_add_course.setOnClickListener(v -> startActivity(ChooseCalendarActivity.class, "id", id, "type", "课程"));

        // Created once here, but attached only when the catalog arrives in onResume.
        brandAdapter = new BrandAdapter();
        singleAdapter = new SingleAdapter();


        // Fetches the toggle's initial state. Until this succeeds, wantLearn keeps its default
        // false, so an early tap sends the add request.
        OkGo.<String>post("https://www.course.example/app1.2/appCourseUrl/openCourse")
                .params("courseId", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        OpenCourse openCourse = new Gson().fromJson(response.body(), OpenCourse.class);
                        // Any value other than 1 sets wantLearn to true with the yellow icon. For
                        // example, 0 gives true, and 1 gives false with the gray icon.
                        wantLearn = openCourse.getData().getWantLearn() != 1;
                        iv_collection.setImageResource(wantLearn ? R.drawable.icon_course_collection_yellow :
                                R.drawable.icon_course_collection_gray);
                    }
                });

        // The current wantLearn picks the request: true sends the remove request, and false sends
        // the add request with the user id. The flag and icon change only when the server answers
        // with code 0, and the server message is shown whatever the code.
        iv_collection.setOnClickListener(v -> {
            if (wantLearn) {
                OkGo.<String>post("https://www.course.example/app1.2/appCourseUrl/delWantToLearn")
                        .params("cou_id", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    wantLearn = false;
                                    iv_collection.setImageResource(R.drawable.icon_course_collection_gray);
                                }
                                showShort(resultData.getMsg());
                            }
                        });
            } else {
                OkGo.<String>post("https://www.course.example/app1.2/appCourseUrl/addWantToLearn")
                        .params("userId", UserService.service(getBaseContext()).getUserId())
                        .params("cou_id", id)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
                                if (resultData.getCode() == 0) {
                                    wantLearn = true;
                                    iv_collection.setImageResource(R.drawable.icon_course_collection_yellow);
                                }
                                showShort(resultData.getMsg());
                            }
                        });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the catalog is
        // fetched again and both lists are rebound each time the screen returns to the front.
        OkGo.<String>post("https://www.course.example/app1.2/appCourseUrl/getCatalogById")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CatalogById catalogById = new Gson().fromJson(response.body(), CatalogById.class);
                        if (catalogById.getCode() == 0) {
                            data = catalogById.getData();
                            // Adapters are attached only after data holds the loaded list.
                            // SingleAdapter reads data.get(currentIndex) only while currentIndex
                            // is inside data.
                            rlvBrand.setAdapter(brandAdapter);
                            rlv_single.setAdapter(singleAdapter);
                        } else {
                            // A nonzero code leaves data and the adapters as they were.
                            showShort(catalogById.getMsg());
                        }
                    }
                });
    }

    /**
     * Read by the collection click handler to choose between the remove and add requests. Only the
     * state fetch and a code-0 toggle response change it.
     */
    public boolean wantLearn;
    BrandAdapter brandAdapter;
    SingleAdapter singleAdapter;

    /**
     * Lists every chapter in data. Each row shows exactly one of four views, chosen by the row's
     * distance from currentIndex.
     */
    class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {

        @Override
        public BrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(BookSectionActivity.this).inflate(R.layout.item_brand_name, parent, false));
        }

        @Override
        public void onBindViewHolder(BrandAdapter.ViewHolder holder, int position) {
            // Every "章 " in the name becomes "章" plus a line break, so "A章 B" shows as two lines.
            String chapterName = data.get(position).getChapterName().replace("章 ", "章\n");
            // With currentIndex 2, row 1 uses tv_pre_brand, row 2 the ll_current block with
            // tv_brand, row 3 tv_next_brand, and all other rows tv_other_brand. With currentIndex
            // 0, no row matches currentIndex - 1, so no previous marker appears. Each branch sets
            // all four visibilities because holders are reused across positions.
            if (position == currentIndex - 1) {
                holder.tv_pre_brand.setVisibility(View.VISIBLE);
                holder.ll_current.setVisibility(View.GONE);
                holder.tv_next_brand.setVisibility(View.GONE);
                holder.tv_other_brand.setVisibility(View.GONE);

                holder.tv_pre_brand.setText(chapterName);
            } else if (position == currentIndex) {
                holder.tv_pre_brand.setVisibility(View.GONE);
                holder.ll_current.setVisibility(View.VISIBLE);
                holder.tv_next_brand.setVisibility(View.GONE);
                holder.tv_other_brand.setVisibility(View.GONE);

                holder.tv_brand.setText(chapterName);
            } else if (position == currentIndex + 1) {
                holder.tv_pre_brand.setVisibility(View.GONE);
                holder.ll_current.setVisibility(View.GONE);
                holder.tv_next_brand.setVisibility(View.VISIBLE);
                holder.tv_other_brand.setVisibility(View.GONE);

                holder.tv_next_brand.setText(chapterName);
            } else {
                holder.tv_pre_brand.setVisibility(View.GONE);
                holder.ll_current.setVisibility(View.GONE);
                holder.tv_next_brand.setVisibility(View.GONE);
                holder.tv_other_brand.setVisibility(View.VISIBLE);

                holder.tv_other_brand.setText(chapterName);
            }

            // The lambda keeps the bind-time position, and notifyDataSetChanged rebinds every row,
            // so the captured positions are renewed along with the new currentIndex. Refreshing
            // singleAdapter swaps in the sections of the tapped chapter.
            holder.itemView.setOnClickListener(v -> {
                currentIndex = position;
                brandAdapter.notifyDataSetChanged();
                singleAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_pre_brand;
            private final TextView tv_brand;
            private final TextView tv_next_brand;
            private final TextView tv_other_brand;
            private final LinearLayout ll_current;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_pre_brand = itemView.findViewById(R.id.tv_pre_brand);
                tv_brand = itemView.findViewById(R.id.tv_brand);
                tv_next_brand = itemView.findViewById(R.id.tv_next_brand);
                tv_other_brand = itemView.findViewById(R.id.tv_other_brand);
                ll_current = itemView.findViewById(R.id.ll_current);
            }
        }
    }

    /**
     * Lists the sections of the chapter at currentIndex.
     */
    class SingleAdapter extends RecyclerView.Adapter<SingleAdapter.ViewHolder> {

        @Override
        public SingleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(BookSectionActivity.this).inflate(R.layout.item_section_single, parent, false));
        }

        @Override
        public void onBindViewHolder(SingleAdapter.ViewHolder holder, int position) {
            CatalogById.DataBean.SectionBean bean = data.get(currentIndex).getSection().get(position);
            holder.tv_name.setText(bean.getName());
            holder.tv_subtitle.setText(bean.getSecond_name());
            //上边的锁
            holder.iv_top.setVisibility(View.GONE);
            // lock and iv_top are both reset on each bind, since a recycled holder may still show
            // the icon from another section.
            boolean lock = false;
            // Locked only when the state is neither "免费" nor "限时免费", is_buy is not "是", and is_pay
            // is "是". For example, state "免费" leaves the section open whatever is_buy and is_pay
            // hold.
            if (!bean.getState().equals("免费") && !bean.getState().equals("限时免费") && !bean.getIs_buy().equals("是") &&
                    bean.getIs_pay().equals("是")) {
                holder.iv_top.setVisibility(View.VISIBLE);
                lock = true;
            }
            GlideApp.with(BookSectionActivity.this).load(bean.getSection_cover()).into(holder.riv_cover);
            // Copied into an effectively final local so the click lambda can read it.
            boolean finalLock = lock;
            // Locked sections open VipDetailWebActivity. Open sections route by type: "图文" opens
            // DynDetailActivity with the section id and type "图文书", and "视频" opens the player with
            // the course id plus the section id as "sid". Any other type ignores the tap.
            holder.itemView.setOnClickListener(v -> {
                if (finalLock) {
                    startActivity(VipDetailWebActivity.class);
                } else {
                    if (bean.getType().equals("图文")) {
                        Intent intent = new Intent(BookSectionActivity.this, DynDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("type", "图文书");
                        startActivity(intent);
                    } else if (bean.getType().equals("视频")) {
                        Intent intent = new Intent(BookSectionActivity.this, AliCoursePlayerActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("sid", bean.getId());
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Also reads data.get(currentIndex), so the list is empty while currentIndex is
            // outside data.
            return currentIndex < data.size() ? data.get(currentIndex).getSection().size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tv_name;
            private final TextView tv_subtitle;
            private final RoundedImageView riv_cover;
            private final ImageView iv_top;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
                tv_name = itemView.findViewById(R.id.tv_name);
                riv_cover = itemView.findViewById(R.id.riv_cover);
                iv_top = itemView.findViewById(R.id.iv_top);
            }
        }
    }
}
