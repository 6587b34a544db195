/*
 * Wraps each layout a subclass sets in a shared toolbar frame. The subclass's views are inflated
 * into the frame's content area, the title goes into a centred TextView, and the toolbar's Up
 * arrow acts as Back.
 */
package vip.mae.global.ex;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import vip.mae.R;

/** A screen under a toolbar of its own: a back arrow and a centred title set by setToolbarText. */
public class BaseToolBarActivity extends BaseActivity {
    private TextView toolbarTitle;

    @Override
    public void setContentView(int layoutResID) {
        // setToolbarText only works after this call, because toolbarTitle is looked up here and is
        // null until then.
        super.setContentView(R.layout.activity_base_toolbar);
        LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content), true);
        Toolbar toolbar = findViewById(R.id.base_toolbar);
        toolbarTitle = findViewById(R.id.base_toolbar_title);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so only the centred TextView shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setToolbarText(String text) {
        toolbarTitle.setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so that overrides, such as the web page's history
            // step, apply to it too.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
