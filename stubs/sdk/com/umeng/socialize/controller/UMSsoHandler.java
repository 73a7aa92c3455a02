// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.socialize.controller;

import android.content.Intent;

/**
 * authorizeCallBack drops the result it is given, unlike UMeng, whose platform handlers use it to
 * complete an SSO login.
 */
public abstract class UMSsoHandler {
	/** Name the share board lists for this platform. */
	public final String platform;

	protected UMSsoHandler(String platform) {
		this.platform = platform;
	}

	/** Nothing to finish: the stand-in never starts an SSO login. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
