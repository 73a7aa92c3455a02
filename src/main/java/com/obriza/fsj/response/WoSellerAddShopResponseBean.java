/*
 * Reply to adding a shop; shopId stays 0 unless set.
 */
package com.obriza.fsj.response;

public class WoSellerAddShopResponseBean extends ResponseBean {
	private int shopId;
	public int getShopId() { return shopId; }
	public void setShopId(int shopId) { this.shopId = shopId; }
}
