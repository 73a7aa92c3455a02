// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
	public final File file;
	public String title;
	public String targetUrl;

	public UMImage(Context context, File file) {
		this.file = file;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
