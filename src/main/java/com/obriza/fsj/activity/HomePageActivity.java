/*
 * Drives the home screen. On create it wires the tile views and the city button, registers for a
 * "locationOk" broadcast, and then asks HttpRequest for ads (for the located city, or an empty
 * city) and for the system config. HttpRequest's replies come back to onHttpResponse keyed by a
 * command code. An ad reply rebuilds the top ViewPager with its auto-cycling proxy and point
 * indicator, refills the bottom layout, downloads each image and binds the bitmaps to views by
 * file name. The cities from that reply feed the city picker, and picking a city calls loadAd
 * again. The back-key and GPS dialogs both end in finishApp, which finishes the activities held in
 * ActivityStack.
 */
package com.obriza.fsj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obriza.fsj.App;
import com.obriza.fsj.R;
import com.obriza.fsj.adapter.ViewPagerAdapter;
import com.obriza.fsj.data.SystemConfigData;
import com.obriza.fsj.domain.TitleBar;
import com.obriza.fsj.domain.UserInfo;
import com.obriza.fsj.http.HttpRequest;
import com.obriza.fsj.http.URL;
import com.obriza.fsj.response.City;
import com.obriza.fsj.response.HomePageAdBottom;
import com.obriza.fsj.response.HomePageAdResponseBean;
import com.obriza.fsj.response.HomePageAdTop;
import com.obriza.fsj.response.SystemConfigResponseBean;
import com.obriza.fsj.ui.CityPop;
import com.obriza.fsj.ui.HomePageBottomLayout;
import com.obriza.fsj.ui.HomePageBottomLayout.OnClickBottomItemListener;
import com.obriza.fsj.util.ActivityStack;
import com.obriza.fsj.util.GpsUtils;
import com.obriza.fsj.util.ImageDownloader;
import com.obriza.fsj.util.ImageDownloader.OnImageDownloadListener;
import com.obriza.fsj.util.JsonUtil;
import com.obriza.fsj.util.PhotoViewPagerProxy;
import com.obriza.fsj.util.PhotoViewPagerProxy.OnPhotoChangedListener;
import com.obriza.fsj.util.PointViewHelper;
import com.obriza.fsj.util.SharePrefrenceManage;
import com.obriza.fsj.util.UpdateUtil;
import com.obriza.fsj.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomePageActivity extends BaseActivity implements OnClickListener, OnPhotoChangedListener, OnClickBottomItemListener {
	RelativeLayout tuangou;
	RelativeLayout yaoyiyao;
	RelativeLayout shangjia;
	RelativeLayout lipin;
	RelativeLayout bianmin;

	ImageView loginBtn;
	Button selectCityBtn;
	
	/**
	 * Static, so its value is shared by every instance; initComponentOnCreate sets it to false
	 * only when a current user exists and has auto-login on, and to true otherwise.
	 */
	public static boolean firstLogin;
	
	HomePageBottomLayout mHomePageBottomLayout;

	private ViewPager viewPager;
	private ViewPagerAdapter viewPagerAdapter;
	
	ImageDownloader mImageDownloader;
	
	PhotoViewPagerProxy photoViewPagerProxy;
	
	CityPop cityPop;
	
	/**
	 * Holds one inflated view per top ad, each tagged with its HomePageAdTop; the image callback
	 * scans this list to find the view whose ad image matches the downloaded file name.
	 */
	List<View> adViews;
	
	
	
	/**
	 * Rebuilt with the top-ad count on each ad reply; onPhotoChanged passes it the current page
	 * index.
	 */
	PointViewHelper pointViewHelper;
	
	/**
	 * Copies the city name from App onto the city button whenever a "locationOk" broadcast
	 * arrives; it is registered in initComponentOnCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("locationOk".equals(action)) {
				selectCityBtn.setText(App.getApp().getCity());
			}
		}
	};
	
	/**
	 * Set from each ad reply; until one arrives it is null, and showCheckCityDialog then shows a
	 * toast instead of a picker.
	 */
	List<City> cityList;
	
	@Override
	public void initComponentOnCreate(Bundle savedInstanceState) {
		tuangou = (RelativeLayout) findView(R.id.tuangou);
		yaoyiyao = (RelativeLayout) findView(R.id.yaoyiyao);
		shangjia = (RelativeLayout) findView(R.id.shangjia);
		lipin = (RelativeLayout) findView(R.id.lipin);
		bianmin = (RelativeLayout) findView(R.id.bianmin);
		
		loginBtn = (ImageView) findView(R.id.loginBtn);
		
		selectCityBtn = (Button) findView(R.id.selectCityBtn);
		
		
		if(App.getApp().getCurrentUser()!=null && App.getApp().getCurrentUser().isAutoLogin()){
			firstLogin = false;
		}else{
			firstLogin = true;
		}
		

		
		viewPager = (ViewPager) findView(R.id.viewPager);
		mHomePageBottomLayout = (HomePageBottomLayout) findView(R.id.mHomePageBottomLayout);
		mHomePageBottomLayout.setOnClickBottomItemListener(this);
		
		// The button gets a city name here only if a location fix already exists; otherwise the
		// "locationOk" broadcast fills it in later.
		if(App.getApp().getBDLocation()!=null)
			selectCityBtn.setText(App.getApp().getCity());
		cityPop = new CityPop(getContext(), selectCityBtn, viewPager);

		tuangou.setOnClickListener(this);
		yaoyiyao.setOnClickListener(this);
		shangjia.setOnClickListener(this);
		lipin.setOnClickListener(this);
		bianmin.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		selectCityBtn.setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("locationOk");
		registerReceiver(mReceiver, filter);
		
		mImageDownloader = new ImageDownloader();
		
		// Any exception from loading ads, the GPS check or the config request is swallowed, so the
		// screen still finishes setting up.
		try {
			if (App.getApp().getBDLocation() != null) {
				selectCityBtn.setText(App.getApp().getCity());
				loadAd(App.getApp().getCity());
			} else {
				// With no location fix yet, ads are requested with an empty city name.
				loadAd("");
			}
			checkGPS();
			loadSystemConfig();
		} catch (Exception ex) {
		}
		
	}


	private void loadSystemConfig(){
		HttpRequest.getInstance().ViewSysConfigApi(getHandler());
	}
	
	
	private void checkGPS() {
		if (!GpsUtils.isGpsOpen(this)) {
			showGpsDialog(true);
		}
	}

	/**
	 * open=true is the startup prompt to turn GPS on, and open=false is the exit-time prompt; the
	 * dialog is not cancelable, so one of its two buttons must be pressed.
	 */
	private void showGpsDialog(final boolean open) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
				.setMessage(
						open?"GPS未打开，打开GPS可以更精确的获得周围的信息":"检测到您GPS还开启，建议您在退出的时候关闭GPS以节省电量");
		dialog.setTitle("提示");
		dialog.setCancelable(false);
		dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// If no activity can open the location settings, startActivity throws, and the
					// catch reports that instead.
					Intent callGPSSettingIntent = new Intent(
							android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(callGPSSettingIntent);
				} catch (Exception ex) {
					showToast("检测到您的手机没有Gps模块");
				}
			}
		});

		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the exit-time dialog quits on cancel; at startup, cancel just closes the
				// dialog.
				if(!open){
					finishApp();
				}
			}
		});
		dialog.show();
	}

	private void finishApp() {
	
		// Removing through the iterator rather than the collection lets the loop empty the stack
		// while walking it.
		Iterator<Activity> ite = ActivityStack.getInstance().iterator();
		while (ite.hasNext()) {
			Activity act = ite.next();
			act.finish();
			ite.remove();
		}
	}
	

	
	@Override
	public void onClickBottomItem(HomePageAdBottom bottom) {
		// The intent is built before the flag check but is only started for flags other than "9".
		Intent intent = new Intent(getContext(), MainActivity.class);
		intent.setAction("com.obriza.fsj.Shangjia");
		intent.putExtra("moduleData", "shangjia");
		intent.putExtra("parentCode", bottom.getParentCode());
		intent.putExtra("typeCode", bottom.getTypeCode());
		intent.putExtra("sflag", bottom.getFlag());
		// The flag is compared as text, so the check does not depend on the type getFlag returns;
		// "9" opens SingerActivity with the logged-in customer's business id, and without a user
		// or customer it falls through to the toast.
		if((""+bottom.getFlag()).equals("9")){
			if(App.getApp().getCurrentUser()!=null){
				UserInfo user = App.getApp().getCurrentUser().getCustomer();
				if(user!=null){
					Intent singerIntent = new Intent(getContext(), SingerActivity.class);
					singerIntent.putExtra("bid", ""+user.getBusinid());
					startActivity(singerIntent);
					return;
				}
			}
			showToast("您没有登录，请登录飞尚街.");
		}else{
			startActivity(intent);
		}
	}
	
	@Override
	public void onPhotoChanged(int index) {
		// Called by PhotoViewPagerProxy as the top pager changes page, so the point indicator
		// follows the visible ad.
		pointViewHelper.show(index);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
	private void loadAd(String city) {
		// The progress dialog stays up until onHttpResponse hides it on the next reply.
		showProgressDialog("正在初始化，请稍候...");
		HttpRequest.getInstance().ViewAdvertApi(getHandler(), city);
	}

	@Override
	public void onHttpResponse(int cmd, String responseJson) {
		super.onHttpResponse(cmd, responseJson);
		// The dialog is hidden for every command, so a config reply arriving first also dismisses
		// the ad progress dialog.
		hideProgressDialog();
		switch (cmd) {
		// The ViewAdvertApi reply is parsed as the home-page ad payload. Only a code of 1 changes the
		// screen.
		case URL.CMD.ViewAdvertApi:
			final HomePageAdResponseBean hparb = JsonUtil.objectFromJson(responseJson,HomePageAdResponseBean.class);
			if (hparb != null && hparb.getCode() == 1) {
				cityList = hparb.getCitys();
				if (hparb.getTops() != null && hparb.getTops().size() >= 0) {
					final LinearLayout pointLayout = (LinearLayout) findView(R.id.pointLayout);
					pointLayout.removeAllViews();
					pointViewHelper = new PointViewHelper(this, pointLayout, hparb.getTops().size(), R.drawable.sy_icon2_2,R.drawable.sy_icon2);
					// The old proxy is stopped before it is replaced, so two proxies never cycle
					// the same pager.
					if (photoViewPagerProxy != null) {
						photoViewPagerProxy.stopChangePhoto();
					}
					
					photoViewPagerProxy = new PhotoViewPagerProxy(viewPager,hparb.getTops().size(), this);
					photoViewPagerProxy.startChangePhoto();
					adViews = new ArrayList<View>();
					List<String> imgFilesTop  = new ArrayList<String>();
					for(int i=0;i<hparb.getTops().size();i++){
						HomePageAdTop ad = hparb.getTops().get(i);
						View adView = LayoutInflater.from(getContext()).inflate(R.layout.top_ad_view, null);
						adView.setTag(ad);
						adViews.add(adView);
						imgFilesTop.add(ad.getAdImage());
					}
					viewPagerAdapter = new ViewPagerAdapter(adViews);
					
					viewPager.setAdapter(viewPagerAdapter);
					
					// The callback matches by file name and stops at the first match: if two ads
					// share the image "a.jpg", only the first view gets the bitmap and the click
					// listener.
					mImageDownloader.downLoadImageList(0, imgFilesTop, new OnImageDownloadListener(){

						@Override
						public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
							for(final View v:adViews){
								final HomePageAdTop ad = (HomePageAdTop) v.getTag();
								if(fileName.equals(ad.getAdImage())){
									ImageView img = (ImageView) v.findViewById(R.id.adImg);
									img.setImageBitmap(bitmap);
									v.setOnClickListener(new OnClickListener(){
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(getContext(), MainActivity.class);
											intent.setAction("com.obriza.fsj.Shangjia");
											intent.putExtra("moduleData", "shangpin");
											// The clicked ad object itself is passed as an extra,
											// so MainActivity opens the item behind that banner.
											intent.putExtra("shangpinExtra", ad);
											startActivity(intent);
										}
									});
									break;
								}
							}
							
						}
						@Override
						public void onImageDownloadErr(int code,String fileName) {
						}
					});
				}
				
				
				
				if (hparb.getBottoms() != null && hparb.getBottoms().size() >= 0) {
					
					// Old bottom items are cleared before the new list is set, so repeated ad
					// replies (for example after a city change) do not stack items.
					mHomePageBottomLayout.removeAllViews();
					
					mHomePageBottomLayout.setBottomValues(hparb.getBottoms());
					
					List<String> imgFilesBottom  = new ArrayList<String>();
					
					for(int i=0;i<hparb.getBottoms().size();i++){
						imgFilesBottom.add(hparb.getBottoms().get(i).getAdImage());
					}
					mImageDownloader.downLoadImageList(0, imgFilesBottom, new OnImageDownloadListener(){

						@Override
						public void onImageDownloadOk(int code, String fileName, Bitmap bitmap) {
							// The bottom layout receives each bitmap together with its file name,
							// which it uses to place the image.
							mHomePageBottomLayout.setBottomImage(fileName, bitmap);
						}
						@Override
						public void onImageDownloadErr(int code,String fileName) {
						}
					});
				}
				
			}
			break;
		// The ViewSysConfigApi reply is parsed as system config.
		case URL.CMD.ViewSysConfigApi:
			SystemConfigResponseBean scrb = JsonUtil.objectFromJson(responseJson, SystemConfigResponseBean.class);
			if(scrb!=null && scrb.getCode()==1){
				// The config is stored first, because the lines after it read the Android URL,
				// version and update check back from SystemConfigData.
				SystemConfigData.saveSystemConfig(scrb.getConfig());
				// The APK URL and the phone number are also written to shared preferences under
				// "apk"/"url" and "config"/"phone".
				SharePrefrenceManage.putString(this, "apk", "url",SystemConfigData.getAndroidURL());
				SharePrefrenceManage.putString(this, "config", "phone",scrb.getConfig().getFindTelephone());

				// The update dialog is offered only when canUpdate returns true for this context,
				// and it is given the stored version and URL.
				if(SystemConfigData.canUpdate(getContext())){
					UpdateUtil.getInstance().showChooseUpdateDialog(getContext(), SystemConfigData.getAndroidVersion(),SystemConfigData.getAndroidURL());
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		// The pager's photo cycling is stopped so the proxy does not keep changing pages after the
		// activity is gone.
		if (photoViewPagerProxy != null) {
			photoViewPagerProxy.stopChangePhoto();
		}
		// The image directory is deleted on a background thread, so file I/O stays off the main
		// thread during teardown.
		new Thread() {
			public void run() {
				Utils.deleteDir(Utils.IMAGE_PATH);
			}
		}.start();
	}
	
	@Override
	public int initLayoutResourceOnCreate() {
		return R.layout.home_page;
	}

	@Override
	public TitleBar initTitlebar() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields; each tile opens MainActivity
		// with its own action string, and the city button opens the picker.
		if (v == tuangou) {
			Intent intent = new Intent(getContext(), MainActivity.class);
			intent.setAction("com.obriza.fsj.Tuangou");
			startActivity(intent);
		} else if (v == yaoyiyao) {
			Intent intent = new Intent(getContext(), MainActivity.class);
			intent.setAction("com.obriza.fsj.Yaoyiyao");
			startActivity(intent);
		} else if (v == shangjia) {
			Intent intent = new Intent(getContext(), MainActivity.class);
			intent.setAction("com.obriza.fsj.Shangjia");
			startActivity(intent);
		} else if (v == lipin) {
			Intent intent = new Intent(getContext(), MainActivity.class);
			intent.setAction("com.obriza.fsj.Lipin");
			startActivity(intent);
		} else if (v == bianmin) {
			Intent intent = new Intent(getContext(), MainActivity.class);
			intent.setAction("com.obriza.fsj.Bianmin");
			startActivity(intent);
		} else if (v == loginBtn) {
			Intent intent = new Intent(getContext(), MainActivity.class);
			intent.setAction("com.obriza.fsj.Login");
			startActivity(intent);
		} else if (v == selectCityBtn) {
			showCheckCityDialog();
		}
	}
	
	private void showCheckCityDialog() {
		if(cityList==null || cityList.size()==0){
			showToast("没有可切换的城市");
			return;
		}
		// The names are copied in list order, so the dialog's "which" index maps straight to
		// cityList.get(which); for example, picking the second row selects cityList.get(1).
		String[] cities = new String[cityList.size()];
		for(int i=0;i<cityList.size();i++){
			cities[i] = cityList.get(i).getCity();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("选择城市");
		
		builder.setItems(cities, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				City city = cityList.get(which);
				selectCityBtn.setText(city.getCity());
				// App is given the chosen city's name and coordinates before ads are reloaded for
				// that city.
				App.getApp().defaultCity(city.getCity(), city.getLatitude(),city.getLongitude(),true);
				loadAd(city.getCity());
			}});
		builder.create().show();
	}

	// 按返回键时弹框确认退出
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the activity is not closed by default. On
		// exit, if GPS is off the app finishes at once; otherwise the GPS dialog with open=false
		// follows, and its cancel button finishes the app.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("是否退出飞尚街?")
					.setPositiveButton("退出", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!GpsUtils.isGpsOpen(getContext())) {
								finishApp();
							} else {
								showGpsDialog(false);
							}
						}
					})
					.setNegativeButton("取消", null)
					.create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each time the screen resumes, the image directory is cleared on a background thread.
		new Thread() {
			public void run() {
				Utils.deleteDir(Utils.IMAGE_PATH);
			}
		}.start();
	}
}
