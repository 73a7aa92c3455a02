/*
 * Holds one line of a shopping cart: the cart and shop ids, shop and goods names, a remark, a
 * count and a price.
 */
package com.obriza.fsj.response;

/** Cart line; shop (group header row) and checked are client-side only. */
public class ShangjiaShopcartListItem {
	private int shopCartId, shopId;
	private String shopName, goodName, remark;
	/**
	 * Count and price are both ints, so prices here are whole numbers, unlike the float prices of
	 * the group-buy beans.
	 */
	private int goodCount, goodPrice;
	/**
	 * Both start false after parsing and are set only on the client; a row with shop true is a
	 * header, not a goods line.
	 */
	private boolean shop, checked;
	public int getShopCartId() { return shopCartId; }
	public void setShopCartId(int shopCartId) { this.shopCartId = shopCartId; }
	public int getShopId() { return shopId; }
	public void setShopId(int shopId) { this.shopId = shopId; }
	public String getShopName() { return shopName; }
	public void setShopName(String shopName) { this.shopName = shopName; }
	public String getGoodName() { return goodName; }
	public void setGoodName(String goodName) { this.goodName = goodName; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public int getGoodCount() { return goodCount; }
	public void setGoodCount(int goodCount) { this.goodCount = goodCount; }
	public int getGoodPrice() { return goodPrice; }
	public void setGoodPrice(int goodPrice) { this.goodPrice = goodPrice; }
	public boolean isShop() { return shop; }
	public void setShop(boolean shop) { this.shop = shop; }
	public boolean isChecked() { return checked; }
	public void setChecked(boolean checked) { this.checked = checked; }
}
