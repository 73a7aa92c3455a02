// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.scrshot.adapter;

import android.app.Activity;
import android.view.View;

/** Screenshot source: the activity's whole window. */
public class UMAppAdapter {
	private final Activity activity;

	public UMAppAdapter(Activity activity) {
		this.activity = activity;
	}

	public View getView() {
		return activity.getWindow().getDecorView();
	}
}
