/*
 * Computes straight-line distances in meters between two points with Android's
 * Location.distanceTo, and turns a meter count into a short label. The points come either as Baidu
 * GeoPoints in microdegrees or as plain latitude and longitude in degrees.
 */
package com.obriza.fsj.util;

import android.location.Location;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.DecimalFormat;

public class DistanceHelper {
    
    public static float getDistance(GeoPoint geo1,GeoPoint geo2){
        Location location1 = new Location("geo1");
        // E6 values are microdegrees, so dividing by 1E6 gives degrees.
        location1.setLatitude(geo1.getLatitudeE6() / 1E6);
        location1.setLongitude(geo1.getLongitudeE6() / 1E6);

        Location location2 = new Location("geo2");
        location2.setLatitude(geo2.getLatitudeE6() / 1E6);
        location2.setLongitude(geo2.getLongitudeE6() / 1E6);

        return location1.distanceTo(location2);
    }
    
	public static float getDistance(double lat1,double lng1,double lat2,double lng2){
		Location l1 = new Location("l1");
		l1.setLatitude(lat1);
		l1.setLongitude(lng1);
		Location l2= new Location("l2");
		l2.setLatitude(lat2);
		l2.setLongitude(lng2);
		
		return l1.distanceTo(l2);
	}
	
	public static String getDistanceStr(float distance) {
        String distanceStr;
        // This is float division, widened to double. For example, 750.9 gives 0.7509 and the label
        // "750米" because the cast truncates, while 1500 gives "1.5公里".
        double disDp = distance/1000;
        if(disDp < 1){
            distanceStr = String.valueOf((int)distance)+"米";
        }else{
            DecimalFormat df = new DecimalFormat("0.0");
            distanceStr = df.format(disDp)+"公里";
        }
        return distanceStr;
    }
}
