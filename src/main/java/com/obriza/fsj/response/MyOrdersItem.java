/*
 * Bean for one item row: cart id, goods id, name, int price, add time and picture, plus a checked
 * flag.
 */
package com.obriza.fsj.response;

public class MyOrdersItem{
	private int shopCartId;
	private int goodId;
	private String goodName;
	/**
	 * Stored as an int, so only whole numbers fit; a value such as 9.5 cannot be held.
	 */
	private int goodPrice;
	private String addtime;
	private String goodPicture;
	
	/**
	 * Starts as false on every new instance, and within this class only setChecked changes it.
	 */
	private boolean checked;
	
	public int getGoodId() {
		return goodId;
	}

	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}

	public int getShopCartId() {
		return shopCartId;
	}

	public void setShopCartId(int shopCartId) {
		this.shopCartId = shopCartId;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public int getGoodPrice() {
		return goodPrice;
	}

	public void setGoodPrice(int goodPrice) {
		this.goodPrice = goodPrice;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getGoodPicture() {
		return goodPicture;
	}

	public void setGoodPicture(String goodPicture) {
		this.goodPicture = goodPicture;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
