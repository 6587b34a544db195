/*
 * Runs a live goods search. Every edit in the search box goes to an embedded MallIndexFragment,
 * which fetches and displays matching goods. The clear icon is shown only while the box holds
 * non-blank text.
 */
package vip.mae.ui.act.mall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import vip.mae.R;
import vip.mae.global.ex.BaseActivity;

public class SearchTaobaoActivity extends BaseActivity {

    private static final String TAG = "SearchTBAct=====";
    private TextView tv_cancel;
    private EditText et_search;
    private ImageView iv_delete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_taobao);

        initView();
    }

    private void initView() {
        tv_cancel = findViewById(R.id.tv_cancel);
        et_search = findViewById(R.id.et_search);
        iv_delete = findViewById(R.id.iv_delete);
        et_search.setHint("大家都在搜 手机镜头");
        tv_cancel.setOnClickListener(v -> {
            finish();
        });
        iv_delete.setOnClickListener(view -> et_search.setText(""));

        // Both ids are 0, which puts the fragment in keyword-search mode.
        MallIndexFragment indexFragment = MallIndexFragment.getInstance(0, 0, false);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_change, indexFragment).show(indexFragment).commit();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is hidden both for empty text and for text made only of
                // whitespace.
                if (TextUtils.isEmpty(s)) {
                    iv_delete.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(s.toString().trim())) {
                    iv_delete.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
                // Every change is forwarded untrimmed, so whitespace-only text triggers a search
                // while an empty box sends nothing; the fragment discards responses for keywords
                // the user has since changed.
                indexFragment.setSearchTxt(s.toString());
            }
        });
    }
}
