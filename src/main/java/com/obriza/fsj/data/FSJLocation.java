/*
 * Plain bean for a position: degrees as App.defaultCity stores them, and a city name.
 */
package com.obriza.fsj.data;

/** Last known position, stored as JSON by Pref. */
public class FSJLocation {
	/**
	 * 0 until set.
	 */
	private double latitude, longitude;
	/**
	 * null until set; App.getCity turns null into an empty string.
	 */
	private String city;
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
}
