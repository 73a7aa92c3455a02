/*
 * Holds the shop block of a group-buy detail: id, name, address, telephone, type code, city, area
 * id and name, and coordinates. It is Serializable like the other detail beans, and its text
 * fields are null when unset.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

public class TuangouDetailShop implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The property is shopId here but shopid in ShangjiaFenleiListBean, so the two beans read
	 * differently cased names for a shop id.
	 */
	private int shopId;
	private String shopname, address, telephone, typecode, city, areaId, area;
	/**
	 * Default to 0.0 when unset; nothing here tells a missing location from a real one at 0,0.
	 */
	private double latitude, longitude;
	public int getShopId() { return shopId; }
	public void setShopId(int shopId) { this.shopId = shopId; }
	public String getShopname() { return shopname; }
	public void setShopname(String shopname) { this.shopname = shopname; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getTelephone() { return telephone; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public String getTypecode() { return typecode; }
	public void setTypecode(String typecode) { this.typecode = typecode; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getAreaId() { return areaId; }
	public void setAreaId(String areaId) { this.areaId = areaId; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
}
