/*
 * Serializable bean carrying prize and shop fields as plain properties. Every getter returns the
 * stored field, and every setter overwrites it with no checks.
 */
package com.obriza.fsj.response;

import java.io.Serializable;

public class LipinInfoValue implements Serializable {
	/**
	 * Java serialization rejects a stored object whose id differs from this one. Keep the value
	 * when fields change if old serialized data must still load, or change it to force a mismatch.
	 */
	private static final long serialVersionUID = -1476234929453285219L;

	private String address;
	/**
	 * The numeric fields are primitives, so a value never set reads as 0 rather than null, and a
	 * reader cannot tell an absent value from a real zero.
	 */
	private int shopId;
	private String shopName;
	private int score;
	private String prizeDetail;
	private int prizeScore;
	private String telephone;
	private String prizeImage;
	private int rewardamount;
	private int prizeId;
	/**
	 * Longitude and latitude are doubles defaulting to 0.0, so unset coordinates read as the point
	 * 0.0, 0.0 rather than as missing.
	 */
	private double longitude;
	private double latitude;
	private int prizePrice;
	private int prizeamount;
	
	public int getPrizePrice() {
		return prizePrice;
	}

	public void setPrizePrice(int prizePrice) {
		this.prizePrice = prizePrice;
	}

	public int getPrizeamount() {
		return prizeamount;
	}

	public void setPrizeamount(int prizeamount) {
		this.prizeamount = prizeamount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getPrizeDetail() {
		return prizeDetail;
	}

	public void setPrizeDetail(String prizeDetail) {
		this.prizeDetail = prizeDetail;
	}

	public int getPrizeScore() {
		return prizeScore;
	}

	public void setPrizeScore(int prizeScore) {
		this.prizeScore = prizeScore;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPrizeImage() {
		return prizeImage;
	}

	public void setPrizeImage(String prizeImage) {
		this.prizeImage = prizeImage;
	}

	public int getRewardamount() {
		return rewardamount;
	}

	public void setRewardamount(int rewardamount) {
		this.rewardamount = rewardamount;
	}

	public int getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(int prizeId) {
		this.prizeId = prizeId;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
