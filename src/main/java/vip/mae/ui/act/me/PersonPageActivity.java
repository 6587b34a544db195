/*
 * User profile page for the id passed in the "userId" extra. On every resume it decides whether
 * that id is the logged-in user and reloads the header (avatar, name, counts, sex, VIP and follow
 * button) from the server. A two-page ViewPager holds a dynamics fragment and an album fragment,
 * and the header tabs follow it through currentPosition and the page-change listener. Tapping the
 * avatar zooms it into a full-screen gesture view. Thumbnails from MessagePicturesLayout open in
 * an ImageWatcher, where a long press can save the picture to external storage. Back is offered in
 * order to the watcher, the avatar animation, the selected fragment, the fragment back stack and
 * finally the system.
 */
package vip.mae.ui.act.me;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.githang.statusbar.StatusBarCompat;
import com.github.ielse.imagewatcher.ImageWatcher;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.mae.R;
import vip.mae.entity.GetUserHomePage;
import vip.mae.entity.ResultData;
import vip.mae.global.BackHandledFragment;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.fragment.PersonAlbumFragment;
import vip.mae.ui.act.me.fragment.PersonDynFragment;
import vip.mae.utils.pic.MessagePicturesLayout;

public class PersonPageActivity extends BaseActivity implements BackHandledFragment.BackHandledInterface, MessagePicturesLayout.Callback {

  /**
   * Log tag used by openFullImage.
   */
  private static final String TAG = "PersonPageAct=====";

  @BindView(R.id.civ_img)
  CircleImageView civImg;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.iv_set)
  ImageView ivSet;
  @BindView(R.id.tv_followed)
  TextView tvFollowed;
  @BindView(R.id.tv_following)
  TextView tvFollowing;
  @BindView(R.id.iv_sex)
  ImageView ivSex;
  @BindView(R.id.tv_remark)
  TextView tvRemark;
  @BindView(R.id.ll_follow)
  LinearLayout llFollow;
  @BindView(R.id.tv_dyn)
  TextView tvDyn;
  @BindView(R.id.tv_album)
  TextView tvAlbum;
  @BindView(R.id.ll_album)
  LinearLayout llAlbum;
  @BindView(R.id.viewpager_person)
  ViewPager viewPager;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.iv_vip)
  ImageView iv_vip;
  /**
   * Set in onResume by comparing the extra with the logged-in id as strings. PagerAdapter passes
   * it on when it creates the dynamics fragment.
   */
  private boolean isMyself;
  private String openUserId;


  /**
   * Fragments register themselves through setSelectedFragment; onBackPressed asks this fragment
   * before popping the back stack.
   */
  private BackHandledFragment mBackHandedFragment;

  /**
   * Index (0 or 1) of the tab currently styled as selected. Tab clicks only call setCurrentItem
   * and restyle; this value changes only in onPageSelected.
   */
  private int currentPosition = 0;


  //大图
  private ImageWatcher vImageWatcher;

  @BindView(R.id.single_image_back)
  View fullBackground;
  @BindView(R.id.single_image_full)
  GestureImageView fullImage;
    /**
     * Created anew on each avatar open and null until the first one. onBackPressed uses the null
     * check to choose its path.
     */
    private ViewsTransitionAnimator animator;


    @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_person_page);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {

    setImageWatch();
    // Swipe-to-go-back is turned off for this page.
    SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.red_person), false);

    FragmentPagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {

      }

      @Override
      public void onPageSelected(int position) {
        // Works for swipes and tab taps alike. The selected tab gets color3 text on white and the
        // other gets color9 on divider_5. The album background is set on llAlbum, while the
        // dynamics background is set on tvDyn itself.
        if (position != currentPosition) {
          if (position == 0) {
            viewPager.setCurrentItem(0, true);
            tvDyn.setTextColor(getResources().getColor(R.color.color3));
            tvDyn.setBackgroundColor(getResources().getColor(R.color.white));
            tvAlbum.setTextColor(getResources().getColor(R.color.color9));
            llAlbum.setBackgroundColor(getResources().getColor(R.color.divider_5));
          } else {
            viewPager.setCurrentItem(1, true);
            tvDyn.setTextColor(getResources().getColor(R.color.color9));
            tvDyn.setBackgroundColor(getResources().getColor(R.color.divider_5));
            tvAlbum.setTextColor(getResources().getColor(R.color.color3));
            llAlbum.setBackgroundColor(getResources().getColor(R.color.white));
          }
          currentPosition = position;
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }

    });
  }

  @Override
  public void setSelectedFragment(BackHandledFragment selectedFragment) {
    this.mBackHandedFragment = selectedFragment;
  }

  /**
   * Number shown on the dynamics tab. It starts at 0 and is changed only by code 707 events.
   */
  int dynCount = 0;

  @Override
  public void onEventMainThread(BaseEvent event) {
    super.onEventMainThread(event);
    switch (event.getCode()) {
      case 707:
        // -1 decrements the count, any other value replaces it
        if(((Integer) event.getAssign()) == -1){
          dynCount --;
        }else{
          dynCount = (Integer) event.getAssign();
        }
        tvDyn.setText("动态 "+dynCount);
        break;
    }
  }


  //大图
  private void setImageWatch() {
    vImageWatcher = findViewById(R.id.v_image_watcher);
    // Looks up the platform's status_bar_height dimension by name, so the watcher can pad for a
    // translucent status bar.
    vImageWatcher.setTranslucentStatus(getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android")));
    vImageWatcher.setErrorImageRes(R.mipmap.error_picture);
    vImageWatcher.setOnPictureLongPressListener(new ImageWatcher.OnPictureLongPressListener() {
      @Override
      public void onPictureLongPress(ImageView pictureView, final Uri pictureUri, int pos) {

        // The dialog is cancelable and has only a positive button, so dismissing it saves nothing.
        new AlertDialog.Builder(PersonPageActivity.this)
            .setCancelable(true)
            .setMessage("是否保存图片？")
            .setPositiveButton("保存", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int which) {
                confirmSave(pictureUri);
              }
            })
            .show();

      }
    });
    // Image loading inside the watcher goes through Glide via GlideImageWatcherLoader below.
    vImageWatcher.setLoader(new GlideImageWatcherLoader());

    vImageWatcher.setOnStateChangedListener(new ImageWatcher.OnStateChangedListener() {
      @Override
      public void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int state) {

      }

      @Override
      public void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int state) {

      }
    });
  }

  /**
   * Glide decodes the URI into a Bitmap and then hands it to saveImage. No failure callback is
   * overridden, so a failed load saves nothing.
   */
  private void confirmSave(Uri uri) {
    Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        saveImage(resource);
      }
    });
  }

  /**
   * Adapts Glide to ImageWatcher by forwarding Glide's start, ready and failed callbacks to the
   * watcher's LoadCallback.
   */
  class GlideImageWatcherLoader implements ImageWatcher.Loader {

    @Override
    public void load(final Context context, final Uri uri, final ImageWatcher.LoadCallback lc) {

      Glide.with(context)
          .load(uri)
          .into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
              lc.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
              lc.onLoadFailed(errorDrawable);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
              lc.onLoadStarted(placeholder);
            }
          });
    }
  }

  /**
   * 保存图片
   */
  public void saveImage(Bitmap bmp) {
    // Pictures go into a "mae" folder at the root of external storage. Each one is named with the
    // current millisecond time plus ".jpg", so saves made in different milliseconds get different
    // names.
    File appDir = new File(Environment.getExternalStorageDirectory(), "mae");
    if (!appDir.exists()) {
      appDir.mkdir();
    }
    String fileName = System.currentTimeMillis() + ".jpg";
    // The same location as a string, used for the toast and the media-scan URI.
    String path = Environment.getExternalStorageDirectory() + "/mae/" + fileName;
    File file = new File(appDir, fileName);
    // try-with-resources closes the stream whether or not the write throws.
    try (FileOutputStream fos = new FileOutputStream(file)) {
      // JPEG at quality 100. If writing fails, the error is shown and the gallery insert below is
      // skipped.
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      showShort("已保存至" + path);
    } catch (IOException e) {
      e.printStackTrace();
      showShort("保存失败");
      return;
    }

    // 其次把文件插入到系统图库
    try {
      // Also registers the picture with MediaStore. A FileNotFoundException here is only logged,
      // and the scan broadcast below is still sent.
      MediaStore.Images.Media.insertImage(getContentResolver(),
          file.getAbsolutePath(), fileName, null);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    // 最后通知图库更新
    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
    sendBroadcast(intent);
  }


  /**
   * @param view    点击的ImageView
   * @param imgs    装载ImageView的容器
   * @param urlList 要展示的图片的地址list
   */
  @Override
  public void onThumbPictureClick(ImageView view, SparseArray<ImageView> imgs, List<Uri> urlList) {

    // The watcher animates from the tapped thumbnail; imgs supplies the views of the other
    // thumbnails, and urlList supplies the pictures to page through.
    this.vImageWatcher.show(view, imgs, urlList);
  }

  /**
   * 处理back键
   * 其他的事件 使用系统的处理方式
   */
  @Override
  public void onBackPressed() {
    // 这里先处理缩放的关闭,
    // 如果没处理再处理 mBackHandedFragment
    if (!vImageWatcher.handleBackPressed()) {
      // Once an avatar zoom has been opened, a back press first starts its exit animation and is
      // consumed. Only while it is already leaving does back fall through to the fragment, then
      // the back stack, then super.
      if (animator != null) {
        if (!animator.isLeaving()) {
          animator.exit(true);
        } else if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
          if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
          } else {
            getSupportFragmentManager().popBackStack();
          }
        }
      } else {
        // 如果这也没处理, 交给基类处理
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
          if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
          } else {
            getSupportFragmentManager().popBackStack();
          }
        }
      }

    }
  }

  /**
   * Avatar URL from the last profile load. It stays empty until data arrives, and the avatar click
   * checks it before opening the zoom.
   */
  private String img = "";


  @Override
  protected void onResume() {
    super.onResume();
    // Read again on each resume. getStringExtra returns null when the extra is absent, so the
    // caller must supply "userId". ivSet is only ever made visible here, never hidden.
    openUserId =getIntent().getStringExtra("userId");
    isMyself = openUserId.equals(""+ UserService.service(getBaseContext()).getUserId());
    if(isMyself){
      ivSet.setVisibility(View.VISIBLE);
    }
    // Reloading on every resume refreshes the header after returning from other screens, such as
    // PersonDataActivity.
    initData();
  }

  private void initData() {
    OkGo.<String>post("https://www.app-service.example/api1.2/amyc/getUserHomePage")
        .params("openUserId", openUserId)
        .execute(new StringCallback() {
          @Override
          public void onSuccess(Response<String> response) {
            // Code 0 fills the header. Any other code toasts the message and closes the page.
            GetUserHomePage getUserHomePage = new Gson().fromJson(response.body(), GetUserHomePage.class);
            if (getUserHomePage.getCode() == 0) {
              setData(getUserHomePage.getData());
            } else {
              showShort(getUserHomePage.getMsg());
              finish();
            }
          }

        });
  }

  private void setData(GetUserHomePage.DataBean data) {
    Glide.with(getBaseContext()).load(data.getImg()).into(civImg);
    // Kept for the full-screen view, which reloads it at original size.
    img = data.getImg();
    tvFollowed.setText(data.getFollowUser() + "");
    tvFollowing.setText(data.getFollow() + "");
    tvName.setText(data.getName());
    tvRemark.setText(data.getRemark());
    // "男" shows the boy icon and "女" shows the girl icon. Any other value hides the icon.
    if(data.getSex().equals("男")){
      ivSex.setImageResource(R.drawable.boy);
    }else if(data.getSex().equals("女")){
      ivSex.setImageResource(R.drawable.girl);
    }else{
      ivSex.setVisibility(View.GONE);
    }
    iv_vip.setVisibility(data.isVip()?View.VISIBLE : View.GONE);
    // "1" hides the follow button. Otherwise it is hidden on one's own profile and shown for
    // everyone else.
    if (data.getIsFollow().equals("1")) { //是否关注
      llFollow.setVisibility(View.GONE);
    } else {
      if(openUserId.equals(""+ UserService.service(getBaseContext()).getUserId())){
        llFollow.setVisibility(View.GONE);
      }else{
        llFollow.setVisibility(View.VISIBLE);
      }
    }
  }


  @OnClick({R.id.civ_img, R.id.iv_set, R.id.tv_dyn, R.id.ll_album, R.id.ll_follow, R.id.iv_back})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.civ_img:
        if(!img.equals(""))
        openFullImage();
        break;
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_set:
        // Opens PersonDataActivity through BaseActivity's class-based startActivity. ivSet is
        // visible only on one's own profile.
        startActivity(PersonDataActivity.class);
        break;
      case R.id.tv_dyn:
        // The tab is restyled right away; currentPosition is updated afterwards, when
        // onPageSelected fires for the new page.
        if (currentPosition != 0) {
          viewPager.setCurrentItem(0, true);
          tvDyn.setTextColor(getResources().getColor(R.color.color3));
          tvDyn.setBackgroundColor(getResources().getColor(R.color.white));
          tvAlbum.setTextColor(getResources().getColor(R.color.color9));
          llAlbum.setBackgroundColor(getResources().getColor(R.color.divider_5));
        }
        break;
      case R.id.ll_album:
        if (currentPosition != 1) {
          viewPager.setCurrentItem(1, true);

          tvDyn.setTextColor(getResources().getColor(R.color.color9));
          tvDyn.setBackgroundColor(getResources().getColor(R.color.divider_5));
          tvAlbum.setTextColor(getResources().getColor(R.color.color3));
          llAlbum.setBackgroundColor(getResources().getColor(R.color.white));

        }
        break;
      case R.id.ll_follow:
        //关注
        if (UserService.service(getBaseContext()).getUserId() < 0) {
          startActivity(LoginActivity.class);
        } else {
          // Both a success and the server's "已关注该用户" reply hide the button and post event 705 with
          // a one-item list of the followed id. Integer.parseInt throws if openUserId isn't
          // numeric. The server message is toasted in every case.
          OkGo.<String>post("https://www.app-service.example/api1.2/quanzi/addFollowUser")
                .params("beiUserId",openUserId)
              .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                  ResultData data = new Gson().fromJson(response.body(),ResultData.class);
                  if(data.getCode() == 0){
                    llFollow.setVisibility(View.GONE);
                    List<Integer> users = new ArrayList<>();
                    users.add(Integer.parseInt(openUserId));
                    EventBus.getDefault().post(BaseEvent.event(705,users));
                  }else{
                    if(data.getMsg().equals("已关注该用户")){
                      llFollow.setVisibility(View.GONE);
                      List<Integer> users = new ArrayList<>();
                      users.add(Integer.parseInt(openUserId));
                      EventBus.getDefault().post(BaseEvent.event(705,users));
                    }
                  }
                  showShort(data.getMsg());
                }
              });
        }
        break;
    }
  }

  private void openFullImage(){

    // A fresh animator is built on each open, from the avatar view into fullImage.
    animator = GestureTransitions.from(civImg).into(fullImage);

    animator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
      @Override
      public void onPositionUpdate(float position, boolean isLeaving) {
        // The background fades with position from 0 to 1. Both views are hidden only at position 0
        // while leaving, that is, once the exit animation is complete.
        fullBackground.setAlpha(position);
        fullBackground.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
        fullImage.setVisibility(position != 0f || !isLeaving ? View.VISIBLE : View.INVISIBLE);

      }
    });


    // On the first open, the avatar's current drawable serves as the image so the animation has
    // something to show before the full load finishes.
    if (fullImage.getDrawable() == null) {
      fullImage.setImageDrawable(civImg.getDrawable());
    }



    // Clears any zoom or pan left over from the previous open.
    fullImage.getController().resetState();


    animator.enterSingle(true);

    // Loads at original size with no disk cache and no transformation, so the full picture is
    // shown uncropped.
    RequestOptions options = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .dontTransform();

    Log.d(TAG, "openFullImage: "+img);

    Glide.with(fullImage)
        .load(img)
        .apply(options)
        .into(fullImage);


  }




  private class PagerAdapter extends FragmentPagerAdapter {
    public PagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // Only positions 0 and 1 are ever requested because getCount returns 2. Any other position
      // would return null.
      Fragment targetFragment = null;
      switch (position) {
        case 0:
          targetFragment = PersonDynFragment.getInstance(isMyself, openUserId);
          break;
        case 1:
          targetFragment = PersonAlbumFragment.getInstance(openUserId);
          break;
      }

      return targetFragment;
    }

    @Override
    public int getCount() {
      return 2;
    }
  }



}
