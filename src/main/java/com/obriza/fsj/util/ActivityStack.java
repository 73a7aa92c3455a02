/*
 * Keeps one app-wide ordered list of live activities. The single instance is created when the
 * class loads; add appends at the end, remove drops the first equal entry, and iteration walks
 * from oldest to newest.
 */
package com.obriza.fsj.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Live activities, oldest first: BaseActivity adds itself in onCreate and removes itself in
 * onDestroy. The iterator's remove() works (HomePageActivity.finishApp).
 */
public class ActivityStack implements Iterable<Activity> {
	private static final ActivityStack sInstance = new ActivityStack();
	private final LinkedList<Activity> activities = new LinkedList<Activity>();

	public static ActivityStack getInstance() {
		return sInstance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public Iterator<Activity> iterator() {
		return activities.iterator();
	}
}
