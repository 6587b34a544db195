/*
 * Opens the PDF at the intent's "path" extra read-only with PdfRenderer and gives a ViewPager one
 * item per page. The descriptor and renderer are opened in onCreate and closed in onDestroy. The
 * adapter reads its count from the renderer, so it is attached only after the renderer is built.
 */
package vip.mae.ui.act.course;

import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

public class PdfRendererActivity extends BaseActivity {
    private PdfRenderer mRenderer;
    private ViewPager vpPdf;
    private ParcelFileDescriptor mDescriptor;
    private LayoutInflater mInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_renderer);
        mInflater = LayoutInflater.from(this);

        vpPdf = findViewById(R.id.vp_pdf);
        try {
            // An IOException, e.g. a missing file, is only printed, and the pager then never gets
            // an adapter.
            openRender();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void openRender() throws IOException {
        File file = new File(getIntent().getStringExtra("path"));
        mDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        if (mDescriptor != null) {
            mRenderer = new PdfRenderer(mDescriptor);
        }

        MyAdapter adapter = new MyAdapter();
        vpPdf.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        try {
            closeRenderer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void closeRenderer() throws IOException {
        // either may be missing when opening the file failed
        if (mRenderer != null) {
            mRenderer.close();
        }
        if (mDescriptor != null) {
            mDescriptor.close();
        }
    }


    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One pager item per page of the open document.
            return mRenderer.getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each item inflates item_pdf and adds it to the container; destroyItem removes that
            // same view.
            View inflate = mInflater.inflate(R.layout.item_pdf, null);

            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }
}
