// Stand-in for the Baidu map SDK (no registry serves it for Android): only what this app calls.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/** A plain view that keeps its overlays and its controller's centre and zoom; no tiles, no network. */
public class MapView extends View {
	public final List<ItemizedOverlay<?>> overlays = new ArrayList<ItemizedOverlay<?>>();
	public final Controller controller = new Controller();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Controller getController() {
		return controller;
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * Empty in this stub; in Baidu's SDK these lifecycle calls resume, pause and release the map
	 * engine along with the activity.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
	}

	public static class Controller {
		public float zoom;
		public GeoPoint center;

		public void setZoom(float zoom) {
			this.zoom = zoom;
		}

		public void setCenter(GeoPoint center) {
			this.center = center;
		}
	}
}
