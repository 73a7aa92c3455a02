/*
 * Holds one seller-side order row: the cart id, the buyer's nickName and phone, the time added,
 * and the goods name.
 */
package com.obriza.fsj.response;

public class WoSellerOrdersItem {
	private int shopCartId;
	/**
	 * addtime is a raw string; no field here holds a count or a price.
	 */
	private String nickName, phone, addtime, goodName;
	public int getShopCartId() { return shopCartId; }
	public void setShopCartId(int shopCartId) { this.shopCartId = shopCartId; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getAddtime() { return addtime; }
	public void setAddtime(String addtime) { this.addtime = addtime; }
	public String getGoodName() { return goodName; }
	public void setGoodName(String goodName) { this.goodName = goodName; }
}
