/*
 * Describes one product entry in a listing: an int id, a name, two float prices and one picture
 * string, each passed through its setter and getter unchanged.
 */
package com.obriza.fsj.response;

public class ShangjiaProductGood {

	private int goodId;
	
	private String goodName;
	
	private float buyprice;

	/**
	 * Kept apart from buyprice; nothing here ties the two prices together or computes a
	 * difference.
	 */
	private float goodprice;//原价

	private String minPicture;

	public float getBuyprice() {
		return buyprice;
	}

	public void setBuyprice(float buyprice) {
		this.buyprice = buyprice;
	}

	public float getGoodprice() {
		return goodprice;
	}

	public void setGoodprice(float goodprice) {
		this.goodprice = goodprice;
	}

	public String getMinPicture() {
		return minPicture;
	}

	public void setMinPicture(String minPicture) {
		this.minPicture = minPicture;
	}

	public int getGoodId() {
		return goodId;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
}
