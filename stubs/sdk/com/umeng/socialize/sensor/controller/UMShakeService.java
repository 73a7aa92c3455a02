// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.socialize.sensor.controller;

import android.app.Activity;

import com.umeng.scrshot.UMScrShotController;
import com.umeng.scrshot.adapter.UMAppAdapter;

public class UMShakeService {

	/** Synchronous: the listener has run when this returns. */
	public void takeScrShot(Activity activity, UMAppAdapter adapter, UMScrShotController.OnScreenshotListener listener) {
		UMScrShotController.takeScreenshot(adapter.getView(), listener);
	}
}
