/*
 * Shows a course as a web page in a WebView, using a URL built from the user's phone, user id,
 * MD5-hashed token and the course id. The back icon finishes the hosting activity. The share icon
 * opens a share board; picking a platform shares a web card linking to the course's video page,
 * and umShareListener only logs the outcome.
 */
package vip.mae.ui.zhaojiwei.fragment.xsy;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import vip.mae.R;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseFragment;
import vip.mae.utils.MD5Util;
import vip.mae.utils.MyWebSetting;

/**
 * 学摄影  -- 精英班  --  实战班 WebFragment
 */
public class JingYingBanWebFragment extends BaseFragment {

    private static final String TAG = "JYBWFragment======";
    private View view;

    //课程ID
    private String id;

    private ImageView base_toolbar;

    private ImageView action_share;

    /**
     * The id is kept only in the field, not in the arguments, so it is set only when the fragment
     * is made through this factory.
     */
    public static JingYingBanWebFragment getInstance(String id) {
        JingYingBanWebFragment jingYingBanWebFragment = new JingYingBanWebFragment();
        jingYingBanWebFragment.id = id;
        return jingYingBanWebFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jingyingban_web, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    public void initViews() {

        WebView webView = view.findViewById(R.id.webviewj);
        // Web settings are applied before loadUrl so the page loads with them.
        MyWebSetting.setWebSetting(webView);
        UserService userService = new UserService(getActivity());
        // The values are joined into the query string as they are, without URL encoding, and the
        // token is passed through MD5Util.tokenMD5 first.
        String url = "https://www.photoapp-h5.example/qz/pages/portraitMaster/index?phone=" + userService.getPhone() +
                "&userId=" + userService.getUserId() + "&token=" + MD5Util.tokenMD5(UserService.getToken()) + "&couId=" + id;
        Log.d("TAG", "initViews() called");
        webView.loadUrl(url);

        base_toolbar = view.findViewById(R.id.base_toolbar);
        action_share = view.findViewById(R.id.action_share);

        // Closes the whole hosting activity, not just this fragment.
        base_toolbar.setOnClickListener((v) -> {
            requireActivity().finish();
        });

        action_share.setOnClickListener((v) -> {

            // The board offers five platforms; choosing one runs the callback below instead of
            // sharing directly.
            ShareAction shareAction = new ShareAction(getActivity())
                    .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setShareboardclickCallback((snsPlatform, share_media) -> {

                        // The shared link carries only the course id.
                        String shareUrl = "https://www.photoapp.example/api1.2/ali/playVideo?id=" + id;

                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle("示例摄影APP教你拍");
                        web.setDescription("您身边懂摄影的好朋友");

                        // A second ShareAction sends the card to the single platform chosen on the
                        // board.
                        new ShareAction(getActivity()).withMedia(web)
                                .setCallback(umShareListener)
                                .setPlatform(share_media)
                                .share();
                    });

            // Board shown at the bottom with circular icons and no title, cancel button or
            // indicator.
            ShareBoardConfig config = new ShareBoardConfig();
            config.setTitleVisibility(false);
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            config.setCancelButtonVisibility(false);
            config.setIndicatorVisibility(false);
            shareAction.open(config);
        });
    }

    /**
     * Every callback only writes to the log; share results are not shown to the user.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart: ");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult: ");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            Log.d(TAG, "onError: " + platform.getName() + "    " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel: ");
        }
    };

}
