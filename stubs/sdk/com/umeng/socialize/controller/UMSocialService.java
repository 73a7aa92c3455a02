// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.media.UMImage;

import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps what the app sets (content, image, platforms) for tests; shares nothing. */
public class UMSocialService {
	public final Config config = new Config();
	public String shareContent;
	public UMImage shareMedia;
	public AlertDialog shareBoard;

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	/** The share board: a plain dialog listing the added platforms; picking one does nothing. */
	public void openShare(Activity activity, boolean forceLogin) {
		shareBoard = new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(config.platforms.toArray(new String[0]), null)
				.setNegativeButton("取消", null).show();
	}

	/** What getConfig() returns: the platforms added, in order, without repeats. */
	public static class Config {
		public final Set<String> platforms = new LinkedHashSet<String>();
		public UMWXHandler wxHandler;
		public UMWXHandler wxCircleHandler;

		public void setSsoHandler(UMSsoHandler handler) {
			platforms.add(handler.platform);
		}

		/** No SSO login is ever started, so no request code has a handler. */
		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}

		/**
		 * These three are empty here, while UMeng uses them to turn on SSO authorization for Sina
		 * Weibo, Qzone and Tencent Weibo.
		 */
		public void openSinaSso() {
		}

		public void openQQZoneSso() {
		}

		public void openTencentWBSso() {
		}

		public void supportQQPlatform(Activity activity, String targetUrl) {
			platforms.add("QQ");
		}

		public UMWXHandler supportWXPlatform(Activity activity, String appId, String targetUrl) {
			platforms.add("微信");
			return wxHandler = new UMWXHandler(appId, targetUrl);
		}

		public UMWXHandler supportWXCirclePlatform(Activity activity, String appId, String targetUrl) {
			platforms.add("微信朋友圈");
			return wxCircleHandler = new UMWXHandler(appId, targetUrl);
		}
	}
}
