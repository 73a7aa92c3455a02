/*
 * Holds at most one progress dialog in a static field. showProgress dismisses any earlier dialog
 * before showing a new one, and disProgress hides it from whichever thread calls.
 */
package com.obriza.fsj.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * One progress dialog for the whole app. Screens hosted in MainActivity (an ActivityGroup) show
 * it on their parent.
 */
public class DialogUtil {
	private static ProgressDialog sDialog;
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	/**
	 * The dialog is indeterminate and can be cancelled. It attaches to the parent whenever one
	 * exists, and to the activity itself otherwise.
	 */
	public static void showProgress(Activity activity, String title, String message) {
		dismiss();
		sDialog = ProgressDialog.show(activity.getParent() != null ? activity.getParent() : activity, title, message, true, true);
	}

	/**
	 * Safe from any thread (Share calls it from a worker) and when nothing is showing.
	 */
	public static void disProgress() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismiss();
		} else {
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
		}
	}

	/**
	 * Clears the field even when the dialog was already gone, so a later call never dismisses a
	 * stale dialog.
	 */
	private static void dismiss() {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.dismiss();
		}
		sDialog = null;
	}
}
