// Stand-in for the UMeng share SDK (no registry serves it for Android): only what this app calls.
package com.umeng.scrshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class UMScrShotController {

	public interface OnScreenshotListener {
		void onComplete(Bitmap bmp);
	}

	/** Draws the view into a bitmap on the calling thread and hands it over (null if not laid out yet). */
	public static void takeScreenshot(View view, OnScreenshotListener listener) {
		Bitmap bmp = null;
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bmp));
		}
		listener.onComplete(bmp);
	}
}
