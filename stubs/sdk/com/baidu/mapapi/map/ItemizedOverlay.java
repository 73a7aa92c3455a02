// Stand-in for the Baidu map SDK (no registry serves it for Android): only what this app calls.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Keeps its items; draws nothing. */
public class ItemizedOverlay<T extends OverlayItem> {
	public final List<T> items = new ArrayList<T>();

	/**
	 * Both arguments are dropped; in Baidu's SDK defaultMarker is used for items without their own
	 * marker.
	 */
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(T item) {
		items.add(item);
	}

	public boolean removeItem(T item) {
		return items.remove(item);
	}

	/** True if there was anything to remove. */
	public boolean removeAll() {
		boolean had = !items.isEmpty();
		items.clear();
		return had;
	}
}
