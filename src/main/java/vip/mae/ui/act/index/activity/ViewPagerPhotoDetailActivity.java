/*
 * Shows a swipeable, zoomable full-screen gallery of the picture list passed in the launching
 * intent, with a header and footer that describe the picture on the current page. onCreate reads
 * the list, the start index and landId, looks for a matching downloaded folder, and then builds
 * the pager. Each page change writes the new position into index and calls initUI, which refreshes
 * the texts and like icon and reinstalls click handlers that read index when clicked. Like,
 * purchase-check and walking-navigation actions run through network or location callbacks that
 * change the shared photoData entries and redraw. A four-step first-run guide starts each step
 * from the previous step's dismissal, and leaving returns the state of the picture the screen was
 * opened on.
 */
package vip.mae.ui.act.index.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.mae.R;
import vip.mae.app.LocationFace;
import vip.mae.app.LocationFaceUtil;
import vip.mae.entity.GetPics;
import vip.mae.entity.PicIsBuy;
import vip.mae.entity.ResultData;
import vip.mae.global.BaseEvent;
import vip.mae.global.UserService;
import vip.mae.global.ex.BaseActivity;
import vip.mae.ui.MainIndexActivity;
import vip.mae.ui.act.index.activity.baidu.BaiduBikeWalkingActivity;
import vip.mae.ui.act.index.activity.teach.PicTeachActivity;
import vip.mae.ui.act.index.util.DistanceUtil;
import vip.mae.ui.act.login.LoginActivity;
import vip.mae.ui.act.me.collect.NewCollectionPicFragment;
import vip.mae.ui.act.picpay.PayVipActivity;
import vip.mae.utils.GlideLocalUtils;
import vip.mae.utils.guideview.Component;
import vip.mae.utils.guideview.Guide;
import vip.mae.utils.guideview.GuideBuilder;

/**
 * 图片展示Activity
 * 
 */
public class ViewPagerPhotoDetailActivity extends BaseActivity {

	/**
	 * Replaced in onCreate by the list from the extras; like callbacks and onActivityResult change
	 * its entries in place, so later pages and the back result see the new values.
	 */
	private List<GetPics.DataBean> photoData =new ArrayList<>();

	private ViewPagerAdapter adapter;
	/**
	 * Page shown now; the click handlers read it when tapped, not when they were installed.
	 */
	private int index;//当前的下标

	@BindView(R.id.bd_map)
	LinearLayout bdMap;//百度步行导航图标
	@BindView(R.id.tv_video)
	ImageView tv_video;//教学视频图标
	@BindView(R.id.ll_guild)
	LinearLayout ll_guild;//新手引导布局

	@BindView(R.id.iv_screen)
	ImageView iv_screen;
	@BindView(R.id.tv_current)
	TextView tvCurrent;//页码
	@BindView(R.id.tv_distance)
	TextView tvDistance;//距离
	@BindView(R.id.tv_like)
	TextView tvLike;//点赞数
	@BindView(R.id.iv_back)
	ImageView ivBack;//返回键
	@BindView(R.id.tv_teach)
	TextView tvTeach;//立即前往按钮
	@BindView(R.id.ll_like)
	LinearLayout llLike;//收藏按钮
	@BindView(R.id.ll_share)
	LinearLayout ll_share;//分享
	@BindView(R.id.iv_like)
	ImageView ivLike;//收藏按钮
	@BindView(R.id.rl_photo_bottom)
	RelativeLayout rlPhotoBottom;//底布局
	@BindView(R.id.tv_name)
	TextView tvName;//图片名称
	@BindView(R.id.top_rl)
	RelativeLayout topRl;
	@BindView(R.id.vp_photo_view)
	ViewPager vpPhotoView;

	private KProgressHUD hud;
	/**
	 * True while the header and footer are in place; tapping any page image flips it and runs the
	 * matching animation.
	 */
	private boolean isShow = true;
	/**
	 * Last custom like toast, kept so a new one can cancel it before showing.
	 */
	Toast toastStart;
	
	//上一个页面传入的下标
	private int sIndex;
	
	/**
	 * 0 means no downloaded folder is searched for in initImg.
	 */
	private int landId;

	/**
	 * Stays empty unless initImg finds a folder whose name ends in this landId; every page passes
	 * it to GlideLocalUtils.
	 */
	private String localPath="";


	/**
	 * Opened on the "guild" file, where the key "photo" records whether the guide finished.
	 */
	SharedPreferences preferences;
	Guide guide;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager_photo_detail);
		ButterKnife.bind(this);
		// Swipe-back is turned off for this screen, so an edge swipe doesn't close it.
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.black));

		Bundle bundle = getIntent().getExtras();
		// The extras must hold a serialized GetPics under "pics"; its data list becomes the
		// pager's content.
		photoData = ((GetPics) bundle.getSerializable("pics")).getData();
		index = bundle.getInt("index",0);
		landId=bundle.getInt("landId",0);
		// Fixed at the starting page; goBack reports this entry even after the user has paged
		// elsewhere.
		sIndex = bundle.getInt("index",0);
		initUI();
		// Runs before the adapter exists, so localPath is already set when the first pages bind.
		initImg();
		adapter = new ViewPagerAdapter();
		vpPhotoView.setAdapter(adapter);
		vpPhotoView.setCurrentItem(index);
		// Added after setCurrentItem, so the initial selection doesn't reach this listener; initUI
		// already ran above for it.
		vpPhotoView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				index = position;
				initUI();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		preferences=getSharedPreferences("guild",MODE_PRIVATE);
		// Any value other than "0" skips the guide; only the last step's dismissal writes "1".
		if (preferences.getString("photo","0").equals("0")){
			// Posted so the guide runs after the current setup, when ll_guild has a size and
			// position to highlight.
			ll_guild.post(new Runnable() {
				@Override
				public void run() {
					showGuideView();
				}
			});
		}

		// Only fine location is checked, but a missing grant asks for location and both storage
		// permissions together under request code 10000.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10000);
		}
	}

	/**
	 * Scans the download directory for a subfolder whose name splits on "~" into exactly three
	 * parts, the third equal to landId. Example: with landId 42, a folder "x~y~42" matches and
	 * localPath becomes Download_PATH plus that name.
	 */
	private void initImg() {
		if (landId!=0) {
			File[] files = new File(BaseEvent.Download_PATH).listFiles();
			// listFiles gives null when the directory is missing or unreadable, leaving localPath
			// empty.
			if (files!=null){
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()){
						String name = files[i].getName();
						String[] split = name.split("~");
						if (split.length==3){
							// The third part must parse as an int; parseInt throws
							// NumberFormatException otherwise.
							if (Integer.parseInt(split[2])==landId){
								localPath=(BaseEvent.Download_PATH + name);
								// The first matching folder wins; later matches are ignored.
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * First guide step, highlighting ll_guild with a fade-in; its dismissal opens the second step,
	 * which opens the third, then the fourth.
	 */
	private void showGuideView() {
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(ll_guild)
				.setAlpha(150)
				.setHighTargetCorner(0)
				.setHighTargetPadding(0)
				.setOverlayTarget(false)
				.setEnterAnimationId(android.R.anim.fade_in)
				.setOutsideTouchable(false);

		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {
				Log.d(TAG, "onShown: ");
			}

			@Override
			public void onDismiss() {
				Log.d(TAG, "onDismiss: ");
				showGuideView1();
			}
		});
		// Type 0 selects the layout, anchor and offsets that MutiComponent returns for this step.
		builder.addComponent(new MutiComponent(0));
		guide = builder.createGuide();
		guide.setShouldCheckLocInWindow(true);
		guide.show(this);
	}

	/**
	 * Second step; same target as the first but with no enter animation, and MutiComponent type 1.
	 */
	private void showGuideView1() {
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(ll_guild)
				.setAlpha(150)
				.setHighTargetCorner(0)
				.setHighTargetPadding(0)
				.setOverlayTarget(false)
				.setOutsideTouchable(false);

		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {
				Log.d(TAG, "onShown: ");
			}

			@Override
			public void onDismiss() {
				Log.d(TAG, "onDismiss: ");
				showGuideView2();
			}
		});
		builder.addComponent(new MutiComponent(1));
		guide = builder.createGuide();
		guide.setShouldCheckLocInWindow(true);
		guide.show(this);
	}

	/**
	 * Third step, highlighting the video icon; dismissal moves on to the last step.
	 */
	private void showGuideView2() {
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(tv_video)
				.setAlpha(150)
				.setHighTargetCorner(0)
				.setHighTargetPadding(0)
				.setOverlayTarget(false)
				.setOutsideTouchable(false);

		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {
				Log.d(TAG, "onShown: ");
			}

			@Override
			public void onDismiss() {
				Log.d(TAG, "onDismiss: ");
				showGuideView3();
			}
		});
		builder.addComponent(new MutiComponent(2));
		guide = builder.createGuide();
		guide.setShouldCheckLocInWindow(true);
		guide.show(this);
	}

	/**
	 * Last step, on the like button, with a fade-out exit.
	 */
	private void showGuideView3() {
		GuideBuilder builder = new GuideBuilder();
		builder.setTargetView(llLike)
				.setAlpha(150)
				.setHighTargetCorner(0)
				.setHighTargetPadding(0)
				.setOverlayTarget(false)
				.setExitAnimationId(android.R.anim.fade_out)
				.setOutsideTouchable(false);

		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {
				Log.d(TAG, "onShown: ");
			}

			@Override
			public void onDismiss() {
				Log.d(TAG, "onDismiss: ");
				// The flag is written only here, so closing the screen before this step is
				// dismissed shows the whole guide again next time.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("photo","1");
				editor.apply();
			}
		});
		builder.addComponent(new MutiComponent(3));
		guide = builder.createGuide();
		guide.setShouldCheckLocInWindow(true);
		guide.show(this);
	}

	private void initUI() {
		// The int sum is evaluated before the string joins, so index 2 of 10 pictures shows
		// "3/10", not "21/10".
		tvCurrent.setText(index + 1 + "/" + photoData.size()); // 设置当前位置

		tvName.setText(photoData.get(index).getPicName());//设置图片名称
		tvDistance.setText(DistanceUtil.formatDistance(photoData.get(index).getDistance()));//距离

		// Only the string "1" counts as liked; any other value shows the not-liked icon.
		if (photoData.get(index).getIsLike().equals("1")){
			ivLike.setImageResource(R.drawable.imgsee_collection_white);//喜欢的话 显示已收藏图标
		}else {
			ivLike.setImageResource(R.drawable.imgsee_collection);//不喜欢的话 显示未收藏图标
		}
		
		tvLike.setText(photoData.get(index).getClickCount()+"");

		// Runs on every page change and after every like update, replacing all click listeners.
		initClick();
	}

	/**
	 * Each call makes a new HUD and overwrites the listeners; they capture no position, so they
	 * act on whatever index holds when tapped.
	 */
	private void initClick() {

		hud = new KProgressHUD(this);

		//立即前往
		tvTeach.setOnClickListener(view -> {
			// Opened with request code 111 so onActivityResult can copy its like state back into
			// photoData.
			Intent intent = new Intent(ViewPagerPhotoDetailActivity.this, PicDetailActivity.class);
			intent.putExtra("pic_url",photoData.get(index).getPicUrl());
			intent.putExtra("pos",index);
			// The id goes as a string; onActivityResult parses it back with Integer.parseInt.
			intent.putExtra("id",photoData.get(index).getId()+"");
			intent.putExtra("name",photoData.get(index).getPicName());
			intent.putExtra("search_name",photoData.get(index).getPicName());
			intent.putExtra("isLike",photoData.get(index).getIsLike());
			intent.putExtra("count",photoData.get(index).getClickCount());
			intent.putExtra("distance",DistanceUtil.formatDistance(photoData.get(index).getDistance()));
			startActivityForResult(intent,111);
			return;
		});

		ll_share.setOnClickListener(view -> startActivity(PicShareScreenActivity.class,
				"id",photoData.get(index).getId()+"","pic_url",photoData.get(index).getPicUrl()));

		//喜欢图片
		llLike.setOnClickListener(view -> {
			// A negative user id is treated as not logged in, and the login screen opens instead
			// of sending a request.
			if (UserService.service(getBaseContext()).getUserId()<0){
				startActivity(LoginActivity.class);
				return;
			}else {
				// Captured before the request, so the callback updates this picture even if the
				// user has paged away; initUI then redraws the current page.
				GetPics.DataBean pic = photoData.get(index);
				if (pic.getIsLike().equals("1")){//喜欢的话   点击为取消喜欢
					OkGo.<String>post("https://www.photo-app.example/AppAPI1.2/firstPage/picNoLike")
							.params("picId", photoData.get(index).getId())
							.execute(new StringCallback() {
								@Override
								public void onSuccess(Response<String> response) {
									ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
									// Code 0 is success; any other code shows the server message
									// and leaves the local state as it was.
									if (resultData.getCode() == 0) {
										pic.setIsLike("0");
										// The count is adjusted locally by one instead of being
										// fetched again.
										pic.setClickCount(pic.getClickCount()-1);
										//更新页面
										initUI();

										Intent intent = getIntent();
										// Only when the launching intent carries a "refresh" extra
										// does unliking set the static needRefresh flag of
										// NewCollectionPicFragment; liking never sets it.
										if (intent.hasExtra("refresh")) {
											NewCollectionPicFragment.needRefresh = true;
										}
									} else {
										showShort(resultData.getMsg());
									}
								}
							});
				}else {//否则为喜欢图片
					OkGo.<String>post("https://www.photo-app.example/AppAPI1.2/firstPage/picDoLike")
							.params("picId", photoData.get(index).getId())
							.execute(new StringCallback() {
								@Override
								public void onSuccess(Response<String> response) {
									ResultData resultData = new Gson().fromJson(response.body(), ResultData.class);
									if (resultData.getCode() == 0) {
										pic.setIsLike("1");
										pic.setClickCount(pic.getClickCount()+1);
										//更新页面
										initUI();
										// The no-argument overload shows the custom like toast,
										// while failures use the inherited message toast.
										showShort();
									} else {
										showShort(resultData.getMsg());
									}
								}
							});
				}
			}
		});

		//返回
		ivBack.setOnClickListener(view -> goBack());

		//百度步行导航
		bdMap.setOnClickListener(v -> {
			// Stays visible until the first location fix arrives.
			hud.show();
			//先定位获取自己的经纬度和需要去的目标经纬度
			new LocationFaceUtil(getApplicationContext(), new LocationFace() {
				// Per tap: each click builds a new LocationFaceUtil with its own flag, so every
				// tap can start navigation once.
				private boolean started;

				@Override
				public void locationResult(BDLocation location, LocationClient locationService) {
					//定位成功得到自己的经纬度
					Intent intent = new Intent(ViewPagerPhotoDetailActivity.this, BaiduBikeWalkingActivity.class);
					// Start point is the device fix, end point is the current picture's lon/lat
					// and name.
					intent.putExtra("slon",location.getLongitude());
					intent.putExtra("slat",location.getLatitude());
					intent.putExtra("sname",location.getAddrStr());
					intent.putExtra("elon",photoData.get(index).getLon());
					intent.putExtra("elat",photoData.get(index).getLat());
					intent.putExtra("ename",photoData.get(index).getPicName());

					Map<String,Object> map=new HashMap<>();
					map.put("gd_lng",photoData.get(index).getLon());
					map.put("gd_lat",photoData.get(index).getLat());
					map.put("destination",photoData.get(index).getPicName());
					// Location reports every changed fix; only the first one starts navigation.
					if (!started) {
						started = true;
						startActivity(intent);
					}

					// Checked on every fix because later fixes also reach this method after the
					// HUD is gone.
					if (hud.isShowing()) hud.dismiss();
				}
			});

		});

		// Asks the server whether the current picture's content is bought before opening anything.
		tv_video.setOnClickListener(view -> checkPay(photoData.get(index).getId(),photoData.get(index).getPicUrl(),photoData.get(index).getPicName()));
	}

	/**
	 * Uses its own HUD, separate from the field, which the user can't cancel; it is dismissed in
	 * onFinish so it closes after success or failure.
	 */
	private void checkPay(int id,String url,String name) {
		KProgressHUD hud = new KProgressHUD(this);
		hud.setCancellable(false);
		hud.show();
		OkGo.<String>post("https://www.photo-app.example/AppAPI1.2/Near/picIsBuy")
				.params("id",id)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						PicIsBuy picIsBuy = new Gson().fromJson(response.body(), PicIsBuy.class);
						// A nonzero code only shows the server message.
						if (picIsBuy.getCode()==0){
							// A flag equal to this fixed string opens the teaching screen and logs
							// an analytics event; any other flag leads to payment or login.
							if (picIsBuy.getData().getFlag().equals("可查看")){
								//已经购买
								MobclickAgent.onEvent(getBaseContext(), UserService.ToPinyin("带我去"));
								Intent intent = new Intent(ViewPagerPhotoDetailActivity.this, PicTeachActivity.class);
								intent.putExtra("id",id);
								intent.putExtra("landId",landId);
								startActivity(intent);
							}else {
								// This branch checks login through the inherited service, not
								// through the user id used by the like button.
								if (service.isLogin()) {
									Intent intent = new Intent(ViewPagerPhotoDetailActivity.this, PayVipActivity.class);
									intent.putExtra("picId",photoData.get(index).getId());
									intent.putExtra("landId",landId);
									startActivity(intent);
								}else {
									startActivity(LoginActivity.class);
								}
							}
						}else {
							showShort(picIsBuy.getMsg());
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (hud.isShowing()) hud.dismiss();
					}
				});
	}

	/**
	 * Builds the result for the caller from the sIndex entry, the page the screen was opened on,
	 * so changes made on that picture here reach the first screen.
	 */
	private void goBack() {
		Intent intent = new Intent(ViewPagerPhotoDetailActivity.this, MainIndexActivity.class);
		//传递当前位置的部分参数，为了方便同步第一个界面数据
		//返回的时候需要告诉第一个界面，当前图片位置，喜欢数量，是否喜欢等等
		intent.putExtra("count",photoData.get(sIndex).getClickCount());
		intent.putExtra("id",photoData.get(sIndex).getId());//id
		// The stored "1"/"0" string is turned into a boolean for the caller.
		if (photoData.get(sIndex).getIsLike().equals("1")){//是否喜欢
			intent.putExtra("isLike",true);
		}else{
			intent.putExtra("isLike",false);
		}
		intent.putExtra("url",photoData.get(sIndex).getPicUrl());//url
		intent.putExtra("position",sIndex);//位置
		// The result must be set before finish for the caller to receive it.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back triggers goBack; other keys go straight to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 按下的如果是BACK
			goBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ViewPagerAdapter
	 * 
	 */
	class ViewPagerAdapter extends RecyclePagerAdapter<ViewPagerAdapter.ViewHolder> {

		@Override
		public int getCount() {
			// One page per photoData entry.
			return photoData.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup container) {
			// Inflated without attaching; the recycling base adapter adds and removes the view
			// itself.
			View itemView = LayoutInflater.from(ViewPagerPhotoDetailActivity.this).inflate(R.layout.cell_pic_detail, container, false);
			ViewHolder holder = new ViewHolder(itemView);
			// Customizing gesture helper
			holder.image.getController().getSettings().setMaxZoom(6).setDoubleTapZoom(2);
			// Setting ViewPager to scroll only when GestureImageView does not
			// need to move horizontally
			holder.image.getController().enableScrollInViewPager(vpPhotoView);
			return holder;
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {

			// Loads the picture URL, with localPath passed so the helper can use the downloaded
			// folder when one was found.
			GlideLocalUtils.LoadPImg(ViewPagerPhotoDetailActivity.this,photoData.get(position).getPicUrl(),holder.image,localPath);

			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping any page toggles the shared header and footer, not something per
					// page.
					if (!isShow) {
						showInfo();
					} else {
						hideInfo();
					}
				}
			});
		}

		@Override
		public void onRecycleViewHolder(ViewHolder holder) {
			// Cancels any pending Glide load and clears the drawable, so a recycled holder doesn't
			// show the previous picture.
			Glide.with(holder.image).clear(holder.image);
			holder.image.setImageDrawable(null);
		}

		class ViewHolder extends RecyclePagerAdapter.ViewHolder {
			final GestureImageView image;
			public ViewHolder(View view) {
				super(view);
				image = view.findViewById(R.id.ges_img);
			}

		}

	}

	/**
	 * 隐藏底部info
	 */
	private void hideInfo() {
		// Moves the header up 400 px and the footer down 400 px over 200 ms; fillAfter keeps them
		// drawn there after the animation ends.
		isShow = false;
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -400f);
		ta.setFillAfter(true);
		ta.setDuration(200);

		TranslateAnimation ta2 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 400f);
		ta2.setFillAfter(true);
		ta2.setDuration(200);

		rlPhotoBottom.startAnimation(ta2);
		topRl.startAnimation(ta);
	}

	/**
	 * 显示底部info
	 */
	private void showInfo() {
		// Reverses hideInfo: the footer slides up from 400 px below and the header down from 400
		// px above, back to where they are laid out.
		isShow = true;
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 400f, Animation.ABSOLUTE, 0f);
		ta.setFillAfter(true);
		ta.setDuration(200);

		TranslateAnimation ta2 = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -400f, Animation.ABSOLUTE, 0f);
		ta2.setFillAfter(true);
		ta2.setDuration(200);

		rlPhotoBottom.startAnimation(ta);
		topRl.startAnimation(ta2);
	}

	/**
	 * 显示Toast
	 */
	public void showShort() {
		if (null != toastStart) {
			toastStart.cancel();
		}
		// Inflated with no parent, since the toast owns the view.
		View view = LayoutInflater.from(this).inflate(R.layout.toast_collection, null);// 解布局，获取布局View对象
		toastStart = new Toast(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int mScreenHeight = wm.getDefaultDisplay().getHeight();
		// Placed 40% down from the top; on a 2000 px tall screen the y offset is 800 px.
		toastStart.setGravity(Gravity.TOP, 0, mScreenHeight * 4 / 10);
		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(view);
		toastStart.show();
	}

	/**
	 * 销毁toast
	 */
	@Override
	public void cancelToast() {
		// Overrides the base activity's hook so the custom like toast is the one cancelled.
		if (null != toastStart) {
			toastStart.cancel();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the detail screen opened from the go-now button, and only when it returned
		// data.
		if (requestCode == 111&&data!=null) {//处理子页面返回

			Bundle bundle=data.getExtras();
			int position = bundle.getInt("position");//位置
			int count = bundle.getInt("count");//喜欢数
			String url = bundle.getString("url");//url
			// The id comes back as a string and must be numeric, since parseInt throws otherwise.
			String id=bundle.getString("id");//id
			boolean isLike = bundle.getBoolean("isLike");//喜欢
			for (int i = 0; i < photoData.size(); i++) {
				// Every entry with that id is updated, and for each match the pager is notified
				// and the labels redrawn.
				if (photoData.get(i).getId()==Integer.parseInt(id)){
					photoData.get(i).setClickCount(count);
					if (isLike){
						photoData.get(i).setIsLike("1");
					}else {
						photoData.get(i).setIsLike("0");
					}

					adapter.notifyDataSetChanged();
					initUI();
				}
			}
		}
	}

	private static final String TAG = "VPPhotoDetailAct=====";

	/**
	 * Builds the guide's hint view for one step; type 0 to 3 picks the layout, and any other value
	 * returns a null view.
	 */
	private class MutiComponent implements Component {
		int type;
		public MutiComponent(int type){
			this.type=type;
		}

		@Override
		public View getView(LayoutInflater inflater) {
			View guideView=null;
			switch (type){
				case 0:
					// Types 0 and 1 share one layout and each hide one of its two images, so each
					// step shows only its own hint.
					guideView = inflater.inflate(R.layout.cell_guild_photo1, null, false);
					View iv_pos = guideView.findViewById(R.id.iv_pos);
					View iv_dis = guideView.findViewById(R.id.iv_dis);
					iv_pos.setOnClickListener(view -> {
					});
					iv_dis.setVisibility(View.INVISIBLE);
					break;
				case 1:
					guideView = inflater.inflate(R.layout.cell_guild_photo1, null, false);
					View iv_pos1 = guideView.findViewById(R.id.iv_pos);
					View iv_dis1 = guideView.findViewById(R.id.iv_dis);
					iv_pos1.setVisibility(View.INVISIBLE);
					iv_dis1.setOnClickListener(view -> {
					});
					break;
				case 2:
					guideView = inflater.inflate(R.layout.cell_guild_photo2, null, false);
					guideView.findViewById(R.id.guid_zp).setOnClickListener(view -> {
					});
					break;
				case 3:
					guideView = inflater.inflate(R.layout.cell_guild_photo3, null, false);
					guideView.findViewById(R.id.guid_zp).setOnClickListener(view -> {
					});
					break;
			}
			return guideView;
		}

		@Override
		public int getAnchor() {
			// Type 3 returns anchor 4, every other type 2; both are Component constants.
			if (type==3){
				return 4;
			}else {
				return 2;
			}
		}

		@Override
		public int getFitPosition() {
			// Same fit constant for every step.
			int fit = 32;
			return fit;
		}

		@Override
		public int getXOffset() {
			// The offset is derived from the screen width in dp. Example: 1080 px at density 3 is
			// 360 dp, giving 30 for type 0, 0 for type 1 and -72 for types 2 and 3.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;

			float density = dm.density;
			int xOffset=0;
			if (type==0){
				xOffset=(int) ((screenWidth/density)/12);
			}else if (type==1){
				xOffset=0;
			}else {
				xOffset=-(int) ((screenWidth/density)/5);
			}
			return xOffset;
		}

		@Override
		public int getYOffset() {
			// No vertical shift for any step.
			int yOffset=0;
			return yOffset;

		}
	}
}
