/*
 * Shows a course catalog as a chapter list and a two-tab pager, where tab 0 holds the chapter's
 * video sections and tab 1 its PDF sections, each in a CameraUseFragment. The catalog is fetched
 * once in initView. When it arrives, the chapter list is attached; if the catalog is not empty,
 * both fragments are built from the chapter at currentIndex and the pager and tab strip are set
 * up. Tapping a chapter sets currentIndex and pushes that chapter's two section lists into the
 * existing fragments through setData, rather than making new fragments.
 */
package vip.mae.ui.act.book;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import vip.mae.R;
import vip.mae.entity.CatalogById;
import vip.mae.global.ex.BaseActivity;

public class CameraUsageActivity extends BaseActivity {

    private ImageView base_toolbar;

    private TextView toolbar_title;
    private RecyclerView rlvBrand;
    private List<CatalogById.DataBean> data = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Replaced in initView by the "id" extra before the catalog request is sent.
     */
    private String id = "2";
    private SlidingTabLayout tabLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    /**
     * Hold the fragments the pager shows. They are set when the catalog loads, reassigned by
     * MyPagerAdapter.instantiateItem, and used by chapter clicks to push new section lists.
     */
    private CameraUseFragment videoFragment;
    private CameraUseFragment pdfFragment;
    /**
     * Tab titles by pager position; their order must match the order in which fragments are added
     * to mFragments.
     */
    private final String[] mTitles = {
            "视频", "PDF"
    };
    /**
     * Pager pages: index 0 is the video fragment and index 1 the PDF fragment.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camera_usage);
        initView();
    }

    private void initView() {
        vp = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tab_layout);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());

        base_toolbar = findViewById(R.id.base_toolbar);
        base_toolbar.setOnClickListener(view -> finish());

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getIntent().getStringExtra("title"));

        rlvBrand = findViewById(R.id.rlv_brand);

        rlvBrand.setLayoutManager(new LinearLayoutManager(this));

        id = getIntent().getStringExtra("id");

        brandAdapter = new BrandAdapter();

        // The only request on this screen. It is not repeated on resume, so the catalog stays as
        // first loaded.
        OkGo.<String>post("https://www.course.example/app1.2/appCourseUrl/getCatalogById")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CatalogById catalogById = new Gson().fromJson(response.body(), CatalogById.class);
                        if (catalogById.getCode() == 0) {
                            data = catalogById.getData();
                            // Attached before the empty check, so an empty catalog still shows an
                            // empty chapter list, while the pager is left without an adapter.
                            rlvBrand.setAdapter(brandAdapter);
                            if (data.isEmpty()) {
                                return;
                            }
                            // Cleared so a second arrival cannot leave more than two pages. Both
                            // fragments start with the lists of chapter currentIndex, which is 0
                            // at this point.
                            mFragments.clear();
                            videoFragment =
                                    CameraUseFragment.getVideoInstance(data.get(currentIndex).getSection(), id);
                            pdfFragment =
                                    CameraUseFragment.getPDFInstance(data.get(currentIndex).getSectionPDF(), id);
                            mFragments.add(videoFragment);
                            mFragments.add(pdfFragment);

                            vp.setAdapter(mAdapter);
                            // The tab strip takes its tabs and titles from the pager, so it is
                            // bound only after vp has its adapter.
                            tabLayout.setViewPager(vp);
                        } else {
                            showShort(catalogById.getMsg());
                        }
                    }
                });
    }

    BrandAdapter brandAdapter;

    class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {

        @Override
        public BrandAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CameraUsageActivity.this).inflate(R.layout.item_brand_name,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(BrandAdapter.ViewHolder holder, int position) {
            // Same row rules as the chapter list in BookSectionActivity: every "章 " in the name
            // becomes a line break, and the view shown depends on the position relative to
            // currentIndex.
            String chapterName = data.get(position).getChapterName().replace("章 ", "章\n");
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

            // Rows exist only when data is not empty, and in that case the load already created
            // both fragments before any tap. The tabs are not rebuilt; the same two fragments
            // receive the tapped chapter's video and PDF lists and refresh in place.
            holder.itemView.setOnClickListener(v -> {
                currentIndex = position;
                brandAdapter.notifyDataSetChanged();
                videoFragment.setData(data.get(currentIndex).getSection());
                pdfFragment.setData(data.get(currentIndex).getSectionPDF());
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
     * Serves the pages from mFragments with titles from mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * When the FragmentManager already holds a fragment for this position, for example after
         * the activity is recreated, FragmentPagerAdapter returns that fragment instead of calling
         * getItem. Reassigning the fields here keeps chapter clicks updating the fragments
         * actually on screen. Position 0 is the video page, and any other position is the PDF
         * page.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                videoFragment = (CameraUseFragment) fragment;
            } else {
                pdfFragment = (CameraUseFragment) fragment;
            }
            return fragment;
        }
    }
}
