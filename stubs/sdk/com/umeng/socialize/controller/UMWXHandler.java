// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.socialize.controller;

/** WeChat (or Moments) platform set up by the share config; keeps its titles. */
public class UMWXHandler {
	public final String appId;
	public final String targetUrl;
	public String wxTitle;
	public String circleTitle;

	public UMWXHandler(String appId, String targetUrl) {
		this.appId = appId;
		this.targetUrl = targetUrl;
	}

	public void setWXTitle(String title) {
		wxTitle = title;
	}

	public void setCircleTitle(String title) {
		circleTitle = title;
	}
}
