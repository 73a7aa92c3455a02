// Stand-in for the Baidu map SDK (no registry serves it for Android): only what this app calls.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert {

	/** Returns a plain copy: the stand-in applies no WGS-84 to Baidu datum shift. */
	public static GeoPoint fromWgs84ToBaidu(GeoPoint point) {
		return new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
	}
}
