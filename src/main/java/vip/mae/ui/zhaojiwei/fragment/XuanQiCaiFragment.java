/*
 * Shows a web page whose address is fetched from a server, and controls where that page may
 * navigate. A GET request for the address loads the WebView only when the response code is 0. The
 * WebViewClient sorts every URL the page tries to open: some are swallowed, one opens a mini
 * program, http and https load in place, and only two payment schemes are handed to another app. A
 * progress bar follows page loading, and handleBackPressed lets the host step back through WebView
 * history first. onResume and onPause pair analytics page start and end calls under TAG.
 */
package vip.mae.ui.zhaojiwei.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import vip.mae.R;
import vip.mae.entity.ResultStringData;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.utils.MyWebSetting;

public class XuanQiCaiFragment extends BaseFragment {

    /**
     * Used both as the log tag and as the analytics page name, so start and end events match.
     */
    private final static String TAG="选器材模块";

    private View view;

    private WebView webView;
    private ImageView iv_back;

    private ProgressBar loading_progress;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        // Adds TAG as a user operation on every resume, not only on first display.
        UserService.service(getActivity()).addUserOperation(TAG);
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd(TAG);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // Inflated with a null parent, so layout params from the container are not applied to the
        // root; the field is what initViews reads, not the onViewCreated parameter.
        view = inflater.inflate(R.layout.fragment_web, null);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        initViews();

    }


    private void initViews() {
        webView = (WebView) view.findViewById(R.id.webView);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);

        LinearLayout ll_wx = (LinearLayout) view.findViewById(R.id.ll_wx);
        // Hidden here, so its click listener only has an effect if the view is made visible again.
        ll_wx.setVisibility(View.GONE);
        ll_wx.setOnClickListener(v -> goMiniType("客服"));

        MyWebSetting.setWebSetting(webView);




        OkGo.<String>get("https://www.mae.vip/MaYiAPP1.2/home/getShopUrl")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ResultStringData resultData = new Gson().fromJson(response.body(),
                                ResultStringData.class);
                        // Code 0 means the data field holds the URL to load; any other code shows
                        // the server message and leaves the WebView empty.
                        if (resultData.getCode() == 0) {

                            webView.loadUrl(resultData.getData());

                        } else {

                            alert(resultData.getMsg());
                        }
                    }
                });



        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: "+url);
                if(url.contains("csid=")){
                    return true;
                }else if(url.contains("goWechat")){
                    goWXMiniProgram("国补立减");
                    return true;
                }else if(url.startsWith("http:") || url.startsWith("https:") ) {
                    // Returning false lets the WebView load http and https itself.
                    return false;
                }


                // 处理非http and https开头的URL
                try {
                    //处理微信以及支付宝
                    if (url.contains("weixin://wap/pay") || url.contains("alipays://platformapi/startApp")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    Log.e(TAG, " Exception is ==== >>> " + e);
                }
                return true;
            }
        });





        //返回按钮
        iv_back.setVisibility(View.GONE);
        // The button is hidden, and when tapped it does nothing if there is no history.
        iv_back.setOnClickListener(v -> {
            if(webView.canGoBack()){
                webView.goBack();
            }
        });


        loading_progress = (ProgressBar) view.findViewById(R.id.loading_progress);
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 45 the bar is shown and set to 45; at 100 it is hidden.
                if (newProgress < 100) {
                    loading_progress.setVisibility(View.VISIBLE);
                    loading_progress.setProgress(newProgress);
                } else {
                    loading_progress.setVisibility(View.GONE);
                }
            }
        });



    }


    /**
     * Returns true when the back press was used to go back a page; false tells the caller to
     * handle back itself.
     */
    public boolean handleBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }


}
