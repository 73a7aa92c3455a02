/*
 * Carries the full detail of one product inside ShangjiaProductDetailResponseBean: ids, text
 * fields, two prices, shop data and pictures. Each field is set and read through its own setter
 * and getter with no validation and no link between fields, so every value comes back exactly as
 * stored. Unset ints read 0, the floats read 0.0 and references read null.
 */
package com.obriza.fsj.response;

import java.util.List;

public class ShangjiaProductDetailModel {

	private int goodId;
	private String gooddesc;
	private String yhtj;
	/**
	 * Stock arrives as a String, so any numeric use needs parsing by the caller.
	 */
	private String stocknum;
	private String goodname;
	private int ifbuy;
	/**
	 * The setter keeps the given list object itself, so later changes to that list show through
	 * getPictures.
	 */
	private List<Picture> pictures;
	private int shopId;
	private String shopName;
	private String goodpicture;
	/**
	 * Both prices are float, which keeps about seven significant digits: 12345.67 is stored as
	 * 12345.669921875.
	 */
	private float buyprice;
	private float goodprice;
	public int getGoodId() {
		return goodId;
	}
	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}
	public String getGooddesc() {
		return gooddesc;
	}
	public void setGooddesc(String gooddesc) {
		this.gooddesc = gooddesc;
	}
	public String getGoodname() {
		return goodname;
	}
	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}
	public int getIfbuy() {
		return ifbuy;
	}
	public void setIfbuy(int ifbuy) {
		this.ifbuy = ifbuy;
	}
	public List<Picture> getPictures() {
		return pictures;
	}
	public void setPictures(List<Picture> pictures) {
		this.pictures = pictures;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public String getGoodpicture() {
		return goodpicture;
	}
	public void setGoodpicture(String goodpicture) {
		this.goodpicture = goodpicture;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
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
	public String getYhtj() {
		return yhtj;
	}
	public void setYhtj(String yhtj) {
		this.yhtj = yhtj;
	}
	public String getStocknum() {
		return stocknum;
	}
	public void setStocknum(String stocknum) {
		this.stocknum = stocknum;
	}
}
