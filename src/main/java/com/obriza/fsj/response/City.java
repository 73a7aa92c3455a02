/*
 * Bean for one city entry: name, id and coordinates.
 */
package com.obriza.fsj.response;

public class City {
	/**
	 * The id is kept as a string, exactly as received.
	 */
	private String city, cityId;
	private double latitude, longitude;
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCityId() { return cityId; }
	public void setCityId(String cityId) { this.cityId = cityId; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
}
