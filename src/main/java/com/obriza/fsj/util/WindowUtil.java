/*
 * Reports the default display's width in pixels through the activity's window manager.
 */
package com.obriza.fsj.util;

import android.app.Activity;

public class WindowUtil {
	/**
	 * Screen width in px (App.getWindowWidth delegates here).
	 */
	public static int getWindowWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
}
