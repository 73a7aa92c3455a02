/*
 * Holds process-wide state in a singleton that getApp() returns once onCreate has run. onCreate
 * installs a crash handler, restores the last saved location from Pref and subscribes to every
 * enabled location provider. Each fix is converted by GpsUtils, given a city name and stored
 * through defaultCity, which saves it and broadcasts "locationOk". The user is loaded lazily from
 * Pref by getCurrentUser, and every role check goes through that method, so setUser is the way to
 * keep memory and Pref in step. gotoMyOrders needs groupListener to be assigned before it is
 * called.
 */
package com.obriza.fsj;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.obriza.fsj.activity.CrashActivity;
import com.obriza.fsj.callback.GroupListener;
import com.obriza.fsj.data.FSJLocation;
import com.obriza.fsj.response.UserResponseBean;
import com.obriza.fsj.util.GpsUtils;
import com.obriza.fsj.util.Pref;
import com.obriza.fsj.util.WindowUtil;

/**
 * The application: the logged-in user (kept in Pref across starts), the current location and
 * city, the current seller's shop id and the module switcher of MainActivity.
 */
public class App extends Application implements LocationListener {

	/**
	 * Set in onCreate, so getApp() returns null before Application.onCreate has run.
	 */
	private static App app;
	/**
	 * 当前商家的店铺ID
	 */
	public static int SHID;
	/**
	 * Assigned from outside; gotoMyOrders uses it without a null check, so it must be set before
	 * that call.
	 */
	public GroupListener groupListener;
	private UserResponseBean user;
	private FSJLocation location;

	public static App getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so code started from the handlers registered below can already reach
		// getApp().
		app = this;
		// Replaces the default handler: any uncaught exception on any thread only opens
		// CrashActivity. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the
		// application context, not from an activity.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Intent intent = new Intent(App.this, CrashActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// Seeds location from the last saved fix, so getCity has a value before the first update
		// arrives.
		location = Pref.getInstance().getLocation();
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only enabled providers. Each one is asked for updates at most
		// every 60 s, with no distance threshold. A SecurityException (no location permission) is
		// swallowed, which leaves the restored location in place.
		for (String provider : lm.getProviders(true)) {
			try {
				lm.requestLocationUpdates(provider, 60000, 0, this);
			} catch (SecurityException e) {
			}
		}
	}

	@Override
	public void onLocationChanged(Location fix) {
		// GeoPoint takes integer microdegrees, so 39.9° becomes 39900000. When no city name is
		// found, the current city is kept and the new point is still stored.
		Location l = GpsUtils.convertGps(fix);
		String city = GpsUtils.getCityName(this, new com.baidu.platform.comapi.basestruct.GeoPoint(
				(int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6)));
		defaultCity(city != null ? city : getCity(), l.getLatitude(), l.getLongitude(), true);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Sets the current city and point; save keeps them for the next start. Listeners of
	 * "locationOk" are told.
	 */
	public void defaultCity(String city, double latitude, double longitude, boolean save) {
		// Builds a new object each time instead of changing the old one, so a reference handed out
		// earlier by getBDLocation keeps its old values.
		location = new FSJLocation();
		location.setCity(city);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		if (save) {
			Pref.getInstance().saveLocation(location);
		}
		// Broadcast even when save is false, so listeners always hear about the change.
		sendBroadcast(new Intent("locationOk"));
	}

	public FSJLocation getBDLocation() {
		return location;
	}

	public String getCity() {
		// Gives an empty string when there is no location or no city yet.
		return location == null || location.getCity() == null ? "" : location.getCity();
	}

	public UserResponseBean getCurrentUser() {
		// Only a non-null user is cached; while Pref has no user, every call reads Pref again.
		if (user == null) {
			user = Pref.getInstance().getUserInfo();
		}
		return user;
	}

	/**
	 * null logs out, and clears the seller's shop id with it.
	 */
	public void setUser(UserResponseBean user) {
		this.user = user;
		// Writes to Pref as well as memory, so the next start sees the same login state.
		Pref.getInstance().setUser(user);
		if (user == null) {
			SHID = 0;
		}
	}

	public boolean isLogin() {
		return getCurrentUser() != null && getCurrentUser().isLogin();
	}

	public boolean isAutoLogin() {
		return getCurrentUser() != null && getCurrentUser().isAutoLogin();
	}

	/**
	 * 4 for a customer, 1 for a seller, 0 with no user.
	 */
	public int getUserRootNum() {
		return getCurrentUser() == null || getCurrentUser().getCustomer() == null ? 0
				: getCurrentUser().getCustomer().getRootnum();
	}

	public boolean isCurrentSeller() {
		// Any logged-in user whose root number is not 4 counts as a seller, including one with no
		// customer record (root number 0).
		return isLogin() && getUserRootNum() != 4;
	}

	public void showToastOfSellerWithoutAuthority() {
		Toast.makeText(this, "商家用户不能使用此功能", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows the customer's orders in the 我 module.
	 */
	public void gotoMyOrders() {
		Bundle data = new Bundle();
		data.putString("moduleData", "woCustomerToMyOrders");
		// R.id.naviWo picks the module; the "moduleData" value tells that module which view to
		// open.
		groupListener.switchModule(R.id.naviWo, data);
	}

	public int getWindowWidth(Activity activity) {
		return WindowUtil.getWindowWidth(activity);
	}

	public int getWindowHeight(Activity activity) {
		// Height is read from the default display directly, while width goes through WindowUtil.
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}
}
