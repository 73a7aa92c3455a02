/*
 * Location helpers built around Baidu GeoPoints. They check whether the GPS provider is on,
 * reverse-geocode a point into a city or address through Android's Geocoder, and shift a WGS84 fix
 * into Baidu map coordinates. They also measure distances on a sphere of radius DEF_R. The string
 * getDistance overloads all pass degrees into the four-double version, which measures with
 * GetLongDistance and formats the result as meters or kilometers.
 */
package com.obriza.fsj.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class GpsUtils {
    static double DEF_PI = 3.14159265359; // PI
    static double DEF_2PI = 6.28318530712; // 2*PI
    static double DEF_PI180 = 0.01745329252; // PI/180.0
    static double DEF_R = 6370693.5; // radius of earth
	
	
    public static boolean isGpsOpen(Context context){
        // Only the GPS provider is checked, so this returns false even when network location is
        // on.
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    
	public static String getCityName(Context context,GeoPoint gp){
	    String res = null;
		Geocoder geocoder = new Geocoder(context);
		try {
            // getFromLocation is a blocking lookup. Up to five results are asked for but only the
            // first is used; null is returned when none come back or the lookup throws
            // IOException.
            List<Address> places = geocoder.getFromLocation(gp.getLatitudeE6()/1E6,gp.getLongitudeE6()/1E6,5);
            if(places != null && places.size()>0){
                Address addr = places.get(0);
                res = addr.getLocality();
            }
        } catch (IOException e) {
        }
		return res;
	}
	
	public static String getAddress(Context context,GeoPoint gp){
	    // The fallback text is appended only on IOException; an empty result list yields an empty
	    // string.
	    String res = "恭喜您到了火星";
	    Geocoder geocoder = new Geocoder(context);
        StringBuilder sb = new StringBuilder();
        try {
            List<Address> places = geocoder.getFromLocation(gp.getLatitudeE6()/1E6,gp.getLongitudeE6()/1E6,5);
            if(places != null && places.size()>0){
                Address addr = places.get(0);
                int len = addr.getMaxAddressLineIndex();
                sb.append(addr.getLocality() == null ? "" : addr.getLocality()).append(addr.getAddressLine(len));
            }
        } catch (IOException e) {
        	sb.append(res);
        }
        
		return sb.toString();
	}
    /**
     * 
     * @param location 该点为gps全球定位系统，该方法将其转换为百度地图可用的点
     * @return
     */
    public static Location convertGps(Location location) {
        
        // Degrees are scaled to microdegrees, and the int cast truncates them before the Baidu
        // conversion.
        GeoPoint gp1 = new GeoPoint((int)(location.getLatitude()*1E6), (int)(location.getLongitude()*1E6));  
        
        GeoPoint ret = CoordinateConvert.fromWgs84ToBaidu(gp1);  
        
        // Only the provider, latitude and longitude carry over; time, accuracy and the other
        // fields of the input are not set.
        Location l = new Location(location.getProvider());
        l.setLatitude(ret.getLatitudeE6()/1E6);
        l.setLongitude(ret.getLongitudeE6()/1E6);
        
        return l;
        
    }
    
    public static String getDistance(Location s,GeoPoint b){
        
        return getDistance(s.getLatitude(), s.getLongitude(), b.getLatitudeE6()/1E6, b.getLongitudeE6()/1E6);
    }
    
    public static String getDistance(GeoPoint a,GeoPoint b){
        return getDistance(a.getLatitudeE6()/1E6, a.getLongitudeE6()/1E6, b.getLatitudeE6()/1E6, b.getLongitudeE6()/1E6);
    }
    
    public static String getDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude){
       String res = "";
       // GetLongDistance takes longitude first, hence the swapped order. Below 1000 m the meters
       // are truncated, so 999.6 gives "999米"; otherwise one decimal of kilometers is shown, so
       // 2345 gives "2.3公里".
       double s = GetLongDistance(startLongitude, startLatitude, endLongitude, endLatitude);
       double sDp = s/1000;
       if(sDp < 1){
           res = String.valueOf((int) s)+"米";
       }else{
           DecimalFormat df = new DecimalFormat("0.0");
           res = df.format(sDp)+"公里";
       }
       return res;
    }
    
    // return short distance
    public static double GetShortDistance(double lon1, double lat1, double lon2, double lat2)
    {
        // Treats the area as flat, with east-west length on the first point's latitude circle and
        // north-south length on a meridian, so the error grows with distance.
        double ew1, ns1, ew2, ns2;
        double dx, dy, dew;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 经度差
        dew = ew1 - ew2;
        // 若跨东经和西经180 度，进行调整
        if (dew > DEF_PI)
            dew = DEF_2PI - dew;
        else if (dew < -DEF_PI)
            dew = DEF_2PI + dew;
        dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
        dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
        // 勾股定理求斜边长
        distance = Math.sqrt(dx * dx + dy * dy);
        return distance;
    }
    // return long distance
    public static double GetLongDistance(double lon1, double lat1, double lon2,
            double lat2)
    {
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = lon1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lon2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 求大圆劣弧与球心所夹的角(弧度)
        distance = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2)
                * Math.cos(ew1 - ew2);
        // 调整到[-1..1]范围内，避免溢出
        if (distance > 1.0)
            distance = 1.0;
        else if (distance < -1.0)
            distance = -1.0;
        // 求大圆劣弧长度
        distance = DEF_R * Math.acos(distance);
        // For two equator points 1 degree apart, the cosine is cos(1°), the angle is about
        // 0.017453 rad, and the result is about 111190 m.
        return distance;
    }
}
