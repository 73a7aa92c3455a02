/*
 * Holds one group-buy row of a TuangouresponseBean page: the offer id, savevolume, title,
 * thumbnail, area, the two prices and the distance.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

/** Group-buy list row; distance in metres. */
public class TuangouItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int preferId, savevolume;
	private String title, minPicture, area;
	/**
	 * The distance is a float of metres; e.g. 1530 means 1.53 km, and any km formatting is left to
	 * the callers.
	 */
	private float preferPrice, goodPrice, distance;
	public int getPreferId() { return preferId; }
	public void setPreferId(int preferId) { this.preferId = preferId; }
	public int getSavevolume() { return savevolume; }
	public void setSavevolume(int savevolume) { this.savevolume = savevolume; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getMinPicture() { return minPicture; }
	public void setMinPicture(String minPicture) { this.minPicture = minPicture; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public float getPreferPrice() { return preferPrice; }
	public void setPreferPrice(float preferPrice) { this.preferPrice = preferPrice; }
	public float getGoodPrice() { return goodPrice; }
	public void setGoodPrice(float goodPrice) { this.goodPrice = goodPrice; }
	public float getDistance() { return distance; }
	public void setDistance(float distance) { this.distance = distance; }
}
