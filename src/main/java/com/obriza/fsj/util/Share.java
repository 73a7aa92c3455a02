/*
 * Builds and opens the Umeng share panel in two ways, both changing the config of the
 * UMSocialService passed in. The screenshot path runs in order: a worker thread grabs the screen
 * into a fixed temp.jpg on the SD card, then posts to the static handler. The posted block
 * registers the SSO and WeChat targets, attaches that image when the file exists, and opens the
 * panel. The app-sharing path does the same registration plus QQ, synchronously, using the
 * download URL kept in preferences under "apk"/"url" as the shared link and text.
 */
package com.obriza.fsj.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.io.File;

/**
 * Silences lint about the hard-coded /mnt/sdcard paths used for the screenshot file.
 */
@SuppressLint("SdCardPath")
public class Share {

	/**
	 * Handler() binds to the Looper of the thread that first loads Share, so posted blocks run on
	 * the main thread only when the class is first touched there.
	 */
	static Handler handlers=new Handler();

	/**
	 * The title argument is folded into a fixed share sentence; the shared image is always the
	 * fresh screenshot, never a downloaded one.
	 */
	public static void addWXQQPlatform(final Activity activity, final UMSocialService mController, final String content,
			final String imgUrl, final String title, final String targetUrl) {

		// The progress dialog is shown on the calling thread and closed later from the worker
		// thread.
		DialogUtil.showProgress(activity, "", "正在截取屏幕...");
		new Thread(new Runnable() {
			public void run() {

				// 截图，保存本地
				final UMShakeService mShakeController = UMShakeServiceFactory
				.getShakeService("write.your.content");
				// The listener receives the captured bitmap; the file it writes is what the posted
				// block checks for.
				mShakeController.takeScrShot(activity, new UMAppAdapter(
						activity), new UMScrShotController.OnScreenshotListener() {
					@Override
					public void onComplete(Bitmap bmp) {
						// A null bitmap removes any earlier temp.jpg, so an old screenshot is not
						// shared.
						if (bmp != null) {
							// The directory is created first so that saveBitmap can write into it.
							File file = new File("/mnt/sdcard/fsj/screenCut/");
							if (!file.exists()) {
								file.mkdirs();
							}
							// Writes to the same temp.jpg path that the main-thread block later
							// tests with exists(), passing 60 as the third argument.
							BitmapUtils.saveBitmap("/mnt/sdcard/fsj/screenCut/temp.jpg", bmp, 60);
						} else {
							new File("/mnt/sdcard/fsj/screenCut/temp.jpg").delete();
						}

					}
				});

				// Closed before the main-thread post, so the dialog is gone before the share panel
				// appears.
				DialogUtil.disProgress();
				// 主线程更新界面
				handlers.post(new Runnable() {

					@Override
					public void run() {
						// The handlers are registered first and then switched on with the open*Sso
						// calls.
						mController.getConfig().setSsoHandler(
								new SinaSsoHandler());// 加载新浪
						// 添加QQ和QQ空间
						mController.getConfig().setSsoHandler(new QZoneSsoHandler(activity));
						mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
						mController.getConfig().openQQZoneSso();
						mController.getConfig().openSinaSso();
						mController.getConfig().openTencentWBSso();

						// One app id serves both the WeChat chat target and the WeChat moments
						// target below.
						String appId = "YOUR_WX_APP_ID";
						String titles="我在好物集发现不错的"+title+"，快下载APP看看吧！";

						File file = new File("/mnt/sdcard/fsj/screenCut/temp.jpg");
						// With no screenshot file, no image media is set and the share carries
						// only the text content set below.
						if (file.exists()) {
							UMImage mUMImgBitmap = new UMImage(activity, new File("/mnt/sdcard/fsj/screenCut/temp.jpg"));
							mUMImgBitmap.setTitle(titles);
							mUMImgBitmap.setTargetUrl("http://www.shop.example/wap.html");
							mController.setShareMedia(mUMImgBitmap);
						}
						// 添加微信平台
						UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(activity, appId,
								"http://www.shop.example/wap.html");
						wxHandler.setWXTitle(titles);
						// 支持微信朋友圈
						UMWXHandler handler = mController.getConfig().supportWXCirclePlatform(activity, appId,
								"http://www.shop.example/wap.html");
						handler.setCircleTitle(titles);
						// The text is the built title, a fixed suffix and the page address joined
						// with no separator.
						mController.setShareContent(titles+"--来自好物集的分享"
								+ "http://www.shop.example/wap.html");

						// 打开分享面板
						mController.openShare(activity, false);
					}
				});

			}
		}).start();
	}
	public static void addWXQQPlatformForApp(final Activity activity, final UMSocialService mController) {

		mController.getConfig().setSsoHandler(
				new SinaSsoHandler());// 加载新浪
		// 添加QQ和QQ空间
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(activity));
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().openQQZoneSso();
		mController.getConfig().openSinaSso();
		mController.getConfig().openTencentWBSso();
		// Each of the four preference reads falls back to an empty string, so if nothing is stored
		// the QQ and WeChat targets and the text get an empty link.
		mController.getConfig().supportQQPlatform(activity, SharePrefrenceManage.getString(activity, "apk", "url", ""));

		String appId = "YOUR_WX_APP_ID";
		// A fixed title, unlike the screenshot path, which builds it from the caller's title.
		String titles="好物集APP分享";
		// 添加微信平台
		UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(activity, appId,
				SharePrefrenceManage.getString(activity, "apk", "url", ""));
		wxHandler.setWXTitle(titles);
		// 支持微信朋友圈
		UMWXHandler handler = mController.getConfig().supportWXCirclePlatform(activity, appId,
				SharePrefrenceManage.getString(activity, "apk", "url", ""));
		handler.setCircleTitle(titles);


		mController.setShareContent("好物集App下载："
				+ SharePrefrenceManage.getString(activity, "apk", "url", ""));



		// 打开分享面板
		mController.openShare(activity, false);



	}
}
