/*
 * Holds one shop in a paged shop list: its id, name, thumbnail, address and area, grade, type
 * code, city and area id, plus coordinates. Text fields stay null and numbers stay 0 when a reply
 * leaves them out.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

/** Shop list row. fsjsj: member fee paid, "1" yes / "0" no. */
public class ShangjiaFenleiListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int shopid;
	/**
	 * grade and fsjsj are strings, so compare them with equals; an fsjsj that was never set is
	 * null, which is neither "1" nor "0".
	 */
	private String shopname, minimage, address, area, grade, fsjsj, typecode, city, areaId;
	/**
	 * Default to 0.0 when unset, so a shop without coordinates sits at 0,0 and is not flagged.
	 */
	private double latitude, longitude;
	public int getShopid() { return shopid; }
	public void setShopid(int shopid) { this.shopid = shopid; }
	public String getShopname() { return shopname; }
	public void setShopname(String shopname) { this.shopname = shopname; }
	public String getMinimage() { return minimage; }
	public void setMinimage(String minimage) { this.minimage = minimage; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public String getGrade() { return grade; }
	public void setGrade(String grade) { this.grade = grade; }
	public String getFsjsj() { return fsjsj; }
	public void setFsjsj(String fsjsj) { this.fsjsj = fsjsj; }
	public String getTypecode() { return typecode; }
	public void setTypecode(String typecode) { this.typecode = typecode; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getAreaId() { return areaId; }
	public void setAreaId(String areaId) { this.areaId = areaId; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
}
